/*
 * Shows a list of students matching a search text, scoped by the ID card number of the
 * StudentListData passed in the launching intent. The name and phone from that extra go to the
 * adapter once. Every search builds a JSON request from the current search box text and hands it
 * to the adapter with request code 8722, including the first search run at startup. Fetching and
 * showing the rows are left to the adapter.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyLaioStudentByNameAdapter;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.StudentListData;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description: 通过姓名展示学员列表
 */
@Deprecated
public class MyLaioStudentByNameActivity extends BaseTeaActivity implements View.OnClickListener {
    private StudentListData mStudentListData;
    private Widget_Button mWBtnSearch;
    private EditText mEdtSearchStu;
    private CustomPullRefreshListView mListView;
    private String Content = "";
    MyLaioStudentByNameAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_laio_student);
        // The activity must be started with a StudentListData under "param_key"; initView reads
        // its Name and Phone, and CMD_getData reads its IDCardNum on every search.
        mStudentListData = (StudentListData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    public void initView() {
        mEdtSearchStu = (EditText) findViewById(R.id.edt_Search_Stu);
        mWBtnSearch = (Widget_Button) findViewById(R.id.wbtn_Search);
        mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mWBtnSearch.setOnClickListener(this);
        mAdapter = new MyLaioStudentByNameAdapter(this, mListView);
        // Name and phone are handed to the adapter before the first loadData call below, not with
        // each request.
        mAdapter.sendNamePhone(mStudentListData.Name, mStudentListData.Phone);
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
     * 加载学员列表的数据
     */
    public void CMD_getData() {
        // The trimmed search text is sent under "Content", as MyLaioStudentActivity sends it.
        Content = mEdtSearchStu.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IDCardNum", mStudentListData.IDCardNum);
            jsonObject.put("Content", Content);
            // Every search restarts at page 1 with 5 rows per page, whatever page the list was
            // showing before.
            jsonObject.put("Page", 1);
            jsonObject.put("PageNum", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jsonObject, (short) 8722);
    }

    @Override
    protected void setTitleFunc() {
        String str = ServerStringAll.RreplaceStrName();
        String title = str + "学员";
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
                finish();
                break;
        }
    }


}
