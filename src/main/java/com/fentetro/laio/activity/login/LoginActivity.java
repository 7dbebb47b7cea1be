/*
 * Runs the sign-in screen: it checks the typed account and password, then calls Member.login, and
 * server replies come back through messageBack keyed by a method code. Each reply in the chain is
 * parsed into shared config and starts the next request, until goIndex opens IndexActivity and
 * finishes this screen. Registration and phone certification run as child screens whose results
 * either prefill the fields or rerun login(). A double back-press exit clears the shared config
 * and ends the process, and the login button is re-enabled on every validation failure, failed
 * reply and key press.
 */
package com.fentetro.laio.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.ApplyPhoneCertActivity;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

public class LoginActivity extends BaseTeaActivity implements OnClickListener {
	public Widget_Image_Text_Btn mLogin_btnLogin;
	private Widget_Input mLogin_edtUsername;// 用户名称输入框
	private Widget_Input mLogin_edtUserpassword;// 用户密码输入框
	private TextView mTxtForgetPassword;// 忘记密码

	private EditText editTextUserName;
	private EditText editTextPsd;
	private CheckBox chkAutoLogin;
	private TextView txtLoginWarmTip;// 背面温馨提示

	/**
	 * Separate request codes let onActivityResult tell which child screen returned.
	 */
	private final int REQUEST_CODE_REGISTER = 5;
	private final int REQUEST_CODE_PHONE_AUTH = 6;

