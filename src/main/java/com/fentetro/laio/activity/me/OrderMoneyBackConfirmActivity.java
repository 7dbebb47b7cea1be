/*
 * Lets the coach settle a student's refund request for the order id passed as param_key. On open
 * it sends two reads with the same body: 10553 for the refund amount and 10552 for the application
 * record. Either button then sends 10550 with an Agree flag. All replies arrive in messageBack by
 * command. A successful decision returns RESULT_OK once the user dismisses the prompt.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.myorder.MyOrdMoneyBackInfoData;
import com.fentetro.laio.views.myorder.OrdMoneyBackApplyRecordData;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款处理：显示学员的退款金额（10553）与申请记录（10552），教练同意或拒绝（10550）；
 * 处理成功返回 RESULT_OK，订单详情据此刷新。
 */
public class OrderMoneyBackConfirmActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when the caller passes no param_key, and every request body carries it.
     */
    private int OrderId;
    private TextView mTxtAmount, mTxtRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_money_back_confirm);
        OrderId = getIntent().getIntExtra("param_key", 0);
        mTxtAmount = (TextView) findViewById(R.id.txtBackAmount);
        mTxtRecord = (TextView) findViewById(R.id.txtBackRecord);
        Button btnAgree = (Button) findViewById(R.id.btnAgree);
        Button btnRefuse = (Button) findViewById(R.id.btnRefuse);
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        String body = orderBody(-1);
        // One wait dialog covers both reads. Every reply closes it, so it disappears as soon as
        // the first of the two answers arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10553, body, this);
        DataLoadTask.getInstance().loadData((short) 10552, body, this);
    }

    /**
     * agree < 0 leaves Agree out, for the two reads.
     */
    private String orderBody(int agree) {
        // For example, OrderId 42 with agree 1 gives {"OrderId":42,"Agree":1}, while agree -1
        // gives only {"OrderId":42}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", OrderId);
            if (agree >= 0) {
                jsonObject.put("Agree", agree);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        showWaitDialog();
        // Only the agree button sends 1. The refuse button, or any other view using this listener,
        // sends 0.
        DataLoadTask.getInstance().loadData((short) 10550,
                orderBody(v.getId() == R.id.btnAgree ? 1 : 0), this);
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 10553:
                MyOrdMoneyBackInfoData info = JSON.parseObject(result, MyOrdMoneyBackInfoData.class);
                // Amount is concatenated as text after the currency sign.
                mTxtAmount.setText("退款金额：￥" + info.Amount);
                break;
            case 10552:
                OrdMoneyBackApplyRecordData record = JSON.parseObject(result, OrdMoneyBackApplyRecordData.class);
                // The record is HTML. A null Content leaves the label as laid out.
                if (record.Content != null) {
                    mTxtRecord.setText(Html.fromHtml(record.Content));
                }
                break;
            case 10550:
                BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
                // Code 1 is success. Otherwise the server's message is shown and the screen stays
                // open for another choice.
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
        setTitle("退款处理");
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
