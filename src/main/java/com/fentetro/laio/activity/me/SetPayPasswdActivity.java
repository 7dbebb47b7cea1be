/*
 * Sets the first payment password and sends it as command 8499 after local checks. A tap runs the
 * checks in order and stops at the first failure with a prompt: empty input, a mismatch with the
 * repeat field, a length outside 6 to 20, then all digits. If no account status is cached, a valid
 * password leads to the login screen instead. It is refused while the mobile number is unverified
 * and otherwise sent. On Code 1 the account status is requested again, and the screen closes once
 * the prompt is dismissed.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码（首次），与修改支付密码同样的校验，命令 8499；成功后刷新账户状态（PayPwdIsSet）。
 */
public class SetPayPasswdActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Neither field is trimmed, so spaces count toward the length and the match.
     */
    private EditText mEdtPassword, mEdtRePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);
        mEdtRePassword = (EditText) findViewById(R.id.edtRePassword);
        Button btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = mEdtPassword.getText().toString();
        if (pwd.equals("")) {
            showPrompt("提示", "请输入支付密码！");
            return;
        }
        if (!pwd.equals(mEdtRePassword.getText().toString())) {
            showPrompt("提示", "您两次输入的密码不相同，请再次输入！");
            return;
        }
        // Example: "abc12" has 5 characters and is refused, while "abc123" with 6 passes this
        // check.
        if (pwd.length() < 6 || pwd.length() > 20) {
            showPrompt("密码位数不能小于6或者超过20位");
            return;
        }
        // Rejects strings made only of digits, with an optional leading minus: "123456" and
        // "-123456" fail, "12345a" passes.
        if (pwd.matches("-?\\d+")) {
            showPrompt("密码不能为纯数字");
            return;
        }
        if (ConfigallTea.accountStatus == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Passes true under "param_key" to the login screen; the password is not sent in this
            // branch.
            intent.putExtra("param_key", true);
            startActivity(intent);
        } else if (ConfigallTea.accountStatus.MobileIsVerify == 0) {
            showPrompt("绑定手机后才能设置支付密码哦");
        } else {
            JSONObject js = new JSONObject();
            try {
                js.put("Password", pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 8499, js.toString(), this);
        }
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 8499:
                // The dialog is closed only for 8499 here; other codes go to the base handler
                // untouched.
                closeWaitDialog();
                BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
                if (data.Code == 1) {
                    // The status request is sent before the prompt appears, so it runs while the
                    // user reads the message.
                    getAccountStatusInfo();
                    showPrompt("提示", data.Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    showPrompt("提示", data.Content);
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("设置支付密码");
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
