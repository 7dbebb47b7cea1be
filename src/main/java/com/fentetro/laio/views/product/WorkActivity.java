/*
 * Builds a dashboard screen with a header showing the coach's name and photo, a row of four order
 * tabs that each show a count, and three text links that open product registration, product
 * management and data reports. onCreate wires the views and sends requests through Order.getCnts,
 * Member.detail (only when no coach data is cached in ConfigallTea) and DataLoadTask with code
 * 10340. Replies come back to messageBack keyed by code, which fills the tab counts, caches the
 * coach data and rebuilds the shared ConfigallTea.TypeforR slots. Tapping a tab opens
 * OrderGrpListActivity with that tab's group code. The registration link depends on the cached
 * 10340 reply and requests it again while it is absent.
 */
package com.fentetro.laio.views.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.DataReportActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.data.me.OrdGrpData;
import com.fentetro.laio.data.me.OrdGrpListData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.imageview.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkActivity extends BaseTeaActivity implements View.OnClickListener {
    private LinearLayout orderContentLl;
    private WorkTabBarView payTb;
    private WorkTabBarView trainTb;
    private WorkTabBarView commentTb;
    private WorkTabBarView refundTb;

    private TextView regTv, productManagerTv, reportTv;

    private RoundImageView headIv;
    private TextView nameTv;

    /**
     * Cleared each time the 10340 request is sent and set once a reply has been parsed, so the
     * reply to a fresh request is always taken, while a later reply with data already cached is
     * ignored.
     */
    private boolean isTypeforR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity);
        orderContentLl = (LinearLayout) findViewById(R.id.order_ll);
        regTv = (TextView) findViewById(R.id.reg_tv);
        productManagerTv = (TextView) findViewById(R.id.product_manager_tv);
        reportTv = (TextView) findViewById(R.id.report_tv);
        headIv = (RoundImageView) findViewById(R.id.head_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        // Width 0 with weight 1.0 and height -2 (wrap content) makes the four tabs split the row
        // equally whatever their label lengths; all four share this one params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1.0f);

        // Each tab uses the same icon for both states; its count is set later by messageBack from
        // the group whose GroupDM equals the code this tab sends in onClick (pay 3, train 4,
        // comment 7, refund 2).
        payTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_pay_icon, R.drawable.order_pay_icon, "待付款");
        orderContentLl.addView(payTb, lp);
        trainTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_train_icon, R.drawable.order_train_icon, "待培训");
        orderContentLl.addView(trainTb, lp);
        commentTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_comment_icon, R.drawable.order_comment_icon, "收到的评价");
        orderContentLl.addView(commentTb, lp);
        refundTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_refund_icon, R.drawable.order_refund_icon, "退款中");
        orderContentLl.addView(refundTb, lp);

        payTb.setOnClickListener(this);
        trainTb.setOnClickListener(this);
        commentTb.setOnClickListener(this);
        refundTb.setOnClickListener(this);
        regTv.setOnClickListener(this);
        productManagerTv.setOnClickListener(this);
        reportTv.setOnClickListener(this);
        Order.getCnts(this, 0);
        // With cached coach data the header is filled at once; otherwise Member.detail is called
        // and the header is filled later, when the 10017 branch of messageBack parses a reply.
        if (ConfigallTea.coachInfoData != null) {
            initHead();
        } else {
            Member.detail(this);

        }
        // Sent on every creation, so the cached ConfigallTea.teaGetRecruitAndTraining is replaced
        // by the new reply rather than reused from an earlier screen.
        Recruit_Training();
    }

    //招生培训信息接口调用
    private void Recruit_Training() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ReleaseType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared before sending so the 10340 branch of messageBack reparses the reply even while
        // older data is still cached.
        isTypeforR = false;
        // The code is passed as a short, and the reply is handled by the 10340 case of
        // messageBack.
        DataLoadTask.getInstance().loadData((short) 10340, jsonObject.toString(), this);

    }
    @Override
    protected void setTitleFunc() {
        setTitle("工作台");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {

        switch (id) {
            // Id 0 finishes the activity; any other button id is ignored.
            case 0:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // -1 means no order tab was hit: the tab branches only choose a code and share the launch
        // after the chain, while the link branches start their activities directly.
        int groupDM = -1;
        if (v == payTb) {
            groupDM = 3;
        }  else if (v == trainTb) {
            groupDM = 4;
        }  else if (v == commentTb) {
            groupDM = 7;
        } else if (v == refundTb) {
            groupDM = 2;
        } else if (v.getId() == R.id.reg_tv) {
            if (ConfigallTea.teaGetRecruitAndTraining == null) {
                // The 10340 reply has not arrived yet or the request failed, so it is requested again.
                Recruit_Training();
            } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                // An empty TypeList means there is nothing to choose, so the NoTypeContent text
                // from the parsed reply is shown in a dialog whose button only closes it.
                Utils.showDialog(WorkActivity.this, ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            } else {
                // Reached only after a 10340 reply has been parsed and lists at least one type.
                startActivity(new Intent(this, ProductRegPublishActivity.class));
            }

        } else if (v.getId() == R.id.product_manager_tv)
            startActivity(new Intent(this, ProManagerListActivity.class));
        else if (v.getId() == R.id.report_tv)
            startActivity(new Intent(this, DataReportActivity.class));
        if (groupDM != -1) {
            Intent intent = new Intent(this, OrderGrpListActivity.class);
            // The group code goes in param_key; from this screen the two other extras are always
            // 0.
            intent.putExtra("param_key", groupDM);
            intent.putExtra("param_key_two", 0);
            intent.putExtra("param_key_three", 0);
            startActivity(intent);
        }
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 10017:
                // A reply that parses to null leaves both the cache and the header as they were.
                CoachInfoData coachInfoData = JSON.parseObject(result, CoachInfoData.class);
                if (coachInfoData != null) {
                    ConfigallTea.coachInfoData = coachInfoData;
                    initHead();
                }
                break;
            case 10562:
                OrdGrpListData grpListData = JSON.parseObject(result, OrdGrpListData.class);
                if (grpListData != null) {
                    // Each group updates the tab whose code it carries and groups with other codes
                    // are skipped, so a tab with no matching group keeps its previous count.
                    if (grpListData.GroupList != null) {
                        for (int i = 0; i < grpListData.GroupList.size(); i++) {
                            OrdGrpData data = grpListData.GroupList.get(i);
                            switch (data.GroupDM) {
                                case 2:
                                    refundTb.setCnt(data.Quantity);
                                    break;
                                case 3:
                                    payTb.setCnt(data.Quantity);
                                    break;
                                case 4:
                                    trainTb.setCnt(data.Quantity);
                                    break;
                                case 7:
                                    commentTb.setCnt(data.Quantity);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            case 10340:
                // All three TypeforR slots are reset to -1 before parsing, so a type absent from
                // the new reply does not keep an old value.
                if (ConfigallTea.teaGetRecruitAndTraining == null || !isTypeforR) {
                    ConfigallTea.TypeforR[0] = -1;
                    ConfigallTea.TypeforR[1] = -1;
                    ConfigallTea.TypeforR[2] = -1;
                    isTypeforR = true;
                    ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(result, TeacherGetRecruitAndTraining.class);
                    // Each element marks at most one slot, tested in the order "0", "1", "2": an
                    // element matching both "0" and "2" sets only slot 0, and elements matching
                    // "1" and "2" leave TypeforR as -1, 1, 2.
                    for (int i = 0; i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                        if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                            ConfigallTea.TypeforR[0] = 0;
                        } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                            ConfigallTea.TypeforR[1] = 1;
                        } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("2")) {
                            ConfigallTea.TypeforR[2] = 2;
                        }


                    }

                }

                break;
            default:
                // Codes not handled here go to the base activity.
                super.messageBack(code, result);
                break;
        }
    }

    /**
     * Re-checks the cache so it can be called both from onCreate and after a 10017 reply.
     */
    private void initHead() {
        if (ConfigallTea.coachInfoData != null) {
            nameTv.setText(ConfigallTea.coachInfoData.MasterName);
            ImageLoaderUtil.displayImage(ConfigallTea.coachInfoData.MasterPicURL, headIv, R.drawable.ico_default);
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        // A failure is only shown as a short toast with the error text; nothing is retried.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
