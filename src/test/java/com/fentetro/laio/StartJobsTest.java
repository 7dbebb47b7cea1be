/*
 * Drives the app's start, login and logout, the index tabs and the map location under Robolectric,
 * moving from screen to screen only as the app itself starts them. Each test launches
 * FlashActivity. follow then waits for the app to start an expected activity, records every start
 * in started, and builds that screen from the app's own intent. Each built screen is kept in
 * screens so tearDown can stop it before the server goes down. setUp clears the static login,
 * config and location state, so every test begins as a fresh process. The private helpers chain
 * these steps into shared routes; addressManager keeps the index screen in a field that pickUpMap
 * reuses.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.ApplyPhoneCertActivity;
import com.fentetro.laio.activity.index.AddressAddorModifyActivity;
import com.fentetro.laio.activity.index.EnrollAddressActivity;
import com.fentetro.laio.activity.jiesong.JieSongStuInMapActivity;
import com.fentetro.laio.activity.jiesong.JieSongStuListActivity;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.AddrManagerActivity;
import com.fentetro.laio.activity.me.TrainAddressActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.member.TrainActivity;
import com.fentetro.laio.views.member.TrainSiteEditActivity;
import com.fentetro.laio.views.member.TrainSiteListActivity;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.map.BaiduMapActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start, login/logout, the index screen's tabs and the location on the maps (jobs J1, J2, J3,
 * J39), through the app's own screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The address the fake location fix reports; tests expect it back on the address screens and
     * in the map page's result.
     */
    private static final String LOCATED = "河南省郑州市金水区花园路66号";

    /** Every activity the app started during the test, in order. */
    private final List<String> started = new ArrayList<>();
    /**
     * Set only by addressManager and pickUpMap. JUnit makes a new instance per test, so it starts
     * null in each test, and pickUpMap then logs in first.
     */
    private IndexActivity index;
    /**
     * Every controller built through track, in build order, so tearDown can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the static resets so the server is up before any screen is built.
        AppHost.startServer();
        LocationClient.clearPosition();
        // each test is a fresh start of the app, whose process would begin without a login or a fix
        ConfigAll.reset();
        ConfigallTea.reset();
        // A fix left by an earlier test would otherwise fill the map and address screens;
        // withoutAFixNothingIsLocated relies on there being none.
        ConfigallTea.bdLocation = null;
    }

    @After
    public void tearDown() {
        // the app's process ends: its screens stop (and their timers with them)
        for (ActivityController<?> c : screens) {
            // Walks the screens in the order they were built; each goes through pause, stop and
            // destroy before the server stops on the next line.
            c.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    // J1: a saved login with auto-login leads from the start straight to the index screen.
    @Test
    public void savedLoginStartsStraightIntoTheIndex() {
        // Stores the seeded account as a saved login before the splash screen starts, so the start
        // can take the auto-login path.
        BaseMember.autoLoginSet(AppHost.PHONE, AppHost.PASSWORD, true, true);
        AppHost.awaitLoginTaken();
        launchApp();
        // follow fails unless the app starts IndexActivity within its wait, and it records every
        // activity started on the way, which the next check reads.
        IndexActivity index = follow(IndexActivity.class).get();
        assertFalse(started.contains(LoginActivity.class.getName()));
        assertTrue(AppHost.settle(() -> AppHost.screen(index).contains("长征驾校"), 100));
        // The condition never holds, so this runs the whole budget of 60 and gives any late start
        // time to show up before the drain below.
        AppHost.settle(() -> false, 60);
        // follow already took the first index intent off the queue; anything left that names
        // IndexActivity would be a second start.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse("started again: " + next, String.valueOf(next.getComponent()).contains(IndexActivity.class.getName()));
        }
    }

    // J1: an older installed version gets the suggested update, which the coach can put off.
    @Test
    public void suggestedUpdateCanBePutOff() {
        installedVersion("2.6.0");
        launchApp();
        AlertDialog d = AppHost.dialog();
        // The title comes from the app's update string resource, compared as text because the
        // shadow returns a CharSequence.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_update), String.valueOf(shadowOf(d).getTitle()));
        assertEquals("新版本修复了已知问题，建议升级。", AppHost.message(d));
        // Pressing 取消 puts the update off, and the start must then go on to the login screen.
        AppHost.press(d, "取消");
        follow(LoginActivity.class);
    }

    // J1: below the lowest supported version the update is forced: download, MD5 check, install.
    @Test
    public void forcedUpdateDownloadsChecksAndInstallsTheApk() {
        installedVersion("2.4.0");
        // Gives the download a mounted external storage before the forced update begins.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launchApp();
        AlertDialog d = AppHost.dialog();
        assertEquals("版本更新", String.valueOf(shadowOf(d).getTitle()));
        AppHost.press(d, "知道了");
        Intent install = null;
        // Polls for up to 100 rounds. Each round settles once (the condition holds at once) and
        // then drains every started intent, keeping the ACTION_VIEW one as the install.
        for (int i = 0; i < 100 && install == null; i++) {
            AppHost.settle(() -> true, 1);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    install = next;
                }
                // Records each component, which is the string "null" for an intent without one, so
                // the check below only looks for a login screen among them.
                started.add(String.valueOf(next.getComponent()));
            }
        }
        assertNotNull("the update was not installed", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install must point at the downloaded APK under the update folder of its path.
        assertTrue(install.getData().getPath().endsWith("/update/teacher.apk"));
        assertFalse(started.toString().contains("LoginActivity"));
    }

    // J1: the splash ad of the coach's city counts down 5 s to the login screen; 跳过 skips it.
    @Test
    public void splashAdCountsDownAndCanBeSkipped() {
        // Sets the coach's city from its code so the splash screen has that city's ad to show.
        Config.CITY_DATA = BDLocationUtil.getCityByCityDM("410100");
        FlashActivity flash = launchApp();
        TextView skip = flash.findViewById(R.id.tv_timer);
        // The skip label appears only after work run off the main looper, hence the real-time wait
        // instead of a clock advance.
        waitReal(skip::isShown);
        assertEquals("跳过", skip.getText().toString());
        // Moves the clock 4 s, short of the 5 s countdown, so the splash must still be open;
        // follow then waits on until the login screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse(flash.isFinishing());
        follow(LoginActivity.class);
        assertTrue(flash.isFinishing());

        FlashActivity again = launchApp();
        TextView skipAgain = again.findViewById(R.id.tv_timer);
        waitReal(skipAgain::isShown);
        // A click on the skip label finishes the splash at once and starts the login screen
        // directly, with no further settling.
        skipAgain.performClick();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // J2: the account without a phone binds one by SMS code (a wrong code is refused) and the
    // next login goes to the index without asking again; its home lacks the school-module tiles.
    @Test
    public void accountWithoutPhoneBindsOneThenLogsInStraight() {
        LoginActivity login = start();
        loginAs(login, "13900139000", "654321", false);
        ApplyPhoneCertActivity cert = follow(ApplyPhoneCertActivity.class).get();
        AppHost.type(cert, R.id.edtPhone, "13900139000");
        cert.findViewById(R.id.btnGetCode).performClick();
        assertTrue(AppHost.settle(() -> AppHost.toast() != null, 50));
        // Keeps the text after the last full-width colon, the regex being greedy: a toast ending
        // in "：123456" gives "123456".
        String code = AppHost.toast().replaceAll(".*：", "");
        // Types a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        AppHost.type(cert, R.id.edtAuthCode, "000000".equals(code) ? "111111" : "000000");
        ((CheckBox) cert.findViewById(R.id.chkRead)).setChecked(true);
        cert.findViewById(R.id.btnRegister).performClick();
        assertEquals("验证码错误或已失效", AppHost.answer());
        assertFalse(cert.isFinishing());
        AppHost.type(cert, R.id.edtAuthCode, code);
        cert.findViewById(R.id.btnRegister).performClick();
        assertEquals("手机绑定成功", AppHost.answer());
        assertTrue(cert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cert).getResultCode());

        // Cleared so the check after the second login sees only the starts that login caused.
        started.clear();
        LoginActivity again = start();
        loginAs(again, "13900139000", "654321", false);
        IndexActivity index = follow(IndexActivity.class).get();
        assertFalse(started.contains(ApplyPhoneCertActivity.class.getName()));
        // Lets the home tab fill in before its text is checked for the missing tiles.
        AppHost.settle(() -> false, 30);
        String home = AppHost.screen(index);
        assertFalse(home.contains("微招生"));
        assertFalse(home.contains("车辆交易"));
        assertFalse(home.contains("数据报表"));
    }

    // J2: logging out from the "me" tab returns to the login screen and ends the auto-login.
    @Test
    public void logoutReturnsToLoginAndEndsAutoLogin() {
        LoginActivity login = start();
        loginAs(login, AppHost.PHONE, AppHost.PASSWORD, true);
        IndexActivity index = follow(IndexActivity.class).get();
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        assertTrue(AppHost.settle(() -> AppHost.screen(index).contains("退出登录"), 50));
        index.findViewById(R.id.layout_my_Logout).performClick();
        assertEquals("注销成功", AppHost.toast());
        LoginActivity after = follow(LoginActivity.class).get();
        assertTrue(index.isFinishing());
        assertTrue(AppHost.screen(after).contains(AppHost.PHONE));

        started.clear();
        launchApp();
        follow(LoginActivity.class);
        assertFalse(started.contains(IndexActivity.class.getName()));
    }

    // J2: a wrong password keeps the login screen with the server's message; a saved login whose
    // password no longer holds leads from the start to the login screen.
    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = start();
        loginAs(login, AppHost.PHONE, "111111", false);
        assertTrue(AppHost.settle(() -> "密码错误，请重新输入".equals(AppHost.toast()), 60));
        // Ten more rounds with a condition that never holds, so a late screen change after the
        // toast would be caught by the checks below.
        AppHost.settle(() -> false, 10);
        assertTrue(login.findViewById(R.id.login_btnLogin).isEnabled());
        assertFalse(login.isFinishing());

        BaseMember.autoLoginSet(AppHost.PHONE, "111111", true, true);
        started.clear();
        FlashActivity flash = launchApp();
        follow(LoginActivity.class);
        assertFalse(started.contains(IndexActivity.class.getName()));
        assertTrue(flash.isFinishing());
    }

    // J2: without a network the login says so; with the server down it offers to reconnect, and
    // once the server is back the reconnect lets the login through.
    @Test
    public void loginWithoutNetworkOffersToReconnect() throws Exception {
        LoginActivity login = start();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to put the network back after the no-network case.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the app sees no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        loginAs(login, AppHost.PHONE, AppHost.PASSWORD, false);
        assertEquals("网络错误，请检查网络再登录！", AppHost.answer());

        shadowOf(cm).setActiveNetworkInfo(online);
        AppHost.stopServer();
        // Clears the shown dialogs so the dialog lookups that follow see only what this click
        // shows.
        ShadowDialog.reset();
        login.findViewById(R.id.login_btnLogin).performClick();
        AlertDialog reconnect = AppHost.dialog();
        assertEquals(login.getString(R.string.network_connect_failure), AppHost.message(reconnect));
        // A second dialog with the no-network message is shown together with the reconnect one.
        assertTrue(shownMessages().contains("当前无可用网络"));

        AppHost.startServer();
        // The server is started again before 是 is pressed, so the reconnect can succeed.
        AppHost.press(reconnect, "是");
        assertEquals("网络连接失败! 正在重连中...", AppHost.toast());
        AppHost.settle(() -> false, 10);
        // The extra settle and await give the reconnect time to finish before the next login
        // click.
        AppHost.awaitLoginTaken();
        login.findViewById(R.id.login_btnLogin).performClick();
        follow(IndexActivity.class);
    }

    // J2: with the server down the start offers to reconnect; "否" closes the app.
    @Test
    public void startWithoutServerOffersToReconnect() {
        AppHost.stopServer();
        FlashActivity flash = launchApp();
        AlertDialog reconnect = AppHost.dialog();
        assertEquals(flash.getString(R.string.network_connect_failure), AppHost.message(reconnect));
        assertTrue(shownMessages().contains("当前无可用网络"));
        // Refusing the reconnect must close the splash screen.
        AppHost.press(reconnect, "否");
        assertTrue(flash.isFinishing());
    }

    // J3: the home tab shows the unread count; "个人信息" switches to the "me" tab, back returns home.
    @Test
    public void homeAndMeTabsSwitch() throws Exception {
        LoginActivity login = start();
        loginAs(login, AppHost.PHONE, AppHost.PASSWORD, false);
        ActivityController<IndexActivity> c = follow(IndexActivity.class);
        IndexActivity index = c.get();
        AppHost.settle(() -> AppHost.screen(index).contains("王建国"), 100);
        // back on the index (from another screen) it counts the unread messages anew
        c.pause().resume();
        // Expects the label and the unread count on consecutive lines of the screen text; the
        // whole screen is the failure message.
        assertTrue(AppHost.screen(index), AppHost.screen(index).contains("消息\n" + seededUnread() + "\n"));
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        assertTrue(AppHost.settle(() -> AppHost.screen(index).contains("已认证"), 50));
        String me = AppHost.screen(index);
        assertTrue(me.contains("2.7.3493"));
        assertTrue(me.contains("退出登录"));
        assertFalse(me.contains("王建国"));
        // Sends back straight to the index, which must switch from the me tab to home and not
        // close.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.settle(() -> false, 5);
        String home = AppHost.screen(index);
        assertTrue(home.contains("王建国"));
        assertFalse(home.contains("退出登录"));
        assertFalse(index.isFinishing());
    }

    // J39: the located address fills a new enrollment address; saved, it is in the list.
    @Test
    public void locatedAddressIsSavedAsEnrollmentAddress() {
        LocationClient.setPosition(34.7566, 113.6650, "河南省", "郑州市", "金水区", LOCATED);
        EnrollAddressActivity list = enrollAddresses();
        AppHost.tap(list, "添加");
        AddressAddorModifyActivity add = follow(AddressAddorModifyActivity.class).get();
        assertTrue(AppHost.settle(() -> AppHost.screen(add).contains(LOCATED), 20));
        BaiduMap map = ((MapView) add.findViewById(R.id.bmapView)).getMap();
        // The address map is centred on the fix's latitude.
        assertEquals(34.7566, map.getMapStatus().target.latitude, 1e-6);
        AppHost.tap(add, "保存");
        assertEquals("地址已保存", AppHost.answer());
        assertTrue(add.isFinishing());
        // The finished screen's result is handed to the list by hand, and the list must then
        // reload and show the saved address.
        shadowOf(list).receiveResult(new Intent(list, AddressAddorModifyActivity.class), Activity.RESULT_OK, null);
        assertTrue(AppHost.settle(() -> AppHost.screen(list).contains(LOCATED), 50));
    }

    // J39: the coach's own position is marked on the pick-up map.
    @Test
    public void ownPositionShowsOnThePickUpMap() {
        LocationClient.setPosition(34.7566, 113.6650, "河南省", "郑州市", "金水区", LOCATED);
        BaiduMap map = pickUpMap();
        assertEquals(34.7566, map.getMapStatus().target.latitude, 1e-6);
        boolean marked = false;
        // Looks at every marker inside the map's limits; only exact equality with the fix's
        // coordinates counts as the coach's own mark.
        for (Marker m : map.getMarkersInBounds(map.getMapStatusLimit())) {
            marked |= m.getPosition().latitude == 34.7566 && m.getPosition().longitude == 113.6650;
        }
        assertTrue(marked);
    }

    // J39: a new training site is located on the map page (sdk BaiduMapActivity), which returns
    // the located point and address; the site is made there, in the district of that point.
    @Test
    public void mapPageLocatesANewTrainingSite() {
        LocationClient.setPosition(34.7566, 113.6650, "河南省", "郑州市", "金水区", LOCATED);
        AddrManagerActivity manager = addressManager();
        manager.findViewById(R.id.btn_my_train_addr).performClick();
        TrainAddressActivity mine = follow(TrainAddressActivity.class).get();
        AppHost.settle(() -> false, 10);
        // Taps 更改 when a site is already set, otherwise 添加; both must lead to the site list.
        AppHost.tap(mine, AppHost.find(mine.getWindow().getDecorView(), "更改") != null ? "更改" : "添加");
        TrainSiteListActivity sites = follow(TrainSiteListActivity.class).get();
        sites.findViewById(R.id.addsite_btn).performClick();
        TrainSiteEditActivity edit = follow(TrainSiteEditActivity.class).get();
        edit.findViewById(R.id.location_ll).performClick();
        BaiduMapActivity first = follow(BaiduMapActivity.class).get();
        first.findViewById(R.id.location).performClick();
        AppHost.settle(() -> false, 5);
        ((MapView) first.findViewById(R.id.bmapView)).getMap().performMapClick(new LatLng(34.7920, 113.6801));
        AppHost.tap(first, "确认");
        // The first 确认 does not close the page; after 20 more rounds the second one returns the
        // tapped point's latitude as "lati".
        assertFalse(first.isFinishing());
        AppHost.settle(() -> false, 20);
        AppHost.tap(first, "确认");
        assertEquals(34.7920, shadowOf(first).getResultIntent().getDoubleExtra("lati", 0), 1e-6);
        edit.findViewById(R.id.location_ll).performClick();
        BaiduMapActivity mapPage = follow(BaiduMapActivity.class).get();
        AppHost.settle(() -> false, 5);
        assertTrue(AppHost.screen(mapPage).contains("定位训练场"));
        BaiduMap map = ((MapView) mapPage.findViewById(R.id.bmapView)).getMap();
        // On the second visit the map's own-location layer holds the fix, not the point tapped
        // earlier.
        assertEquals(34.7566, map.getMyLocationData().latitude, 1e-6);
        AppHost.tap(mapPage, "确认");
        assertTrue(mapPage.isFinishing());
        assertEquals(BaiduMapActivity.RESULT_OK, shadowOf(mapPage).getResultCode());
        Intent picked = shadowOf(mapPage).getResultIntent();
        // The result carries the fix's address as "addrName" and its longitude as "longi".
        assertEquals(LOCATED, picked.getStringExtra("addrName"));
        assertEquals(113.6650, picked.getDoubleExtra("longi", 0), 1e-6);
        // Passes the map page's result back to the edit screen.
        AppHost.returnResult(edit, mapPage);
        // The district text built from the fix's province, city and district must appear on the
        // edit screen.
        AppHost.waitFor(edit, "河南省 郑州市 金水区");
        ((EditText) edit.findViewById(R.id.name_et)).setText("花园路训练场");
        AppHost.tap(edit, "完成");
        TrainActivity list = follow(TrainActivity.class).get();
        AppHost.waitFor(list, "花园路训练场");
        // The site list shows the address without the province part.
        assertTrue(AppHost.screen(list).contains("地址：郑州市金水区花园路66号"));
    }

    // J39: without a fix no address can be saved until a tap on the map gives one, and the pick-up
    // map shows the default city.
    @Test
    public void withoutAFixNothingIsLocated() {
        EnrollAddressActivity list = enrollAddresses();
        AppHost.tap(list, "添加");
        AddressAddorModifyActivity add = follow(AddressAddorModifyActivity.class).get();
        AppHost.settle(() -> false, 10);
        AppHost.tap(add, "保存");
        // With no fix and no tap, saving is refused with a please-wait toast and the screen stays
        // open.
        assertEquals("正在请求数据，请稍后", AppHost.toast());
        assertFalse(add.isFinishing());
        ((MapView) add.findViewById(R.id.bmapView)).getMap().performMapClick(new LatLng(34.7920, 113.6801));
        // A tap on the map alone yields an address for the tapped point.
        assertTrue(AppHost.settle(() -> AppHost.screen(add).contains("郑州市金水区东风路19号"), 50));

        // Back from the address screens to the index that addressManager stored, so pickUpMap
        // reuses it instead of logging in again.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        BaiduMap map = pickUpMap();
        // Without a fix the pick-up map is centred on the default city's latitude.
        assertEquals(30.67, map.getMapStatus().target.latitude, 1e-6);
    }

    // ---- the way in

    private LoginActivity start() {
        launchApp();
        return follow(LoginActivity.class).get();
    }

    /**
     * Fills both fields and sets the auto-login box before the click, so the login reads this
     * state; the caller follows the screen that results.
     */
    private void loginAs(LoginActivity login, String phone, String password, boolean autoLogin) {
        AppHost.type(login, R.id.login_edtUsername, phone);
        AppHost.type(login, R.id.login_edtUserpassword, password);
        ((CheckBox) login.findViewById(R.id.chk_autoLogin)).setChecked(autoLogin);
        AppHost.awaitLoginTaken();
        login.findViewById(R.id.login_btnLogin).performClick();
    }

    /** 我 → 地址管理, after a login. */
    private AddrManagerActivity addressManager() {
        LoginActivity login = start();
        loginAs(login, AppHost.PHONE, AppHost.PASSWORD, false);
        // Stored in the field so pickUpMap can reuse this index later in the same test.
        index = follow(IndexActivity.class).get();
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        // Waits until the me tab shows the address-management entry before clicking it.
        AppHost.settle(() -> AppHost.screen(index).contains("地址管理"), 50);
        index.findViewById(R.id.layout_addr_manager).performClick();
        return follow(AddrManagerActivity.class).get();
    }

    private EnrollAddressActivity enrollAddresses() {
        AddrManagerActivity manager = addressManager();
        manager.findViewById(R.id.btn_enroll_addr).performClick();
        EnrollAddressActivity list = follow(EnrollAddressActivity.class).get();
        // Ten rounds let the address list load before the caller taps on it.
        AppHost.settle(() -> false, 10);
        return list;
    }

    /** The pick-up map reached from the home tab (after a login when there is no index yet). */
    private BaiduMap pickUpMap() {
        // Reuses an index reached earlier in the test; otherwise it logs in with the seeded
        // account first.
        if (index == null) {
            LoginActivity login = start();
            loginAs(login, AppHost.PHONE, AppHost.PASSWORD, false);
            index = follow(IndexActivity.class).get();
        }
        // Waits until the home tab has loaded its content before opening the pick-up list.
        AppHost.settle(() -> AppHost.screen(index).contains("王建国"), 100);
        index.findViewById(R.id.iv_GrabSingle).performClick();
        JieSongStuListActivity list = follow(JieSongStuListActivity.class).get();
        AppHost.tap(list, "地图模式");
        JieSongStuInMapActivity map = follow(JieSongStuInMapActivity.class).get();
        // Gives the map screen ten rounds to place the centre and markers before the map is handed
        // back.
        AppHost.settle(() -> false, 10);
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    // ---- helpers

    /** Waits for the app to start an activity of cls (noting the others) and starts it. */
    private <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        // A one-slot array, because the lambda below can only capture an effectively final
        // variable.
        final Intent[] found = new Intent[1];
        AppHost.settle(() -> {
            Intent next;
            // Drains started intents one by one and records each named class. It stops at the
            // first one of cls, leaving later intents queued for the next follow.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    started.add(next.getComponent().getClassName());
                    if (next.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
            }
            // Tells settle to keep going; the budget is 150 before the assertion below fails with
            // everything seen so far.
            return false;
        }, 150);
        assertNotNull("the app did not start " + cls.getSimpleName() + " (started: " + started + ")", found[0]);
        // Builds the screen from the app's own intent, so its extras reach it, and runs it to
        // resumed.
        return track(Robolectric.buildActivity(cls, found[0]).setup());
    }

    /**
     * Every screen a test builds goes through here so that tearDown can close it.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        screens.add(c);
        return c;
    }

    private FlashActivity launchApp() {
        // The splash screen is built with no intent, as a plain launch.
        return track(Robolectric.buildActivity(FlashActivity.class).setup()).get();
    }

    /** The seeded coach's unread messages that the home counts: not the school notices (Type 3, kept apart) nor demand pushes (12). */
    private static int seededUnread() throws java.io.IOException {
        com.alibaba.fastjson.JSONObject seed = com.alibaba.fastjson.JSON.parseObject(
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/seed.json")), "UTF-8"));
        int n = 0;
        for (Object o : seed.getJSONArray("messages")) {
            com.alibaba.fastjson.JSONObject m = (com.alibaba.fastjson.JSONObject) o;
            if (m.getString("MasterUUID").equals("3f9a1c52-7d4e-4b8a-9c21-5e6f7a8b9c01") && m.getIntValue("IsRead") == 0
                    && m.getIntValue("Type") != 3 && m.getIntValue("Type") != 12) {
                n++;
            }
        }
        return n;
    }

    private static void installedVersion(String version) {
        // Changes the version name in the package info the app reads, so its update check compares
        // against this value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
    }

    /** Runs the main looper's due work (its clock standing) until done holds, for up to 10 s. */
    private static void waitReal(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost; the loop goes on.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects the message of each shown AlertDialog in order; other kinds of dialog are skipped.
     */
    private static List<String> shownMessages() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                out.add(AppHost.message((AlertDialog) d));
            }
        }
        return out;
    }
}
