/*
 * Lists enrolment records filtered by the Status extra, titling the screen to match, and loads
 * them through OnlineApplyListAdapter with request 10598. The adapter and Status are static, so
 * the static loadData can be called from OnlineApplyDetailActivity to refresh whichever list
 * instance last ran init.
 */
package com.fentetro.laio.activity.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.OnlineApplyListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineApplyListActivity extends BaseTeaActivity {
    private CustomPullRefreshListView pullListView;
    /**
     * Static so the static loadData can reach it from other screens; each init replaces it with
     * the newest instance's adapter.
     */
    private static OnlineApplyListAdapter mAdapter;
    /**
     * Overwritten by every onCreate, so loadData filters by the status of the most recently opened
     * list.
     */
    public static int Status;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        this.setContentView(R.layout.onlineapply_list);
        // A value outside 0..2 leaves the title empty.
        Status = this.getIntent().getIntExtra("Status", 0);
        String title = "";
        if (Status == 0) {
            title = "培训中学员";
        }
        if (Status == 1) {
            title = "可返款学员";
        }
        if (Status == 2) {
            title = "已返款学员";
        }
        this.setTitle(title);
        init();
    }

    public void init() {
        pullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mAdapter = new OnlineApplyListAdapter(this, pullListView);
        loadData();
    }

    /**
     * Precondition: init must have run so mAdapter is set, since this method dereferences it
     * directly.
     */
    public static void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Status", Status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jsonObject, (short) 10598);
    }

    /**
     * The title is already set in onCreate from Status, so this hook sets nothing.
     */
    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());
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
