/*
 * Shows training time slots fetched from the server with request 10057, in one of two modes chosen
 * by the boolean "param_key" extra. In select mode a tapped slot is returned under "result_key"
 * with RESULT_OK. Otherwise the tap stores the position in mIndex and opens a popup whose one
 * option starts ClassTimeModifyActivity for that slot. The list is fetched again when the edit
 * screen returns RESULT_OK, and messageBack routes each 10057 reply to parseResult to fill the
 * adapter.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassTimeAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.dialog.OptionPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 时段列表界面及操作界面
 */
public class ClassTimeListActivity extends BaseTeaActivity implements
		OptionPopWindows.ItemClickCallback, IResponseListener {
	private ListView mListView;// 数据列表
	private ClassTimeAdapter mAdapter;// 数据适配器
	private OptionPopWindows popWindow;// 操作弹出框
	private final int REQUEST_CODE = 10;// 时段设置requestCode
	private LinearLayout mLLayoutParent;// 弹出框父布局

	/**
	 * These are the popup options. Position 0 is "修改", which case 0 in onItemClickCallback
	 * matches.
	 */
	private List<String> items = new ArrayList<String>();// 操作弹出框列表项
	/**
	 * mIndex is -1 until a tap outside select mode sets it, before the popup opens. It is read
	 * when an option is chosen.
	 */
	private int mIndex = -1;// 编辑时,表明是哪一项
	/**
	 * Defaults to false, so a launch without the extra gives the edit flow.
	 */
	private boolean isSelectMode = false;// 是否选择模式

	@Override
	public void messageBack(int what, String info) {
		switch (what) {
		case 10057:// 获取培训时段列表
			parseResult(info);
			break;
		default:
			super.messageBack(what, info);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_time_list);
		isSelectMode = getIntent().getBooleanExtra("param_key",
				false);
		initView();
		getClassTime();
	}

	public void initView() {
				
		mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
		mListView = (ListView) findViewById(R.id.list_ClassTime);
		mAdapter = new ClassTimeAdapter(this);
		mListView.setAdapter(mAdapter);

		String[] optItemString = { "修改" };
		items.addAll(Arrays.asList(optItemString));
		popWindow = new OptionPopWindows(this, items);
		popWindow.setItemCallBack(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (isSelectMode) {
					Intent intent = new Intent();
					intent.putExtra("result_key",
							mAdapter.getItem(position));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					mIndex = position;
					popWindow.showPopWindows(mLLayoutParent);
				}
			}
		});
	}

	public void getClassTime() {
		showWaitDialog();
		// No payload is sent. The reply comes back through messageBack as what 10057.
		DataLoadTask.getInstance().loadData(
				Short.valueOf((short) 10057), null, this);
	}

	public void parseResult(String info) {
		closeWaitDialog();
		ClassTimeListData bean = JSON.parseObject(info, ClassTimeListData.class);
		mAdapter.setList(bean.getInfo());

	}

	/**
	 * A RESULT_OK from the edit screen reloads the list so the change shows; a cancel keeps the
	 * current rows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				getClassTime();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Option 0 opens the edit screen for the row at mIndex. The popup is then closed whatever
	 * option was chosen.
	 */
	@Override
	public void onItemClickCallback(PopupWindow popupWindow,
			AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent(this, ClassTimeModifyActivity.class);
			intent.putExtra("param_key", mAdapter.getItem(mIndex));
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
		popupWindow.dismiss();
	}

	@Override
	protected void setTitleFunc() {
		setTitle("培训时段");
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
