/*
 * Binds a new login mobile number for a signed-in user. The user first requests a verification
 * code for the entered number, which disables the code button and, once the server accepts, starts
 * a 120-second resend countdown driven by the Handler. The user then submits the number, code and
 * password. Each request goes out through DataLoadTask with a command number, and the reply comes
 * back through messageBack, which routes it to the matching parser. On success the user is logged
 * out and sent to the login screen.
 */
package com.fentetro.laio.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.FragmentMy;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingNewPhoneActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Input mEdtNewPhone, mEdtAuthCode, mEdtPassword;
    private TextView mBtnGetNewCode;
    private Widget_Image_Text_Btn mBtnBanding;
    private RegisterGetAuthCodeData mGetCodeData;

    private final int TYPE_OLD_VERIFY = 5;
    private final int TYPE_NEW_VERIFY = 7;

    /**
     * Starts empty and is read again from the input field on each button click, so the value sent
     * is always the current text.
     */
    private String Mobile = "";   //手机号
    private String VerifyCode; //验证码
    private String Password;

    private int MobileType = 1;
    private int NewVerifyType = TYPE_NEW_VERIFY;// 验证 旧手机号，通过验证后获得Token  ：5；验证绑定新手机号，通过验证后获得Token  ：7

    private int ObjectType = 1;

    /**
     * Seconds left before another code may be requested. mIsContinue is cleared in onDestroy so a
     * running countdown stops at its next tick.
     */
    private int mNewTime = 120;
    private boolean mIsContinue = true;

    @Override
    public void messageBack(int cmd, String backResult) {
        // Replies are routed by the same command numbers used in loadData: 5392 for the code
        // request, 8487 for the binding submit. Any other command goes to the base activity.
        switch (cmd) {
            case 5392: //获取验证码
                getCodeResult(backResult);
                break;

            case 8487: //绑定新手机
                parseSubmitResult(backResult);
                break;

            default:
                super.messageBack(cmd, backResult);
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_new_phone);

        initView();
    }

    FragmentMy fragmentMy = new FragmentMy();

    public void initView() {
        mEdtNewPhone = (Widget_Input) findViewById(R.id.edtNewPhone);
        mBtnGetNewCode = (TextView) findViewById(R.id.btnGetNewCode);
        mEdtAuthCode = (Widget_Input) findViewById(R.id.edtAuthCode);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mBtnBanding = (Widget_Image_Text_Btn) findViewById(R.id.btnChangeBanding);

        mBtnGetNewCode.setOnClickListener(this);
        mBtnBanding.setOnClickListener(this);
        mGetCodeData = new RegisterGetAuthCodeData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btnGetNewCode:
                Mobile = mEdtNewPhone.getText().toString().trim();
                // Input that is not exactly 11 characters gets the "enter phone number" prompt;
                // only 11-character input reaches the format check.
                if (Mobile.length() != 11) {
                    showPrompt("请输入手机号");
                } else if (Func.isMobileNO(Mobile)) {
                    // The button is blocked before the request goes out. It becomes clickable
                    // again only when a failed reply arrives or the countdown ends.
                    mBtnGetNewCode.setClickable(false);
                    CMD_getCode(NewVerifyType);
                } else {
                    showPrompt("输入了错误的手机号");
                }
                break;

            case R.id.btnChangeBanding:
                Mobile = mEdtNewPhone.getText().toString().trim();
                VerifyCode = mEdtAuthCode.getText().toString().trim();
                Password = mEdtPassword.getText().toString().trim();
                // Checks run in order: number, code, password, then number format. Only the first
                // problem found is shown, and no length check is made here.
                if (Mobile.equals("")) {
                    showPrompt("请输入手机号");
                } else if (VerifyCode.equals("")) {
                    showPrompt("请输入验证码");
                } else if (Password.equals("")) {
                    showPrompt("请输入登录密码");
                } else if (Func.isMobileNO(Mobile)) {
                    submitBangding();
                } else {
                    showPrompt("输入了错误的手机号");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsContinue = false;
    }

    /**
     * 获取验证码
     */
    public void CMD_getCode(int VerifyType) {

        // Stored so getCodeResult can start the countdown with the Handler message for this verify
        // type.
        verifyType = VerifyType;

        mGetCodeData.setMobile(Mobile);  //手机号
        mGetCodeData.setMobileType(MobileType);
        mGetCodeData.setObjectType(ObjectType);

        mGetCodeData.setVerifyType(VerifyType);
        //验证 旧手机号，通过验证后获得Token  ：5；验证绑定新手机号，通过验证后获得Token  ：7
        String content = null;
        try {
            content = mGetCodeData.getAuthCodeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the payload threw or produced an empty string, no request is sent and no
        // wait dialog is shown.
        if (content != null && !content.equals("")) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 5392), content, this);
        }
    }

    /**
     * 获取验证码返回
     */
    public void getCodeResult(String backResult) {
        closeWaitDialog();
        try {
            JSONObject jobj = new JSONObject(backResult);
            RegisterSubmitData data = RegisterSubmitData.InitData(jobj);
            // Code 0 here means the request failed, so the button is re-enabled for a retry. Any
            // other code starts the countdown. The server's message is shown in both cases.
            if (data.getCode() == 0) {
                mBtnGetNewCode.setClickable(true);
            } else {
                // 开始倒计时
                mHandler.sendEmptyMessage(verifyType);
            }
            showPrompt(data.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void submitBangding() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mobile", Mobile); //手机号
            jsonObject.put("VerifyCode", VerifyCode); //验证码
            jsonObject.put("Password", Password); //登录密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        // The reply arrives through messageBack under command 8487 and is handled by
        // parseSubmitResult.
        DataLoadTask.getInstance().loadData(Short.valueOf((short) 8487), jsonObject.toString(), this);
    }

    public void parseSubmitResult(String backstr) {
        closeWaitDialog();
        // fastjson maps the reply onto BaseResponseStatusData. Only codes 1 and 0 are handled, and
        // any other code leaves the wait dialog closed with no prompt.
        BaseResponseStatusData data = JSON.parseObject(backstr, BaseResponseStatusData.class);
        switch (data.Code) {
            case 1: // 1 成功
                showPrompt(data.Content, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms the success dialog. The steps go in
                        // order: log the member out, close DataCenter, broadcast Logout to any
                        // registered receivers, clear the login flag and config, open
                        // LoginActivity, then finish the managed activities and this one.
                        Member.logOut(BindingNewPhoneActivity.this, 1);

                        DataCenter.close("BindingNewPhoneActivity.parseSubmitResult");
                        Intent intent = new Intent(BroadCastNameManager.Logout);
                        sendBroadcast(intent);

                        ConfigAll.setLogin(false);
                        ConfigAll.reset();
                        BindingNewPhoneActivity.this.startActivity(new Intent(BindingNewPhoneActivity.this, LoginActivity.class));
                        ActivityMgr.finishActivity();
                        Toast.makeText(BindingNewPhoneActivity.this, "更换登录手机号成功需要重新登录一次", Toast.LENGTH_LONG)
                                .show();
                        dialog.dismiss();
                        BindingNewPhoneActivity.this.finish();

                    }
                });
                break;
            case 0: //0 失败
                showPrompt(data.Content);
                break;
        }
    }

    private void Send_MOBILE_LOGOUT() {
        JSONObject js = new JSONObject();
        try {
            js.put("Username", ConfigallTea.Username); // 帐户

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = js.toString();
        mylog.e("send JSON：" + content);
        DataLoadTask.getInstance().loadData(Short.valueOf((short) 4097), content, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("更换登录手机号");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }


    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 closes this screen; other ids are ignored.
            case 0: {
                finish();
            }
            break;
        }
    }

    /**
     * Set by CMD_getCode and used as the Handler message "what" when the countdown starts.
     */
    int verifyType = 0;

    /**
     * Created with no looper argument, so it runs on the thread that builds the activity. All
     * button updates therefore happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Only the new-number type is handled, so a verifyType of 5 would start no
                // countdown.
                case TYPE_NEW_VERIFY:
                    // Each tick reposts itself after 1000 ms. For example, from 120 the first tick
                    // shows 119, and after 120 ticks mNewTime is 0. The next tick then resets it
                    // to 120 and re-enables the button. A destroyed activity also takes this
                    // branch and stops the chain.
                    if (mNewTime < 1 || !mIsContinue) {
                        mNewTime = 120;
                        mBtnGetNewCode.setText("获取验证码");
                        mBtnGetNewCode.setClickable(true);
                    } else {
                        mNewTime--;
                        mBtnGetNewCode.setText("(" + mNewTime + "s)后重新获取");
                        mBtnGetNewCode.setClickable(false);
                        mHandler.sendEmptyMessageDelayed(msg.what, 1000);
                    }
                    break;
            }
        }
    };


}
