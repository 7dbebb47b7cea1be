/*
 * Lists training subjects read from the local database and returns the tapped one to the caller.
 * onCreate builds the list and adapter before getTestSub queries PublicDBManager, because the rows
 * reach the adapter in a callback and the adapter must already exist. Tapping a row puts that item
 * under result_key with RESULT_OK and finishes the screen. The back button finishes with
 * RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.TestSubAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.TestSubData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 * 培训科目选择
 */
public class TestSubListActivity extends BaseTeaActivity {

    private ListView mListTestSub;
    private TestSubAdapter mAdapter;
    private List<TestSubData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sub_list);
        initView();
        getTestSub();
    }

    public void initView() {
        mListTestSub = (ListView) findViewById(R.id.list_TestSub);
        mAdapter = new TestSubAdapter(this);
        mListTestSub.setAdapter(mAdapter);
        // The chosen adapter item goes back as the result_key extra, where the calling screen's
        // onActivityResult reads it.
        mListTestSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("result_key", mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void getTestSub() {
        // The list stays empty until this callback fires and replaces the adapter's data with the
        // rows found.
        PublicDBManager.getInstance(this).queryList(TestSubData.class, 15, new DBCallBack<TestSubData>() {

            @Override
            public void onCallBackList(List<TestSubData> list) {
                mAdapter.setmList(list);
            }
        });
    }


    @Override
    protected void setTitleFunc() {
        setTitle("培训科目");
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
            default:
                break;
        }
    }


}
