/*
 * Collects the fields of a class-hour service product and submits them to the server. onCreate
 * builds the form in initView, which prefills the car type, the district and the phone from the
 * teacher's auth state. initData then requests the value-added service list for that district.
 * Each selector either opens a child activity, whose result returns through onActivityResult under
 * its request code, or shows a date or hour popup that writes its value only when OK accepts it.
 * The chosen class types filter the value-added list, and submitProduct checks the stored fields
 * in order before it sends them and reacts to the server's code.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.SelectCityActivity;
import com.fentetro.laio.adapter.TrainProVasListAdapter;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.db.ClassRegData;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.data.index.ProductVASData;
import com.fentetro.laio.data.index.ProductVASListData;
import com.fentetro.laio.data.me.TransferAddrData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.views.member.TrainSiteListActivity;
import com.fentetro.laio.widget.CustomListView;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.laio.widget.wheel.OnWheelChangedListener;
import com.fentetro.laio.widget.wheel.OnWheelClickedListener;
import com.fentetro.laio.widget.wheel.OnWheelScrollListener;
import com.fentetro.laio.widget.wheel.WheelView;
import com.fentetro.laio.widget.wheel.adapters.NumericWheelAdapter;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学时服务商品发布
 *
 */

public class ClassHourProPubActivity extends BaseTeaActivity implements View.OnClickListener {
    /**
     * Set to 0 by wmtBtn_Server_Standard and to 1 by wmtBtn_Back_Rule just before viewProtocol
     * reads it, so it always reflects the button last pressed.
     */
    public int ProtocolType;

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them to decide
     * which field a returned result fills, so each must stay distinct.
     */
    private final int Request_Code_ClassReg = 10;
    private final int Request_Code_ClassType = 11;
    private final int Request_Code_TrainDistrict = 12;
    private final int Request_Code_TrainSite = 13;
    private final int Request_Code_TransferAddr = 14;

    /**
     * Values for showDatePop's position argument that pick which calendar and button the popup
     * edits.
     */
    private final int Date_Start = 0;
    private final int Date_End = 1;

    /**
     * Sent unchanged as OpeType in the publish request.
     */
    private int OpeType = 0;

    /**
     * VasType and VasClass go into the value-added list query. VasType is also handed to
     * ProSubmitActivity as param_key after a publish.
     */
    private int VasType = 1;
    private int VasClass = 0;

    private int ClassType = 1;
    //产品所属科目   2：科目二  3：科目三
    private int TestSubId = 2;

    /**
     * Chosen start and end hours, 0 to 23. Both start at 12 and set each wheel's position every
     * time the hour popup opens. They are sent as "H:00" strings.
     */
    private int mStartTime = 12;
    private int mEndTime = 12;

    /**
     * Both stay null until OK accepts a date in their popup. submitProduct() checks that the date buttons
     * are filled before it compares these two.
     */
    private Calendar mEndDateCal;
    private Calendar mStartDateCal;

    /**
     * While mTimeScrolling is true, meaning a wheel is being dragged, the change listener ignores
     * intermediate values. The scroll-finished listener then records the wheel's final item.
     */
    private boolean mTimeChanging = false;
    private boolean mTimeScrolling = false;

    /**
     * Car plate type and model are only displayed, copied from the auth state. No click listener
     * is set on them and they are not sent.
     */
    private Widget_Multi_Text_Button mBtnCarType;
    private Widget_Multi_Text_Button mBtnCarTypeModel;

    private Widget_Multi_Text_Button mBtnClassReg;
    private Widget_Multi_Text_Button mBtnStartDate;
    private Widget_Multi_Text_Button mBtnEndDate;
    private Widget_Multi_Text_Button mBtnClassTime;
    private Widget_Multi_Text_Button mBtnClassType;

    private Widget_Multi_Text_Button mBtnTrainDistrict;
    private Widget_Multi_Text_Button mBtnTrainAddress;

    private Widget_Multi_Text_Button mBtnTransferAddress;
    /**
     * Prefilled with ConfigAll.UserPhone. Its trimmed text must be non-empty to publish and is
     * sent as Tel.
     */
    private Widget_Input mBtnPhone;

