package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.OrderGrpTransferAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpListData;
import com.fentetro.laio.model.order.Order;
import com.fentetro.sdk.widget.base.Event;

/**
 * Shows order groups for reporting, reusing the group-list layout and OrderGrpTransferAdapter.
 * init binds an empty OrdGrpListData to the adapter and calls Order.getReportCnts with this
 * activity and 1; replies with code 10562 are appended to the shared list, while other codes go to
 * the base class. Tapping a row opens FinishedReportOrderActivity for a result, and a RESULT_OK
 * return for request 20 clears the list and calls Order.getReportCnts again, so the rows are
 * rebuilt from a fresh reply.
 */
public class OrderReportActivity extends BaseTeaActivity{

    private ListView listView;

    private OrderGrpTransferAdapter orderGrpTransferAdapter;
    /**
     * The same request code is used for every row tap; onActivityResult checks it to decide when
     * to reload.
     */
    private final int Request_Code_Receive_Order = 20;
    private OrdGrpListData data;

    private RelativeLayout rl_wait_pay,rl_finished;
    private TextView tv_wait_pay_count,tv_finished_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordergrptransferactivity);
        init();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listview_ordergrp);
        data = new OrdGrpListData();

        orderGrpTransferAdapter = new OrderGrpTransferAdapter(this, data);
        listView.setAdapter(orderGrpTransferAdapter);
        // Passes this activity, whose messageBack appends replies with code 10562 to data.
        Order.getReportCnts(this,1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(OrderReportActivity.this, FinishedReportOrderActivity.class);
                intent.putExtra("param_key", data.GroupList.get(position).GroupDM);
                // Besides GroupDM, the display name for that group is looked up from the adapter
                // and passed under param_key_two.
                intent.putExtra("param_key_two", orderGrpTransferAdapter.getGroupName(data.GroupList.get(position).GroupDM));
                startActivityForResult(intent, Request_Code_Receive_Order);
            }
        });
    }



    @Override
    public void messageBack(int code, int lenght, int tcplenght) {
        super.messageBack(code, lenght, tcplenght);
    }

    @Override
    public void messageBack(int code, String result) {
        // Unlike the transfer screen, super.messageBack runs only for codes other than 10562, so
        // base handling is skipped for the group list reply.
        switch (code) {
            case 10562:
                // A null parse result or a null GroupList leaves the rows as they are; otherwise
                // each group is appended in reply order.
                OrdGrpListData mdata = JSON.parseObject(result, OrdGrpListData.class);
                if (mdata != null && mdata.GroupList != null) {
                    for (int i = 0; i < mdata.GroupList.size(); i++) {
                        data.GroupList.add(mdata.GroupList.get(i));
                    }
                    orderGrpTransferAdapter.notifyDataSetChanged();
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("上报订单");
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
            default:
                break;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns skip the reload, and the base class still receives every
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            //操作成功，刷新列表
                case Request_Code_Receive_Order:
                    // Cleared before requesting again, because the reply handler only appends. The
                    // adapter is notified so the list stays empty until the reply
                    // arrives.
                    this.data.GroupList.clear();
                    orderGrpTransferAdapter.notifyDataSetChanged();
                    Order.getReportCnts(this,1);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
