/*
 * Adds a new training class or renames an existing one, depending on whether a ClassTrainData item
 * came in the "param_key" extra. initView picks the mode, the title and the name to show. The "完成"
 * button sends TrainId, OperateType and the trimmed name as JSON under request 10054. The reply
 * comes back through messageBack to parseResult, which shows the server message and, on code 1,
 * finishes with RESULT_OK so the list screen reloads.
 */
package com.fentetro.laio.activity.index;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTrainListData;
import com.fentetro.laio.data.parse.ClassTrainSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTrainModifyActivity extends BaseTeaActivity {

    private TextView mEdtName;
    private ClassTrainListData.ClassTrainData mBean = null;
    /**
     * 0 means add and 1 means modify, as set in initView and sent to the server.
     */
    private int OperateType = 0;
    /**
     * Stays 0 when adding; set to the item's id when modifying.
     */
    private int TrainId = 0;

    @Override
    public void messageBack(int what, String msgContent) {
        switch (what) {
            case 10054:
                parseResult(msgContent);
                break;
            default:
                super.messageBack(what, msgContent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_train_modify);

        Intent intent = getIntent();
        mBean = (ClassTrainListData.ClassTrainData) intent.getSerializableExtra("param_key");

        initView();
    }

    public void initView() {

        mEdtName = (TextView) findViewById(R.id.edtName);

        // no bean passed in means a new entry is being added
        if (mBean == null) {
            // Title "添加班次" (add class); the name field starts empty.
            setTitle("添加班次");
            OperateType = 0;
        } else {
            // Title "修改班次" (modify class); the current name is prefilled for editing.
            setTitle("修改班次");
            mEdtName.setText(mBean.getTrainName());
            OperateType = 1;
            TrainId = mBean.getTrainId();
        }

    }

    public void submitClassTrain() {
        String TrainName = mEdtName.getText().toString().trim();

        // An empty name, or one of only spaces, shows a toast asking for a class name and sends
        // nothing.
        if (TextUtils.isEmpty(TrainName)) {
            showToastShortTime("请输入班次名称");
        } else {
            JSONObject js = new JSONObject();
            try {
                js.put("TrainId", TrainId);
                js.put("OperateType", OperateType);
                js.put("TrainName", TrainName);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // The wait dialog stays up until parseResult handles reply 10054.
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10054, js.toString(), this);
        }
    }

    public void parseResult(String result) {
        closeWaitDialog();

        final ClassTrainSubmitData bean = JSON.parseObject(result, ClassTrainSubmitData.class);
        if (bean != null) {

            showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only code 1 closes the screen with RESULT_OK after the prompt is
                    // acknowledged; other codes keep the user here.
                    if (bean.getCode() == 1) {
                        dialog.dismiss();
                        ClassTrainModifyActivity.this.setResult(Activity.RESULT_OK);
                        ClassTrainModifyActivity.this.finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Left empty because initView sets the title according to the mode.
     */
    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 10, "完成", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case 10:
                submitClassTrain();
                break;
        }
    }

}
