/*
 * Shows one student's training-hours progress as a four-column table. onCreate reads the student
 * id and name from the launching Intent, prepares the shared cell layout params, and sends request
 * 4640 built from TrainScheduleData through DataLoadTask. The reply arrives in messageBack, which
 * rebuilds the table: the header row first, then one row per parsed entry, with red text when that
 * entry's IsOver flag is false. lp must be set before any reply arrives, because both the header
 * and the data cells are added with it.
 */
package com.fentetro.laio.activity.business;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.TrainScheduleData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainScheduleActivity extends BaseTeaActivity {

	/**
	 * Defaults to 0 when the Intent has no "StudentId" extra, and that value is still sent as the
	 * request's student id.
	 */
	private int StudentId;
	private TrainScheduleData mData;
	TableLayout trainschedule_tableLayout;
	TableRow.LayoutParams lp;
	MyLog mylog = new MyLog(getClass());
	private String Name;

	@Override
	public void messageBack(int actionId, String str) {
		// Replies are dispatched by action id; only 4640 is handled here and every other id goes
		// to the base class.
		switch (actionId) {
		case 4640:// 查看学员培训学时进度
			closeWaitDialog();
			// Clearing first means a repeated reply replaces the table instead of adding a second
			// header and duplicate rows.
			trainschedule_tableLayout.removeAllViews();
			setTableviewTitle();
			try {
				// The drawable's intrinsic height becomes the fixed height of every data cell, so
				// data rows line up with header cells, which use this drawable as their
				// background.
				Drawable drawable = getResources().getDrawable(
						R.drawable.schedule_line);
				int height = drawable.getIntrinsicHeight();
				JSONObject jsonObjs = new JSONObject(str);
				List<TrainScheduleData.Info> infoList = TrainScheduleData
						.initDataList(jsonObjs);
				// A null list leaves only the header row showing.
				if (infoList != null) {
					for (int i = 0; i < infoList.size(); i++) {
						TrainScheduleData.Info info = infoList.get(i);
						Boolean IsOver = info.isIsOver();
						TableRow tbr = new TableRow(this);
						tbr.setBackgroundColor(getResources().getColor(
								R.color.bg_gray_light));
						TextView tv1 = new TextView(this);
						tv1.setText(info.getJiaoXueXiangMu());
						tv1.setBackgroundColor(Color.WHITE);
						tv1.setPadding(2, 2, 2, 2);
						tv1.setHeight(height);
						tv1.setTextSize(14);
						tv1.setGravity(Gravity.CENTER_VERTICAL);
						// Entries whose IsOver is false get red text in all four cells of their
						// row.
						if (!IsOver) {
							tv1.setTextColor(Color.RED);
						}
						tbr.addView(tv1, lp);

						TextView tv2 = new TextView(this);
						tv2.setText(info.getBiaoZhunYaoQiu());
						tv2.setBackgroundColor(Color.WHITE);
						tv2.setPadding(2, 2, 2, 2);
						tv2.setTextSize(14);
						tv2.setHeight(height);
						tv2.setGravity(Gravity.CENTER_VERTICAL);
						if (!IsOver) {
							tv2.setTextColor(Color.RED);
						}
						tbr.addView(tv2, lp);

						TextView tv3 = new TextView(this);
						tv3.setText(info.getXueXiQinKuang());
						tv3.setBackgroundColor(Color.WHITE);
						tv3.setPadding(2, 2, 2, 2);
						tv3.setTextSize(14);
						tv3.setGravity(Gravity.CENTER_VERTICAL);
						tv3.setHeight(height);
						if (!IsOver) {
							tv3.setTextColor(Color.RED);
						}
						tbr.addView(tv3, lp);

						TextView tv4 = new TextView(this);
						tv4.setText(info.getChaZi());
						tv4.setBackgroundColor(Color.WHITE);
						tv4.setPadding(2, 2, 2, 2);
						tv4.setTextSize(14);
						tv4.setGravity(Gravity.CENTER_VERTICAL);
						tv4.setHeight(height);
						if (!IsOver) {
							tv4.setTextColor(Color.RED);
						}
						tbr.addView(tv4, lp);
						// Each row is attached as soon as it is built, so a failure on a later
						// entry keeps the rows already added.
						trainschedule_tableLayout.addView(tbr);
					}
				}
			} catch (Exception e) {
				// Any parse or resource failure is only printed; the wait dialog is already closed
				// and the table keeps whatever was added.
				e.printStackTrace();
			}
			break;
		default:
			super.messageBack(actionId, str);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_schedule);
		Intent intent = getIntent();
		StudentId = intent.getIntExtra("StudentId", 0);
		Name = intent.getStringExtra("Name");
		trainschedule_tableLayout = (TableLayout) findViewById(R.id.trainschedule_tableLayout);
		setTitle("学员培训进度(" + Name + ")");
		mData = new TrainScheduleData();
		// With wrap-content width and weight 1 on every cell, the four columns split the spare row
		// width equally. The 1-pixel margins leave gaps where the gray row background shows
		// through the white cells as grid lines.
		lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		lp.setMargins(1, 1, 1, 1);
		// The request is sent once, when the screen is created.
		Send_STU_GETTRAINSCHEDULE();
	}

	/**
	 * 查看学员培训学时进度
	 */
	private void Send_STU_GETTRAINSCHEDULE() {
		// If building the JSON fails, content stays null and is only logged; no wait dialog
		// appears and the table stays empty.
		mData.setDPStuId(StudentId);
		String content = null;
		try {
			content = mData.getTrainScheduleData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content == null) {
			mylog.e("send JSON：" + content);
		} else {
			showWaitDialog();
			DataLoadTask.getInstance().loadData(
					(short) 4640, content, this);
		}
	}

	/**
	 * Builds the bold header row; it is called after every clear, so the header is always the
	 * table's first row.
	 */
	private void setTableviewTitle() {
		TableRow tbr = new TableRow(this);
		tbr.setBackgroundColor(getResources().getColor(R.color.bg_gray_light));

		TextView tv1 = new TextView(this);
		tv1.setText("教学项目");
		tv1.setBackgroundResource(R.drawable.schedule_line);
		tv1.setPadding(2, 2, 2, 2);
		tv1.getPaint().setFakeBoldText(true);
		tv1.setGravity(Gravity.CENTER);
		tv1.setTextSize(14);

		tbr.addView(tv1, lp);

		TextView tv2 = new TextView(this);
		tv2.setText("标准要求");
		tv2.setBackgroundResource(R.drawable.schedule_line);
		tv2.setPadding(2, 2, 2, 2);
		tv2.getPaint().setFakeBoldText(true);
		tv2.setGravity(Gravity.CENTER);
		tv2.setTextSize(14);
		tbr.addView(tv2, lp);

		TextView tv3 = new TextView(this);
		tv3.setText("学习情况");
		tv3.setBackgroundResource(R.drawable.schedule_line);
		tv3.setPadding(2, 2, 2, 2);
		tv3.getPaint().setFakeBoldText(true);
		tv3.setGravity(Gravity.CENTER);
		tv3.setTextSize(14);
		tbr.addView(tv3, lp);

		TextView tv4 = new TextView(this);
		tv4.setText("差值");
		tv4.setBackgroundResource(R.drawable.schedule_line);
		tv4.setPadding(2, 2, 2, 2);
		tv4.getPaint().setFakeBoldText(true);
		tv4.setGravity(Gravity.CENTER);
		tv4.setTextSize(14);
		tbr.addView(tv4, lp);
		trainschedule_tableLayout.addView(tbr);
	}

	@Override
	protected void setTitleFunc() {

	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int type, View source, Event event) {
		// Type 0 closes the screen; every other type is ignored.
		switch (type) {
		case 0:
			finish();
			break;

		default:
			break;
		}
	}
}
