/*
 * Publishes an enrollment product. On open it requests a price list and a list of extra services
 * from the server. Two radio options each switch the shown price, the service list and the
 * registration type. The end date is chosen in a date picker that pops up from the bottom.
 * Submitting sends the checked services, the type and the end date. initView must run before
 * initData, because the response callbacks write into the adapter, the price text and the radio
 * state that initView creates. The service list for each option is cached in OneList or TwoList,
 * so switching back to an option only refetches a list that has not arrived yet.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.EnrollProVasListAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.index.EnrollProPriceData;
import com.fentetro.laio.data.index.EnrollProPriceListData;
import com.fentetro.laio.data.index.ProductVASData;
import com.fentetro.laio.data.index.ProductVASListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.CustomListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招生产品发布
 * 
 * @see android.view.View.OnClickListener
 */
public class EnrollProductPubActivity extends BaseTeaActivity implements
        View.OnClickListener {
    private LinearLayout mLLayoutParent;
    private TextView mTxtDistrict;
    private TextView mTxtEndDate;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;

    private TextView mTxtPrice;
    private TextView mTxtVasState;
    private CustomListView mListViewVas;
    private Widget_Image_Text_Btn mBtnPub;
    /**
     * OneList caches the services returned for VasClass 0 (radioButton1), and TwoList caches them
     * for any other VasClass. Null means not fetched yet, and the radio listener relies on that to
     * decide whether to call getVasList.
     */
    private List<ProductVASData> OneList;
    private List<ProductVASData> TwoList;
    /**
     * OpeType and VasType are only read in this class. They go unchanged into the request bodies
     * and the ProSubmitActivity extras.
     */
    private int OpeType = 0;
    private int VasType = 0;
    /**
     * VasClass picks which service list getVasList asks for, and submitProduct sends it under the
     * key RegType. The radio listener always sets it together with RegType to the same value, 0 or
     * 1, so the two agree.
     */
    private int VasClass = 0;

    // 服务区域代码
    private String DistrictDM = "";
    private EnrollProVasListAdapter mAdapter;
    private EnrollProPriceListData mPriceListData;
    /**
     * mEndCalendar starts at the current time from onCreate and follows the picker as the user
     * scrolls. mEndDate stays null until the picker's OK button accepts a date, and submitProduct
     * will not send while it is null.
     */
    private Calendar mEndCalendar;
    private Date mEndDate;
    /**
     * These hold the sale prices for RegType 0 and for any other RegType. They stay 0.00 until the
     * getPriceList response fills them.
     */
    public double mPrice1 = 0.00;
    public double mPrice2 = 0.00;
    // 协议类型
    public int ProtocolType = 0;
    /**
     * This mirrors the selected radio option and is forwarded to the protocol screen and to
     * ProSubmitActivity.
     */
    public int RegType = 0;

    private int ClassType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_product_publish);
        // The calendar must exist before showPopWindins reads its year, month and day to
        // initialise the picker.
        mEndCalendar = Calendar.getInstance();
        initView();
        initData();
    }

    public void initView() {

        mLLayoutParent = (LinearLayout) findViewById(R.id.lLayout_parent);
        mTxtDistrict = (TextView) findViewById(R.id.txtDistrict);
        mTxtEndDate = (TextView) findViewById(R.id.txtEndDate);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        mRadioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        findViewById(R.id.wmtBtn_Server_Standard).setOnClickListener(this);
        findViewById(R.id.wmtBtn_Back_Rule).setOnClickListener(this);
        findViewById(R.id.wmtBtn_Stu_Guarantee).setOnClickListener(this);
        mTxtPrice = (TextView) findViewById(R.id.txtPrice);
        mTxtVasState = (TextView) findViewById(R.id.txtVasState);
        mListViewVas = (CustomListView) findViewById(R.id.list_Vas);
        mBtnPub = (Widget_Image_Text_Btn) findViewById(R.id.btnPub);
        mAdapter = new EnrollProVasListAdapter(this);
        mListViewVas.setAdapter(mAdapter);
        // If no auth state is present, the district text keeps whatever the layout gives it.
        if (ConfigallTea.authState != null) {
            mTxtDistrict.setText(ConfigallTea.authState.DistrictName);
        }

        mTxtEndDate.setOnClickListener(this);
        mBtnPub.setOnClickListener(this);
        // 设置单选按钮的选中监听
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The price is only updated once the price list has arrived. Before that,
                        // setShowPrice applies the right price when the response comes in.
                        if (checkedId == mRadioButton1.getId()) {
                            VasClass = 0;
                            RegType = 0;
                            if (mPriceListData != null) {
                                mTxtPrice
                                        .setText(getString(R.string.account,
                                                mPrice1));
                            }
                            // The first time an option is chosen its cache is null, so a request
                            // is sent. The callback then fills the cache and the adapter.
                            if (OneList == null) {
                                getVasList();
                            } else {
                                mAdapter.setList(OneList);
                                setViewState(OneList);
                            }
                        } else if (checkedId == mRadioButton2.getId()) {
                            VasClass = 1;
                            RegType = 1;
                            if (mPriceListData != null) {
                                mTxtPrice
                                        .setText(getString(R.string.account,
                                                mPrice2));
                            }
                            if (TwoList == null) {
                                getVasList();
                            } else {
                                mAdapter.setList(TwoList);
                                setViewState(TwoList);
                            }
                        }
                    }
                });

    }

    /**
     * Both requests are fired without waiting on each other. The wait dialog opened by
     * getPriceList is closed by whichever callback runs first, since both call closeWaitDialog.
     */
    public void initData() {
        getPriceList();
        getVasList();
    }

    /**
     * 发布价格
     * */
    public void getPriceList() {
        showWaitDialog();
        DataLoadTask.getInstance().loadData(
                Short.valueOf((short) 10501),
                null, new ResponseListener() {
                    @Override
                    public void messageBack(int code, String result) {
                        closeWaitDialog();
                        // If parsing yields null, neither the prices nor the price text change.
                        mPriceListData = JSON.parseObject(result,
                                EnrollProPriceListData.class);
                        if (mPriceListData != null) {
                            List<EnrollProPriceData> list = mPriceListData.PriceList;
                            StringBuilder itemPirce = new StringBuilder();
                            // An entry with RegType 0 sets mPrice1 and any other RegType sets
                            // mPrice2, so if several entries share a type the last one wins. For
                            // example, entries (0, 99.0) and (1, 199.0) give mPrice1 = 99.0 and
                            // mPrice2 = 199.0.
                            for (int i = 0; i < list.size(); i++) {
                                EnrollProPriceData item = list.get(i);
                                if (item.RegType == 0) {
                                    mPrice1 = item.SalePrice;
                                } else {
                                    mPrice2 = item.SalePrice;
                                }
                            }
                            setShowPrice();
                        }
                    }
                });
    }

    /**
     * Shows the price that matches the currently checked radio button. If neither button is
     * checked, the switch matches nothing and the text is left unchanged.
     */
    public void setShowPrice() {
        if (mPriceListData != null) {
            switch (mRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radioButton1:
                    mTxtPrice.setText(getString(R.string.account, mPrice1));
                    break;
                case R.id.radioButton2:
                    mTxtPrice.setText(getString(R.string.account, mPrice2));
                    break;
            }
        }
    }

    /**
     * 获取附加增值服务列表
     * */
    public void getVasList() {
        // The request body is built from the current VasType, VasClass and DistrictDM. A
        // JSONException is only logged, and whatever was put so far is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VasType", VasType);
            jsonObject.put("VasClass", VasClass);
            jsonObject.put("DistrictDM", DistrictDM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(
                Short.valueOf((short) 10497),
                jsonObject.toString(), new ResponseListener() {
                    @Override
                    public void messageBack(int code, String result) {
                        // getVasList opens no dialog of its own, so this closes any dialog still
                        // shown from getPriceList.
                        closeWaitDialog();
                        ProductVASListData data = JSON.parseObject(result,
                                new TypeReference<ProductVASListData>() {
                                });
                        // The cache to fill is chosen by the VasClass echoed in the response, not
                        // the field at send time, so a late reply still lands in the right list.
                        // The adapter, however, shows whichever list arrived last.
                        if (data.getVasClass() == 0) {
                            OneList = data.getVasList();
                            mAdapter.setList(OneList);
                        } else {
                            TwoList = data.getVasList();
                            mAdapter.setList(TwoList);
                        }
                        setViewState(data.getVasList());
                    }
                });
    }

    /**
     * 设置VIEW显示状态
     * */
    public void setViewState(List<ProductVASData> list) {
        // One or more items shows the list and hides the empty-state text. A null or empty list
        // does the opposite.
        if (list != null && list.size() >= 1) {
            mTxtVasState.setVisibility(View.GONE);
            mListViewVas.setVisibility(View.VISIBLE);
        } else {
            mTxtVasState.setVisibility(View.VISIBLE);
            mListViewVas.setVisibility(View.GONE);
        }
    }

    /**
     * 发布产品
     * */
    public void submitProduct() {
        // The end date must be picked first. Only the OK button of the date popup sets mEndDate.
        if (mEndDate == null) {
            showToastShortTime("请选择结束时间");
        } else {
            // The object is final so that the callback can forward the exact request text to
            // ProSubmitActivity.
            final JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                // Only the services the adapter reports as checked are sent, each reduced to its
                // Id and Name.
                if (mAdapter.getCheckState() != null) {
                    for (int i = 0; i < mAdapter.getCheckState().size(); i++) {
                        ProductVASData data = (ProductVASData) mAdapter
                                .getCheckState().get(i);
                        JSONObject jObj = new JSONObject();
                        jObj.put("Id", data.getId());
                        jObj.put("Name", data.getName());
                        jsonArray.put(jObj);
                    }
                }
                jsonObject.put("OpeType", OpeType);
                // The key RegType is given VasClass, which the radio listener keeps equal to
                // RegType. Both are 0 until the user changes the selection.
                jsonObject.put("RegType", VasClass);
                // UpToDate is the yyyy-MM-dd text that the picker's OK button wrote into
                // mTxtEndDate.
                jsonObject.put("UpToDate", mTxtEndDate.getText().toString()
                        .trim());
                jsonObject.put("VasList", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog(getString(R.string.data_submiting));
            DataLoadTask.getInstance().loadData(
                    Short.valueOf((short) 10499),
                    jsonObject.toString(), new ResponseListener() {
                        @Override
                        public void messageBack(int code, String result) {
                            closeWaitDialog();
                            BaseResponseStatusData data = JSON.parseObject(
                                    result,
                                    new TypeReference<BaseResponseStatusData>() {
                                    });
                            // A code of 0 shows the response content as a prompt and stays on this
                            // screen. Any other code opens ProSubmitActivity with VasType, the
                            // request JSON, the parsed response and RegType.
                            if (data.getCode() == 0) {
                                showPrompt(data.getContent());
                            } else {

                                Intent intent = new Intent(
                                        EnrollProductPubActivity.this,
                                        ProSubmitActivity.class);
                                intent.putExtra("param_key", VasType);
                                intent.putExtra("param_key_two",
                                        jsonObject.toString());
                                intent.putExtra("param_key_three", data);
                                intent.putExtra("param_key_four", RegType);
                                startActivity(intent);
                            }
                        }

                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The three protocol buttons differ only in the ProtocolType they set before opening the
        // same protocol screen.
        switch (v.getId()) {
            case R.id.wmtBtn_Server_Standard:
                ProtocolType = 0;
                viewProtocol();
                break;
            case R.id.wmtBtn_Back_Rule:
                ProtocolType = 1;
                viewProtocol();
                break;
            case R.id.wmtBtn_Stu_Guarantee:
                ProtocolType = 2;
                viewProtocol();
                break;
            case R.id.btnPub:
                submitProduct();
                break;
            case R.id.txtEndDate:
                showPopWindins();
                break;

        }
    }

    /**
     * 查看协议界面
     * */
    public void viewProtocol() {
        // ReqType is always 0 from this screen. ProtocolType and RegType tell the protocol screen
        // which text to show.
        Intent intent = new Intent(this, EnrollProProtocolActivity.class);
        intent.putExtra("ReqType", 0);
        intent.putExtra("ProtocolType", ProtocolType);
        intent.putExtra("RegType", RegType);
        startActivity(intent);
    }

    /**
     * A new popup and picker are built on every call. The picker is initialised from mEndCalendar,
     * so reopening it shows the date last scrolled to, even if that choice was cancelled.
     */
    public void showPopWindins() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_picker_date, null);
        // 创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        DatePicker datePicker = (DatePicker) contentView
                .findViewById(R.id.datePicker);
        Button btnOk = (Button) contentView
                .findViewById(R.id.btn_Ok);
        Button btnCancle = (Button) contentView
                .findViewById(R.id.btn_Cancle);
        int year = mEndCalendar.get(Calendar.YEAR);
        int month = mEndCalendar.get(Calendar.MONTH);
        int day = mEndCalendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // Scrolling writes straight into mEndCalendar. mEndDate and the date text
                        // change only when OK is pressed.
                        mEndCalendar.set(year, monthOfYear, dayOfMonth);
                    }

                });
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mEndCalendar keeps the time of day from when it was created, while the current
                // time has moved on. Picking today's date therefore compares as earlier than now
                // and is rejected, so the earliest accepted date is tomorrow.
                Calendar currCalendar = Calendar.getInstance();
                if (mEndCalendar.before(currCalendar)) {
                    showToastShortTime("请选择大于今天的日期");
                } else {
                    // mEndDate and the shown text are updated together, which keeps the null check
                    // in submitProduct consistent with the UpToDate text that is sent.
                    mEndDate = mEndCalendar.getTime();
                    String date1 = TimeUtil.FormatDate("yyyy-MM-dd",
                            mEndCalendar);
                    mTxtEndDate.setText(date1);
                    popupWindow.dismiss();
                }
            }



        });
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside, with a background drawable set, lets a tap
        // outside the popup or the back key dismiss it without changing the date.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 在底部显示
        popupWindow.showAtLocation(mLLayoutParent,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("招生产品发布");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Action-bar id 0 closes this screen.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
