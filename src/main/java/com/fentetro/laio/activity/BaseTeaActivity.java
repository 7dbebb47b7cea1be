/*
 * Base class for the teacher client's screens. It registers each screen in a shared activity
 * registry, restores and saves login and session globals across recreation, keeps the screen in
 * portrait and tints the status bar. It also receives every TCP reply and failure through
 * IResponseListener. Request helpers send numbered commands through the DataLoadTask singleton
 * with this activity as listener, and messageBack routes replies with the same numbers into static
 * fields of ConfigallTea. The receivers registered in init are unregistered in onDestroy, and the
 * wait dialog, prompt and share helpers are shared UI for subclasses.
 */
package com.fentetro.laio.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.BroadCastUtil;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.receiver.SocketConnectReceiver;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.demand.CompetingOrderActivity;
import com.fentetro.sdk.utils.AssetsWriteToSD;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.BaseActivity;
import com.testin.agent.Bugout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练所有Activity的基类
 */
public abstract class BaseTeaActivity extends BaseActivity implements IResponseListener {

    /**
     * Built from getClass() at construction, so the log is tagged with the concrete subclass
     * rather than this base class.
     */
    protected MyLog mylog = new MyLog(getClass());
    /**
     * Holds the simple name of the runtime subclass, for example the name of the LoginActivity
     * subclass when that screen is created.
     */
    protected final String mPageName = getClass().getSimpleName();

    /**
     * Set only at the end of onCreate(Bundle, boolean), so it is null in anything init or
     * super.onCreate runs before that.
     */
    protected Activity mAc;

    /**
     * Returned by BroadCastUtil in init; onDestroy unregisters it only when it is non-null.
     */
    protected SocketConnectReceiver socketConnectReceiver;

