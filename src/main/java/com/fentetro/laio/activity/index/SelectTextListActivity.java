/*
 * Base for single-choice pickers: subclasses supply the rows through loadList and setList, and
 * each row's label through getItemText. mList and the adapter are kept in step, so a tapped
 * position indexes the same element in both. The picked element goes back as a Serializable extra
 * under getResultKey with RESULT_OK, and the screen closes; the back button returns
 * RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list shared by the student-entry pickers: the tapped item goes back under
 * "result_key" with RESULT_OK, as StudentEnrollNextActivity reads it.
 */
public abstract class SelectTextListActivity<T extends Serializable> extends BaseTeaActivity {

    /**
     * Parallel to mAdapter: element i of mList is the row whose label is item i of the adapter.
     */
    private List<T> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_single_list);
        ListView listView = (ListView) findViewById(R.id.list_text);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(getResultKey(), mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Runs after mAdapter exists, because a subclass may call setList straight from loadList.
        loadList();
    }

    protected abstract void loadList();

    protected abstract String getItemText(T item);

    protected String getResultKey() {
        return "result_key";
    }

    /**
     * Replaces the whole list, and null gives an empty one. For example, three items yield three
     * labels in the same order.
     */
    protected void setList(List<T> list) {
        mList.clear();
        mAdapter.clear();
        if (list != null) {
            mList.addAll(list);
            for (T item : list) {
                mAdapter.add(getItemText(item));
            }
        }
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
