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
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域：param_key 城市下的区县（本地 laio_district，代码前四位与城市相同），以 "result_key" 返回。
 */
public class SelectDistrictActivity extends BaseTeaActivity {

    private List<DistrictData> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_single_list);
        CityData city = (CityData) getIntent().getSerializableExtra("param_key");
        ListView listView = (ListView) findViewById(R.id.list_text);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("result_key", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        String dm = city.getDM();
        PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
                "IsDel = 0 and substr(DM, 1, 4) = ? and DM != ?",
                new String[]{dm.substring(0, 4), dm}, new DBCallBack<DistrictData>() {
                    @Override
                    public void onCallBackList(List<DistrictData> list) {
                        for (DistrictData item : list) {
                            // "市辖区" placeholders are not real districts, as in TrainSiteListActivity
                            if (!item.getMC().startsWith("市辖")) {
                                mList.add(item);
                                mAdapter.add(item.getMC());
                            }
                        }
                    }
                });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("选择区域");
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
