/*
 * Shows a service agreement in a WebView. The product type and class type arrive as intent extras
 * and are sent in request 10498, and the URL in the reply is loaded once it comes back. An
 * anonymous listener handles that reply and also closes the wait dialog opened before the request.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.ProductPubProtocolData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class ProPubProtocalActivity extends BaseTeaActivity {

	private WebView mWebView;

	/**
	 * 0:招生产品，1：培训/陪练
	 */
	private int ProType = 0;
	/**
	 * Read from the param_key_four extra; it is only put into the request when ProType is 0.
	 */
	private int ClassType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_pub_protocal);
		Intent intent = getIntent();
		ProType = intent.getIntExtra("param_key", 0);
		ClassType = intent.getIntExtra("param_key_four", 0);
		initView();
		getUrl(); 
	}

	public void initView() {
		mWebView = (WebView) findViewById(R.id.webView);
	}

	public void getUrl() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("ProType", ProType);
			if (ProType == 0)
				jObject.put("ClassType", ClassType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10498, jObject.toString(), new ResponseListener() {

			@Override
			public void messageBack(int action, String json) {
				closeWaitDialog();
				ProductPubProtocolData data = JSON.parseObject(json, ProductPubProtocolData.class);
				// An empty or missing URL leaves the WebView blank.
				if (data.getUrl() != null && !data.getUrl().equals("")) {
					mWebView.loadUrl(data.getUrl());
				}
			}
		});
	}

	@Override
	protected void setTitleFunc() {
		setTitle("服务协议");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View view, Event event) {
		switch (id) {
		case 0:
			finish();
			break;
		}
	}
}
