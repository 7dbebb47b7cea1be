/*
 * Shows one product's name, description and sale status and lets the user take it off sale. The
 * product passed under "param_key" supplies ProType and Id for request 10514. Its reply becomes
 * mDetailsData, which updateView renders and which the protocol and drop actions need before they
 * do anything. Action-bar button 2 sends request 10515. When the server allows the drop, the
 * status is set to -1 locally, the view is refreshed and isChange is recorded, so doResult reports
 * RESULT_OK to the caller. The three protocol buttons store ProtocolType and open a protocol
 * screen chosen by ProType.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.ProManagerData;
import com.fentetro.laio.data.index.ProManagerDropData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述     产品管理明细页面
 */
public class ProManagerDetailsActivity extends BaseTeaActivity implements View.OnClickListener {
    private TextView mTxtName; // 产品名称
    private TextView mTxtStatus; // 状态( -2:已过期1:销售中 2:待付款3:已售出 -1:已下架)
    private TextView mTxtIntro; // 产品描述
    ImageTextButton downBtn; // 下架按钮

    private Widget_Multi_Text_Button mWmtBtn_Stu_Guarantee; // 学车保证

    /**
     * Only its ProType and Id are used, to build the detail request; if the extra is missing
     * nothing is loaded and the protocol and drop actions do nothing.
     */
    private ProManagerData mlistData; // 上一个页面的数据

    /**
     * Becomes the source for all display and actions once the 10514 reply parses to a non-null
     * object.
     */
    private ProManagerData mDetailsData; // 服务器返回的数据

    /**
     * Set only after a confirmed drop and read by doResult.
     */
    private boolean isChange = false; // 判断数据是否更改
    private int ProtocolType = 0; // 0:驾考服务标准、报名须知 1:退款规则 2:学车保证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manager_details);
        mlistData = (ProManagerData) getIntent().getSerializableExtra(
                "param_key");

