/*
 * Lists training shifts stored in the local table "laio_class_reg" and returns the one tapped.
 * initView binds the adapter, sets the click handler and starts the database query, whose callback
 * fills the adapter. A tap sends the item back under "result_key" with RESULT_OK. The back button
 * returns RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassRegAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.ClassRegData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 * 培训班次列表
 */
public class ClassRegListActivity extends BaseTeaActivity {
	private ClassRegAdapter mAdapter;
	private ListView mListClassReg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_reg_list);
		initView();
	}

	public void initView() {

		mListClassReg = (ListView) findViewById(R.id.list_ClassReg);
		mAdapter = new ClassRegAdapter(this);
		mListClassReg.setAdapter(mAdapter);
		// The handler reads the item from the adapter at tap time, so rows can be chosen only
		// after the query callback has filled the adapter.
		mListClassReg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("result_key", mAdapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The query runs after the listener is attached, and its results reach the adapter through
		// setmList.
		PublicDBManager.getInstance(this).queryList(ClassRegData.class,
				"laio_class_reg", new DBCallBack<ClassRegData>() {
					@Override
					public void onCallBackList(List<ClassRegData> res) {
						mAdapter.setmList(res);
					}
				});
	}

	@Override
	protected void setTitleFunc() {
		setTitle("培训班次");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View button, Event event) {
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
