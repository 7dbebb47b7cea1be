/*
 * Lists the class types read from the local database table "laio_class_type" through
 * PublicDBManager. The query callback hands the rows to ClassTypeAdapter, which tracks which types
 * the user selects. The "确认" (confirm) button returns the adapter's selected types to the caller
 * under "result_key" with RESULT_OK. The other button id, 0, closes with RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassTypeAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.io.Serializable;
import java.util.List;

public class ClassTypeListActivity extends BaseTeaActivity {
    private ListView mList;
    private ClassTypeAdapter mAdapter;
    private List<ClassTypeData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_type_list);

        initView();

        getClassType();
    }

    public void initView() {
        mList = (ListView) findViewById(R.id.list_ClassType);
        mAdapter = new ClassTypeAdapter(this);
        mList.setAdapter(mAdapter);
    }

    public void getClassType() {
        // The list arrives through the callback rather than as a return value, and the adapter is
        // filled from there.
        PublicDBManager.getInstance(this).queryList(ClassTypeData.class, "laio_class_type", new DBCallBack<ClassTypeData>() {
            @Override
            public void onCallBackList(List<ClassTypeData> list) {
                mAdapter.setList(list);
            }
        });
    }

    public void doResult() {
        Intent intent = new Intent();
        // The cast requires the returned list object to implement Serializable; otherwise it
        // throws ClassCastException before any result is set.
        intent.putExtra("result_key", (Serializable) mAdapter.getSelectList());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("课程类型");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 10, "确认", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            // id 10 is the "确认" button added in setActionBarButtonFunc.
            case 10:
                doResult();
                break;
        }
    }
}
