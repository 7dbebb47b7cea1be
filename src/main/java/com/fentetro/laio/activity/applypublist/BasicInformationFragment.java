/*
 * Drives the first step of coach certification: it loads any previously submitted details, lets
 * the user pick city, district and driving school and enter a name and ID number, then submits
 * them. Requests go out through DataLoadTask with a numeric code, and every reply comes back into
 * messageBack, which routes it by that code to a parse method. Picker screens are started on the
 * parent activity, so their results reach this fragment only through the activity's
 * onActivityResult. The global ConfigallTea.authState decides whether the form can be edited. The
 * mCityData, mDistrictData and mSchoolData fields are shared by the pickers, the loader and the
 * submit path.
 */
package com.fentetro.laio.activity.applypublist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.me.SelectCityActivity;
import com.fentetro.laio.activity.me.SelectDistrictActivity;
import com.fentetro.laio.activity.me.SelectSchoolActivity;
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
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础信息
 */
public class BasicInformationFragment extends BaseFragment implements View.OnClickListener, IResponseListener {
    /**
     * Request codes for the three picker screens; onActivityResult matches on them to know which
     * selection came back.
     */
    private final int REQUEST_CODE_CITY = 10;
    private final int REQUEST_CODE_DISTRICT = 11;
    private final int REQUEST_CODE_SCHOOL = 12;

    /**
     * Static, so these lists outlive this fragment instance; onActivityResult empties the district
     * and school lists when the city changes.
     */
    public static List<CityData> mCityList;// 城市集合数据
    public static List<DistrictData> mDistrictList;// 区域集合数据
    public static List<SchoolData> mSchoolList;// 驾校集合数据
    /**
     * Host activity, cast in onCreate; used for dialogs, prompts, starting pickers and moving to
     * the next step.
     */
    private CoachingCertificationActivity mParent;

    private TextView tv_selectCity;
    private TextView tv_selectDistrict;
    private TextView tv_selectSchool;
    private EditText et_Name;
    private EditText et_IDCardNum;
    private Widget_Image_Text_Btn witb_gonext;
    private LinearLayout ll_next;