    /**
     * Static so it can be called without an activity instance; it does nothing when either
     * argument is null, and it hides the keyboard using the edit text's window token with no
     * flags.
     */
    public static void hideSoftKeyboard(EditText mEditText, Context mContext) {
        if (mEditText != null && mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Only logs the reply code and the two lengths; nothing else reacts to this overload here.
     */
    public void messageBack(int code, int lenght, int tcplenght) {
        Log.i("mylog", "messageBack code: " + code);
        Log.i("mylog", "messageBack length: " + lenght);
        Log.i("mylog", "messageBack tcp length: " + tcplenght);
    }

    /**
     * Closes the wait dialog before branching, so a spinner started for the failed request is
     * dismissed whatever the error code is.
     */
    public void messageBackFailed(int errorCode, String error) {
        closeWaitDialog();
        switch (errorCode) {
            case 4096:
                // Code 4096 waits for the user to acknowledge the prompt; outside LoginActivity
                // the click clears the registry and opens the login screen.
                showPrompt(error, new OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (!(BaseTeaActivity.this instanceof LoginActivity)) {
                            ActivityMgr.finishActivity();
                            Intent intentLogin = new Intent(BaseTeaActivity.this,
                                    LoginActivity.class);
                            startActivity(intentLogin);
                            dialog.dismiss();
                            // IndexActivity is not finished here; every other screen finishes
                            // itself after launching login.
                            if (!(BaseTeaActivity.this instanceof IndexActivity))
                                finish();
                        }
                    }
                });
                break;
            // Codes 10100 and 10102 show the server message in a prompt only when it is non-empty.
            case 10100:
            case 10102:
                if (!TextUtils.isEmpty(error)) {
                    showPrompt(error);
                }
                break;
            // Codes 10101 and 10103 skip the dialog: the login screen only toasts the message, and
            // any other screen clears the registry and goes straight to login.
            case 10101:
            case 10103:
                if (BaseTeaActivity.this instanceof LoginActivity) {
                    Toast.makeText(BaseTeaActivity.this, error, Toast.LENGTH_SHORT).show();
                } else {
                    ActivityMgr.finishActivity();
                    Intent intentLogin = new Intent(BaseTeaActivity.this, LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case 10104:
                // Code 10104 starts Member.autoLogin only when an error message came with it.
                if (!TextUtils.isEmpty(error)) {
                    Member.autoLogin(this);
                }
                break;
            case 10200:
                mylog.e(error);
                break;
            // Code 1100000 ignores the given message and shows a fixed no-network prompt.
            case 1100000:
                showPrompt("当前无可用网络");
                break;
            default:
                mylog.e(this + ">>> errorCode= " + errorCode + ", error= " + error);
                break;
        }
    }


    /**
     * Routes successful replies by command number; a subclass that overrides this keeps these
     * cases only by calling super.
     */
    public void messageBack(int code, String result) {
        switch (code) {
            case 1:
                mylog.e("网络连接错误");
                break;
            case 10001:
                // Reply to the request sent by getApplyAuthState, stored into
                // ConfigallTea.authState.
                parseApplyAuthState(result);
                break;
            case 10006:
                parseBindingSchoolState(result);
                break;
            case 10357:
                DemandProtos.DemandDetailRsp data = JSON.parseObject(result, DemandProtos.DemandDetailRsp.class);
                CompetingOrderActivity mActivity = new CompetingOrderActivity();
                mActivity.setOnBackListener(null);
                // Opens CompetingOrderActivity and passes the raw JSON result as the "data" extra,
                // so the target screen parses it again.
                Intent mIntent = new Intent(this, mActivity.getClass());
                mIntent.putExtra("data", result);
                startActivity(mIntent);
                break;
            case 8513:
                parseAccountStatusInfo(result);
                break;
            default:
                break;
        }
    }


    /**
     * Order matters: super, then init (registry, restored globals, receivers), then status bar
     * tinting on API 19 and above, and last mAc.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isExistActionbar) {
        super.onCreate(savedInstanceState, isExistActionbar);

        init(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default status bar
        // and get no tint.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.new_actionbarcolor);
        }
        mAc = this;

    }

    /**
     * Changes only the translucent-status bit: on ORs it into the window flags and off ANDs with
     * its complement, so all other window flags stay as they were.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The one-argument entry point always asks for an action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.onCreate(savedInstanceState, true);
    }

    /**
     * Called from onCreate before mAc is set.
     */
    private void init(Bundle savedInstanceState) {
        ActivityMgr.addActivity(this);

        // 恢复被系统回收前保存的登录状态
        if (null != savedInstanceState) {
            ConfigAll.Key = savedInstanceState.getString("Key");
            ConfigAll.Session = savedInstanceState.getByteArray("Session");
            ConfigallTea.GUID = savedInstanceState.getString("GUID");
            ConfigAll.isLogin = savedInstanceState.getBoolean("isLogin");
            ConfigAll.CodeNum = savedInstanceState.getShort("CodeNum");
            ConfigallTea.Username = savedInstanceState.getString("Username");
            ConfigAll.UserUUID = savedInstanceState.getString("UserUUID");
            ConfigallTea.OperateType = savedInstanceState.getInt("OperateType");
            ConfigallTea.authState = (ApplyPulishAuthStateData) savedInstanceState.getSerializable("authState");
            ConfigallTea.loginData = (LoginData) savedInstanceState.getSerializable("loginData");
        }

        // Screen size is copied into globals each time a screen is created, so the latest screen's
        // display wins.
        WindowManager windowManager = BaseTeaActivity.this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        ConfigallTea.screenWidth = display.getWidth();
        ConfigallTea.screenHeight = display.getHeight();

        // Both receivers registered here are released in onDestroy.
        reg_receiver();
        socketConnectReceiver = BroadCastUtil.registerSocketConnectBroadCast(this, socketHandler);
    }

    /**
     * Created as a field on the constructing thread, so socket broadcasts are handled on that
     * thread's looper; codes 6, 7 and 8 are success, failure and retry, as the log lines show.
     */
    @SuppressLint("HandlerLeak")
    private Handler socketHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    mylog.i("socket_connect_success！");
                    Loading.close();
                    break;
                // Failure closes the loading view and offers a reconnect dialog, while retry only
                // shows a long toast.
                case 7:
                    mylog.i("socket_connect_failure！");
                    Loading.close();
                    ShowReconnDialog();
                    break;
                case 8:
                    mylog.i("socket_connect_retry！");
                    Toast.makeText(BaseTeaActivity.this, "网络连接失败! 正在重连中...", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Protected so subclasses can widen the filter; the receiver is registered once per activity
     * instance.
     */
    protected void reg_receiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.Logout);
        intentFilter.addAction(BroadCastNameManager.Msg_List);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(baseReceiver, intentFilter);
    }

    /**
     * Set to null once it is unregistered, so a second unreg_receiver call does nothing.
     */
    public BroadcastReceiver baseReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // Each screen that registered this receiver finishes itself, so a Logout broadcast
                // closes all of them.
                if (intent.getAction().equals(BroadCastNameManager.Logout)) {
                    finish();
                }

                // Msg_List triggers a new request for the unread lists.
                if (intent.getAction().equals(BroadCastNameManager.Msg_List)) {
                    Send_GetUnreadSMSList();
                }

            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Removes the screen from the registry, unregisters both receivers and closes the shared wait
     * dialog so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityMgr.deleteActivity(this);

        unreg_receiver();
        if (null != socketConnectReceiver) {
            BroadCastUtil.unRegisterSocketConnectBroadCast(this, socketConnectReceiver);
        }

        closeWaitDialog();

    }

