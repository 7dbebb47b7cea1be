/*
 * Wraps a WebView and a progress bar inflated from a layout, turns on JavaScript and DOM storage,
 * and routes page events through two clients. Link loads go to the optional NSUrlInterface. Page
 * start and finish update the static flags and show or hide the bar, while the chrome client feeds
 * load progress to it. Because the flags are static, every instance writes the same values.
 */
package com.fentetro.sdk.widget.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentetro.sdk.R;

/**
 * 带加载进度条的内嵌浏览器。静态标志给页面用：isFinish 当前页已加载完，isOutofTime 由页面在加载前置为
 * true、加载完成时清掉（页面据此判断超时），UrlforExamination 为当前地址，gobackTwiceformap 由页面自行置位。
 */
public class NSBrowser extends LinearLayout {
    public static final String JS_NAME = "android";
    public static boolean isFinish = false;
    public static boolean isOutofTime = false;
    public static boolean gobackTwiceformap = false;
    public static String UrlforExamination = "";

    private final WebView web;
    private final ProgressBar progress;
    private NSUrlInterface urlInterface;

    @SuppressLint("SetJavaScriptEnabled")
    public NSBrowser(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ns_browser, this);
        web = (WebView) findViewById(R.id.web);
        progress = (ProgressBar) findViewById(R.id.mProgress);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without an interface this returns false and the WebView loads every link itself.
                // With one, true keeps the link out of the page.
                return urlInterface != null && urlInterface.onLoadding(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // At start the page is marked unfinished and the address recorded; isOutofTime is
                // left as the page set it.
                isFinish = false;
                UrlforExamination = url;
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isFinish = true;
                isOutofTime = false;
                UrlforExamination = url;
                progress.setVisibility(View.GONE);
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 as the page loads.
                progress.setProgress(newProgress);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void setJavascriptInterface(NSJavascriptInterface js) {
        // The object is visible to pages as window.android from the next page load on, so it has
        // to be set before loadUrl.
        web.addJavascriptInterface(js, JS_NAME);
    }

    public void setUrlInterface(NSUrlInterface urlInterface) {
        this.urlInterface = urlInterface;
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public void loadHtml(String html) {
        // A null base URL gives the markup no origin against which relative links could resolve.
        web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    /** 能后退时后退并返回 true */
    public boolean goBack() {
        if (web.canGoBack()) {
            web.goBack();
            return true;
        }
        return false;
    }

    public void clearCache(boolean includeDiskFiles) {
        // The WebView cache is shared by the app's WebViews. When includeDiskFiles is true, cached
        // files on disk are cleared too.
        web.clearCache(includeDiskFiles);
    }
}
