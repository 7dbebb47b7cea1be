/*
 * Shows a pull-to-refresh list filtered by two dropdown headers, one setting Stage from
 * mRebateStep and one setting Status from mRebateStatus. onCreate fills both label lists in
 * initStatus before initView, which writes their first entries into the headers and loads data
 * through RebateStuListAdapter with request 10593 and a body such as {"Stage":1,"Status":0}.
 * Tapping a header opens a ListPopWindows, and the choice updates that header's text and filter
 * and then reloads. Returning from a screen started with Request_Code_Apply_Bebate refreshes the
 * list.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.RebateStuListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.dialog.ListPopWindows;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RebateStuListActivity extends BaseTeaActivity implements View.OnClickListener {
	
	private LinearLayout mLLayout_One;
	
	private LinearLayout mLLayout_Two;
	
	private TextView mTxtTitleOne;
	
	private TextView mTxtTitleTwo;
	
	private List<String> mRebateStep;	//科目
	
	private List<String> mRebateStatus;	//类型
	
	private CustomPullRefreshListView mListView;
	
	private RebateStuListAdapter mAdapter;
	
	private TextView txtTitle;
	
	/**
	 * Sent as the Stage filter, 1 to 3. Popup position p maps to p + 1.
	 */
	public int Stage = 1;	//科目
	
	/**
	 * Sent as the Status filter. It equals the chosen position in mRebateStatus, 0 to 3, and 0 is
	 * the first entry.
	 */
	public int Status = 0;//类型
	
	public static final int Request_Code_Apply_Bebate = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebate_stu_list);
		// initStatus must run first, because initView reads mRebateStep.get(0) and
		// mRebateStatus.get(0).
		initStatus();
		initView();
	}
	
	public void initView() {
		mLLayout_One = (LinearLayout) findViewById(R.id.llayout_One);
		mLLayout_Two = (LinearLayout) findViewById(R.id.llayout_Two);
		mTxtTitleOne = (TextView) findViewById(R.id.txtTitleOne);
		mTxtTitleTwo = (TextView) findViewById(R.id.txtTitleTwo);
		mLLayout_One.setOnClickListener(this);
		mLLayout_Two.setOnClickListener(this);
		// showSelectStatusPopWindow reads these tags to choose a list: 0 for mRebateStep, 1 for
		// mRebateStatus.
		mLLayout_One.setTag(0);
		mLLayout_Two.setTag(1);
		mTxtTitleOne.setText(mRebateStep.get(0));
		mTxtTitleTwo.setText(mRebateStatus.get(0));
		mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
		mAdapter = new RebateStuListAdapter(this, mListView);
		CMD_getData();
	}
	
	//初始化申请返款状态
	public void initStatus() {
		mRebateStep = Arrays.asList("科目一", "科目二", "科目三");
		mRebateStatus = Arrays.asList("全部类型", "可申请返款", "返款申请中", "已返款");
	}
	
	public void CMD_getData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Stage", Stage);
			jsonObject.put("Status", Status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter sends request 10593 with this filter body and fills the list, so this method
		// only supplies the current Stage and Status.
		mAdapter.loadData(jsonObject, (short) 10593);
	}
	
	//显示弹出窗口
	public void showSelectStatusPopWindow(View parent) {
		ListPopWindows listPop = new ListPopWindows(this);
		// The index is final because the item callback below uses it to decide which header and
		// filter to update.
		final int index = (Integer) parent.getTag();
		if (index == 0) {
			listPop.setList(mRebateStep);
		} else if (index == 1) {
			listPop.setList(mRebateStatus);
		}
		listPop.setItemCallBack(new ListPopWindows.ItemClickCallback() {
			
			@Override
			public void onItemClickCallback(PopupWindow popupWindow, AdapterView<?> parent, View view, int position,
					long id) {
				// Example: choosing the third stage entry (position 2) sets Stage to 3, and
				// choosing the second status entry (position 1) sets Status to 1. Each choice
				// reloads with both current filters.
				if (index == 0) {
					mTxtTitleOne.setText(mRebateStep.get(position));
					switch (position) {
					case 0:
						Stage = 1;
						break;
					case 1:
						Stage = 2;
						break;
					case 2:
						Stage = 3;
						break;
					}
				} else {
					mTxtTitleTwo.setText(mRebateStatus.get(position));
					Status = position;
				}
				popupWindow.dismiss();
				CMD_getData();
			}
		});
		listPop.showPopWindows(parent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llayout_One:
				showSelectStatusPopWindow(mLLayout_One);
				break;
			case R.id.llayout_Two:
				showSelectStatusPopWindow(mLLayout_Two);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Refreshes whatever the resultCode is, so any return from that request reloads the
			// list.
			case Request_Code_Apply_Bebate:
				mAdapter.doRefresh();//刷新动作
				break;
		}
	}
	
	@Override
	protected void setTitleFunc() {
		setTitle("申请返款");
	}
	
	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}
	
	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
			// Id 0 cancels and closes the screen.
			case 0:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}
}
