/*
 * Searches exam appointment records by a keyword and lists them. CMD_YKCXKMTJ_GETLIST puts the
 * last searched keyword into a YueKaoChaXunData, sends its JSON as request 9220, and messageBack
 * parses the reply into the static infoList and hands it to the adapter. The query runs on every
 * onStart and on each press of the search button. Tapping a row opens YueKaoChaXunKaoChangActivity
 * with that row's subject data and the keyword that produced the list.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.YueKaoChaXunAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.YueKaoChaXunData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：　搜索约考信息的类，会根据用户输入的关键字查询出对应的约考信息
 */
public class YueKaoChaXunActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Button search;
    private EditText condition;
    private String editCondition = "";
    private ListView listView;
    private YueKaoChaXunAdapter ykcxAdapter;
    private YueKaoChaXunData mData;
    /**
     * Because it is static, this list outlives the activity, and a new instance's adapter starts
     * with the previous results until its own reply arrives.
     */
    public static List<YueKaoChaXunData.Info> infoList = new ArrayList<YueKaoChaXunData.Info>();

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 9220:
                closeWaitDialog();
                try {
                    JSONObject js = new JSONObject(result);
                    // infoList is replaced here and the item click reads infoList by position, so
                    // the adapter must get this same list for rows to match what is shown.
                    infoList = YueKaoChaXunData.initDataList(js);
                    ykcxAdapter.DataChange(infoList);
                } catch (JSONException e) {
                    // On a bad reply the dialog is already closed and the previous list stays in
                    // place.
                    e.printStackTrace();
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_kao_cha_xun);
        condition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
        search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
        listView = (ListView) findViewById(R.id.yuekaochaxun_listView);
        ykcxAdapter = new YueKaoChaXunAdapter(this, infoList);
        listView.setAdapter(ykcxAdapter);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(YueKaoChaXunActivity.this,
                        YueKaoChaXunKaoChangActivity.class);
                intent.putExtra("TestSub", infoList.get(position).getTestSub());
                intent.putExtra("TestSubInfo", infoList.get(position)
                        .getTestSubInfo());
                // The keyword sent is the one last used to query, not whatever is currently typed
                // in the box.
                intent.putExtra("condition", editCondition);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        // Queries before super.onStart, so the list refreshes each time the screen comes back into
        // view, for example after returning from the detail screen.
        CMD_YKCXKMTJ_GETLIST();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bkxtjdq__btnSearch:
                editCondition = condition.getText().toString();
                // An empty keyword is allowed and is sent as "", so the field is never null when
                // it reaches setCondition.
                if (editCondition == null) {
                    editCondition = "";
                }
                CMD_YKCXKMTJ_GETLIST();
                break;

            default:
                break;
        }

    }

    private void CMD_YKCXKMTJ_GETLIST() {
        // The request object is built once and reused, and only its condition changes between
        // queries.
        if (mData == null) {
            mData = new YueKaoChaXunData();
        }
        mData.setCondition(editCondition);
        String content = null;
        try {
            content = mData.getYueKaoChaXunData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON throws, content stays null and neither the dialog nor a request is
        // started.
        if (content != null) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    (short) 9220, content, this);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("约考查询");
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
            default:
                break;
        }
    }

}
