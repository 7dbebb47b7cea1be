/*
 * Shows a list of holiday records read from the local database table laio_holiday. onCreate sets
 * the layout, then initView creates the adapter and attaches it to the list. getTestSub then runs
 * the query, and its callback passes the returned records to the adapter.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.HolidayAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.HolidayData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 * 假日
 */
@Deprecated
public class HolidayListActivity extends BaseTeaActivity {
    private ListView mListHoliday;
    private HolidayAdapter mAdapter;
    private List<HolidayData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_list);
        initView();
        getTestSub();
    }

    /**
     * The adapter has to exist before getTestSub runs, because the query callback writes straight
     * into it.
     */
    public void initView() {
        mListHoliday = (ListView) findViewById(R.id.list_Holiday);
        mAdapter = new HolidayAdapter(this);
        mListHoliday.setAdapter(mAdapter);
    }

    public void getTestSub() {
        // The table name and record class are passed to the shared database manager, which reports
        // the rows through the callback rather than returning them.
        PublicDBManager.getInstance(HolidayListActivity.this).queryList(HolidayData.class, "laio_holiday",
                new DBCallBack<HolidayData>() {
                    @Override
                    public void onCallBackList(List<HolidayData> list) {
                        mAdapter.setmList(list);
                    }
                });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("节假日");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Action-bar id 0 closes the screen.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
