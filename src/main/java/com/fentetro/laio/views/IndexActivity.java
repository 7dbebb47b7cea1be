package com.fentetro.laio.views;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.android.pushservice.PushManager;
import com.baidu.tts.client.SpeechSynthesizer;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.FragmentMy;
import com.fentetro.laio.activity.HomeNewActivity;
import com.fentetro.laio.activity.MyOrderTransferActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.common.TTSUtils;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.model.sys.Config;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.views.demand.DemandListFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.tabbar.BaseTabBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main tab host with three slots: 0 shows HomeNewActivity, 2 shows FragmentMy, and slot 1 is never
 * opened by the tab listener or by setFragment.
 */
public class IndexActivity extends BaseTeaActivity implements BaseTabBar.StateListener, View.OnClickListener {
    public BaseTabBar tabbar;
    public LinearLayout publicshContent;
    public IndexTabBarView publishBar;
    public int curIndex = 0;
    /**
     * Indexed by tab position; each fragment is created on first selection and reused after that.
     */
    public Fragment[] fragments = new Fragment[3];
    public List<View> tabs = new ArrayList<>();
    private SpeechSynthesizer mSpeechSynthesizer;

    public static final String _PARAM_TO_WHERE = "_param_to_where";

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
    protected void onCreate(Bundle savedInstanceState) {
        // The two-argument super call is the base class variant; the plain onCreate is not used
        // here.
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.index_activity);
        mSpeechSynthesizer = TTSUtils.initialTts(mSpeechSynthesizer, IndexActivity.this);
        String[] arr = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermission(1, arr);
        // Starting tab comes from the "index" extra and defaults to 0 (home).
        curIndex = getIntent().getIntExtra("index", 0);
        tabbar = (BaseTabBar) findViewById(R.id.tabbar);
        tabbar.setAutoWidth();
        tabbar.setGravity(Gravity.BOTTOM);
        tabbar.setStateListener(this);
        tabbar.setPosition(curIndex);
        // The tab bar is built and positioned but stays hidden, so tabs change only through
        // setFragment calls such as gotoFragmentMy and the back key.
        tabbar.setVisibility(View.GONE);
        initTabs();

