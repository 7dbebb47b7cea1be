/*
 * Shows one filtered student list through MyStudentClassListAdapter, using the StudentType and
 * Condition received from MyStudentClassActivity. Each load puts StuType and Condition into a JSON
 * object and hands it to the adapter with request code 5447. The search button replaces Condition
 * with the typed text and reloads with the same StudentType.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyStudentClassListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description: 我的班级列表－》全部学员和我的粉丝公用界面
 */
public class MyStudentClassListActivity extends BaseTeaActivity implements View.OnClickListener {
    private CustomPullRefreshListView pullListView;
    private EditText mInputSearch;
    private ImageButton mBtnSearch;
    private MyStudentClassListAdapter mAdapter;
    private int StudentType;
    private String Condition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student_class_list);
        Intent intent = getIntent();
        // StudentType falls back to 0 when absent; both launches in MyStudentClassActivity set
        // both extras.
        StudentType = intent.getIntExtra("StudentType", 0);
        Condition = intent.getStringExtra("Condition");
        initView();
    }

    public void initView() {
        pullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mInputSearch = (EditText) findViewById(R.id.edt_Search);
        mBtnSearch = (ImageButton) findViewById(R.id.ibtn_Search);
        mBtnSearch.setOnClickListener(this);
        // Clicks on the input field also reach onClick but match no case, so only the button
        // starts a search.
        mInputSearch.setOnClickListener(this);
        mAdapter = new MyStudentClassListAdapter(this, pullListView);
        loadData(Condition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_Search:
                Condition = mInputSearch.getText().toString();
                loadData(Condition);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the shared counter is above 1, leaving the last unit for
        // MyStudentClassActivity's own resume.
        if (MyStudentClassActivity.needRefresh > 1) {
            loadData(Condition);
            MyStudentClassActivity.needRefresh--;
        }
    }

    private void loadData(String condition) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StuType", StudentType);
            // The request takes the Condition field, which onCreate and the search click set
            // before each call.
            jsonObject.put("Condition", Condition);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jsonObject, (short) 5447);

    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的学员");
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
