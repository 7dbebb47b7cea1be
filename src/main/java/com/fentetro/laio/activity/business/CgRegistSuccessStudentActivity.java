/*
 * Lets the user pick a date range and one of four subject entries, then opens
 * CgRegistSuccessStudentSearchActivity with them. onCreate wires the views, fills the spinner and
 * shows a default range running from one month before the current date to the current date. Each
 * date row opens a DatePickerDialog seeded from its Calendar, and the chosen day is written back
 * into that Calendar and its text view. The search button compares the two Calendars and starts
 * the search screen only when the first is before the second, passing the shown texts and the
 * subject number as extras.
 */
package com.fentetro.laio.activity.business;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * 车管注册成功学员
 * 
 */
public class CgRegistSuccessStudentActivity extends BaseTeaActivity implements
		View.OnClickListener {

	private LinearLayout qishiriqi;

	private TextView qishiriqi_tv;

	private LinearLayout jieshuriqi;

	private TextView jieshuriqi_tv;
	
	private LinearLayout kemu;
	
	private Spinner kemusp;
	
	/**
	 * Subject number sent as the "position" extra. It is one more than the spinner index, so it
	 * runs from 1 to 4, and it stays 0 until a selection event arrives.
	 */
	private int currentpostion;

	/**
	 * Backs qishiriqi_tv. onCreate moves it back one month, and onDateSet overwrites its year,
	 * month and day.
	 */
	private Calendar startCalendar = Calendar.getInstance();

	private Calendar endCalendar = Calendar.getInstance();

	private Widget_Button search;
	
	/**
	 * Spinner labels. Their order fixes which number from 1 to 4 is sent to the search screen.
	 */
	private String[] sp = new String[]{"科目一","科目二","科目三","科目四"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_regist_success_student);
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
				(int) R.layout.lay_spinner_item,
				(int) R.id.txt_spinner, sp));
		kemusp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Shifts from the 0-based index, so the third label (index 2) is sent as 3.
				currentpostion = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Applied before formatting, so the first text view starts one month earlier than the
		// second.
		startCalendar.add(Calendar.MONTH, -1);
		qishiriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", startCalendar));
		jieshuriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", endCalendar));
	}

	private DatePickerDialog datePickerDialog;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cgzccg_qishiriqi:
			setDate(qishiriqi_tv);
			break;
		case R.id.cgzccg_jieshuriqi:
			setDate(jieshuriqi_tv);
			break;
		case R.id.cgzccg_btnSearch:
			// Compares the Calendar instants rather than the shown text. When this is false, a
			// prompt is shown and no screen is started.
			if(startCalendar.before(endCalendar)){
				intent = new Intent(this, CgRegistSuccessStudentSearchActivity.class);
				// Dates travel as the "yyyy-MM-dd" strings on screen, which the search screen
				// hands to its data object unchanged.
				intent.putExtra("qishiriqi", qishiriqi_tv.getText().toString());
				intent.putExtra("jieshuriqi", jieshuriqi_tv.getText().toString());
				intent.putExtra("position", currentpostion);
				startActivity(intent);
			}else{
				showPrompt("您的选择的开始日期晚于结束日期");
			}
			break;
		default:
			break;
		}
	}

	private void setDate(final TextView tv) {
		Calendar calendar = null;
		// Picks the Calendar whose date seeds the dialog for the row that was tapped.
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
		datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker picker, int year,
							int monthOfYear, int dayOfMonth) {

						// Chooses the target again by the text view's id. monthOfYear is 0-based
						// like Calendar.MONTH, so it goes to set without adjustment.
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
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	@Override
	protected void setTitleFunc() {
		setTitle("车管注册成功学员");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		case 0:
			finish();
			break;
		default:
			break;
		}
	}
}
