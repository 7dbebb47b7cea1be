/*
 * Shows the refund application record for one order. onCreate takes the order id from the
 * "param_key" extra, or -1 when it is absent. initView binds the text view before
 * getOrderBackApplyRecord sends request 10552 with that id through DataLoadTask. The reply comes
 * back through messageBack as type 10552. parseOrderBackApplyRecord then closes the wait dialog
 * and either renders Content as HTML or, for any Code other than 1, shows it as a prompt.
 */
package com.fentetro.laio.views.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

/**
 *  我的订单 申请退款记录页面
 */
public class MyOrderBackApplyRecordActivity extends BaseTeaActivity {
	private TextView mTxtBackRecord;
	private int OrderId = -1;

	@Override
	public void messageBack(int msgType, String message) {
		switch (msgType) {
		case 10552:
			parseOrderBackApplyRecord(message);
			break;

		default:
			super.messageBack(msgType, message);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_order_back_apply_record);

		Intent intent = getIntent();
		OrderId = intent.getIntExtra("param_key", OrderId);

		initView();
	}

	public void initView() {

		mTxtBackRecord = (TextView) findViewById(R.id.txtBackRecord);

		getOrderBackApplyRecord();
	}

	public void loadView(OrdMoneyBackApplyRecordData data) {
		if (data != null){
			mTxtBackRecord.setText(Html.fromHtml(data.Content));
		}

	}

	public void getOrderBackApplyRecord() {
		JSONObject jsonObject = new JSONObject();
		// The catch is needed because JSONObject.put declares JSONException; a failure is only
		// logged and the request still goes out.
		try {
			jsonObject.put("OrderId", OrderId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10552,
				jsonObject.toString(), this);
	}

	public void parseOrderBackApplyRecord(String result) {
		// The dialog closes before parsing, so it goes away whatever the result code.
		closeWaitDialog();

		// 退款记录信息
		OrdMoneyBackApplyRecordData data = JSON.parseObject(result,
				OrdMoneyBackApplyRecordData.class);
		if (data.Code == 1) {
			loadView(data);
		} else {
			showPrompt(data.Content);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("申请退款记录");
	}

	@Override
	protected void setActionBarButtonFunc() {
		this.addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		case 0:
			// Back (id 0) ends with the platform RESULT_CANCELED and no data.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}
