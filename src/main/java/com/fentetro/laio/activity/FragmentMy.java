/*
 * Drives a profile menu page. onCreate builds the layout once, makes this fragment the click
 * listener of the menu rows and shows the app version. Each onResume sets the login button text,
 * draws any cached certification state at once and asks DataLoadTask for request 10001. The reply
 * comes back through messageBack, is stored in the shared static ConfigallTea.authState and is
 * drawn again by setAuthState. onClick sends each row to its screen, most of them behind tipLogin,
 * which sends a signed-out user to LoginActivity instead; other reply codes are passed to the
 * host, which must be a BaseTeaActivity, and the back button needs an IndexActivity host.
 */
package com.fentetro.laio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.applypublist.CoachingCertificationActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.AddrManagerActivity;
import com.fentetro.laio.activity.me.CarListActivity;
import com.fentetro.laio.activity.me.FeekbackActivity;
import com.fentetro.laio.activity.me.MyInfoNewFragmentActivity;
import com.fentetro.laio.activity.me.MyOtherInfoActivity;
import com.fentetro.laio.activity.me.RebateStuListActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.activity.me.SetActivity;
import com.fentetro.laio.activity.me.SuggestListActivity;
import com.fentetro.laio.activity.me.TopCashBackActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * The same instance is the click listener for the rows and the IResponseListener given to
 * DataLoadTask, so both taps and server replies arrive here.
 */