        initView();
    }

    public void initView() {
        mTxtName = (TextView) findViewById(R.id.txt_Name);
        mTxtStatus = (TextView) findViewById(R.id.txt_Status);
        mTxtIntro = (TextView) findViewById(R.id.txt_Intro);

        findViewById(R.id.wmtBtn_Server_Standard).setOnClickListener(this);
        findViewById(R.id.wmtBtn_Back_Rule).setOnClickListener(this);

        mWmtBtn_Stu_Guarantee = (Widget_Multi_Text_Button) findViewById(R.id.wmtBtn_Stu_Guarantee);
        mWmtBtn_Stu_Guarantee.setOnClickListener(this);

        getProductDetails();
    }


    /**
     * 获取产品明细
     */
    public void getProductDetails() {
        if (mlistData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ProType", mlistData.getProType()); // 产品业务类型( 0:训练场业务1:快教业务)
                jsonObject.put("ProId", mlistData.getId()); // id
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            // Only messageBack is overridden here; the other callbacks keep ResponseListener's own
            // behaviour.
            DataLoadTask.getInstance().loadData((short) 10514,
                    jsonObject.toString(), new ResponseListener() {
                        @Override
                        public void messageBack(int code, String result) {
                            closeWaitDialog();
                            mDetailsData = JSON.parseObject(result,
                                    ProManagerData.class);
                            // updateView runs only when parsing yields an object, so otherwise the
                            // views keep their layout contents.
                            if (mDetailsData != null) {
                                updateView();
                            }
                        }
                    });
        }
    }

    /**
     * 更新控件
     */
    public void updateView() {
        if (mDetailsData != null) {
            // The views are looked up again on each call, returning the same views that initView
            // bound.
            mTxtName = (TextView) findViewById(R.id.txt_Name);
            mTxtStatus = (TextView) findViewById(R.id.txt_Status);
            mTxtIntro = (TextView) findViewById(R.id.txt_Intro);

            mTxtName.setText(mDetailsData.getName()); // 产品名称
            // Intro is rendered as HTML, so markup in it is formatted rather than shown as text.
            mTxtIntro.setText(Html.fromHtml(mDetailsData.getIntro())); // 产品描述

            // 产品业务类型( 0:训练场业务1:快教业务)
            if (mDetailsData.getProType() == 0) {
                // The guarantee button is shown only for ProType 0 and hidden for 1; any other
                // value leaves its visibility unchanged.
                mWmtBtn_Stu_Guarantee.setVisibility(View.VISIBLE);
            } else if (mDetailsData.getProType() == 1) {
                mWmtBtn_Stu_Guarantee.setVisibility(View.GONE);
            }

            // Reset to visible on every render and hidden again below only for status -1, so after
            // a confirmed drop the button disappears.
            downBtn.setVisibility(View.VISIBLE);

            // A status code not listed below leaves the label empty.
            String status = "";
            // 状态( -2:已过期1:销售中 2:待付款3:已售出 -1:已下架)
            switch (mDetailsData.getStatus()) {
                case -2:
                    status = "已过期";
                    break;
                case -1:
                    status = "已下架";
                    downBtn.setVisibility(View.GONE);
                    break;
                case 1:
                    status = "销售中";
                    break;
                case 2:
                    status = "待付款";
                    break;
                case 3:
                    status = "已售出";
                    break;
            }
            mTxtStatus.setText(status);
        }
    }

    /**
     * 产品下架
     */
    public void productDrop() {
        if (mDetailsData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ProType", mDetailsData.getProType()); // 产品业务类型( 0:训练场业务1:快教业务)
                jsonObject.put("ProId", mDetailsData.getId()); // id
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DataLoadTask.getInstance().loadData((short) 10515,
                    jsonObject.toString(), new ResponseListener() {
                        @Override
                        public void messageBack(int code, String result) {
                            ProManagerDropData dropData = JSON.parseObject(
                                    result,
                                    new TypeReference<ProManagerDropData>() {
                                    });
                            // Code 0 means the server refused. Any other code means it allowed the
                            // drop, and the local status changes only when the prompt's click
                            // listener fires.
                            if (dropData.getCode() == 0) {
                                // 不允许下架
                                showPrompt(dropData.getContent());
                            } else {
                                // 允许下架
                                showPrompt(dropData.getContent(),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The local copy is marked off-sale instead of being
                                                // reloaded, so updateView shows the off-sale text
                                                // and hides downBtn.
                                                mDetailsData.setStatus(-1);
                                                updateView();
                                                isChange = true;
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * 判断数据是否更改并返回上一界面
     */
    public void doResult() {
        if (isChange) {
            setResult(RESULT_OK);
        } else {
            // 0 is the value of RESULT_CANCELED.
            setResult(0);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wmtBtn_Server_Standard: // 驾考服务标准
                if (mDetailsData != null) {
                    // Each button sets ProtocolType just before viewProtocol, which passes it on
                    // to the protocol screen.
                    ProtocolType = 0;
                    viewProtocol();
                }
                break;
            case R.id.wmtBtn_Back_Rule: // 退款规则
                if (mDetailsData != null) {
                    ProtocolType = 1;
                    viewProtocol();
                }
                break;
            case R.id.wmtBtn_Stu_Guarantee: // 学车保证
                if (mDetailsData != null) {
                    ProtocolType = 2;
                    viewProtocol();
                }
                break;
        }
    }

    /**
     * 查看产品协议
     */
    public void viewProtocol() { // 产品业务类型( 0:训练场业务1:快教业务)
        if (mDetailsData != null) {
            // ProType 0 opens EnrollProProtocolActivity and 1 opens TrainProProtocolActivity with
            // the same extras plus ClassType; any other ProType opens nothing.
            if (mDetailsData.getProType() == 0) { // 查看训练场协议
                Intent intent = new Intent(this,
                        EnrollProProtocolActivity.class);
                intent.putExtra("ReqType", 1);
                intent.putExtra("ProtocolType", ProtocolType);
                intent.putExtra("Type", 0);
                intent.putExtra("Id", mDetailsData.getId());
                startActivity(intent);

            } else if (mDetailsData.getProType() == 1) { // 查看快教协议
                Intent intent = new Intent(this,
                        TrainProProtocolActivity.class);
                intent.putExtra("ReqType", 1);
                intent.putExtra("ProtocolType", ProtocolType);
                intent.putExtra("Type", 0);
                intent.putExtra("Id", mDetailsData.getId());
                intent.putExtra("ClassType", mDetailsData.getId());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("产品明细");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Built with 2 as its second argument, matching case 2 in actionBarButtonCallBack; the
        // field is also used by updateView to show or hide it.
        addRightButton(downBtn = new ImageTextButton(this,
                2, "下架", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:// 返回
                // Back goes through doResult so the caller learns whether the product was dropped.
                doResult();
                break;
            // The drop request does nothing until the detail reply has filled mDetailsData.
            case 2:
                productDrop();
                break;
        }
    }
}
