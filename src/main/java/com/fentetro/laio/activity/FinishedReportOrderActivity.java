/*
 * Completed report-order list: the group code and the title come from intent extras, and the list
 * adapter sends request 10564 with a JSON filter. The filter holds GroupDM, OrderType 30 and
 * ProType 0, plus UpOrgUUID when authorization data is cached. When a child screen started with
 * REQUEST_ITEM_CODE returns OK, the list is cleared and reloaded. Both back paths return RESULT_OK
 * to the caller.
 */
package com.fentetro.laio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.ReportOrderListAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

/**
 * 报名推广-已完成列表
 */
public class FinishedReportOrderActivity extends BaseTeaActivity {
    private CustomPullRefreshListView lv_content;
    private TextView tv_empty;
    private ReportOrderListAdapter mAdapter;
    /**
     * The default of 8 is overwritten in onCreate. A missing "param_key" extra turns it into -1,
     * which is then sent as the group code.
     */
    public int GroupDM = 8;
    public int OrderType = 30;
    public int ProType = 0;
    public static final int REQUEST_ITEM_CODE = 22;
    private String title = "已完成列表";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_report_list);

        GroupDM = getIntent().getIntExtra("param_key", -1);
        title = getIntent().getStringExtra("param_key_two") + "列表";
        lv_content = (CustomPullRefreshListView) findViewById(R.id.lv_content);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The empty-state view starts hidden, and nothing in this class shows it again.
        tv_empty.setVisibility(View.GONE);
        mAdapter = new ReportOrderListAdapter(this, lv_content);
        lv_content.setAdapter(mAdapter);
        CMD_getData();
        // This replaces the fixed title from setTitleFunc with the one built from the intent. For
        // example, an extra of "X" gives "X" followed by the list suffix.
        setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ITEM_CODE:
                    // Clearing first keeps the reload from showing old rows alongside the new
                    // ones.
                    mAdapter.clearDataList();
                    CMD_getData();
                    break;
            }
        }
    }

    public void CMD_getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GroupDM", GroupDM);
            jsonObject.put("OrderType", OrderType);
            jsonObject.put("ProType", ProType);
            // When no authorization data is cached, UpOrgUUID is left out of the filter rather
            // than sent empty.
            if (ConfigallTea.dpAuthData != null)
                jsonObject.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jsonObject, (short) 10564);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("已完成列表");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int type, View v, Event e) {
        switch (type) {
            case 0:
                // RESULT_OK is returned even though nothing here tracks a change, so the caller
                // can refresh on every exit.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back path sets the same OK result before finishing, matching the action-bar
        // back button.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
