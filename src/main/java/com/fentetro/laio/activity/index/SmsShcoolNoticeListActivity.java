/*
 * Shows school notices in a pull-to-refresh list, a page at a time, from
 * MsgJxtzAdapter.getList(Times). The static Times is the next page index. Pulling down clears the
 * list and restarts at page 0; pulling up asks for the next page. Both go through FinishRefresh,
 * which waits a second and then loads a page only while isMore holds. Opening a notice starts
 * SmsShcoolNoticeContentAcitivity for a result; on return, that notice's message is re-read from
 * the database.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.SmsSchoolNoticeListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.SchoolNoticeData;
import com.fentetro.laio.database.MsgJxtzAdapter;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.sdk.widget.base.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 驾校通知流列表界面
 */
public class SmsShcoolNoticeListActivity extends BaseTeaActivity {

    /**
     * Static, so it outlives the activity; reset to 0 on pull-down and in onDestroy.
     */
    public static int Times = 0;
    private final int Request_Code = 10;
    CustomPullRefreshListView pulltorefresh;
    private SmsSchoolNoticeListAdapter mAdapter;
    /**
     * Accumulates every page loaded so far and is the list handed to the adapter.
     */
    private List<SchoolNoticeData> mData = new ArrayList<SchoolNoticeData>();
    private List<SchoolNoticeData> data;
    /**
     * True when the last page was full enough that another may follow; pull-down forces it true.
     */
    public boolean isMore = false;
    /**
     * Index into mData of the notice opened last, used when its screen returns.
     */
    public int clickposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_jxtz_content_list);
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        pulltorefresh = (CustomPullRefreshListView) findViewById(R.id.pulltorefreshlist);
        mAdapter = new SmsSchoolNoticeListAdapter(this);
        // BOTH enables pull-down refresh and pull-up loading.
        pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefresh.setAdapter(mAdapter);
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 刷新数据
                mData.removeAll(mData);
                // The list is cleared, the page index reset and isMore forced true, so
                // FinishRefresh reloads from the first page.
                mAdapter.notifyDataSetChanged();
                Times = 0;
                isMore = true;
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 刷新数据
                new FinishRefresh().execute();
            }
        });
        pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SmsShcoolNoticeListActivity.this, SmsShcoolNoticeContentAcitivity.class);
                // Click positions run one ahead of mData indices, so position 1 opens mData[0].
                intent.putExtra("param_key", (Serializable) mData.get(position - 1));
                startActivityForResult(intent, Request_Code);
                clickposition = position - 1;
            }
        });
        loadData();
    }

    public void loadData() {
        // getList(Times) is called twice, once for the count and once for the data, and the rows
        // are appended to mData.
        int refreshdatasize = MsgJxtzAdapter.getInstance(getApplicationContext()).getList(Times).size();
        data = MsgJxtzAdapter.getInstance(getApplicationContext()).getList(Times);
        for (int i = 0; i < refreshdatasize; i++) {
            mData.add(data.get(i));
        }
        // A page of 10 or more rows means more may follow; with 7, the next pull-up shows the
        // no-more toast.
        isMore = data.size() >= 10 ? true : false;
        // Advanced after every load so the next call reads the following page.
        Times++;
        mAdapter.setList(mData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Request_Code:
                // Runs for any result code and reloads the opened notice's message by _id, picking
                // up text the content screen saved.
                mData.get(clickposition).msg = MsgJxtzAdapter.getInstance(getApplicationContext()).UpdateMsg(mData.get(clickposition)._id);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Times is static, so it is reset here and the next instance starts from the first page.
        Times = 0;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("驾校通知");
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

    /**
     * The one-second wait runs off the UI thread. onPostExecute then, on the UI thread, loads a
     * page or shows a toast, and ends the refresh indicator either way.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interruption only ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isMore) {
                loadData();
            } else {
                Toast.makeText(SmsShcoolNoticeListActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            }
            // Call onRefreshComplete when the list has been refreshed.
            pulltorefresh.onRefreshComplete();
        }
    }
}
