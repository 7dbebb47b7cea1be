/*
 * Builds the form for adding or editing a charge standard and sends it to the server. A list entry
 * under the "param_key" extra means the form edits that entry; without one it adds a new one, and
 * OperateType records which. Tapping a row button opens a picker activity for a result, and
 * onActivityResult stores the returned item and shows its name on that button. The "完成" action-bar
 * button copies the stored picks into mBean, serializes it to JSON and sends request 10081.
 * messageBack routes the reply to parseSubmitResult, which finishes with RESULT_OK on code 1.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.db.CarTypeData;
import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.db.TestSubData;
import com.fentetro.laio.data.parse.ChargeStandardInfoData;
import com.fentetro.laio.data.parse.ChargeStandardListInfoData;
import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.data.parse.ClassTrainListData;
import com.fentetro.laio.data.parse.PriceListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.List;

/**
 * 修改计费标准
 */
public class ChargeStandardModifyActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Each button shows a row label with the current pick as its right-hand text. Only the class
     * type, test subject, class date, class time and class train buttons get a click listener in
     * initView.
     */
    private Widget_Multi_Text_Button mBtnCarType, mBtnClassType, mBtnTestSub, mBtnClassDate, mBtnClassTime, mBtnClassTrain, mBtnService1, mBtnService2, mBtnService3;
    /**
     * These request codes are passed to startActivityForResult in onClick and matched in
     * onActivityResult, so each picker's reply lands on the right field.
     */
    private final int Requst_Code_CarType = 1;
    private final int Requst_Code_ClassType = 2;
    private final int Requst_Code_TestSub = 3;
    private final int Requst_Code_ClassDate = 4;
    private final int Requst_Code_ClassTime = 5;
    private final int Requst_Code_ClassTrain = 6;
    private final int Requst_Code_BtnService1 = 7;
    private final int Requst_Code_BtnService2 = 8;
    private final int Requst_Code_BtnService3 = 9;

    /**
     * Each pick stays null until its picker returns. submitChargeStandard copies a pick only when
     * it is non-null, except the car type, which initData always sets.
     */
    private CarTypeData carTypeData = null;
    private List<ClassTypeData> classTypeData = null;
    private TestSubData testSubData = null;
    private ClassDateData classDateData = null;
    private ClassTimeListData.ClassTimeData classTimeData = null;
    private ClassTrainListData.ClassTrainData classTrainData = null;
    private List<PriceListData> priceListData = null;
    /**
     * mBean is the bean sent on submit. When adding it is created in initView. When editing it is
     * created on the first submit, carrying the StandardID of mListBean, and later submits reuse
     * it.
     */
    private ChargeStandardInfoData mBean = null;
    private ChargeStandardListInfoData mListBean = null;
    private int OperateType = 0;//0为添加，1为修改

    /**
     * Replies to request 10081 go to parseSubmitResult. 10085 is consumed with no action so it
     * never reaches the base handler. Any other code falls through to the base class.
     */
    @Override
    public void messageBack(int what, String info) {
        switch (what) {
            case 10081:
                parseSubmitResult(info);
                break;
            case 10085:
                break;
            default:
                super.messageBack(what, info);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_standard_modify);
        // The extra must be read before initView runs, because initView uses it to choose add or
        // edit mode.
        mListBean = (ChargeStandardListInfoData) getIntent().getSerializableExtra("param_key");
        initView();
        initData();
    }

    public void initView() {
        mBtnCarType = (Widget_Multi_Text_Button) findViewById(R.id.btn_CarType);
        mBtnClassType = (Widget_Multi_Text_Button) findViewById(R.id.btn_classType);
        mBtnTestSub = (Widget_Multi_Text_Button) findViewById(R.id.btn_testSub);
        mBtnClassDate = (Widget_Multi_Text_Button) findViewById(R.id.btn_classDate);
        mBtnClassTime = (Widget_Multi_Text_Button) findViewById(R.id.btn_classTime);
        mBtnClassTrain = (Widget_Multi_Text_Button) findViewById(R.id.btn_classTrain);
        mBtnService1 = (Widget_Multi_Text_Button) findViewById(R.id.btn_service1);
        mBtnService2 = (Widget_Multi_Text_Button) findViewById(R.id.btn_service2);
        mBtnService3 = (Widget_Multi_Text_Button) findViewById(R.id.btn_service3);

        mBtnClassType.setOnClickListener(this);
        mBtnTestSub.setOnClickListener(this);
        mBtnClassDate.setOnClickListener(this);
        mBtnClassTime.setOnClickListener(this);
        mBtnClassTrain.setOnClickListener(this);


        // With no entry to edit, mode 0 gets a fresh bean right away. In edit mode mBean stays
        // null until submitChargeStandard builds it.
        if (mListBean == null) {
            setTitle("添加收费标准");
            mBean = new ChargeStandardInfoData();
            OperateType = 0;
        } else {
            setTitle("修改收费标准");
            OperateType = 1;
        }
    }

    public void initData() {
        // The car type is fixed to the C1 record with Id 6 rather than picked.
        // submitChargeStandard sends its Id and DM.
        carTypeData = new CarTypeData();
        carTypeData.setId(6);
        carTypeData.setDM("C1");
        carTypeData.setMC("小型汽车");
        carTypeData.setIsDel(0);
        mBtnCarType.setTextRight(carTypeData.getDM());
        mBtnService1.setTextRight(Html.fromHtml("text1 /br text"));
        mBtnService2.setTextRight(Html.fromHtml("text1\ntext"));
        mBtnService3.setTextRight("text1\ntext");
    }

    /**
     * Copies the current picks into mBean and sends it as JSON with request 10081; the reply
     * arrives through messageBack. In edit mode the bean is built here on the first submit and
     * seeded with the edited entry's StandardID.
     */
    public void submitChargeStandard() {
        if (mBean == null) {
            mBean = new ChargeStandardInfoData();
            mBean.setStandardID(mListBean.getStandardID());
        }
        mBean.setOperateType(OperateType);
        mBean.setCarTypeID(carTypeData.Id);
        mBean.setCarType(carTypeData.getDM());
        // The class types are sent as the names the form shows, since one ID can't hold a list.
        mBean.setClassType(mBtnClassType.getTextRight().toString());
        // Optional picks are copied only when set. A field the user never picked keeps the bean's
        // previous value, which on the first submit is its default.
        if (testSubData != null) {
            mBean.setTestSubDM(testSubData.DM);
            mBean.setTestSub(testSubData.getMC());
        }
        if (classDateData != null) {
            mBean.setClassDateID(classDateData.Id);
            mBean.setClassDate(classDateData.getName());
        }
        if (classTimeData != null) {
            mBean.setClassTimeID(classTimeData.getTimeDM());
            mBean.setClassTime(classTimeData.getTimeName());
        }
        if (classTrainData != null) {
            mBean.setClassTrainID(classTrainData.getTrainId());
            mBean.setClassTrain(classTrainData.getTrainName());
        }
        mBean.setPriceList(priceListData);
        // parseSubmitResult closes this wait dialog when the 10081 reply arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10081, JSON.toJSONString(mBean), this);
    }

    /**
     * Shows the reply's content in a prompt. Dismissing it with code 1 finishes with RESULT_OK;
     * any other code only closes the prompt and leaves the form open for another submit. If
     * parsing yields null, nothing is shown.
     */
    public void parseSubmitResult(String info) {
        closeWaitDialog();
        final BaseResponseStatusData bean = JSON.parseObject(info, new TypeReference<BaseResponseStatusData>() {
        });
        if (bean != null) {
            showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (bean.getCode() == 1) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Only RESULT_OK replies with a non-null intent are applied. Each one stores the item from
     * "result_key" and shows its name on the matching button. A cancelled picker leaves the
     * earlier pick in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Requst_Code_ClassType:
                    if (dataIntent != null) {
                        classTypeData = (List<ClassTypeData>) dataIntent.getSerializableExtra("result_key");
                        // Joins the names with ", " and no leading separator. For example, types
                        // named A, B and C show as "A, B, C", and that text is later sent as the
                        // class type.
                        StringBuilder names = new StringBuilder();
                        for (ClassTypeData type : classTypeData) {
                            names.append(names.length() == 0 ? "" : ", ").append(type.getName());
                        }
                        mBtnClassType.setTextRight(names.toString());
                    }
                    break;
                case Requst_Code_TestSub:
                    if (dataIntent != null) {
                        testSubData = (TestSubData) dataIntent.getSerializableExtra("result_key");
                        mBtnTestSub.setTextRight(testSubData.getMC());
                    }
                    break;
                case Requst_Code_ClassDate:
                    if (dataIntent != null) {
                        classDateData = (ClassDateData) dataIntent.getSerializableExtra("result_key");
                        mBtnClassDate.setTextRight(classDateData.getName());
                    }
                    break;
                case Requst_Code_ClassTime:
                    if (dataIntent != null) {
                        classTimeData = (ClassTimeListData.ClassTimeData) dataIntent.getSerializableExtra("result_key");
                        mBtnClassTime.setTextRight(classTimeData.getTimeName());
                    }
                    break;
                case Requst_Code_ClassTrain:
                    if (dataIntent != null) {
                        classTrainData = (ClassTrainListData.ClassTrainData) dataIntent.getSerializableExtra("result_key");
                        mBtnClassTrain.setTextRight(classTrainData.getTrainName());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens the picker for the tapped row under its request code. The class time and class train
     * pickers get true under "param_key", so ClassTimeListActivity returns a tapped row instead of
     * offering its edit popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_classType:
                Intent classTypeIntent = new Intent(this, ClassTypeListActivity.class);
                startActivityForResult(classTypeIntent, Requst_Code_ClassType);
                break;
            case R.id.btn_testSub:
                Intent testSubIntent = new Intent(this, TestSubListActivity.class);
                startActivityForResult(testSubIntent, Requst_Code_TestSub);
                break;
            case R.id.btn_classDate:
                Intent classDateIntent = new Intent(this, ClassDateListActivity.class);
                startActivityForResult(classDateIntent, Requst_Code_ClassDate);
                break;
            case R.id.btn_classTime:

                Intent classTimeIntent = new Intent(this, ClassTimeListActivity.class);
                classTimeIntent.putExtra("param_key", true);//判断是否需要选择模式
                startActivityForResult(classTimeIntent, Requst_Code_ClassTime);
                break;
            case R.id.btn_classTrain:
                Intent classTrainIntent = new Intent(this, ClassTrainListActivity.class);
                classTrainIntent.putExtra("param_key", true);//判断是否需要选择模式
                startActivityForResult(classTrainIntent, Requst_Code_ClassTrain);
                break;
            default:
                break;
        }

    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The right button is created with id 10, which actionBarButtonCallBack maps to
        // submitChargeStandard.
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 10, "完成", null));
    }

    /**
     * Id 0 leaves with RESULT_CANCELED and sends nothing.
     */
    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case 10:
                submitChargeStandard();
                break;
            default:
                break;
        }
    }
}
