/*
 * Lets a logged-in user bind a mobile number by first requesting an SMS verification code, then
 * submitting the number, the code and the stored login account. Clicks validate input into the
 * Mobile and VerifyCode fields. The two CMD methods read those fields to build requests sent
 * through DataLoadTask with command ids 5392 and 5382. Replies come back through messageBack,
 * which routes them by the same ids to the result handlers. A Handler drives a 120-second
 * countdown on the get-code button once a code request is sent.
 */
package com.fentetro.laio.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.data.me.ApplyPhoneCertData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPhoneCertActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Input mInputPhone, mInputAuthCode;
    private Widget_Image_Text_Btn mBtnGetCode, mBtnRegister;
    private TextView mTxtRegisterAgreement;
    private CheckBox mChkRead;
    private MyLog myLog = new MyLog(ApplyPhoneCertActivity.class);
    private String Mobile = "";
    private String VerifyCode;
    /**
     * Fixed values that CMD_getCode copies into every code request.
     */
    private int MobileType = 1;
    private int VerifyType = 6;
    private int ObjectType = 1;
    private final int DEFAULT_TIME = 120;
    private int mTime = DEFAULT_TIME;
    private boolean mIsContinue = true;
    /**
     * Each message ticks the countdown once and queues the next tick one second later. Starting
     * from 120, the first tick shows 119s. The tick that finds mTime at 0, about 120 seconds in,
     * or mIsContinue false restores 120, the original label and clickability.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mTime > 0 && mIsContinue) {
                --mTime;
                mBtnGetCode.setTextViewText("(" + mTime + "s)后重新获取");
                mBtnGetCode.setClickable(false);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mTime = DEFAULT_TIME;
                mBtnGetCode.setTextViewText("获取验证码");
                mBtnGetCode.setClickable(true);
            }
        }
    };

    @Override
    public void messageBack(int cmd, String result) {
        // Command ids must match those passed to loadData; unmatched ids go to the base activity.
        switch (cmd) {
            case 5382:
                PhoneCertResult(result);
                break;
            case 5392:
                getCodeResult(result);
                break;
            default:
                super.messageBack(cmd, result);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_phone_cert);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        mInputPhone = (Widget_Input) findViewById(R.id.edtPhone);
        mBtnGetCode = (Widget_Image_Text_Btn) findViewById(R.id.btnGetCode);
        mInputAuthCode = (Widget_Input) findViewById(R.id.edtAuthCode);
        mChkRead = (CheckBox) findViewById(R.id.chkRead);
        mTxtRegisterAgreement = (TextView) findViewById(R.id.txtRegisterAgreement);
        mBtnRegister = (Widget_Image_Text_Btn) findViewById(R.id.btnRegister);

        mBtnGetCode.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The number is checked before a code is requested, for emptiness first and then for
            // format.
            case R.id.btnGetCode:
                Mobile = mInputPhone.getText().toString().trim();
                if (Mobile.equals("")) {
                    showPrompt("手机号为空");
                    return;
                }
                if (!Func.isMobileNO(Mobile)) {
                    showPrompt("手机号不正确");
                    return;
                }
                CMD_getCode();
                break;
            case R.id.btnRegister:
                Mobile = mInputPhone.getText().toString().trim();
                VerifyCode = mInputAuthCode.getText().toString().trim();
                // Checks run in the order empty number, empty code, number format, agreement
                // checkbox. The first failure shows its prompt and stops.
                if (Mobile.equals("")) {
                    showPrompt("手机号为空");
                    return;
                }
                if (VerifyCode.equals("")) {
                    showPrompt("验证码为空");
                    return;
                }
                if (!Func.isMobileNO(Mobile)) {
                    showPrompt("手机号不正确");
                    return;
                }
                if (!mChkRead.isChecked()) {
                    showPrompt("请先阅读并同意软件许可及服务协议");
                    return;
                }
                CMD_submitPhoneCert();
                break;
            default:
                break;
        }
    }

    public void CMD_submitPhoneCert() {
        // Without stored login data nothing is sent and no message is shown. The school number,
        // account name and password all come from that login data.
        if (ConfigallTea.loginData != null) {
            ApplyPhoneCertData data = new ApplyPhoneCertData();

            data.setMobile(Mobile);
            data.setVerifyCode(VerifyCode);
            data.setSchoolNum(ConfigallTea.loginData.getDanwei());
            data.setERPUserName(ConfigallTea.loginData.getUsername());
            data.setERPPassword(ConfigallTea.loginData.getUserpassword());

            String content = null;
            try {
                content = data.getApplyPhoneCertData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building the request failed or gave an empty string, no wait dialog is opened, so
            // none is left waiting for a reply.
            if (content != null && !content.equals("")) {
                showWaitDialog();
                DataLoadTask.getInstance().loadData((short) 5382, content, this);
            }
        }
    }

    public void PhoneCertResult(String result) {
        closeWaitDialog();
        try {
            JSONObject jobj = new JSONObject(result);
            ApplyPhoneCertData data = ApplyPhoneCertData.InitData(jobj);
            // Code 0 only shows the message and keeps the screen open. Any other code shows it
            // and, once the dialog button is pressed, finishes with RESULT_OK.
            if (data.getCode() == 0) {
                showPrompt(data.getContent());
            } else {
                showPrompt(data.getContent(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void CMD_getCode() {
        RegisterGetAuthCodeData mGetCodeData = new RegisterGetAuthCodeData();
        mGetCodeData.setMobile(Mobile);
        mGetCodeData.setMobileType(MobileType);
        mGetCodeData.setVerifyType(VerifyType);
        mGetCodeData.setObjectType(ObjectType);

        String content = null;
        try {
            content = mGetCodeData.getAuthCodeData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The countdown starts as soon as the request is queued, without waiting for the reply,
        // and only when a request was actually sent.
        if (content == null || content.equals("")) {
            myLog.e("the content is: " + content);
        } else {
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 5392, content, this);
            mHandler.sendEmptyMessage(0);

        }
    }

    public void getCodeResult(String result) {
        // The dialog is closed before parsing, so malformed JSON still dismisses it. Both reply
        // codes show the server message as a short toast.
        closeWaitDialog();
        try {
            JSONObject jobj = new JSONObject(result);
            RegisterSubmitData data = RegisterSubmitData.InitData(jobj);
            if (data.getCode() == 0) {
                showToastShortTime(data.getContent());
            } else {
                showToastShortTime(data.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setTitleFunc() {
        setTitle("绑定手机");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 leaves with RESULT_CANCELED, unlike the RESULT_OK path taken after a submit reply.
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;

            default:
                break;
        }
    }
}
