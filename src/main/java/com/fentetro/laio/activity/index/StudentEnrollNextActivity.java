/*
 * Collects a student's enrollment details on one form and sends them to the server as a JSON
 * request. onCreate reads name, phone, order id and car type from the launching Intent and builds
 * the form in initView. It then matches the car type against the shared
 * ConfigallTea.carTypeListData, fetching that list first with request 8713 when it is not cached
 * yet. Tapping a form row opens a picker through startActivityForResult, and onActivityResult
 * stores the chosen object and shows its label. submitInfo checks the inputs in a fixed order
 * before sending request 8720, and messageBack routes each reply to parseList or parseSubmitInfo.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.CarListActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseListData;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.db.EnrollReasonData;
import com.fentetro.laio.data.db.IdTypeData;
import com.fentetro.laio.data.db.StuSourceData;
import com.fentetro.laio.data.db.TrainingTypeData;
import com.fentetro.laio.data.index.ClassTypeData;
import com.fentetro.laio.data.index.EnrollCarTypeData;
import com.fentetro.laio.data.me.CoachCarListData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员录入
 */
public class StudentEnrollNextActivity extends BaseTeaActivity implements
        View.OnClickListener {
    /**
     * Selected identity document type; its DM is sent as IDCardTypeDM and its MC is shown on the
     * card-type row.
     */
    private IdTypeData mIdTypeData;
    private EnrollReasonData mEnrollReasonData;
    /**
     * Car type matched from the cached list or returned by the car-type picker; submitInfo will
     * not send while this is null.
     */
    private EnrollCarTypeData mCarTypeData;
    private StuSourceData mStuSourceData;
    private CoachCarListData mCoachCarListData;
    private TrainingTypeData mTrainingTypeData;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * value must stay distinct.
     */
    private final int Request_Code_IdType = 5;
    private final int Request_Code_CarType = 6;
    private final int Request_Code_EnrollReason = 7;    // 报考原因
    private final int Request_Code_StuSource = 8;       // 学员来源
    private final int Request_Code_TrainType = 9;       // 培训科目
    private final int Request_Code_CoachCar = 10;       // 教练车
    private final int Request_Code_ClassType = 11;      // 班级类型
    private EditText mEdtName, mEdtCardNum, mEdtPhone;
    private Widget_Image_Text_Btn ITBtnSubmit;
    private Widget_Multi_Text_Button mLayout_CardType, mLayout_CarType,
            mLayout_Reason, mLayout_Scource, mLayout_TrainType, mLayout_CoachCar, mLayout_class_type;
    private TextView tv_jiaxiao_name;
    static public ClassTypeData classTypeData;
    /**
     * Class type returned by SelectClassTypeActivity as a Parcelable; its TeachTypeID is sent as
     * both ClassType and TrainingType.
     */
    private ClassTypeData.TeachTypeListBean mTeachTypeData;
    /**
     * Extras from the launching Intent; carType is the key used to find mCarTypeData in the cached
     * list.
     */
    private String nameEx, phoneEx, carType;
    /**
     * Order id from the Intent, 0 when the extra is absent, sent as OrderId.
     */
    private int orderidEx;

    /**
     * Dispatches server replies by request code: 8713 carries the car-type list and 8720 the
     * submit result, and any other code goes to the base class. The wait dialog is closed first
     * for every code.
     */
    @Override
    public void messageBack(int errCode, String result) {
        closeWaitDialog();
        switch (errCode) {
            case 8713:
                parseList(result);
                break;
            case 8720:
                parseSubmitInfo(result);
                break;
            default:
                super.messageBack(errCode, result);
                break;
        }
    }

    /**
     * Parses the reply into a list of car types and caches it in the static
     * ConfigallTea.carTypeListData, so later openings of this screen skip the request. It then
     * resolves mCarTypeData from that list.
     */
    public void parseList(String result) {
        BaseListData<EnrollCarTypeData> data = JSON.parseObject(result, new TypeReference<BaseListData<EnrollCarTypeData>>() {
        });
        ConfigallTea.carTypeListData = data;
        this.mCarTypeData = byCarTypeGetData(carType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_enroll);
        nameEx = getIntent().getStringExtra("name");
        orderidEx = getIntent().getIntExtra("orderid", 0);
        phoneEx = getIntent().getStringExtra("phone");
        carType = getIntent().getStringExtra("car_type");
        // Reads an identity type record from the local database before the views are built.
        mIdTypeData = PublicDBManager.getInstance(this).queryById(
                IdTypeData.class, 19, 1, null);
        initView();
        // The list is fetched only when the cache is empty; in that case mCarTypeData stays null
        // until parseList runs.
        if (ConfigallTea.carTypeListData == null) {
            getList();
        } else {
            this.mCarTypeData = byCarTypeGetData(carType);
        }
    }

    /**
     * Shows the wait dialog and sends request 8713 with no body; the reply arrives in messageBack.
     */
    private void getList() {
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 8713, null, this);
    }

    /**
     * Scans the cached list in order and returns the first entry whose non-empty CarType equals
     * the field this.carType. For example, with carType "B" and entries "A", "B", the second entry
     * is returned. It returns null when the cache is absent or nothing matches.
     */
    private EnrollCarTypeData byCarTypeGetData(String carType) {
        if(ConfigallTea.carTypeListData!=null) {
            for (int i = 0; i < ConfigallTea.carTypeListData.info.size(); i++) {
                EnrollCarTypeData data = ConfigallTea.carTypeListData.info.get(i);
                if (!TextUtils.isEmpty(data.CarType)) {
                    if (data.CarType.equals(this.carType)) {
                        return data;
                    }
                }
            }
            return null;
        }else{
            return null;
        }
    }

    /**
     * Binds the form views and fills name and phone from the Intent extras when they are present.
     * It also sets default labels and default reason and source objects, so those two selections
     * pass validation without the user opening their pickers.
     */
    public void initView() {
        mEdtName = (EditText) findViewById(R.id.edtName);
        if (nameEx != null)
            mEdtName.setText(nameEx);
        mLayout_CardType = (Widget_Multi_Text_Button) findViewById(R.id.layout_cardType);
        mLayout_CardType.setTextRight("居民身份证");
        // Builds the default identity type with DM "A", which is what gets submitted when the user
        // does not open the picker. The next check shows its MC only when that field is filled.
        mIdTypeData = new IdTypeData();
        mIdTypeData.DM = "A";
        if (mIdTypeData != null && !TextUtils.isEmpty(mIdTypeData.MC)) {
            mLayout_CardType.setTextRight(mIdTypeData.MC);
        }
        mEdtCardNum = (EditText) findViewById(R.id.edtCardNum);
        mEdtPhone = (EditText) findViewById(R.id.edtPhone);

        tv_jiaxiao_name = (TextView) findViewById(R.id.tv_jiaxiao_name);
        if (phoneEx != null)
            mEdtPhone.setText(phoneEx);
        mLayout_CarType = (Widget_Multi_Text_Button) findViewById(R.id.layout_CarType);
        mLayout_Reason = (Widget_Multi_Text_Button) findViewById(R.id.layout_Reason);
        mLayout_Scource = (Widget_Multi_Text_Button) findViewById(R.id.layout_Scource);
        mLayout_class_type = (Widget_Multi_Text_Button) findViewById(R.id.layout_class_type);
        mLayout_CarType.setTextRight("请选择车型");
        mLayout_Reason.setTextRight("初学");
        mLayout_Scource.setTextRight("本地");
        // Default reason and source objects; Id is sent as Reason and DM as FromDM.
        mEnrollReasonData = new EnrollReasonData();
        mEnrollReasonData.Id = 1;
        mEnrollReasonData.DM = "A";
        mStuSourceData = new StuSourceData();
        mStuSourceData.DM = "A";
        mLayout_TrainType = (Widget_Multi_Text_Button) findViewById(R.id.layout_TrainType);
        mLayout_CoachCar = (Widget_Multi_Text_Button) findViewById(R.id.layout_CoachCar);
        ITBtnSubmit = (Widget_Image_Text_Btn) findViewById(R.id.itbtn_submit);
        // Every selectable row except car type gets a listener, so the car-type row only displays
        // the value handed in.
        mLayout_CardType.setOnClickListener(this);
        mLayout_Reason.setOnClickListener(this);
        mLayout_Scource.setOnClickListener(this);
        mLayout_class_type.setOnClickListener(this);
        mLayout_TrainType.setOnClickListener(this);
        mLayout_CoachCar.setOnClickListener(this);
        ITBtnSubmit.setOnClickListener(this);
        mLayout_CarType.setTagVisiblity(false);
        mLayout_CarType.setTextRight(carType);
        // The school name comes from the shared auth state and is shown only when it is not empty.
        if(!TextUtils.isEmpty(ConfigallTea.authState.BindSchName))
            tv_jiaxiao_name.setText(ConfigallTea.authState.BindSchName);
    }

    /**
     * Trims the three text fields, then checks name, ID type, ID number, phone, car type, reason,
     * source, class type and coach car in that order. It shows a toast for the first missing one
     * and stops there. Only when all are present does it build the JSON body and send request
     * 8720.
     */
    public void submitInfo() {
        String stuName = mEdtName.getText().toString().trim();
        String CardNum = mEdtCardNum.getText().toString().trim();
        String phone = mEdtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(stuName)) {
            showToastShortTime("请填写姓名");
        } else if (mIdTypeData == null) {
            showToastShortTime("请选择身份证明类型");
        } else if (TextUtils.isEmpty(CardNum)) {
            showToastShortTime("请填写证件号码");
        } else if (TextUtils.isEmpty(phone)) {
            showToastShortTime("请填联系电话");
        } else if (mCarTypeData == null) {
            showToastShortTime("请选择报考车型");
        } else if (mEnrollReasonData == null) {
            showToastShortTime("请选择报考原因");
        } else if (mStuSourceData == null) {
            showToastShortTime("请选择学员来源");
        } else if (mTeachTypeData == null) {
            showToastShortTime("请选择报名班型");
        } else if (mCoachCarListData == null) {
            showToastShortTime("请选择教学车辆");
        } else {
            JSONObject subObj = new JSONObject();
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were put before the failure.
            try {
                subObj.put("StuName", stuName);
                subObj.put("IDCardTypeDM", mIdTypeData.DM);
                subObj.put("IDCardNum", CardNum);
                subObj.put("Phone", phone);
                subObj.put("CarTypeID", mCarTypeData.CarTypeId);
                subObj.put("CarType", mCarTypeData.CarType);
                subObj.put("FromDM", mStuSourceData.DM);
                subObj.put("Reason", mEnrollReasonData.Id);
                subObj.put("CarID", mCoachCarListData.CarId);
                subObj.put("CarLicense", mCoachCarListData.CarLicence);
                subObj.put("ClassType", mTeachTypeData.getTeachTypeID());
                subObj.put("TrainingType", mTeachTypeData.getTeachTypeID());
                subObj.put("OrderId", orderidEx);
                subObj.put("ExtSchRegisterDPStu", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    (short) 8720, subObj.toString(), this);
        }
    }

    /**
     * On Code 1 it shows a toast, then a background thread waits 2000 ms before setting RESULT_OK
     * and finishing. Any other code, including 0, shows the server's Content in a prompt and
     * leaves the form open. A null parse result does nothing.
     */
    public void parseSubmitInfo(String result) {
        closeWaitDialog();
        BaseResponseStatusData data = JSON.parseObject(result,
                BaseResponseStatusData.class);
        if (data != null) {
            switch (data.Code) {
                case 1:
                    showToastShortTime("学员录入成功");
                    new Thread() {
                        public void run() {
                            {
                                try {
                                    sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }.start();
                    break;
                case 0:
                default:
                    showPrompt(data.Content);
                    break;
            }
        }
    }


    /**
     * Each tapped row opens its picker with its own request code, and the submit button runs
     * submitInfo instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cardType:
                Intent intent = new Intent(this, SelectIdTypeActivity.class);
                startActivityForResult(intent, Request_Code_IdType);
                break;
            case R.id.layout_CarType:
                intent = new Intent(this, SelectEnrollCarTypeActivity.class);
                startActivityForResult(intent, Request_Code_CarType);
                break;
            case R.id.layout_Scource:
                intent = new Intent(this, SelectStuSourceActivity.class);
                startActivityForResult(intent, Request_Code_StuSource);
                break;
            case R.id.layout_class_type:
                intent = new Intent(this, SelectClassTypeActivity.class);
                startActivityForResult(intent, Request_Code_ClassType);
                break;
            case R.id.layout_Reason:
                intent = new Intent(this, SelectEnrollReasonActivity.class);
                startActivityForResult(intent, Request_Code_EnrollReason);
                break;
            case R.id.layout_CoachCar:
                intent = new Intent(this, CarListActivity.class);
                intent.putExtra("param_key", true);
                startActivityForResult(intent, Request_Code_CoachCar);
                break;
            case R.id.layout_TrainType:
                intent = new Intent(this, SelectTrainingTypeActivity.class);
                startActivityForResult(intent, Request_Code_TrainType);
                break;
            case R.id.itbtn_submit:
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Every picker returns its choice under result_key. A result is used only when it is RESULT_OK
     * and carries data, so backing out of a picker keeps the earlier selection. Each case casts
     * the extra to its picker's type and shows the chosen label on the matching row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case Request_Code_IdType:// 证件类型
                    mIdTypeData = (IdTypeData) data
                            .getSerializableExtra("result_key");
                    mLayout_CardType.setTextRight(mIdTypeData.MC);
                    break;
                case Request_Code_CarType:// 报考车型
                    mCarTypeData = (EnrollCarTypeData) data.getSerializableExtra("result_key");
                    mLayout_CarType.setTextRight(mCarTypeData.CarType);
                    break;
                case Request_Code_EnrollReason:// 报名原因
                    mEnrollReasonData = (EnrollReasonData) data.getSerializableExtra("result_key");
                    mLayout_Reason.setTextRight(mEnrollReasonData.MC);
                    break;
                case Request_Code_StuSource:// 学员来源
                    mStuSourceData = (StuSourceData) data.getSerializableExtra("result_key");
                    mLayout_Scource.setTextRight(mStuSourceData.MC);
                    break;
                case Request_Code_ClassType:
                    // This picker sends a Parcelable, unlike the others, which are read as
                    // Serializable.
                    mTeachTypeData = data.getParcelableExtra("result_key");
                    mLayout_class_type.setTextRight(mTeachTypeData.getTeachType());
                    break;
                case Request_Code_TrainType://训练类型
                    mTrainingTypeData = (TrainingTypeData) data.getSerializableExtra("result_key");
                    mLayout_TrainType.setTextRight(mTrainingTypeData.MC);
                    break;
                case Request_Code_CoachCar:// 教学车辆
                    mCoachCarListData = (CoachCarListData) data.getSerializableExtra("result_key");
                    mLayout_CoachCar
                            .setTextRight(mCoachCarListData.CarLicence);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void setTitleFunc() {
        setTitle("已完成报名订单录入");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    /**
     * Id 0 returns RESULT_CANCELED and closes the screen.
     */
    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}
