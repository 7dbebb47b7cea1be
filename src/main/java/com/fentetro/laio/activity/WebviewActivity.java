/*
 * Shows a web page in a WebView, chosen by intent extras. "URL" is loaded with a GET; when "YWT"
 * is true, "URL_PARAM" is instead URL-encoded into the jsonRequestData form field and POSTed to
 * HomeNewActivity.YWT_URL. With "AboutUs" the title is fixed; otherwise each loaded page's title
 * becomes the screen title. Back walks the WebView history before leaving the screen.
 */
package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网页：加载 URL（关于我们 AboutUs、资料上传标准等）；YWT 为真时把 URL_PARAM 作为一网通支付表单提交。
 */
public class WebviewActivity extends BaseTeaActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("AboutUs", false)) {
            setTitle("关于我们");
        } else {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTitle(title);
                }
            });
        }
        if (getIntent().getBooleanExtra("YWT", false)) {
            try {
                // For example, a URL_PARAM of {"a":1} is posted as
                // jsonRequestData=%7B%22a%22%3A1%7D in UTF-8.
                String form = "jsonRequestData=" + URLEncoder.encode(getIntent().getStringExtra("URL_PARAM"), "UTF-8");
                mWebView.postUrl(HomeNewActivity.YWT_URL, form.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mWebView.loadUrl(getIntent().getStringExtra("URL"));
        }
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the view are stepped back one at a time; only when no history is
        // left does back close the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
