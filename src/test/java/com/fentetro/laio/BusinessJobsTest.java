/*
 * Robolectric end-to-end tests of the coach app's school business screens, each run against a
 * fresh local backend that setUp starts and tearDown stops. A test logs in through AppHost, opens
 * screens by clicking the views a user would, and follows each activity the app starts. It then
 * checks the texts on screen, the rows that list adapters build, dialog messages and toasts. The
 * private helpers at the end reach the business hub and the exam booking lists, wait for rows, and
 * read and tick rows through the lists' adapters.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BusinessActivity;
import com.fentetro.laio.activity.DrivingBusinessTransferActivity;
import com.fentetro.laio.activity.StudentReportMainActivity;
import com.fentetro.laio.activity.TeacherScoreActivity;
import com.fentetro.laio.activity.business.BaoCgFailedStudentActivity;
import com.fentetro.laio.activity.business.BaoCgFailedStudentSearchActivity;
import com.fentetro.laio.activity.business.BaoKaiXueTiJianDaoQiActivity;
import com.fentetro.laio.activity.business.CgRegistSuccessStudentActivity;
import com.fentetro.laio.activity.business.CgRegistSuccessStudentSearchActivity;
import com.fentetro.laio.activity.business.HeBiaoTiJianDaoQiActivity;
import com.fentetro.laio.activity.business.TrainScheduleActivity;
import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.DataReportActivity;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.activity.index.YueKaoChaXunActivity;
import com.fentetro.laio.activity.index.YueKaoChaXunKaoChangActivity;
import com.fentetro.laio.activity.index.YueKaoStudentDetailsActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.activity.index.YuekaoBatchActivity;
import com.fentetro.laio.activity.index.YuekaoStudentActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.views.AddStudentAccountActivity;
import com.fentetro.laio.views.ExamAppointActivity;
import com.fentetro.laio.views.ExaminationActivity;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.JSInterface;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.laio.views.product.WorkActivity;
import com.fentetro.sdk.widget.browser.NSBrowser;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {
    @Before
    public void setUp() throws Exception {
        // Each test gets the seeded records afresh, so bookings and added accounts from one test
        // do not carry into the next.
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // the exam screen's student picker leaves this app-wide flag set while the screen lives
        ConfigallTea.isExamination = false;
        AppHost.stopServer();
    }

    // J30
    @Test
    public void workDashboardCountsOrdersAndOpensTheGroup() {
        IndexActivity index = AppHost.home();
        // Hands this key to the app's dispatcher, which must start WorkActivity for the follow
        // below to pass.
        SkipTools.parseUrlorKey("m=0x1009", index);
        WorkActivity work = AppHost.follow(WorkActivity.class);
        // Cleared because the home tab already filled it; the settle below can then pass only once
        // the tap on reg_tv has fetched the enrolment types again.
        ConfigallTea.teaGetRecruitAndTraining = null;
        work.findViewById(R.id.reg_tv).performClick();
        assertTrue(AppHost.settle(() -> ConfigallTea.teaGetRecruitAndTraining != null, 100));
        AppHost.waitFor(work, "王建国");
        // (?s) lets .* cross line breaks, so this passes only once a line holding nothing but
        // digits follows the 待付款 label, that is, once the count has arrived.
        assertTrue(AppHost.settle(() -> AppHost.screen(work).matches("(?s).*待付款\n\\d+\n.*"), 100));
        // The first line after the label is the count; for screen text with 待付款 followed by 3 on
        // the next line, this gives 3.
        int toPay = Integer.parseInt(AppHost.screen(work).split("待付款\n")[1].split("\n")[0]);
        AppHost.tap(work, "待付款");
        OrderGrpListActivity list = AppHost.follow(OrderGrpListActivity.class);
        // The rows come with a reply, so this waits for the first 学员： label before counting.
        AppHost.settle(() -> rows(list).contains("学员："), 100);
        // Limit -1 keeps a trailing empty part, so the part count minus one is the number of 学员：
        // labels; two rows give three parts, hence 2, which must equal the dashboard count.
        assertEquals(toPay, rows(list).split("学员：", -1).length - 1);
    }

    // J31
    @Test
    public void dataReportTotalsTheChosenRange() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.rl_new05).performClick();
        DataReportActivity report = AppHost.follow(DataReportActivity.class);
        // Waits on the total so that the order and student counts are checked only after the
        // report for the default range has loaded.
        AppHost.waitFor(report, "￥240.0");
        assertTrue(AppHost.screen(report).contains("订单数：\n1\n学员数：\n1\n"));
        // Switching the range to 昨日 reloads the report, which then shows zero orders.
        AppHost.tap(report, "昨日");
        AppHost.waitFor(report, "￥0.0");
        assertTrue(AppHost.screen(report).contains("订单数：\n0\n"));
    }

    @Test
    public void balanceAndScoreShowTheCoachsAccount() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.teascore).performClick();
        TeacherScoreActivity score = AppHost.follow(TeacherScoreActivity.class);
        assertTrue(AppHost.screen(score).contains("4.6分"));
        assertEquals(4.5f, ((RatingBar) score.findViewById(R.id.rb_lv)).getRating(), 0.01f);
        // The index screen is still alive, so its balance entry can be clicked after another
        // screen has been started.
        index.findViewById(R.id.AccountBalance).performClick();
        AccountManagerActivity balance = AppHost.follow(AccountManagerActivity.class);
        AppHost.waitFor(balance, "￥1250.0");
        String lines = rows(balance);
        // indexOf compares positions in the joined row texts, so the income row must be listed
        // before the withdrawal.
        assertTrue(lines, lines.indexOf("学员刘芳培训费收入  240.0") < lines.indexOf("提现至支付宝  -3000.0"));
        // The expected stamp uses today's date in ISO form (yyyy-MM-dd), so it matches a record
        // dated today on whatever day the test runs.
        assertTrue(lines.contains(LocalDate.now() + " 11:20:00"));
    }

    // J32
    @Test
    public void schoolBusinessHubOpensItsScreens() {
        DrivingBusinessTransferActivity hub = hub(AppHost.home());
        hub.findViewById(R.id.layout_report_student).performClick();
        AppHost.follow(StudentReportMainActivity.class);
        hub.findViewById(R.id.layout_BusinessData).performClick();
        BusinessActivity data = AppHost.follow(BusinessActivity.class);
        // A few looper steps let the business data screen finish loading before one of its entries
        // is clicked.
        AppHost.settle(() -> false, 5);
        data.findViewById(R.id.layout_sjzx_hebiaotijiandaoqi).performClick();
        HeBiaoTiJianDaoQiActivity checks = AppHost.follow(HeBiaoTiJianDaoQiActivity.class);
        waitForRow(checks, "刘芳");
        // The due date is five days after today, in the same ISO form as the rows.
        assertTrue(rows(checks).contains(LocalDate.now().plusDays(5).toString()));
    }

    // J33
    @Test
    public void trainingHoursAreSearchedAndShownPerItem() {
        DrivingBusinessTransferActivity hub = hub(AppHost.home());
        hub.findViewById(R.id.layout_Reservation).performClick();
        TrainXueShiQueryActivity query = AppHost.follow(TrainXueShiQueryActivity.class);
        waitForRow(query, "张小明");
        // An empty search is refused with a prompt, which answer reads and dismisses with OK.
        query.findViewById(R.id.bkxtjdq__btnSearch).performClick();
        assertEquals("请输入学员姓名或证件号", AppHost.answer());
        ((EditText) query.findViewById(R.id.bkxtjdq_edtCondition)).setText("410105199905050022");
        // A search by ID number narrows the list: the found student shows and the one listed
        // before does not.
        query.findViewById(R.id.bkxtjdq__btnSearch).performClick();
        waitForRow(query, "刘芳");
        assertFalse(rows(query).contains("张小明"));
        ((EditText) query.findViewById(R.id.bkxtjdq_edtCondition)).setText("吴静");
        query.findViewById(R.id.bkxtjdq__btnSearch).performClick();
        // Waits on the per-subject hours line, which shows that the search by name has replaced
        // the list.
        waitForRow(query, "科目二：已学4学时，标准16学时");
        assertFalse(rows(query).contains("张小明"));
        // row builds a fresh view through the adapter, which attaches the click listener in
        // getView, so clicking its inner layout opens the schedule as a tap on the real row would.
        AppHost.row(query, "吴静").findViewById(R.id.myaddapter_linearLayout).performClick();
        TrainScheduleActivity table = AppHost.follow(TrainScheduleActivity.class);
        // Expects the item's name followed by its three hour columns, one per line, as screen
        // joins them.
        AppHost.waitFor(table, "倒车入库\n4学时\n2学时\n2学时");
        assertTrue(AppHost.screen(table).contains("学员培训进度(吴静)"));
    }

    // J34
    @Test
    public void vehicleOfficeBookingKeepsToTheBatchQuota() {
        DrivingBusinessTransferActivity hub = hub(AppHost.home());
        hub.findViewById(R.id.layout_VehicleBooking).performClick();
        CGBatchActivity batch = AppHost.follow(CGBatchActivity.class);
        // The batch date on screen shows that the batch list has loaded before the search.
        AppHost.waitFor(batch, "2099-05-20");
        batch.findViewById(R.id.cgbatch_btnSearch).performClick();
        CGStudentActivity students = AppHost.follow(CGStudentActivity.class);
        AppHost.waitFor(students, "名额2人，已预约0人");
        // Each tick books a student at once; the count line confirms the booking reply before the
        // next tick.
        tick(students, "张小明", R.id.cgstudent_cell_chkName);
        AppHost.waitFor(students, "已预约1人");
        tick(students, "刘芳", R.id.cgstudent_cell_chkName);
        AppHost.waitFor(students, "已预约2人");
        // A third tick exceeds the quota of two, so the app answers with a dialog and leaves the
        // box unticked.
        tick(students, "吴静", R.id.cgstudent_cell_chkName);
        assertEquals("该批次名额已满", AppHost.answer());
        // checked reads a fresh row from the adapter, so it reflects the adapter's data rather
        // than the box that was clicked.
        assertFalse(checked(students, "吴静", R.id.cgstudent_cell_chkName));

        // After the 全部 tab is tapped, the two booked students stay ticked and the refused one is
        // no longer listed.
        AppHost.tap(students, "全部");
        AppHost.settle(() -> false, 3);
        assertTrue(checked(students, "张小明", R.id.cgstudent_cell_chkName));
        assertTrue(checked(students, "刘芳", R.id.cgstudent_cell_chkName));
        assertFalse(rows(students).contains("吴静"));
    }

    @Test
    public void vehicleOfficeBookingOneStudentAtATime() {
        // A second seeded account whose login sets OperateType to 2; for it the hub entry opens
        // the student list directly, with no batch screen.
        IndexActivity index = AppHost.login("13500135000", "123456").get();
        AppHost.settle(() -> ConfigallTea.OperateType == 2, 100);
        hub(index).findViewById(R.id.layout_VehicleBooking).performClick();
        CGStudentActivity students = AppHost.follow(CGStudentActivity.class);
        AppHost.waitFor(students, "单个预约：已预约0人");
        assertTrue(rows(students).contains("何佳"));
        tick(students, "郑爽", R.id.cgstudent_cell_chkName);
        AppHost.waitFor(students, "单个预约：已预约1人");
        AppHost.tap(students, "全部");
        // There is no new row to wait for, so this waits for the unbooked student to leave the
        // list.
        AppHost.settle(() -> !rows(students).contains("何佳"), 50);
        assertTrue(checked(students, "郑爽", R.id.cgstudent_cell_chkName));
        assertFalse(rows(students).contains("何佳"));
    }

    // J34: a coach without a school account is told to set one up and is not let in.
    @Test
    public void vehicleOfficeBookingNeedsASchoolAccount() {
        // A third account, whose login sets OperateType to 1 and which has no default school
        // account.
        IndexActivity index = AppHost.login("13600136000", "123456").get();
        AppHost.settle(() -> ConfigallTea.OperateType == 1, 100);
        SkipTools.parseUrlorKey("m=0x1002", index);
        assertEquals("请到\"云帆系统账号管理\"设置默认驾校账号，再进行车管预约", AppHost.toast());
        String started = "";
        // Drains every activity the index screen started and collects their component names, so
        // the assertion message lists them.
        for (Intent next; (next = shadowOf(index).getNextStartedActivity()) != null; ) {
            started += next.getComponent() + "\n";
        }
        assertFalse(started, started.contains("CGBatchActivity") || started.contains("CGStudentActivity"));
    }

    // J35
    @Test
    public void examBookingShowsInTheBookingQuery() {
        DrivingBusinessTransferActivity hub = hub(AppHost.home());
        hub.findViewById(R.id.layout_ExamMana).performClick();
        YueKaoXueYuanGuanLi menu = AppHost.follow(YueKaoXueYuanGuanLi.class);
        // Ground 0 of the batch spinner, the first exam ground.
        YuekaoStudentActivity students = examStudents(menu, 0);
        tick(students, "张小明", R.id.yuekaostudent_cell_chkName);
        // Waits until the booking count for that subject, date and ground includes the tick.
        AppHost.waitFor(students, "科目二 2099-05-22 惠济区考场：已约考1人");
        tick(students, "吴静", R.id.yuekaostudent_cell_chkName);
        AppHost.waitFor(students, "已约考2人");

        // The menu is still alive, so its query entry opens the booking query after the ticks.
        menu.findViewById(R.id.ykxygl_rt_chaxun).performClick();
        YueKaoChaXunActivity query = AppHost.follow(YueKaoChaXunActivity.class);
        // clickRow calls performItemClick on the list, so this goes through the list's item click
        // listener rather than a listener on the row view.
        AppHost.clickRow(query, "科目二：已约考2人");
        YueKaoChaXunKaoChangActivity grounds = AppHost.follow(YueKaoChaXunKaoChangActivity.class);
        AppHost.row(grounds, "惠济区考场 2099-05-22：2人").findViewById(R.id.myaddapter_linearLayout).performClick();
        YueKaoStudentDetailsActivity booked = AppHost.follow(YueKaoStudentDetailsActivity.class);
        waitForRow(booked, "张小明");
        // 吴静, found by her ID number, is a school student the coach keeps no record of
        ((EditText) booked.findViewById(R.id.bkxtjdq_edtCondition)).setText("410105200203030044");
        booked.findViewById(R.id.bkxtjdq__btnSearch).performClick();
        // A search by ID adds no row to wait for, so this waits for the previously listed student
        // to leave the list.
        AppHost.settle(() -> !rows(booked).contains("张小明"), 50);
        AppHost.row(booked, "吴静").findViewById(R.id.myaddapter_linearLayout).performClick();
        FriendsDetailActivity detail = AppHost.follow(FriendsDetailActivity.class);
        AppHost.waitFor(detail, "410105200203030044");
    }

    @Test
    public void examBookingRefusesASecondGroundForTheSubject() {
        YueKaoXueYuanGuanLi menu = menuOfExams();
        YuekaoStudentActivity first = examStudents(menu, 0);
        tick(first, "吴静", R.id.yuekaostudent_cell_chkName);
        AppHost.waitFor(first, "已约考1人");
        // Ground 1 for the same subject and date; the student already booked at ground 0 is
        // refused there.
        YuekaoStudentActivity second = examStudents(menu, 1);
        assertTrue(AppHost.screen(second).contains("场地：金水区考场"));
        tick(second, "吴静", R.id.yuekaostudent_cell_chkName);
        assertEquals("该学员本科目已有预约", AppHost.answer());
        assertFalse(checked(second, "吴静", R.id.yuekaostudent_cell_chkName));
        // The second ground's count stays at zero after the refusal.
        AppHost.waitFor(second, "金水区考场：已约考0人");
    }

    // J36
    @Test
    public void businessDataSplitsDueChecksByHandling() {
        DrivingBusinessTransferActivity hub = hub(AppHost.home());
        hub.findViewById(R.id.layout_BusinessData).performClick();
        BusinessActivity data = AppHost.follow(BusinessActivity.class);
        AppHost.settle(() -> false, 5);
        data.findViewById(R.id.layout_sjzx_baokaixuetijiandaoqi).performClick();
        BaoKaiXueTiJianDaoQiActivity due = AppHost.follow(BaoKaiXueTiJianDaoQiActivity.class);
        // The default list shows rows due ten days from today; waiting on that date shows the list
        // has loaded.
        waitForRow(due, LocalDate.now().plusDays(10).toString());
        assertTrue(rows(due).contains("张小明") && !rows(due).contains("吴静"));
        // The deal button switches to the other list, where the second student appears and the
        // first does not.
        due.findViewById(R.id.bkxtjdq_btnDeal).performClick();
        waitForRow(due, "吴静");
        assertFalse(rows(due).contains("张小明"));
        AppHost.row(due, "吴静").findViewById(R.id.myaddapter_linearLayout).performClick();
        FriendsDetailActivity detail = AppHost.follow(FriendsDetailActivity.class);
        AppHost.waitFor(detail, "吴静");
        // The detail screen of the picked row also shows the student's progress.
        assertTrue(AppHost.screen(detail).contains("学习进度：\n科目二"));
    }

    @Test
    public void registrationsAndFailuresAreFilteredByRangeAndSubject() {
        DrivingBusinessTransferActivity hub = hub(AppHost.home());
        hub.findViewById(R.id.layout_BusinessData).performClick();
        BusinessActivity data = AppHost.follow(BusinessActivity.class);
        AppHost.settle(() -> false, 5);
        data.findViewById(R.id.layout_sjzx_cheguanzhucechenggongxueyuan).performClick();
        CgRegistSuccessStudentActivity range = AppHost.follow(CgRegistSuccessStudentActivity.class);
        // Index 1 picks 科目二 on the range screen before the search.
        subject(range, 1);
        range.findViewById(R.id.cgzccg_btnSearch).performClick();
        CgRegistSuccessStudentSearchActivity registered = AppHost.follow(CgRegistSuccessStudentSearchActivity.class);
        waitForRow(registered, "吴静");
        assertFalse(rows(registered).contains("张小明"));

        // The business data screen is still alive, so it opens the failures range screen next.
        data.findViewById(R.id.layout_sjzx_baokaixueshibaixueyuan).performClick();
        BaoCgFailedStudentActivity failRange = AppHost.follow(BaoCgFailedStudentActivity.class);
        subject(failRange, 2);
        failRange.findViewById(R.id.cgzccg_btnSearch).performClick();
        BaoCgFailedStudentSearchActivity failed = AppHost.follow(BaoCgFailedStudentSearchActivity.class);
        waitForRow(failed, "照片不合格");
        assertTrue(rows(failed).contains("刘芳"));
        // Searching again from the same range screen starts a new result screen, which is followed
        // afresh.
        subject(failRange, 1);
        failRange.findViewById(R.id.cgzccg_btnSearch).performClick();
        BaoCgFailedStudentSearchActivity subjectOne = AppHost.follow(BaoCgFailedStudentSearchActivity.class);
        // With no rows expected there is nothing to wait for, so a fixed 20 looper steps run
        // before the check that no shown list yields any text.
        AppHost.settle(() -> false, 20);
        assertEquals("", rows(subjectOne));
    }

    // J37
    @Test
    public void examPageLoadsTheGivenAddressAndTakesAStudentAndAPayment() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.rl_new03).performClick();
        ExaminationActivity exam = AppHost.follow(ExaminationActivity.class);
        WebView web = AppHost.find(exam.getWindow().getDecorView(), WebView.class);
        // The activity picks the page address; this waits for the WebView to load it.
        AppHost.settle(() -> shadowOf(web).getLastLoadedUrl() != null, 100);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/exam/simulate?PageType=1&CityDM=410100"));
        AppHost.tap(exam, "选择学员");
        // Before the student info page has loaded, picking a student is refused with a prompt.
        assertEquals("请在填写“个人信息”时选择学员", AppHost.answer());

        // Calls the WebView client's onPageFinished with the info page address as if that page had
        // just loaded, which lets the picker open.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:8080/dpsite/stuinfo.html");
        AppHost.tap(exam, "选择学员");
        // The first row picks the group of students in training and the second picks the student;
        // the app then loads JavaScript that fills the name, ID and phone fields.
        AppHost.clickRow(exam, "在培学员");
        AppHost.clickRow(exam, "刘芳");
        assertEquals("javascript: $(\"#stuname\").val(\"刘芳\");$(\"#stuidcardnum\").val(\"410105199905050022\");"
                + "$(\"#stumobile\").val(\"13700137002\");", shadowOf(web).getLastLoadedUrl());

        ((JSInterface) shadowOf(web).getJavascriptInterface(NSBrowser.JS_NAME)).pay(4, 1, 0, "L202405040004");
        // The JavaScript interface call above does what the page script would and starts payment
        // for the order, so the app opens PayActivity.
        PayActivity pay = AppHost.follow(PayActivity.class);
        AppHost.waitFor(pay, "订单金额：￥200");
        // The exam screen finishes itself when it hands over to payment.
        assertTrue(exam.isFinishing());
    }

    // J38
    @Test
    public void examAccountIsAddedAndLogsTheStudentIn() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.rl_new04).performClick();
        ExamAppointActivity appoint = AppHost.follow(ExamAppointActivity.class);
        AppHost.settle(() -> shadowOf(web(appoint)).getLastLoadedUrl() != null, 100);
        assertTrue(shadowOf(web(appoint)).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/exam/appoint?CityDM="));
        AppHost.tap(appoint, "选择学员");
        // The rows show ID numbers with the middle digits masked.
        waitForRow(appoint, "410105********0011");

        appoint.findViewById(R.id.iv_add).performClick();
        AddStudentAccountActivity add = AppHost.follow(AddStudentAccountActivity.class);
        AppHost.type(add, R.id.wi_name, "吴静");
        AppHost.type(add, R.id.wi_IdNum, "410105200203030044");
        AppHost.type(add, R.id.wi_password, "wj0303");
        add.findViewById(R.id.witb_login).performClick();
        AppHost.settle(add::isFinishing, 100);
        // The add screen was started through follow, so its result is handed back to the
        // appointment screen by hand.
        shadowOf(appoint).receiveResult(new Intent(appoint, AddStudentAccountActivity.class), Activity.RESULT_OK,
                shadowOf(add).getResultIntent());
        // The result makes the page load JavaScript that fills in the new account's ID.
        assertTrue(shadowOf(web(appoint)).getLastLoadedUrl().contains("val(\"410105200203030044\")"));
        AppHost.tap(appoint, "选择学员");
        waitForRow(appoint, "410105********0044");
        // imgTag shows on the added account's row; tapping it later deletes that account.
        assertEquals(View.VISIBLE, AppHost.row(appoint, "吴静").findViewById(R.id.imgTag).getVisibility());

        // Acts as if the exam login page had just finished loading, so picking a row fills the
        // login form.
        shadowOf(web(appoint)).getWebViewClient().onPageFinished(web(appoint), "http://127.0.0.1:8080/exam/login");
        AppHost.clickRow(appoint, "吴静");
        assertTrue(shadowOf(web(appoint)).getLastLoadedUrl().startsWith("javascript:(function(){document.getElementById('idcard').value='410105200203030044';"));

        AppHost.tap(appoint, "选择学员");
        // Tapping the mark deletes the account, and the app confirms with a dialog.
        AppHost.row(appoint, "吴静").findViewById(R.id.imgTag).performClick();
        assertEquals("已删除", AppHost.answer());
        assertTrue(AppHost.settle(() -> rows(appoint).contains("张小明") && !rows(appoint).contains("吴静"), 100));

        assertTrue(shadowOf(web(appoint)).getWebViewClient().shouldOverrideUrlLoading(web(appoint),
                "ns://pay?orderid=4&ordernum=L202405040004&protype=0&paytype=1"));
        PayActivity pay = AppHost.follow(PayActivity.class);
        AppHost.waitFor(pay, "订单金额：￥200");
    }

    @Test
    public void examAccountFormRejectsABadNameAndATakenAccount() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.rl_new04).performClick();
        ExamAppointActivity appoint = AppHost.follow(ExamAppointActivity.class);
        appoint.findViewById(R.id.iv_add).performClick();
        AddStudentAccountActivity add = AppHost.follow(AddStudentAccountActivity.class);
        AppHost.type(add, R.id.wi_name, "吴");
        // A one-character name is refused with a prompt.
        add.findViewById(R.id.witb_login).performClick();
        assertEquals("请输入正确的学员姓名", AppHost.answer());
        AppHost.type(add, R.id.wi_name, "吴静");
        AppHost.type(add, R.id.wi_IdNum, "410105200203030044");
        AppHost.type(add, R.id.wi_password, "wj0303");
        add.findViewById(R.id.witb_login).performClick();
        AppHost.settle(add::isFinishing, 100);
        // Launched directly rather than followed, to get a second add screen; the same account
        // with another password is refused and the screen stays open.
        AddStudentAccountActivity again = AppHost.launch(AddStudentAccountActivity.class);
        AppHost.type(again, R.id.wi_name, "吴静");
        AppHost.type(again, R.id.wi_IdNum, "410105200203030044");
        AppHost.type(again, R.id.wi_password, "other");
        again.findViewById(R.id.witb_login).performClick();
        assertEquals("该学员账号已添加", AppHost.answer());
        assertFalse(again.isFinishing());
    }

    /** Home -> 驾校业务, once the default school account is known. */
    private static DrivingBusinessTransferActivity hub(IndexActivity index) {
        AppHost.settle(() -> ConfigallTea.schoolStatusData != null, 100);
        index.findViewById(R.id.rl_new08).performClick();
        return AppHost.follow(DrivingBusinessTransferActivity.class);
    }

    private static YueKaoXueYuanGuanLi menuOfExams() {
        DrivingBusinessTransferActivity hub = hub(AppHost.home());
        hub.findViewById(R.id.layout_ExamMana).performClick();
        return AppHost.follow(YueKaoXueYuanGuanLi.class);
    }

    /** 约考学员: 科目二 on 2099-05-22, C1, at the ground of this index, then its students. */
    private static YuekaoStudentActivity examStudents(YueKaoXueYuanGuanLi menu, int ground) {
        menu.findViewById(R.id.ykxygl_rt_yuekaoxueyuan).performClick();
        YuekaoBatchActivity batch = AppHost.follow(YuekaoBatchActivity.class);
        // Waits for the ground names to load before one is chosen by index.
        AppHost.waitFor(batch, "惠济区考场");
        ((Spinner) batch.findViewById(R.id.yuekaobatch_spinGround).findViewById(R.id.widget_spinner_spin)).setSelection(ground, true);
        // Lets the spinner's selection callback run before the search.
        AppHost.settle(() -> false, 3);
        batch.findViewById(R.id.yuekaobatch_btnSearch).performClick();
        YuekaoStudentActivity students = AppHost.follow(YuekaoStudentActivity.class);
        // Waits for a row so the caller gets a loaded list.
        waitForRow(students, "吴静");
        return students;
    }

    /** Picks the subject (0 科目一 … 3 科目四) of a date-range screen. */
    private static void subject(Activity activity, int index) {
        ((Spinner) activity.findViewById(R.id.cgzccg_kemu_sp)).setSelection(index, true);
        // Lets the spinner's selection callback run.
        AppHost.settle(() -> false, 3);
    }

    private static WebView web(ExamAppointActivity appoint) {
        return AppHost.find(appoint.nb, WebView.class);
    }

    private static void waitForRow(Activity activity, String text) {
        // Uses rows rather than screen: rows builds every adapter item, so it sees rows whether or
        // not the list has laid them out.
        boolean shown = AppHost.settle(() -> rows(activity).contains(text), 100);
        assertTrue("no row with " + text + "\n" + rows(activity), shown);
    }

    private static void tick(Activity activity, String name, int checkId) {
        // Clicks the checkbox on a fresh row from the adapter, so the click reaches whatever
        // listener getView attached.
        AppHost.row(activity, name).findViewById(checkId).performClick();
    }

    private static boolean checked(Activity activity, String name, int checkId) {
        return ((CheckBox) AppHost.row(activity, name).findViewById(checkId)).isChecked();
    }

    /** The texts of every shown list's rows, one row after another. */
    private static String rows(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectRows(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectRows(View view, StringBuilder out) {
        // Hidden views and everything under them are skipped, so a hidden list adds nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A list's rows come from its adapter; the else keeps its laid-out children from being
        // read a second time.
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Each text view in a row ends with a line break, so the rows run one after
                // another, and an empty string means no shown list produced any text.
                out.append(AppHost.texts(adapter.getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
