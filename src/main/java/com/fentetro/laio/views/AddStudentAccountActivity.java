/*
 * Screen that collects a student's name, ID number and password, checks them locally, and sends
 * them as a JSON request with code 9347 through DataLoadTask. The reply comes back to messageBack
 * under the same code. On Code 1 the activity returns RESULT_OK with a JavaScript URL that fills a
 * web login form; otherwise it shows the server's Content in a dialog. Validation stops at the
 * first failing field.
 */
package com.fentetro.laio.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class AddStudentAccountActivity extends BaseTeaActivity
{
    private Widget_Input            wi_name     = null;
    private Widget_Input            wi_IdNum     = null;
    private Widget_Input            wi_password     = null;
    private Widget_Image_Text_Btn   witb_login     = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.addstudentaccount);
        init();
    }

    private void init()
    {
        wi_name = (Widget_Input) findViewById(R.id.wi_name);
        wi_IdNum = (Widget_Input) findViewById(R.id.wi_IdNum);
        wi_password = (Widget_Input) findViewById(R.id.wi_password);
        witb_login = (Widget_Image_Text_Btn) findViewById(R.id.witb_login);

        witb_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order and only the first failure is shown; a one-character name
                // such as "张" has length 1 and is rejected, and spaces count toward the length.
                if (wi_name.getText().toString().length() < 2)
                {
                    showPrompt("提示", "请输入正确的学员姓名");
                }
                else if (wi_IdNum.getText().toString().equalsIgnoreCase(""))
                {
                    showPrompt("提示", "请输入学员自主约考账户");
                }
                else if (wi_IdNum.getText().toString().length() > 30)
                {
                    showPrompt("提示", "证件号码过长，请重新输入");
                }
                else if (wi_password.getText().toString().equalsIgnoreCase(""))
                {
                    showPrompt("提示", "请输入学员自主约考账户密码");
                }
                else
                {
                    addStudentAccount(wi_name.getText().toString(), wi_IdNum.getText().toString(),
                            wi_password.getText().toString());
                }
            }
        });
    }

    /**
     * Builds the request body and sends it; the result arrives later in messageBack under the same
     * code, 9347.
     */
    private void addStudentAccount(String name, String idNum, String password)
    {
        JSONObject js = new JSONObject();
        try
        {
            // AppointId is always 0 here.
            js.put("AppointId", 0);
            js.put("StuName", name);
            js.put("StuIDCardNum", idNum);
            js.put("StuPwd", password);
        }
        catch (JSONException e)
        {
            // A failed put is only logged, so the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        // This activity is passed as the listener, so the reply is routed back to its messageBack.
        DataLoadTask.getInstance().loadData((short) 9347, js.toString(), this);
    }

    @Override
    public void messageBack(int type, String info)
    {
        switch (type)
        {
            case 9347:
            {
                // With these defaults, a missing Code or malformed JSON counts as failure and
                // shows a dialog with empty text.
                int Code = 0;
                String Content = "";
                try
                {
                    JSONObject jo = new JSONObject(info);
                    if (jo.has("Code"))
                        Code = jo.getInt("Code");
                    if (jo.has("Content"))
                        Content = jo.getString("Content");
                }
                catch (JSONException e)
                {}

                if (Code == 1)
                {
                    // result_key 1 and param_key are the extras
                    // ExamAppointActivity.onActivityResult reads before running the script in its
                    // browser.
                    Intent intent = new Intent();
                    intent.putExtra("result_key", 1);
                    // values are quoted as JS string literals so quotes in the input cannot break the script
                    String runUrl = "javascript:$(\"form#login1 input[name='username']\").val(" + JSONObject.quote(wi_IdNum.getText().toString())
                            + ");$(\"form#login1 input[name='password']\").val(" + JSONObject.quote(wi_password.getText().toString()) + ");";
                    intent.putExtra("param_key", runUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else
                {
                    Utils.showDialog(this, Content, null);
                }
            }
            break;
            default:
                break;
        }
        // The base class still receives every reply, including 9347 after it has been handled
        // here.
        super.messageBack(type, info);
    }

    @Override
    protected void setTitleFunc()
    {
        this.setTitle("添加自主约考账户");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        // Only a back button is added; actionBarButtonCallBack closes the screen for id 0.
        this.addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e)
    {
        switch (id)
        {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }
}
