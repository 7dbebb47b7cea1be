/*
 * Lists order groups and opens one of them: init builds an empty OrdGrpListData, binds it to the
 * adapter and sends request 10562 with a JSON body whose Model is 1. messageBack appends each
 * group from the parsed reply to that same shared list and notifies the adapter, so the list view
 * and the click handler read one list. Clicking a row starts OrderGrpListActivity for a result
 * with request code 20, passing the clicked group's GroupDM under param_key.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.adapter.OrderGrpTransferAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

public class OrderGrpTransferActivity extends BaseTeaActivity {
    private ListView listView;
    private OrderGrpTransferAdapter orderGrpTransferAdapter;
    private final int Request_Code_Receive_Order = 20;
    /**
     * Shared by the adapter and the click listener; replies only append to its GroupList, so a
     * second reply would add rows after the first.
     */
    private OrdGrpListData data;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.ordergrptransferactivity);
        init();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listview_ordergrp);
        data = new OrdGrpListData();
        orderGrpTransferAdapter = new OrderGrpTransferAdapter(this, data);
        listView.setAdapter(orderGrpTransferAdapter);
        loaddata();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(OrderGrpTransferActivity.this, OrderGrpListActivity.class);
                // The row position is used as an index into data.GroupList, the same list the
                // adapter was built with.
                intent.putExtra("param_key", data.GroupList.get(position).GroupDM);
                startActivityForResult(intent, Request_Code_Receive_Order);
            }
        });
    }

    private void loaddata() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("Model", 1);
            // If building the body throws, the exception is caught and the request is not sent.
            DataLoadTask.getInstance().loadData((short) 10562, jo.toString(), this);
        } catch (Exception e) {
        }

    }

    @Override
    public void messageBack(int code, String result) {
        super.messageBack(code, result);
        switch (code) {
            case 10562:
                // fastjson maps the reply onto OrdGrpListData; a null result or a missing
                // GroupList leaves the list and the adapter untouched.
                OrdGrpListData mdata = JSON.parseObject(result, OrdGrpListData.class);
                if (mdata != null && mdata.GroupList != null) {
                    for (int i = 0; i < mdata.GroupList.size(); i++) {
                        data.GroupList.add(mdata.GroupList.get(i));
                    }
                    orderGrpTransferAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员订单");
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


}
