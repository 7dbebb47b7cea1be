/*
 * Lists the user's school accounts through SchoolAccountManagerAdapter, which owns the list view
 * and loads it with request 10257. The add screen (Request_Code_Add) and the per-account screen
 * (Request_Code_Opt) both report back through onActivityResult into doResult. RESULT_OK reloads
 * the list and then refreshes the shared auth state, while result 1 only reloads the list. The
 * auth refresh shows a wait dialog that a later 10006 message closes.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.SchoolAccountManagerAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * 驾校管理
 */
public class SchoolAccountManagerActivity extends BaseTeaActivity {

    private SchoolAccountManagerAdapter mAdapter;

    /**
     * Both request codes get the same handling in doResult; they are kept apart only so
     * onActivityResult can tell which screen returned.
     */
    public static final int Request_Code_Add = 10;
    public static final int Request_Code_Opt = 11;
    /**
     * Counts how many times doResult has reloaded the list; it is only written to the log.
     */
    public int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_manager);
        initView();
    }

    public void initView() {
        CustomPullRefreshListView mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mAdapter = new SchoolAccountManagerAdapter(this, mPullListView);
        loadData();
    }

    public void loadData() {
        // The adapter sends request 10257 with no parameters and fills the pull-refresh list
        // itself.
        mAdapter.loadData(null, (short) 10257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SchoolAccountManagerActivity.Request_Code_Add://添加
                doResult(resultCode);
                break;
            case SchoolAccountManagerActivity.Request_Code_Opt:
                doResult(resultCode);
                break;
            default:
                break;
        }
    }

    public void doResult(int resultCode) {
        switch (resultCode) {
            // RESULT_OK (-1) comes from setting a default account or deleting one; the auth info
            // is reloaded because the default account can change.
            case RESULT_OK://设置默认账号或删除账号成功，刷新列表并重新获取认证信息
                loadData();
                num += 1;
                Log.e("tag", "RESULT_OK---num:" + num);
                reloadAccountInfo();
                break;
            // 1 is RESULT_FIRST_USER, sent when an account was added but not made the default.
            // RESULT_CANCELED (0) matches neither case, so nothing reloads.
            case 1://仅刷新列表
                loadData();
                num += 1;
                Log.e("tag", "RESULT_FIRST_USER----num:" + num);
                break;
        }
    }

    public void reloadAccountInfo() {
        // The wait dialog opened here stays up across the 10001 reply and is only closed when a
        // 10006 message arrives.
        showWaitDialog();
        getApplyAuthState();
    }

    @Override
    public void messageBack(int code, final String result) {
        switch (code) {
            case (short) 10001://认证信息返回
                ApplyPulishAuthStateData authData = JSON.parseObject(result, ApplyPulishAuthStateData.class);
                // The shared authState is replaced before getBindingSchoolState runs, so that call
                // sees the new data.
                ConfigallTea.authState = authData;
                getBindingSchoolState();
                break;
            case 10006:
                closeWaitDialog();
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("星驰系统账号管理");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // The button is created with id 2, which actionBarButtonCallBack matches to open the add
        // screen.
        addRightButton(new ImageTextButton(this, 2, "添加", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // Returning RESULT_CANCELED lets the caller tell a plain back press apart from a
                // change made here.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case 2://添加账号
                Intent intent = new Intent(this, SchoolAccountAddActivity.class);
                startActivityForResult(intent, Request_Code_Add);
                break;
        }
    }
}
