/*
 * Shows one school notice passed in as the Serializable extra "param_key", rendering its title,
 * time and body as HTML. For an unread notice (isread 0) it shows a wait dialog and sends a 4117
 * request with the message id. The reply reaches messageBack, where fastjson parses it, the body
 * is replaced with the returned text, and that text is saved to MsgJxtzAdapter under the notice's
 * local _id.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.SchoolNoticeData;
import com.fentetro.laio.data.index.SchoolNoticeDetailsData;
import com.fentetro.laio.database.MsgJxtzAdapter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsShcoolNoticeContentAcitivity extends BaseTeaActivity {

    private TextView textContent;
    private SchoolNoticeData schoolNoticeData;
    private TextView tv_time;
    TextView tv_title;

    private TextView tv_detail;

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            // The reply to the request sent by getNoticeDetails.
            case 4117://消息详情
                parseNoticeDetails(result);
                break;
            default:
                super.messageBack(code, result);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_jxtz_content);
        // Null when the extra is missing; initView then binds nothing.
        schoolNoticeData = (SchoolNoticeData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        // The detail request is sent only from inside this block, after textContent has been
        // bound.
        if (schoolNoticeData != null) {
            setTitle("驾校通知");
            textContent = (TextView) findViewById(R.id.txtContent);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_time = (TextView) findViewById(R.id.tv_time);
            tv_detail = (TextView) findViewById(R.id.tv_detail);
            textContent.setText(Html.fromHtml(schoolNoticeData.msg));
            tv_title.setText(Html.fromHtml(schoolNoticeData.title));
            tv_time.setText(Html.fromHtml(schoolNoticeData.puddate));
            tv_detail.setVisibility(View.GONE);

            // Read notices show their stored text; only unread ones fetch the full text from the
            // server.
            if (schoolNoticeData.isread == 0) {
                getNoticeDetails(schoolNoticeData.msgid);
            }
        }
    }

    private void getNoticeDetails(int msgid) {
        // Closed in parseNoticeDetails when the 4117 reply arrives.
        showWaitDialog();
        JSONObject js = new JSONObject();
        try {
            // The id is sent as a string, e.g. msgid 42 gives {"MsgID":"42"}.
            js.put("MsgID", String.valueOf(msgid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = js.toString();
        DataLoadTask.getInstance().loadData((short) 4117, content, this);
    }

    private void parseNoticeDetails(String result) {
        // The dialog is closed before parsing, so it also closes when parsing yields null.
        closeWaitDialog();
        SchoolNoticeDetailsData data = JSON.parseObject(result, SchoolNoticeDetailsData.class);
        if (data != null) {
            textContent.setText(Html.fromHtml(data.Msg));
            // Saving the text under the notice's _id lets the list screen read it back from the
            // database.
            MsgJxtzAdapter.getInstance(getApplicationContext()).update(schoolNoticeData._id, data.Msg);
        }
    }

    @Override
    protected void setTitleFunc() {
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
