/*
 * Loads the HTML record of one rebate application and shows it in a WebView. onCreate reads the id
 * from the intent extra param_key, and getApplyRecord sends request 10595 with a body such as
 * {"BackId":42}. If the id is missing, a prompt is shown instead, and its button closes the
 * screen. The reply reaches parseApplyRecord through messageBack.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdBackApplyRecordData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

//申请返款记录
public class OrderRebateApplyRecordActivity extends BaseTeaActivity {
	private WebView mWebView;

	/**
	 * -1 means the intent carried no id.
	 */
	private int BackId = -1;

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		case 10595://申请返款记录
			parseApplyRecord(result);
			break;
		// Codes other than 10595 are left to the base activity.
		default:
			super.messageBack(code, result);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_rebate_apply_record);
		BackId = getIntent().getIntExtra("param_key", -1);
		initView();
	}

	public void initView() {
		mWebView = (WebView) findViewById(R.id.webView);
		getApplyRecord();
	}

	public void getApplyRecord() {
		// With no id there is nothing to request, so the prompt's button finishes the activity.
		if (BackId == -1) {
			showPrompt("请求参数错误", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("BackId", BackId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 10595, jsonObject.toString(),
					this);
		}
	}

	public void parseApplyRecord(String result) {
		closeWaitDialog();
		// fastjson maps the reply into OrdBackApplyRecordData. Code 1 means Content is an HTML
		// page to render. Any other Code shows Content as a message, and dismissing it finishes
		// the screen. If the parse returns null, only the dialog is closed.
		OrdBackApplyRecordData data = JSON.parseObject(result, OrdBackApplyRecordData.class);
		if (null != data) {
			if (data.Code == 1) {
				mWebView.loadDataWithBaseURL("", data.Content, "text/html", "UTF-8", "");
			} else
				showPrompt(data.Content, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("申请返款记录");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		// Id 0 finishes the screen with RESULT_CANCELED.
		case 0: {
			setResult(RESULT_CANCELED);
			finish();
		}
			break;
		default:
			break;
		}
	}
}