	// 在页面创建时引入新的布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initView();
	}

	public void initView() {

		setTitle(getString(com.fentetro.sdk.R.string.app_name));

		mLogin_edtUsername = (Widget_Input) findViewById(R.id.login_edtUsername);
		editTextUserName = (EditText) mLogin_edtUsername
				.findViewById(R.id.widget_input_edtContent);
		editTextUserName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		mLogin_edtUserpassword = (Widget_Input) findViewById(R.id.login_edtUserpassword);
		editTextPsd = (EditText) mLogin_edtUserpassword
				.findViewById(R.id.widget_input_edtContent);
		editTextPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);

		mLogin_btnLogin = (Widget_Image_Text_Btn) findViewById(R.id.login_btnLogin);
		mTxtForgetPassword = (TextView) findViewById(R.id.login_txtForgetpassword);
		chkAutoLogin = (CheckBox) findViewById(R.id.chk_autoLogin);
		// API 17 (JELLY_BEAN_MR1) and later get 5 px of left padding on the checkbox; older
		// versions get 30 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			chkAutoLogin.setPadding(5, 0, 0, 0);
		} else {
			chkAutoLogin.setPadding(30, 0, 0, 0);
		}

		mTxtForgetPassword.setOnClickListener(this);
		mLogin_btnLogin.setOnClickListener(this);

		// A saved login, when Member.getDefaultLogin returns one, prefills both fields; with null
		// the fields stay empty.
		BaseMember.LoginEntry login = Member.getDefaultLogin();
		if (login != null) {
			editTextUserName.setText(login.getUserName());
			editTextPsd.setText(login.getPassWord());
		}
		txtLoginWarmTip = (TextView) findViewById(R.id.txtLoginWarmTip);

		// The literal substrings in the layout's tip text are swapped for values from
		// ServerStringAll before styling, so the span below applies to the final text.
		String tip = txtLoginWarmTip.getText().toString()
				.replace("来噢", ServerStringAll.RreplaceStrName());
		Spannable sText = new SpannableString(tip.replace("400–0000–000",
				ServerStringAll.RreplacePhone()));
		// Enlarges the first five characters by 1.2x; setSpan needs the final tip to be at least
		// five characters long.
		sText.setSpan(new RelativeSizeSpan(1.2f), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtLoginWarmTip.setText(sText);
	}

	// 响应点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btnLogin:// 登录
			login();
			break;

		case R.id.login_txtForgetpassword:// 忘记密码
			Intent forgetIntent = new Intent(this, ForgetPasswordActivity.class);
			// Passes the raw widget text so the forgot-password screen can start with the same
			// account.
			forgetIntent.putExtra("param_key", mLogin_edtUsername.getText()
					.toString());
			startActivity(forgetIntent);
			break;
		default:
			break;
		}
	}

	// 登录

	private void login() {
		// Each check below stops at the first failure and re-enables the button so the user can
		// try again; only input that passes every check reaches Member.login.
		if (mLogin_edtUsername.getText().toString().equals("")) {
			showPrompt("提示", "请输入用户名称！");
			mLogin_btnLogin.setEnabled(true);
		} else {

			String Mobile = mLogin_edtUsername.getText().toString().trim();

			// The length check uses the trimmed text, so input with surrounding spaces still
			// counts as 11 characters here, while Member.login below receives the field text as
			// typed.
			if (Mobile.length() != 11) {

				showPrompt("请输入11位数的手机号码");

				mLogin_btnLogin.setEnabled(true);
			} else

			if (!Func.isMobileNO(Mobile)) {
				showPrompt("输入了错误的手机号");
				mLogin_btnLogin.setEnabled(true);
			} else {

				final String userPsd = mLogin_edtUserpassword.getText()
						.toString();

				if ("".equals(userPsd)) {
					showPrompt("提示", "请输入登录密码！");
					mLogin_btnLogin.setEnabled(true);
				} else if (!NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
					showPrompt("提示", "网络错误，请检查网络再登录！");
					mLogin_btnLogin.setEnabled(true);
				} else {
					Loading.show(LoginActivity.this,
							getString(R.string.waittip_logining));
					// The same checkbox state supplies both boolean arguments.
					Member.login(LoginActivity.this, editTextUserName.getText()
							.toString(), editTextPsd.getText().toString(),
							chkAutoLogin.isChecked(), chkAutoLogin.isChecked());
				}
			}
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	public void messageBack(int methodIndex, String content) {
		// Codes 10001 and 10384 lead to getAccountStatusInfo, whose reply 8513 leads to
		// getBindingSchoolState, whose reply 10006 leads to goIndex. When 10001 reports
		// ERPAccountStatus 1, loadOrgUUIDData is called instead of asking for the account status.
		switch (methodIndex) {
		case 8513:
			parseAccountStatusInfo(content);
			getBindingSchoolState();
			break;
		case 10006:
			parseBindingSchoolState(content);
			goIndex();
			mLogin_btnLogin.setEnabled(true);
			break;
		case 10001:
			parseApplyAuthState(content);
			if (ConfigallTea.authState.ERPAccountStatus == 1) {
				loadOrgUUIDData(this);
			} else {
				getAccountStatusInfo();
			}
			break;
		case 10384:
			ConfigallTea.dpAuthData = JSON
					.parseObject(content, DPAuthData.class);
			getAccountStatusInfo();
			break;

		case 4096:

			// A null or empty stored phone opens phone certification; a RESULT_OK from that screen
			// reruns login() in onActivityResult.
			if (ConfigAll.getUserPhone() == null
					|| ConfigAll.getUserPhone().equals("")) {
				Intent intent = new Intent(this, ApplyPhoneCertActivity.class);
				startActivityForResult(intent, REQUEST_CODE_PHONE_AUTH);// 申请手机认证
			}

			break;
		default:
			// Codes not handled here fall through to the base activity.
			super.messageBack(methodIndex, content);
			break;
		}
	}

	public void goIndex() {
		// Closes the wait dialog and starts the unread-message request before this screen
		// finishes.
		closeWaitDialog();
		Send_GetUnreadSMSList();

		Intent intent = new Intent(this, IndexActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void messageBackFailed(int what, String error) {
		super.messageBackFailed(what, error);

		mylog.e("登录没有反应记录：" + what + "错误信息：" + error);
		mLogin_btnLogin.setEnabled(true);

	}

	@Override
	protected void setTitleFunc() {
	}

	@Override
	protected void setActionBarButtonFunc() {
		addRightButton(new ImageTextButton(this, 2, "注册", null));
	}

	@Override
	protected void actionBarButtonCallBack(int callbackId, View src, Event event) {
		switch (callbackId) {
		case 2:// 注册
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivityForResult(registerIntent, REQUEST_CODE_REGISTER);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_REGISTER:
			// Registration is expected to return username and password extras; the fields are
			// filled only when both are present.
			if (resultCode == RESULT_OK && data != null) {
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");
				if (username != null && password != null) {
					editTextUserName.setText(username);
					editTextPsd.setText(password);
				}
			}
			break;
		case REQUEST_CODE_PHONE_AUTH:
			if (resultCode == RESULT_OK) {
				// login() repeats every validation step before it submits again.
				login();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mLogin_btnLogin.setEnabled(true);
		boolean result;
		// Back is consumed (returns true) so the default finish does not run; CloseAPP decides
		// whether to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CloseAPP();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	long mBeginTime = 0;
	long mEndTime = 0;

	// 关闭APP：两秒内连按两次返回键才退出
	public void CloseAPP() {

		mEndTime = System.currentTimeMillis();
		// Trace: a press at 10000 ms gives a gap of 10000 − 0 > 2000, so the toast shows and
		// mBeginTime becomes 10000. A press at 11500 gives a gap of 1500, so killApp runs.
		if (mEndTime - mBeginTime > 2000)
		{
			mBeginTime = mEndTime;
			String content = "再按一次将退出" + getString(com.fentetro.sdk.R.string.app_name);
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();

		} else

		{
			killApp();

		}

	}

	/**
	 * 结束整个程序，清除所有数据
	 */
	public void killApp() {
		mylog.e("-------------killApp---------");
		// Shared state is reset and the DESTORY broadcast is sent before activities finish and the
		// process is killed, so listeners can react while the process is still running.
		FlashActivity.msgPush = false;
		ConfigAll.reset();
		ConfigallTea.reset();
		sendBroadcast(new Intent(BroadCastNameManager.DESTORY));
		ActivityMgr.finishActivity();
		DataCenter.close("LoginActivity.killApp");
		Func.stopDataCenter(getApplicationContext());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
