/*
 * Collects a feedback text, checks the network and a length of 10 to 500 characters, then sends it
 * as action 5456 through the shared DataLoadTask, together with the app version and device
 * details. The reply comes back into messageBack under the same action number. There the wait
 * dialog opened before sending is closed and the server's message is shown. On success, confirming
 * that dialog opens the feedback list screen and finishes this one. Touching the screen outside
 * views that consume the touch hides the soft keyboard.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.FanKuiSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交意见反馈的详情
 */
public class FanKuiSubmitActivity extends BaseTeaActivity {
    /**
     * Obtained in onCreate and used only by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager imm;

    EditText suggestsubmit_edtMsg;

    Widget_Button suggestsubmit_btnOK;

    String Action;

    int MsgType;

    @Override
    protected void setTitleFunc() {
        setTitle("软件意见反馈");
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

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.suggestsubmit_btnOK:
                    // Checks run in order: network, then emptiness, then length. The first failing
                    // check is the only prompt shown, and nothing is sent.
                    if (!NetworkUtil.isNetworkAvailable(FanKuiSubmitActivity.this)) {
                        showPrompt("温馨提示", "请检查你的网络，稍后再试");
                    } else {
                        // 判断意见是否为空
                        if (suggestsubmit_edtMsg.getText().toString() == null
                                || suggestsubmit_edtMsg.getText().toString().equalsIgnoreCase("")) {
                            showPrompt("温馨提示", "不能为空！");
                        } else {
                            // Bounds are inclusive and counted on the text as typed, spaces
                            // included. For example, 10 characters is sent, while 9 or 501 brings
                            // up the same prompt.
                            if (suggestsubmit_edtMsg.getText().toString().length() >= 10
                                    && suggestsubmit_edtMsg.getText().toString().length() <= 500) {
                                CMD_RJGSJH_SEND();
                            } else {
                                showPrompt("温馨提示", "意见和建议不能少于10字，不能超过500字");
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void messageBack(int action, String msg) {
        switch (action) {
            // 5456 is the action number CMD_RJGSJH_SEND sends with, so this branch handles the
            // reply to a submission and closes the wait dialog that call opened.
            case 5456:
                closeWaitDialog();
                try {
                    JSONObject js = new JSONObject(msg);
                    FanKuiSubmitData data = FanKuiSubmitData.initData(js);
                    // A null parse result and a JSON error both end in the same generic failure
                    // prompt.
                    if (data == null) {
                        showPrompt("温馨提示", "提交失败");
                    } else {
                        // Code 1 means accepted: the dialog's button opens the feedback list and
                        // finishes this screen, removing it from the back stack. Any other code
                        // shows the server's content text and keeps the form open for editing.
                        if (data.getCode() == 1) {
                            showPrompt("温馨提示", data.getMsgContent(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent(FanKuiSubmitActivity.this, FeekbackActivity.class);
                                    startActivity(new Intent(intent));
                                    finish();
                                }
                            });
                        } else {
                            showPrompt("温馨提示", data.getContent());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showPrompt("温馨提示", "提交失败");
                }
                break;
            default:
                super.messageBack(action, msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_submit);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        suggestsubmit_edtMsg = (EditText) findViewById(R.id.suggestsubmit_edtMsg);
        String layoutMyVerifyText = "意见和建议不能少于10字，不能超过500字";
        suggestsubmit_edtMsg.setHint(layoutMyVerifyText);

        suggestsubmit_btnOK = (Widget_Button) findViewById(R.id.suggestsubmit_btnOK);
        suggestsubmit_btnOK.setOnClickListener(onClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on, and only when some view holds focus with a window token.
        // The event is always passed on to the base class afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 软件鼓励和反馈
     */
    private void CMD_RJGSJH_SEND() {
        // Builds the submission from the app version code, the Android release, manufacturer and
        // model, and the trimmed text. It serializes it, then shows a wait dialog and sends it as
        // action 5456.
        String content = null;
        FanKuiSubmitData data = new FanKuiSubmitData();

        // The Android release string is also stored in the shared ConfigallTea.SystemVersion
        // field, where other code can read it.
        ConfigallTea.SystemVersion = Build.VERSION.RELEASE;

        data.setSoftVersion(Func.getVersionCode(this));
        data.setSystemType("1");
        data.setSystemVersion(ConfigallTea.SystemVersion);
        data.setPhoneManufacturers(Build.MANUFACTURER);
        data.setPhoneModel(Build.MODEL);
        data.setObjectType(1);
        data.setContent(suggestsubmit_edtMsg.getText().toString().trim());
        try {
            content = data.getFanKuiSubmitData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showWaitDialog();
        DataLoadTask.getInstance().loadData(Short.valueOf((short) 5456), content, FanKuiSubmitActivity.this);
    }

}
