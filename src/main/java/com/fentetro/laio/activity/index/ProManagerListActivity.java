/*
 * Drives a three-tab product management screen. Two tabs list products of one type through
 * ProManagerListAdapter, filtered by a status chosen from an action-bar popup; the third tab shows
 * sales figures for a single day. Each product tab keeps its own filter position and status code,
 * and setBtnTitle restores them on every tab switch so the button label and the request stay in
 * step. Sales requests go out through DataLoadTask with this activity as listener and come back
 * through messageBack. The sales day is held in mProDate, which the day buttons and the date
 * picker move.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ProManagerListAdapter;
import com.fentetro.laio.adapter.SaleStatusAdapter;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.SaleStatusData;
import com.fentetro.laio.data.index.SaleStatusListData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.dialog.ListPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_TitleTab;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProManagerListActivity extends BaseTeaActivity implements View.OnClickListener,
		Widget_TitleTab.TitleTabChangeListener {

	/**
	 * Request code checked in onActivityResult; a RESULT_OK return carrying it makes the product
	 * list reload.
	 */
	public final int Requst_Code_Details = 5;

	/**
	 * 0:招生产品，1：培训/陪练
	 */
	private int ProType = 0;
	/**
	 * 0：全部，1：销售中，-1：已下架，-2：已过期，2：待付款，3：已售出
	 */
	private int Status = 1;
	/**
	 * Saved filter for the enrollment tab (ProType 0), as a popup position and a status code;
	 * starting at 1 and 1, that tab opens on the on-sale filter.
	 */
	private int regIndex = 1;
	/**
	 * Saved filter for the training tab (ProType 1), starting at position 0 and status 0, the
	 * show-all filter.
	 */
	private int trainIndex = 0;
	private int regStatus = 1;
	private int trainStauts = 0;

	/**
	 * Popup labels; a label's index is the popup position that the item callback maps to a Status
	 * code, so the order must match that switch.
	 */
	private List<String> mEnrollStatus;
	private List<String> mClsHourStatus;

	private Widget_TitleTab mTitleTab;
	private ImageTextButton mRightButton;
	private CustomPullRefreshListView mListProductManager;
	private ProManagerListAdapter mAdapter;
	private LinearLayout mLLayParent;

	// 销售情况
	private LinearLayout mLLaySaleStatus;
	private Widget_Image_Text_Btn mBtnBeforeDay;
	private Widget_Image_Text_Btn mBtnselDate;
	private Widget_Image_Text_Btn mBtnAfterDay;
	private ListView mListStatus;
	private SaleStatusAdapter mSaleStatusAdapter;
	/**
	 * Day shown on the sales tab; it stays null until that tab is first opened, which is why the
	 * day buttons check it.
	 */
	private Calendar mProDate;
	/**
	 * Passed to the adapter with each list load; true only while tab 0 is selected.
	 */
	private boolean canoffShelf = false;

	/**
	 * Replies to requests sent with this activity as listener arrive here after the base class has
	 * seen them; only action 10516, the sales reply, is handled.
	 */
	@Override
	public void messageBack(int action, String json) {
		super.messageBack(action, json);
		switch (action) {
		case 10516:
			parseSaleStatus(json);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_manager_list);
		initStatus();
		initView();
	}

	public void initView() {
		String[] titles = { "招生产品", "培训/陪练产品", "销售情况" };
		mTitleTab = (Widget_TitleTab) findViewById(R.id.titleTab_productManager);
		mTitleTab.setTitle(titles);
		mTitleTab.setTitleTabChangeListener(this);
		mTitleTab.setVisibility(View.GONE);
		mListProductManager = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
		mAdapter = new ProManagerListAdapter(this, mListProductManager);
		mListProductManager.setAdapter(mAdapter);

		mLLayParent = (LinearLayout) findViewById(R.id.llay_Parent);
		mLLaySaleStatus = (LinearLayout) findViewById(R.id.llay_SaleStatus);
		mBtnBeforeDay = (Widget_Image_Text_Btn) findViewById(R.id.btn_before_day);
		mBtnselDate = (Widget_Image_Text_Btn) findViewById(R.id.btn_sel_date);
		mBtnAfterDay = (Widget_Image_Text_Btn) findViewById(R.id.btn_after_day);

		mListStatus = (ListView) findViewById(R.id.list_status);
		mSaleStatusAdapter = new SaleStatusAdapter(this);
		mListStatus.setAdapter(mSaleStatusAdapter);

		mBtnBeforeDay.setOnClickListener(this);
		mBtnselDate.setOnClickListener(this);
		mBtnAfterDay.setOnClickListener(this);
		mTitleTab.setSelection(0);
	}

	public void initStatus() {
		mEnrollStatus = Arrays.asList(new String[] { "全部", "销售中", "已下架" });
		mClsHourStatus = Arrays.asList(new String[] { "全部", "销售中", "已下架", "已过期", "待付款", "已售出" });
	}

	/**
	 * Builds the filter body from the current ProType and Status and hands it to the adapter,
	 * which sends request 10513 itself; a JSONException leaves the body with whatever keys were
	 * already put.
	 */
	public void getProListData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ProType", ProType);
			jsonObject.put("Status", Status);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mAdapter.loadData(jsonObject, (short) 10513, Status, canoffShelf);
	}

	/**
	 * Shows the label list for the current tab under the right button; ProType 0 gets the
	 * three-entry list, so positions 3 to 5 only arise on the training tab.
	 */
	public void showSelectStatusPopWindow() {
		ListPopWindows listPop = new ListPopWindows(ProManagerListActivity.this);
		if (ProType == 0)
			listPop.setList(mEnrollStatus);
		else
			listPop.setList(mClsHourStatus);
		listPop.setItemCallBack(new ListPopWindows.ItemClickCallback() {

			@Override
			public void onItemClickCallback(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
				// Maps the popup position to the codes in the Status field comment, e.g. position
				// 2 becomes -1 (delisted) and position 5 becomes 3 (sold).
				switch (position) {
				case 0:
					Status = 0;
					break;
				case 1:
					Status = 1;
					break;
				case 2:
					Status = -1;
					break;
				case 3:
					Status = -2;
					break;
				case 4:
					Status = 2;
					break;
				case 5:
					Status = 3;
					break;
				}
				// Stores the choice in the current tab's slot before reloading, so switching away
				// and back keeps it.
				setBtnTitle(position, ProManagerListActivity.this.Status);
				popupWindow.dismiss();
				getProListData();
			}
		});
		listPop.showPopWindows(mRightButton);
	}

	/**
	 * Null arguments mean keep the tab's saved values, which is how tab switches restore them;
	 * either way Status is overwritten with the saved code and the right button shows the matching
	 * label. Needs mRightButton, which setActionBarButtonFunc assigns.
	 */
	private void setBtnTitle(Integer position, Integer status) {
		if (ProType == 0) {
			if (position != null) {
				regIndex = position.intValue();
			}

			if (status != null) {
				regStatus = status.intValue();
			}

			Status = regStatus;
			mRightButton.setTitle(mEnrollStatus.get(regIndex));
		} else {
			if (position != null) {
				trainIndex = position.intValue();
			}

			if (status != null) {
				trainStauts = status.intValue();
			}
			Status = trainStauts;
			mRightButton.setTitle(mClsHourStatus.get(trainIndex));
		}
	}

	@Override
	public void onTitleTabChangeListener(int selectedIndex) {
		// Tabs 0 and 1 share one list view and differ only in ProType, the restored filter and
		// whether off-shelf is allowed; tab 2 swaps in the sales panel and always restarts at
		// today's date.
		switch (selectedIndex) {
		case 0:
		case 1:
			mListProductManager.setVisibility(View.VISIBLE);
			mLLaySaleStatus.setVisibility(View.GONE);
			ProType = selectedIndex;
			setBtnTitle(null, null);
			mRightButton.setVisibility(View.VISIBLE);
			this.canoffShelf = (selectedIndex == 0);
			getProListData();
			break;
		case 2:
			mRightButton.setVisibility(View.GONE);
			mListProductManager.setVisibility(View.GONE);
			mLLaySaleStatus.setVisibility(View.VISIBLE);
			mProDate = Calendar.getInstance();
			getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful returns from the details screen trigger a refresh; any other result
		// leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Requst_Code_Details:
				mAdapter.doRefresh();
				break;
			}
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("产品管理");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
		// The right button is created with id 2, which actionBarButtonCallBack routes to the
		// status popup; setBtnTitle later replaces its label.
		addRightButton(mRightButton = new ImageTextButton(this, 2, "全部", null));
	}

	@Override
	protected void actionBarButtonCallBack(int id, View view, Event event) {
		switch (id) {
		case 0:
			finish();
			break;
		case 2:
			showSelectStatusPopWindow();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_before_day:
			// The null check covers clicks before the sales tab has set mProDate; Calendar.add
			// rolls over month and year ends.
			if (mProDate != null) {
				mProDate.add(Calendar.DATE, -1);
				getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
			}
			break;
		case R.id.btn_sel_date:
			showDatePop();
			break;
		case R.id.btn_after_day:
			if (mProDate != null) {
				mProDate.add(Calendar.DATE, 1);
				getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
			}
			break;
		}
	}

	/**
	 * Edits a clone of mProDate, so moving the picker changes nothing until OK replaces mProDate
	 * with the clone, while Cancel discards it. mProDate must already have been set by the sales
	 * tab.
	 */
	public void showDatePop() {

		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_picker_date, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);

		Button btnOk = (Button) contentView.findViewById(R.id.btn_Ok);
		Button btnCancle = (Button) contentView.findViewById(R.id.btn_Cancle);

		final Calendar calendar = (Calendar) mProDate.clone();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(year, monthOfYear, dayOfMonth);
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProDate = calendar;

				mBtnselDate.setTextViewText(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
				popupWindow.dismiss();
				getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
			}
		});

		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		DialogUtils.showPopWindows(popupWindow, contentView, mLLayParent);
	}

	/**
	 * Shows the date on the middle button, sends it as ProDate in yyyy-MM-dd form, and keeps a
	 * wait dialog up until messageBack passes the reply to parseSaleStatus.
	 */
	public void getSaleStatus(String date) {
		mBtnselDate.setTextViewText(date);
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("ProDate", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10516, jObject.toString(), this);
	}

	public void parseSaleStatus(String json) {
		// Closing the dialog first makes it go away even when the reply parses to null.
		closeWaitDialog();
		SaleStatusListData data = JSON.parseObject(json, SaleStatusListData.class);
		if (data == null)
			return;
		else
			loadSaleView(data);

	}

	public void loadSaleView(SaleStatusListData data) {
		List<SaleStatusData> mData = data.ProList;
		// An empty or missing ProList hides the list without calling setList, so the adapter keeps
		// the previous day's rows out of sight.
		if (mData != null && mData.size() > 0) {
			mListStatus.setVisibility(View.VISIBLE);
			mSaleStatusAdapter.setList(data.ProList);
		} else {
			mListStatus.setVisibility(View.GONE);
		}
	}
}
