/*
 * Builds a home screen fragment that shows a grid of shortcut buttons, switches between two
 * alternative button groups according to a shared auth flag, and opens other activities on tap.
 * Some taps first need a bound school account or a Shop.isEnter callback. Numbered requests go out
 * through the DataLoadTask singleton, and messageBack handles every reply by its code: the 10001
 * reply updates ConfigallTea.authState and regroups the layout, the 8516 reply records the default
 * city and resolves a local city through BDLocationUtil, and ad replies fill the banner. State is
 * shared through static fields on ConfigallTea, Config, Product and Ad, so values stored here are
 * read elsewhere and the reverse. onCreate must run first, because the other methods use the view
 * fields it assigns.
 */
package com.fentetro.laio.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.BusinessActivity;
import com.fentetro.laio.activity.GetAuthStatusListener;
import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.SetandGetDefaultCityInfo;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.myorder.MyOrderActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.views.product.WorkActivity;
import com.fentetro.laio.widget.Widget_Banner;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the reply listener for every DataLoadTask request sent from this fragment and as
 * the single click listener for all shortcut widgets.
 */
public class HomeFragment extends BaseFragment implements IResponseListener,
        View.OnClickListener {
    /**
     * Filled from the 5424 reply in messageBack; it scrolls only between onStart and onStop.
     */
    Widget_Banner banner;
    /**
     * Most of these have a matching _nodp field below, and both widgets of a pair share one case
     * in onClick, so either layout group opens the same screen.
     */
    Widget_Image_Text_Btn classHour, yuyue, testManager,
            bizData, myStudent, studentInput, order, msg, examination, work,
            beginTeach, beginTeach_noDP, myorder, kebiao;

    Widget_Image_Text_Btn autonomously;

    Widget_Image_Text_Btn kebiao_nodp;

    Widget_Image_Text_Btn autonomously_nodp;

    /**
     * 学员管理
     */
    Widget_Image_Text_Btn myStudent_nodp;

    /**
     * 送从订单
     */
    Widget_Image_Text_Btn order_nodp;

    /**
     * 信息管理
     */
    Widget_Image_Text_Btn msg_nodp;

    /**
     * 老师工作台
     */
    Widget_Image_Text_Btn work_nodp;

    /**
     * linearLayout1, 2, 3 and 6 are shown together and 4 and 5 are hidden, or the reverse,
     * depending on ConfigallTea.authState.ShowDPModule.
     */
    LinearLayout linearLayout1;

    /*************
     * 新首页
     **************/
    LinearLayout linearLayout2; // 在 linearLayout1 下面的

    LinearLayout linearLayout3; // 在linearLayout2 下面的

    LinearLayout linearLayout4; // 提交信息 --> 开通平台

    LinearLayout linearLayout5; // 功能简介 --> 权限不足

    LinearLayout applyLl; // 报名

    TextView applyTv;

    LinearLayout trainLl; // 培训

    TextView trainTv;

    LinearLayout trainExerciseLl; // 继续培训

    TextView trainExerciseTv;

    LinearLayout linearLayout6; // 定制课程

    /**
     * Passed as request codes to startActivityForResult from onClick, which lets returned results
     * be told apart.
     */
    private final int Request_Code_Start_Train = 5;
    private final int Request_Code_Bangding_School = 8;

    private final int Request_Code_Receive_Order = 20;
    private final int Get_Train_Status = 10;

    /**
     * Works out to 120,000 milliseconds, i.e. two minutes.
     */
    private final int Get_Train_Status_Spacing = 1000 * 60 * 2;
    private int GroupDM = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        // Inflation, view lookup and listener wiring run only when no view exists yet, so a reused
        // view is not wired twice; the 8516 request below is sent on every onCreate regardless.
        if (getView() == null) {
            setContentView(R.layout.home_fragment);

            // 提交信息 --> 开通平台
            DataLoadTask.getInstance().loadData(
                    (short) 10001, null, this);

            // The 10001 reply is handled in messageBack, which reapplies the same layout
            // visibility once the fresh auth state arrives.
            applyTv = (TextView) getView().findViewById(R.id.apply_tv);
            trainTv = (TextView) getView().findViewById(R.id.train_tv);
            trainExerciseTv = (TextView) getView().findViewById(
                    R.id.train_exercise_tv);
            applyLl = (LinearLayout) getView().findViewById(R.id.apply_ll);
            trainLl = (LinearLayout) getView().findViewById(R.id.train_ll);
            trainExerciseLl = (LinearLayout) getView().findViewById(
                    R.id.train_exercise_ll);

            banner = (Widget_Banner) getView().findViewById(R.id.index_banner);

            classHour = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.class_hour);

            yuyue = (Widget_Image_Text_Btn) getView().findViewById(R.id.yuyue);

            testManager = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.test_manager);

            bizData = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.biz_data);

            myStudent = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.my_student);
            myStudent_nodp = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.my_student_nodp);

            studentInput = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.student_input);

            order = (Widget_Image_Text_Btn) getView().findViewById(R.id.order);
            order_nodp = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.order_nodp);

            msg = (Widget_Image_Text_Btn) getView().findViewById(R.id.msg);
            msg_nodp = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.msg_nodp);

            examination = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.examination);

            work = (Widget_Image_Text_Btn) getView().findViewById(R.id.work);

            work_nodp = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.work_nodp);

            kebiao = (Widget_Image_Text_Btn) getView()
                    .findViewById(R.id.kebiao);
            kebiao_nodp = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.kebiao_nodp);

            beginTeach = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.begin_teach);
            beginTeach_noDP = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.begin_teach_nodp);
            myorder = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.myorder);

            autonomously = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.autonomously);
            autonomously_nodp = (Widget_Image_Text_Btn) getView().findViewById(
                    R.id.autonomously_nodp);

            linearLayout1 = (LinearLayout) getView().findViewById(
                    R.id.linearLayout1);

            linearLayout2 = (LinearLayout) getView().findViewById(
                    R.id.linearLayout2);
            linearLayout3 = (LinearLayout) getView().findViewById(
                    R.id.linearLayout3);
            linearLayout4 = (LinearLayout) getView().findViewById(
                    R.id.linearLayout4);
            linearLayout5 = (LinearLayout) getView().findViewById(
                    R.id.linearLayout5);
            linearLayout6 = (LinearLayout) getView().findViewById(
                    R.id.linearLayout6);

            // 包含哪些 ShowDPModule=0时隐藏的
            if (ConfigallTea.authState.ShowDPModule == 1) {
                // Applies the cached auth state right away so the screen does not wait for the
                // 10001 reply; the 10001 branch of messageBack repeats this exact mapping, so both
                // must change together.
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout6.setVisibility(View.VISIBLE);
                linearLayout4.setVisibility(View.GONE);
                linearLayout5.setVisibility(View.GONE);

            } else {
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                linearLayout6.setVisibility(View.GONE);
                linearLayout4.setVisibility(View.VISIBLE);
                linearLayout5.setVisibility(View.VISIBLE);
            }

            // Every registered widget is dispatched by view id in onClick below.
            classHour.setOnClickListener(this);
            yuyue.setOnClickListener(this);
            testManager.setOnClickListener(this);
            bizData.setOnClickListener(this);
            myStudent.setOnClickListener(this);
            myStudent_nodp.setOnClickListener(this);
            studentInput.setOnClickListener(this);
            order.setOnClickListener(this);
            order_nodp.setOnClickListener(this);
            msg.setOnClickListener(this);
            msg_nodp.setOnClickListener(this);
            examination.setOnClickListener(this);
            work.setOnClickListener(this);
            work_nodp.setOnClickListener(this);
            kebiao.setOnClickListener(this);
            kebiao_nodp.setOnClickListener(this);
            beginTeach.setOnClickListener(this);
            beginTeach_noDP.setOnClickListener(this);

            applyLl.setOnClickListener(this); // 报名
            trainLl.setOnClickListener(this); // 培训
            trainExerciseLl.setOnClickListener(this); // 继续培训

            examination.setOnClickListener(this); /* 考试安排 */

            myorder.setOnClickListener(this);

            autonomously.setOnClickListener(this);
            autonomously_nodp.setOnClickListener(this);

        }
        // Its reply (case 8516) stores the default city, resolves a local city and then triggers
        // the ad refresh.
        DataLoadTask.getInstance().loadData(
                (short) 8516, null, this);
    }

    /**
     * Sends the chosen city to the server as {"CityDM":..,"CityName":..} under request 8515; the
     * 8515 reply clears the cached ads and fetches them again. Called from the location callback
     * in the 8516 branch.
     */
    public void setDefaultCity(int CityDM, String CityName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityDM", CityDM);
            jsonObject.put("CityName", CityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(
                (short) 8515, jsonObject.toString(),
                this);
    }

    @Override
    public void onResume() {
        // The host activity must be a BaseTeaActivity, or this cast throws. Refreshing the binding
        // state here keeps the schoolStatusData checks in onClick current after the user returns
        // from another screen.
        super.onResume();
        ((BaseTeaActivity) getActivity()).getBindingSchoolState();
        Product.getCnt(this);
        // Shows the last cached counts at once; fresh counts arrive in the 8737 reply, which calls
        // setProCnt again.
        setProCnt();
    }

    /**
     * Copies the three counts from the static Product.PRO_CNT into the header text views, and
     * leaves them unchanged while no counts have been loaded.
     */
    private void setProCnt() {
        Product pro = Product.PRO_CNT;
        if (pro != null) {
            // Appending "" turns the count into text; if the count is an int, passing it alone
            // would pick TextView.setText(int), which expects a resource id.
            applyTv.setText(pro.getRegCnt() + "");
            trainTv.setText(pro.getTrainCnt() + "");
            trainExerciseTv.setText(pro.getReTrainCnt() + "");
        }
    }

    /**
     * This fragment sets no title and no action-bar buttons, so these three hooks stay empty.
     */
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
    public void onClick(View v) {
        // The cases for class_hour, yuyue, test_manager and student_input are guarded: if
        // ConfigallTea.schoolStatusData is null or BindStatus is anything other than 1, a dialog
        // appears whose button opens SchoolAccountManagerActivity for a result instead of the
        // target screen.
        switch (v.getId()) {

            case R.id.class_hour:
                if (ConfigallTea.schoolStatusData == null
                        || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行学时查询", "去设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(getActivity(),
                                            SchoolAccountManagerActivity.class);
                                    startActivityForResult(intent,
                                            Request_Code_Bangding_School);
                                }
                            });
                } else {
                    Intent intent = new Intent(getActivity(),
                            TrainXueShiQueryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.yuyue:
                if (ConfigallTea.schoolStatusData == null
                        || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行车管预约", "去设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(getActivity(),
                                            SchoolAccountManagerActivity.class);
                                    startActivityForResult(intent,
                                            Request_Code_Bangding_School);
                                }
                            });
                } else {
                    // OperateType chooses the flow: 2 opens the student list with empty date,
                    // subject and car-type filters, 1 opens the batch list, and any other value, 0
                    // for example, shows a refusal dialog with no button action.
                    if (ConfigallTea.OperateType == 2) {
                        Intent intent = new Intent(getActivity(),
                                CGStudentActivity.class);
                        intent.putExtra("OperateType",
                                ConfigallTea.OperateType);
                        intent.putExtra("BatchDate", "");
                        intent.putExtra("Kemu", "");
                        intent.putExtra("CarType", "");
                        startActivity(intent);
                    } else if (ConfigallTea.OperateType == 1) {
                        Intent intent = new Intent(getActivity(),
                                CGBatchActivity.class);
                        intent.putExtra("OperateType",
                                ConfigallTea.OperateType);
                        startActivity(intent);
                    } else {
                        Utils.showDialog(getActivity(), "您不能进行车管预约，请与总校联系！",
                                null);
                    }
                }
                break;
            case R.id.test_manager:
                if (ConfigallTea.schoolStatusData == null
                        || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行考试管理", "去设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(getActivity(),
                                            SchoolAccountManagerActivity.class);
                                    startActivityForResult(intent,
                                            Request_Code_Bangding_School);
                                }
                            });
                } else {
                    Intent intent = new Intent(getActivity(),
                            YueKaoXueYuanGuanLi.class);
                    startActivity(intent);
                }
                break;
            case R.id.biz_data:
                // This intent is declared in the switch's shared scope, so later cases assign to
                // it without declaring it again; the dialog callbacks declare their own local
                // intent instead.
                Intent intent = new Intent(getActivity(),
                        BusinessActivity.class);
                startActivity(intent);
                break;
            case R.id.my_student:
            case R.id.my_student_nodp:
                intent = new Intent(getActivity(), MyStudentClassActivity.class);
                startActivity(intent);
                break;
            case R.id.student_input:
                if (ConfigallTea.schoolStatusData == null
                        || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行学员录入", "去设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(getActivity(),
                                            SchoolAccountManagerActivity.class);
                                    startActivityForResult(intent,
                                            Request_Code_Bangding_School);
                                }
                            });
                } else {
                    intent = new Intent(getActivity(),
                            StudentEnrollActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.order:
            case R.id.order_nodp:
                intent = new Intent(getActivity(), OrderGrpListActivity.class);
                // Opened for a result with Request_Code_Receive_Order, unlike the other list
                // screens, which use plain startActivity.
                startActivityForResult(intent, Request_Code_Receive_Order);
                break;
            case R.id.msg:
            case R.id.msg_nodp:
                intent = new Intent(getActivity(), SmsClassActivity.class);
                startActivity(intent);
                break;

            case R.id.myorder:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.work:
            case R.id.work_nodp:

                // Two nested checks: the callback of the first Shop.isEnter call (flag true)
                // starts a second call with flag false, and only that inner callback opens
                // WorkActivity.
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        Shop.isEnter(getActivity(), false, new GetAuthStatusListener() {
                            @Override
                            public void onDoWork() {
                                startActivity(new Intent(getActivity(), WorkActivity.class));
                            }
                        });
                    }
                });

                break;
            case R.id.kebiao:
            case R.id.kebiao_nodp:// 课表
                // The schedule screen is reached from here and also from the train and
                // continue-training header blocks further down, each behind the same
                // Shop.isEnter(true) callback.
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                    }
                });

                break;
            case R.id.begin_teach:
            case R.id.begin_teach_nodp: // 开始培训
                // Started for a result with Request_Code_Start_Train, and only from inside the
                // Shop.isEnter callback.
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        Intent intent = new Intent(getActivity(),
                                StartTrainingActivity.class);
                        startActivityForResult(intent, Request_Code_Start_Train);
                    }
                });
                break;
            case R.id.examination: // 考核管理
                // Opens without any binding or Shop.isEnter check.
                startActivity(new Intent(getActivity(), ExaminationActivity.class));
                break;
            case R.id.autonomously:
            case R.id.autonomously_nodp:
                // Like examination, the autonomously pair opens its screen without any check.
                intent = new Intent(getActivity(), ExamAppointActivity.class);
                startActivity(intent);
                break;

            case R.id.apply_ll:
                // The three header blocks (apply, train, continue training) each run
                // Shop.isEnter(true) first; apply opens the product management list, while the
                // other two open the schedule screen.
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), ProManagerListActivity.class));
                    }
                });
                break;
            case R.id.train_ll:
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                    }
                });
                break;
            case R.id.train_exercise_ll:
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 设置消息数量
     */
    public void setMsgCnt(int cnt) {
        // Writes the badge as text, so 3 becomes "3"; it only works after onCreate has assigned
        // msg, because the field stays null until then.
        msg.setCountText("" + cnt);
    }

    public void setOrderCnt(int cnt) {
        // Same badge update for the order widget, with the same onCreate precondition.
        order.setCountText("" + cnt);

    }

    public void setTrainState(String state) {
        // Replaces the label of the DP-group start-training widget only; beginTeach_noDP keeps its
        // label.
        beginTeach.setTextViewText(state);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopScroll in onStop so the banner does not keep scrolling while the
        // fragment is not visible.
        banner.startScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopScroll();
    }

    @Override
    public void messageBack(int code, String result) {
        // The wait dialog is closed for every reply code, including ones this switch ignores.
        Utils.CloseWaitDialog();
        switch (code) {

            case 5424:
                // Parses the list under the "info" key into the static Ad list, then hands that
                // shared list to the banner.
                Ad.setList(Ad.praseList(result, "info"));
                banner.setBanners(Ad.getList());
                break;
            case 8515:
                // Clearing the static list before Ad.get keeps old entries from remaining when the
                // ads are fetched again after the default city changes.
                Ad.list.clear();
                Ad.get(this);
                break;
            case 8516:
                //记录当前默认教练城市
                ConfigallTea.setandGetDefaultCityInfo = JSON.parseObject(result, SetandGetDefaultCityInfo.class);
                // Three outcomes: with no cached city, try BDLocationUtil.getCity and then a live
                // location request; with a cached city and a server city code other than 0,
                // overwrite the cached code; otherwise keep the cached city unchanged.
                if (Config.CITY_DATA == null) {
                    Config.CITY_DATA = BDLocationUtil.getCity();
                    if (Config.CITY_DATA == null) {
                        BDLocationUtil.requestLocation(getActivity(),
                                new BDLocationUtil.CityCallBack() {
                                    @Override
                                    public void onCityCallBack(CityData cityData) {
                                        // Location is stopped as soon as one result arrives, so
                                        // this callback does its work once per request.
                                        BDLocationUtil.StopLocation();
                                        if (cityData != null) {
                                            // Each time the city changes, the stored district data
                                            // is cleared, since it belonged to the previous city.
                                            Config.CITY_DATA = cityData;
                                            Config.saveCityData(cityData);
                                            Config.DIS_DATA = null;
                                            Config.saveDisData(null);
                                        }
                                        // Falls back to BDLocationUtil's default city when the
                                        // location gave nothing, so Config.CITY_DATA is not left
                                        // null after this callback.
                                        if (Config.CITY_DATA == null) {
                                            Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                            Config.saveCityData(BDLocationUtil.getDefaultCity());
                                            Config.DIS_DATA = null;
                                            Config.saveDisData(null);
                                        }
                                    }
                                });
                    }

                }  else if (ConfigallTea.setandGetDefaultCityInfo != null && ConfigallTea.setandGetDefaultCityInfo.CityDM != 0){
                    // 服务器返回了默认城市，同步到本地城市数据
                    Config.CITY_DATA.setDM(String.valueOf(ConfigallTea.setandGetDefaultCityInfo.CityDM));
                    // Only the city code (DM) is replaced here; the cached city name stays as it
                    // was.
                    Config.saveCityData(Config.CITY_DATA);
                    Config.DIS_DATA = null;
                    Config.saveDisData(null);
                }
                // When AuthStatus is -1, a fresh location is requested and the found city is sent
                // to the server through setDefaultCity, whose 8515 reply refreshes the ads; for
                // any other status the ads are refreshed right away.
                if (ConfigallTea.authState.AuthStatus == -1) {
                    BDLocationUtil.requestLocation(getActivity(),
                            new BDLocationUtil.CityCallBack() {
                                @Override
                                public void onCityCallBack(CityData cityData) {
                                    BDLocationUtil.StopLocation();
                                    if (cityData != null) {
                                        // Integer.parseInt requires a numeric DM: a DM of "110"
                                        // gives 110, while a non-numeric DM throws
                                        // NumberFormatException before the city is saved.
                                        int DM = Integer.parseInt(cityData.getDM());
                                        String MC = cityData.getMC();
                                        Config.CITY_DATA = cityData;
                                        Config.saveCityData(cityData);
                                        Config.DIS_DATA = null;
                                        Config.saveDisData(null);
                                        setDefaultCity(DM, MC);
                                    }
                                    // If location returned null and nothing is cached, the default
                                    // city is stored, but no setDefaultCity request is sent for
                                    // it.
                                    if (Config.CITY_DATA == null) {
                                        Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                        Config.saveCityData(BDLocationUtil.getDefaultCity());
                                        Config.DIS_DATA = null;
                                        Config.saveDisData(null);
                                    }

                                }
                            });
                } else {
                    Ad.list.clear();
                    Ad.get(this);
                }
                break;

            case 8737: {
                // The parsed counts are stored in the static Product.PRO_CNT, which onResume also
                // reads, and then shown at once.
                Product pro = Product.prase(result);
                Product.PRO_CNT = pro;
                setProCnt();
            }
            break;
            case 10001: {// 老师认证状态
                try {
                    // If parsing throws, the exception is only printed and the previous
                    // ConfigallTea.authState is kept; the checks below read whichever state is
                    // current.
                    final ApplyPulishAuthStateData authData = JSON
                            .parseObject(result, ApplyPulishAuthStateData.class);
                    // 更新配置信息
                    ConfigallTea.authState = authData;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //获取机构uuid
                if (ConfigallTea.authState.ERPAccountStatus == 1) {
                    // The organisation request (10384) is sent only when ERPAccountStatus is 1.
                    loadOrgUUIDData();
                }

                //老师认证确保通过购买权限和订制课程权限后 操作
                if (ConfigallTea.authState.ShowDPModule == 1) {
                    // Same visibility mapping as in onCreate, now applied with the freshly
                    // received auth state.
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    linearLayout3.setVisibility(View.VISIBLE);
                    linearLayout6.setVisibility(View.VISIBLE);
                    linearLayout4.setVisibility(View.GONE);
                    linearLayout5.setVisibility(View.GONE);
                } else {
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.GONE);
                    linearLayout6.setVisibility(View.GONE);
                    linearLayout4.setVisibility(View.VISIBLE);
                    linearLayout5.setVisibility(View.VISIBLE);
                }

            }
            break;
            case 10384: {
                DPAuthData dpAuthData = JSON
                        .parseObject(result, DPAuthData.class);
                // Stored in the static ConfigallTea.dpAuthData for use by other screens; this
                // fragment does not read it.
                ConfigallTea.dpAuthData = dpAuthData;
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void messageBack(int code, int lenght, int tcplenght) {

    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        // Replies can arrive after the fragment has lost its activity, so the toast is shown only
        // while an activity is attached and not finishing; the wait dialog is closed either way.
        Utils.CloseWaitDialog();
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * 获取机构UUID
     */
    private void loadOrgUUIDData() {
        // Sends {"DPPowerID":445} under request 10384; the reply is handled in messageBack and
        // stored in ConfigallTea.dpAuthData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DPPowerID", 445);
            DataLoadTask.getInstance().loadData((short) 10384,
                    jsonObject.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
