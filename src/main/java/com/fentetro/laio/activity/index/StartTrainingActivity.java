/*
 * Takes a consumer code typed by the teacher and sends it as CustomerCode with command 10579. The
 * reply is parsed with fastjson into BaseResponseStatusData. On Code 1 its Content is shown, and
 * clicking the dialog's button returns RESULT_OK with result_key 1 and closes the screen. Any
 * other code shows the Content and leaves the screen open for another try. Back returns
 * RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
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
 * 开始培训：输入学员订单的消费码，开始该订单的培训（10579）；成功后 RESULT_OK。
 */
public class StartTrainingActivity extends BaseTeaActivity implements View.OnClickListener {

    private EditText mEdtCustomerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_training);
        mEdtCustomerCode = (EditText) findViewById(R.id.edtCustomerCode);
        Button btnStart = (Button) findViewById(R.id.btnStartTrain);
        btnStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed, so a code of only spaces counts as empty and nothing is sent.
        String code = mEdtCustomerCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showPrompt("请输入学员的消费码");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Closed at the start of messageBack for every code, before the switch.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10579, jsonObject.toString(), this);
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 10579:
                BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
                if (data.Code == 1) {
                    // The result is set only inside the dialog's click handler, so the caller sees
                    // RESULT_OK only after that button is pressed.
                    showPrompt(data.Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // TrainStuListActivity reloads its list on result_key 1
                            setResult(RESULT_OK, new Intent().putExtra("result_key", 1));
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
        setTitle("开始培训");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
