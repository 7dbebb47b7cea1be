/*
 * Binds a school account to the user: the school number comes from the shared
 * ConfigallTea.authState, and the user supplies a user name and password. If authState has no
 * school number yet, initView asks for it and the 10001 branch of messageBack fills the field once
 * the reply arrives. Pressing the bind button validates the inputs, then addAccountSubmit sends
 * request 10259. The reply goes through messageBack to parseAddResult, which can chain into
 * request 4098 to make the new account the default. Each path ends with setResult, so the caller
 * can tell a plain list refresh (1) from a default-account change (RESULT_OK).
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.SchoolAccountAddData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.SettingDefaultErpAccountData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾校管理 驾校账号绑定/添加
 */
public class SchoolAccountAddActivity extends BaseTeaActivity implements View.OnClickListener {

    private Widget_Input mEdtSchoolNum, mEdtUserName, mEdtPassword;
    private CheckBox mChkRead;
    private Widget_Image_Text_Btn mBtnAdd;

    /**
     * Trimmed input captured by onClick just before validation; addAccountSubmit reads these
     * rather than the widgets, so it must run after onClick has filled them.
     */
    private String SchoolNum, ERPUserName, ERPPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_add);

        initView();
    }

    public void initView() {
        mEdtSchoolNum = (Widget_Input) findViewById(R.id.edtSchoolNum);
        mEdtUserName = (Widget_Input) findViewById(R.id.edtUserName);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mChkRead = (CheckBox) findViewById(R.id.chkRead);
        mBtnAdd = (Widget_Image_Text_Btn) findViewById(R.id.btnBinding);
        mBtnAdd.setOnClickListener(this);

        // The user cannot type the school number; it only ever comes from authState.ExtSchNum,
        // either here or in the 10001 branch of messageBack.
        mEdtSchoolNum.setEnabled(false);

        // When the school number is empty, the field stays blank until the auth-state reply sets
        // it, and until then onClick rejects the form at the first check.
        if (TextUtils.isEmpty(ConfigallTea.authState.ExtSchNum)) {
            getApplyAuthState();//先获取驾校编码
        } else {
            mEdtSchoolNum.setText(ConfigallTea.authState.ExtSchNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBinding:
                // Trimming first means input of only spaces, such as "   ", becomes "" and fails
                // the matching empty check below.
                SchoolNum = mEdtSchoolNum.getText().toString().trim();
                ERPUserName = mEdtUserName.getText().toString().trim();
                ERPPassword = mEdtPassword.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure, so only one prompt is
                // shown; with every field filled but the box unchecked, only the agreement prompt
                // appears.
                if (SchoolNum.equals("")) {
                    showPrompt("请输入驾校编号");
                } else if (ERPUserName.equals("")) {
                    showPrompt("请输入用户名");
                } else if (ERPPassword.equals("")) {
                    showPrompt("请输入密码");
                } else if (!mChkRead.isChecked()) {
                    showPrompt("请阅读并同意软件许可及服务协议");
                } else {
                    addAccountSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加账号
     */
    public void addAccountSubmit() {
        // The password goes under the key "Password", not "ERPPassword"; the other two keys match
        // their field names.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SchoolNum", SchoolNum);
            jsonObject.put("ERPUserName", ERPUserName);
            jsonObject.put("Password", ERPPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog stays open until parseAddResult closes it, or until the 10100 failure
        // path finishes the activity.
        showWaitDialog();
        // 10259 fits in a short (at most 32767), so the cast keeps the value, and messageBack's
        // case 10259 matches the reply.
        DataLoadTask.getInstance().loadData((short) 10259, jsonObject.toString(), this);
    }

    /**
     * On Code 1 the user chooses to make the new account the default or to just leave; any other
     * code shows the server's Content and keeps the form open for another try.
     */
    public void parseAddResult(String result) {
        closeWaitDialog();
        final SchoolAccountAddData data = JSON.parseObject(result, SchoolAccountAddData.class);
        if (data.getCode() == 1) {
            // The server's Content text is followed by the question, so the message and the choice
            // appear in one dialog.
            DialogUtils.showDialog(this, getString(R.string.tip), data.getContent() + "是否设置为默认账号？",
                    "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the ERPId from the add reply, so the default is set on the
                            // account just created.
                            settingDefaultAccount(data.ERPId);
                        }
                    }, "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 1 is RESULT_FIRST_USER; the account list screen treats it as
                            // "refresh the list only" and does not reload the auth info.
                            setResult(1);
                            finish();
                        }
                    });
        } else {
            showPrompt(data.getContent());
        }
    }
    /**
     * 设置默认账号
     */
    public void settingDefaultAccount(int ERPId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ERPId", ERPId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply to 4098 comes back through messageBack to parseSettingDefaultAccount.
        DataLoadTask.getInstance().loadData((short) 4098, jsonObject.toString(), this);
    }

    public void parseSettingDefaultAccount(String result) {
        // On success the user's phone and ERP name and unit in the shared ConfigAll statics are
        // replaced, so other screens read the new default account's details.
        SettingDefaultErpAccountData data = JSON.parseObject(result, SettingDefaultErpAccountData.class);
        if (data != null) {
            ConfigAll.UserPhone = data.UserPhone;
            ConfigAll.UserERPName = data.UserERPName;
            ConfigAll.UserERPDanwei = data.UserERPDanwei;
            showPrompt("设置成功！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // RESULT_OK tells the list screen to refresh and also reload the auth state,
                    // because the default account changed.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        // Only error 10100 is handled here: it shows the error and, once confirmed, finishes with
        // result 1 so the list still refreshes.
        switch (errorCode) {
            case 10100:
                showPrompt(error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(1);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void messageBack(int code, final String result) {
        switch (code) {
            case 4098:
                parseSettingDefaultAccount(result);
                break;
            // The short cast leaves 10001 unchanged; this branch replaces the shared authState
            // with the reply and shows its school number.
            case (short) 10001:
                ApplyPulishAuthStateData authData = JSON.parseObject(result, ApplyPulishAuthStateData.class);
                ConfigallTea.authState = authData;
                mEdtSchoolNum.setText(ConfigallTea.authState.ExtSchNum);
                break;
            case 10259:
                parseAddResult(result);
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("星驰系统账号添加");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 is the back button added in setActionBarButtonFunc; finishing without setResult
            // gives the caller RESULT_CANCELED.
            case 0:
                finish();
                break;
        }
    }

}
