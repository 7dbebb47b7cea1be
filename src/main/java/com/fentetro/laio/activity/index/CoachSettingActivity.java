/*
 * A deprecated coach settings menu built from eleven Widget_Multi_Text_Button rows in
 * activity_coach_setting. initView finds each row by id and registers this activity as its click
 * listener, so every tap reaches onClick. onClick switches on the view id and starts the matching
 * list or address screen with a plain startActivity, passing no extras and expecting no result.
 * The action bar has a back button that closes the screen.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * Marked deprecated. Each row field below is bound once in initView and only used to attach the
 * shared click listener.
 */
@Deprecated
public class CoachSettingActivity extends BaseTeaActivity implements
		View.OnClickListener {

	/**
	 * The ids looked up for these fields must exist in the layout. Otherwise findViewById returns
	 * null and the setOnClickListener calls in initView throw.
	 */
	private Widget_Multi_Text_Button mBtnAdmitCarType;//招生车型设置；
	private Widget_Multi_Text_Button mBtnClassType;//教学类别设置；
	private Widget_Multi_Text_Button mBtnTestSub;//考试科目管理；
	private Widget_Multi_Text_Button mBtnClassTrain;//课程培训设置；
	private Widget_Multi_Text_Button mBtnClassTime;//上课时间设置；
	private Widget_Multi_Text_Button mBtnChargingStandard;//收费标准设置；
	private Widget_Multi_Text_Button mBtnDeductionStandard;//扣费标准设置；
	private Widget_Multi_Text_Button mBtnAdvanceReservation;//提前预约设置；
	private Widget_Multi_Text_Button mBtnEnrollAddress;//招生地址设置；
	private Widget_Multi_Text_Button mBtnTranferAddress;//交车地址设置；
	private Widget_Multi_Text_Button mBtnHoliday;//假日设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because findViewById searches the current
		// content view.
		setContentView(R.layout.activity_coach_setting);
		initView();
	}

	public void initView() {
		mBtnAdmitCarType = (Widget_Multi_Text_Button) findViewById(R.id.layout_admitCarType);
		mBtnClassType = (Widget_Multi_Text_Button) findViewById(R.id.layout_classType);
		mBtnTestSub = (Widget_Multi_Text_Button) findViewById(R.id.layout_testSub);
		mBtnClassTrain = (Widget_Multi_Text_Button) findViewById(R.id.layout_classTrain);
		mBtnClassTime = (Widget_Multi_Text_Button) findViewById(R.id.layout_classTime);
		mBtnChargingStandard = (Widget_Multi_Text_Button) findViewById(R.id.layout_chargingStandard);
		mBtnDeductionStandard = (Widget_Multi_Text_Button) findViewById(R.id.layout_deductionStandard);
		mBtnAdvanceReservation = (Widget_Multi_Text_Button) findViewById(R.id.layout_advanceReservation);
		mBtnEnrollAddress = (Widget_Multi_Text_Button) findViewById(R.id.layout_enrollAddress);
		mBtnTranferAddress = (Widget_Multi_Text_Button) findViewById(R.id.layout_tranferAddress);
		mBtnHoliday = (Widget_Multi_Text_Button) findViewById(R.id.layout_holiday);

		// All rows share one listener (this activity), so adding a row means adding its id both
		// here and as a case in onClick.
		mBtnAdmitCarType.setOnClickListener(this);
		mBtnClassType.setOnClickListener(this);
		mBtnTestSub.setOnClickListener(this);
		mBtnClassTrain.setOnClickListener(this);
		mBtnClassTime.setOnClickListener(this);
		mBtnChargingStandard.setOnClickListener(this);
		mBtnDeductionStandard.setOnClickListener(this);
		mBtnAdvanceReservation.setOnClickListener(this);
		mBtnEnrollAddress.setOnClickListener(this);
		mBtnTranferAddress.setOnClickListener(this);
		mBtnHoliday.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Each case builds a fresh Intent to a screen in this package and starts it without
		// waiting for a result. That is why onActivityResult only forwards to super.
		switch (v.getId()) {
		case R.id.layout_admitCarType:
			// 招生车型设置
			Intent intent = new Intent(this, AdmitCarTypeListActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_classType:
			// 教学类别设置
			Intent classtype = new Intent(this, ClassTypeListActivity.class);
			startActivity(classtype);
			break;
		case R.id.layout_testSub:
			// 考试科目设置
			Intent testSub = new Intent(this, TestSubListActivity.class);
			startActivity(testSub);
			break;
		case R.id.layout_classTrain:
			// 课程培训设置
			Intent classTrain = new Intent(this, ClassTrainListActivity.class);
			startActivity(classTrain);
			break;
		case R.id.layout_classTime:
			// 上课时间设置
			Intent classTime = new Intent(this,ClassTimeListActivity.class);
			startActivity(classTime);
			break;
		case R.id.layout_chargingStandard:
			// 收费标准设置
			Intent chargingStandard = new Intent(this,ChargeStandardListActivity.class);
			startActivity(chargingStandard);
			break;
		case R.id.layout_enrollAddress:
			// 招生地址设置
			Intent enrollAddress = new Intent(this,EnrollAddressActivity.class);
			startActivity(enrollAddress);
			break;
		case R.id.layout_tranferAddress:
			// 交车地址设置
			Intent transferAddress = new Intent(this,TransferAddressActivity.class);
			startActivity(transferAddress);
			break;
		case R.id.layout_holiday:
			// 假日设置
			Intent holidayList = new Intent(this, HolidayListActivity.class);
			startActivity(holidayList);
			break;
		// Ids with no case, such as the deduction standard and advance reservation rows, end up
		// here and do nothing.
		default:
			break;
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("教练设置");
	}

	@Override
	protected void setActionBarButtonFunc() {
		// A clone of the shared Config.abBack button is added rather than the shared instance
		// itself.
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
			// Id 0 closes this screen and returns to the previous one.
			case 0:
				finish();
				break;

		}
	}

}
