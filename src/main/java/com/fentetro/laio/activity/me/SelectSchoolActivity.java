package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择驾校：request_key 城市的驾校（本地 laio_school），以 "school_key" 返回。
 */
public class SelectSchoolActivity extends BaseTeaActivity {

    private List<SchoolData> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_single_list);
        CityData city = (CityData) getIntent().getSerializableExtra("request_key");
        ListView listView = (ListView) findViewById(R.id.list_text);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("school_key", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        PublicDBManager.getInstance(this).queryList(SchoolData.class, "laio_school",
                "IsDel = 0 and CityDM = ?", new String[]{city.getDM()},
                new DBCallBack<SchoolData>() {
                    @Override
                    public void onCallBackList(List<SchoolData> list) {
                        for (SchoolData item : list) {
                            mList.add(item);
                            mAdapter.add(item.getMC());
                        }
                    }
                });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("选择驾校");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
