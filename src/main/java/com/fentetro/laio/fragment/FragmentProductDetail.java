/*
 * Keeps the latest HTML and renders it once both it and the WebView exist, so loadData and
 * onCreateView may run in either order.
 */
package com.fentetro.laio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;

/**
 * 产品简介页签：显示产品介绍 HTML。宿主在提交替换后立即调用 loadData，那时视图可能还没建，
 * 所以先存下内容，建视图时再显示。
 */
public class FragmentProductDetail extends BaseFragment {

    private WebView mWebView;
    private String mHtml;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_product_detail, container, false);
        mWebView = (WebView) view.findViewById(R.id.webView);
        show();
        return view;
    }

    public void loadData(String html) {
        mHtml = html;
        show();
    }

    private void show() {
        if (mWebView != null && mHtml != null) {
            // Each loadData renders again, so the newest HTML replaces the page; empty base and
            // history URLs are passed with UTF-8 text/html.
            mWebView.loadDataWithBaseURL("", mHtml, "text/html", "utf-8", "");
        }
    }
}