    private String mName;
    private String mIDCardNum;
    /**
     * Current selections; submitInfo reads all three and assumes the validation in onClick has
     * already made them non-null.
     */
    private CityData mCityData = null;
    private DistrictData mDistrictData = null;
    private SchoolData mSchoolData = null;
    /**
     * Set from the 9986 reply; while it is null, initView asks the server for the saved details.
     */
    public ApplyGetPublistFillInfoData mInfoData;

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and wired only when no view exists yet, so the field set-up in
        // initView runs once per view.
        super.onCreate(savedInstanceState, true, false);
        mParent = (CoachingCertificationActivity) getActivity();
        if (getView() == null) {
            setContentView(R.layout.basicinformation);
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void messageBack(int code, int lenght, int tcplenght) {
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        // Any failed request clears the wait dialog and shows the server's error text, whichever
        // request it was.
        mParent.closeWaitDialog();
        mParent.showPrompt(error);
    }

    @Override
    public void messageBack(int code, String result) {
        // Each case matches the code passed to loadData: 8513 from getAccountStatusInfo, 9985 from
        // submitInfo, 9986 from getAuthInfo; other codes are ignored.
        switch (code) {
            case 8513:
                parseAccountStatusInfo(result);
                break;
            case 9985:
                parseSubmitResult(result);
                break;
            case 9986:
                parseAuthInfoResult(result);
                break;
        }
    }

    public void initView() {
        tv_selectCity = (TextView) getView().findViewById(R.id.tv_selectCity);
        tv_selectDistrict = (TextView) getView().findViewById(R.id.tv_selectDistrict);
        tv_selectSchool = (TextView) getView().findViewById(R.id.tv_selectSchool);

        et_Name = (EditText) getView().findViewById(R.id.et_Name);
        et_IDCardNum = (EditText) getView().findViewById(R.id.et_IDCardNum);

        witb_gonext = (Widget_Image_Text_Btn) getView().findViewById(R.id.witb_gonext);
        ll_next = (LinearLayout) getView().findViewById(R.id.ll_next);

        // With no auth state the method stops here: no click listeners are attached and the saved
        // details are never requested.
        if (ConfigallTea.authState == null) {
            return;
        }
        // 等待审核和已通过时不能修改内容
        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
            // For status 2 or 1 the pickers get no click listeners and the next button is hidden,
            // so the form is shown but cannot be changed or submitted.
            ll_next.setVisibility(View.GONE);
        } else { // 可以编辑内容
            tv_selectCity.setOnClickListener(this);
            tv_selectDistrict.setOnClickListener(this);
            tv_selectSchool.setOnClickListener(this);

            ll_next.setVisibility(View.VISIBLE);
            witb_gonext.setOnClickListener(this);
        }

        // Fetched only when there is no cached data, so the server is not asked again if the
        // fragment already holds it.
        if (mInfoData == null) {
            getAuthInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectCity:

                Intent iCity = new Intent(mParent, SelectCityActivity.class);
                // Started on the activity rather than the fragment, so the result arrives in the
                // activity's onActivityResult, which forwards it here.
                mParent.startActivityForResult(iCity, REQUEST_CODE_CITY);
                break;
            case R.id.tv_selectDistrict:
                // District and school both depend on the chosen city, which is passed to the
                // picker; without a city only a toast is shown.
                if (mCityData != null) {
                    Intent iDistrict = new Intent(mParent, SelectDistrictActivity.class);
                    iDistrict.putExtra("param_key", mCityData);
                    mParent.startActivityForResult(iDistrict, REQUEST_CODE_DISTRICT);
                } else
                    mParent.showToastShortTime("请先选择城市");
                break;
            case R.id.tv_selectSchool:
                if (mCityData != null) {
                    Intent iSchool = new Intent(mParent, SelectSchoolActivity.class);
                    iSchool.putExtra("request_key", mCityData);
                    mParent.startActivityForResult(iSchool, REQUEST_CODE_SCHOOL);
                } else
                    mParent.showToastShortTime("请先选择城市");
                break;
            case R.id.witb_gonext:
                // Input is trimmed first, so text made only of spaces counts as empty.
                mName = et_Name.getText().toString().trim();
                mIDCardNum = et_IDCardNum.getText().toString().trim();
                // Checks run in form order (city, district, school, name, ID number), and only the
                // first failure is shown; submitInfo runs only when all five pass.
                if (mCityData == null || mCityData.getMC() == null || mCityData.getMC().equals(""))
                    mParent.showPrompt("请选择城市");
                else if (mDistrictData == null || mDistrictData.getMC() == null || mDistrictData.getMC().equals(""))
                    mParent.showPrompt("请选择区域");
                else if (mSchoolData == null || mSchoolData.getMC() == null || mSchoolData.getMC().equals(""))
                    mParent.showPrompt("请选择驾校");
                else if (mName.equals(""))
                    mParent.showPrompt("请填写姓名");
                else if (mIDCardNum.equals(""))
                    mParent.showPrompt("请填写证件号码");
                else
                    submitInfo();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the current selection unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_CITY:
                if (data != null) {
                    mCityData = (CityData) data.getSerializableExtra("city_key");
                    if (mCityData != null) {
                        tv_selectCity.setText(mCityData.getMC());
                        // A new city clears the district and school choices, because both belong
                        // to the old city.
                        mDistrictData = null;
                        tv_selectDistrict.setText("请选择区域");
                        mSchoolData = null;
                        tv_selectSchool.setText("请选择驾校");

                        if (mDistrictList != null)
                            mDistrictList.clear();
                        if (mSchoolList != null)
                            mSchoolList.clear();
                    }
                }
                break;
            case REQUEST_CODE_DISTRICT:
                if (data != null) {
                    mDistrictData = (DistrictData) data.getSerializableExtra("result_key");
                    if (mDistrictData != null) {
                        tv_selectDistrict.setText(mDistrictData.getMC());
                        // A new district clears only the school; the city stays.
                        mSchoolData = null;
                        tv_selectSchool.setText("请选择驾校");
                    }
                }
                break;
            case REQUEST_CODE_SCHOOL:
                if (data != null) {
                    mSchoolData = (SchoolData) data.getSerializableExtra("school_key");
                    if (mSchoolData != null)
                        tv_selectSchool.setText(mSchoolData.getMC());
                }
                break;
        }
    }

