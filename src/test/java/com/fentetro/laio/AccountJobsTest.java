/*
 * Robolectric tests drive the teacher app through coach certification, school system accounts and
 * the profile screens, against a backend that setUp starts before each test and tearDown stops
 * after it. Each test logs in through AppHost, reaches a screen from the "me" tab with openFromMy,
 * and then acts as a user: it taps views, picks list rows, answers dialogs and feeds in camera
 * results. When a screen has started another for a result, the test hands that result back with
 * AppHost.returnResult. Waiting uses AppHost.settle, which idles the main looper until a condition
 * holds, so each assertion follows a settle on the reply that fills the screen. The home field
 * keeps the index controller from the last login so that backHome can bring it forward again.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.ApplyPhoneCertActivity;
import com.fentetro.laio.activity.applypublist.CoachingCertificationActivity;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.CarListActivity;
import com.fentetro.laio.activity.me.MyInfoActivity;
import com.fentetro.laio.activity.me.MyInfoNewActivity;
import com.fentetro.laio.activity.me.MyInfoNewFragmentActivity;
import com.fentetro.laio.activity.me.MyOtherInfoActivity;
import com.fentetro.laio.activity.me.SchoolAccountAddActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.activity.me.SchoolAccountOptActivity;
import com.fentetro.laio.activity.me.SelectCityActivity;
import com.fentetro.laio.activity.me.SelectDistrictActivity;
import com.fentetro.laio.activity.me.SelectSchoolActivity;
import com.fentetro.laio.activity.me.StudentInfoNewActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.views.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs J4 (coach certification), J5 (school system accounts) and J6 (my profile). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /** Seeded coach whose certification was rejected for a blurred driving licence; no school account. */
    private static final String REJECTED = "13300133000";

    /** The index screen's controller, so that the test can bring it back to the front. */
    private ActivityController<IndexActivity> home;

    /**
     * Runs before each test, so every test gets the backend with its seeded records. It also
     * clears the location client's position, which the first test relies on when it leaves the
     * city to the picker.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        LocationClient.clearPosition();
    }

    @After
    public void tearDown() {
        // AppHost.stopServer closes the app's data connection and idles the looper before it stops
        // the backend, so the next test starts against a new server.
        AppHost.stopServer();
    }

    @Test
    public void certificationFromBasicInfoToReview() {
        IndexActivity index = loginUncertified();
        CoachingCertificationActivity cert = openFromMy(index, R.id.layout_apply_publish_cert, CoachingCertificationActivity.class);
        // no location fix: the city is left to the picker once the location has timed out
        AppHost.settle(() -> false, 90);
        // City, district and school are picked in this order, because picking a city clears the
        // district and school chosen before it (see the second test).
        cert.findViewById(R.id.tv_selectCity).performClick();
        pick(cert, SelectCityActivity.class, "郑州市");
        cert.findViewById(R.id.tv_selectDistrict).performClick();
        pick(cert, SelectDistrictActivity.class, "金水区");
        cert.findViewById(R.id.tv_selectSchool).performClick();
        pick(cert, SelectSchoolActivity.class, "顺达驾校");
        ((EditText) cert.findViewById(R.id.et_Name)).setText("李明");
        ((EditText) cert.findViewById(R.id.et_IDCardNum)).setText("410102199001012345");
        cert.findViewById(R.id.witb_gonext).performClick();
        assertEquals("基本信息提交成功", AppHost.answer());

        // Each photo must show its tick before the next one is taken. Upload is pressed only after
        // all three.
        photo(cert, R.id.btn_ManCarPhone, R.id.iv_uploadsucess1);
        photo(cert, R.id.btn_DrivingLicense, R.id.iv_uploadsucess2);
        photo(cert, R.id.btn_half_body_photos, R.id.iv_uploadsucess4);
        cert.findViewById(R.id.witb_upload).performClick();
        // the result page is built from the state that 9992's reply asks for (10001)
        AppHost.settle(() -> ConfigallTea.authState.AuthStatus == 2, 100);
        assertEquals("提交成功，请等待审核", AppHost.answer());

        // The school line is waited for because it is the last part of the result page to fill in.
        AppHost.settle(() -> AppHost.screen(cert).contains("驾校：顺达驾校"), 50);
        String shown = AppHost.screen(cert);
        assertTrue(shown, shown.contains("正在为您审核"));
        assertTrue(shown, shown.contains("教练：李明"));
        assertTrue(shown, shown.contains("区域：金水区"));
        // The ID number is shown masked: the first six and last four digits are kept and the eight
        // between them are starred, so 410102199001012345 shows as 410102********2345.
        assertTrue(shown, shown.contains("证件号码：410102********2345"));
        // A review that is still pending offers no resubmit button.
        assertFalse(shown, shown.contains("重新提交"));

        cert.finish();
        backHome();
        // backHome resumes the index screen, so its certification row reloads. The wait is for the
        // row to read "审核中".
        AppHost.settle(() -> AppHost.text(index, R.id.layout_apply_publish_cert).contains("审核中"), 50);
        assertTrue(AppHost.text(index, R.id.layout_apply_publish_cert).contains("审核中"));
    }

    /** A rejected coach is sent to certification from 我的资料, sees the opinions and submits again. */
    @Test
    public void rejectedCertificationShowsOpinionsAndIsSubmittedAgain() {
        // For this rejected coach, the 我的资料 row leads to certification rather than the profile
        // screen.
        IndexActivity index = login(REJECTED, "111111");
        CoachingCertificationActivity cert = openFromMy(index, R.id.layout_my_Info, CoachingCertificationActivity.class);
        // the picture states (9991) answer before the applicant's info (9986): wait for the last
        AppHost.settle(() -> AppHost.screen(cert).contains("驾校：顺达驾校"), 50);
        String shown = AppHost.screen(cert);
        assertTrue(shown, shown.contains("认证失败"));
        assertTrue(shown, shown.contains("审核意见：驾驶证照片模糊，请重新上传"));
        assertTrue(shown, shown.contains("驾校：顺达驾校"));

        // Resubmit refills the form from the stored application. The ID number is the last field
        // to arrive, so the test waits for it.
        cert.findViewById(R.id.witb_Resubmit).performClick();
        AppHost.settle(() -> AppHost.text(cert, R.id.et_IDCardNum).equals("410102198505053311"), 50);
        assertEquals("中原区", AppHost.text(cert, R.id.tv_selectDistrict));
        // another city drops the district and school chosen under the old one
        cert.findViewById(R.id.tv_selectCity).performClick();
        pick(cert, SelectCityActivity.class, "成都市");
        assertEquals("请选择区域", AppHost.text(cert, R.id.tv_selectDistrict));
        assertEquals("请选择驾校", AppHost.text(cert, R.id.tv_selectSchool));
        // With the district cleared, "next" is refused with a dialog that asks for one.
        cert.findViewById(R.id.witb_gonext).performClick();
        assertEquals("请选择区域", AppHost.answer());
        cert.findViewById(R.id.tv_selectDistrict).performClick();
        pick(cert, SelectDistrictActivity.class, "锦江区");
        cert.findViewById(R.id.tv_selectSchool).performClick();
        pick(cert, SelectSchoolActivity.class, "蓉城驾校");
        cert.findViewById(R.id.witb_gonext).performClick();
        assertEquals("基本信息提交成功", AppHost.answer());

        // Only the driving licence was rejected, so only its button reads "重新上传".
        AppHost.settle(() -> "重新上传".equals(AppHost.text(cert, R.id.btn_DrivingLicense)), 50);
        assertEquals("重新上传", AppHost.text(cert, R.id.btn_DrivingLicense));
        cert.findViewById(R.id.witb_upload).performClick();
        // The refusal comes as a toast, not a dialog, so two looper steps are enough before it is
        // read.
        AppHost.settle(() -> false, 2);
        assertEquals("请上传所有证件或重新上传审核失败的证件，再确认提交！", AppHost.toast());
        // Uploading the rejected licence again is enough; the other two photos still count from
        // the first application.
        photo(cert, R.id.btn_DrivingLicense, R.id.iv_uploadsucess2);
        cert.findViewById(R.id.witb_upload).performClick();
        // the result page is built from the state that 9992's reply asks for (10001)
        AppHost.settle(() -> ConfigallTea.authState.AuthStatus == 2, 100);
        assertEquals("提交成功，请等待审核", AppHost.answer());
        AppHost.settle(() -> AppHost.screen(cert).contains("驾校：蓉城驾校"), 50);
        shown = AppHost.screen(cert);
        assertTrue(shown, shown.contains("正在为您审核"));
        assertTrue(shown, shown.contains("城市：成都市"));
        // The new application carries no review opinion from the rejected one.
        assertFalse(shown, shown.contains("审核意见"));
    }

    @Test
    public void schoolAccountsAreAddedMadeDefaultAndDeleted() {
        // The seeded coach starts with one school account, wangjg, which is the default.
        IndexActivity index = login(AppHost.PHONE, AppHost.PASSWORD);
        SchoolAccountManagerActivity manager = openFromMy(index, R.id.layout_School_Account_Manager, SchoolAccountManagerActivity.class);
        AppHost.settle(() -> row(manager, "wangjg") != null, 50);
        // row joins the texts of the row's text views with line breaks, so the school name is
        // directly followed by the default flag.
        assertTrue(row(manager, "wangjg"), row(manager, "wangjg").contains("长征驾校\n默认"));

        SchoolAccountAddActivity add = addAccount(manager, "wangjg2");
        // Adding asks whether to make the new account the default. "是" does so and leads to a
        // second dialog that confirms it.
        assertEquals("驾校账号添加成功是否设置为默认账号？", AppHost.press("是"));
        assertEquals("设置成功！", AppHost.answer());
        // Handing the add screen's result back makes the manager reload its list.
        AppHost.returnResult(manager, add);
        AppHost.settle(() -> row(manager, "wangjg2") != null, 50);
        assertTrue(row(manager, "wangjg2"), row(manager, "wangjg2").contains("默认"));
        // When another account becomes the default, the former default is listed as "可用".
        assertTrue(row(manager, "wangjg"), row(manager, "wangjg").contains("可用"));

        // wangjg is no longer the default, so its option screen offers delete.
        SchoolAccountOptActivity opt = openRow(manager, "wangjg");
        assertEquals("可用", AppHost.text(opt, R.id.txt_IsDefault));
        opt.findViewById(R.id.witBtnDel).performClick();
        assertEquals("驾校账号已删除", AppHost.answer());
        AppHost.returnResult(manager, opt);
        // Both conditions are needed, because the reload could show the list before or after the
        // deletion.
        AppHost.settle(() -> row(manager, "wangjg") == null && row(manager, "wangjg2") != null, 50);
        assertEquals(null, row(manager, "wangjg"));
        assertTrue(row(manager, "wangjg2"), row(manager, "wangjg2").contains("长征驾校\n默认"));
    }

    /** The default account offers no actions; an account already added and a missing agreement are refused. */
    @Test
    public void schoolAccountRules() {
        IndexActivity index = login(AppHost.PHONE, AppHost.PASSWORD);
        SchoolAccountManagerActivity manager = openFromMy(index, R.id.layout_School_Account_Manager, SchoolAccountManagerActivity.class);
        AppHost.settle(() -> row(manager, "wangjg") != null, 50);
        SchoolAccountOptActivity opt = openRow(manager, "wangjg");
        assertEquals("默认", AppHost.text(opt, R.id.txt_IsDefault));
        // The default account's option screen hides the whole action bar.
        assertEquals(View.GONE, opt.findViewById(R.id.Llay_AccountOpt).getVisibility());
        // The option screen is closed without returning a result, so the manager list is not
        // reloaded.
        opt.finish();

        AppHost.tap(manager, "添加");
        SchoolAccountAddActivity add = AppHost.follow(SchoolAccountAddActivity.class);
        AppHost.type(add, R.id.edtUserName, "wangjg");
        AppHost.type(add, R.id.edtPassword, "erp123");
        ((CheckBox) add.findViewById(R.id.chkRead)).setChecked(false);
        add.findViewById(R.id.btnBinding).performClick();
        assertEquals("请阅读并同意软件许可及服务协议", AppHost.answer());
        ((CheckBox) add.findViewById(R.id.chkRead)).setChecked(true);
        add.findViewById(R.id.btnBinding).performClick();
        assertEquals("该驾校账号已添加", AppHost.answer());
    }

    /** Without a default school account 我的车辆 is closed; adding one opens it. */
    @Test
    public void aDefaultSchoolAccountOpensMyCars() {
        IndexActivity index = login(REJECTED, "111111");
        openMy(index);
        index.findViewById(R.id.layout_my_Cars).performClick();
        // Without a default school account, the cars row opens a dialog, and its "去绑定" button
        // starts the account manager.
        assertEquals("请设置默认驾校账号，再查看车辆档案", AppHost.press("去绑定"));
        SchoolAccountManagerActivity manager = AppHost.follow(SchoolAccountManagerActivity.class);
        SchoolAccountAddActivity add = addAccount(manager, "zhaolei");
        // The school number is filled in for the coach's school before the user types anything.
        assertEquals("41010002", ((EditText) add.findViewById(R.id.edtSchoolNum).findViewById(R.id.widget_input_edtContent)).getText().toString());
        assertEquals("驾校账号添加成功是否设置为默认账号？", AppHost.press("是"));
        assertEquals("设置成功！", AppHost.answer());
        AppHost.returnResult(manager, add);
        AppHost.settle(() -> row(manager, "zhaolei") != null, 50);
        assertTrue(row(manager, "zhaolei"), row(manager, "zhaolei").contains("顺达驾校\n默认"));
        manager.finish();

        backHome();
        // After backHome, the index screen reloads the bind status, and the cars row only opens
        // once it reads 1.
        AppHost.settle(() -> ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1, 50);
        index.findViewById(R.id.layout_my_Cars).performClick();
        // follow fails the test unless CarListActivity is started.
        AppHost.follow(CarListActivity.class);
    }

    @Test
    public void profileShowsAccountCertificateCarsAndOtherInfo() {
        IndexActivity index = login(AppHost.PHONE, AppHost.PASSWORD);
        MyInfoNewFragmentActivity info = openFromMy(index, R.id.layout_my_Info, MyInfoNewFragmentActivity.class);
        AppHost.settle(() -> AppHost.screen(info).contains("王建国"), 50);
        String shown = AppHost.screen(info);
        assertTrue(shown, shown.contains("13800138000"));
        // The coach account field shows the login phone.
        assertEquals(AppHost.PHONE, AppHost.text(info, R.id.tvCoachAccount));
        assertTrue(shown, shown.contains("身份证号：410105********0017"));
        assertTrue(shown, shown.contains("所属驾校：长征驾校"));
        // Each tab is switched to by tapping its label, and the test then waits for that tab's own
        // content.
        AppHost.tap(info, "证件信息");
        AppHost.settle(() -> AppHost.screen(info).contains("教练证号"), 50);
        shown = AppHost.screen(info);
        assertTrue(shown, shown.contains("身份证号码：410105********0017"));
        assertTrue(shown, shown.contains("认证状态：已认证"));
        AppHost.tap(info, "车辆信息");
        AppHost.settle(() -> AppHost.screen(info).contains("车牌号：豫A1234学"), 50);
        assertTrue(AppHost.screen(info).contains("年检有效期：2025-06-30"));
        info.finish();

        // The 我的资料 screen was finished above, so the "me" tab rows are still reachable from the
        // index screen.
        MyOtherInfoActivity other = openFromMy(index, R.id.layout_other_info, MyOtherInfoActivity.class);
        AppHost.settle(() -> AppHost.screen(other).contains("驾校系统账号"), 50);
        assertTrue(AppHost.screen(other), AppHost.screen(other).contains("驾校系统账号：长征驾校 wangjg"));
        other.finish();

        CarListActivity cars = openFromMy(index, R.id.layout_my_Cars, CarListActivity.class);
        AppHost.settle(() -> AppHost.screen(cars).contains("豫A1234学"), 50);
        assertTrue(AppHost.screen(cars).contains("豫A1234学"));
    }

    /** The older profile screens, which nothing starts any more, started as their code expects. */
    @Test
    public void olderProfileScreensShowTheSameRecords() {
        login(AppHost.PHONE, AppHost.PASSWORD);
        MyInfoActivity old = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        AppHost.settle(() -> AppHost.screen(old).contains("身份证号：410105198003150017"), 50);
        // The two fields are separated by two ideographic spaces (U+3000).
        assertTrue(AppHost.screen(old), AppHost.screen(old).contains("所属驾校：长征驾校\u3000\u3000准教车型：C1"));
        // This option bar reacts to touch events, so a click would not switch it.
        touch(old, "训练场地");
        AppHost.settle(() -> AppHost.screen(old).contains("金水区训练场：郑州市金水区北三环东段88号"), 50);
        touch(old, "收费标准");
        AppHost.settle(() -> AppHost.screen(old).contains("C1 普通班 工作日 科目二：原价120元，优惠价100元/1学时"), 50);
        assertTrue(AppHost.screen(old), AppHost.screen(old).contains("C1 普通班 周末 科目三：原价150元，优惠价130元/1学时"));

        MyInfoNewActivity info = Robolectric.buildActivity(MyInfoNewActivity.class).setup().get();
        AppHost.settle(() -> AppHost.screen(info).contains("车牌号：豫A1234学"), 50);
        assertTrue(AppHost.screen(info), AppHost.screen(info).contains("身份证号：410105********0017"));

        // The student screen reads the student id from the param_key extra.
        Intent student = new Intent(RuntimeEnvironment.getApplication(), StudentInfoNewActivity.class).putExtra("param_key", "s1001");
        StudentInfoNewActivity stu = Robolectric.buildActivity(StudentInfoNewActivity.class, student).setup().get();
        AppHost.settle(() -> AppHost.screen(stu).contains("张小明"), 50);
        assertTrue(AppHost.screen(stu), AppHost.screen(stu).contains("身份证号\n410105200001010011\n手机号\n13700137001"));
    }

    // ---- the user's ways in

    private IndexActivity login(String user, String password) {
        // The controller is kept in home for backHome.
        home = AppHost.login(user, password);
        return home.get();
    }

    /** The uncertified coach logs in; having no phone, he binds one with the SMS code first. */
    private IndexActivity loginUncertified() {
        // Member drops a login reply that comes within 5 s of the one before, so each login first
        // waits until Member will take one.
        AppHost.awaitLoginTaken();
        AppHost.launch(FlashActivity.class);
        LoginActivity login = AppHost.follow(LoginActivity.class);
        AppHost.type(login, R.id.login_edtUsername, "13900139000");
        AppHost.type(login, R.id.login_edtUserpassword, "654321");
        login.findViewById(R.id.login_btnLogin).performClick();
        // Logging in without a bound phone leads to the phone binding screen.
        ApplyPhoneCertActivity cert = AppHost.follow(ApplyPhoneCertActivity.class);
        AppHost.type(cert, R.id.edtPhone, "13900139000");
        cert.findViewById(R.id.btnGetCode).performClick();
        AppHost.settle(() -> AppHost.toast() != null, 50);
        // The greedy pattern removes everything up to the last full-width colon, so a toast ending
        // in "：123456" leaves "123456".
        String code = AppHost.toast().replaceAll(".*：", "");
        AppHost.type(cert, R.id.edtAuthCode, code);
        ((CheckBox) cert.findViewById(R.id.chkRead)).setChecked(true);
        cert.findViewById(R.id.btnRegister).performClick();
        assertEquals("手机绑定成功", AppHost.answer());
        // The binding logs in again, so the test waits once more before the index screen is
        // expected.
        AppHost.awaitLoginTaken();
        // Hands the login screen RESULT_OK as if the binding screen had returned, which is what
        // makes it go on to the index screen.
        shadowOf(login).receiveResult(new Intent(login, ApplyPhoneCertActivity.class), Activity.RESULT_OK, null);
        home = AppHost.followController(IndexActivity.class);
        return home.get();
    }

    /** The user comes back to the index screen from the screens above it. */
    private void backHome() {
        // Pausing and resuming runs the index screen's resume path again, as returning to it
        // would. The ten steps give its reloads time to reply.
        home.pause().resume();
        AppHost.settle(() -> false, 10);
    }

    /** Opens the "me" tab from the home screen's personal-info link. */
    private static void openMy(IndexActivity index) {
        // the user waits for the home screen to load before moving on
        AppHost.settle(() -> !AppHost.text(index, R.id.tv_username).isEmpty(), 50);
        // Ten more steps pass even after the name shows, before the link is tapped.
        AppHost.settle(() -> false, 10);
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        // The "me" tab counts as loaded once the certification row exists and shows text.
        AppHost.settle(() -> index.findViewById(R.id.layout_apply_publish_cert) != null
                && !AppHost.text(index, R.id.layout_apply_publish_cert).isEmpty(), 50);
    }

    private static <T extends Activity> T openFromMy(IndexActivity index, int row, Class<T> cls) {
        // A null row means the "me" tab has not been opened yet. Once it has been, later calls tap
        // the row directly.
        if (index.findViewById(row) == null) {
            openMy(index);
        }
        index.findViewById(row).performClick();
        return AppHost.follow(cls);
    }

    private static SchoolAccountAddActivity addAccount(SchoolAccountManagerActivity manager, String user) {
        AppHost.tap(manager, "添加");
        SchoolAccountAddActivity add = AppHost.follow(SchoolAccountAddActivity.class);
        // The school number is filled in by a reply, so the test waits for it before typing, so
        // the form is complete when it is sent.
        AppHost.settle(() -> !((EditText) add.findViewById(R.id.edtSchoolNum).findViewById(R.id.widget_input_edtContent)).getText().toString().isEmpty(), 50);
        AppHost.type(add, R.id.edtUserName, user);
        AppHost.type(add, R.id.edtPassword, "erp456");
        ((CheckBox) add.findViewById(R.id.chkRead)).setChecked(true);
        add.findViewById(R.id.btnBinding).performClick();
        return add;
    }

    /** The texts of the account row of this ERP user, or null. */
    private static String row(SchoolAccountManagerActivity manager, String user) {
        // Only the list's child views are searched, that is, the rows laid out now; a row that is
        // not laid out gives null.
        ListView list = (ListView) manager.findViewById(R.id.pull_listView).findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txt_ERPUserName);
            if (name != null && user.contentEquals(name.getText())) {
                return AppHost.texts(list.getChildAt(i));
            }
        }
        return null;
    }

    private static SchoolAccountOptActivity openRow(SchoolAccountManagerActivity manager, String user) {
        ListView list = (ListView) manager.findViewById(R.id.pull_listView).findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txt_ERPUserName);
            if (name != null && user.contentEquals(name.getText())) {
                // Child indexes count from the first visible row, so the adapter position is that
                // row's position plus the child index.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return AppHost.follow(SchoolAccountOptActivity.class);
            }
        }
        // The failure message includes the whole screen, so a missing row can be seen.
        throw new AssertionError("no row " + user + " in\n" + AppHost.screen(manager));
    }

    /** Follows the picker the screen started, taps the row with this text and hands the result back. */
    private static void pick(Activity parent, Class<? extends Activity> picker, String row) {
        Activity p = AppHost.follow(picker);
        // The city picker uses its own list id; the district and school pickers share list_text.
        ListView list = (ListView) p.findViewById(picker == SelectCityActivity.class ? R.id.list_city : R.id.list_text);
        AppHost.settle(() -> AppHost.screen(p).contains(row), 50);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // City rows hold CityData and are matched on getMC(); other rows are matched on their
            // string form. No loop exits early, so every row that matches is clicked.
            if (row.equals(item instanceof CityData ? ((CityData) item).getMC() : String.valueOf(item))) {
                list.performItemClick(null, i, i);
            }
        }
        // The picker finishes itself after the click, and its result then goes back to the
        // certification screen.
        AppHost.returnResult(parent, p);
    }

    /** Takes a photo for the upload button (the camera answers with a plain bitmap) and waits for its tick. */
    private static void photo(Activity cert, int button, int tick) {
        // The upload buttons can appear only after a reply, so the test waits up to 20 steps for
        // each one.
        AppHost.settle(() -> cert.findViewById(button) != null, 20);
        cert.findViewById(button).performClick();
        // The button opens a popup, and its "拍照" option starts the camera.
        AppHost.tap(AppHost.popup(), "拍照");
        Intent data = new Intent();
        // A 120 by 90 bitmap under the "data" extra is how an image capture returns a thumbnail.
        data.putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        shadowOf(cert).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, data);
        // The tick shows only after the photo has been handled, so the wait allows 100 steps.
        AppHost.settle(() -> cert.findViewById(tick).getVisibility() == View.VISIBLE, 100);
        assertEquals(View.VISIBLE, cert.findViewById(tick).getVisibility());
    }

    /** A finger down and up on the button with this text (the option bar listens to touches). */
    private static void touch(Activity a, String text) {
        View v = AppHost.find(a.getWindow().getDecorView(), text);
        // Down at time 0 and up at 10 ms, both at point (0, 0) in the view, form one tap for a
        // touch listener.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
