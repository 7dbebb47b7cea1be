/*
 * Lists the coach's teaching cars by plate, fetched by command 8714 with no body when the screen
 * opens. The parsed reply is kept in mData, so a tap in select mode can return the matching
 * CoachCarListData object. In view mode taps do nothing.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseListData;
import com.fentetro.laio.data.me.CoachCarListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

/**
 * 我的车辆：驾校系统里教练的教学车辆（8714）。param_key 为 true 时是选择模式，
 * 点中的车辆以 "result_key" 返回（学员录入选教学车辆）。
 */
public class CarListActivity extends BaseTeaActivity {

    /**
     * True only when the caller passes param_key as true. Then a tap returns the car and closes
     * the screen.
     */
    private boolean isSelect;
    /**
     * Kept after parsing because row positions index straight into mData.info. The adapter is
     * filled from the same list in the same order, so the two stay aligned.
     */
    private BaseListData<CoachCarListData> mData;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        isSelect = getIntent().getBooleanExtra("param_key", false);
        ListView listView = (ListView) findViewById(R.id.list_car);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("result_key", mData.info.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 8714, null, this);
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 8714:
                // A null parse result or a missing info list leaves the adapter empty. In select
                // mode there is then nothing to pick.
                mData = JSON.parseObject(result, new TypeReference<BaseListData<CoachCarListData>>() {
                });
                mAdapter.clear();
                if (mData != null && mData.info != null) {
                    for (CoachCarListData car : mData.info) {
                        mAdapter.add(String.valueOf(car.CarLicence));
                    }
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的车辆");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // Backing out reports RESULT_CANCELED explicitly, so a caller in select mode
                // receives no car.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
