/*
 * Home screen fragment for a teacher account. On first creation it inflates the layout, binds its
 * tiles and buttons to one click handler, and sends several asynchronous DataLoadTask requests
 * with itself as the listener. Each response arrives in messageBack, keyed by request type, and is
 * parsed from JSON into either the on-screen views or static fields of ConfigallTea and Config.
 * Later visibility checks, click handlers and other screens read those static fields. Tile clicks
 * open another screen directly or after checking Shop.isEnter or the school binding status, and
 * the class also holds a signed payment request builder and two background HTTP posting helpers.
 */
package com.fentetro.laio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.DataReportActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.activity.index.StudentEnrollMainActivity;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.activity.jiesong.JieSongStuListActivity;
import com.fentetro.laio.activity.jiesong.TrainStuListActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.BeanToMapUtil;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.SetandGetDefaultCityInfo;
import com.fentetro.laio.common.YWTPayBean;
import com.fentetro.laio.common.YWTUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.recruit.NewHomeInfoData;
import com.fentetro.laio.recruit.RecruitActivity;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.ExamAppointActivity;
import com.fentetro.laio.views.ExaminationActivity;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.demand.DemandListActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.views.weixin.WXWebActivity;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.imageview.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeNewActivity extends com.fentetro.sdk.widget.base.BaseFragment implements IResponseListener, View.OnClickListener {
    /**
     * Log tag used by the payment posting helpers.
     */
    private static final String TAG = "HomeNewActivity";
    /**
     * Request code for both start-training screens, whichever one AppExperiment selects in
     * onClick.
     */
    private final int Request_Code_Start_Train = 5;
    /**
     * Request code used whenever the user is sent to SchoolAccountManagerActivity to bind a
     * default school account.
     */
    private final int Request_Code_Bangding_School = 8;
    private final int Request_Code_Receive_Order = 20;
    MyLog myLog = new MyLog(HomeNewActivity.class);
    private RoundImageView iv_headpic;
    private TextView tv_username;
    private TextView tv_userschool;
    private TextView wb_PerosonalInfo;//个人信息
    private Widget_Image_Text_Btn AccountBalance;//账户流水
    private Widget_Image_Text_Btn teascore;//教师评分
    private Widget_Image_Text_Btn my_order;
    /**
     * Last parsed response to request 8738. It stays null until the first such response, so the
     * teacher-score click checks it before reading the credit rank.
     */
    private NewHomeInfoData nhiData;
    /**
     * Cached copies of the last non-empty name, school and picture values. They start as empty
     * strings so checkMasterInfo can compare them with equals("") without null checks.
     */
    private String MasterPicURL = "";
    private String MasterName = "";
    private String MasterSchoolName = "";
    private RelativeLayout rl_new01;
    private RelativeLayout rl_new02;
    private RelativeLayout rl_new03;
    private RelativeLayout rl_new04;
    private RelativeLayout rl_new05;
    private RelativeLayout rl_new06;
    private RelativeLayout rl_new07;
    private RelativeLayout rl_new08;
    private RelativeLayout rl_new09;
    private RelativeLayout rl_new11;
    private TextView ll_bottom_right_text;
    /**
     * Set and cleared inside checkDatas within the same call, so outside that method it always
     * reads false.
     */
    public boolean isNeedRefresh = false;
    private ImageView iv_Schedule;
    private ImageView iv_StartTraining;
    private ImageView iv_GrabSingle;
    private View view_11;
    private View view_12;
    private View view_divide01;
    /**
     * Cleared by Recruit_Training before each 10340 request and set by the first 10340 response
     * handled afterwards. Further 10340 responses are then ignored while ConfigallTea already
     * holds the parsed data.
     */
    private boolean isTypeforR;
    /**
     * Limits failure handling to one retry of request 8738. It is reset only when an 8738 response
     * succeeds.
     */
    private boolean isHomeInfoRetried;

    /**
     * Progress callback from DataLoadTask. Partial packets are not acted on here.
     */
    @Override
    public void messageBack(int requestType, int totalLenght, int currentPackLenght) {

    }

    @Override
    public void messageBackFailed(int errorCode, String str) {
        // A failure of any request, whichever type it was, re-sends the home-info request 8738
        // once. If that retry also fails, the flag is already true, so nothing more is sent and no
        // retry loop forms.
        if (!isHomeInfoRetried) {
            isHomeInfoRetried = true;
            DataLoadTask.getInstance().loadData((short) 8738, null, this);
        }

    }

    @Override
    public void messageBack(int requestType, String str) {
        // Dispatches on the request type that was passed to DataLoadTask.loadData. Each branch
        // parses str with fastjson into its own data class.
        switch (requestType) {
            case 8738://user-info-new-home  获取首页信息
                // Re-arms the one-time retry, so a later failure can trigger another retry.
                isHomeInfoRetried = false;
                nhiData = JSON.parseObject(str, NewHomeInfoData.class);
                // Only a non-null URL replaces the cached picture. A null one leaves the previous
                // image and cache untouched.
                if (nhiData.MasterPicURL != null) {
                    MasterPicURL = nhiData.MasterPicURL;
                    ImageLoaderUtil.displayImage(MasterPicURL, iv_headpic, R.drawable.icon_default_headstu);
                }
                // The name is shown only when both MasterName and TrainCarType are non-empty;
                // otherwise the label is cleared. For example, a name with an empty TrainCarType
                // blanks the label, but the cached MasterName from an earlier response is kept.
                if (!TextUtils.isEmpty(nhiData.MasterName) && !TextUtils.isEmpty(nhiData.TrainCarType)) {
                    MasterName = nhiData.MasterName;
                    tv_username.setText(MasterName);
                } else {
                    tv_username.setText("");
                }
                if (!TextUtils.isEmpty(nhiData.MasterSchoolName)) {
                    MasterSchoolName = nhiData.MasterSchoolName;
                    tv_userschool.setText(MasterSchoolName);
                } else {
                    tv_userschool.setText("");
                }

                // Refills blank labels from the cached fields. If an earlier response cached the
                // name "A" and this one cleared the label, checkMasterInfo writes "A" back.
                checkMasterInfo();
                break;
            // The parsed state is stored globally in ConfigallTea.authState, where later branches
            // and other screens read it. If parsing throws, the exception is printed and the
            // checks below read whatever value was already stored.
            case 10001:
                try {
                    ApplyPulishAuthStateData authData = JSON.parseObject(str, ApplyPulishAuthStateData.class);
                    ConfigallTea.authState = authData;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An ERP account status of 1 triggers the follow-up request 10384. Its response is
                // handled by the 10384 case below.
                if (ConfigallTea.authState.ERPAccountStatus == 1) {
                    loadOrgUUIDData(this);
                }
                // Toggles the same recruitment tiles as SetStudentCallInAuthority, and view_12 as
                // well.
                if (ConfigallTea.authState.ShowDPModule == 1) {
                    rl_new06.setVisibility(View.VISIBLE);
                    rl_new08.setVisibility(View.VISIBLE);
                    view_divide01.setVisibility(View.VISIBLE);
                    view_12.setVisibility(View.VISIBLE);
                } else {
                    rl_new06.setVisibility(View.GONE);
                    rl_new08.setVisibility(View.GONE);
                    view_divide01.setVisibility(View.GONE);
                    view_12.setVisibility(View.GONE);
                }
                break;
            // Stores the organisation's default city info, then makes sure Config.CITY_DATA is
            // filled. It first uses BDLocationUtil.getCity, then a location request, and finally
            // BDLocationUtil.getDefaultCity.
            case 8516:
                ConfigallTea.setandGetDefaultCityInfo = JSON.parseObject(str, SetandGetDefaultCityInfo.class);
                if (Config.CITY_DATA == null) {
                    Config.CITY_DATA = BDLocationUtil.getCity();
                    if (Config.CITY_DATA == null) {
                        BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                            @Override
                            public void onCityCallBack(CityData city) {
                                // Location is stopped on the first callback, so each request
                                // yields at most one city update.
                                BDLocationUtil.StopLocation();
                                if (city != null) {
                                    Config.CITY_DATA = city;
                                    Config.saveCityData(city);
                                    // Whenever the city changes, the saved district data is
                                    // cleared in memory and in storage, because a district belongs
                                    // to the previous city.
                                    Config.DIS_DATA = null;
                                    Config.saveDisData(null);
                                }
                                if (Config.CITY_DATA == null) {
                                    Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                    Config.saveCityData(BDLocationUtil.getDefaultCity());
                                    Config.DIS_DATA = null;
                                    Config.saveDisData(null);
                                }
                            }
                        });
                    }
                } else {

                    // When a city is already held, a non-zero CityDM from the server overwrites
                    // its code. For example, CityDM 310 becomes setDM("310") and is saved, and the
                    // district is cleared. A CityDM of 0 leaves the stored city unchanged.
                    if (ConfigallTea.setandGetDefaultCityInfo != null && ConfigallTea.setandGetDefaultCityInfo.CityDM != 0) {
                        Config.CITY_DATA.setDM(String.valueOf(ConfigallTea.setandGetDefaultCityInfo.CityDM));
                        Config.saveCityData(Config.CITY_DATA);

                        Config.DIS_DATA = null;
                        Config.saveDisData(null);
                    }
                }
                // With AuthStatus -1, location is requested again even if a city is already
                // stored, and a located city replaces it. This reads ConfigallTea.authState, which
                // the 10001 response fills.
                if (ConfigallTea.authState.AuthStatus == -1) {
                    BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                        @Override
                        public void onCityCallBack(CityData city) {
                            BDLocationUtil.StopLocation();
                            if (city != null) {
                                int dm = Integer.parseInt(city.getDM());
                                String mc = city.getMC();
                                Config.CITY_DATA = city;
                                Config.saveCityData(city);
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                            }
                            // Fallback when no city was located and none was stored before.
                            if (Config.CITY_DATA == null) {
                                Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                Config.saveCityData(BDLocationUtil.getDefaultCity());
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                            }
                        }
                    });
                }

                break;
            case 10340:
                // Only the first response after each Recruit_Training call is applied. Once
                // isTypeforR is true and data exists, repeated responses return without touching
                // TypeforR.
                if (ConfigallTea.teaGetRecruitAndTraining != null && isTypeforR) {
                    return;
                }
                // All three slots are reset to -1 before being marked from the new list, so types
                // missing from this response do not linger.
                ConfigallTea.TypeforR[0] = -1;
                ConfigallTea.TypeforR[1] = -1;
                ConfigallTea.TypeforR[2] = -1;
                isTypeforR = true;
                ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(str, TeacherGetRecruitAndTraining.class);

                // Each TypeList entry is tested with contains in the order "0", "1", "2", and only
                // the first match is marked. An entry "01" therefore marks only slot 0. For
                // example, ["1","2"] yields {-1, 1, 2}, and a null list leaves all three at -1.
                for (int i = 0; ConfigallTea.teaGetRecruitAndTraining.TypeList != null && i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                    if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                        ConfigallTea.TypeforR[0] = 0;
                    } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                        ConfigallTea.TypeforR[1] = 1;
                    } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("2")) {
                        ConfigallTea.TypeforR[2] = 2;
                    }

                }


                break;

            case 10384:
                // Stores the report permission data. The report tile is only re-evaluated in init
                // and in onResume when the refresh flag is set, so this response does not change
                // the tile by itself.
                ConfigallTea.dpAuthData = JSON.parseObject(str, DPAuthData.class);

                break;


            default:

                break;
        }
    }

    /**
     * 获取微报名的uuid
     */
    public static void loadOrgUUIDData(IResponseListener iResponseListener) {
        // Sends request 10384 with the body {"DPPowerID":445}. It is static so other screens can
        // issue it with their own listener, which then receives the response.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DPPowerID", 445);

            DataLoadTask.getInstance().loadData((short) 10384, jsonObject.toString(), iResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);

        // Setup runs only while the base fragment has no view yet. setContentView creates the
        // view, and init depends on getView() being non-null afterwards.
        if (getView() == null) {

            setContentView(R.layout.home_fragment_new);
            // Requests 8738 and 10001 go out before init binds the views. init then sends 8516 and
            // 10340 and may resend everything through checkDatas.
            DataLoadTask.getInstance().loadData((short) 8738, null, this);
            //获取教练车认证状态
            DataLoadTask.getInstance().loadData((short) 10001, null, this);
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag that is consumed here, so the report tile is re-checked only once per
        // request for a refresh.
        if (ConfigallTea.needRefrshHomeActivity) {
            ConfigallTea.needRefrshHomeActivity = false;
            SetUserReportAuthority();
        }
    }

    /**
     * Binds every view from the inflated layout, points all clickable ones at this fragment's
     * onClick, applies the visibility rules from static state, and then sends the remaining
     * requests.
     */
    private void init() {
        iv_headpic = (RoundImageView) getView().findViewById(R.id.iv_headpic);
        tv_username = (TextView) getView().findViewById(R.id.tv_username);
        tv_userschool = (TextView) getView().findViewById(R.id.tv_userschool);
        wb_PerosonalInfo = (TextView) getView().findViewById(R.id.wb_PerosonalInfo);
        my_order = (Widget_Image_Text_Btn) getView().findViewById(R.id.my_order);
        teascore = (Widget_Image_Text_Btn) getView().findViewById(R.id.teascore);
        AccountBalance = (Widget_Image_Text_Btn) getView().findViewById(R.id.AccountBalance);
        rl_new01 = (RelativeLayout) getView().findViewById(R.id.rl_new01);
        rl_new02 = (RelativeLayout) getView().findViewById(R.id.rl_new02);
        rl_new03 = (RelativeLayout) getView().findViewById(R.id.rl_new03);
        rl_new04 = (RelativeLayout) getView().findViewById(R.id.rl_new04);
        rl_new05 = (RelativeLayout) getView().findViewById(R.id.rl_new05);
        rl_new06 = (RelativeLayout) getView().findViewById(R.id.rl_new06);
        rl_new07 = (RelativeLayout) getView().findViewById(R.id.rl_new07);
        rl_new08 = (RelativeLayout) getView().findViewById(R.id.rl_new08);
        rl_new09 = (RelativeLayout) getView().findViewById(R.id.rl_new09);
        rl_new11 = (RelativeLayout) getView().findViewById(R.id.rl_new11);
        ll_bottom_right_text = (TextView) getView().findViewById(R.id.ll_bottom_right_text);

        iv_Schedule = (ImageView) getView().findViewById(R.id.iv_Schedule);
        iv_StartTraining = (ImageView) getView().findViewById(R.id.iv_StartTraining);
        iv_GrabSingle = (ImageView) getView().findViewById(R.id.iv_GrabSingle);
        view_11 = getView().findViewById(R.id.view_11);
        view_12 = getView().findViewById(R.id.view_12);
        view_divide01 = getView().findViewById(R.id.view_divide01);

        wb_PerosonalInfo.setOnClickListener(this);
        my_order.setOnClickListener(this);
        teascore.setOnClickListener(this);
        AccountBalance.setOnClickListener(this);
        rl_new01.setOnClickListener(this);
        rl_new02.setOnClickListener(this);
        rl_new03.setOnClickListener(this);
        rl_new04.setOnClickListener(this);
        rl_new05.setOnClickListener(this);
        rl_new06.setOnClickListener(this);
        rl_new07.setOnClickListener(this);
        rl_new08.setOnClickListener(this);
        rl_new09.setOnClickListener(this);
        rl_new11.setOnClickListener(this);

        iv_Schedule.setOnClickListener(this);
        iv_StartTraining.setOnClickListener(this);
        iv_GrabSingle.setOnClickListener(this);
        // Both visibility checks read static state left by earlier responses or other screens.
        // SetStudentCallInAuthority expects ConfigallTea.authState to be non-null already at this
        // point.
        SetUserReportAuthority();

        SetStudentCallInAuthority();

        //加载机构的默认城市编码
        DataLoadTask.getInstance().loadData((short) 8516, null, this);
        //获取招聘培训的活动
        Recruit_Training();
        //请求其他的一些个人信息
        checkDatas();
    }


    /**
     * Called at the end of init. When either label reads empty, it sends requests 8738, 10001,
     * 8516 and 10340 again. The 10340 request goes through Recruit_Training, which clears
     * isTypeforR so that response is applied too.
     */
    private void checkDatas() {
        if (tv_username.getText().equals("") || tv_userschool.getText().equals("")) {
            isNeedRefresh = true;
            if (isNeedRefresh) {
                DataLoadTask.getInstance().loadData((short) 8738, null, this);
                DataLoadTask.getInstance().loadData((short) 10001, null, this);
                //加载机构的默认城市编码
                DataLoadTask.getInstance().loadData((short) 8516, null, this);
                Recruit_Training();
                isNeedRefresh = false;
            }
        }
    }

    /**
     * Writes cached values into labels that are currently blank and leaves non-blank labels alone.
     * The picture is redrawn whenever a URL has been cached.
     */
    private void checkMasterInfo() {
        if (tv_username.getText().equals("") && !MasterName.equals("")) {
            tv_username.setText(MasterName);
        }
        if (tv_userschool.getText().equals("") && !MasterSchoolName.equals("")) {
            tv_userschool.setText(MasterSchoolName);
        }
        if (!MasterPicURL.equals("")) {
            ImageLoaderUtil.displayImage(MasterPicURL, iv_headpic, R.drawable.icon_default_headstu);
        }
    }

    // 首页的组件权限
    private void SetUserAuthority() {
        // AppExperiment 0 hides rl_new09, relabels the bottom-right text and tags iv_GrabSingle
        // with 0. A value of 1 only sets the tag to 1, and any other value changes nothing.
        if (ConfigallTea.authState.AppExperiment == 0) {
            rl_new09.setVisibility(View.GONE);
            ll_bottom_right_text.setText("抢单");
            iv_GrabSingle.setTag(0);
        } else if (ConfigallTea.authState.AppExperiment == 1) {
            iv_GrabSingle.setTag(1);
        }
    }

    //数据报表权限
    private void SetUserReportAuthority() {
        // The report tile and its divider are shown only when the permission data exists and its
        // Code is 1. Otherwise both are hidden.
        if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1) {
            rl_new11.setVisibility(View.VISIBLE);
            view_11.setVisibility(View.VISIBLE);
        } else {
            rl_new11.setVisibility(View.GONE);
            view_11.setVisibility(View.GONE);
        }
    }


    /**
     * 设置招生可见条件
     */
    private void SetStudentCallInAuthority() {
        // Same rule as the 10001 response branch, but view_12 is not touched here.
        if (ConfigallTea.authState.ShowDPModule == 1) {
            rl_new06.setVisibility(View.VISIBLE);
            rl_new08.setVisibility(View.VISIBLE);
            view_divide01.setVisibility(View.VISIBLE);
        } else {
            rl_new06.setVisibility(View.GONE);
            rl_new08.setVisibility(View.GONE);
            view_divide01.setVisibility(View.GONE);
        }

    }


    //获取招聘培训活动
    private void Recruit_Training() {
        // Builds the body {"ReleaseType":0}. If put throws, an empty object is sent instead, and
        // the request goes out regardless.
        JSONObject object = new JSONObject();
        try {
            object.put("ReleaseType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared before sending so the matching 10340 response passes the guard in messageBack.
        isTypeforR = false;
        DataLoadTask.getInstance().loadData((short) 10340, object.toString(), this);
    }

    /**
     * 设置消息数量
     */
    public ImageTextButton msgBtn;


    /**
     * This is a no-op until setActionBarButtonFunc has created msgBtn.
     */
    public void setMsgCnt(int msgCnt) {
        if (msgBtn != null)
            msgBtn.setCnt(msgCnt);
    }


    @Override
    protected void setTitleFunc() {


        setTitle(getResource().getString(com.fentetro.sdk.R.string.app_name));
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The button is added with id 2, which actionBarButtonCallBack maps to the message screen.
        msgBtn = Config.abMsg.clone();
        addRightButton(2, msgBtn);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Only id 2 is handled; it opens the message list.
        switch (id) {
            case 2:
                Intent intent = new Intent(getActivity(), SmsClassActivity.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * Opens the web payment screen with no extras.
     */
    private void WXPay() {
        startActivity(new Intent(getActivity(), WXWebActivity.class));

    }

    private void YWTPay() {
        // The date, time, order number and merchant serial come from YWTUtil. The remaining fields
        // are fixed values.
        YWTPayBean.ReqData reqData = new YWTPayBean.ReqData();
        reqData.setDateTime(YWTUtil.getDateTime());
        reqData.setDate(YWTUtil.getDate());
        reqData.setBranchNo("0028");
        reqData.setMerchantNo("MERCHANT_NO");
        reqData.setOrderNo(YWTUtil.getOrderNo());
        reqData.setAmount("0.01");
        reqData.setExpireTimeSpan("300");
        reqData.setPayNoticeUrl("http://www.notify-host.example");
        reqData.setAgrNo("AGR_NO");
        reqData.setMerchantSerialNo(YWTUtil.getMerchantSerialNo());
        reqData.setSignNoticeUrl("http://www.notify-host.example");


        // The signature is computed from reqData before it is wrapped, so every reqData field must
        // be set first. A field changed after this line would not be covered by the sign.
        String sign = BeanToMapUtil.strToSign(reqData);
        sign = YWTUtil.getSign(sign);
        YWTPayBean ywtPayBean = new YWTPayBean();
        ywtPayBean.setVersion("1.0");
        ywtPayBean.setCharset("UTF-8");
        ywtPayBean.setSign(sign);
        ywtPayBean.setSignType("SHA-256");
        ywtPayBean.setReqData(reqData);

        // The serialized envelope is used twice. It is posted in the background by postMethod, and
        // it is passed to WebviewActivity along with the YWT flag. postMethod does not block, so
        // the screen opens without waiting for the post.
        String json = JSON.toJSONString(ywtPayBean);

        postMethod("jsonRequestData", json);
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("YWT", true);
        intent.putExtra("URL_PARAM", json);
        startActivity(intent);
    }

    /**
     * Endpoint used by both posting helpers below.
     */
    public static final String YWT_URL = "http://121.15.180.66:801/NetPayment/BaseHttp.dll?MB_EUserPay";

    /**
     * Sends a form body "name=valueJson" on a new thread, with the value concatenated as is. It
     * reads the whole response into memory and then logs it on the UI thread. Both timeouts are
     * 5000 ms.
     */
    public void postMethod(final String name, final String valueJson) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String data = name + "=" + valueJson;

                    URL url = new URL(YWT_URL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //设置读取超时时间
                    conn.setReadTimeout(5000);
                    //设置请求方式
                    conn.setRequestMethod("POST");
                    //设置运行输出
                    conn.setDoOutput(true);
                    //设置请求体的类型
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    //设置请求体的长度
                    conn.setRequestProperty("Content-Length", data.length() + "");
                    Log.i(TAG, "run: " + data.length());
                    //设置超时时间
                    conn.setConnectTimeout(5000);

                    //获得输出流，向服务器写输出
                    OutputStream out = conn.getOutputStream();
                    out.write(data.getBytes());
                    out.flush();
                    out.close();
                    //获得服务器响应的结果和状态码
                    int responseCode = conn.getResponseCode();
                    // Responses other than 200 are dropped without reading the body. Connection,
                    // timeout and IO errors are caught by the outer catch and printed.
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        InputStream inputStream = conn.getInputStream();
                        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Copies the stream in 1024-byte chunks until read returns -1. bos is
                        // final so the UI-thread runnable can capture it.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();
                        inputStream.close();
                        bos.close();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The response bytes are decoded as GBK before logging.
                                    String result = new String(bos.toByteArray(), "gbk");

                                    Log.i(TAG, "run: " + result);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Posts the same request through the Apache HttpClient. UrlEncodedFormEntity URL-encodes the
     * name and value as UTF-8. A 200 response body is printed and logged, other statuses are
     * ignored, and exceptions are printed.
     */
    public void testHttpUrlCon(final String name, final String jsonValue) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost post = new HttpPost(YWT_URL);
                    post.setHeader("Content-Type", "application/x-www-form-urlencoded");//mime type
                    List<NameValuePair> paramList = new ArrayList<>();
                    BasicNameValuePair param1 = new BasicNameValuePair(name, jsonValue);
                    paramList.add(param1);
                    post.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
                    HttpResponse httpResponse = httpClient.execute(post);
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String result = (EntityUtils.toString(httpResponse.getEntity()));
                        System.out.println(result);
                        Log.i(TAG, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        // Routes every bound view by its ID. Some tiles open their screen directly, while others
        // defer the action through Shop.isEnter or first check the school binding.
        switch (v.getId()) {
            case R.id.rl_new01:
                //招生
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {


                        // If the 10340 data has not arrived or its TypeList is null, the tap does
                        // nothing. An empty list shows NoTypeContent in a dialog whose button only
                        // closes it, and a non-empty list opens EnrollmentTransferActivity.
                        if (ConfigallTea.teaGetRecruitAndTraining != null && ConfigallTea.teaGetRecruitAndTraining.TypeList != null) {

                            if (ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                                Utils.showDialog(getActivity(), ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            } else {
                                startActivity(new Intent(getActivity(), EnrollmentTransferActivity.class));
                            }


                        }
                    }
                });
                break;
            case R.id.rl_new02:
                //招生
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), RecruitActivity.class));

                    }
                });

                break;
            case R.id.rl_new06:

                //微招生
                boolean b = (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1);
                if (b) {
                    Intent intent = new Intent(getActivity(), StudentEnrollMainActivity.class);
                    startActivity(intent);
                } else {
                    Utils.showDialog(getActivity(),
                            "您还未设置默认的驾校账号", "去设置", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(getActivity(),
                                            SchoolAccountManagerActivity.class);
                                    startActivityForResult(intent, Request_Code_Bangding_School);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 后退
                                }
                            });
                }
                break;
            case R.id.rl_new11:
                //数据报表
                Intent intent11 = new Intent(getActivity(), StudentReportMainActivity.class);
                startActivity(intent11);
                break;
            case R.id.rl_new07:
                //我的招生
                Intent intent = new Intent(getActivity(), MyStudentClassActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_new09:
                //抢单
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), DemandListActivity.class));
                    }
                });
                break;
            case R.id.rl_new03:
                //练习考试
                Intent intent3 = new Intent(getActivity(), ExaminationActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_new04:
                //考试预约
                Intent intent4 = new Intent(getActivity(), ExamAppointActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_new05:
                //数据报表
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), DataReportActivity.class));
                    }
                });
                break;
            case R.id.rl_new08:
                //车辆交易
                boolean c = (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1);
                if (c) {
                    Intent intent1 = new Intent(getActivity(), DrivingBusinessTransferActivity.class);
                    startActivity(intent1);
                } else {
                    Utils.showDialog(getActivity(),
                            "您还未设置默认的驾校账号", "去设置", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(getActivity(),
                                            SchoolAccountManagerActivity.class);
                                    startActivityForResult(intent, Request_Code_Bangding_School);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 后退
                                }
                            });
                }
                break;
            case R.id.iv_StartTraining:
                //开始培训
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        // AppExperiment 1 opens TrainStuListActivity and any other value opens
                        // StartTrainingActivity. Both use request code 5.
                        if (ConfigallTea.authState.AppExperiment == 1) {
                            Intent intent = new Intent(getActivity(), TrainStuListActivity.class);
                            startActivityForResult(intent, Request_Code_Start_Train);
                        } else {
                            Intent intent11 = new Intent(getView().getContext(), StartTrainingActivity.class);
                            startActivityForResult(intent11, Request_Code_Start_Train);
                        }
                    }
                });
                break;
            case R.id.iv_Schedule:
                //课程表
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                    }
                });
                break;
            case R.id.iv_GrabSingle:
                //抢单
                Intent i = new Intent(getActivity(), JieSongStuListActivity.class);
                startActivity(i);

                break;
            case R.id.wb_PerosonalInfo:
                ((IndexActivity) getActivity()).gotoFragmentMy();
                break;
            case R.id.my_order:
                Intent intent2 = new Intent(getActivity(), MyOrderTransferActivity.class);
                startActivity(intent2);
                break;
            case R.id.teascore:
                Intent intent33 = new Intent(getActivity(), TeacherScoreActivity.class);
                // The credit rank is rounded half-up to one decimal and passed as a float under
                // "point". For example, 4.25 becomes 4.3 and 4.24 becomes 4.2. If there is no data
                // or no rank, the extra is omitted.
                if (nhiData != null && nhiData.MasterCreditRank != null) {
                    intent33.putExtra("point", new BigDecimal(nhiData.MasterCreditRank.doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                }
                startActivity(intent33);
                break;
            case R.id.AccountBalance:
                Intent intent3_ = new Intent(getActivity(), AccountManagerActivity.class);
                startActivity(intent3_);
                break;
        }
    }
}
