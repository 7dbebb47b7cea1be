/*
 * Shows a training product from the order flow and confirms the order with command 10578. Every
 * input comes from the intent on create: the order id, the order type, an optional product record
 * for the name, price and picture, and an optional training date. The ensure button builds a body
 * from the stored id, type and date and sends it with this activity as listener. messageBack
 * closes the wait dialog. On Code 1 it sets RESULT_OK and finishes after the prompt is dismissed;
 * any other code only shows the server message and keeps the screen open.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.FindTeacherData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认培训订单：显示订单详情带来的产品名、价格、图片和培训日期，确认后提交（10578），成功返回 RESULT_OK。
 */
public class TrainProDetailsActivity extends BaseTeaActivity implements View.OnClickListener {

    private int OrderId;
    private int OrderType;
    private String TrainDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_train_detail);
        // Both the order id and the order type default to 0 when their extras are missing, and are
        // sent as is.
        OrderId = getIntent().getIntExtra("orderId", 0);
        OrderType = getIntent().getIntExtra("param_key", 0);
        FindTeacherData findData = (FindTeacherData) getIntent().getSerializableExtra("param_key_two");
        TrainDate = getIntent().getStringExtra("param_key_three");

        TextView txtName = (TextView) findViewById(R.id.txtName);
        TextView txtPrice = (TextView) findViewById(R.id.txtPrice);
        TextView txtTime = (TextView) findViewById(R.id.txtTime);
        ImageView imgPro = (ImageView) findViewById(R.id.imgProPic);
        Button btnEnsure = (Button) findViewById(R.id.btnEnsure);
        // Without a product record, the name, price and picture keep their layout defaults.
        if (findData != null) {
            txtName.setText(findData.ProName);
            // The price is shown behind a yuan sign; for example, a ProPrice of 88 shows as "￥88".
            txtPrice.setText("￥" + findData.ProPrice);
            ImageLoaderUtil.displaySmallSizeImage(findData.CarPicUrl, imgPro);
        }
        if (TrainDate != null) {
            txtTime.setText("培训日期：" + TrainDate);
        }
        btnEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", OrderId);
            jsonObject.put("OrderType", OrderType);
            // TrainDate is left out of the body when absent rather than sent as null.
            if (TrainDate != null) {
                jsonObject.put("TrainDate", TrainDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10578, jsonObject.toString(), this);
    }

    @Override
    public void messageBack(int code, String result) {
        // The dialog is closed before the switch, so replies passed to the base class close it
        // too.
        closeWaitDialog();
        switch (code) {
            case 10578:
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
        setTitle("确认订单");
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
