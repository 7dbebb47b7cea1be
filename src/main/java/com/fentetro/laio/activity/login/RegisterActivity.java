/*
 * Registers an account by phone in two round trips. The get-code button sends command 5392 with
 * the phone and VerifyType. The OK button then sends phone, code and password under SubmitCode.
 * Replies arrive in messageBack under the same command numbers: a 5392 reply either frees the
 * get-code button or starts the mHandler countdown, and a successful submit leads to onSubmitted.
 * Both fields are protected, so a subclass can reuse the whole flow for another purpose.
 */
package com.fentetro.laio.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号取验证码（5392，VerifyType 1），再提交手机号、验证码和密码（4099）。
 * 成功后把 username、password 交回登录页填好。
 */
public class RegisterActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * VerifyType travels with the 5392 request. SubmitCode is both the command the OK button sends
     * and the reply code messageBack treats as the submit result.
     */
    protected int VerifyType = 1;
    protected short SubmitCode = 4099;

    /**
     * Protected so that subclasses can prefill the phone number.
     */
    protected EditText mEdtPhone;
    private EditText mEdtAuthCode, mEdtPassword;
    private TextView mBtnGetCode;

    // 获取验证码后倒计时 120 秒
    private int mTime = 120;

    private Handler mHandler = new Handler() {
        // Each message ticks the countdown once and reposts itself one second later. Starting from
        // 120, the first tick shows 119. Once mTime reaches 0, the next tick resets it to 120 and
        // makes the button clickable again.
        public void handleMessage(Message msg) {
            if (mTime > 0) {
                mTime--;
                mBtnGetCode.setText("(" + mTime + "s)后重新获取");
                mBtnGetCode.setClickable(false);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mTime = 120;
                mBtnGetCode.setText("获取验证码");
                mBtnGetCode.setClickable(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mEdtPhone = (EditText) findViewById(R.id.edtPhone);
        mEdtAuthCode = (EditText) findViewById(R.id.edtAuthCode);
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);
        mBtnGetCode = (TextView) findViewById(R.id.btnGetCode);
        Button btnOK = (Button) findViewById(R.id.btnOK);
        mBtnGetCode.setOnClickListener(this);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before the switch, so it guards both buttons. With any trimmed
        // length other than 11, neither a code request nor a submit is sent.
        String phone = mEdtPhone.getText().toString().trim();
        if (phone.length() != 11) {
            showPrompt("请输入11位手机号码");
            return;
        }
        switch (v.getId()) {
            case R.id.btnGetCode:
                // Disabled at once so repeated taps can't send more requests while one is pending.
                // The reply then either re-enables it or starts the countdown.
                mBtnGetCode.setClickable(false);
                RegisterGetAuthCodeData codeData = new RegisterGetAuthCodeData();
                codeData.setMobile(phone);
                codeData.setMobileType(1);
                codeData.setObjectType(1);
                codeData.setVerifyType(VerifyType);
                try {
                    showWaitDialog();
                    DataLoadTask.getInstance().loadData((short) 5392, codeData.getAuthCodeData(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnOK:
                String code = mEdtAuthCode.getText().toString().trim();
                String password = mEdtPassword.getText().toString().trim();
                if (code.equals("")) {
                    showPrompt("请输入验证码");
                } else if (password.length() < 6 || password.length() > 20) {
                    showPrompt("密码位数不能小于6或者超过20位");
                } else if (password.matches("-?\\d+")) {
                    showPrompt("密码不能为纯数字");
                } else {
                    JSONObject js = new JSONObject();
                    try {
                        js.put("Mobile", phone);
                        js.put("VerifyCode", code);
                        js.put("Password", password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showWaitDialog();
                    DataLoadTask.getInstance().loadData(SubmitCode, js.toString(), this);
                }
                break;
        }
    }

    @Override
    public void messageBack(int code, String result) {
        // The wait dialog is closed for every reply code before dispatch.
        closeWaitDialog();
        if (code == 5392) {
            try {
                RegisterSubmitData data = RegisterSubmitData.InitData(new JSONObject(result));
                // Code 0 is treated as the request not going through, so the button is freed at
                // once. Any other Code starts the countdown. Content is shown in both cases.
                if (data.getCode() == 0) {
                    mBtnGetCode.setClickable(true);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
                showPrompt(data.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == SubmitCode) {
            BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
            // On success, onSubmitted runs only when the prompt is dismissed. Otherwise only the
            // message is shown.
            if (data.Code == 1) {
                showPrompt(data.Content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmitted();
                    }
                });
            } else {
                showPrompt(data.Content);
            }
        } else {
            super.messageBack(code, result);
        }
    }

    /**
     * Returns the trimmed phone and password to the caller as username and password with
     * RESULT_OK. Subclasses override this to end differently.
     */
    protected void onSubmitted() {
        Intent intent = new Intent();
        intent.putExtra("username", mEdtPhone.getText().toString().trim());
        intent.putExtra("password", mEdtPassword.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick, so the handler stops touching the button once the
        // screen is gone.
        mHandler.removeMessages(0);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("注册");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
