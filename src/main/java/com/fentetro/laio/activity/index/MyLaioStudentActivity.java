/*
 * Searchable student list. Both the first load in initView and each tap on the search button call
 * CMD_getData. CMD_getData wraps the trimmed search text as Content and passes it, with request
 * code 8721, to the adapter's loadData. The adapter receives the pull-refresh list view when it is
 * constructed, so it does the loading and the display itself.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyLaioStudentAdapter;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员列表
 */

@Deprecated
public class MyLaioStudentActivity extends BaseTeaActivity implements
        View.OnClickListener {
    private CustomPullRefreshListView mListView;
    MyLaioStudentAdapter mAdapter;
    private EditText mEdtSearchStu;
    private Widget_Button mWBtnSearch;
    private String Content = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_laio_student);
        initView();
    }

    public void initView() {
        mEdtSearchStu = (EditText) findViewById(R.id.edt_Search_Stu);
        mWBtnSearch = (Widget_Button) findViewById(R.id.wbtn_Search);
        mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mWBtnSearch.setOnClickListener(this);
        // The adapter must be created before the first CMD_getData call, and it is bound to the
        // list view here instead of through setAdapter.
        mAdapter = new MyLaioStudentAdapter(this, mListView);
        CMD_getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wbtn_Search:
                CMD_getData();
                break;
        }
    }

    /**
     * 查询
     *
     */
    public void CMD_getData() {
        // The field is refreshed on every search, and trimming stops leading or trailing spaces
        // from reaching the query.
        Content = mEdtSearchStu.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Content", Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jsonObject, (short) 8721);
    }

    @Override
    protected void setTitleFunc() {
        // The title is the string from ServerStringAll.RreplaceStrName followed by the word for
        // students.
        String title = ServerStringAll.RreplaceStrName() + "学员";
        setTitle(title);
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // Action-bar id 0 closes the screen with RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
