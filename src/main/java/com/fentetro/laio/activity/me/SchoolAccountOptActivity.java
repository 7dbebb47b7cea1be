/*
 * Shows one school account passed in through the intent and offers two actions: set it as the
 * default (request 4098) or delete it (request 10261). loadData decides which controls to show
 * from IsDefault and BindStatus. Replies come back through messageBack: a successful set updates
 * the shared ConfigAll user fields, asks HomeNewActivity to reload organisation data, and finishes
 * with RESULT_OK; a successful delete also finishes with -1 (RESULT_OK). The 10384 branch stores
 * new organisation auth data in ConfigallTea and flags the home screen for refresh only when it
 * differs from what is stored.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.HomeNewActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseRespStatusListener;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.me.SchoolAccountManagerData;
import com.fentetro.laio.data.me.SettingDefaultErpAccountData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾校管理 驾校操作 查看 -》 设置默认账号 删除账号
 */
public class SchoolAccountOptActivity extends BaseTeaActivity implements View.OnClickListener {

    private TextView txtSchoolNum, txtSchoolName, txtERPUserName, txtIsDefault;
    private Widget_Image_Text_Btn mBtnDefault;
    private Widget_Image_Text_Btn mBtnDel;
    private LinearLayout mLLayoutAccountOpt;