    // 提交认证基本信息
    public void submitInfo() {
        ApplyPublistFillInfoData data = new ApplyPublistFillInfoData();
        // City and district are sent by their DM code, but the school is sent by its Num value.
        data.setCityDM(mCityData.getDM());
        data.setCityName(mCityData.getMC());

        data.setDistrictDM(mDistrictData.getDM());
        data.setDistrictName(mDistrictData.getMC());

        data.setSchoolDM(mSchoolData.getNum());
        data.setSchoolName(mSchoolData.getMC());

        data.setName(mName);
        data.setIDCardNum(mIDCardNum);

        try {
            String content = data.getApplyPublistFillInfoData();
            // If serialising gives null or an empty string, nothing is sent and no wait dialog
            // opens; a thrown exception is only printed.
            if (content != null && !content.equals("")) {
                mParent.showWaitDialog();
                DataLoadTask.getInstance().loadData(Short.valueOf((short) 9985), content, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseSubmitResult(String result) {
        mParent.closeWaitDialog();
        try {
            JSONObject jobj = new JSONObject(result);
            ApplyPublistFillInfoData data = ApplyPublistFillInfoData.InitData(jobj);
            // Code 1 means success: the account status is refreshed through request 8513, and
            // closing the prompt moves the activity to the upload step.
            if (data.getCode() == 1) {
                getAccountStatusInfo();
                // 跳转到下一个fragment
                mParent.showPrompt(data.getContent(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mParent.goNext();
                    }
                });
            }
            else
                mParent.showPrompt(data.getContent());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取已填写的认证资料
    public void getAuthInfo() {
        // Opens a loading indicator; the reply is handled in parseAuthInfoResult.
        Loading.show(getActivity());
        DataLoadTask.getInstance().loadData(Short.valueOf((short) 9986), null, this);
    }

    // 解析资料信息
    public void parseAuthInfoResult(String result) {
        mParent.closeWaitDialog();
        try {
            JSONObject jobj = new JSONObject(result);
            mInfoData = ApplyGetPublistFillInfoData.InitData(jobj);
            if (mInfoData != null) {
                // 如果已经报过名则获取上一次注册名，否则定位
                if(TextUtils.isEmpty(mInfoData.getCityDM())){
                    locationCity();
                } else {
                    tv_selectCity.setText(mInfoData.getCityName());
                    tv_selectDistrict.setText(mInfoData.getDistrictName());
                    tv_selectSchool.setText(mInfoData.getSchoolName());

                    et_Name.setText(mInfoData.getName());
                    String idcardnum = "";
                    // An 18-character ID has its eight characters from index 6 to 13 masked; a
                    // shorter value longer than 3 has its last four masked. Both use
                    // String.replace, which replaces every occurrence of the taken substring.
                    // Values of 3 or fewer characters show as empty.
                    if (mInfoData.getIDCardNum().length() == 18) {
                        idcardnum = mInfoData.getIDCardNum().replace(
                                mInfoData.getIDCardNum().substring(6, 14), "********");
                    } else if (mInfoData.getIDCardNum().length() > 3) {
                        idcardnum = mInfoData.getIDCardNum().replace(
                                mInfoData.getIDCardNum().substring(mInfoData.getIDCardNum().length() - 4, mInfoData.getIDCardNum().length()),
                                "****");
                    }
                    et_IDCardNum.setText(idcardnum);
                    // Only status 1 keeps the masked ID and locks both fields; any other status
                    // unlocks them and overwrites the mask with the full ID.
                    if (ConfigallTea.authState.AuthStatus == 1) {
                        et_Name.setEnabled(false);
                        et_IDCardNum.setEnabled(false);
                    } else {
                        et_Name.setEnabled(true);
                        et_IDCardNum.setEnabled(true);
                        et_IDCardNum.setText(mInfoData.getIDCardNum());
                    }
                    if (mInfoData != null) {
                        // Looks up a row of the local laio_district table whose DM matches the
                        // saved city code, with the code escaped as an SQL literal; its id, first
                        // letter, delete flag and spelling fill the city object.
                        DistrictData dis = PublicDBManager.getInstance(getActivity()).queryBySelection(DistrictData.class,
                                                                                                       "laio_district", "DM"
                                                                                                               + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(mInfoData.getCityDM())), null);
                        mCityData = new CityData();
                        mCityData.setId(dis.getId());
                        mCityData.setMC(dis.getMC());
                        mCityData.setDM(dis.getDM());
                        mCityData.setFirstletter(dis.getFirstLetter());
                        mCityData.setIsDel(dis.getIsDel());
                        mCityData.setSpell(dis.getSpell());

                        // The code and name from the server then replace the values copied from
                        // the database row.
                        mCityData.setDM(mInfoData.getCityDM());
                        mCityData.setMC(mInfoData.getCityName());
                    }

                    // District and school are rebuilt from the server values alone, which is
                    // enough for submitInfo to send them again.
                    mDistrictData = new DistrictData();
                    mSchoolData = new SchoolData();

                    mDistrictData.setDM(mInfoData.getDistrictDM());
                    mDistrictData.setMC(mInfoData.getDistrictName());

                    mSchoolData.setNum(mInfoData.getSchoolDM());
                    mSchoolData.setMC(mInfoData.getSchoolName());
                }
            } else {
                // When the reply cannot be turned into data, the location lookup runs as for a
                // first-time user.
                locationCity();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 获取账号状态接口
    public void getAccountStatusInfo() {
        DataLoadTask.getInstance().loadData(Short.valueOf((short) 8513), null, this);
    }

    public void parseAccountStatusInfo(String result) {
        mParent.closeWaitDialog();
        // The parsed status is stored globally in ConfigallTea, where other screens can read it.
        AccountStatusInfoData data = JSON.parseObject(result, AccountStatusInfoData.class);
        ConfigallTea.accountStatus = data;
    }

    public void locationCity() {
        // Location runs only for status -1, and only then is the wait dialog shown.
        if (ConfigallTea.authState.AuthStatus == -1) {
            mParent.showWaitDialog();
            BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                @Override
                public void onCityCallBack(CityData cityData) {
                    // Location is stopped at the first callback, so the city is looked up only
                    // once. A null city leaves the selection unchanged, and district and school
                    // are not reset.
                    BDLocationUtil.StopLocation();

                    mParent.closeWaitDialog();
                    if (cityData != null) {
                        mCityData = cityData;
                        tv_selectCity.setText(mCityData.getMC());
                    }
                }
            });
        }
    }

}
