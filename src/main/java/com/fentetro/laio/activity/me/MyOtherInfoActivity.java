/*
 * Lists the coach's remaining profile items, fetched by command 10018 with no body when the screen
 * opens. Each entry in the reply's info array becomes one "Name：Value" text row.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他信息：教练在驾校系统中的其余档案项（10018，回复 info 列表：Name、Value），逐项显示。
 */
public class MyOtherInfoActivity extends BaseTeaActivity {

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_info);
        ListView listView = (ListView) findViewById(R.id.list_other_info);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10018, null, this);
    }

    @Override
    public void messageBack(int code, String result) {
        // The wait dialog is closed for any reply code, including codes handed to the base class.
        closeWaitDialog();
        switch (code) {
            case 10018:
                try {
                    JSONArray info = new JSONObject(result).optJSONArray("info");
                    // Cleared before filling, so a second reply replaces the rows. A missing info
                    // array leaves the list empty.
                    mAdapter.clear();
                    for (int i = 0; info != null && i < info.length(); i++) {
                        JSONObject item = info.getJSONObject(i);
                        // optString reads a missing Name or Value as an empty string, so an entry
                        // with only Name "level" shows as "level：".
                        mAdapter.add(item.optString("Name") + "：" + item.optString("Value"));
                    }
                } catch (JSONException e) {
                    // A non-object element ends the loop here, and the rows already added stay
                    // visible.
                    e.printStackTrace();
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("其他信息");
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
}
