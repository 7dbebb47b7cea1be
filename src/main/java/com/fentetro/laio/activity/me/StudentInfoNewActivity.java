/*
 * Shows one student's name, ID card number and mobile number. The student's UUID is read from the
 * "param_key" intent extra. initView finds the three text views and then sends request 10023
 * carrying {"StuUUID": uuid} through DataLoadTask while a wait dialog is shown. messageBack passes
 * reply 10023 to parseStudentInfo, which closes the dialog, parses the JSON with fastjson into
 * StuAuthInfoData and fills the views.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.StuAuthInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员信息
 */

public class StudentInfoNewActivity extends BaseTeaActivity {
    private TextView mTxtName, mTxtNum, mTxtPhone;
    /**
     * Stays "" when the intent has no "param_key" extra, and the request is then sent with an
     * empty StuUUID.
     */
    private String StuUUID = "";

    @Override
    protected void setTitleFunc() {
        setTitle("学员信息");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }

    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case 10023:
                parseStudentInfo(json);
                break;
            default:
                super.messageBack(what, json);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_info_new);

        Intent intent = getIntent();
        if (intent.hasExtra("param_key")) {
            StuUUID = intent.getStringExtra("param_key");
        }
        initView();
    }

    public void initView() {
        mTxtName = (TextView) findViewById(R.id.txtName);
        mTxtNum = (TextView) findViewById(R.id.txtNum);
        mTxtPhone = (TextView) findViewById(R.id.txtPhone);

        // The request goes out only after the views are found, because the reply handler writes
        // into them.
        getStudentInfo();
    }

    public void loadView(StuAuthInfoData data) {
        // A null parse result leaves the three views as they were.
        if (data != null) {
            mTxtName.setText(data.StuName);
            mTxtNum.setText(data.StuIDCardNum);
            mTxtPhone.setText(data.Mobile);
        }
    }

    /**
     * 获取学员信息
     */
    public void getStudentInfo() {

        JSONObject js = new JSONObject();
        try {
            js.put("StuUUID", StuUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showWaitDialog();
        // The short code 10023 must match the case in messageBack for the reply to reach
        // parseStudentInfo.
        DataLoadTask.getInstance().loadData((short) 10023, js.toString(), this);
    }

    public void parseStudentInfo(String json) {
        // The dialog is closed before parsing, so it is already gone even if parsing throws.
        closeWaitDialog();

        StuAuthInfoData data = JSON.parseObject(json, StuAuthInfoData.class);
        loadView(data);
    }
}
