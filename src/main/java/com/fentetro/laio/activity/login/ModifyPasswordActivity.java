/*
 * Changes the user's login password. The button handler checks the three fields in a fixed order
 * and stops at the first failing rule with a prompt. Only when every rule passes does it send the
 * old and new password as command 4101. The reply comes back through messageBack, which closes the
 * screen once the user dismisses the success prompt.
 */
package com.fentetro.laio.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码（命令 4101），校验同修改支付密码。
 */
public class ModifyPasswordActivity extends BaseTeaActivity implements View.OnClickListener {

    private EditText mEdtOldPassword, mEdtNewPassword, mEdtReNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        mEdtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
        mEdtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        mEdtReNewPassword = (EditText) findViewById(R.id.edtReNewPassword);
        Button btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rules in order: old password non-empty, new password non-empty, confirmation equal to
        // the new one, length 6 to 20, not all digits. No field is trimmed, so spaces count toward
        // the length and are sent as typed.
        String newPwd = mEdtNewPassword.getText().toString();
        if (mEdtOldPassword.getText().toString().equals("")) {
            showPrompt("提示", "请输入您的旧密码！");
        } else if (newPwd.equals("")) {
            showPrompt("提示", "请输入您的新密码！");
        } else if (!newPwd.equals(mEdtReNewPassword.getText().toString())) {
            showPrompt("提示", "您两次输入的密码不相同，请再次输入！");
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            showPrompt("新密码位数不能小于6或者超过20位");
        } else if (newPwd.matches("-?\\d+")) {
            showPrompt("新密码不能为纯数字");
        } else {
            JSONObject js = new JSONObject();
            try {
                js.put("OldPassword", mEdtOldPassword.getText().toString());
                js.put("NewPassword", newPwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The wait dialog stays up until the 4101 branch of messageBack closes it.
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 4101, js.toString(), this);
        }
    }

    @Override
    public void messageBack(int code, String result) {
        // Only the 4101 reply closes the wait dialog here. Any other code goes to the base
        // activity untouched.
        switch (code) {
            case 4101:
                closeWaitDialog();
                BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
                // Code 1 means success. Any other value just shows the server's Content and leaves
                // the form open for another try.
                if (data.Code == 1) {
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
        setTitle("修改密码");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 is the single left back button added in setActionBarButtonFunc.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
