/*
 * Lists class dates read from the local database table "laio_class_date" and returns the one
 * tapped. onCreate binds the list and adapter in initView, then getClassType queries the table and
 * hands the rows to the adapter in its callback. A tap puts that item under "result_key", sets
 * RESULT_OK and finishes. ChargeStandardModifyActivity reads this reply as its class date.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassDateAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 *选择培训时间列表
 */
public class ClassDateListActivity extends BaseTeaActivity {
	private ListView mList;
	private ClassDateAdapter mAdapter;
	private List<ClassDateData> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_date_list);
		initView();
		getClassType();
	}

	public void initView() {
		mList = (ListView) findViewById(R.id.list_ClassDate);
		mAdapter = new ClassDateAdapter(this);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("result_key", mAdapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Loads the class-date rows, which arrive through DBCallBack and replace the adapter's list.
	 */
	public void getClassType() {
		PublicDBManager.getInstance(this).queryList(ClassDateData.class,
				"laio_class_date", new DBCallBack<ClassDateData>() {
					@Override
					public void onCallBackList(List<ClassDateData> res) {
						list = res;
						mAdapter.setList(list);
					}
				});
	}

	@Override
	protected void setTitleFunc() {
		setTitle("培训时间");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	/**
	 * Back finishes without setting a result, so the caller gets Android's default RESULT_CANCELED
	 * and keeps its previous pick.
	 */
	@Override
	protected void actionBarButtonCallBack(int id, View button, Event event) {
		switch (id) {
		case 0:
			finish();
			break;
		}
	}
}
