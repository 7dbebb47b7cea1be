/*
 * Lets the user ask for a refund on an order by ticking reasons, typing one, or both. OrderId
 * comes from the "param_key" extra; when the caller passes a MyOrdMoneyBackInfoData as
 * "param_key_two", its amount and reasons are shown at once, otherwise they are requested with
 * code 10553 and filled in from the reply. Submitting sends OrderId, the typed text and the ticked
 * reasons with code 10549, and parseMoneyBack closes the screen with RESULT_OK when the reply's
 * Code is 1. Replies to both requests arrive through messageBack.
 */
package com.fentetro.laio.views.myorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.CustomListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderMoneyBackApplyActivity extends BaseTeaActivity implements View.OnClickListener {
	/**
	 * Stays -1 when the "param_key" extra is missing.
	 */
	private int OrderId = -1;
	private TextView mTxtBackAmount;
	private CustomListView mCustomListReason;
	private EditText mEdtBackReason;
	private Widget_Image_Text_Btn mBtnBackApply;

	private MoneyBackReasonAdapter mAdapter;
	/**
	 * Refund info passed in by the caller; when null it is fetched from the server instead.
	 */
	private MyOrdMoneyBackInfoData mData;

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		case 10549:
			parseMoneyBack(result);
			break;
		case 10553:
			parseMoneyBackInfo(result);
			break;
		default:
			super.messageBack(code, result);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_order_money_back_apply);
		Intent intent = getIntent();
		OrderId = intent.getIntExtra("param_key", OrderId);
		mData = (MyOrdMoneyBackInfoData) intent.getSerializableExtra("param_key_two");

		initView();
	}

	public void initView() {
		mTxtBackAmount = (TextView) findViewById(R.id.txtBackAmount);
		mCustomListReason = (CustomListView) findViewById(R.id.customList_reason);
		mEdtBackReason = (EditText) findViewById(R.id.edtBackReason);
		mBtnBackApply = (Widget_Image_Text_Btn) findViewById(R.id.btn_BackApply);
		mBtnBackApply.setOnClickListener(this);

		mAdapter = new MoneyBackReasonAdapter(this);
		mCustomListReason.setAdapter(mAdapter);

		if (mData != null) {
			loadView(mData);
		} else {
			getMoneyBackInfo(OrderId);
		}
	}

	private void loadView(MyOrdMoneyBackInfoData data) {
		// The amount is formatted through the R.string.account resource, and the reasons go to the
		// adapter for ticking.
		mTxtBackAmount.setText(getString(R.string.account, data.Amount));
		mAdapter.setList(data.ReasonList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_BackApply:
			String Reason = mEdtBackReason.getText().toString().trim();
			List<MyOrdMoneyBackReasonData> list = mAdapter.getCheckList();
			// Blocks submission only when the text is empty and nothing is ticked; either one
			// alone is enough.
			if (Reason.equals("") && list.size() == 0) {
				showPrompt("请选择或输入您要退款的原因");
				break;
			}
			applyMoneyBack(Reason, list);
			break;
		}

	}

	/**
	 * The ticked reasons are serialised with fastjson and reparsed into an org.json array so they
	 * nest as JSON rather than as a string. If building the body throws, the exception is printed
	 * and the request still goes out with whatever fields were put so far, possibly none.
	 */
	public void applyMoneyBack(String Reason, List<MyOrdMoneyBackReasonData> list) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray(JSON.toJSONString(list));
			jsonObject.put("OrderId", OrderId);
			jsonObject.put("Reason", Reason);
			jsonObject.put("ReasonList", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10549, jsonObject.toString(), this);
	}

	/*
	 * 提交退款申请返回
	 */
	public void parseMoneyBack(String result) {
		closeWaitDialog();
		MyOrdMoneyBackApplyData data = JSON.parseObject(result, MyOrdMoneyBackApplyData.class);
		// Code 1 shows Content and, on the dialog button, returns RESULT_OK and finishes; any
		// other Code only shows Content.
		if (data.Code == 1) {
			showPrompt(data.Content, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setResult(RESULT_OK);
					finish();
				}
			});
		} else {
			showPrompt(data.Content);
		}
	}

	/*
	 * 订单退款信息
	 */
	public void getMoneyBackInfo(int orderId) {
		JSONObject jsonObject = new JSONObject();
		// org.json's put declares a checked exception, which is why this block catches it.
		try {
			jsonObject.put("OrderId", orderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10553, jsonObject.toString(), this);
	}

	/*
	 * 退款申请信息
	 */
	public void parseMoneyBackInfo(String result) {
		closeWaitDialog();
		// A null parse result leaves the view as it was, with the wait dialog already closed.
		MyOrdMoneyBackInfoData data = JSON.parseObject(result, MyOrdMoneyBackInfoData.class);
		if (data != null) {
			loadView(data);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("退款申请");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		// Id 0 closes with RESULT_CANCELED; other ids do nothing.
		switch (id) {
		case 0:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