    /**
     * The two radio buttons choose the subject: mRadioButton1 sets TestSubId 2 and mRadioButton2
     * sets 3.
     */
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    /**
     * Anchor view for both popups through DialogUtils.showPopWindows.
     */
    private LinearLayout mLLayoutParent;

    /**
     * mTxtVasState replaces the list whenever the server returns no value-added items.
     */
    private TextView mTxtVasState;
    private CustomListView mListViewVas;
    private Button mBtnPub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData: getVasList reads DistrictDM and fills mVasAdapter,
        // and both are set up in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_hour_product_publish);
        initView();
        initData();
    }

    public void initView() {
        mLLayoutParent = (LinearLayout) findViewById(R.id.lLayout_parent);
        mBtnCarType = (Widget_Multi_Text_Button) findViewById(R.id.btn_CarType);
        mBtnCarTypeModel = (Widget_Multi_Text_Button) findViewById(R.id.btn_carTypeModel);

        mBtnClassReg = (Widget_Multi_Text_Button) findViewById(R.id.btn_classReg);
        mBtnStartDate = (Widget_Multi_Text_Button) findViewById(R.id.btn_startDate);
        mBtnEndDate = (Widget_Multi_Text_Button) findViewById(R.id.btn_endDate);
        mBtnClassTime = (Widget_Multi_Text_Button) findViewById(R.id.btn_classTime);
        mBtnClassType = (Widget_Multi_Text_Button) findViewById(R.id.btn_classType);

        mBtnTrainDistrict = (Widget_Multi_Text_Button) findViewById(R.id.btn_trainDistrict);
        mBtnTrainAddress = (Widget_Multi_Text_Button) findViewById(R.id.btn_trainAddress);

        mBtnTransferAddress = (Widget_Multi_Text_Button) findViewById(R.id.btn_transferAddress);
        mBtnPhone = (Widget_Input) findViewById(R.id.btn_phone);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        mRadioButton2 = (RadioButton) findViewById(R.id.radioButton2);

        findViewById(R.id.wmtBtn_Server_Standard).setOnClickListener(this);
        findViewById(R.id.wmtBtn_Back_Rule).setOnClickListener(this);

        mTxtVasState = (TextView) findViewById(R.id.txtVasState);
        mListViewVas = (CustomListView) findViewById(R.id.list_Vas);
        mBtnPub = (Button) findViewById(R.id.btnPub);

        // The adapter starts empty. getVasList fills it, setShowVasList filters it by class type,
        // and submitProduct reads its checked items.
        mVasAdapter = new TrainProVasListAdapter(this);
        mListViewVas.setAdapter(mVasAdapter);

        mBtnClassReg.setOnClickListener(this);
        mBtnStartDate.setOnClickListener(this);
        mBtnEndDate.setOnClickListener(this);
        mBtnClassTime.setOnClickListener(this);
        mBtnClassType.setOnClickListener(this);

        mBtnTrainDistrict.setOnClickListener(this);
        mBtnTrainAddress.setOnClickListener(this);

        mBtnTransferAddress.setOnClickListener(this);

        mBtnPub.setOnClickListener(this);

        // 自动补全教练车牌照类型，车型型号和地址信息
        if (ConfigallTea.authState != null) {
            // DistrictDM is later sent by getVasList. When it is non-empty, the matching row of
            // laio_district is loaded so the district already counts as chosen: the train-site
            // picker opens without a manual district choice, and submitProduct gets a DistrictId.
            // The selection is built by concatenating "DM = " with the code.
            DistrictDM = ConfigallTea.authState.getDistrictDM();
            DistrictMC = ConfigallTea.authState.getDistrictName();
            if (!TextUtils.isEmpty(DistrictDM)) {
                mDistrictData = PublicDBManager.getInstance(this).queryBySelection(DistrictData.class, "laio_district", "DM = " + DistrictDM, null);
            }

            mBtnCarType.setTextRight(ConfigallTea.authState.getTeachCarType());// 车牌照类型
            mBtnCarTypeModel.setTextRight(ConfigallTea.authState.getTeachCarModel());// 车型型号
            mBtnTrainDistrict.setTextRight(ConfigallTea.authState.getDistrictName());//地区
            mBtnPhone.setText(ConfigAll.UserPhone); //电话
        }

        //科目按钮事件
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Subject 2 re-enables the site button and shows the address of any site already
                // chosen. Subject 3 shows a fixed notice and makes the button unclickable, and
                // submitProduct then stops requiring a site.
                if (checkedId == mRadioButton1.getId()) {
                    TestSubId = 2;
                    if (mTrainSiteData != null) {
                        mBtnTrainAddress.setTextRight(mTrainSiteData.getAddr());
                    } else {
                        mBtnTrainAddress.setTextRight("");
                    }
                    mBtnTrainAddress.setClickable(true);
                } else if (checkedId == mRadioButton2.getId()) {
                    TestSubId = 3;
                    mBtnTrainAddress.setTextRight("科目三不设置此项");
                    mBtnTrainAddress.setClickable(false);
                }
            }
        });
    }

    public void initData() {
        getVasList();
    }

    //获取学时服务产品增值服务
    public void getVasList() {
        // Request body for the value-added list. DistrictDM is the empty string when the auth
        // state gave none.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VasType", VasType);
            jsonObject.put("VasClass", VasClass);
            jsonObject.put("DistrictDM", DistrictDM);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The wait dialog is closed at the start of the response callback, before the result is
        // parsed.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10497, jsonObject.toString(), new ResponseListener() {

            @Override
            public void messageBack(int code, String result) {
                closeWaitDialog();
                // The unfiltered list is kept in mVasList so setShowVasList can filter it again
                // each time class types are chosen. A new load replaces it.
                ProductVASListData data = JSON.parseObject(result, ProductVASListData.class);
                mVasList = data.getVasList();
                mVasAdapter.setList(mVasList);
                setViewState(data.getVasList());
            }
        });

    }

    //设置消息提示
    public void setViewState(List<ProductVASData> mVasList) {
        // A null or empty list shows the state text and hides the list. Any other list does the
        // reverse.
        if (mVasList == null || mVasList.size() < 1) {
            mTxtVasState.setVisibility(View.VISIBLE);
            mListViewVas.setVisibility(View.GONE);
        } else {
            mTxtVasState.setVisibility(View.GONE);
            mListViewVas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * DistrictId and DistrictDM are refreshed from mDistrictData at submit time. DistrictId stays
     * 0 when no district was ever set.
     */
    private int DistrictId;
    private String DistrictDM = "";
    private String DistrictMC = "";
    /**
     * mClassTypeList comes from ClassTypeListActivity. mVasList is the server list before
     * filtering.
     */
    private List<ClassTypeData> mClassTypeList;
    private List<ProductVASData> mVasList;
    private TrainProVasListAdapter mVasAdapter;

    //设置增值服务列表显示
    public void setShowVasList(List<ClassTypeData> mClassTypeList) {
        // Keeps each value-added item whose class type equals the id of any chosen type. For
        // example, with chosen ids 3 and 5 and items of class types 3, 4 and 5, the items for 3
        // and 5 are shown and the item for 4 is hidden.
        if (mClassTypeList != null && mClassTypeList.size() > 0) {
            List mShowVasList = new ArrayList();
            if (mVasList != null) {
                for (ProductVASData vasData : mVasList) {
                    for (ClassTypeData typeData : mClassTypeList) {
                        // The break stops the inner loop at the first match, so an item is added
                        // at most once.
                        if (vasData.getClassType() == typeData.getId()) {
                            mShowVasList.add(vasData);
                            break;
                        }
                    }
                }
            }
            mVasAdapter.setList(mShowVasList);
        } else {
            // A null or empty selection shows the whole unfiltered list again.
            mVasAdapter.setList(mVasList);
        }
        // The adapter receives the selection in both branches, including null.
        mVasAdapter.setClassTypeList(mClassTypeList);
    }

    //发布产品
    public void submitProduct() {

        // Checks run in this order, and the first one that fails shows its toast and ends the
        // method without sending anything.
        if (mClassRegData == null) {
            showToastShortTime("请选择培训班次");
        } else if (mBtnStartDate.getTextRight().toString().trim().equals("")) {
            showToastShortTime("请选择开始日期");
        } else if (mBtnEndDate.getTextRight().toString().trim().equals("")) {
            showToastShortTime("请选择结束日期");
        } else if (mBtnClassTime.getTextRight().toString().trim().equals("")) {
            showToastShortTime("请选择培训时段");
        } else if (mStartDateCal.after(mEndDateCal)) {
            showToastShortTime("起始时间不能大于结束时间");
        } else if (mClassTypeList == null || mClassTypeList.size() < 1) {
            showToastShortTime("请选择课程类型");
        } else {
            // Without a district object, DistrictId keeps whatever value it last held.
            if (mDistrictData != null) {
                DistrictId = mDistrictData.getId();
                DistrictDM = "" + mDistrictData.getDM();
            }
            // A training site is required only when subject 2 is selected.
            if (mTrainSiteData == null && TestSubId == 2) {
                showToastShortTime("请选择培训地址");
            } else if (mTransferAddrData == null) {
                showToastShortTime("请选择接送地址");
            } else if (mBtnPhone.getText().toString().trim().equals("")) {
                showToastShortTime("请填写电话号码");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray jsonArrayVas = new JSONArray();
                    // Each checked value-added item becomes an {Id, Name} object. When
                    // getCheckState returns null, VasList is sent as an empty array.
                    if (mVasAdapter.getCheckState() != null) {
                        for (int i = 0; i < mVasAdapter.getCheckState().size(); i++) {
                            ProductVASData data = (ProductVASData) mVasAdapter.getCheckState().get(i);
                            JSONObject jObj = new JSONObject();
                            jObj.put("Id", data.getId());
                            jObj.put("Name", data.getName());
                            jsonArrayVas.put(jObj);
                        }
                    }

                    // Every chosen class type is sent as {Id, Name}, in the order the list holds
                    // them.
                    JSONArray jsonArrayClsType = new JSONArray();
                    for (int i = 0; i < mClassTypeList.size(); i++) {
                        ClassTypeData data = mClassTypeList.get(i);
                        JSONObject jObj = new JSONObject();
                        jObj.put("Id", data.getId());
                        jObj.put("Name", data.getName());
                        jsonArrayClsType.put(jObj);
                    }

                    jsonObject.put("OpeType", OpeType);
                    jsonObject.put("TestSubId", TestSubId);
                    jsonObject.put("ClassId", mClassRegData.getId());
                    // Dates are formatted as yyyy-MM-dd. Hours are not zero-padded: a 9 to 17 slot
                    // is sent as "9:00" and "17:00".
                    jsonObject.put("StartDate", TimeUtil.FormatDate("yyyy-MM-dd", mStartDateCal));
                    jsonObject.put("EndDate", TimeUtil.FormatDate("yyyy-MM-dd", mEndDateCal));
                    jsonObject.put("StartTime", mStartTime + ":00");
                    jsonObject.put("EndTime", mEndTime + ":00");
                    jsonObject.put("DistrictId", DistrictId);
                    // TrainSiteId holds the site id under subject 2 and an empty string under
                    // subject 3. If neither radio is checked, the key is left out.
                    if (mRadioGroup.getCheckedRadioButtonId() == mRadioButton1.getId()) {
                        jsonObject.put("TrainSiteId", mTrainSiteData.getId());
                    } else if (mRadioGroup.getCheckedRadioButtonId() == mRadioButton2.getId()) {
                        jsonObject.put("TrainSiteId", "");
                    }

                    jsonObject.put("StartAddrId", mTransferAddrData.getAddrId());
                    jsonObject.put("Tel", mBtnPhone.getText().toString().trim());
                    jsonObject.put("ClassList", jsonArrayClsType);
                    jsonObject.put("VasList", jsonArrayVas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The same JSON string is sent here and later handed to ProSubmitActivity as
                // param_key_two.
                showWaitDialog(getString(R.string.data_submiting));
                DataLoadTask.getInstance().loadData((short) 10500, jsonObject.toString(), new ResponseListener() {

                    @Override
                    public void messageBack(int code, String result) {
                        closeWaitDialog();
                        BaseResponseStatusData data = JSON.parseObject(result, BaseResponseStatusData.class);
                        // Code 0 shows the server's content as a prompt and keeps the form open.
                        // Any other code opens ProSubmitActivity with VasType, the request JSON
                        // and the parsed response.
                        if (data.getCode() == 0) {
                            showPrompt(data.getContent());
                        } else {
                            Intent intent = new Intent(ClassHourProPubActivity.this, ProSubmitActivity.class);
                            intent.putExtra("param_key", VasType);
                            intent.putExtra("param_key_two", jsonObject.toString());
                            intent.putExtra("param_key_three", data);
                            startActivity(intent);
                        }
                    }
                });

            }
        }
    }

    /**
     * Selections returned by child activities, null until chosen. mDistrictData can also come from
     * the database prefill in initView.
     */
    private ClassRegData mClassRegData;
    private DistrictData mDistrictData;
    private TrainSiteData mTrainSiteData;
    private TransferAddrData mTransferAddrData;

    @Override
    public void onClick(View v) {
        // Class run, class type, district, site and transfer address come back from child
        // activities. Dates and hours are chosen in popups.
        switch (v.getId()) {
            case R.id.btn_classReg: {
                Intent intent = new Intent(ClassHourProPubActivity.this, ClassRegListActivity.class);
                startActivityForResult(intent, Request_Code_ClassReg);
            }
            break;
            case R.id.btn_startDate: {
                showDatePop(Date_Start);
            }
            break;
            case R.id.btn_endDate: {
                showDatePop(Date_End);
            }
            break;
            case R.id.btn_classTime: {
                showSelectTimePop();
            }
            break;
            case R.id.btn_classType: {
                Intent intent = new Intent(ClassHourProPubActivity.this, ClassTypeListActivity.class);
                startActivityForResult(intent, Request_Code_ClassType);
            }
            break;
            case R.id.btn_trainDistrict: {
                Intent intent = new Intent(ClassHourProPubActivity.this, SelectCityActivity.class);
                intent.putExtra("param_key", true);
                startActivityForResult(intent, Request_Code_TrainDistrict);
            }
            break;
            case R.id.btn_trainAddress: {
                // The site list is opened for one district, so a district must be set first.
                if (mDistrictData == null) {
                    showToastShortTime("请先选择培训区域");
                } else {
                    Intent intent = new Intent(ClassHourProPubActivity.this, TrainSiteListActivity.class);
                    intent.putExtra("param_key", mDistrictData);
                    intent.putExtra(TrainSiteListActivity.FROM_TYPE, TrainSiteListActivity.SITE_MANAGER);
                    startActivityForResult(intent, Request_Code_TrainSite);
                }
            }
            break;
            case R.id.btn_transferAddress: {
                Intent intent = new Intent(ClassHourProPubActivity.this, TransferAddressActivity.class);
                intent.putExtra("param_key", true);
                startActivityForResult(intent, Request_Code_TransferAddr);
            }
            break;
            case R.id.wmtBtn_Server_Standard:
                ProtocolType = 0;
                viewProtocol();
                break;
            case R.id.wmtBtn_Back_Rule:
                ProtocolType = 1;
                viewProtocol();
                break;
            case R.id.btnPub:
                submitProduct();
                break;
            default:
                break;
        }
    }

    //查看协议
    public void viewProtocol() {
        // ReqType is always 0. ProtocolType and TestSubId are always passed, while the other
        // extras depend on the checks below.
        Intent intent = new Intent(ClassHourProPubActivity.this, TrainProProtocolActivity.class);
        intent.putExtra("ReqType", 0);
        intent.putExtra("ProtocolType", ProtocolType);
        intent.putExtra("TestSubId", TestSubId);
        //获取协议必须字段--班次Id
        if (mClassRegData != null) {
            intent.putExtra("ClassTrainId", mClassRegData.getId());
            //获取协议必须字段--地区Id
            if (mDistrictData != null) {
                intent.putExtra("DistrictId", mDistrictData.getId());
                //获取协议必须字段--课程类型
                if (mClassTypeList != null && mClassTypeList.size() > 0) {
                    // Only the class type ids are passed, in list order.
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    for (int i = 0; i < mClassTypeList.size(); i++) {
                        list.add(mClassTypeList.get(i).getId());
                    }
                    intent.putIntegerArrayListExtra("ClassTypeListId", list);
                    startActivity(intent);
                } else {
                    showPrompt("请选择课程类型");
                }
            } else {
                showPrompt("请选择培训区域");
            }
        } else {
            showPrompt("请选择培训班次");
        }
    }

    // 显示时间选择框
    public void showSelectTimePop() {
        // The popup is built anew on each call. Its wheel listeners write straight into mStartTime
        // and mEndTime, so turning a wheel and then pressing Cancel still changes the stored
        // hours, though the button text stays as it was.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_time_interval, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final WheelView startTime = (WheelView) contentView.findViewById(R.id.wheel_startTime);
        final WheelView endTime = (WheelView) contentView.findViewById(R.id.wheel_endTime);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_Ok);
        Button btnCancle = (Button) contentView.findViewById(R.id.btn_Cancle);

        // The tags 0 and 1 let the shared listeners tell which hour field to write.
        startTime.setTag(0);
        endTime.setTag(1);

        // Both adapters start at 0, so a wheel's item index equals the hour: index 9 shows "09"
        // and stores 9.
        startTime.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));
        endTime.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));

        startTime.setCurrentItem(mStartTime);
        // Each wheel opens on its stored hour, so OK compares the hours the wheels show.
        endTime.setCurrentItem(mEndTime);

        // 时间改变事件
        OnWheelChangedListener changeListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Values reported during a drag are skipped. Only a change outside scrolling, such
                // as a programmatic move, writes the field here.
                if (!mTimeScrolling) {
                    mTimeChanging = true;
                    if ((int) wheel.getTag() == 0) {
                        mStartTime = newValue;
                    } else {
                        mEndTime = newValue;
                    }
                    mTimeChanging = false;
                }
            }
        };

        OnWheelClickedListener clickListener = new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // A click animates the wheel to that item and records its index at once, without
                // waiting for the scroll events.
                wheel.setCurrentItem(itemIndex, true);
                if ((int) wheel.getTag() == 0) {
                    mStartTime = itemIndex;
                } else {
                    mEndTime = itemIndex;
                }
            }
        };

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                mTimeScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                mTimeScrolling = false;
                mTimeChanging = true;
                if ((int) wheel.getTag() == 0) {
                    mStartTime = wheel.getCurrentItem();
                } else {
                    mEndTime = wheel.getCurrentItem();
                }
                mTimeChanging = false;
            }
        };

        startTime.addChangingListener(changeListener);
        endTime.addChangingListener(changeListener);

        startTime.addClickingListener(clickListener);
        endTime.addClickingListener(clickListener);

        startTime.addScrollingListener(scrollListener);
        endTime.addScrollingListener(scrollListener);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only an end hour earlier than the start is rejected, for example start 14 and
                // end 9. Equal hours pass: 12 and 12 give "12:00 - 12:00".
                if (mEndTime < mStartTime) {
                    showToastShortTime("结束时间必须晚于开始时间");
                } else {
                    String startTimeString = mStartTime + ":00";
                    String endTimeString = mEndTime + ":00";
                    mBtnClassTime.setTextRight(startTimeString + " - " + endTimeString);
                    popupWindow.dismiss();
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

        DialogUtils.showPopWindows(popupWindow, contentView, mLLayoutParent);
    }

    /**
     * position is Date_Start or Date_End. Each opening starts a fresh calendar, which replaces the
     * matching one only when OK accepts it.
     */
    public void showDatePop(int position) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_picker_date, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_Ok);
        Button btnCancle = (Button) contentView.findViewById(R.id.btn_Cancle);

        if (position == Date_Start) {
            final Calendar calendarStart = Calendar.getInstance();
            // The start picker defaults to tomorrow. The listener edits calendarStart in place.
            calendarStart.add(Calendar.DAY_OF_MONTH, 1);
            int year = calendarStart.get(Calendar.YEAR);
            int month = calendarStart.get(Calendar.MONTH);
            int day = calendarStart.get(Calendar.DAY_OF_MONTH);
            datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // set changes only the date. The time of day stays as it was when
                    // calendarStart was created.
                    calendarStart.set(year, monthOfYear, dayOfMonth);
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The date is compared with a new current moment, and the time of day was
                    // taken when the popup opened. So picking today gives an instant slightly
                    // before now and is rejected, while tomorrow or later is accepted.
                    if (calendarStart.before(Calendar.getInstance())) {
                        showToastShortTime("请选择开大于今天的日期");
                    } else {
                        // The calendar object itself is stored, not a copy. This popup's listener
                        // never fires again, so it stays unchanged.
                        mStartDateCal = calendarStart;
                        mBtnStartDate.setTextRight(TimeUtil.FormatDate("yyyy-MM-dd", mStartDateCal));
                        popupWindow.dismiss();
                    }
                }
            });
        }

        if (position == Date_End) {
            // calendarEnd starts at the current moment. Only when a start date has already been
            // accepted are the picker and calendarEnd moved to two days from today and linked by
            // the change listener. Without a start date, OK stops at the start-date check.
            final Calendar calendarEnd = Calendar.getInstance();
            if (mStartDateCal != null) {
                calendarEnd.add(Calendar.DAY_OF_MONTH, 2);
                int year = calendarEnd.get(Calendar.YEAR);
                int month = calendarEnd.get(Calendar.MONTH);
                int day = calendarEnd.get(Calendar.DAY_OF_MONTH);
                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendarEnd.set(year, monthOfYear, dayOfMonth);
                    }
                });
            }

            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mStartDateCal == null) {
                        showToastShortTime("请选择开始日期");
                    } else if (mStartDateCal.after(calendarEnd)) {
                        showToastShortTime("结束日期必须大于开始日期");
                    } else {
                        mEndDateCal = calendarEnd;
                        mBtnEndDate.setTextRight(TimeUtil.FormatDate("yyyy-MM-dd", mEndDateCal));
                        popupWindow.dismiss();
                    }
                }
            });
        }

        // Cancel only dismisses the popup, so the stored calendar and the button text stay as they
        // were.
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        DialogUtils.showPopWindows(popupWindow, contentView, mLLayoutParent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Each case updates its field whenever the returned intent and
        // its extra are non-null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Request_Code_ClassReg: {
                if (data != null) {
                    mClassRegData = (ClassRegData) data.getSerializableExtra("result_key");
                    if (mClassRegData != null) {
                        mBtnClassReg.setTextRight(mClassRegData.getName());
                    }
                }
            }
            break;
            case Request_Code_ClassType: {
                if (data != null) {
                    // Names are joined with ", " and no trailing separator: A, B and C give "A, B,
                    // C". The value-added list is then filtered against the new selection.
                    mClassTypeList = (List<ClassTypeData>) data.getSerializableExtra("result_key");
                    StringBuilder builder = new StringBuilder();
                    if (mClassTypeList != null) {
                        for (int i = 0; i < mClassTypeList.size(); i++) {
                            builder.append(mClassTypeList.get(i).getName());
                            if (i != mClassTypeList.size() - 1) {
                                builder.append(", ");
                            }
                        }
                    }
                    mBtnClassType.setTextRight(builder.toString());
                    setShowVasList(mClassTypeList);
                }
            }
            break;
            case Request_Code_TrainDistrict: {
                if (data != null) {
                    // A new district clears the chosen site. The button text is cleared only under
                    // subject 2, so the subject-3 notice stays.
                    mDistrictData = (DistrictData) data.getSerializableExtra("result_key");
                    if (mDistrictData != null) {
                        mBtnTrainDistrict.setTextRight(mDistrictData.getMC());
                        mTrainSiteData = null;
                        if (TestSubId == 2) {
                            mBtnTrainAddress.setTextRight("");
                        }
                    }
                }
            }
            break;
            case Request_Code_TrainSite: {
                if (data != null) {
                    // The site is cleared whenever a new district is picked, so it always belongs
                    // to the current district.
                    mTrainSiteData = (TrainSiteData) data.getSerializableExtra(TrainSiteListActivity.BACK_DATA);
                    // The button shows the site's getMC value here, but switching back to subject
                    // 2 shows its getAddr value.
                    if (mTrainSiteData != null) {
                        mBtnTrainAddress.setTextRight(mTrainSiteData.getMC());
                    }
                }
            }
            break;
            case Request_Code_TransferAddr: {
                if (data != null) {
                    // The transfer address must be set before publishing, and its AddrId is sent
                    // as StartAddrId.
                    mTransferAddrData = (TransferAddrData) data.getSerializableExtra("result_key");
                    if (mTransferAddrData != null) {
                        mBtnTransferAddress.setTextRight(mTransferAddrData.getAddr());
                    }
                }
            }
            break;
            default:
                break;

        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学时产品发布");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Adds a single left button, a clone of Config.abBack.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Button id 0 closes the form without saving anything. Other ids are ignored.
        switch (id) {
            case 0:
                finish();
                break;

            default:
                break;
        }
    }

}
