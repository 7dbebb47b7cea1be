/*
 * Adds or edits one enrollment address. A serialized address under "param_key" selects edit mode
 * and pre-fills the text; without it the screen is in add mode with AddrId 0. The "完成" button
 * calls submitAddr, which geocodes the typed address with AddrParseUtils. Its callback sends
 * AddrId, Addr, AddrLat and AddrLng as request 10069. parseResult shows the server's message and
 * finishes with RESULT_OK only when the code is 1.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.AddrParseUtils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.AddrParseData;
import com.fentetro.laio.data.me.EnrollAddressListData;
import com.fentetro.laio.data.me.EnrollAddressSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollAddressModifyActivity extends BaseTeaActivity {
	private TextView mEdtName;
	private EnrollAddressListData.EnrollAddressData mBean = null;
	/**
	 * Stays 0 in add mode; in edit mode it is set from the passed bean and sent with the request.
	 */
	private int AddrId = 0;

	@Override
	public void messageBack(int requestCode, String messageStr) {
		switch (requestCode) {
		case 10069:
			parseResult(messageStr);
			break;
		default:
			super.messageBack(requestCode, messageStr);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll_address_modify);
		mBean = (EnrollAddressListData.EnrollAddressData) getIntent().getSerializableExtra(
				"param_key");
		initView();
	}

	public void initView() {
		mEdtName = (TextView) findViewById(R.id.edtName);

		// The title is chosen here by mode, which is why setTitleFunc is empty.
		if (mBean == null) {
			setTitle("添加招生地址");

		} else {
			setTitle("修改招生地址");
			mEdtName.setText(mBean.getAddr());
			AddrId = mBean.getAddrId();
		}
	}

	public void submitAddr() {
		// Trimmed, so input made only of spaces counts as empty. It is final so the geocoding
		// callback can use it.
		final String Addr = mEdtName.getText().toString().trim();
		if (TextUtils.isEmpty(Addr)) {
			showToastShortTime("请输入招生地址");
		} else {
			// The wait dialog stays up through both geocoding and the server request. parseResult
			// closes it, or Loading.close does when geocoding fails.
			showWaitDialog();
			AddrParseUtils.parseAddr(Addr, new AddrParseUtils.AddrResultListener() {

				@Override
				public void onAddrResultListener(AddrParseData data) {
					// Any missing level of the geocoding result aborts with a prompt, and nothing
					// is sent to the server.
					if (data == null || data.result == null || data.result.location == null) {
						showPrompt(getString(R.string.address_parse_error_tip));
						Loading.close();
						return;
					}
					JSONObject js = new JSONObject();
					try {
						js.put("AddrId", AddrId);
						js.put("Addr", Addr);
						js.put("AddrLat", data.result.location.lat);
						js.put("AddrLng", data.result.location.lng);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}

					// The reply arrives through messageBack under code 10069 and goes on to
					// parseResult.
					DataLoadTask.getInstance().loadData((short) 10069, js.toString(), EnrollAddressModifyActivity.this);
				}
			});
		}
	}

	public void parseResult(String result) {
		closeWaitDialog();
		final EnrollAddressSubmitData bean = JSON.parseObject(result,
				EnrollAddressSubmitData.class);
		if (bean != null) {
			showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Code 1 means success: the screen returns RESULT_OK to its caller. Any other
					// code only dismisses the prompt and keeps the input so the user can try
					// again.
					if (bean.getCode() == 1) {
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	protected void setTitleFunc() {
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
		addRightButton(new ImageTextButton(this, 10, "完成", null));

	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		case 0:
			setResult(RESULT_CANCELED);
			finish();
			break;
		// Id 10 is the "完成" button added in setActionBarButtonFunc.
		case 10:
			submitAddr();
			break;

		}
	}
}