public class FragmentMy extends com.fentetro.sdk.widget.base.BaseFragment implements View.OnClickListener,
        IResponseListener {
    private View view;
    /**
     * Menu rows looked up in onCreate; all of them except layout_app_version get this fragment as
     * click listener, while layout_app_version only shows the version name as its right-hand text.
     */
    private Widget_Multi_Text_Button layout_my_Info,
            layout_apply_publish_cert, layout_my_Feedback, layout_myAbout,
            layout_safeSetting, layout_my_Cars, layout_app_version, layout_ruanjiangaishanjihua,
            layout_Other_Info, layout_AccountManager, layout_RebateStuList,
            layout_SchoolAccManager, layout_erweima, layout_TopCashBack,
            layout_addr_manager;
    /**
     * Serves as both login and logout button: onResume only changes its label, and a click always
     * runs Logout().
     */
    private Widget_Button layout_my_Logout;
    /**
     * Host activity captured in onCreate; it is the Intent source for the row clicks and the
     * argument handed to tipLogin.
     */
    Context context;
    MyLog mylog = new MyLog(getClass());
    /**
     * Request code used when the car dialog's bind button starts SchoolAccountManagerActivity for
     * a result.
     */
    private final int Request_Code_Bangding_School = 5;

    /**
     * Failures are ignored, so ConfigallTea.authState keeps its previous value and the
     * certification label is not touched when request 10001 fails.
     */
    @Override
    public void messageBackFailed(int errorCode, String error) {
    }

    @Override
    public void messageBack(int flag, int lenght, int tcpLangth) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is built and wired only while the fragment has no view yet, so an existing
        // view keeps its rows and listeners; every findViewById below relies on setContentView
        // having made getView() return the inflated layout.
        if (getView() == null) {
            context = getActivity();
            setContentView(R.layout.layout_my);
            layout_my_Info = (Widget_Multi_Text_Button) getView().findViewById(
                    R.id.layout_my_Info);
            layout_apply_publish_cert = (Widget_Multi_Text_Button) getView()
                    .findViewById(R.id.layout_apply_publish_cert);
            layout_addr_manager = (Widget_Multi_Text_Button) getView()
                    .findViewById(R.id.layout_addr_manager);
            layout_my_Cars = (Widget_Multi_Text_Button) getView().findViewById(
                    R.id.layout_my_Cars);
            layout_Other_Info = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_other_info);
            layout_safeSetting = (Widget_Multi_Text_Button) getView().findViewById(
                    R.id.layout_safeSetting);
            layout_erweima = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_erweima);
            layout_SchoolAccManager = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_School_Account_Manager);
            layout_AccountManager = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_AccountManager);
            layout_TopCashBack = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_TopCashBack);
            layout_RebateStuList = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_RebateStuList);
            layout_my_Feedback = (Widget_Multi_Text_Button) getView().findViewById(
                    R.id.layout_my_Feedback);
            layout_myAbout = (Widget_Multi_Text_Button) getView().findViewById(
                    R.id.layout_myAbout);
            layout_ruanjiangaishanjihua = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_ruanjiangaishanjihua);
            layout_my_Logout = (Widget_Button) getView().findViewById(
                    R.id.layout_my_Logout);
            layout_app_version = (Widget_Multi_Text_Button) getView().findViewById(
                    R.id.layout_app_version);
            layout_my_Info.setOnClickListener(this);
            layout_apply_publish_cert.setOnClickListener(this);
            layout_addr_manager.setOnClickListener(this);
            layout_my_Cars.setOnClickListener(this);
            layout_Other_Info.setOnClickListener(this);
            layout_safeSetting.setOnClickListener(this);
            layout_erweima.setOnClickListener(this);
            layout_SchoolAccManager.setOnClickListener(this);
            layout_AccountManager.setOnClickListener(this);
            layout_TopCashBack.setOnClickListener(this);
            layout_RebateStuList.setOnClickListener(this);
            layout_my_Feedback.setOnClickListener(this);
            layout_ruanjiangaishanjihua.setOnClickListener(this);
            layout_my_Logout.setOnClickListener(this);
            layout_myAbout.setOnClickListener(this);
            // The right-hand text of the version row comes from Func.packageInfo with the key
            // versionName; this row gets no click listener.
            layout_app_version.setTextRight(Func.packageInfo(getActivity(),
                    "versionName"));
        }
    }

    @Override
    public void messageBack(int code, String result) {
        // Only request 10001, the certification state asked for in onResume, is handled here;
        // every other code goes to the host activity, and the cast throws ClassCastException if
        // the host is not a BaseTeaActivity.
        switch (code) {
            case 10001:
                // A parse exception is only printed, leaving authState and the label as they were.
                // If fastjson returns null for an empty reply, authState becomes null,
                // setAuthState changes nothing and the info row stops reacting until a later reply
                // fills it again.
                try {
                    ApplyPulishAuthStateData authData = JSON.parseObject(result,
                            ApplyPulishAuthStateData.class);
                    ConfigallTea.authState = authData;
                    setAuthState();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                ((BaseTeaActivity) getActivity()).messageBack(code, result);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, not once in onCreate.
        setTitle(getResource().getString(R.string.me));
        // Relabelling on each resume keeps the button text in step with the login state after
        // returning from another screen such as LoginActivity.
        if (!ConfigAll.isLogin()) {
            layout_my_Logout.setText("登  录");
        } else {
            layout_my_Logout.setText("退出登录");
        }
        // 开始加载认证信息
        DataLoadTask
                .getInstance()
                .loadData((short) 10001, null, this);
        // Draws the cached authState without waiting for the 10001 reply; the fresh value is drawn
        // again from messageBack when it arrives.
        setAuthState();
    }

    /**
     * Only ever hides rows: for any CoachType other than 1 visibility is left unchanged, so rows
     * hidden by an earlier call are never shown again here.
     */
    public void setOrgSchoolView() {
        if (ConfigAll.CoachType == 1) {//隐藏发布认证和地址管理
            layout_apply_publish_cert.setVisibility(View.GONE);
            layout_addr_manager.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty AuthStatusName from the server wins and is shown as is; only when it is empty
     * does the numeric AuthStatus pick a fixed label. For example, AuthStatus 0 with an empty name
     * gives 待审核. A null authState, or an empty name with a status outside -2 to 2, leaves the row
     * unchanged.
     */
    public void setAuthState() {
        if (ConfigallTea.authState != null) {
            if (!TextUtils.isEmpty(ConfigallTea.authState.AuthStatusName)) {
                layout_apply_publish_cert
                        .setTextRight(ConfigallTea.authState.AuthStatusName);
                // Fragment.getResources throws when the fragment is not attached, so the colour is
                // only set when isAdded(); status -2 is shown red and every other status light
                // black.
                if (isAdded()) {
                    if (ConfigallTea.authState.AuthStatus == -2) {
                        layout_apply_publish_cert.setTextColorRight(getResources().getColor(R.color.text_red));
                    } else {
                        layout_apply_publish_cert.setTextColorRight(getResources().getColor(R.color.text_black_light));
                    }
                }
            } else {
                // In this branch only -2 sets a colour; the other labels keep whatever colour the
                // row already had, which stays red after an earlier -2.
                switch (ConfigallTea.authState.AuthStatus) {
                    case -2:
                        layout_apply_publish_cert.setTextColorRight(getResources().getColor(R.color.text_red));
                        layout_apply_publish_cert.setTextRight("认证失败");
                        break;
                    case -1:
                        layout_apply_publish_cert.setTextRight("未认证");
                        break;
                    case 0:
                        layout_apply_publish_cert.setTextRight("待审核");
                        break;
                    case 1:
                        layout_apply_publish_cert.setTextRight("已认证");
                        break;
                    case 2:
                        layout_apply_publish_cert.setTextRight("认证中");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 判断是否登录
     */
    public boolean tipLogin(Context context) {
        // Returns true when the user is not signed in, after starting LoginActivity with the extra
        // param_key set to true. Callers treat true as stop, so the tapped screen opens only for a
        // signed-in user. The context argument is only the Intent source; the launch goes through
        // the fragment's own startActivity.
        if (!ConfigAll.isLogin) {

            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("param_key", true);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Rows are told apart by view id; every branch except feedback, ruanjiangaishanjihua,
        // about and logout first passes through tipLogin.
        switch (v.getId()) {
            case R.id.layout_my_Info:
                // 我的资料
                if (!tipLogin(context)) {
                    // The target depends on the cached certification state: status 1 opens
                    // MyInfoNewFragmentActivity and any other status opens
                    // CoachingCertificationActivity. While authState is null, for example before
                    // any 10001 reply has been stored, the tap does nothing.
                    if (ConfigallTea.authState != null) {
                        switch (ConfigallTea.authState.AuthStatus) {
                            case 1:
                                intent = new Intent(context,
                                        MyInfoNewFragmentActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                intent = new Intent(context,
                                        CoachingCertificationActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }
                break;
            case R.id.layout_erweima:
                // 我的二维码
                if (!tipLogin(context)) {
                    // The QR screen is opened from the onDoWork callback given to Shop.isEnter
                    // rather than directly from this click.
                    Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {

                        @Override
                        public void onDoWork() {
                            startActivity(new Intent(context,
                                    MyTeacherQrCodeActivity.class));
                        }
                    });
                }
                break;
            case R.id.layout_apply_publish_cert:
                // 教练认证
                if (!tipLogin(context)) {
                    intent = new Intent(context,
                            CoachingCertificationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_addr_manager:
                // 地址管理
                if (!tipLogin(context)) {
                    intent = new Intent(context,
                            AddrManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_my_Cars:
                // 我的车辆
                if (!tipLogin(context)) {
                    // Car records need a bound school: only a non-null schoolStatusData with
                    // BindStatus 1 opens CarListActivity; a null value or any other status shows
                    // the dialog instead.
                    if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                        intent = new Intent(context,
                                CarListActivity.class);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("请设置默认驾校账号，再查看车辆档案");
                        // The handler is empty, so this button only closes the dialog.
                        builder.setNegativeButton("知道了",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        builder.setPositiveButton("去绑定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(getActivity(),
                                                SchoolAccountManagerActivity.class);
                                        // Started from the fragment with
                                        // Request_Code_Bangding_School (5), so the result is
                                        // delivered to this fragment's onActivityResult.
                                        startActivityForResult(intent, Request_Code_Bangding_School);
                                    }
                                });
                        builder.show();
                    }
                }
                break;
            case R.id.layout_School_Account_Manager:
                if (!tipLogin(context)) {
                    intent = new Intent(context, SchoolAccountManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_other_info:
                if (!tipLogin(context)) {
                    intent = new Intent(context, MyOtherInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_TopCashBack:
                if (!tipLogin(context)) {
                    intent = new Intent(context, TopCashBackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_AccountManager:
                if (!tipLogin(context)) {
                    intent = new Intent(context, AccountManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_RebateStuList:
                // 我的返点学员
                if (!tipLogin(context)) {
                    intent = new Intent(context, RebateStuListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_safeSetting:
                // 系统设置
                if (!tipLogin(context)) {
                    intent = new Intent(context, SetActivity.class);
                    startActivity(intent);
                }
                break;
            // Feedback, the ruanjiangaishanjihua row and About open without a login check.
            case R.id.layout_my_Feedback:
                // 意见反馈
                intent = new Intent(context, SuggestListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_ruanjiangaishanjihua:
                intent = new Intent(context, FeekbackActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_myAbout:
                // 关于我们
                intent = new Intent(context, WebviewActivity.class);
                // The page address is ServerConfigall.WebHost followed by /co/aboutusmobile.html,
                // and the AboutUs extra is set to true with it.
                intent.putExtra("URL", ServerConfigall.WebHost
                        + "/co/aboutusmobile.html");
                intent.putExtra("AboutUs", true);
                startActivity(intent);
                break;
            // Logout() runs whether or not a user is signed in, so the same tap acts as login or
            // logout and both cases end on LoginActivity.
            case R.id.layout_my_Logout:
                // 注销
                Logout();
                break;
            default:
                break;
        }
    }

    /**
     * 注销
     */
    public void Logout() {
        // Every getActivity() call here needs an attached host, so the fragment must be attached
        // when this runs. LoginActivity is started before ActivityMgr.finishActivity() and before
        // the host is finished.
        Member.logOut(getActivity(), 1);
        startActivity(new Intent(getActivity(), LoginActivity.class));
        ActivityMgr.finishActivity();
        getActivity().finish();

    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 is the back button added in setActionBarButtonFunc. Instead of finishing, it asks
        // the host to return to its home fragment, so the host must be an IndexActivity or the
        // cast throws.
        switch (id) {
            case 0:
                IndexActivity parentActivity = (IndexActivity) getActivity();
                parentActivity.backtoHomeFragmentNew();
                break;
            default:
                break;
        }
    }

}
