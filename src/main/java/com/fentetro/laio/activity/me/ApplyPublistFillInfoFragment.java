/*
 * Holds the first certification step: city, district and driving school are chosen in picker
 * activities, and name and ID number are typed in. On each resume it binds views by auth status
 * and, while no info is held, asks for saved info with request 9986; the reply either prefills the
 * form or, when no city is saved, tries a location-based city. Next validates the fields and sends
 * request 9985, and a success fetches account status with 8513 and advances the host to the upload
 * tab. All three replies come back through messageBack, which dispatches them by request code.
 */
package com.fentetro.laio.activity.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.data.me.ApplyGetPublistFillInfoData;
import com.fentetro.laio.data.me.ApplyPublistFillInfoData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPublistFillInfoFragment extends Fragment implements

View.OnClickListener, IResponseListener {

	/**
	 * Request codes for the three pickers, matched in onActivityResult.
	 */
	private final int REQUEST_CODE_CITY = 10;

	private final int REQUEST_CODE_DISTRICT = 11;

	private final int REQUEST_CODE_SCHOOL = 12;

	/**
	 * The selections are kept as the picked objects, and submitInfo reads their codes and names,
	 * so all three must be non-null before it runs.
	 */
	private CityData mCityData = null;

	private DistrictData mDistrictData = null;

	private SchoolData mSchoolData = null;

	private Widget_Image_Text_Btn mBtnNext;

	private LayoutInflater mInflater;

	private ApplyPublistCertActivity mParent;

	private TextView mTxtCity, mTxtDistrict, mTxtSchool;

	private EditText mEdtName, mEdtIDCardNum;

	private String mName, mIDCardNum;

	/**
	 * Set by the 9986 reply; while it is null, each resume asks for the saved info again.
	 */
	public ApplyGetPublistFillInfoData mInfoData;

	private LinearLayout mLlayCheckDetails;

	private TextView mTxtCheckDetails;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to ApplyPublistCertActivity, and any other host throws
		// ClassCastException here.
		mParent = (ApplyPublistCertActivity) getActivity();
		mInflater = LayoutInflater.from(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mInflater.inflate(R.layout.activity_apply_publist_fill_info,
				container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views and listeners are looked up again on every resume, because this is the only place
		// they are bound.
		initView();
	}

	public void initView() {
		mTxtCity = (TextView) getView().findViewById(R.id.txtCity);
		mTxtDistrict = (TextView) getView().findViewById(R.id.txtDistrict);
		mTxtSchool = (TextView) getView().findViewById(R.id.txtSchool);
		mEdtName = (EditText) getView().findViewById(R.id.edtName);
		mEdtIDCardNum = (EditText) getView().findViewById(R.id.edtIDCardNum);
		mBtnNext = (Widget_Image_Text_Btn) getView()
				.findViewById(R.id.btnNext);
		mLlayCheckDetails = (LinearLayout) getView().findViewById(
				R.id.Llay_CheckDetails);
		mTxtCheckDetails = (TextView) getView().findViewById(
				R.id.txtCheckDetails);
		if (ConfigallTea.authState != null) {
			// Status 1 or 2 hides Next and leaves the three pickers without click listeners, so
			// the form cannot be changed; other statuses make it editable. All of this, including
			// the info request, is skipped when authState is null.
			if (ConfigallTea.authState.AuthStatus == 2 ||
					ConfigallTea.authState.AuthStatus == 1) {
				mBtnNext.setVisibility(View.GONE);
			} else {
				mTxtCity.setOnClickListener(this);
				mTxtDistrict.setOnClickListener(this);
				mTxtSchool.setOnClickListener(this);
				mBtnNext.setVisibility(View.VISIBLE);
				mBtnNext.setOnClickListener(this);
			}
			if (ConfigallTea.authState.AuthStatus == -2) {
				mLlayCheckDetails.setVisibility(View.VISIBLE);
				if (ConfigallTea.authState.AuthDetail != null) {
					mTxtCheckDetails.setText(ConfigallTea.authState.AuthDetail);
				}
			} else {
				mLlayCheckDetails.setVisibility(View.GONE);
			}
			if (mInfoData == null) {
				getAuthInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCity:
			Intent intent = new Intent(mParent, SelectCityActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CITY);
			break;
		case R.id.txtDistrict:
			// District and school lists depend on the chosen city, so both are refused until a
			// city is picked, and the city is passed along as the extra.
			if (mCityData != null) {
				intent = new Intent(mParent, SelectDistrictActivity.class);
				intent.putExtra("param_key", mCityData);
				startActivityForResult(intent, REQUEST_CODE_DISTRICT);
			} else {
				mParent.showToastShortTime("请先选择城市");
			}
			break;
		case R.id.txtSchool:
			if (mCityData != null) {
				intent = new Intent(mParent, SelectSchoolActivity.class);
				intent.putExtra("request_key", mCityData);
				startActivityForResult(intent, REQUEST_CODE_SCHOOL);
			} else {
				mParent.showToastShortTime("请先选择城市");
			}
			break;
		case R.id.btnNext:
			mName = mEdtName.getText().toString().trim();
			mIDCardNum = mEdtIDCardNum.getText().toString().trim();
			// Checks run in form order and stop at the first gap; for example, a picked city with
			// no district prompts for the district and never reaches the name check.
			if (mCityData == null || mCityData.getMC() == null
					|| mCityData.getMC().equals("")) {
				mParent.showPrompt("请选择城市");
				break;
			} else if (mDistrictData == null || mDistrictData.getMC() == null
					|| mDistrictData.getMC().equals("")) {
				mParent.showPrompt("请选择区域");
				break;
			} else if (mSchoolData == null || mSchoolData.getMC() == null
					|| mSchoolData.getMC().equals("")) {
				mParent.showPrompt("请选择驾校");
				break;
			} else if (mName.equals("")) {
				mParent.showPrompt("请填写姓名");
				break;
			} else if (mIDCardNum.equals("")) {
				mParent.showPrompt("请填写证件号码");
				break;
			}
			submitInfo();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CITY:
				if (data != null) {
					mCityData = (CityData) data
							.getSerializableExtra("city_key");
					// A new city clears district and school, and a new district clears school, so
					// an old lower choice is never sent under a changed parent.
					if (mCityData != null) {
						mTxtCity.setText(mCityData.getMC());
						mDistrictData = null;
						mTxtDistrict.setText("请选择区域");
						mSchoolData = null;
						mTxtSchool.setText("请选择驾校");
					}
				}
				break;
			case REQUEST_CODE_DISTRICT:
				if (data != null) {
					mDistrictData = (DistrictData) data
							.getSerializableExtra("result_key");
					if (mDistrictData != null) {
						mTxtDistrict.setText(mDistrictData.getMC());
						mSchoolData = null;
						mTxtSchool.setText("请选择驾校");
					}
				}
				break;
			case REQUEST_CODE_SCHOOL:
				if (data != null) {
					mSchoolData = (SchoolData) data
							.getSerializableExtra("school_key");
					if (mSchoolData != null) {
						mTxtSchool.setText(mSchoolData.getMC());
					}
				}
				break;
			}
		}
	}

	public void submitInfo() {
		ApplyPublistFillInfoData data = new ApplyPublistFillInfoData();
		data.setCityDM(mCityData.getDM());
		data.setCityName(mCityData.getMC());
		data.setDistrictDM(mDistrictData.getDM());
		data.setDistrictName(mDistrictData.getMC());
		// The school's code comes from getNum, not getDM, which matches how the prefill in
		// parseAuthInfoResult stores it.
		data.setSchoolDM(mSchoolData.getNum());
		data.setSchoolName(mSchoolData.getMC());
		data.setName(mName);
		data.setIDCardNum(mIDCardNum);
		try {
			String content = data.getApplyPublistFillInfoData();
			// If serialization yields null or an empty string, nothing is sent and no wait dialog
			// opens; an exception is printed and likewise sends nothing.
			if (content != null && !content.equals("")) {
				mParent.showWaitDialog();
				DataLoadTask.getInstance().loadData(
						Short.valueOf((short) 9985),
						content, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parseSubmitResult(String result) {
		mParent.closeWaitDialog();
		try {
			JSONObject jobj = new JSONObject(result);
			ApplyPublistFillInfoData data = ApplyPublistFillInfoData
					.InitData(jobj);
			// Code 1 means success. Account status is refreshed in the background, and the host
			// moves to the next tab only when the prompt's button is pressed.
			if (data.getCode() == 1) {
				getAccountStatusInfo();
				mParent.showPrompt(data.getContent(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								mParent.goNext();
							}
						});
			} else {
				mParent.showPrompt(data.getContent());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getAuthInfo() {
		Loading.show(getActivity());
		DataLoadTask.getInstance().loadData(
				Short.valueOf((short) 9986), null, this);
	}

	public void parseAuthInfoResult(String result) {
		mParent.closeWaitDialog();
		try {
			JSONObject jobj = new JSONObject(result);
			mInfoData = ApplyGetPublistFillInfoData.InitData(jobj);
			if (mInfoData != null) {
				if (TextUtils.isEmpty(mInfoData.getCityDM())) {
					locationCity();
				} else {
					mTxtCity.setText(mInfoData.getCityName());
					mTxtDistrict.setText(mInfoData.getDistrictName());
					mTxtSchool.setText(mInfoData.getSchoolName());
					mEdtName.setText(mInfoData.getName());
					String idcardnum = "";
					// For an 18-character ID, the eight characters at indices 6 to 13 become
					// "********". For any other length above 3, the last four become "****", so
					// "AB12345" shows as "AB1****". Shorter IDs show as empty. String.replace
					// swaps every occurrence of the chosen substring.
					if (mInfoData.getIDCardNum().length() == 18) {
						idcardnum = mInfoData.getIDCardNum().replace(
								mInfoData.getIDCardNum().substring(6, 14),
								"********");
					} else if (mInfoData.getIDCardNum().length() > 3) {
						idcardnum = mInfoData.getIDCardNum().replace(
								mInfoData.getIDCardNum().substring(
										mInfoData.getIDCardNum().length() - 4,
										mInfoData.getIDCardNum().length()),
								"****");
					}
					mEdtIDCardNum.setText(idcardnum);
					// A status of 1 locks name and ID with the masked value. Otherwise both fields
					// are editable and the masked text is replaced by the full ID.
					if (ConfigallTea.authState.AuthStatus == 1) {
						mEdtName.setEnabled(false);
						mEdtIDCardNum.setEnabled(false);
					} else {
						mEdtName.setEnabled(true);
						mEdtIDCardNum.setEnabled(true);
						mEdtIDCardNum.setText(mInfoData.getIDCardNum());// 设置姓名和证件可编辑后显示完整证件号
					}
					if (mInfoData != null) {
						// The city object is rebuilt from the laio_district row whose DM equals
						// the saved city code, escaped with sqlEscapeString, and then its code and
						// name are overwritten with the server values.
						DistrictData dis = PublicDBManager
								.getInstance(getActivity()).queryBySelection(
										DistrictData.class, "laio_district",
										"DM = " + DatabaseUtils.sqlEscapeString(mInfoData.getCityDM()), null);
						mCityData = new CityData();
						mCityData.setId(dis.getId());
						mCityData.setMC(dis.getMC());
						mCityData.setDM(dis.getDM());
						mCityData.setFirstletter(dis.getFirstLetter());
						mCityData.setIsDel(dis.getIsDel());
						mCityData.setSpell(dis.getSpell());
						mCityData.setDM(mInfoData.getCityDM());
						mCityData.setMC(mInfoData.getCityName());
					}
					// District and school are rebuilt from the saved codes and names, so the Next
					// checks pass and a resubmit works without picking them again.
					mDistrictData = new DistrictData();
					mSchoolData = new SchoolData();
					mDistrictData.setDM(mInfoData.getDistrictDM());
					mDistrictData.setMC(mInfoData.getDistrictName());
					mSchoolData.setNum(mInfoData.getSchoolDM());
					mSchoolData.setMC(mInfoData.getSchoolName());
				}
			} else {
				locationCity();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getAccountStatusInfo() {
		DataLoadTask.getInstance().loadData(
				Short.valueOf((short) 8513), null, this);
	}

	public void parseAccountStatusInfo(String result) {
		mParent.closeWaitDialog();
		// The fastjson result is stored in the shared ConfigallTea.accountStatus.
		AccountStatusInfoData data = JSON.parseObject(result,
				AccountStatusInfoData.class);
		ConfigallTea.accountStatus = data;
	}

	@Override
	public void messageBack(int code, int length, int tcpLength) {
	}

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		case 9985:
			parseSubmitResult(result);
			break;
		case 9986:
			parseAuthInfoResult(result);
			break;
		case 8513:
			parseAccountStatusInfo(result);
			break;

		}
	}

	@Override
	public void messageBackFailed(int errorCode, String error) {
		// Any failed request, whatever its code, closes the wait dialog and shows the error text
		// as a prompt.
		mParent.closeWaitDialog();
		mParent.showPrompt(error);
	}

	/**
	 * 定位城市
	 */
	public void locationCity() {
		// The location-based city guess is only used when AuthStatus is -1; for other statuses no
		// wait dialog is shown.
		if (ConfigallTea.authState.AuthStatus == -1) {
			mParent.showWaitDialog();
			BDLocationUtil.requestLocation(getActivity(),
					new BDLocationUtil.CityCallBack() {

						@Override
						public void onCityCallBack(CityData cityData) {
							// Location is stopped after the first callback, and a null city leaves
							// the current choice and its text unchanged.
							BDLocationUtil.StopLocation();
							mParent.closeWaitDialog();
							if (cityData != null) {
								mCityData = cityData;
								mTxtCity.setText(mCityData.getMC());
							}
						}
					});
		}
	}
}
