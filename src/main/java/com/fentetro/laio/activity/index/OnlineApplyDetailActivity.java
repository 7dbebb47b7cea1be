/*
 * Shows the refund detail for one enrolment record and lets the user request the refund. The
 * launching intent supplies RegfeeId, BuyerName, Status and ApplyForStatus. init binds the views,
 * sets the state labels from Status, wires the submit button and sends request 10599 with
 * RegfeeId. Its reply arrives in messageBack, which fills in the amounts and decides whether the
 * button shows. Pressing the button sends request 10600 with the same RegfeeId. On a reply Code of
 * 1 it hides the button, reloads the list screen through OnlineApplyListActivity's static
 * loadData, and closes this screen once the dialog is dismissed.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.OnlineApplyDetailData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineApplyDetailActivity extends BaseTeaActivity {

    public TextView tv_lastmoney, tv_state, tv_name, tv_apply, tv_firstpay, tv_already, tv_balance, tv_state_final;
    private int RegfeeId;//ID
    private String BuyerName;//学员姓名
    public Button btn_submit;
    private int Status;//状态
    private int ApplyForStatus;//申请退款状态
    /**
     * Filled only when the 10599 reply arrives and stays null until then.
     */
    private OnlineApplyDetailData onlineApplyDetailData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        this.setContentView(R.layout.onlineaplydetail);
        Intent intent = getIntent();
        // Missing extras default to 0 for the ints and null for BuyerName; a Status outside 0..2
        // leaves both state labels with their layout text.
        RegfeeId = intent.getIntExtra("RegfeeId", 0);
        BuyerName = intent.getStringExtra("BuyerName");
        Status = intent.getIntExtra("Status", 0);
        ApplyForStatus = intent.getIntExtra("ApplyForStatus", 0);
        init();
    }

    public void init() {
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state_final = (TextView) findViewById(R.id.tv_state_final);
        // Both labels come only from the Status extra, not from the server reply, and tv_state can
        // be overwritten later by the detail reply or the refund request.
        if (Status == 0) {
            tv_state.setText("培训中");
            tv_state_final.setText("待返尾款");
        } else if (Status == 1) {
            tv_state.setText("可返款");
            tv_state_final.setText("可返尾款");
        } else if (Status == 2) {
            tv_state.setText("已返款");
            tv_state_final.setText("已返尾款");
        }
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_firstpay = (TextView) findViewById(R.id.tv_firstpay);
        tv_already = (TextView) findViewById(R.id.tv_already);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_lastmoney = (TextView) findViewById(R.id.tv_lastmoney);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Made focusable again only in messageBack once the 10599 detail reply has been handled.
        btn_submit.setFocusable(false);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Loading.show(OnlineApplyDetailActivity.this);
                try {
                    // The label switches to the in-progress text before any reply; the reply
                    // handler sets it again on success or puts back the refundable text on
                    // failure.
                    tv_state.setText("返款中");
                    JSONObject jo = new JSONObject();
                    jo.put("RegfeeId", RegfeeId);
                    DataLoadTask.getInstance().loadData(
                            (short) 10600,
                            jo.toString(), new IResponseListener() {
                                @Override
                                public void messageBackFailed(int errorCode,
                                                              String error) {
                                    // On a transport failure the overlay is closed and the error
                                    // shown, but tv_state keeps the text set when the button was
                                    // pressed.
                                    Loading.close();
                                    Utils.showDialog(OnlineApplyDetailActivity.this,
                                            error, null);
                                }

                                // The length-based callback does nothing; only the string reply is
                                // handled.
                                @Override
                                public void messageBack(int code, int lenght,
                                                        int tcplenght) {

                                }

                                @Override
                                public void messageBack(int code, String result) {
                                    Loading.close();
                                    // Replies for other codes are ignored here, although the
                                    // loading overlay has already been closed.
                                    if (code == (short) 10600) {
                                        // These defaults stay when the reply isn't valid JSON or
                                        // lacks a key, so a missing Code counts as failure and an
                                        // empty Content is shown in the dialog.
                                        int Code = 0;
                                        String Content = "";
                                        try {
                                            JSONObject jo = new JSONObject(result);
                                            if (jo.has("Code")) {
                                                Code = jo.getInt("Code");
                                            }
                                            if (jo.has("Content")) {
                                                Content = jo.getString("Content");
                                            }
                                        } catch (JSONException e) {
                                        }
                                        if (Code == 1){
                                            btn_submit.setVisibility(View.GONE);
                                            tv_state.setText("返款中");
                                            // Refreshes the list through its static adapter, which
                                            // relies on OnlineApplyListActivity.init having run
                                            // earlier in this process.
                                            OnlineApplyListActivity.loadData();
                                            Utils.showDialog(OnlineApplyDetailActivity.this, Content, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The screen closes only after the user dismisses
                                                    // the success dialog.
                                                    finish();
                                                }
                                            });
                                        }else{
                                            tv_state.setText("可返款");
                                            Utils.showDialog(OnlineApplyDetailActivity.this, Content, null);
                                        }

                                    }

                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Sent once from init with this activity as the listener, so the reply lands in the
        // messageBack override below.
        JSONObject jo = new JSONObject();
        try {
            jo.put("RegfeeId", RegfeeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 10599, jo.toString(), this);
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case (short) 10599:
                onlineApplyDetailData = JSON.parseObject(result, OnlineApplyDetailData.class);
                btn_submit.setFocusable(true);
                tv_name.setText(BuyerName);
                if (onlineApplyDetailData.RegType == 0) {
                    tv_apply.setText("一人一车一费制");
                } else if (onlineApplyDetailData.RegType == 1) {
                    tv_apply.setText("一人一车先学后付");
                } else if (onlineApplyDetailData.RegType == 2) {
                    tv_apply.setText("多人一车一费制");
                }
                // Amounts are shown in their plain string form by concatenating with an empty
                // string.
                tv_firstpay.setText(onlineApplyDetailData.RegFee + "");
                tv_already.setText(onlineApplyDetailData.TrainFee + "");
                tv_balance.setText(onlineApplyDetailData.TrainBalance + "");
                tv_lastmoney.setText(onlineApplyDetailData.FinalFee + "");
                // The button shows only for a refundable record with no pending application; for
                // example Status 1 with ApplyForStatus 0 shows it, while Status 1 with
                // ApplyForStatus 1 hides it and the next check sets the in-progress label.
                if (Status == 1 && ApplyForStatus != 1) {
                    btn_submit.setVisibility(View.VISIBLE);
                } else {
                    btn_submit.setVisibility(View.GONE);
                }
                if (Status == 1 && ApplyForStatus == 1) {
                    tv_state.setText("返款中");
                }
                break;
            default:
                // Any code other than 10599 goes to the base activity's handling.
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        this.setTitle("返款详情");

    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                OnlineApplyDetailActivity.this.finish();
                break;
        }
    }
}