        // The receiver registered here is unregistered in onDestroy, so registration has to stay
        // in onCreate to keep the pair balanced.
        IntentFilter intentFilter = new IntentFilter();
        //监听是否有网络连接的过滤器
        intentFilter.addAction(BroadCastNameManager.CONN_CHANGE);
        //监听是否有信息过来的过滤器
        intentFilter.addAction(BroadCastNameManager.Recv_Message);
        //监听未读信息数变化的广播
        intentFilter.addAction(BroadCastNameManager.Read_Message);
        //注册监听器
        registerReceiver(broadcastReceiver, intentFilter);
        BDLocationUtil.requestLocationEverytime(this);
    }

    @Override
    protected void onDestroy() {
        // Assumes initialTts returned a non-null synthesizer; a null would throw here before the
        // receiver is unregistered.
        mSpeechSynthesizer.release();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Tabs 0 and 1 share the home icon and label; tab 1 still needs a view because the bar is
     * positional.
     */
    public void initTabs() {
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        ((IndexTabBarView) tabs.get(0)).setResource(R.drawable.index_home_normal, R.drawable.index_home_down, "首页");
        ((IndexTabBarView) tabs.get(1)).setResource(R.drawable.index_home_normal, R.drawable.index_home_down, "首页");
        ((IndexTabBarView) tabs.get(2)).setResource(R.drawable.index_member_normal, R.drawable.index_member_down, "我");
        tabbar.setTabViews(tabs);
    }

    protected void onResume() {
        super.onResume();
        String[] arr = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asked again on every resume, so a permission the user denied is requested each time the
        // activity comes back.
        requestPermission(1, arr);
        // These requests answer later through messageBack, so the badge set just below may still
        // show the counts from the previous round.
        Config.isYuyue(this);
        Config.getTrainState(this);
        Config.getErpInfo(this);
        setUnReadCnt();
    }


    /**
     * The home badge shows unread messages minus demand messages plus new orders. For example,
     * All=7, Demand=3 and 2 new orders gives 6. If the difference is not positive, only the order
     * count is shown.
     */
    private void setUnReadCnt() {
        SmsClassActivity.getMsgCount(this);
        Order.getNewCnt(this);
        if (tabs.size() > 0) {
            if (SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand > 0) {
                ((IndexTabBarView) tabs.get(0)).setCnt(SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand + Order.ORDER_NEW_CNT);
            } else {
                ((IndexTabBarView) tabs.get(0)).setCnt(Order.ORDER_NEW_CNT);
            }
        }
        // The home fragment gets the message count alone, without orders, and never a negative
        // value.
        if (fragments[0] != null) {
            if (SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand > 0) {
                ((HomeNewActivity) fragments[0]).setMsgCnt(SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand);
            } else {
                ((HomeNewActivity) fragments[0]).setMsgCnt(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void state(View view, int position, BaseTabBar.tabBarState state) {
        // Position 1 is ignored entirely, so its tab view never switches between selected and
        // normal.
        if (position != 1) {
            if (state == BaseTabBar.tabBarState.SELECTED) {
                switch (position) {
                    case 0:
                        setFragment(position, HomeNewActivity.class);
                        break;
                    case 2:
                        setFragment(position, FragmentMy.class);
                        break;
                }
                ((IndexTabBarView) view).setSelected();
            } else {
                ((IndexTabBarView) view).setNormal();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setFragment(int position, Class<? extends Fragment> fClass) {
        // Position 3 passes this check but would overflow the three-element array; only 0 and 2
        // are valid in practice.
        if (position >= 0 && position <= 3 && position != 1) {
            curIndex = position;
            Fragment fragment = fragments[position];
            if (fragment == null) {
                try {
                    // If reflection fails, fragment stays null and the replace call below throws.
                    fragment = fClass.newInstance();
                    fragments[position] = fragment;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // commitAllowingStateLoss lets this run after the state has been saved, for example
            // from a broadcast, without throwing; the swap may be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.index_content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            // A new-order count response updates the static counter that setUnReadCnt reads.
            case 10326:
                Order o = Order.prase(result);
                Order.ORDER_NEW_CNT = o.getCnt();
                break;
            // Stores the OperateType field from the config response; a parse failure leaves the
            // old value in place.
            case 8961:
                JSONObject jo = Config.prase(result);
                if (jo != null) {
                    try {
                        ConfigallTea.OperateType = jo.getInt("OperateType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10006:
                BindingSchoolStatusData d = JSON.parseObject(result, new TypeReference<BindingSchoolStatusData>() {
                });
                ConfigallTea.schoolStatusData = d;
                break;
            case 10582:
                TrainStatusData data = JSON.parseObject(result, TrainStatusData.class);
                // Train status is stored only once the home fragment exists. An active status
                // needs a positive OrderId and a non-empty EndTime; anything else clears it.
                if (fragments[0] != null) {
                    if (data != null && data.OrderId > 0 && !TextUtils.isEmpty(data.EndTime)) {
                        ConfigallTea.trainStatusData = data;
                    } else {
                        ConfigallTea.trainStatusData = null;
                    }
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    public void gotoFragmentMy(){
        setFragment(2, FragmentMy.class);
    }
    public void backtoHomeFragmentNew(){
        setFragment(0, HomeNewActivity.class);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on home goes through the double-press exit, back on "me" returns to home, and any
        // other key falls through unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && curIndex == 0) {
            CloseAPP();
            return true;
        }else if(  keyCode == KeyEvent.KEYCODE_BACK && curIndex == 2){
            setFragment(0, HomeNewActivity.class);
            return true;
        }
        return false;
    }

    long mBeginTime = 0;
    long mEndTime = 0;

    public void CloseAPP() {
        mEndTime = System.currentTimeMillis();
        // A second back press within 2000 ms exits. Otherwise the press time is stored and a hint
        // is shown. The first press always shows the hint, because mBeginTime starts at 0.
        if ((mEndTime - mBeginTime) <= 2000) {
            killApp();
        } else {
            mBeginTime = mEndTime;
            String msg = "再按一次将退出" + this.getString(com.fentetro.sdk.R.string.app_name);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static config is reset and a DESTORY broadcast sent before the process is killed, so other
     * listeners can react first.
     */
    public void killApp() {
        mylog.e("-------------killApp---------");
        FlashActivity.msgPush = false;
        // 退出程序的方法
        ConfigAll.reset();
        ConfigallTea.reset();
        sendBroadcast(new Intent(BroadCastNameManager.DESTORY));
        ActivityMgr.finishActivity();
        DataCenter.close("LoginActivity.killApp");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                //网络连接状态变化
                if (intent.getAction().equals(BroadCastNameManager.CONN_CHANGE)) {
                    //获取网络连接服务
                    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    //获取Gprs网络连接状态
                    NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    //获取wifi网络连接状态
                    NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    //如果gprs或者wifi连接了其中的任意一个则：
                    if (gprs.isConnected() || wifi.isConnected()) {
                        // Restarts the data connection and resumes push whenever any network is
                        // connected.
                        Func.startDataCenter(getApplicationContext());
                        if (!PushManager.isPushEnabled(context)) {
                            PushManager.resumeWork(context.getApplicationContext());
                        }
                    }
                }
                if (intent.getAction().equals(BroadCastNameManager.Recv_Message) || intent.getAction().equals(BroadCastNameManager.Read_Message)) {
                    setUnReadCnt();
                }

                if (BroadCastNameManager.Recv_Message.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        try {
                            int Type = bundle.getInt("Type");
                            String Key = bundle.getString("Key");
                            switch (Type) {
                                case 12:
                                    // Type 12 means a new student demand: it is announced by voice
                                    // and its details are fetched using Key. Every other type gets
                                    // the generic spoken reminder.
                                    mSpeechSynthesizer.speak("有学员发布新的需求，请关注");
                                    // The cast assumes the receiving context is a BaseTeaActivity,
                                    // which holds when this activity's registration delivers the
                                    // broadcast.
                                    DemandListFragment.getDemandDetail(Key, (BaseTeaActivity) context);
                                    break;
                                default:
                                    mSpeechSynthesizer.speak(ServerStringAll.RreplaceStrName() + "教练提醒您：您有新消息");
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards one known routing token by starting MyOrderTransferActivity with the next hop;
        // other values are ignored.
        String param = intent.getStringExtra(_PARAM_TO_WHERE);
        if (param != null) {
            switch (param) {
                case "MyOrderTransferActivity->OrderReportActivity":
                    Intent it = new Intent(this, MyOrderTransferActivity.class);
                    it.putExtra(_PARAM_TO_WHERE, "OrderReportActivity");
                    startActivity(it);
                    break;
            }
        }
    }

    // 请求权限
    protected void requestPermission(int permissionCode, String[] arr) {
        // Runtime permission checks apply only from API 23. Below that, install-time grants are
        // assumed.
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            String packageName = getPackageName();
            int code = appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), packageName);
            if (code == AppOpsManager.MODE_IGNORED) {

            }
            boolean needPermission = false;
            // 检查权限
            for (int i = 0; i < arr.length; i++) {
                int paramInt = checkCallingOrSelfPermission(arr[i]);
                if (paramInt != PackageManager.PERMISSION_GRANTED) {
                    needPermission = true;
                }
            }

            if (needPermission) {
                // 请求权限
                ActivityCompat.requestPermissions(this, arr, permissionCode);
            }
        }
    }
}
