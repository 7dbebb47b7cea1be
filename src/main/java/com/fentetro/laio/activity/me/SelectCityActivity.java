/*
 * Lists the non-deleted cities from the local laio_city table and returns the tapped city to the
 * caller. When the caller also asks for a district, a tap opens SelectDistrictActivity with that
 * city. A successful district result is passed straight up as this activity's result, so the
 * caller receives the district intent instead of a city. The list fills asynchronously: the
 * adapter is attached first and gets its rows in the database callback.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.CityListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 * 选择城市（本地 laio_city，按拼音排序）。选中的城市以 "city_key" 返回；
 * param_key 为 true 时接着选该城市的区域，以 "result_key" 返回区域。
 */
public class SelectCityActivity extends BaseTeaActivity {

    /**
     * Request code that marks the district pick, so onActivityResult can tell it apart from other
     * results.
     */
    private final int Request_Code_District = 5;

    private CityListAdapter mAdapter;
    /**
     * Read once on create; when false, the default, the city is returned directly under
     * "city_key".
     */
    private boolean selectDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        selectDistrict = getIntent().getBooleanExtra("param_key", false);
        ListView listView = (ListView) findViewById(R.id.list_city);
        mAdapter = new CityListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityData city = mAdapter.getItem(position);
                if (selectDistrict) {
                    Intent intent = new Intent(SelectCityActivity.this, SelectDistrictActivity.class);
                    intent.putExtra("param_key", city);
                    startActivityForResult(intent, Request_Code_District);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("city_key", city);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // CityListAdapter draws its letter headers only on a list sorted by spell
        PublicDBManager.getInstance(this).queryList(CityData.class, "laio_city", "IsDel = 0", null,
                "Spell asc", new DBCallBack<CityData>() {
                    @Override
                    public void onCallBackList(List<CityData> list) {
                        mAdapter.setList(list);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled district pick leaves this screen open, so another city can be chosen.
        if (requestCode == Request_Code_District && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("选择城市");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // The back button reports RESULT_CANCELED with no data intent.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
