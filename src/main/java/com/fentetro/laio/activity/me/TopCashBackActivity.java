/*
 * Lists refund application categories. On create it sends message 10597 with no body. messageBack
 * parses the reply with fastjson into OnlineApplyClassifyData and passes its GroupList through
 * setList to the adapter. Tapping a row opens OnlineApplyListActivity with that row's Status. When
 * no category has a Total of 1 or more, the list is emptied so the empty view with a tip image and
 * text shows instead.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.OnlineApplyListActivity;
import com.fentetro.laio.adapter.OnlineApplyClassifyAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.OnlineApplyClassifyData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

public class TopCashBackActivity extends BaseTeaActivity implements View.OnClickListener {
    private ListView mLvClassStu;
    private OnlineApplyClassifyAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState, boolean persistentState) {
        // Passes true as the persistent-state flag to the base activity's two-argument onCreate.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.onlinapply);
        mLvClassStu = (ListView) findViewById(R.id.list_Student);
        LinearLayout view = (LinearLayout) findViewById(R.id.llay_empty);

        mAdapter = new OnlineApplyClassifyAdapter(this);
        mLvClassStu.setAdapter(mAdapter);

        mLvClassStu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(TopCashBackActivity.this, OnlineApplyListActivity.class);
                // Status is read from the adapter row at the tapped position, so it tracks
                // whatever list setList last supplied.
                intent.putExtra("Status", mAdapter.getItem(position).Status);
                startActivity(intent);
            }
        });

        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_Empty_data);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_Empty_data);

        imgEmpty.setImageResource(R.drawable.icon_add_stu_tip);
        tvEmpty.setText(R.string.no_one_can_topcashback);

        // The ListView shows llay_empty whenever the adapter has no rows, including after setList
        // clears the list.
        mLvClassStu.setEmptyView(view);

        getTopCashBackList();
    }

    private void getTopCashBackList() {
        // The loading indicator stays up until messageBack receives 10597.
        Loading.show(this);
        // Clearing first means old rows are not shown while the new request is pending.
        mAdapter.clearList();

        DataLoadTask.getInstance().loadData((short) 10597, null, this);
    }

    /**
     * Counts categories with Total below 1 and empties the list if every one qualifies. For
     * example, totals [0, 0] give a count of 2 ≥ 2 and the list is cleared, while [0, 3] is kept.
     * An empty list also clears, and that has no effect. A null list is handed to the adapter as
     * is.
     */
    private void setList(List<OnlineApplyClassifyData.Info> list) {
        if (list != null) {
            int no1Count = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).Total < 1) {
                    no1Count++;
                }
            }
            if (no1Count >= list.size()) {
                list.clear();
            }
        }
        mAdapter.setList(list);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void messageBack(int messageId, String jsonData) {
        switch (messageId) {
            case 10597:
                // Loading closes before parsing, so a bad reply does not leave it on screen.
                Loading.close();
                try {
                    // Any parse failure, including a null result that makes reading GroupList
                    // throw, is caught and printed. The adapter then keeps the list it was given
                    // before, which was cleared when the request was sent.
                    OnlineApplyClassifyData data = JSON.parseObject(jsonData, OnlineApplyClassifyData.class);
                    setList(data.GroupList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                super.messageBack(messageId, jsonData);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("返款申请");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View buttonView, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

}