    protected void unreg_receiver() {

        if (null != baseReceiver) {
            unregisterReceiver(baseReceiver);
            baseReceiver = null;
        }

    }

    @Override
    protected void onResume() {
        // Portrait is requested before super.onResume, and only when a different orientation is
        // set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 正常--竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        // The Bugout resume and pause hooks are paired with the lifecycle calls of every subclass.
        Bugout.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugout.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to Bugout first; the return value still comes from normal
        // dispatch.
        Bugout.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ////////////////////////////弹出提示框///////////////////////////////////////////

    public void showToastShortTime(String str) {
        Toast.makeText(BaseTeaActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    public void showToastLongTime(String str) {
        Toast.makeText(BaseTeaActivity.this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the R.string.tip text as the title; the two-string overload below uses its first
     * argument as the title instead.
     */
    public void showPrompt(String promptStr) {
        DialogUtils.showCancleDialog(this, getString(R.string.tip), promptStr);
    }

    public void showCustomPrompt(String promptStr) {
        DialogUtils.showCustomCancleDialog(this, getString(R.string.tip), promptStr);
    }

    public void showPrompt(String promptStr, String messageStr) {
        DialogUtils.showCancleDialog(this, promptStr, messageStr);
    }

    /**
     * Adds a "知道了" button that runs the given listener.
     */
    public void showPrompt(String promptStr, OnClickListener onClickListener) {
        DialogUtils.showCancleDialog(this, getString(R.string.tip), promptStr,
                "知道了", onClickListener);
    }

    public void showPrompt(String promptStr, String messageStr, OnClickListener onClickListener) {
        DialogUtils.showCancleDialog(this, promptStr, messageStr,
                "知道了", onClickListener);
    }

    public void showDialog(String message, OnClickListener neglistener) {
        String Title = getString(R.string.tip);
        // Only the "去设置" button gets a listener; "知道了" is given null.
        DialogUtils.showDialog(this, Title, message, "去设置",
                neglistener, "知道了", null);
    }

    public void showDialog(String message, OnClickListener poslistener, String negnStr,
                           OnClickListener neglistener, String posStr) {
        String Title = getString(R.string.tip);
        // DialogUtils receives posStr paired with neglistener, and negnStr paired with
        // poslistener, so each listener follows the label it is passed with.
        DialogUtils.showDialog(this, Title, message, posStr, neglistener, negnStr, poslistener);
    }

    /**
     * ///////////////////////////////进度条///////////////////////////////////////////
     */

    public void showWaitDialog() {
        Loading.show(this);
    }

    public void showWaitDialog(String msg) {
        Loading.show(this, msg);
    }

    public void showWaitDialog(int resMsgId) {
        // Resolves the string resource and shows it as the wait message.
        showWaitDialog(getString(resMsgId));
    }

    public void closeWaitDialog() {
        Loading.close();
    }

    /**
     * "是" starts a socket reconnect; "否" only dismisses the dialog, and only FlashActivity
     * finishes itself as well.
     */
    public void ShowReconnDialog() {
        DialogUtils
                .showDialog(this, getString(R.string.tip),
                        getString(R.string.network_connect_failure), false, "是",
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NetworkUtil.socketReconnect(BaseTeaActivity.this);
                            }
                        }, "否", new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (BaseTeaActivity.this instanceof FlashActivity) {

                                    finish();
                                }
                            }
                        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the login and session globals under the same keys init reads, so a recreated
        // screen restores them before any request is made.
        outState.putCharSequence("Key", ConfigAll.Key);
        outState.putByteArray("Session", ConfigAll.Session);
        outState.putCharSequence("GUID", ConfigallTea.GUID);
        outState.putShort("CodeNum", ConfigAll.CodeNum);
        outState.putBoolean("isLogin", ConfigAll.isLogin);
        outState.putCharSequence("Username", ConfigallTea.Username);
        outState.putCharSequence("UserUUID", ConfigAll.UserUUID);
        outState.putInt("OperateType", ConfigallTea.OperateType);
        outState.putSerializable("authState", ConfigallTea.authState);
        outState.putSerializable("loginData", ConfigallTea.loginData);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN events that no view consumed reach here, so tapping empty space hides
        // the keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    protected void Send_GetUnreadSMSList() {
        // Sends commands 4115 and 4116 with no body; messageBack here has no case for either, so
        // subclasses handle the replies.
        DataLoadTask.getInstance().loadData((short) 4115, null, this);
        DataLoadTask.getInstance().loadData((short) 4116, null, this);

    }

    /**
     * 获取申请发单权申请状态
     */
    public void getApplyAuthState() {
        DataLoadTask.getInstance().loadData((short) 10001, null, this);
    }

    /**
     * 解析 权限状态 //10001
     *
     * @param result
     */
    protected void parseApplyAuthState(String result) {
        // A parse failure is only printed, and ConfigallTea.authState keeps its previous value.
        try {
            ApplyPulishAuthStateData authData = JSON.parseObject(result,
                    ApplyPulishAuthStateData.class);
            ConfigallTea.authState = authData;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取关联校的教学点
     *
     * @param iResponseListener
     */
    public static void loadOrgUUIDData(IResponseListener iResponseListener) {
        // Static, so any listener can get the reply; the body is {"DPPowerID":445}, sent as
        // command 10384, and a JSONException is only printed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DPPowerID", 445);
            DataLoadTask.getInstance().loadData((short) 10384, jsonObject.toString(),
                    iResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询账户检测状态 ,密保验证 8513
     */
    public void getAccountStatusInfo() {
        DataLoadTask.getInstance().loadData((short) 8513, null, this);
    }

    /**
     * 解析 账户检测状态 ,密保验证 8513
     *
     * @param result
     */
    protected void parseAccountStatusInfo(String result) {
        // There is no catch here, so a fastjson parse error reaches the caller of messageBack.
        AccountStatusInfoData data = JSON.parseObject(result, AccountStatusInfoData.class);
        ConfigallTea.accountStatus = data;
    }

    /**
     * 获取是否绑定学校
     */
    public void getBindingSchoolState() {
        DataLoadTask.getInstance().loadData((short) 10006, null, this);
    }

    /**
     * 解析是否绑定学校
     *
     * @param result
     */
    protected void parseBindingSchoolState(String result) {
        BindingSchoolStatusData data = JSON
                .parseObject(result, BindingSchoolStatusData.class);
        ConfigallTea.schoolStatusData = data;
    }

    public void getAuthInfo() {
        // Shows the wait dialog before requesting; on failure messageBackFailed closes it.
        showWaitDialog();
        getApplyAuthState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 分享
     *
     * @param shareTitle 分享说明
     */
    public void showShare(String shareTitle, String ImagVale, String title, String url) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // A null or empty title falls back to the version name followed by a fixed slogan.
        if (title == null || title.equals("")) {
            title = ServerStringAll.RreplaceVersionName() + "-我学车我做主";
            oks.setTitle(title);
        } else {
            oks.setTitle(title);
        }
        // A null or empty text falls back to a fixed promotional text that contains a link.
        if (shareTitle == null || "".equals(shareTitle)) {
            shareTitle = "小伙伴们，学车神器来了~随时随地，想学就学。" + ServerStringAll.RreplaceVersionName() + "，点此猛戳下载：http://www.app-download.example/app";
            oks.setText(shareTitle);
        } else {
            oks.setText(shareTitle);
        }
        // 分享内容中带链接时，拆出链接作为标题链接
        if (shareTitle.contains("http:")) {
            // Example: the text "A http:B" splits into ["A ", "B"], giving the title URL "http:B"
            // and the text "A ". With more than one marker only the part after the first one is
            // used.
            String[] mStrTemp = shareTitle.split("http:");
            if (mStrTemp.length >= 2) {
                oks.setTitleUrl("http:" + mStrTemp[1]);
                oks.setText(mStrTemp[0]);
            } else {
                oks.setText(shareTitle);
                oks.setTitleUrl("www.app-home.example");
            }
        } else {
            oks.setText(shareTitle);
            oks.setTitleUrl("www.app-home.example");
        }

        // A non-empty url argument overrides any title URL taken from the text.
        if (url != null && url.length() > 0) {
            oks.setTitleUrl(url);
        }
        String path = getExternalCacheDir().getAbsolutePath();
        // Copies the launcher image from assets into the external cache directory so it can be
        // shared as a local file.
        new AssetsWriteToSD(this, "stu_launcher.png", path);
        oks.disableSSOWhenAuthorize();
        // Only an empty ImagVale uses the copied local image; any other value, null included, is
        // passed on as a remote image URL.
        if ("".equals(ImagVale)) {
            oks.setImagePath(path + "stu_launcher.png");
        } else {
            oks.setImageUrl(ImagVale);
        }
        // The share URL is taken from the text by the same split, independent of the url argument.
        if (shareTitle.contains("http:")) {
            String[] mStrTemp = shareTitle.split("http:");
            if (mStrTemp.length >= 2) {
                oks.setUrl("http:" + mStrTemp[1]);
            } else {
                oks.setUrl("www.app-home.example");
            }
        } else {
            oks.setUrl("www.app-home.example");
        }
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(com.fentetro.sdk.R.string.app_name));
        // 启动分享GUI
        oks.show(this);
    }
}