    /**
     * Read once in onCreate from the "param_key" extra. If it is null, loadData leaves the labels
     * empty and both buttons do nothing.
     */
    private SchoolAccountManagerData schoolAccountManagerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_opt);

        schoolAccountManagerData = (SchoolAccountManagerData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    public void initView() {
        txtSchoolNum = (TextView) findViewById(R.id.txt_SchoolNum);
        txtSchoolName = (TextView) findViewById(R.id.txt_SchoolName);
        txtERPUserName = (TextView) findViewById(R.id.txt_ERPUserName);
        txtIsDefault = (TextView) findViewById(R.id.txt_IsDefault);
        mBtnDefault = (Widget_Image_Text_Btn) findViewById(R.id.witBtnDefault);
        mBtnDel = (Widget_Image_Text_Btn) findViewById(R.id.witBtnDel);
        mLLayoutAccountOpt = (LinearLayout) findViewById(R.id.Llay_AccountOpt);
        mBtnDefault.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);

        loadData();
    }

    public void loadData() {
        if (schoolAccountManagerData != null) {
            txtSchoolNum.setText(schoolAccountManagerData.SchoolNum);
            txtSchoolName.setText(schoolAccountManagerData.SchoolName);
            txtERPUserName.setText(schoolAccountManagerData.ERPUserName);

//            默认账号隐藏操作区；其他账号可用时可设为默认，停止使用时不可设为默认
            if (schoolAccountManagerData.IsDefault == 1) {
                txtIsDefault.setText("默认");
                mLLayoutAccountOpt.setVisibility(View.GONE);
            } else {
                mLLayoutAccountOpt.setVisibility(View.VISIBLE);
                // Example: IsDefault 0 with BindStatus 1 shows "可用" and both buttons; IsDefault 0
                // with BindStatus 0 hides the default button but keeps delete; IsDefault 1 hides
                // the whole action area.
                if (schoolAccountManagerData.BindStatus == 1) {
                    txtIsDefault.setText("可用");
                    mBtnDefault.setVisibility(View.VISIBLE);
                } else {
                    txtIsDefault.setText("停止使用");
                    mBtnDefault.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.witBtnDefault:
                if (schoolAccountManagerData != null) {
                    // The default button is hidden for an account whose BindStatus is not 1, so a
                    // click only reaches here for a usable, non-default account.
                    settingDefaultAccount(schoolAccountManagerData.ERPId);
                }
                break;
            case R.id.witBtnDel:
                if (schoolAccountManagerData != null) {
                    delErpAccount(schoolAccountManagerData.ERPId);
                }
                break;
            default:
                break;
        }
    }

    public void delErpAccount(int ERPId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ERPId", ERPId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        // The reply to 10261 is routed by messageBack to parseDelErpAccount, which closes this
        // wait dialog.
        DataLoadTask.getInstance().loadData((short) 10261, jsonObject.toString(), this);
    }

    public void parseDelErpAccount(String result) {
        closeWaitDialog();
        // A null parse result shows nothing; otherwise parseBaseResponseStatus sends Code 1 to
        // onSuccess and any other code to onFailure with the server's Content.
        BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
        if (data != null)
            parseBaseResponseStatus(data, new BaseRespStatusListener() {
                @Override
                public void onSuccess(int code, String content) {
                    showPrompt(content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 is RESULT_OK, so the list screen reloads both the list and the
                            // auth info after a delete.
                            setResult(-1);
                            finish();
                        }
                    });
                }

                @Override
                public void onFailure(int code, String content) {
                    showPrompt(content);
                }
            });
    }

    /**
     * Nothing happens if either argument is null; Code 1 is treated as success and every other
     * value as failure.
     */
    public void parseBaseResponseStatus(BaseResponseStatusData statusData, BaseRespStatusListener listener) {
        if (statusData != null && listener != null) {
            if (statusData.Code == 1)
                listener.onSuccess(statusData.Code, statusData.Content);
            else
                listener.onFailure(statusData.Code, statusData.Content);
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
        showWaitDialog();
        // The 4098 reply goes to parseSettingDefaultAccount, and right after that messageBack
        // starts HomeNewActivity.loadOrgUUIDData.
        DataLoadTask.getInstance().loadData((short) 4098, jsonObject.toString(), this);
    }

    public void parseSettingDefaultAccount(String result) {
        closeWaitDialog();
        SettingDefaultErpAccountData data = JSON.parseObject(result, SettingDefaultErpAccountData.class);
        if (data != null) {
            // These statics are shared across the app, so changing the default here also changes
            // the user info other screens read.
            ConfigAll.UserPhone = data.UserPhone;
            ConfigAll.UserERPName = data.UserERPName;
            ConfigAll.UserERPDanwei = data.UserERPDanwei;

            showPrompt("设置成功！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        switch (errorCode) {
            // For 10100 the wait dialog is not closed here; the prompt is shown and the activity
            // finishes with -1 (RESULT_OK), so the list screen refreshes anyway.
            case 10100:
                showPrompt(error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(-1);
                        finish();
                    }
                });
                break;
            default:
                // The wait dialog is closed before the base class handles any other error, so it
                // does not stay on screen.
                closeWaitDialog();
                super.messageBackFailed(errorCode, error);
                break;
        }
    }

    @Override
    public void messageBack(int code, final String result) {
        switch (code) {
            case 4098:
                parseSettingDefaultAccount(result);
                // Runs after parseSettingDefaultAccount has updated ConfigAll, so the organisation
                // data is loaded for the new default account.
                HomeNewActivity.loadOrgUUIDData(this);
                break;
            case 10261:
                parseDelErpAccount(result);
                break;
            case 10384://机构认证信息有变化时保存并标记首页需刷新
                DPAuthData dpAuthData = JSON.parseObject(result, DPAuthData.class);
                // New data counts as unchanged only if both objects exist and their Code and
                // OrgUUID are equal. A missing stored value or a missing new value always leads to
                // saving and flagging.
                if (ConfigallTea.dpAuthData != null &&
                        dpAuthData != null &&
                        dpAuthData.Code == ConfigallTea.dpAuthData.Code &&
                        dpAuthData.OrgUUID.equals(ConfigallTea.dpAuthData.OrgUUID)) {
                    // Returning here leaves needRefrshHomeActivity as it was, so an unchanged
                    // reply does not trigger a refresh of the home screen.
                    return;
                }
                ConfigallTea.dpAuthData = dpAuthData;
                ConfigallTea.needRefrshHomeActivity = true;
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("星驰系统账号管理");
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
