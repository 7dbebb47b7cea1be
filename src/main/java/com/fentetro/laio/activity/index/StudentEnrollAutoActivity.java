/*
 * Shows the list of completed enrollment orders. onCreate binds the pull-refresh list and a hidden
 * empty-text view, wires a StudentEnrollListAdapter to the list and calls CMD_getData at once.
 * CMD_getData packs the public filter fields into a JSON query and hands it to the adapter, which
 * does the loading. The same query is sent again whenever a started screen returns RESULT_OK, so
 * the list refreshes after a change made elsewhere.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.StudentEnrollListAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

/**
 * 招生列表
 */
public class StudentEnrollAutoActivity extends BaseTeaActivity {
    private CustomPullRefreshListView lv_content;
    private TextView tv_empty;
    private StudentEnrollListAdapter mAdapter;

    private boolean isChange = false;

    /**
     * These filters are public and are read on each CMD_getData call, so a changed value takes
     * effect on the next load.
     */
    public int GroupDM = 8;
    public int OrderType = 1;
    public int ProType = -1;
    public int RegDPStuOrder = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stu_enroll_auto);
        lv_content = (CustomPullRefreshListView) findViewById(R.id.lv_content);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);
        mAdapter = new StudentEnrollListAdapter(this, lv_content);
        // The handler is bound to the looper of the thread running onCreate, so the adapter's
        // messages are handled there; any message only raises isChange.
        mAdapter.setChangerHandle(new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                isChange = true;
            }
        });
        CMD_getData();
    }

    public void CMD_getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GroupDM", GroupDM);
            jsonObject.put("OrderType", OrderType);
            // UpOrgUUID is left out of the query entirely, not sent as null, when there is no auth
            // data or its Code is anything other than 1.
            if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1)
                jsonObject.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
            jsonObject.put("ProType", ProType);
            jsonObject.put("RegDPStuOrder", RegDPStuOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jsonObject, (short) 10564);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("已完成报名订单录入");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int aId, View aView, Event aEvent) {
        // Id 0 closes the screen with RESULT_CANCELED; other ids are ignored.
        switch (aId) {
            case 0:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled child screen leaves the list as it was.
        if (resultCode == RESULT_OK) {
            CMD_getData();
        }
    }
}
