/*
 * Shows one group's student orders as a pull-to-refresh list fed by command 10564. The request
 * body carries the group code, order type and product type taken from the intent. The inner
 * adapter sends that request, parses replies in doReslut and renders each order's HTML summary.
 * Tapping an order opens its details for a result. A RESULT_OK from there both refreshes the list
 * and is passed on to this screen's own caller.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsListData;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一分组的学员订单（10564，分组码 param_key，订单类型 param_key_two，产品类型 param_key_three）。
 * 点击进订单详情；详情里处理过订单（RESULT_OK）则刷新，并把 RESULT_OK 交回调用页。
 */
public class OrderGrpListActivity extends BaseTeaActivity {

    /**
     * Request code used to recognise the order-details result in onActivityResult.
     */
    private final int Request_Code_Order_Details = 5;

    private OrderGrpListAdapter mAdapter;
    /**
     * Missing extras default to 0 and are still sent as 0 in the request body.
     */
    private int GroupDM, OrderType, ProType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_grp_list);
        GroupDM = getIntent().getIntExtra("param_key", 0);
        OrderType = getIntent().getIntExtra("param_key_two", 0);
        ProType = getIntent().getIntExtra("param_key_three", 0);
        CustomPullRefreshListView listView = (CustomPullRefreshListView) findViewById(R.id.lv_content);
        mAdapter = new OrderGrpListAdapter(listView);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GroupDM", GroupDM);
            jsonObject.put("OrderType", OrderType);
            jsonObject.put("ProType", ProType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hands the body and command 10564 to the adapter, whose doReslut parses the returned
        // data.
        mAdapter.loadData(jsonObject, (short) 10564);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_Code_Order_Details && resultCode == RESULT_OK) {
            // setResult comes first, so the caller learns that an order changed even if the user
            // backs out right after the refresh.
            setResult(RESULT_OK);
            mAdapter.doRefresh();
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
        }
    }

    private class OrderGrpListAdapter extends AbsPullListViewAdapter<OrdGrpDetailsData, TextView> {

        OrderGrpListAdapter(PullToRefreshListView listView) {
            super(OrderGrpListActivity.this, listView);
        }

        @Override
        public View createItemView() {
            // Inflated without a parent view. Only txt_OrderContent is looked up from the row.
            return mInflater.inflate(R.layout.activity_order_grp_list_item, null);
        }

        @Override
        public TextView setItemHolder(View convertView) {
            // The TextView itself serves as the row holder, since each row shows a single text.
            return (TextView) convertView.findViewById(R.id.txt_OrderContent);
        }

        @Override
        public void setItemViewContent(TextView holder, OrdGrpDetailsData data, int position) {
            // View is the order summary as HTML
            holder.setText(Html.fromHtml(data.View));
        }

        @Override
        public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(OrderGrpListActivity.this, OrderDetailsActivity.class);
            // The tapped row's OrdGrpDetailsData object is passed whole under param_key.
            intent.putExtra("param_key", getItem(position));
            startActivityForResult(intent, Request_Code_Order_Details);
        }

        @Override
        public void doReslut(int what, String result) {
            // OrderList and the More flag from the reply go to addListData together.
            OrdGrpDetailsListData data = JSON.parseObject(result, OrdGrpDetailsListData.class);
            addListData(data.OrderList, data.More);
        }
    }
}
