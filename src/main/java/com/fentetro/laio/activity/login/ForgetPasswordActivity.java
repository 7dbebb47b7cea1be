/*
 * Reuses the registration flow for password recovery by switching to verify type 2 and submit
 * command 4100. It prefills the phone field from the login page and, on success, just closes
 * instead of handing credentials back.
 */
package com.fentetro.laio.activity.login;

import android.os.Bundle;

/**
 * 找回登录密码：同注册的验证码流程（VerifyType 2），提交新密码（4100）；登录页输入的账号经 param_key 带入。
 */
public class ForgetPasswordActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before the parent's onCreate, and the inherited click and reply
        // handlers read them later.
        VerifyType = 2;
        SubmitCode = 4100;
        super.onCreate(savedInstanceState);
        String username = getIntent().getStringExtra("param_key");
        if (username != null) {
            mEdtPhone.setText(username);
        }
    }

    @Override
    protected void onSubmitted() {
        finish();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("找回密码");
    }
}
