/*
 * Binds an Alipay account. The OK handler requires a trimmed account and a real name, sends both
 * as command 8502, and messageBack shows the server's answer. Only when a success prompt is
 * dismissed does the screen return RESULT_OK. A plain back press leaves the default canceled
 * result, so the caller can tell the two apart.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 绑定支付宝账号（命令 8502）；提交成功返回 RESULT_OK，设置页据此重取账户状态（AlipayIsVerify）。
 */
public class BandingAliPayAccountActivity extends BaseTeaActivity implements View.OnClickListener {

    private EditText mEdtAccount, mEdtRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banding_alipay_account);
        mEdtAccount = (EditText) findViewById(R.id.edtAlipayAccount);
        mEdtRealName = (EditText) findViewById(R.id.edtRealName);
        Button btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = mEdtAccount.getText().toString().trim();
        String realName = mEdtRealName.getText().toString().trim();
        // Checks stop at the first empty field. Because of trimming, input of only spaces counts
        // as empty.
        if (TextUtils.isEmpty(account)) {
            showPrompt("请输入支付宝账号");
        } else if (TextUtils.isEmpty(realName)) {
            showPrompt("请输入真实姓名");
        } else {
            JSONObject js = new JSONObject();
            try {
                js.put("AlipayAccount", account);
                js.put("RealName", realName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This dialog is closed only by the 8502 branch of messageBack.
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 8502, js.toString(), this);
        }
    }

    @Override
    public void messageBack(int code, String result) {
        // Codes other than 8502 go to the base activity without closing the wait dialog.
        switch (code) {
            case 8502:
                closeWaitDialog();
                BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
                // Code 1 is success. Any other value shows Content and keeps the form open for
                // correction.
                if (data.Code == 1) {
                    showPrompt(data.Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set inside the dialog listener, so RESULT_OK is reported only after
                            // the user has acknowledged the success message.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    showPrompt(data.Content);
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("绑定支付宝");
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
