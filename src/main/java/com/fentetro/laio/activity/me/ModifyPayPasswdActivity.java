/*
 * Lets a signed-in user change the payment password. Tapping OK validates the three input fields.
 * Then, if there is a network connection, a known account status and a verified mobile number, it
 * sends the old and new passwords as a JSON request with code 8500. The reply comes back through
 * messageBack under that same code and goes to parseResult. parseResult closes the wait dialog
 * opened before sending, shows the server's message and, on success, finishes the screen once the
 * prompt is dismissed. Touches that no view consumes hide the soft keyboard, and action bar button
 * 0 closes the screen.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPasswdActivity extends BaseTeaActivity implements View.OnClickListener {
    @Override
    public void messageBack(int requestCode, String result) {
        switch (requestCode) {
            case 8500:
                parseResult(result);
                break;
            default:
                super.messageBack(requestCode, result);
                break;
        }
    }

    TextView txtTitle;
    Widget_Button btnOK;
    Widget_Image_Text_Btn btnReturn;
    Widget_Input edtOldPassword;
    Widget_Input edtNewPassword;
    Widget_Input edtReNewPassword;
    /**
     * Obtained in onCreate and used only by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        edtOldPassword = (Widget_Input) findViewById(R.id.edtOldPassword);
        edtNewPassword = (Widget_Input) findViewById(R.id.edtNewPassword);
        edtReNewPassword = (Widget_Input) findViewById(R.id.edtReNewPassword);
        btnOK = (Widget_Button) findViewById(R.id.btnOK);
        // Only the OK button is wired to this listener, so onClick acts on that id alone.
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                // Read from the confirmation field; once the equality check below passes it holds
                // the same text as the new-password field, so the length and digit checks cover
                // both.
                String newPwd = edtReNewPassword.getText().toString();
                // The checks run in order and the first failing one shows a prompt and returns, so
                // at most one problem is reported per tap.
                if (edtOldPassword.getText().toString().equals("")) {
                    showPrompt("提示", "请输入您的旧密码！");
                    return;
                }
                if ("".equals(newPwd)) {
                    showPrompt("提示", "请输入您的新密码！");
                    return;
                }
                if ((edtReNewPassword.getText().toString()).equals("")) {
                    showPrompt("提示", "请再次输入您的新密码！");
                    return;
                }
                if (!(edtReNewPassword.getText().toString()).equals(edtNewPassword.getText().toString())) {
                    showPrompt("提示", "您两次输入的密码不相同，请再次输入！");
                    return;
                }
                // Length is counted in chars and must be 6 to 20 inclusive: "abc12" (5) is
                // rejected, "abc123" (6) passes.
                if (newPwd.length() < 6 || newPwd.length() > 20) {
                    showPrompt("新密码位数不能小于6或者超过20位");
                    return;
                }

                // true when the password does not parse as a plain number
                boolean isAllNum;
                // Long.parseLong decides the digit test: "123456" and "-123456" parse and are
                // rejected, while "abc123" throws and is accepted.
                try {
                    Long.parseLong(newPwd);
                    isAllNum = false;
                } catch (NumberFormatException e) {
                    isAllNum = true;
                }
                if (!isAllNum) {
                    showPrompt("新密码不能为纯数字");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showPrompt("提示", "网络异常，请稍后再试");
                    return;
                }
                // With no account status the user is sent to the login screen with the boolean
                // extra set, and nothing is submitted.
                if (ConfigallTea.accountStatus == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("param_key", true);
                    startActivity(intent);
                } else {
                    // A MobileIsVerify of 0 blocks the change until a phone number is bound; any
                    // other value submits.
                    if (ConfigallTea.accountStatus.MobileIsVerify == 0) {
                        showPrompt("绑定手机后才能设置支付密码哦");
                    } else {
                        modifyPayPassword();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void modifyPayPassword() {
        // The body carries the old and new passwords as plain strings under the keys OldPassword
        // and NewPassword.
        JSONObject js = new JSONObject();
        try {
            js.put("OldPassword", edtOldPassword.getText().toString());
            js.put("NewPassword", edtNewPassword.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = js.toString();
        // The wait dialog shown here is closed in parseResult when the 8500 reply arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 8500, content, this);
    }

    public void parseResult(String response) {
        closeWaitDialog();
        // Only Code 1 counts as success; in both branches the server's Content text is what the
        // user sees.
        BaseResponseStatusData result = JSON.parseObject(response, BaseResponseStatusData.class);
        int code = result.Code;
        String message = result.Content;
        if (code == 1) {
            // On success the screen finishes only after the user dismisses the prompt.
            showPrompt("提示", message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            showPrompt("提示", message);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that reach the activity itself hide the soft keyboard on finger down, but
        // only when a focused view with a window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event still goes to the default handling, so the return value is unchanged.
        return super.onTouchEvent(event);

    }

    @Override
    protected void setTitleFunc() {
        setTitle("修改支付密码");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Action bar button id 0 closes the screen; other ids are ignored.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
