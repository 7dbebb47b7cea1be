/*
 * A WebView that, whether created in code or from a layout, turns JavaScript on and uses UTF-8 as
 * the default encoding for content that declares none.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 显示服务端HTML内容（订单描述等）的WebView
 */
public class JasonWebView extends WebView {

	public JasonWebView(Context context) {
		super(context);
		init();
	}

	public JasonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
	}
}
