/*
 * Shows a security settings screen whose rows open screens for changing the login password,
 * rebinding the phone, binding an Alipay account, and setting, changing or recovering the pay
 * password. initView finds the rows, registers this activity as their click listener, builds the
 * pay-password labels and sets the Alipay row's right-hand text from ConfigallTea.accountStatus.
 * Only the Alipay binding screen is started for a result. When it returns RESULT_OK, the inherited
 * getAccountStatusInfo is called. A message with code 8513 is parsed into the account status, and
 * initView runs again so the Alipay label shows the new state.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.BindingNewPhoneActivity;
import com.fentetro.laio.activity.login.ModifyPasswordActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/*
 * 设置页面
 */
public class SetActivity extends BaseTeaActivity implements View.OnClickListener {
	private Widget_Multi_Text_Button btnModifyPassword;// 修改密码

	private Widget_Multi_Text_Button btnChangeBinding; // 更换绑定

	/**
	 * The only row whose right-hand text depends on the account status.
	 */
	private Widget_Multi_Text_Button btnBandingAlipay;// 绑定支付宝
	private Widget_Multi_Text_Button btnSetPayPassword; // 设置支付密码
	private Widget_Multi_Text_Button btnChangePayPassword;// 修改支付密码
	private Widget_Multi_Text_Button btnForgetPayPassword;// 忘记支付密码

	private final int Request_Code_Banding_Change_Auth = 5; // 更换绑定转身份认证
	/**
	 * Lets onActivityResult recognise a return from the Alipay binding screen.
	 */
	private final int Request_Code_Banding_Alipay = 6;

	@Override
	public void messageBack(int what, String json) {
		// Only code 8513 is handled here; every other code goes to the base class.
		switch (what) {
			case 8513:
				parseAccountStatusInfo(json);
				// Running initView again re-finds the same views and replaces their listeners, so
				// in effect only the labels change.
				initView();
				break;
			default:
				super.messageBack(what, json);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// initView needs the layout inflated first, or findViewById would return null.
		initView();
	}

	protected void setTitleFunc() {
		setTitle("安全设置");
	}

	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	/**
	 * Action-bar id 0 closes the screen; any other id is ignored.
	 */
	protected void actionBarButtonCallBack(int id, View view, Event event) {
		switch (id) {
			case 0:
				finish();
				break;
		}
	}

	public void initView() {
		btnBandingAlipay = (Widget_Multi_Text_Button) findViewById(R.id.set_btnBandingAlipay);
		btnChangeBinding = (Widget_Multi_Text_Button) findViewById(R.id.set_btnChangeBinding);
		btnModifyPassword = (Widget_Multi_Text_Button) findViewById(R.id.set_btnModifyPassword);

		btnSetPayPassword = (Widget_Multi_Text_Button) findViewById(R.id.btn_setPayPassword);
		btnChangePayPassword = (Widget_Multi_Text_Button) findViewById(R.id.btn_changePayPassword);
		btnForgetPayPassword = (Widget_Multi_Text_Button) findViewById(R.id.btn_forgetPayPassword);
		btnBandingAlipay.setOnClickListener(this);
		btnModifyPassword.setOnClickListener(this);
		btnChangeBinding.setOnClickListener(this);

		// Each label puts the string from ServerStringAll.RreplaceStrName() between the verb and
		// "支付密码".
		btnSetPayPassword.setTextLeft("设置" + ServerStringAll.RreplaceStrName() + "支付密码");
		btnChangePayPassword.setTextLeft("更改" + ServerStringAll.RreplaceStrName() + "支付密码");
		btnForgetPayPassword.setTextLeft("忘记" + ServerStringAll.RreplaceStrName() + "支付密码");
		btnSetPayPassword.setOnClickListener(this);
		btnChangePayPassword.setOnClickListener(this);
		btnForgetPayPassword.setOnClickListener(this);
		// While the status has not been loaded, the right-hand text keeps its layout value.
		// AlipayIsVerify values outside -2..1 also leave it unchanged.
		if (ConfigallTea.accountStatus != null) {
			switch (ConfigallTea.accountStatus.AlipayIsVerify) {
				case -2:
					btnBandingAlipay.setTextRight("审核失败");
					break;
				case -1:
					btnBandingAlipay.setTextRight("未提交");
					break;
				case 0:
					btnBandingAlipay.setTextRight("已提交");
					break;
				case 1:
					btnBandingAlipay.setTextRight("已验证");
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Each row id opens its own screen. Only the Alipay row waits for a result, so the status
		// can be refreshed afterwards.
		switch (view.getId()) {
			case R.id.set_btnBandingAlipay:
				intent = new Intent(SetActivity.this, BandingAliPayAccountActivity.class);
				startActivityForResult(intent, Request_Code_Banding_Alipay);
				break;
			case R.id.set_btnChangeBinding:
				intent = new Intent(this, BindingNewPhoneActivity.class);
				startActivity(intent);
				break;
			case R.id.set_btnModifyPassword:
				intent = new Intent(this, ModifyPasswordActivity.class);
				startActivity(intent);
				break;

			case R.id.btn_setPayPassword:
				intent = new Intent(this, SetPayPasswdActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_changePayPassword:
				intent = new Intent(this, ModifyPayPasswdActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_forgetPayPassword:
				intent = new Intent(this, ForgetPayPasswdActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out of the child screen gives RESULT_CANCELED, so no refresh request is sent.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case Request_Code_Banding_Alipay:
				getAccountStatusInfo();
				break;
		}
	}
}
