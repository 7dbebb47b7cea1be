/*
 * Robolectric tests drive the app's security settings, feedback lists, about page, QR code screens
 * and image crop screens end to end, against a server that AppHost starts before each test and
 * stops after it. Most tests reach a screen through openFromMy, which logs in once per test and
 * opens the "me" tab. Each test then clicks through activities and checks the dialog prompts they
 * show. The dialog helper remembers the last dialog it returned, so it must be called once after
 * each click that raises a new dialog. Verification codes are read out of the prompt text by
 * smsCode.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.EnrollmentTransferActivity;
import com.fentetro.laio.activity.MyQRcodeActivity;
import com.fentetro.laio.activity.MyTeacherQrCodeActivity;
import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.activity.login.BindingNewPhoneActivity;
import com.fentetro.laio.activity.login.ForgetPasswordActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.login.ModifyPasswordActivity;
import com.fentetro.laio.activity.login.RegisterActivity;
import com.fentetro.laio.activity.me.BandingAliPayAccountActivity;
import com.fentetro.laio.activity.me.FanKuiSubmitActivity;
import com.fentetro.laio.activity.me.FeekbackActivity;
import com.fentetro.laio.activity.me.ForgetPayPasswdActivity;
import com.fentetro.laio.activity.me.ModifyPayPasswdActivity;
import com.fentetro.laio.activity.me.SetActivity;
import com.fentetro.laio.activity.me.SetPayPasswdActivity;
import com.fentetro.laio.activity.me.SuggestListActivity;
import com.fentetro.laio.activity.me.SuggestSubmitActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.crop.CropImageActivity;
import com.fentetro.laio.crop.CropImageActivitybak;
import com.fentetro.laio.crop.CropImageMainAvtivity;
import com.fentetro.laio.crop.CropImageParam;
import com.fentetro.laio.views.IndexActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7 security settings, J8 feedback and about, J9 and J16 QR codes, J40 image crop. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Coach id the server puts at the end of both QR code URLs; the QR tests build their expected
     * text from it.
     */
    private static final String COACH_UUID = "3f9a1c52-7d4e-4b8a-9c21-5e6f7a8b9c01";

    /**
     * Home activity, set lazily by openFromMy or directly by tests that log in themselves; JUnit
     * makes a new test instance per test method, so it starts out null in every test.
     */
    private IndexActivity index;
    /**
     * Dialog last returned by dialog(), kept so that an older dialog that is still showing is not
     * returned a second time.
     */
    private AlertDialog last;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any activity sends a request in the test body.
        AppHost.startServer();
        AppHost.awaitLoginTaken();
    }

    @After
    public void tearDown() {
        // Paired with startServer in setUp, so each test runs against its own server start.
        AppHost.stopServer();
    }

    @Test
    public void changeLoginPasswordThenLogInWithIt() {
        SetActivity set = openFromMy(R.id.layout_safeSetting, SetActivity.class);
        set.findViewById(R.id.set_btnModifyPassword).performClick();
        ModifyPasswordActivity mod = AppHost.follow(ModifyPasswordActivity.class);
        // The wrong old password is tried first and must be refused; the new-password fields stay
        // filled for the second click.
        edit(mod, R.id.edtOldPassword, "wrong1");
        edit(mod, R.id.edtNewPassword, "abc12345");
        edit(mod, R.id.edtReNewPassword, "abc12345");
        mod.findViewById(R.id.btnOK).performClick();
        assertEquals("原密码错误", AppHost.message(dialog()));
        edit(mod, R.id.edtOldPassword, AppHost.PASSWORD);
        mod.findViewById(R.id.btnOK).performClick();
        AlertDialog done = dialog();
        assertEquals("登录密码修改成功", AppHost.message(done));
        AppHost.ok(done);
        assertTrue(mod.isFinishing());

        // Logging in with the old password must now fail with a toast, after which the new
        // password is typed on the same login screen.
        LoginActivity login = tryLogin(AppHost.PHONE, AppHost.PASSWORD);
        // The refusal arrives asynchronously, so the toast is polled for before it is compared.
        AppHost.settle(() -> AppHost.toast() != null, 100);
        assertEquals("密码错误，请重新输入", AppHost.toast());
        AppHost.type(login, R.id.login_edtUserpassword, "abc12345");
        AppHost.awaitLoginTaken();
        login.findViewById(R.id.login_btnLogin).performClick();
        AppHost.follow(IndexActivity.class);
    }

    @Test
    public void payPasswordModifiedThenResetBySmsCode() {
        SetActivity set = openFromMy(R.id.layout_safeSetting, SetActivity.class);
        // The first change uses the starting pay password; the second reuses that now-replaced
        // password and must come back as the refusal prompt instead of a new password.
        assertEquals("pay654321", modifyPayPassword(set, "pay123456", "pay654321"));
        assertEquals("原支付密码错误", modifyPayPassword(set, "pay123456", "pay999999"));

        set.findViewById(R.id.btn_forgetPayPassword).performClick();
        ForgetPayPasswdActivity forget = AppHost.follow(ForgetPayPasswdActivity.class);
        forget.findViewById(R.id.btnGetCode).performClick();
        String code = smsCode(AppHost.message(dialog()), AppHost.PHONE);
        // Types a code that can never match the one just sent: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        AppHost.type(forget, R.id.edtAuthCode, "000000".equals(code) ? "111111" : "000000");
        AppHost.type(forget, R.id.edtPassword, "reset888");
        forget.findViewById(R.id.btnChange).performClick();
        assertEquals("验证码错误或已失效", AppHost.message(dialog()));
        // A second request issues a fresh code, and edtPassword still holds reset888 from before.
        forget.findViewById(R.id.btnGetCode).performClick();
        AppHost.type(forget, R.id.edtAuthCode, smsCode(AppHost.message(dialog()), AppHost.PHONE));
        forget.findViewById(R.id.btnChange).performClick();
        AlertDialog done = dialog();
        assertEquals("支付密码重置成功", AppHost.message(done));
        AppHost.ok(done);
        assertTrue(forget.isFinishing());

        // The reset password must then work as the old password for an ordinary change.
        assertEquals("reset999", modifyPayPassword(set, "reset888", "reset999"));
    }

    @Test
    public void bindAlipayShowsSubmittedOnTheSettingsScreen() {
        SetActivity set = openFromMy(R.id.layout_safeSetting, SetActivity.class);
        // The status text checked here must change once the bind screen's result comes back.
        assertTrue(AppHost.screen(set).contains("未提交"));
        set.findViewById(R.id.set_btnBandingAlipay).performClick();
        BandingAliPayAccountActivity ali = AppHost.follow(BandingAliPayAccountActivity.class);
        edit(ali, R.id.edtAlipayAccount, "wangjg@example.com");
        // This first real name must be refused with a mismatch prompt before the full name is
        // typed.
        edit(ali, R.id.edtRealName, "王建");
        ali.findViewById(R.id.btnOK).performClick();
        assertEquals("真实姓名与认证姓名不一致", AppHost.message(dialog()));
        edit(ali, R.id.edtRealName, "王建国");
        ali.findViewById(R.id.btnOK).performClick();
        AlertDialog done = dialog();
        assertEquals("支付宝账号已提交，请等待审核", AppHost.message(done));
        AppHost.ok(done);
        // Hands the bind screen's result back to set, then polls until the submitted status is on
        // screen.
        AppHost.returnResult(set, ali);
        AppHost.settle(() -> AppHost.screen(set).contains("已提交"), 100);
        assertTrue(AppHost.screen(set).contains("已提交"));
    }

    @Test
    public void changeBoundPhoneForcesLoginWithTheNewPhone() {
        SetActivity set = openFromMy(R.id.layout_safeSetting, SetActivity.class);
        set.findViewById(R.id.set_btnChangeBinding).performClick();
        BindingNewPhoneActivity bind = AppHost.follow(BindingNewPhoneActivity.class);
        // A phone that is not yet bound; its code is taken from the prompt shown after the
        // request.
        String phone = "15800158000";
        AppHost.type(bind, R.id.edtNewPhone, phone);
        bind.findViewById(R.id.btnGetNewCode).performClick();
        String code = smsCode(AppHost.message(dialog()), phone);
        AppHost.type(bind, R.id.edtAuthCode, code);
        // A wrong login password must be refused even though the code is valid.
        AppHost.type(bind, R.id.edtPassword, "bad999");
        bind.findViewById(R.id.btnChangeBanding).performClick();
        assertEquals("登录密码错误", AppHost.message(dialog()));
        AppHost.type(bind, R.id.edtPassword, AppHost.PASSWORD);
        bind.findViewById(R.id.btnChangeBanding).performClick();
        AlertDialog done = dialog();
        assertEquals("手机号更换成功，请重新登录", AppHost.message(done));
        AppHost.ok(done);

        // After the success dialog the app must land on the login screen, where only the new phone
        // with the unchanged password is used.
        LoginActivity login = AppHost.follow(LoginActivity.class);
        AppHost.type(login, R.id.login_edtUsername, phone);
        AppHost.type(login, R.id.login_edtUserpassword, AppHost.PASSWORD);
        AppHost.awaitLoginTaken();
        login.findViewById(R.id.login_btnLogin).performClick();
        AppHost.follow(IndexActivity.class);
    }

    @Test
    public void registerThenSetThePayPasswordOnce() {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        AppHost.tap(login, "注册");
        RegisterActivity reg = AppHost.follow(RegisterActivity.class);
        edit(reg, R.id.edtPhone, AppHost.PHONE);
        edit(reg, R.id.edtAuthCode, "123456");
        edit(reg, R.id.edtPassword, "abc12345");
        reg.findViewById(R.id.btnOK).performClick();
        // The already-registered phone is refused before any code has been requested.
        assertEquals("该手机号已注册，请直接登录", AppHost.message(dialog()));
        String phone = "15900159000";
        edit(reg, R.id.edtPhone, phone);
        reg.findViewById(R.id.btnGetCode).performClick();
        edit(reg, R.id.edtAuthCode, smsCode(AppHost.message(dialog()), phone));
        reg.findViewById(R.id.btnOK).performClick();
        AlertDialog done = dialog();
        assertEquals("注册成功，请登录", AppHost.message(done));
        AppHost.ok(done);
        // The registration result goes back to the login screen that started it.
        AppHost.returnResult(login, reg);
        // Cleared so that the wait below can only succeed on a value set after this login.
        ConfigallTea.setandGetDefaultCityInfo = null;
        login.findViewById(R.id.login_btnLogin).performClick();
        // Setting index here keeps openFromMy from logging in again, so the rest of the test runs
        // as the new user.
        index = AppHost.follow(IndexActivity.class);
        // the home tab handles its 8516 reply with its activity: let it come before leaving the tab
        assertTrue(AppHost.settle(() -> ConfigallTea.setandGetDefaultCityInfo != null, 100));

        SetActivity set = openFromMy(R.id.layout_safeSetting, SetActivity.class);
        set.findViewById(R.id.btn_setPayPassword).performClick();
        SetPayPasswdActivity pay = AppHost.follow(SetPayPasswdActivity.class);
        edit(pay, R.id.edtPassword, "12345678");
        edit(pay, R.id.edtRePassword, "12345678");
        pay.findViewById(R.id.btnOK).performClick();
        // An all-digit password must be refused before the mixed one is accepted.
        assertEquals("密码不能为纯数字", AppHost.message(dialog()));
        edit(pay, R.id.edtPassword, "pay11111");
        edit(pay, R.id.edtRePassword, "pay11111");
        pay.findViewById(R.id.btnOK).performClick();
        assertEquals("支付密码设置成功", AppHost.message(dialog()));
        // A second click on the same screen must be refused because a pay password now exists.
        pay.findViewById(R.id.btnOK).performClick();
        assertEquals("您已设置过支付密码，如需更改请使用修改支付密码", AppHost.message(dialog()));
    }

    @Test
    public void forgottenLoginPasswordIsResetBySmsCode() {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        AppHost.type(login, R.id.login_edtUsername, AppHost.PHONE);
        // The phone typed on the login screen must be carried over to the reset screen, as the
        // next assertion checks.
        login.findViewById(R.id.login_txtForgetpassword).performClick();
        ForgetPasswordActivity forget = AppHost.follow(ForgetPasswordActivity.class);
        assertEquals(AppHost.PHONE, ((EditText) forget.findViewById(R.id.edtPhone)).getText().toString());
        forget.findViewById(R.id.btnGetCode).performClick();
        edit(forget, R.id.edtAuthCode, smsCode(AppHost.message(dialog()), AppHost.PHONE));
        edit(forget, R.id.edtPassword, "new12345");
        forget.findViewById(R.id.btnOK).performClick();
        AlertDialog done = dialog();
        assertEquals("密码已重置，请用新密码登录", AppHost.message(done));
        AppHost.ok(done);
        assertTrue(forget.isFinishing());

        // The login activity opened at the start is still there, so the new password is typed into
        // it.
        AppHost.type(login, R.id.login_edtUserpassword, "new12345");
        login.findViewById(R.id.login_btnLogin).performClick();
        AppHost.follow(IndexActivity.class);
    }

    @Test
    public void suggestionListsByTypeAndSubmitShowsOnTheList() {
        SuggestListActivity list = openFromMy(R.id.layout_my_Feedback, SuggestListActivity.class);
        // Waits until the tab text is on screen, which shows the list has drawn its first type.
        AppHost.settle(() -> AppHost.screen(list).contains("我要投诉"), 100);
        assertFalse(AppHost.screen(list).contains("希望课程表能按周显示。"));
        // Switching to the other type must load its suggestion together with the reply to it.
        list.findViewById(R.id.suggestlist_btnJianyi).performClick();
        AppHost.settle(() -> AppHost.screen(list).contains("希望课程表能按周显示。"), 100);
        assertTrue(AppHost.screen(list).contains("感谢建议，已在新版本中支持。"));

        list.findViewById(R.id.suggestlist_btnAction).performClick();
        SuggestSubmitActivity submit = AppHost.follow(SuggestSubmitActivity.class);
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        assertEquals("建议不能为空！", AppHost.message(dialog()));
        edit(submit, R.id.suggestsubmit_edtMsg, "约车时段希望能提前一周开放。");
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        AlertDialog done = dialog();
        assertEquals("您的建议已提交成功！", AppHost.message(done));
        AppHost.ok(done);
        // After the submit a new list activity opens; the new entry must be marked unhandled and
        // listed ahead of the older suggestion.
        SuggestListActivity again = AppHost.follow(SuggestListActivity.class);
        AppHost.settle(() -> AppHost.screen(again).contains("约车时段希望能提前一周开放。"), 100);
        String shown = AppHost.screen(again);
        assertTrue(shown.contains("未处理"));
        assertTrue(shown.indexOf("约车时段") < shown.indexOf("希望课程表"));

        // past a page of 10, the last row's 加载更多 brings the rest
        for (int i = 1; i <= 9; i++) {
            AppHost.send(9488, "{\"MsgType\":3,\"Msg\":\"第" + i + "条建议\"}");
        }
        // Clicking the tab reloads the list so that the nine sent rows appear.
        again.findViewById(R.id.suggestlist_btnJianyi).performClick();
        AppHost.settle(() -> AppHost.screen(again).contains("第9条建议"), 100);
        AppHost.tap(AppHost.row(again, "约车时段希望能提前一周开放。"), "加载更多");
        // Finding the older suggestion's row after the tap is the check that the next page
        // arrived.
        AppHost.row(again, "希望课程表能按周显示。");
    }

    @Test
    public void softwareFeedbackNeedsTenCharactersAndJoinsTheList() {
        FeekbackActivity list = openFromMy(R.id.layout_ruanjiangaishanjihua, FeekbackActivity.class);
        AppHost.settle(() -> AppHost.screen(list).contains("学员列表加载很快，好用！"), 100);
        assertFalse(AppHost.screen(list).contains("希望培训计时能在后台继续。"));
        list.findViewById(R.id.ruanjiangaishanjihua_fanhui).performClick();
        FanKuiSubmitActivity submit = AppHost.follow(FanKuiSubmitActivity.class);
        // Three characters is below the ten-character minimum in the prompt; the retry has
        // fifteen.
        edit(submit, R.id.suggestsubmit_edtMsg, "太卡了");
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        assertEquals("意见和建议不能少于10字，不能超过500字", AppHost.message(dialog()));
        edit(submit, R.id.suggestsubmit_edtMsg, "课程表页面切换周次时有点卡顿。");
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        AlertDialog done = dialog();
        assertEquals("感谢您的反馈，我们会尽快改进", AppHost.message(done));
        AppHost.ok(done);
        FeekbackActivity again = AppHost.follow(FeekbackActivity.class);
        AppHost.settle(() -> AppHost.screen(again).contains("课程表页面切换周次时有点卡顿。"), 100);
        // The earlier feedback must still be listed alongside the new entry.
        assertTrue(AppHost.screen(again).contains("学员列表加载很快，好用！"));
    }

    @Test
    public void aboutUsOpensTheWebPage() {
        WebviewActivity web = openFromMy(R.id.layout_myAbout, WebviewActivity.class);
        assertTrue(AppHost.screen(web).contains("关于我们"));
        WebView view = (WebView) web.findViewById(R.id.webView);
        // Only the path suffix is compared, so the server host and port in the URL don't matter.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/co/aboutusmobile.html"));
    }

    /**
     * Native graphics mode is needed so the QR bitmap holds real pixels that readQr can decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coachQrCodeReadsAsTheServerText() throws Exception {
        MyTeacherQrCodeActivity qr = openFromMy(R.id.layout_erweima, MyTeacherQrCodeActivity.class);
        // The decoded text must be the server's coach URL built from COACH_UUID.
        assertEquals("http://127.0.0.1:8080/coach/" + COACH_UUID, readQr(qr, R.id.iv_my_qrcode));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recruitQrCodeReadsAsTheShareUrl() throws Exception {
        // This test reaches its screen from the home tab, not through openFromMy.
        index = AppHost.home();
        index.findViewById(R.id.rl_new01).performClick();
        EnrollmentTransferActivity hub = AppHost.follow(EnrollmentTransferActivity.class);
        hub.findViewById(R.id.layout_zhaosheng_qrcode).performClick();
        MyQRcodeActivity qr = AppHost.follow(MyQRcodeActivity.class);
        assertEquals("http://127.0.0.1:8080/enroll/" + COACH_UUID, readQr(qr, R.id.iv_qrcode));
        // The share title is read straight from the activity's qrinfoData field.
        assertEquals("王建国教练邀您报名学车", qr.qrinfoData.sharetitle);
    }

    @Test
    public void pickedImageIsCroppedToTheAskedSize() throws Exception {
        // A 300x100 source is cropped to 80x40, and the output path dst sits beside the source.
        File src = picture(300, 100);
        File dst = new File(src.getParentFile(), "crop-" + src.getName());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropImageMainAvtivity.class)
                .putExtra(CropImageParam.CROP_IMAGE_WIDTH, 80)
                .putExtra(CropImageParam.CROP_IMAGE_HEIGHT, 40)
                .putExtra(CropImageParam.CROP_IMAGE_PATH_TAG, dst.getPath());
        CropImageMainAvtivity main = Robolectric.buildActivity(CropImageMainAvtivity.class, start).setup().get();
        // Item 1 of the source chooser dialog must start an ACTION_PICK request, as the next lines
        // check.
        shadowOf(dialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the picked file back to main as if the album had returned it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));

        CropImageActivity crop = AppHost.follow(CropImageActivity.class);
        crop.findViewById(R.id.btn_crop_ok).performClick();
        // main gets the crop screen's result, and the test then checks the result that main itself
        // sets.
        AppHost.returnResult(main, crop);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        String path = shadowOf(main).getResultIntent().getStringExtra(CropImageParam.CROP_IMAGE_PATH_TAG);
        Bitmap out = BitmapFactory.decodeFile(path);
        assertEquals(80, out.getWidth());
        assertEquals(40, out.getHeight());
    }

    @Test
    public void cutViewCutsTheBoxAtTheAskedRatio() throws Exception {
        // The crop target is square, and the output path is the source itself, so the result
        // overwrites src.
        File src = picture(300, 100);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropImageActivitybak.class)
                .putExtra(CropImageParam.CROP_IMAGE_WIDTH, 100)
                .putExtra(CropImageParam.CROP_IMAGE_HEIGHT, 100)
                .putExtra(CropImageParam.CROP_IMAGE_PATH_TAG, src.getPath());
        CropImageActivitybak crop = Robolectric.buildActivity(CropImageActivitybak.class, start).setup().get();
        // the screen applies the asked ratio 2 s after it opens
        AppHost.settle(() -> false, 25);
        AppHost.tap(crop, "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(src.getPath());
        // The delta of 1 allows a pixel lost to rounding when the box is scaled.
        assertEquals(100, out.getWidth(), 1);
        assertEquals(100, out.getHeight(), 1);
    }

    /** A picture file of this size, as a camera or the album would give. */
    private static File picture(int width, int height) throws Exception {
        // Temp file removed when the JVM exits.
        File f = File.createTempFile("pick", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The pixels are blank; only the width and height matter to the crop tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Logs in (once), opens the "me" tab and taps the row that starts cls. */
    private <T extends Activity> T openFromMy(int rowId, Class<T> cls) {
        // Logs in once per test; a test that logged in on its own sets index first.
        if (index == null) {
            index = AppHost.loginAsCoach();
        }
        // Opens the "me" tab on every call, then waits until the row has been inflated before
        // clicking it.
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        AppHost.settle(() -> index.findViewById(rowId) != null, 100);
        index.findViewById(rowId).performClick();
        return AppHost.follow(cls);
    }

    /**
     * Does not wait for the login result; each caller checks the outcome itself.
     */
    private LoginActivity tryLogin(String user, String password) {
        AppHost.awaitLoginTaken();
        LoginActivity login = AppHost.launch(LoginActivity.class);
        AppHost.type(login, R.id.login_edtUsername, user);
        AppHost.type(login, R.id.login_edtUserpassword, password);
        login.findViewById(R.id.login_btnLogin).performClick();
        return login;
    }

    /** Changes the pay password on its screen; the new one, or the prompt when refused. */
    private String modifyPayPassword(SetActivity set, String old, String neu) {
        set.findViewById(R.id.btn_changePayPassword).performClick();
        ModifyPayPasswdActivity mod = AppHost.follow(ModifyPayPasswdActivity.class);
        AppHost.type(mod, R.id.edtOldPassword, old);
        AppHost.type(mod, R.id.edtNewPassword, neu);
        AppHost.type(mod, R.id.edtReNewPassword, neu);
        mod.findViewById(R.id.btnOK).performClick();
        AlertDialog d = dialog();
        if (!"支付密码修改成功".equals(AppHost.message(d))) {
            return AppHost.message(d);
        }
        AppHost.ok(d);
        return mod.isFinishing() ? neu : null;
    }

    /** The next alert dialog the app shows (one not seen before). */
    private AlertDialog dialog() {
        // A one-element array, so the lambda below can store the dialog it finds.
        AlertDialog[] d = new AlertDialog[1];
        // Polls until the newest dialog is new, not the one returned last, and is showing.
        AppHost.settle(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0] != last && d[0].isShowing(), 100);
        // Fails the test if settle gave up before a new dialog appeared.
        assertTrue("no new dialog", d[0] != null && d[0] != last);
        last = d[0];
        return d[0];
    }

    /** The code the replacement tells in its reply (there is no SMS gateway). */
    private static String smsCode(String prompt, String phone) {
        // The prompt must start with the fixed text followed by the phone; the code is everything
        // after the last full-width colon. For example, a prompt ending in ：482913 gives 482913.
        assertTrue(prompt, prompt.startsWith("验证码已发送至" + phone));
        return prompt.substring(prompt.lastIndexOf('：') + 1);
    }

    /**
     * Sets the field's text directly, without going through AppHost.type.
     */
    private static void edit(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the QR code the image view shows, read back by a QR reader. */
    private static String readQr(Activity a, int id) throws Exception {
        // Waits until the view holds a bitmap, copies its ARGB pixels row by row with a stride of
        // the width, then binarizes them for ZXing. QRCodeReader throws if no code is found.
        ImageView iv = (ImageView) a.findViewById(id);
        AppHost.settle(() -> iv.getDrawable() instanceof BitmapDrawable, 100);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
