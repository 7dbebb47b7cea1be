/*
 * Resets the pay password in two server steps. The get-code button requests a verification code
 * for the account's bound mobile as action 5392. The change button validates the code and the new
 * password and sends both as action 8501. Both replies return through messageBack, which routes
 * them by action number to getCodeResult and parseSubmitResult. A Handler countdown starts when
 * the code reply's Code is not 0 and keeps the get-code button disabled until it resets. The
 * mobile and its verification state come from ConfigallTea.accountStatus; without that status, the
 * user is sent to the login screen.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回支付密码
 */

public class ForgetPayPasswdActivity extends BaseTeaActivity implements View.OnClickListener
{
    private String Mobile = "";
    /**
     * Fixed values put into every verification-code request by CMD_getCode; nothing in this class
     * changes them.
     */
    private int MobileType = 1;
    private int VerifyType = 3;
    private int ObjectType = 1;
    private RegisterGetAuthCodeData mGetCodeData;
    private String VerifyCode;
    private String Password;

    // 验证码
    private Widget_Input mEdtAuthCode;

    // 获取验证码按钮
    private TextView mBtnGetCode;

    // 支付密码
    private Widget_Input mEdtPassword;
    private Widget_Image_Text_Btn mBtnChange;

    // 计数 获取验证码后倒计时2min
    private int mTime = 120;

    /**
     * Each message runs one tick: while mTime is above 0, it is decremented, shown, and re-posted
     * after 1000 ms. Starting from 120, the label reads 119s down to 0s. The next tick resets
     * mTime to 120, restores the label and makes the button clickable again, about 121 seconds
     * after the first message.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (mTime > 0)
            {
                mTime--;
                mBtnGetCode.setText("(" + mTime + "s)后重新获取");
                mBtnGetCode.setClickable(false);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
            else
            {
                mTime = 120;
                mBtnGetCode.setText("获取验证码");
                mBtnGetCode.setClickable(true);
            }
        }
    };

    @Override
    public void messageBack(int action, String msg)
    {
        switch (action)
        {
            case 5392:
            {
                getCodeResult(msg);
            }
            break;

            case 8501:
            {
                parseSubmitResult(msg);
            }
            break;

            default:
                super.messageBack(action, msg);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_password);

        initView();
    }

    public void initView()
    {
        mEdtAuthCode = (Widget_Input) findViewById(R.id.edtAuthCode);
        mBtnGetCode = (TextView) findViewById(R.id.btnGetCode);

        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mBtnChange = (Widget_Image_Text_Btn) findViewById(R.id.btnChange);
        mBtnGetCode.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
        mGetCodeData = new RegisterGetAuthCodeData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnChange:

                VerifyCode = mEdtAuthCode.getText().toString().trim();
                Password = mEdtPassword.getText().toString().trim();

                // Checks run in order, and the first failure shows its prompt and ends the click:
                // empty code, empty password, fewer than 6 or more than 16 characters, an
                // all-digit password, then no network.
                if (VerifyCode.equals(""))
                {
                    showPrompt("请输入验证码");
                    return;
                }
                if (Password.equals(""))
                {
                    showPrompt("请输入支付密码");
                    return;
                }
                if (Password.length() < 6)
                {
                    showPrompt("密码位数不能小于6");
                    return;
                }
                if (Password.length() > 16)
                {
                    showPrompt("密码位数过长");
                    return;
                }

                // isAllNum ends true only when parsing as a long fails, meaning the password is
                // not a plain number. Example: "123456" parses, leaves isAllNum false and is
                // rejected, while "abc123" throws, sets it true and passes. With at most 16
                // characters, a digit string cannot overflow a long.
                boolean isAllNum = false;
                try
                {
                    Long.parseLong(Password);
                }
                catch (NumberFormatException e)
                {
                    isAllNum = true;
                }
                if (!isAllNum)
                {
                    showPrompt("密码不能为纯数字");
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(ForgetPayPasswdActivity.this))
                {
                    showPrompt("网络错误，请检查网络再登录！");
                }
                else
                {
                    submit();
                }

                break;

            case R.id.btnGetCode:

                // Without an account status there is no mobile number to send. The user is sent to
                // LoginActivity with param_key set to true.
                if (ConfigallTea.accountStatus == null)
                { // 帐户状态没有获取成功，跳转到登陆界面
                    Intent intent = new Intent(ForgetPayPasswdActivity.this, LoginActivity.class);
                    intent.putExtra("param_key", true);
                    startActivity(intent);
                }
                else
                {
                    if (ConfigallTea.accountStatus.MobileIsVerify == 0)
                    {
                        showPrompt("您尚未绑定手机号码，无法找回，请与客服联系");
                        return;
                    }

                    // The button is disabled before sending. Only getCodeResult re-enables it,
                    // either directly when Code is 0 or through the countdown's final tick.
                    mBtnGetCode.setClickable(false);

                    // 请求验证码
                    CMD_getCode();
                }

                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops any pending countdown tick so the Handler stops re-posting after the screen is
        // gone.
        mHandler.removeMessages(0);
    }

    public void CMD_getCode()
    {
        // The mobile is read from ConfigallTea.accountStatus, which onClick has checked for null
        // before calling. The request goes out only when the serialized body is non-empty, along
        // with a wait dialog that getCodeResult closes.
        mGetCodeData.setMobile(ConfigallTea.accountStatus.Mobile);
        mGetCodeData.setMobileType(MobileType);
        mGetCodeData.setObjectType(ObjectType);
        mGetCodeData.setVerifyType(VerifyType);

        String content = null;
        try
        {
            content = mGetCodeData.getAuthCodeData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (content != null && !content.equals(""))
        {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 5392), content, this);
        }
    }

    /**
     * 获取验证码响应的数据
     */
    public void getCodeResult(String msg)
    {
        closeWaitDialog();
        try
        {
            JSONObject jobj = new JSONObject(msg);
            RegisterSubmitData data = RegisterSubmitData.InitData(jobj);
            // Code 0 re-enables the button at once, while any other code starts the countdown. In
            // both cases the server's content text is shown.
            if (data.getCode() == 0)
            {
                mBtnGetCode.setClickable(true);
            }
            else
            {
                mHandler.sendEmptyMessage(0);
            }
            showPrompt(data.getContent());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void submit()
    {
        // The body carries only the entered code and password; the account is not named in it.
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("VerifyCode", VerifyCode);
            jsonObject.put("Password", Password);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        showWaitDialog();
        DataLoadTask.getInstance().loadData(Short.valueOf((short) 8501), jsonObject.toString(),
                ForgetPayPasswdActivity.this);
    }

    public void parseSubmitResult(String msg)
    {
        closeWaitDialog();
        BaseResponseStatusData data = JSON.parseObject(msg, BaseResponseStatusData.class);
        // Code 1 closes this screen once the prompt is confirmed, and Code 0 shows the message but
        // keeps the form. Other codes only close the wait dialog.
        switch (data.Code)
        {
            case 0:
                showPrompt(data.Content);
                break;
            case 1:
                showPrompt(data.Content, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("找回支付密码");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e)
    {
        switch (id)
        {
            case 0:
                finish();
                break;
        }
    }
}
