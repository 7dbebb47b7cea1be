/*
 * Robolectric tests for publishing and managing products, the older publishing screens, coach
 * settings, pick-up and enrollment addresses, and training sites. setUp starts the server and sets
 * a location fix at GARDEN_ROAD, so screens that locate the coach fill in that address. Where a
 * test needs a starting state, it creates it with direct server calls through AppHost.send and
 * then taps through the real views. The private helpers find views by the text they show (tap,
 * row), wait for dialogs by their message (dialog), pick from popups and picker screens (choose,
 * setTime, pick, pickClassType) and hand each finished screen's result back to its caller with
 * returnResult.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.EnrollmentTransferActivity;
import com.fentetro.laio.activity.index.AddressAddorModifyActivity;
import com.fentetro.laio.activity.index.AdmitCarTypeListActivity;
import com.fentetro.laio.activity.index.ChargeStandardListActivity;
import com.fentetro.laio.activity.index.ChargeStandardModifyActivity;
import com.fentetro.laio.activity.index.ClassDateListActivity;
import com.fentetro.laio.activity.index.ClassHourProPubActivity;
import com.fentetro.laio.activity.index.ClassRegListActivity;
import com.fentetro.laio.activity.index.ClassTimeListActivity;
import com.fentetro.laio.activity.index.ClassTimeModifyActivity;
import com.fentetro.laio.activity.index.ClassTrainListActivity;
import com.fentetro.laio.activity.index.ClassTrainModifyActivity;
import com.fentetro.laio.activity.index.ClassTypeListActivity;
import com.fentetro.laio.activity.index.CoachSettingActivity;
import com.fentetro.laio.activity.index.EnrollAddressActivity;
import com.fentetro.laio.activity.index.EnrollAddressModifyActivity;
import com.fentetro.laio.activity.index.EnrollProductPubActivity;
import com.fentetro.laio.activity.index.HolidayListActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.index.ProPubProtocalActivity;
import com.fentetro.laio.activity.index.ProSubmitActivity;
import com.fentetro.laio.activity.index.TestSubListActivity;
import com.fentetro.laio.activity.index.TransferAddressActivity;
import com.fentetro.laio.activity.me.AddrManagerActivity;
import com.fentetro.laio.activity.me.TrainAddressActivity;
import com.fentetro.laio.activity.productdetails.EnrollProDetailsActivity;
import com.fentetro.laio.adapter.ChargeStandardListAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.member.TrainActivity;
import com.fentetro.laio.views.member.TrainSiteEditActivity;
import com.fentetro.laio.views.member.TrainSiteListActivity;
import com.fentetro.laio.views.product.ProductRegPublishActivity;
import com.fentetro.laio.widget.Widget_TitleTab;
import com.fentetro.laio.widget.wheel.WheelView;
import com.fentetro.sdk.map.BaiduMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs J10–J14: publishing and managing products, the old publish screens, coach settings, addresses and sites. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * The address the location fix reports; tests look for it on screen to prove the located
     * address was used, and send it with the same coordinates in direct calls.
     */
    private static final String GARDEN_ROAD = "河南省郑州市金水区花园路12号";

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The fix is set before any screen opens, so address screens find this position from the
        // start; tests that need a different fix or none change it themselves.
        LocationClient.setPosition(34.7466, 113.6253, "河南省", "郑州市", "金水区", GARDEN_ROAD);
    }

    /**
     * Runs after each test, even a failed one, so the server is free for the next setUp.
     */
    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** J10: without an enrollment address the publish leads to setting one; then it publishes and shows the details. */
    @Test
    public void publishEnrollmentProductFromHome() {
        IndexActivity index = AppHost.home();
        // rl_new01 is the home tile that opens the enrollment products hub.
        index.findViewById(R.id.rl_new01).performClick();
        EnrollmentTransferActivity hub = AppHost.follow(EnrollmentTransferActivity.class);
        hub.findViewById(R.id.layout_Release).performClick();
        ProductRegPublishActivity pub = AppHost.follow(ProductRegPublishActivity.class);
        // The form is ready once its service options show; 3600 is the price it starts with.
        AppHost.settle(() -> AppHost.screen(pub).contains("免费接送"), 100);
        assertTrue(AppHost.screen(pub).contains("3600"));
        pub.findViewById(R.id.serve_btn_1).performClick();
        // The service button opens a popup holding a web view that loads the protocol text.
        AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 50);
        WebView protocol = AppHost.find(AppHost.popup(), WebView.class);
        AppHost.settle(() -> shadowOf(protocol).getLastLoadDataWithBaseURL() != null, 50);
        // The protocol is loaded as data with a base URL, so its text is read from what the shadow
        // recorded.
        assertTrue(shadowOf(protocol).getLastLoadDataWithBaseURL().data.contains("多人一车报名服务协议"));

        pub.findViewById(R.id.sub_btn).performClick();
        // With no enrollment address yet, confirming the dialog leads to the address screen, where
        // the located address is added.
        AppHost.ok(dialog("请先设置招生地址"));
        addLocatedAddress(AppHost.follow(EnrollAddressActivity.class));

        ((EditText) pub.findViewById(R.id.money1)).setText("3800");
        tap(pub, "周末练车");
        // The agreement starts ticked, so this first tap unticks it and the submit is refused.
        pub.findViewById(R.id.accept_tv).performClick();
        pub.findViewById(R.id.sub_btn).performClick();
        AppHost.ok(dialog("请先同意服务协议"));
        // A direct product query shows that nothing was published while the agreement was
        // unticked.
        assertFalse(AppHost.send(10513, "{\"ProType\":0,\"Status\":0}").contains("C1多人一车报名"));
        // Ticking the agreement again lets the same submit publish.
        pub.findViewById(R.id.accept_tv).performClick();
        pub.findViewById(R.id.sub_btn).performClick();
        AppHost.ok(dialog("产品发布成功"));
        EnrollProDetailsActivity details = AppHost.follow(EnrollProDetailsActivity.class);
        // Both the description and the feature list have to show, so the screen text is read once
        // all of it has loaded.
        AppHost.settle(() -> AppHost.screen(details).contains("车况不错")
                && AppHost.screen(details).contains("1.多人一车，费用实惠"), 100);
        String shown = AppHost.screen(details);
        assertTrue(shown, shown.contains("王建国  C1多人一车报名"));
        // The price typed above shows as the total, 3800.0.
        assertTrue(shown, shown.contains("订金(总价：￥3800.0)"));
        assertTrue(shown, shown.contains("1.多人一车，费用实惠"));
        assertTrue(shown, shown.contains("周末练车"));
        assertTrue(shown, shown.contains(GARDEN_ROAD));

        tap(details, GARDEN_ROAD);
        BaiduMapActivity map = AppHost.follow(BaiduMapActivity.class);
        // Tapping the address opens the map at the product's address; its latitude arrives as the
        // lati extra.
        assertEquals(34.7466, map.getIntent().getDoubleExtra("lati", 0), 1e-6);

        tap(details, "分享");
        // Sharing fills the static ConfigallTea.ShareContentData, which is polled until it is set.
        AppHost.settle(() -> ConfigallTea.ShareContentData != null, 50);
        assertEquals("跟王建国教练学车", ConfigallTea.ShareContentData.enrolltitle);
        assertTrue(ConfigallTea.ShareContentData.enroll.get(0).info.contains("C1多人一车报名"));

        tap(details, "产品内容");
        // settle returns whether its condition held, so it can be asserted directly.
        assertTrue(AppHost.settle(() -> protocolTab(details).contains("多人一车报名服务协议"), 50));
        tap(details, "退费规则");
        assertTrue(AppHost.settle(() -> protocolTab(details).contains("申请退费规则"), 50));
    }

    /** The page the shown protocol tab of the product details has loaded ("" before it has). */
    private static String protocolTab(EnrollProDetailsActivity details) {
        // The details keep the shown tab's content under layout_container, and the web view is
        // found inside it.
        WebView web = AppHost.find(details.findViewById(R.id.layout_container), WebView.class);
        // A missing web view or a page not loaded yet both give an empty string, so the callers'
        // polls simply keep waiting.
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** J10: a price outside the platform's bounds is refused before anything is sent. */
    @Test
    public void publishRefusesPriceOutsideBounds() {
        AppHost.home();
        // The publish screen is started directly, after home() has been opened first.
        ProductRegPublishActivity pub = AppHost.launch(ProductRegPublishActivity.class);
        AppHost.settle(() -> AppHost.screen(pub).contains("免费接送"), 100);
        ((EditText) pub.findViewById(R.id.money1)).setText("2999");
        pub.findViewById(R.id.sub_btn).performClick();
        // dialog() asserts by itself that the refusal was shown, so no assertion follows.
        dialog("请输入3000.0到5000.0的金额");
    }

    /** J11: my products by status, one taken down (it moves to 已下架), and the sales of a day. */
    @Test
    public void manageMyProducts() {
        IndexActivity index = AppHost.home();
        // Direct calls give the coach an enrollment address, two enrollment products at 4200 and
        // 3600, a pick-up address and a class-hour product for tomorrow from 9:00 to 12:00, so the
        // lists below have rows to show.
        AppHost.send(10069, "{\"AddrId\":0,\"Addr\":\"" + GARDEN_ROAD + "\",\"AddrLat\":34.7466,\"AddrLng\":113.6253}");
        AppHost.send(10499, "{\"OpeType\":1,\"RegType\":0,\"RegPrice\":4200,\"VasList\":[]}");
        AppHost.send(10499, "{\"OpeType\":1,\"RegType\":2,\"RegPrice\":3600,\"VasList\":[]}");
        AppHost.send(10072, "{\"AddrId\":0,\"Addr\":\"" + GARDEN_ROAD + "\",\"AddrLat\":34.7466,\"AddrLng\":113.6253}");
        // LocalDate.toString gives the ISO form yyyy-MM-dd, and the sales view later shows the
        // date in the same form.
        String tomorrow = java.time.LocalDate.now().plusDays(1).toString();
        AppHost.send(10500, "{\"OpeType\":1,\"TestSubId\":3,\"StartDate\":\"" + tomorrow + "\",\"EndDate\":\"" + tomorrow
                + "\",\"StartTime\":\"9:00\",\"EndTime\":\"12:00\",\"StartAddrId\":1,\"Tel\":\"13800138000\",\"ClassList\":[],\"VasList\":[]}");

        index.findViewById(R.id.rl_new01).performClick();
        AppHost.follow(EnrollmentTransferActivity.class).findViewById(R.id.layout_management).performClick();
        ProManagerListActivity products = AppHost.follow(ProManagerListActivity.class);
        AppHost.settle(() -> AppHost.screen(products).contains("C1多人一车报名"), 50);
        assertTrue(AppHost.screen(products).contains("C1一人一车报名"));

        // row climbs from the product's text to its list row, where the take-down button sits.
        row(products, "C1一人一车报名").findViewById(R.id.btnDrop).performClick();
        AppHost.ok(dialog("产品已下架"));
        // The taken-down product leaves the on-sale list.
        AppHost.settle(() -> !AppHost.screen(products).contains("C1一人一车报名"), 20);
        assertFalse(AppHost.screen(products).contains("C1一人一车报名"));

        tap(products, "销售中");
        // The status filter is a popup list opened from the current status, and choose picks an
        // entry from it by text.
        choose("已下架");
        AppHost.settle(() -> AppHost.screen(products).contains("C1一人一车报名"), 50);
        String shown = AppHost.screen(products);
        // Only taken-down products show under 已下架, so the product still on sale is absent.
        assertTrue(shown, shown.contains("已下架"));
        assertFalse(shown, shown.contains("C1多人一车报名"));

        // one taken down elsewhere meanwhile is refused, and its row stays as it was
        tap(products, "已下架");
        choose("销售中");
        AppHost.settle(() -> AppHost.screen(products).contains("C1多人一车报名"), 50);
        // The product still on sale is taken down directly on the server, so the screen still
        // shows it as on sale.
        JSONObject other = JSON.parseObject(AppHost.send(10513, "{\"ProType\":0,\"Status\":1}")).getJSONArray("ProList").getJSONObject(0);
        assertEquals("C1多人一车报名", other.getString("Name"));
        AppHost.send(10515, "{\"ProType\":0,\"ProId\":" + other.getIntValue("Id") + "}");
        row(products, "C1多人一车报名").findViewById(R.id.btnDrop).performClick();
        // The screen's take-down is refused because the server already holds the product as taken
        // down.
        AppHost.ok(dialog("只有销售中的产品可以下架"));
        // After the refusal the row stays on screen as it was.
        assertTrue(AppHost.screen(products).contains("C1多人一车报名"));

        // The app keeps the tab bar hidden; its sales tab is selected as a tap on it would.
        ((Widget_TitleTab) products.findViewById(R.id.titleTab_productManager)).setSelection(2);
        // A settle whose condition never holds lets the sales view load before today's sales are
        // checked.
        AppHost.settle(() -> false, 10);
        // Today shows no sales slot, because the class-hour product is set for tomorrow.
        assertFalse(AppHost.screen(products).contains("9:00-12:00"));
        // Moving on a day shows tomorrow's 9:00-12:00 slot with its date.
        products.findViewById(R.id.btn_after_day).performClick();
        assertTrue(AppHost.settle(() -> AppHost.screen(products).contains("9:00-12:00"), 50));
        assertTrue(AppHost.screen(products).contains(tomorrow));
    }

    /** J12: the old class-hour screen (started directly): class, dates, slot, type, 科目二 with its site, pick-up address, preview, protocol, submit. */
    @Test
    public void oldClassHourPublish() {
        AppHost.home();
        // The old class-hour screen is started directly, after home() has been opened.
        ClassHourProPubActivity pub = AppHost.launch(ClassHourProPubActivity.class);
        pick(pub, R.id.btn_classReg, ClassRegListActivity.class, "上午班");

        pub.findViewById(R.id.btn_startDate).performClick();
        // Both date popups are confirmed with the date they offer.
        AppHost.popup().findViewById(R.id.btn_Ok).performClick();
        pub.findViewById(R.id.btn_endDate).performClick();
        AppHost.popup().findViewById(R.id.btn_Ok).performClick();
        pub.findViewById(R.id.btn_classTime).performClick();
        ((WheelView) AppHost.popup().findViewById(R.id.wheel_startTime)).setCurrentItem(9);
        // The slot popup is confirmed after its start wheel is set, and the form then shows the
        // slot as 9:00 - 12:00.
        AppHost.popup().findViewById(R.id.btn_Ok).performClick();

        pickClassType(pub, "周末班");
        pub.findViewById(R.id.btn_trainAddress).performClick();
        TrainSiteListActivity sites = AppHost.follow(TrainSiteListActivity.class);
        AppHost.clickRow(sites, "东风路训练场");
        // The chosen site is handed back to the form.
        AppHost.returnResult(pub, sites);

        pub.findViewById(R.id.btn_transferAddress).performClick();
        TransferAddressActivity addrs = AppHost.follow(TransferAddressActivity.class);
        addLocatedAddress(addrs);
        // Tapping the newly added address picks it for the product.
        tap(addrs, GARDEN_ROAD);
        AppHost.returnResult(pub, addrs);
        String form = AppHost.screen(pub);
        // The form must show every choice made above before it is sent on to the preview.
        assertTrue(form, form.contains("上午班") && form.contains("9:00 - 12:00") && form.contains("周末班") && form.contains("东风路训练场") && form.contains(GARDEN_ROAD));

        pub.findViewById(R.id.btnPub).performClick();
        ProSubmitActivity preview = AppHost.follow(ProSubmitActivity.class);
        String shown = AppHost.screen(preview);
        assertTrue(shown, shown.contains("科目二学时培训") && shown.contains("9:00-12:00") && shown.contains("周末班") && shown.contains("13800138000"));

        preview.findViewById(R.id.txtProtocol_Vas).performClick();
        ProPubProtocalActivity protocol = AppHost.follow(ProPubProtocalActivity.class);
        WebView web = (WebView) protocol.findViewById(R.id.webView);
        AppHost.settle(() -> shadowOf(web).getLastLoadedUrl() != null, 50);
        // This protocol is loaded by URL, not as data, and the URL's query carries ProType=1.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("ProType=1"));

        preview.findViewById(R.id.btnSubmit).performClick();
        // The protocol box starts unticked, so the first submit is refused with a toast.
        assertEquals("请阅读服务协议并同意后再提交", AppHost.toast());
        ((CheckBox) preview.findViewById(R.id.checkProtocol_Vas)).setChecked(true);
        preview.findViewById(R.id.btnSubmit).performClick();
        AppHost.ok(dialog("产品发布成功"));

        ProManagerListActivity products = AppHost.launch(ProManagerListActivity.class);
        ((Widget_TitleTab) products.findViewById(R.id.titleTab_productManager)).setSelection(1);
        // The class-hour product shows once the second tab of the product manager is selected.
        assertTrue(AppHost.settle(() -> AppHost.screen(products).contains("科目二学时培训"), 50));
    }

    /** J12: the old enrollment screen needs an end date, and the server an enrollment address; then it previews and publishes at the platform price. */
    @Test
    public void oldEnrollmentPublishNeedsDateAndAddress() {
        AppHost.home();
        EnrollProductPubActivity pub = AppHost.launch(EnrollProductPubActivity.class);
        // The screen is ready once the platform price of ￥4200.0 shows.
        AppHost.settle(() -> AppHost.screen(pub).contains("￥4200.0"), 50);
        pub.findViewById(R.id.btnPub).performClick();
        // The first publish is refused because no end date has been chosen.
        assertEquals("请选择结束时间", AppHost.toast());

        pub.findViewById(R.id.txtEndDate).performClick();
        // The end date is set 30 days ahead; DatePicker.updateDate takes a zero-based month, hence
        // getMonthValue() - 1.
        java.time.LocalDate end = java.time.LocalDate.now().plusDays(30);
        ((DatePicker) AppHost.popup().findViewById(R.id.datePicker)).updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        AppHost.popup().findViewById(R.id.btn_Ok).performClick();
        pub.findViewById(R.id.btnPub).performClick();
        // With a date set, the next refusal comes from the server, since no enrollment address
        // exists yet.
        AppHost.ok(dialog("您还没有招生地址"));

        // The address is added directly, so the same publish button now goes through to the
        // preview.
        AppHost.send(10069, "{\"AddrId\":0,\"Addr\":\"" + GARDEN_ROAD + "\",\"AddrLat\":34.7466,\"AddrLng\":113.6253}");
        pub.findViewById(R.id.btnPub).performClick();
        ProSubmitActivity preview = AppHost.follow(ProSubmitActivity.class);
        String shown = AppHost.screen(preview);
        // The preview shows the product name, the price and the chosen end date as yyyy-MM-dd
        // followed by 截止.
        assertTrue(shown, shown.contains("C1一人一车报名") && shown.contains("报名价4200元") && shown.contains(end + "截止"));
        ((CheckBox) preview.findViewById(R.id.checkProtocol_Vas)).setChecked(true);
        preview.findViewById(R.id.btnSubmit).performClick();
        AppHost.ok(dialog("产品发布成功"));

        ProManagerListActivity products = AppHost.launch(ProManagerListActivity.class);
        assertTrue(AppHost.settle(() -> AppHost.screen(products).contains("C1一人一车报名"), 50));
    }

    /** J13 (hub started directly): a class added and renamed, a built-in one refused, a time slot's end moved. */
    @Test
    public void coachSettingsClassesAndTimes() {
        AppHost.home();
        // The settings hub is started directly, and each setting screen below opens from one of
        // its rows.
        CoachSettingActivity settings = AppHost.launch(CoachSettingActivity.class);
        settings.findViewById(R.id.layout_classTrain).performClick();
        ClassTrainListActivity classes = AppHost.follow(ClassTrainListActivity.class);
        AppHost.settle(() -> AppHost.screen(classes).contains("周末班"), 50);
        // 添加 opens an empty class form; save then confirms its dialog and returns the result to
        // the list.
        tap(classes, "添加");
        ClassTrainModifyActivity add = AppHost.follow(ClassTrainModifyActivity.class);
        ((TextView) add.findViewById(R.id.edtName)).setText("夜间班");
        save(classes, add, "完成", "班次已保存");
        assertTrue(AppHost.settle(() -> AppHost.screen(classes).contains("夜间班"), 50));

        tap(classes, "夜间班");
        // Tapping a coach-added class offers a popup whose 修改 entry opens the form filled with
        // that class.
        choose("修改");
        ClassTrainModifyActivity rename = AppHost.follow(ClassTrainModifyActivity.class);
        assertEquals("夜间班", ((TextView) rename.findViewById(R.id.edtName)).getText().toString());
        ((TextView) rename.findViewById(R.id.edtName)).setText("夜间提高班");
        save(classes, rename, "完成", "班次已保存");
        assertTrue(AppHost.settle(() -> AppHost.screen(classes).contains("夜间提高班"), 50));
        // With the newline, the pattern matches only a row whose name is exactly 夜间班, so the
        // renamed 夜间提高班 does not count.
        assertFalse(AppHost.screen(classes).contains("夜间班\n"));

        tap(classes, "普通班");
        // A built-in class cannot be changed, so the tap only gives a toast.
        assertEquals("系统内置项不能修改", AppHost.toast());

        settings.findViewById(R.id.layout_classTime).performClick();
        ClassTimeListActivity times = AppHost.follow(ClassTimeListActivity.class);
        // The morning slot starts as 08:00-12:00.
        AppHost.settle(() -> AppHost.screen(times).contains("08:00-12:00"), 50);
        tap(times, "上午");
        choose("修改");
        ClassTimeModifyActivity slot = AppHost.follow(ClassTimeModifyActivity.class);
        slot.findViewById(R.id.txtEndTime).performClick();
        // setTime confirms the time popup that txtEndTime opened.
        setTime(11, 30);
        save(times, slot, "完成", "时段已保存");
        // The slot's end is now 11:30, and its start is kept.
        assertTrue(AppHost.settle(() -> AppHost.screen(times).contains("08:00-11:30"), 50));
    }

    /** J13: a slot whose start is moved past its end is refused by the server and stays as it was. */
    @Test
    public void timeSlotStartAfterEndIsRefused() {
        AppHost.home();
        ClassTimeListActivity times = AppHost.launch(ClassTimeListActivity.class);
        // The afternoon slot starts as 14:00-18:00.
        AppHost.settle(() -> AppHost.screen(times).contains("14:00-18:00"), 50);
        tap(times, "下午");
        choose("修改");
        ClassTimeModifyActivity slot = AppHost.follow(ClassTimeModifyActivity.class);
        slot.findViewById(R.id.txtStartTime).performClick();
        // 19:00 lies past the slot's 18:00 end.
        setTime(19, 0);
        tap(slot, "完成");
        // The server refuses, and its message is shown in a dialog.
        AppHost.ok(dialog("结束时间须晚于开始时间"));
        AppHost.settle(() -> false, 5);
        // After the refusal the form stays open.
        assertFalse(slot.isFinishing());

        ClassTimeListActivity again = AppHost.launch(ClassTimeListActivity.class);
        // A fresh list still shows the slot unchanged.
        assertTrue(AppHost.settle(() -> AppHost.screen(again).contains("14:00-18:00"), 50));
    }

    /** J13: the settings kept in the local database and the charge standards of the server: an empty form refused, one added, one changed. */
    @Test
    public void coachSettingsTablesAndStandards() {
        AppHost.home();
        CoachSettingActivity settings = AppHost.launch(CoachSettingActivity.class);
        settings.findViewById(R.id.layout_admitCarType).performClick();
        AdmitCarTypeListActivity cars = AppHost.follow(AdmitCarTypeListActivity.class);
        // The accepted car types come from the local database, not from the server.
        assertTrue(AppHost.settle(() -> AppHost.screen(cars).contains("小型自动挡汽车"), 50));
        settings.findViewById(R.id.layout_holiday).performClick();
        HolidayListActivity holidays = AppHost.follow(HolidayListActivity.class);
        // The holiday list is read the same way, from the local database.
        assertTrue(AppHost.settle(() -> AppHost.screen(holidays).contains("劳动节"), 50));

        settings.findViewById(R.id.layout_chargingStandard).performClick();
        ChargeStandardListActivity standards = AppHost.follow(ChargeStandardListActivity.class);
        // The standards are grouped by subject, and only the 科目二 group is opened so that its rows
        // fit on the screen.
        showSubject(standards, "科目二");
        assertTrue(AppHost.settle(() -> AppHost.screen(standards).contains("C1 普通班 工作日"), 50));

        tap(standards, "添加");
        ChargeStandardModifyActivity form = AppHost.follow(ChargeStandardModifyActivity.class);
        tap(form, "完成");
        // A form with nothing chosen is refused at the class type, and it stays open.
        AppHost.ok(dialog("请选择班型"));
        assertFalse(form.isFinishing());
        pick(form, R.id.btn_testSub, TestSubListActivity.class, "科目三");
        pick(form, R.id.btn_classTime, ClassTimeListActivity.class, "晚上");
        pick(form, R.id.btn_classDate, ClassDateListActivity.class, "每天");
        // Two class types are ticked in one visit to the list.
        pickClassType(form, "普通班", "周末班");
        String shown = AppHost.screen(form);
        // Several class types show joined by a comma and a space.
        assertTrue(shown, shown.contains("科目三") && shown.contains("晚上") && shown.contains("每天") && shown.contains("C1") && shown.contains("普通班, 周末班"));
        save(standards, form, "完成", "收费标准已提交");
        showSubject(standards, "科目三");
        // The new standard is listed under 科目三 and waits for review.
        AppHost.waitFor(standards, "C1 普通班, 周末班 每天 晚上\n待审核");

        showSubject(standards, "科目二");
        tap(standards, "C1 VIP班 每天");
        choose("修改");
        ChargeStandardModifyActivity change = AppHost.follow(ChargeStandardModifyActivity.class);
        // The form's title shows that it opened to change an existing standard, not to add one.
        AppHost.waitFor(change, "修改收费标准");
        pick(change, R.id.btn_testSub, TestSubListActivity.class, "科目二");
        pick(change, R.id.btn_classDate, ClassDateListActivity.class, "周一至周五");
        pickClassType(change, "VIP班");
        save(standards, change, "完成", "收费标准已提交");
        // The changed standard shows with its new days and waits for review again.
        AppHost.waitFor(standards, "C1 VIP班 周一至周五\n待审核");
        // The old day range is no longer listed.
        assertFalse(AppHost.screen(standards).contains("C1 VIP班 每天"));
    }

    /** Opens the charge standards' group of this subject and closes the others, so that its rows fit on the screen. */
    private static void showSubject(ChargeStandardListActivity standards, String subject) {
        // The subject's name must show first, so the adapter holds the groups when they are read.
        AppHost.settle(() -> AppHost.screen(standards).contains(subject), 50);
        ExpandableListView list = standards.findViewById(R.id.expand_list_charge_standard);
        ChargeStandardListAdapter groups = (ChargeStandardListAdapter) list.getExpandableListAdapter();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            // A group's subject is read from its first child, so each group has to hold at least
            // one child.
            if (subject.equals(groups.getChild(i, 0).getTestSub())) {
                list.expandGroup(i);
            } else {
                list.collapseGroup(i);
            }
        }
        // Two rounds let the list lay out its expanded and collapsed groups.
        AppHost.settle(() -> false, 2);
    }

    /** J14: a pick-up address added, moved by the location stand-in and by a tap on the map, and the default training site changed. */
    @Test
    public void addressesAndTrainingSite() {
        IndexActivity index = AppHost.home();
        // wb_PerosonalInfo switches home to the personal page, whose address-manager row appears
        // only after that page is built.
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        AppHost.settle(() -> index.findViewById(R.id.layout_addr_manager) != null, 20);
        index.findViewById(R.id.layout_addr_manager).performClick();
        AddrManagerActivity manager = AppHost.follow(AddrManagerActivity.class);

        manager.findViewById(R.id.btn_train_addr).performClick();
        TransferAddressActivity list = AppHost.follow(TransferAddressActivity.class);
        addLocatedAddress(list);

        tap(list, GARDEN_ROAD);
        AddressAddorModifyActivity edit = AppHost.follow(AddressAddorModifyActivity.class);
        AppHost.waitFor(edit, GARDEN_ROAD);
        // A new fix is set, and the locate button takes it over into the edited address.
        LocationClient.setPosition(34.7920, 113.6801, "河南省", "郑州市", "金水区", "河南省郑州市金水区东风路19号");
        edit.findViewById(R.id.location).performClick();
        AppHost.settle(() -> AppHost.screen(edit).contains("东风路19号"), 50);
        save(list, edit, "保存", "地址已保存");
        assertTrue(AppHost.settle(() -> AppHost.screen(list).contains("东风路19号"), 50));
        // Saving replaces the edited address, so the old one no longer shows.
        assertFalse(AppHost.screen(list).contains(GARDEN_ROAD));

        tap(list, "河南省郑州市金水区东风路19号");
        AddressAddorModifyActivity moved = AppHost.follow(AddressAddorModifyActivity.class);
        AppHost.waitFor(moved, "东风路19号");
        moved.findViewById(R.id.location).performClick();
        moved.findViewById(R.id.location).performClick();
        ((MapView) moved.findViewById(R.id.bmapView)).getMap().performMapClick(new LatLng(34.8671, 113.6172));
        // A tap on the map sets the address to the place at those coordinates.
        AppHost.waitFor(moved, "郑州市惠济区天河路16号");
        // A settle whose condition never holds checks that the map tap's address stays after later
        // updates and is not overwritten.
        AppHost.settle(() -> false, 30);
        assertTrue(AppHost.screen(moved), AppHost.screen(moved).contains("郑州市惠济区天河路16号"));
        save(list, moved, "保存", "地址已保存");
        assertTrue(AppHost.settle(() -> AppHost.screen(list).contains("郑州市惠济区天河路16号"), 50));

        manager.findViewById(R.id.btn_my_train_addr).performClick();
        TrainAddressActivity site = AppHost.follow(TrainAddressActivity.class);
        AppHost.settle(() -> AppHost.screen(site).contains("金水区训练场"), 50);
        tap(site, "更改");
        TrainSiteListActivity sites = AppHost.follow(TrainSiteListActivity.class);
        AppHost.settle(() -> AppHost.screen(sites).contains("东风路训练场"), 50);
        tap(sites, "东风路训练场");
        // The chosen site is handed back to the training address screen, which saves it as the
        // default.
        AppHost.returnResult(site, sites);
        AppHost.settle(() -> false, 10);

        // Opening the screen again shows that the default changed on the server, together with the
        // site's address.
        manager.findViewById(R.id.btn_my_train_addr).performClick();
        TrainAddressActivity again = AppHost.follow(TrainAddressActivity.class);
        assertTrue(AppHost.settle(() -> AppHost.screen(again).contains("东风路训练场"), 50));
        assertTrue(AppHost.screen(again).contains("郑州市金水区东风路19号"));
    }

    /** J14: my training sites (the screen a new custom site returns to): one added from the district's list. */
    @Test
    public void trainingSiteAddedFromDistrictList() {
        AppHost.home();
        TrainActivity mine = AppHost.launch(TrainActivity.class);
        // The coach's own sites load first, with 金水区训练场 among them.
        AppHost.settle(() -> AppHost.screen(mine).contains("金水区训练场"), 50);
        mine.findViewById(R.id.add_btn).performClick();
        TrainSiteListActivity sites = AppHost.follow(TrainSiteListActivity.class);
        AppHost.settle(() -> AppHost.screen(sites).contains("东风路训练场"), 50);
        // A site the coach already has shows 已加 on its button instead of an add action.
        assertEquals("已加", ((TextView) row(sites, "金水区训练场").findViewById(R.id.add_btn)).getText().toString());
        row(sites, "东风路训练场").findViewById(R.id.add_btn).performClick();
        // The add is confirmed by a toast that is polled until it shows.
        AppHost.settle(() -> "训练场已添加".equals(AppHost.toast()), 50);
        assertEquals("训练场已添加", AppHost.toast());

        // a new site located in another city than the coach's is refused
        LocationClient.setPosition(30.6424, 104.0434, "四川省", "成都市", "武侯区", "四川省成都市武侯区");
        // A custom site is located through the map from the fix set just above, which lies in
        // another city.
        sites.findViewById(R.id.addsite_btn).performClick();
        TrainSiteEditActivity edit = AppHost.follow(TrainSiteEditActivity.class);
        edit.findViewById(R.id.location_ll).performClick();
        BaiduMapActivity map = AppHost.follow(BaiduMapActivity.class);
        AppHost.settle(() -> false, 5);
        // Confirming the map returns its position to the site form.
        tap(map, "确认");
        AppHost.returnResult(edit, map);
        AppHost.settle(() -> AppHost.toast() != null && AppHost.toast().contains("入驻城市"), 50);
        // The server's refusal arrives as a toast naming the city the coach is registered in.
        assertEquals("训练场的所在区域不能超出您的入驻城市范围,请重新选择!", AppHost.toast());
        tap(sites, "返回");
        // Going back hands the site list's result to my sites, which reloads and shows the site
        // added above.
        AppHost.returnResult(mine, sites);
        assertTrue(AppHost.settle(() -> AppHost.screen(mine).contains("东风路训练场"), 50));
    }

    /** J14: without a location fix there is no address to save, and nothing is saved. */
    @Test
    public void addressNotSavedWithoutALocation() {
        AppHost.home();
        // With no location fix, the new address form never gets an address to fill in.
        LocationClient.clearPosition();
        EnrollAddressActivity list = AppHost.launch(EnrollAddressActivity.class);
        tap(list, "添加");
        AddressAddorModifyActivity add = AppHost.follow(AddressAddorModifyActivity.class);
        AppHost.settle(() -> false, 5);
        tap(add, "保存");
        // Saving is refused while the form is still waiting for its data, and the form stays open.
        assertEquals("正在请求数据，请稍后", AppHost.toast());
        assertFalse(add.isFinishing());
        // A direct address query returns an empty info list, so nothing was saved.
        assertTrue(AppHost.send(10068, null).contains("\"info\":[]"));
    }

    /** J14: a typed enrollment address is saved at the place it names; one that names no place is refused. */
    @Test
    public void typedAddressIsSavedAtItsPlace() {
        AppHost.home();
        EnrollAddressModifyActivity form = AppHost.launch(EnrollAddressModifyActivity.class);
        ((TextView) form.findViewById(R.id.edtName)).setText("郑州市金水区无名路1号");
        tap(form, "完成");
        // An address that no place matches is refused with a dialog.
        AppHost.ok(dialog("地址解析失败"));
        ((TextView) form.findViewById(R.id.edtName)).setText("惠济区天河路16号");
        tap(form, "完成");
        AppHost.ok(dialog("地址已保存"));
        // The saved address carries the latitude of the place the typed text names.
        assertTrue(AppHost.send(10068, null).contains("\"AddrLat\":34.8671"));
    }

    /** 添加 on an address list: the located address saved, and the list showing it. */
    private static void addLocatedAddress(Activity list) {
        // The new form fills itself from the location fix set in setUp.
        tap(list, "添加");
        AddressAddorModifyActivity add = AppHost.follow(AddressAddorModifyActivity.class);
        AppHost.settle(() -> AppHost.screen(add).contains(GARDEN_ROAD), 50);
        save(list, add, "保存", "地址已保存");
        // The list reloads after the result and must then show the saved address.
        assertTrue(AppHost.settle(() -> AppHost.screen(list).contains(GARDEN_ROAD), 50));
    }

    /** Taps the form's button, confirms the dialog saying message and hands the form's result to the list. */
    private static void save(Activity list, Activity form, String button, String message) {
        // The dialog is confirmed before returnResult, so the list gets the result only once the
        // save has been answered.
        tap(form, button);
        AppHost.ok(dialog(message));
        AppHost.returnResult(list, form);
    }

    /** Opens the picker behind the form's button, taps item once it shows and hands the pick to the form. */
    private static void pick(Activity form, int button, Class<? extends Activity> picker, String item) {
        form.findViewById(button).performClick();
        // The picker screen is the activity the form's button starts.
        Activity list = AppHost.follow(picker);
        // The picker's rows may load after it opens, so the wait comes before the tap.
        AppHost.settle(() -> AppHost.screen(list).contains(item), 50);
        tap(list, item);
        AppHost.returnResult(form, list);
    }

    /** Ticks these class types on the form's type list and confirms them. */
    private static void pickClassType(Activity form, String... picked) {
        form.findViewById(R.id.btn_classType).performClick();
        ClassTypeListActivity types = AppHost.follow(ClassTypeListActivity.class);
        // Only the first type is waited for, since all rows arrive in the same list.
        AppHost.settle(() -> AppHost.screen(types).contains(picked[0]), 50);
        for (String type : picked) {
            // Each type is ticked by its row's own checkbox rather than by a tap on its text.
            row(types, type).findViewById(R.id.checkbox_state).performClick();
        }
        tap(types, "确认");
        AppHost.returnResult(form, types);
    }

    /** The showing dialog whose message holds this text. */
    private static AlertDialog dialog(String text) {
        // A one-slot array lets the polling lambda keep the dialog it found, since a lambda cannot
        // assign a local variable.
        AlertDialog[] d = new AlertDialog[1];
        // The latest dialog must be showing and its message must hold the text; an older dialog
        // still in place with another message keeps the poll waiting.
        AppHost.settle(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing()
                && AppHost.message(d[0]).contains(text), 100);
        // On failure the assertion names the last dialog's message, or null if no dialog was
        // found.
        assertTrue("no dialog saying " + text + ", last: " + (d[0] == null ? null : AppHost.message(d[0])),
                d[0] != null && AppHost.message(d[0]).contains(text));
        return d[0];
    }

    /** Sets the time picker of the popup shown last and confirms it. */
    private static void setTime(int hour, int minute) {
        // The popup shown last is taken to be the one the tapped time row opened.
        TimePicker picker = (TimePicker) AppHost.popup().findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        AppHost.popup().findViewById(R.id.btn_Ok).performClick();
    }

    /** Picks the entry of the list in the popup shown last (a popup's list is not laid out here). */
    private static void choose(String text) {
        // The popup itself is taken to be the list, and its entries are compared by their string
        // form.
        AdapterView<?> list = (AdapterView<?>) AppHost.popup();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // A row view is made through the adapter for the click, since the popup's list has
                // no laid-out children to find.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // An entry the popup does not offer fails the test with its text.
        throw new AssertionError("the popup offers no " + text);
    }

    /** The list row that shows this text. */
    private static View row(Activity activity, String text) {
        View v = AppHost.find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        // The climb stops at the view whose parent is the AdapterView, which is the whole row.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view showing this text: a list row is clicked as a row, anything else through its nearest clickable parent. */
    private static void tap(Activity activity, String text) {
        View v = AppHost.find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        // The climb stops at the first clickable view, or just below a list so that a row gets a
        // row click.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The row's position comes from the list, so the item click carries the right position
            // and id.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }
}
