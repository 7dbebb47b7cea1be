/*
 * Builds the detail request once in onCreate and leaves loading and paging to
 * EnrollmentDetailListAdapter over the pull-refresh list; the title bar has only a back button.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请返款明细：一名介绍人（StuUUID）带来的报名订单，与统计页同一命令 8743，ObjectType 2 取明细列表。
 */
public class EnrollDetailListActivity extends BaseTeaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enrollstaticslist);
        CustomPullRefreshListView listView = (CustomPullRefreshListView) findViewById(R.id.cprListView_enrollDetail);
        EnrollmentDetailListAdapter adapter = new EnrollmentDetailListAdapter(this, listView);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ObjectType", 2);
            // Without a StuUUID extra, getStringExtra returns null and JSONObject.put with null
            // removes the key, so the request carries ObjectType only.
            jsonObject.put("StuUUID", getIntent().getStringExtra("StuUUID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.loadData(jsonObject, (short) 8743);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("奖励明细");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // A clone of the shared Config.abBack is added, so this screen's button is its own copy.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 closes the screen; any other id is ignored.
            case 0:
                finish();
                break;
        }
    }
}
