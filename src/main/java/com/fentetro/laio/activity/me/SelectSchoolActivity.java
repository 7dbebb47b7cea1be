/*
 * Lists the non-deleted schools of one city from the local laio_school table, matching CityDM to
 * the city's DM, and shows each by its MC text.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.index.SelectTextListActivity;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;

import java.util.List;

/**
 * 选择驾校：request_key 城市的驾校（本地 laio_school），以 "school_key" 返回。
 */
public class SelectSchoolActivity extends SelectTextListActivity<SchoolData> {

    @Override
    protected void loadList() {
        // Unlike the city and district pickers, this screen reads its city from the "request_key"
        // extra, not "param_key".
        CityData city = (CityData) getIntent().getSerializableExtra("request_key");
        PublicDBManager.getInstance(this).queryList(SchoolData.class, "laio_school",
                "IsDel = 0 and CityDM = ?", new String[]{city.getDM()},
                new DBCallBack<SchoolData>() {
                    @Override
                    public void onCallBackList(List<SchoolData> list) {
                        setList(list);
                    }
                });
    }

    @Override
    protected String getItemText(SchoolData item) {
        return item.getMC();
    }

    @Override
    protected String getResultKey() {
        return "school_key";
    }

    @Override
    protected void setTitleFunc() {
        setTitle("选择驾校");
    }
}
