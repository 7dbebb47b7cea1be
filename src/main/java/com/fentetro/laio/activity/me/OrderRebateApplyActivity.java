/*
 * Collects a remark for one rebate entry and submits it with the entry id as command 10594. The id
 * is read from the intent on create. A tap on the submit button builds the JSON body, shows the
 * wait dialog and sends the request with this activity as listener. messageBack closes the dialog
 * and shows the server's message. Only a reply with Code 1 sets RESULT_OK and finishes, after the
 * user dismisses the prompt; any other code keeps the screen open so the remark can be edited and
 * sent again.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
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
 * 申请返款：为返款学员列表中的一条（param_key = BackId）提交返款申请（10594，记录见 10595）。
 */
public class OrderRebateApplyActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Entry id from the "param_key" extra; it is 0 when the extra is missing and is sent as is.
     */
    private int BackId;
    private EditText mEdtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rebate_apply);
        BackId = getIntent().getIntExtra("param_key", 0);
        mEdtRemark = (EditText) findViewById(R.id.edtRemark);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BackId", BackId);
            // The remark is trimmed but may be empty, and an empty remark is still sent.
            jsonObject.put("Remark", mEdtRemark.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10594, jsonObject.toString(), this);
    }

    @Override
    public void messageBack(int code, String result) {
        // The wait dialog is closed before the switch, so it also closes for replies passed on to
        // the base class.
        closeWaitDialog();
        switch (code) {
            case 10594:
                BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
                if (data.Code == 1) {
                    showPrompt(data.Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
        setTitle("申请返款");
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
