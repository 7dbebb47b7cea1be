/*
 * Lets the user write a complaint, inquiry or suggestion and send it to the TCP server. The
 * integer "MsgType" extra picks the kind: 1, 2 or 3. onCreate turns that number into the action
 * word used in the title, the hint and the prompts. The button listener checks the network and
 * that the text is not empty before CMD_COACH_SUBMITFEEDBACKINFO sends message 9488. messageBack
 * handles the 9488 reply; on success it opens SuggestListActivity with the same MsgType and
 * Action, then finishes.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.SuggestSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestSubmitActivity extends BaseTeaActivity {
    EditText suggestsubmit_edtMsg;
    Widget_Button suggestsubmit_btnOK;
    /**
     * Kind of feedback, read from the intent with a default of 1; 1 maps Action to "投诉", 2 to "咨询"
     * and 3 to "建议".
     */
    int MsgType;
    String Action;

    /*
     * 接收TCP服务器返回的消息的method
     */
    @Override
    public void messageBack(int MessageID, String jsonStr) {
        switch (MessageID) {
            case 9488:
                // Closes the wait dialog opened just before the send, ahead of parsing, so the
                // dialog also closes when the reply is not valid JSON.
                closeWaitDialog();
                try {
                    JSONObject js = new JSONObject(jsonStr);
                    SuggestSubmitData ds = SuggestSubmitData.initData(js);
                    // A null parse result shows a generic failure, Code 1 counts as success, and
                    // any other code shows the server's own Content text.
                    if (ds == null) {
                        showPrompt("温馨提示", "提交失败");
                    } else if (ds.getCode() == 1) {
                        String Content = "您的" + Action + "已提交成功！";
                        // Navigation happens only when the user clicks the success prompt. Passing
                        // MsgType and Action on lets the list screen show the same kind of
                        // feedback.
                        showPrompt("温馨提示", Content, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SuggestSubmitActivity.this, SuggestListActivity.class);
                                intent.putExtra("MsgType", MsgType);
                                intent.putExtra("Action", Action);
                                startActivity(new Intent(intent));
                                finish();
                            }
                        });
                    } else {
                        showPrompt("温馨提示", ds.getContent());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Message IDs other than 9488 go to the base activity.
                super.messageBack(MessageID, jsonStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_submit);
        MsgType = getIntent().getIntExtra("MsgType", 1);
        suggestsubmit_edtMsg = (EditText) findViewById(R.id.suggestsubmit_edtMsg);
        suggestsubmit_btnOK = (Widget_Button) findViewById(R.id.suggestsubmit_btnOK);
        if (MsgType == 1) {
            Action = "投诉";
        }
        if (MsgType == 2) {
            Action = "咨询";
        }
        if (MsgType == 3) {
            Action = "建议";
        }
        // For example, MsgType 2 gives the title "我要咨询" and the hint "请在此输入咨询内容".
        setTitle("我要" + Action);
        String hintText = "请在此输入" + Action + "内容";
        suggestsubmit_edtMsg.setHint(hintText);
        suggestsubmit_btnOK.setOnClickListener(onClickListener1);
    }

    /*
     * 提交投诉、建议、咨询
     */
    public void CMD_COACH_SUBMITFEEDBACKINFO() {
        // Builds the request from the current MsgType and the typed text. If serialising throws
        // JSONException, nothing is sent and no wait dialog appears.
        SuggestSubmitData ds = new SuggestSubmitData();
        ds.setMsgType(MsgType);
        ds.setMsg(suggestsubmit_edtMsg.getText().toString());
        String content;
        try {
            content = ds.getSuggestSubmitData();
            mylog.e("send JSON：" + content);
            showWaitDialog();
            // The ID 9488 must match the case in messageBack, which receives the reply because
            // this activity is passed as the callback.
            DataLoadTask.getInstance().loadData((short) 9488, content,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
     * 按钮点击事件响应
     */
    private View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.suggestsubmit_btnOK:
                    // The network check comes first, so no request is built while offline.
                    if (!NetworkUtil.isNetworkAvailable(SuggestSubmitActivity.this)) {
                        showPrompt("温馨提示", "请检查你的网络，稍后再试");
                    } else {
                        // Only a completely empty field is rejected; text made of spaces passes
                        // the check and is sent.
                        if ((suggestsubmit_edtMsg.getText().toString() == null)
                                || (suggestsubmit_edtMsg.getText().toString().equalsIgnoreCase(""))) {
                            showPrompt("温馨提示", Action + "不能为空！");
                        } else {
                            CMD_COACH_SUBMITFEEDBACKINFO();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Left empty because onCreate sets the title, which needs Action.
     */
    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View buttonView, Event e) {
        // Button id 0 closes the screen.
        switch (id) {
            case 0:
                this.finish();
                break;
            default:
                break;
        }
    }
}
