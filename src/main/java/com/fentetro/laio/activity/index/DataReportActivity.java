/*
 * Shows four counters (account change, order count, student count, class count) for a chosen date
 * range: today, yesterday, this week or this month. A tab tap goes through changeView, which
 * restyles the tabs and calls Loaddata. Loaddata turns the tab into start and end dates, and
 * getData sends them as request 10609 through DataLoadTask. The reply comes back via messageBack
 * to parseResult, which fills the counters. curIndex holds the selected tab and starts at -1, so
 * the first selection always loads.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.DataReportData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReportActivity extends BaseTeaActivity implements View.OnClickListener {

	/**
	 * Parallel arrays indexed by tab position 0 to 3 (today, yesterday, this week, this month):
	 * the tab label and its underline view.
	 */
	private TextView[] tvarr = new TextView[4];
	private View[] viewarr = new View[4];
	private TextView mTxtAccount;// 账户变更
	private TextView mTxtOrderCount;// 订单数量
	private TextView mTxtPeopleCount;// 学员人数
	private TextView mTxtClassCount;// 上课次数

	/**
	 * -1 means no tab is selected yet. changeView(0) in initView therefore differs from it and
	 * triggers the first load.
	 */
	private int curIndex = -1;

	private Calendar mStartCalendar;
	private Calendar mEndCalendar;

	@Override
	public void messageBack(int requestCode, String messageStr) {
		// 10609 is the request code sent by getData. Any other code is left to the base class.
		switch (requestCode) {
		case 10609:
			parseResult(messageStr);
			break;
			
		default:
			super.messageBack(requestCode, messageStr);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_report);
		initView();
	}

	public void initView() {
		tvarr[0] = (TextView) findViewById(R.id.tv_today);
		tvarr[1] = (TextView) findViewById(R.id.tv_yesterday);
		tvarr[2] = (TextView) findViewById(R.id.tv_thisweek);
		tvarr[3] = (TextView) findViewById(R.id.tv_thismonth);
		viewarr[0] = findViewById(R.id.view_today);
		viewarr[1] = findViewById(R.id.view_yesterday);
		viewarr[2] = findViewById(R.id.view_thisweek);
		viewarr[3] = findViewById(R.id.view_thismonth);

		tvarr[0].setOnClickListener(this);
		tvarr[1].setOnClickListener(this);
		tvarr[2].setOnClickListener(this);
		tvarr[3].setOnClickListener(this);

		mTxtAccount = (TextView) findViewById(R.id.txt_Account);
		mTxtOrderCount = (TextView) findViewById(R.id.txt_OrderCount);
		mTxtPeopleCount = (TextView) findViewById(R.id.txt_PeopleCount);
		mTxtClassCount = (TextView) findViewById(R.id.txt_ClassCount);
		// Selects the today tab, which also performs the first data request.
		changeView(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_today:
			changeView(0);
			break;
		case R.id.tv_yesterday:
			changeView(1);
			break;
		case R.id.tv_thisweek:
			changeView(2);
			break;
		case R.id.tv_thismonth:
			changeView(3);
			break;
		default:
			break;
		}
	}

	public void changeView(int position) {
		// Tapping the tab that is already selected does nothing and does not reload.
		if (curIndex != position) {
			setBtnStyle(position, true);
			// curIndex still holds the previous tab here. It is updated only after both style
			// calls, so the old tab gets un-highlighted.
			setBtnStyle(curIndex, false);
			curIndex = position;
			Loaddata(position);
		}
	}

	private void setBtnStyle(int position, boolean isDown) {
		// Skips the -1 passed on the very first selection, which would otherwise index outside the
		// arrays.
		if (position >= 0) {
			if (isDown) {
				tvarr[position].setTextColor(getResources().getColor(R.color.bg_orange));
				viewarr[position].setVisibility(View.VISIBLE);
			} else {
				tvarr[position].setTextColor(getResources().getColor(R.color.tc_gray));
				viewarr[position].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void loadView(DataReportData data) {
		// DealTotal is formatted through the R.string.account template; the other three are shown
		// as plain numbers.
		mTxtAccount.setText(getString(R.string.account, data.DealTotal));
		mTxtOrderCount.setText(String.valueOf(data.OrderNo));
		mTxtPeopleCount.setText(String.valueOf(data.StuNo));
		mTxtClassCount.setText(String.valueOf(data.DealTimes));
	}

	/**
	 * Both calendars start at the current moment. Case 1 shifts both back one day, giving a
	 * single-day range. Case 2 starts at TimeUtil.getFirstDayOfWeek. Case 3 rewinds to the 1st of
	 * the month: on the 15th, 15 - 1 = 14 days are subtracted. Case 0 is today to today.
	 */
	public void Loaddata(int position) {
		mStartCalendar = Calendar.getInstance();
		mEndCalendar = Calendar.getInstance();
		switch (position) {
		case 1:
			mStartCalendar.add(Calendar.DATE, -1);
			mEndCalendar.add(Calendar.DATE, -1);
			break;
		case 2:
			mStartCalendar = TimeUtil.getFirstDayOfWeek();
			break;
		case 3:
			int mCurrentDay = mStartCalendar.get(Calendar.DATE);
			mStartCalendar.add(Calendar.DATE, -(mCurrentDay - 1));
			break;
		default:
			break;
		}
		// Only the date part is sent, so the time of day held in the calendars does not matter.
		String startDate = TimeUtil.FormatDate("yyyy-MM-dd", mStartCalendar);
		String enDate = TimeUtil.FormatDate("yyyy-MM-dd", mEndCalendar);

		getData(startDate, enDate);
	}

	public void getData(String startDate, String enDate) {
		// If either date is empty, no request is sent and no wait dialog is shown.
		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(enDate)) {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("StartDate", startDate);
				jsonObject.put("EndDate", enDate);
			} catch (JSONException e) {
				// If a put fails, the request is still sent with whatever keys were added.
				e.printStackTrace();
			}

			// This wait dialog is closed in parseResult when the 10609 reply arrives.
			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 10609, jsonObject.toString(), this);
		}
	}

	public void parseResult(String result) {
		closeWaitDialog();
		// If fastjson yields null, the counters keep their previous values.
		DataReportData data = JSON.parseObject(result, DataReportData.class);
		if (data != null) {
			loadView(data);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("数据统计");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		// Id 0 closes the screen.
		case 0:
			finish();
			break;
		}
	}
}
