/*
 * Runs the app's startup screen. Once the data-center service binds, it asks the server whether an
 * upgrade is needed, then either downloads and installs a new APK or moves on to login. After that
 * it shows a server-supplied advertisement with a five-second countdown before opening the index
 * or login screen. Server replies arrive in messageBack by request code, and each reply starts the
 * next request, so the screen advances through a chain of callbacks rather than in onCreate. The
 * static autoLogin flag set by showLogoAdvertisement decides, on every exit path, whether the
 * index or the login screen follows. A background DownLoadThread writes the APK and reports to
 * myHandler on the main looper, which checks the file's MD5 before installing.
 */
package com.fentetro.laio.activity.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.tts.client.SpeechSynthesizer;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.FileUtil;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.LogoAdvertisementInfo;
import com.fentetro.laio.common.MD5;
import com.fentetro.laio.common.TTSUtils;
import com.fentetro.laio.common.Utils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.login.CheckVersionUpdate;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.widget.base.Event;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页Activity
 */
public class FlashActivity extends BaseTeaActivity implements
        ServiceConnection {

    /**
     * Bound to the main looper so DownLoadThread can post progress from its worker thread while
     * the progress dialog is only touched on the UI thread.
     */
    private Handler myHandler;
    /**
     * Message codes understood by myHandler; they only need to differ from each other within this
     * handler.
     */
    private final int DOWNLOAD_FINISH = 100;
    private final int DOWNLOAD_PROGRESS = 101;
    private final int DOWNLOAD_FAILURE = 102;
    private ProgressDialog progressDialog;
    /**
     * Parsed reply to request 4176; UpdateApp, DownLoadThread and myHandler all read its upgrade
     * URL and MD5, so it must be set before any of them runs.
     */
    private CheckVersionUpdate checkVersionUpdate;
    private String softVersion;
    /**
     * Set by UpdateApp, overwritten by DownLoadThread with the absolute path of the written file,
     * and read by myHandler when the download finishes.
     */
    private String apkPath;
    private ImageView iv_advertisement;
    private TextView tv_timer;
    /**
     * Screen size in pixels, written in onCreate from the display metrics and used to stretch the
     * advertisement view.
     */
    public static int width = 0;
    public static int height = 0;
    /**
     * True only when showLogoAdvertisement(true) runs after the bound school state arrives; the
     * timer, skip button, ad click and ad-failure paths all read it to choose IndexActivity or
     * LoginActivity.
     */
    public static boolean autoLogin;
    /**
     * Started when the ad image begins loading, cancelled by the skip button and again in
     * onDestroy.
     */
    private MyCountDownTimer mc;
    /**
     * Shared Intent field reused by the ad-failure callback and the exception branch of reply
     * 5426.
     */
    Intent i;

    /**
     * Static flag set true in onCreate and false on back press, readable from other classes.
     */
    public static boolean msgPush;
    // 语音播报
    private SpeechSynthesizer mSpeechSynthesizer;
    private final static int PRINT = 0;
    private final static int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    private final static int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    /**
     * Filled from reply 5426; the click listener null-checks it because the image view can be
     * tapped before that reply arrives.
     */
    public LogoAdvertisementInfo logoAdvertisementInfo;

    /**
     * The handler is built in the constructor, so it exists before onCreate and before any
     * download can start.
     */
    public FlashActivity() {
        super();
        this.myHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Hashes the downloaded file and compares it with the server MD5 using equals,
                    // so letter case must match; on a match the installer opens, otherwise a toast
                    // is shown and startup continues toward login.
                    case DOWNLOAD_FINISH:
                        progressDialog.setMessage("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u8bf7\u5347\u7ea7\uff0c\u5b89\u88c5...");
                        progressDialog.dismiss();
                        // 取出文件MD5进行校验
                        String str = MD5.md5sum(apkPath);
                        Log.e("=============", "handleMessage:str\u503c\uff1a==== " + str);
                        Log.e("=============", "handleMessage:str\u503c\uff1aMD5\u5339\u914d\u5417==== "
                                + checkVersionUpdate.getMD5());
                        if (str.equals(checkVersionUpdate.getMD5())) {
                            installApk(apkPath, FlashActivity.this);
                        } else {
                            Toast.makeText(FlashActivity.this,
                                    "\u4e0b\u8f7d\u6587\u4ef6\u9519\u8bef...\u76f4\u63a5\u767b\u5f55",
                                    Toast.LENGTH_SHORT).show();
                            doLoginOrGoIndex();
                        }
                        break;
                    // arg1 carries the percentage computed in DownLoadThread; the maximum is set
                    // to 100 on each update.
                    case DOWNLOAD_PROGRESS:
                        progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d,\u8bf7\u7a0d\u5019...");
                        progressDialog.setMax(100);
                        progressDialog.setProgress(msg.arg1);
                        break;
                    // Any exception thrown inside DownLoadThread arrives here; the dialog closes
                    // and startup continues instead of waiting on the download.
                    case DOWNLOAD_FAILURE:
                        progressDialog.dismiss();
                        Toast.makeText(FlashActivity.this,
                                "\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25...\u76f4\u63a5\u767b\u5f55",
                                Toast.LENGTH_LONG).show();
                        doLoginOrGoIndex();
                        break;
                }
            }
        };

    }

    /**
     * Writes the string's bytes in the platform default charset to a file at the external storage
     * root when media is mounted, otherwise under the download cache directory. Missing parent
     * directories are created, existing content is overwritten, and exceptions are printed and
     * swallowed.
     */
    public static void saveFile(String str, String filename) {
        String filePath = null;
        boolean hasSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (hasSDCard) {
            filePath = Environment.getExternalStorageDirectory().toString()
                    + File.separator + filename;
        } else
            filePath = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + filename;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(str.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches server replies by request code; most cases send the next request, forming chains
     * such as 4176 to the advert request 5426, or 8513 to the binding request whose reply is
     * 10006.
     */
    @Override
    public void messageBack(int what, String data) {
        switch (what) {
            // After the account status is stored, this asks for the binding state, whose reply is
            // then handled as 10006.
            case 8513:
                parseAccountStatusInfo(data);
                getBindingSchoolState();
                break;
            // A reply that fails to parse, either as a null result or through an exception, falls
            // back to doLoginOrGoIndex, so a bad version reply still lets startup continue.
            case 4176: // 验证版本信息
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    Log.e("======", "messageBack: \u670d\u52a1\u5668\u8fd4\u56de\u7684\u503c===========" + data);
                    checkVersionUpdate = (CheckVersionUpdate) CheckVersionUpdate.InitData(jsonObj);
                    if (checkVersionUpdate == null) {
                        mylog.e("parse checkVersionUpdate hapen error!");
                        doLoginOrGoIndex();
                    } else {
                        switch (checkVersionUpdate.getIsNeetUpgrade()) {
                            case 0:// 不需升级可直接登录
                                doLoginOrGoIndex();
                                break;
                            // Suggested upgrade: the installed APK at sourceDir is hashed and
                            // compared with the server MD5 ignoring case. The dialog appears only
                            // when the server MD5 is non-empty and differs. If the server sends an
                            // empty MD5, the running build counts as current and startup
                            // continues.
                            case 1:// 建议升级
                                mSpeechSynthesizer.speak("\u5efa\u8bae\u5347\u7ea7");
                                // 判断软件现在运行的MD5跟接口返回的MD5进行对比
                                // 获取运行软件的地址
                                String appPath = getApplicationInfo().sourceDir;
                                if (!TextUtils.isEmpty(checkVersionUpdate
                                        .getMD5())
                                        && !MD5.md5sum(appPath)
                                        .equalsIgnoreCase(
                                                checkVersionUpdate
                                                        .getMD5())) {
                                    if (this instanceof FlashActivity) {
                                        mylog.e(checkVersionUpdate
                                                .getContent());
                                        // The cancel button continues startup with the current
                                        // build; the confirm button starts UpdateApp.
                                        DialogUtils
                                                .showDialog(
                                                        this,
                                                        getString(R.string.app_update),
                                                        checkVersionUpdate.getContent().toString(),
                                                        false,
                                                        "\u53d6\u6d88",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                doLoginOrGoIndex();
                                                            }
                                                        }, "\u786e\u5b9a",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                UpdateApp();
                                                            }
                                                        });
                                    }
                                } else {
                                    doLoginOrGoIndex();
                                }
                                break;
                            // Forced upgrade: the prompt gets a single listener that starts
                            // UpdateApp, so this path reaches login only if the download or
                            // install check fails.
                            case 2:// 强制升级，可直接更新
                                mSpeechSynthesizer.speak("\u672c\u6b21\u7248\u672c\u5c06\u81ea\u52a8\u5347\u7ea7");
                                showPrompt("\u7248\u672c\u66f4\u65b0", checkVersionUpdate.getContent(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                UpdateApp();
                                            }
                                        });
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    doLoginOrGoIndex();
                }
                break;
            // Stores the authorization state; when ERPAccountStatus is 1, organisation data is
            // loaded first, otherwise account status is requested right away.
            case 10001:
                parseApplyAuthState(data);
                if (ConfigallTea.authState.ERPAccountStatus == 1) {
                    loadOrgUUIDData(this);
                } else {
                    getAccountStatusInfo();
                }
                break;
            // The binding state is the last step of the logged-in chain; it closes the wait dialog
            // and shows the advert with autoLogin true, so the index screen follows.
            case 10006:// 存储绑定驾校信息
                parseBindingSchoolState(data);
                closeWaitDialog();
                Send_GetUnreadSMSList();
                showLogoAdvertisement(true);
                break;
            // The parsed organisation login data is stored in ConfigallTea before account status
            // is requested, so later handlers can read it.
            case 10384:// 获取机构登录信息
                ConfigallTea.dpAuthData = JSON.parseObject(data, DPAuthData.class);
                getAccountStatusInfo();
                break;
            // Advert reply: with no picture URL the next screen opens at once. Otherwise the image
            // loads, with callbacks driving the countdown. Any exception, including one from
            // reading PicURL when parsing yields no object, also opens the next screen.
            case 5426:
                try {
                    logoAdvertisementInfo = JSON.parseObject(data,LogoAdvertisementInfo.class);
                    if (logoAdvertisementInfo.PicURL == null || logoAdvertisementInfo.PicURL.length() == 0) {
                        // This local shadows the field i; only this branch uses it.
                        Intent i;
                        if (autoLogin) {
                            i = new Intent(this, IndexActivity.class);
                        } else {
                            i = new Intent(this, LoginActivity.class);
                        }
                        startActivity(i);
                        finish();
                    } else {
                        ImageLoader.getInstance().displayImage(
                                logoAdvertisementInfo.PicURL,
                                iv_advertisement,
                                ImageLoaderUtil.mDisplayAdvertisementOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(
                                            String imageUri, View view) {
                                        super.onLoadingStarted(imageUri, view);
                                        // The countdown begins when loading starts, so image
                                        // download time counts against the five seconds.
                                        mc.start();
                                    }

                                    @Override
                                    public void onLoadingComplete(
                                            String imageUri, View view,
                                            Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        // The skip text appears only once the image has loaded, so
                                        // it cannot be tapped over a blank view.
                                        tv_timer.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        // A failed image load skips the advert and goes straight
                                        // to the next screen chosen by autoLogin.
                                        if (autoLogin) {
                                            i = new Intent(getApplicationContext(), IndexActivity.class);
                                        } else {
                                            i = new Intent(getApplicationContext(), LoginActivity.class);
                                        }
                                        startActivity(i);
                                        finish();
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (autoLogin) {
                        i = new Intent(this, IndexActivity.class);
                    } else {
                        i = new Intent(this, LoginActivity.class);
                    }
                    startActivity(i);
                    finish();
                }
                break;
            default:
                super.messageBack(what, data);
                break;
        }
    }

    /**
     * These four request codes send the user to the login screen when they fail; every other
     * failure is handled by the base class.
     */
    @Override
    public void messageBackFailed(int what, String error) {
        switch (what) {
            case 10100:
            case 10101:
            case 10103:
            case 10104:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                super.messageBackFailed(what, error);
        }
    }

    /**
     * Closes the wait dialog, requests the unread message list, then replaces this screen with
     * IndexActivity.
     */
    public void goIndex() {
        closeWaitDialog();
        Send_GetUnreadSMSList();
        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int type, View view, Event e) {

    }

    /**
     * Only asks CrashHandler to upload stored error logs.
     */
    private void settingUmengAnalytics() {
        CrashHandler.getInstance().uploadErrorLog();
    }

    /**
     * The version check is not started here. Func.bindDataCenter receives this activity as the
     * ServiceConnection, and onServiceConnected calls checkVersion.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_flash);
        // 初始化SpeechSynthesizer对象
        mSpeechSynthesizer = TTSUtils.initialTts(mSpeechSynthesizer, this);
        softVersion = Func.packageInfo(this, "versionName");
        iv_advertisement = (ImageView) findViewById(R.id.advertisement);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        //5秒定时器
        mc = new MyCountDownTimer(5 * 1000, 1000);

        if (iv_advertisement != null) {

            // Sizes the advert view to the full screen in pixels, using the values just read from
            // the display.
            ViewGroup.LayoutParams para = iv_advertisement.getLayoutParams();
            para.width = width;
            para.height = height;
            iv_advertisement.setLayoutParams(para);
            iv_advertisement.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    // A tap acts only when a non-empty target URL exists. The view is disabled
                    // first so repeated taps cannot launch screens twice.
                    if (logoAdvertisementInfo != null
                            && (logoAdvertisementInfo.TargetURL != null && logoAdvertisementInfo.TargetURL.length() != 0)) {
                        //点击广告以后，控件设置为disable状态
                        iv_advertisement.setEnabled(false);
                        //智能跳转适用其他各个地方的广告
                        if (logoAdvertisementInfo.TargetURL.contains("m=0x")) {
                            SkipTools.parseUrlorKeyforAdvertisement(logoAdvertisementInfo.TargetURL, getApplicationContext());
                        } else if (logoAdvertisementInfo.TargetURL.startsWith("http://")
                                || logoAdvertisementInfo.TargetURL.startsWith("https://")) {
                            // 进入详情
                            Intent webIntent = new Intent(getApplicationContext(), WebActivity.class);
                            webIntent.putExtra("url", logoAdvertisementInfo.TargetURL);
                            Intent toIndex;
                            if (autoLogin) {
                                toIndex = new Intent(getApplicationContext(), IndexActivity.class);
                            } else {
                                toIndex = new Intent(getApplicationContext(), LoginActivity.class);
                            }
                            // NEW_TASK is needed because these intents are built from the
                            // application context. Listing toIndex first puts it under the web
                            // page, so backing out of the page lands on index or login.
                            toIndex.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intent[] intentArray = {toIndex, webIntent};
                            startActivities(intentArray);
                        }
                        //要销毁即将要跳转的页面
                        FlashActivity.this.finish();
                    }
                }
            });
        }

        if (tv_timer != null) {
            tv_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is cancelled before starting the next screen; otherwise onFinish
                    // would later open a second one.
                    DialogUtils.closeDialog();
                    mc.cancel();
                    Intent indexIntent = new Intent(FlashActivity.this, IndexActivity.class);
                    Intent loginIntent = new Intent(FlashActivity.this, LoginActivity.class);
                    if (autoLogin) {
                        startActivity(indexIntent);
                    } else {
                        startActivity(loginIntent);
                    }
                    FlashActivity.this.finish();
                }
            });
        }

        // Activity首先初始化的方法之一
        settingUmengAnalytics();
        msgPush = true;
        // Reads the saved token with the key spelled exactly as stored, defaulting to an empty
        // string.
        ConfigallTea.UserToken = Config.spHelper.getString("UserTocken", "");
        // Starts push registration with the api_key value from the manifest meta-data.
        PushManager.startWork(getApplicationContext(),
                0,
                Utils.getMetaValue(getApplicationContext(), "api_key"));
        // The dialog is only configured here; UpdateApp shows it and myHandler updates and
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_update));
        progressDialog.setMessage("\u51c6\u5907\u4e0b\u8f7d...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);

        // Binding is the last step of onCreate, and its callback starts the whole request chain.
        Func.bindDataCenter(getApplicationContext(), this);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A disconnect also sends the version request again.
        checkVersion();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        checkVersion();
    }

    /**
     * Clears the saved password first. A saved login marked for auto-login goes through
     * Member.autoLogin; otherwise the advert is shown with autoLogin false, so the login screen
     * follows.
     */
    public void doLoginOrGoIndex() {
        BaseMember.LoginEntry login = Member.getDefaultLogin();

        Config.spHelper.putString("password", "");

        if (login != null) {
            if (login.isAutoLogin()) {
                Member.autoLogin(FlashActivity.this);
            } else {
                showLogoAdvertisement(false);
            }
        } else {
            showLogoAdvertisement(false);
        }
    }

    /**
     * Sets the static autoLogin flag before sending request 5426, because the reply handler and
     * timer read it. The payload is ObjectType 2 plus the current city code, or
     * ConfigallTea.DefaultCityDM when no city is set. A JSONException is printed and the request
     * is still sent.
     */
    public void showLogoAdvertisement(boolean re) {
        autoLogin = re;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ObjectType", 2);
            if (Config.CITY_DATA == null) {
                jsonObject.put("CityDM",
                        ConfigallTea.DefaultCityDM);
            } else {
                jsonObject.put("CityDM", Config.CITY_DATA.getDM());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 5426,
                jsonObject.toString(), this);
    }

    /**
     * Builds apkPath from the update directory and the file name in the upgrade URL. An existing
     * file whose MD5 matches installs at once without downloading. A mismatched file is deleted
     * and downloaded again. Any exception shows a toast and continues startup.
     */
    public void UpdateApp() {
        try {
            // 判断下载路径文件是否存在，存在就直接安装，否则就开始下载
            apkPath = ConfigAll.APP_UPDATE_PATH + FileUtil.getFileNameByPath(checkVersionUpdate.getUpgradeURL());
            if (FileUtil.isFileExist(apkPath)) {
                String apkMD5Str = MD5.md5sum(apkPath);
                if (apkMD5Str.equals(checkVersionUpdate
                        .getMD5())) {
                    installApk(apkPath, FlashActivity.this);
                } else {
                    FileUtil.deleteFile(apkPath);
                    DownLoadThread downLoadThread = new DownLoadThread();
                    downLoadThread.start();
                    progressDialog.show();
                }
            } else {
                DownLoadThread downLoadThread = new DownLoadThread();
                downLoadThread.start();
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FlashActivity.this, "\u5347\u7ea7\u4e0b\u8f7d\u5730\u5740\u6709\u8bef\uff01", Toast.LENGTH_LONG).show();
            doLoginOrGoIndex();
        }

    }

    /**
     * Streams the upgrade URL into the update directory, but only when external storage is
     * mounted. It posts progress, finish or failure messages to myHandler.
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(checkVersionUpdate.getUpgradeURL());// 取得URL
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Total size comes from the Content-Length header and is the divisor in the
                    // percentage below.
                    long length = conn.getContentLength();// 取得文件大小
                    InputStream is = conn.getInputStream();
                    File file = new File(ConfigAll.APP_UPDATE_PATH);// 定义输出目录
                    if (!file.exists()) {
                        // 如果目录不存在，则创建
                        file.mkdirs();
                    }
                    File apkFile = new File(ConfigAll.APP_UPDATE_PATH
                            + "/"
                            + FileUtil.getFileNameByPath(checkVersionUpdate
                            .getUpgradeURL()));// 根据url，创建目标文件
                    if (!apkFile.exists()) {
                        apkFile.createNewFile();
                    }
                    apkPath = apkFile.getAbsolutePath();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    int numRead = 0;
                    while ((numRead = is.read(buf)) != -1) {
                        count += numRead;
                        // Example: after 512000 bytes of a 1024000-byte file, progress is (512000
                        // / 1024000) * 100 = 50.
                        int progress = (int) ((float) count / length * 100);
                        // 更新进度
                        Message msg = myHandler.obtainMessage();
                        msg.what = DOWNLOAD_PROGRESS;
                        msg.arg1 = progress;
                        msg.sendToTarget();
                        fos.write(buf, 0, numRead);
                    }// 结束循环后证明已经下载完
                    // Once read returns -1 the loop ends, and this branch posts the finish
                    // message.
                    if (numRead <= 0) {

                        Message msg = myHandler.obtainMessage();
                        msg.what = DOWNLOAD_FINISH;
                        msg.obj = apkFile;
                        msg.sendToTarget();
                    }
                    is.close();
                    fos.close();
                }
            } catch (Exception e) {
                // Network, file or stream errors all end here, and myHandler dismisses the dialog
                // and continues startup.
                e.printStackTrace();
                myHandler.sendEmptyMessage(DOWNLOAD_FAILURE);
            }
        }
    }

    /**
     * 安装apk
     *
     * @param context
     */
    private void installApk(String path, Context context) {
        File apkfile = new File(path);
        if (!apkfile.exists()) {
            Toast.makeText(FlashActivity.this, "\u5b89\u88c5\u6587\u4ef6\u4e0d\u5b58\u5728\u3002\u3002\u3002", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    /**
     * Sends request 4176 with the version name, system type, OS release, manufacturer, model, GUID
     * and app type 0. An empty payload is logged and no request is sent.
     */
    private void checkVersion() {
        mylog.i("------------\u68c0\u67e5\u7248\u672c------------");
        // This local shadows the field; the field is only assigned from the server reply in
        // messageBack.
        CheckVersionUpdate checkVersionUpdate = new CheckVersionUpdate();
        checkVersionUpdate.setSoftVersion(softVersion);
        checkVersionUpdate.setSystemType(ConfigallTea.SystemType);
        checkVersionUpdate.setSystemVersion(Build.VERSION.RELEASE);
        checkVersionUpdate.setPhoneManufacturers(Build.MANUFACTURER);
        checkVersionUpdate.setPhoneModel(Build.MODEL);
        checkVersionUpdate.setGUID(ConfigallTea.getGUID(this));
        checkVersionUpdate.setAppType(0);
        String data = null;
        try {
            data = checkVersionUpdate.getCheckVersionUpgrade();
            if (data == null || data.equals("")) {
                mylog.e("send JSON\uff1ais empty!");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(
                (short) 4176, data, this);
    }

    @Override
    public void onBackPressed() {
        // Clears msgPush, broadcasts the destroy action, closes and stops the data center, then
        // ends the process.
        msgPush = false;
        sendBroadcast(new Intent(BroadCastNameManager.DESTORY));
        DataCenter.close("FlashActivity.onBackPressed");
        Func.stopDataCenter(getApplicationContext());
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine and cancels the countdown, so onFinish cannot start a screen
        // after this activity is gone.
        mSpeechSynthesizer.release();
        super.onDestroy();
        if (mc != null) {
            mc.cancel();
        }
    }

    /**
     * The five-second countdown; when it runs out, onFinish opens the index or login screen
     * according to autoLogin and finishes this activity.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            Intent indexIntent = new Intent(FlashActivity.this, IndexActivity.class);
            Intent loginIntent = new Intent(FlashActivity.this, LoginActivity.class);
            if (autoLogin) {
                FlashActivity.this.startActivity(indexIntent);
            } else {
                FlashActivity.this.startActivity(loginIntent);
            }
            FlashActivity.this.finish();
        }
    }
}
