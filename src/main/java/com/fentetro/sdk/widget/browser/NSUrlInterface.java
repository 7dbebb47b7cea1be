/*
 * Splits internal addresses into a method name, taken from the URI host, and a map of query
 * parameters. By default it claims every address that uses the internal scheme, so the browser
 * does not load it.
 */
package com.fentetro.sdk.widget.browser;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页跳转拦截。内部接口地址形如 ns://方法名?参数=值&...，由子类按方法名处理，不交给网页加载。
 */
public class NSUrlInterface {
    public static final String SCHEME = "ns";
    private final Context context;

    public NSUrlInterface(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInnerInterface(String url) {
        return url.startsWith(SCHEME + "://");
    }

    public String getMethod(String url) {
        return Uri.parse(url).getHost();
    }

    public Map<String, Object> getParam(String url) {
        Uri uri = Uri.parse(url);
        Map<String, Object> param = new HashMap<String, Object>();
        for (String name : uri.getQueryParameterNames()) {
            param.put(name, uri.getQueryParameter(name));
        }
        return param;
    }

    /** 返回 true 表示地址已处理，网页不再加载它 */
    public boolean onLoadding(WebView view, String url) {
        return isInnerInterface(url);
    }
}
