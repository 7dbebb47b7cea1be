/*
 * Lets the user choose one of four subjects from a spinner and a start and end date, then opens
 * BaoCgFailedStudentSearchActivity with those choices. The dates start as one month ago and today,
 * and tapping either date row opens a DatePickerDialog that writes the chosen day into that row's
 * Calendar and its label together. The search button compares the two Calendars but sends the
 * label texts, plus the subject as a 1-based index.
 */
package com.fentetro.laio.activity.business;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import java.util.Calendar;

public class BaoCgFailedStudentActivity extends BaseTeaActivity implements
		OnClickListener {
	private LinearLayout qishiriqi;
	private LinearLayout jieshuriqi;
	private LinearLayout kemu;
	private TextView qishiriqi_tv;
	private TextView jieshuriqi_tv;
	private Widget_Button search;
	private Spinner kemusp;
	private DatePickerDialog datePickerDialog;
	/**
	 * Both calendars hold the moment the activity was built. onCreate moves startCalendar back one
	 * month, and each pick replaces only year, month and day, so the time of day stays from
	 * creation.
	 */
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();
	private String[] sp = { "科目一", "科目二", "科目三", "科目四" };
	/**
	 * 1-based index of the chosen subject, sent as the "position" extra. It stays 0 until the
	 * spinner reports a selection.
	 */
	private int currentpostion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_cg_failed_student);
		qishiriqi = (LinearLayout) findViewById(R.id.cgzccg_qishiriqi);
		jieshuriqi = (LinearLayout) findViewById(R.id.cgzccg_jieshuriqi);
		qishiriqi_tv = (TextView) findViewById(R.id.cgzccg_qishiriqi_tv);
		jieshuriqi_tv = (TextView) findViewById(R.id.cgzccg_jieshuriqi_tv);
		search = (Widget_Button) findViewById(R.id.cgzccg_btnSearch);
		kemu = (LinearLayout) findViewById(R.id.cgzccg_Kemu);
		kemusp = (Spinner) findViewById(R.id.cgzccg_kemu_sp);
		qishiriqi.setOnClickListener(this);
		jieshuriqi.setOnClickListener(this);
		search.setOnClickListener(this);
		kemusp.setAdapter(new ArrayAdapter<String>(this,
				R.layout.lay_spinner_item, R.id.txt_spinner, sp));
		kemusp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Shift to 1-based: the first entry gives 1 and the fourth gives 4.
				currentpostion = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Calendar.add clamps the day, so a 31st whose previous month has 30 days becomes the
		// 30th.
		startCalendar.add(Calendar.MONTH, -1);
		qishiriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", startCalendar));
		jieshuriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", endCalendar));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cgzccg_qishiriqi:
			setDate(qishiriqi_tv);
			break;
		case R.id.cgzccg_jieshuriqi:
			setDate(jieshuriqi_tv);
			break;
		case R.id.cgzccg_btnSearch:
			// The check uses the full Calendar instants, not the strings. The labels that get sent
			// still match the calendars, because every place that sets a label sets its Calendar
			// in the same step.
			if (startCalendar.before(endCalendar)) {
				Intent intent = new Intent(this,
						BaoCgFailedStudentSearchActivity.class);
				intent.putExtra("qishiriqi", qishiriqi_tv.getText().toString());
				intent.putExtra("jieshuriqi", jieshuriqi_tv.getText()
						.toString());
				intent.putExtra("position", currentpostion);
				startActivity(intent);
			} else {
				showPrompt("您的选择的开始日期晚于结束日期");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The Calendar that seeds the picker is chosen by the label's id. Only the two label ids map
	 * to a Calendar.
	 */
	private void setDate(final TextView tv) {
		Calendar calendar = null;
		switch (tv.getId()) {
		case R.id.cgzccg_qishiriqi_tv:
			calendar = startCalendar;
			break;
		case R.id.cgzccg_jieshuriqi_tv:
			calendar = endCalendar;
			break;
		default:
			break;
		}

		// 创建DatePickerDialog实例，并传入所选日期的年月日作为初始值
		datePickerDialog = new DatePickerDialog(this,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Runs when the user confirms a date and again keys on tv's id, so the
						// matching Calendar and label change together.
						switch (tv.getId()) {
						case R.id.cgzccg_qishiriqi_tv:
							startCalendar.set(year, monthOfYear, dayOfMonth);
							qishiriqi_tv.setText(TimeUtil.FormatDate(
									"yyyy-MM-dd", startCalendar));
							break;
						case R.id.cgzccg_jieshuriqi_tv:
							endCalendar.set(year, monthOfYear, dayOfMonth);
							jieshuriqi_tv.setText(TimeUtil.FormatDate(
									"yyyy-MM-dd", endCalendar));
							break;
						default:
							break;
						}
					}
				}, calendar.get(Calendar.YEAR),
				// 月份按照0到11来计算
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	@Override
	protected void setTitleFunc() {
		setTitle("报开学失败学员");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		// Id 0 closes the screen; no other id is handled.
		switch (id) {
		case 0:
			finish();
			break;
		}
	}

}
