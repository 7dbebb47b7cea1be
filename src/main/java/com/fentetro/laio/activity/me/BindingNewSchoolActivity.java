/*
 * Binds the account to a driving school. The verify code and password from the previous screen are
 * combined with the school number, ERP user name and ERP password typed here, and sent as request
 * 10007. The reply arrives in messageBack. A code of 0 shows the server's message and keeps the
 * form open. Any other code shows the message in a dialog whose button logs the user out, calls
 * ActivityMgr.finishActivity and opens the login screen.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BindingSchoolData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingNewSchoolActivity extends BaseTeaActivity implements View.OnClickListener
{
    private Widget_Input mEdtSchoolNum, mEdtUserName, mEdtPassword;
    private CheckBox     mChkRead;
    private Widget_Image_Text_Btn                   mBtnBanding;
    /**
     * VerifyCode and Password come from the intent. The other three are read from the form on each
     * bind tap.
     */
    private String                  VerifyCode, Password, SchoolNum, ERPUserName, ERPPassword;

    @Override
    public void messageBack(int code, String result)
    {
        switch (code)
        {
            // Only the binding reply is handled here. Other codes go to the base class.
            case 10007:
                bindingResult(result);
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_new_school);
        Intent intent = getIntent();
        // param_key holds the verify code and param_key_two the password. Both are sent unchanged
        // in the request.
        VerifyCode = intent.getStringExtra("param_key");
        Password = intent.getStringExtra("param_key_two");
        initView();
    }

    public void initView()
    {
        mEdtSchoolNum = (Widget_Input) findViewById(R.id.edtSchoolNum);
        mEdtUserName = (Widget_Input) findViewById(R.id.edtUserName);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mChkRead = (CheckBox) findViewById(R.id.chkRead);
        mBtnBanding = (Widget_Image_Text_Btn) findViewById(R.id.btnBinding);
        mBtnBanding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnBinding:
                // Fields are trimmed and checked in order. The first empty field, or an unchecked
                // agreement box, shows a prompt and leaves the switch without sending anything.
                SchoolNum = mEdtSchoolNum.getText().toString().trim();
                ERPUserName = mEdtUserName.getText().toString().trim();
                ERPPassword = mEdtPassword.getText().toString().trim();
                if(SchoolNum.equals("")){
                    showPrompt("请输入驾校编号");
                    break;
                }
                if(ERPUserName.equals("")){
                    showPrompt("请输入用户名");
                    break;
                }
                if(ERPPassword.equals("")){
                    showPrompt("请输入密码");
                    break;
                }
                if(!mChkRead.isChecked()){
                    showPrompt("请阅读并同意软件许可及服务协议");
                    break;
                }
                CMD_applyBinding();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定
     */
    public void CMD_applyBinding()
    {
        // All five values go into one JSON object under the names the server reads. With org.json,
        // a null extra leaves its key out.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("Password", Password);
            jsonObject.put("VerifyCode", VerifyCode);
            jsonObject.put("SchoolNum", SchoolNum);
            jsonObject.put("ERPUserName", ERPUserName);
            jsonObject.put("ERPPassword", ERPPassword);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The wait dialog stays up until bindingResult closes it.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10007, jsonObject.toString(),
                this);
    }

    public void bindingResult(String result)
    {
        closeWaitDialog();
        try
        {
            JSONObject jobj = new JSONObject(result);
            BindingSchoolData data = BindingSchoolData.InitData(jobj);
            // Code 0 leaves the user on the form to correct the input. Any other code ends the
            // session once the dialog is confirmed.
            if (data.getCode() == 0)
            {
                showPrompt(data.getContent());
            }
            else
            {
                showPrompt(data.getContent(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        logoutAndLogin();
                    }
                });
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void logoutAndLogin()
    {
        // Logout runs before the login screen starts, and this activity finishes last.
        Member.logOut(this, 1);
        ActivityMgr.finishActivity();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("绑定驾校");
    }

    /* ActionBar相关view的添加 */
    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    /*
     * ActionBar上Button的事件<br> <b>本Activity关闭："setResult(RESULT_CANCELED); finish();"</b>
     */
    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e)
    {
        switch (id)
        {
            case 0:
                // Back, id 0, always reports RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

}
