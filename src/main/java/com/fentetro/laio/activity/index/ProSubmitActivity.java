/*
 * Previews a product and submits it once the user has ticked agreement to the service agreement.
 * The caller supplies the product type, the request body as a JSON string, a response object whose
 * HTML content is shown as the preview, and a class type. That class type is forwarded to
 * ProPubProtocalActivity when the agreement text is tapped. Submitting adds OpeType to the body
 * and picks the request command from the product type.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class ProSubmitActivity extends BaseTeaActivity implements View.OnClickListener {
	private TextView mTxtProView;
	private CheckBox mCheckProtocol;
	private TextView mTxtProtocol;
	private Widget_Image_Text_Btn mBtnSubmit;

	/**
	 * 0:招生产品，1：培训/陪练
	 */
	private int ProType = 0;
	/**
	 * Set to 1 before each submit and added to the body as OpeType.
	 */
	private int OpeType = 1;
	private int ClassType = 0;
	/**
	 * Request body prepared by the caller; when it is null, submitting sends nothing.
	 */
	private String subString;
	private BaseResponseStatusData subResponseData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll_product_submit);
		Intent intent = getIntent();
		ProType = intent.getIntExtra("param_key", ProType);
		subString = intent.getStringExtra("param_key_two");
		subResponseData = (BaseResponseStatusData) intent.getSerializableExtra("param_key_three");
		ClassType = intent.getIntExtra("param_key_four", 0);
		initView();
	}

	public void initView() {
		mTxtProView = (TextView) findViewById(R.id.txtProView);
		mCheckProtocol = (CheckBox) findViewById(R.id.checkProtocol_Vas);
		mTxtProtocol = (TextView) findViewById(R.id.txtProtocol_Vas);
		mBtnSubmit = (Widget_Image_Text_Btn) findViewById(R.id.btnSubmit);

		// subResponseData comes from the param_key_three extra and must be present, because its
		// content is read here.
		mTxtProView.setText(Html.fromHtml(subResponseData.getContent()));

		mTxtProtocol.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		// The title is set here because setTitleFunc is left empty.
		if (ProType == 0) {
			setTitle("招生产品预览");
		} else if (ProType == 1) {
			setTitle("培训产品预览");
		}
	}

	public void submitProduct() {
		if (subString != null) {
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(subString);
				jObject.put("OpeType", OpeType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// ProType 0 sends 10499 and ProType 1 sends 10500; any other type keeps the code at 0.
			short commandCode = 0;
			if (ProType == 0) {
				commandCode = 10499;
			} else if (ProType == 1) {
				commandCode = 10500;
			}
			showWaitDialog(getString(R.string.data_submiting));
			DataLoadTask.getInstance().loadData(commandCode, jObject.toString(), new ResponseListener() {

				@Override
				public void messageBack(int action, String json) {
					closeWaitDialog();
					BaseResponseStatusData data = JSON.parseObject(json, BaseResponseStatusData.class);
					// Code 0 only shows the message and keeps this screen open; any other code
					// shows it and finishes the screen when the prompt is confirmed.
					if (data.getCode() == 0) {
						showPrompt(data.getContent());
					} else {
						showPrompt(data.getContent(), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
					}
				}

			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtProtocol_Vas:
			Intent intent = new Intent(ProSubmitActivity.this, ProPubProtocalActivity.class);
			intent.putExtra("param_key", ProType);
			intent.putExtra("param_key_four", ClassType);
			startActivity(intent);
			break;
		case R.id.btnSubmit:
			OpeType = 1;
			if (mCheckProtocol.isChecked()) {
				submitProduct();
			} else {
				showToastShortTime("请阅读服务协议并同意后再提交");
			}
			break;
		}
	}

	@Override
	protected void setTitleFunc() {

	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View view, Event event) {
		switch (id) {
		case 0:
			// Returns result 0, which is RESULT_CANCELED, to the caller before closing.
			setResult(0);
			finish();
			break;
		}
	}

}
