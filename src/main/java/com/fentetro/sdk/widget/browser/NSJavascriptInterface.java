/*
 * Holds the context for subclasses whose methods pages call through the injected object.
 */
package com.fentetro.sdk.widget.browser;

import android.content.Context;

/**
 * 注入网页的 JS 对象的基类（网页中名为 NSBrowser.JS_NAME），子类用 @JavascriptInterface 提供方法。
 */
public class NSJavascriptInterface {
    private final Context context;

    public NSJavascriptInterface(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
