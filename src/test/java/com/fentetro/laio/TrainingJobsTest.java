/*
 * Robolectric tests that log a coach in, click through the app's own screens for rebates, fee
 * refunds, demand bidding, pick-up, training sessions and the weekly timetable, and check what
 * those screens show. Each test runs between starting and stopping the AppHost server, since the
 * screens ask it for their data. A test moves from screen to screen by clicking a view and then
 * calling AppHost.follow for the activity that the click opened. It waits on replies by polling a
 * condition with AppHost.settle for up to WAIT steps. The private helpers find lists and rows by
 * the text they show, scrolling when needed, so the assertions can work on names instead of
 * positions.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.OnlineApplyDetailActivity;
import com.fentetro.laio.activity.index.OnlineApplyListActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.activity.jiesong.JieSongAddStuActivity;
import com.fentetro.laio.activity.jiesong.JieSongStuInMapActivity;
import com.fentetro.laio.activity.jiesong.JieSongStuListActivity;
import com.fentetro.laio.activity.jiesong.TrainCourseProcessActivity;
import com.fentetro.laio.activity.jiesong.TrainStuAddStuActivity;
import com.fentetro.laio.activity.jiesong.TrainStuListActivity;
import com.fentetro.laio.activity.me.OrderRebateApplyActivity;
import com.fentetro.laio.activity.me.OrderRebateApplyRecordActivity;
import com.fentetro.laio.activity.me.RebateStuListActivity;
import com.fentetro.laio.activity.me.TopCashBackActivity;
import com.fentetro.laio.activity.me.TrainAddressActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.demand.CompetingOrderActivity;
import com.fentetro.laio.views.demand.DemandListActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.views.product.SyllabusSetActivity;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rebates, demands, pick-up, training sessions and the timetable, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {
    /** The seeded coach in the app's experiment (AppExperiment 1): the training list and demands on the home screen. */
    private static final String EXPERIMENT_COACH = "13600136000";
    /** Looper steps to wait for a reply (each also sleeps a little real time while the replacement answers). */
    private static final int WAIT = 500;

    /**
     * Started before every test so that the screens' requests have something to answer them; the
     * names, codes and demands that the assertions look for arrive through it.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    // J25: my rebate students -> apply -> the list shows the application and its record
    @Test
    public void rebateApplicationShowsInListAndRecords() {
        // home waits for the home tab, so the personal tab button below already exists.
        IndexActivity index = home(AppHost.PHONE);
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        // The rebate entry only exists once the personal tab has been built; until then
        // findViewById returns null and the next line would throw.
        AppHost.settle(() -> index.findViewById(R.id.layout_RebateStuList) != null, WAIT);
        index.findViewById(R.id.layout_RebateStuList).performClick();
        // follow gives the screen of this class that the click opened, so each step works on the
        // live activity instead of only its Intent.
        RebateStuListActivity list = AppHost.follow(RebateStuListActivity.class);
        AppHost.waitFor(list, "可申请返款");
        assertTrue(AppHost.screen(list).contains("张小明"));

        // rowView scrolls the list until the row naming this student is laid out, then takes the
        // button inside that row.
        rowView(list, "张小明", R.id.btn_ApplyRebate).performClick();
        OrderRebateApplyActivity apply = AppHost.follow(OrderRebateApplyActivity.class);
        ((EditText) apply.findViewById(R.id.edtRemark)).setText("科目一已合格");
        apply.findViewById(R.id.btnSubmit).performClick();
        // answer() gives the reply message that the submit produced; the exact text must match
        // what the screen shows.
        assertEquals("返款申请已提交，请等待驾校审核", AppHost.answer());
        // Hands the apply screen's result back to the list, which then reads the rows again; the
        // new 返款申请中 state and the hidden apply button both come from that read.
        AppHost.returnResult(list, apply);
        AppHost.waitFor(list, "返款申请中");
        assertEquals(View.GONE, rowView(list, "张小明", R.id.btn_ApplyRebate).getVisibility());

        rowView(list, "张小明", R.id.btn_ApplyRecord).performClick();
        OrderRebateApplyRecordActivity record = AppHost.follow(OrderRebateApplyRecordActivity.class);
        WebView web = (WebView) record.findViewById(R.id.webView);
        // The record is HTML loaded through loadDataWithBaseURL; Robolectric's shadow keeps the
        // last such call, and it stays null until the page has loaded.
        assertTrue(AppHost.settle(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, WAIT));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The HTML is passed as the failure message, so a failure shows the whole page that was
        // loaded.
        assertTrue(html, html.contains("申请返款￥200，备注：科目一已合格"));
    }

    // J25: registration-fee refunds (返现): groups by stage, a refundable student, apply, the next read shows it pending
    @Test
    public void feeRefundApplicationTurnsPending() {
        IndexActivity index = home(AppHost.PHONE);
        index.findViewById(R.id.wb_PerosonalInfo).performClick();
        AppHost.settle(() -> index.findViewById(R.id.layout_TopCashBack) != null, WAIT);
        index.findViewById(R.id.layout_TopCashBack).performClick();
        TopCashBackActivity groups = AppHost.follow(TopCashBackActivity.class);
        AppHost.waitFor(groups, "可返款学员");
        // The three stage groups are read as one block, label then count, one text per line, so
        // the order of the groups matters too.
        assertTrue(AppHost.screen(groups).contains("培训中学员\n1人\n可返款学员\n1人\n已返款学员\n1人"));

        // The groups open through the list's item click and not through a button, so clickRow
        // fires performItemClick on the row's adapter position.
        clickRow((ListView) groups.findViewById(R.id.list_Student), "可返款学员");
        OnlineApplyListActivity list = AppHost.follow(OnlineApplyListActivity.class);
        AppHost.waitFor(list, "赵强");
        // Only refundable students are listed, so the student who is still in training must not
        // appear here.
        assertFalse(AppHost.screen(list).contains("张小明"));

        clickRow(listOf(list), "赵强");
        OnlineApplyDetailActivity detail = AppHost.follow(OnlineApplyDetailActivity.class);
        AppHost.waitFor(detail, "多人一车一费制");
        assertTrue(AppHost.screen(detail).contains("3600.0"));
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("返款申请已提交", AppHost.answer());
        // A successful submit closes the detail screen, which brings the list back as the screen
        // on top.
        assertTrue(detail.isFinishing());

        // Opening the same student again reads the state afresh; the new state and the hidden
        // submit button show that the application was kept.
        clickRow(listOf(list), "赵强");
        OnlineApplyDetailActivity again = AppHost.follow(OnlineApplyDetailActivity.class);
        AppHost.waitFor(again, "多人一车一费制");
        assertEquals("返款中", ((TextView) again.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
    }

    // J26: the demand list -> bid with consecutive slots -> the demand moves to 抢单中
    @Test
    public void bidMovesDemandToCompeting() {
        // The experiment coach is the one whose home screen has the demands entry.
        IndexActivity index = home(EXPERIMENT_COACH);
        index.findViewById(R.id.rl_new09).performClick();
        DemandListActivity demands = AppHost.follow(DemandListActivity.class);
        // firstList takes the list of the fragment that is currently shown, which here is the
        // open-demands tab.
        ListView open = firstList(demands);
        assertNotNull(row(open, "科目二陪练"));
        // a pull-down reloads the list
        ((PageListView) open).refresh();
        assertNotNull(row(open, "科目二陪练"));
        row(open, "科目二陪练").findViewById(R.id.sub_btn).performClick();
        CompetingOrderActivity bid = AppHost.follow(CompetingOrderActivity.class);
        AppHost.waitFor(bid, "快抢单吧!");
        // Two slots with a gap between them are refused with 请选择连续学时, and the screen stays open.
        AppHost.tap(bid, "08:00-09:00");
        AppHost.tap(bid, "10:00-11:00");
        bid.findViewById(R.id.sub_ll).performClick();
        assertEquals("请选择连续学时", AppHost.text(bid, R.id.msg_tv));
        // Tapping 10:00-11:00 a second time deselects it, which leaves 08:00-09:00 and
        // 09:00-10:00, two adjacent hours.
        AppHost.tap(bid, "10:00-11:00");
        AppHost.tap(bid, "09:00-10:00");
        bid.findViewById(R.id.sub_ll).performClick();
        assertTrue(AppHost.settle(bid::isFinishing, WAIT));
        AppHost.returnResult(demands, bid);
        // The bid demand must leave the open list while the other seeded demand stays, which shows
        // the list was reloaded and not just emptied.
        assertTrue(AppHost.settle(() -> findRow(open, "科目二陪练") == null && findRow(open, "C1报名") != null, WAIT));

        demands.findViewById(R.id.tab2_tv).performClick();
        // nextList waits until a list other than the open tab's is shown, so rows are not read
        // from the tab that was left.
        ListView competing = nextList(demands, open);
        assertTrue(text(row(competing, "科目二陪练")).contains("抢单中"));
        assertTrue(text(row(competing, "科目二陪练")).contains("立即联系"));
        // 立即联系 offers 拨号, 短信 and 取消; 取消 only closes the popup
        row(competing, "科目二陪练").findViewById(R.id.sub_btn).performClick();
        AppHost.tap(AppHost.popup(), "取消");
        // Nothing was started after 取消, so neither dialling nor messaging was launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // J26: a demand another coach won shows as lost and can be deleted; one slot is too short for a 2-hour demand
    @Test
    public void lostDemandIsDeletedAndShortBidRefused() {
        IndexActivity index = home(EXPERIMENT_COACH);
        index.findViewById(R.id.rl_new09).performClick();
        // the list survives being recreated (a rotation or a restore)
        DemandListActivity demands = AppHost.followController(DemandListActivity.class).recreate().get();
        ListView open = firstList(demands);
        row(open, "科目二陪练").findViewById(R.id.sub_btn).performClick();
        CompetingOrderActivity bid = AppHost.follow(CompetingOrderActivity.class);
        // A single hour against a demand that needs two is refused with its own message, and the
        // bid screen is not finished.
        AppHost.tap(bid, "08:00-09:00");
        bid.findViewById(R.id.sub_ll).performClick();
        assertEquals("选择的培训时段长度不满足学员要求", AppHost.text(bid, R.id.msg_tv));
        assertFalse(bid.isFinishing());

        // The third tab holds demands that another coach won.
        demands.findViewById(R.id.tab3_tv).performClick();
        ListView lost = nextList(demands, open);
        assertTrue(text(row(lost, "科目三陪练")).contains("抢单失败"));
        row(lost, "科目三陪练").findViewById(R.id.sub_btn).performClick();
        // String.valueOf turns whatever toast() returns, including null before any toast appears,
        // into a String for equals.
        assertTrue(AppHost.settle(() -> "已删除".equals(String.valueOf(AppHost.toast())), WAIT));
        assertTrue(AppHost.settle(() -> findRow(lost, "科目三陪练") == null, WAIT));
    }

    // J27: add a student to the pick-up list, board them, and see them on the map view
    @Test
    public void pickUpAddBoardAndMap() {
        // Clears the device position so that the map screen runs without a fix; the marker check
        // at the end relies on this.
        LocationClient.clearPosition();
        IndexActivity index = home(AppHost.PHONE);
        index.findViewById(R.id.iv_GrabSingle).performClick();
        JieSongStuListActivity pickUp = AppHost.follow(JieSongStuListActivity.class);
        // The pick-up list starts empty, so the add button is reached from the empty state.
        AppHost.waitFor(pickUp, "暂无接送学员");
        pickUp.findViewById(R.id.btn_bottom_one).performClick();
        JieSongAddStuActivity add = AppHost.follow(JieSongAddStuActivity.class);
        rowView(add, "张小明", R.id.txtVisit).performClick();
        assertTrue(AppHost.settle(add::isFinishing, WAIT));
        assertEquals("已添加张小明", AppHost.toast());
        AppHost.returnResult(pickUp, add);

        // The button is kept because its text changes in place; it is compared again after the
        // click.
        View visit = rowView(pickUp, "张小明", R.id.txtVisit);
        assertEquals(View.VISIBLE, rowView(pickUp, "张小明", R.id.txtDel).getVisibility());
        visit.performClick();
        // contentEquals compares against the CharSequence that getText returns without converting
        // it first.
        assertTrue(AppHost.settle(() -> "已上车".contentEquals(((TextView) visit).getText()), WAIT));
        assertEquals("张小明已上车", AppHost.toast());
        // Once the student is aboard the remove button is hidden, and it stays visible only before
        // boarding.
        assertEquals(View.GONE, rowView(pickUp, "张小明", R.id.txtDel).getVisibility());

        AppHost.tap(pickUp, "地图模式");
        JieSongStuInMapActivity map = AppHost.follow(JieSongStuInMapActivity.class);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Student markers carry extra info and the coach's own marker does not, which is how
        // studentMarker picks one out.
        assertTrue(AppHost.settle(() -> studentMarker(baidu) != null, WAIT));
        // Clicking the marker opens the info popup, filled with that student's name and with its
        // visit button hidden.
        baidu.performMarkerClick(studentMarker(baidu));
        assertEquals(View.VISIBLE, map.findViewById(R.id.pop_info).getVisibility());
        assertEquals("张小明", AppHost.text(map, R.id.txtName));
        assertEquals(View.GONE, map.findViewById(R.id.txtVisit).getVisibility());
        // with no fix the coach's own marker is not put where a failed fix points
        for (Marker marker : baidu.getMarkersInBounds(baidu.getMapStatusLimit())) {
            assertTrue(marker.getExtraInfo() != null || marker.getPosition().latitude >= 10);
        }
    }

    // J27: a student already on the list is refused, and one not yet aboard can be removed
    @Test
    public void pickUpRefusesDuplicateAndRemoves() {
        IndexActivity index = home(AppHost.PHONE);
        index.findViewById(R.id.iv_GrabSingle).performClick();
        JieSongStuListActivity pickUp = AppHost.follow(JieSongStuListActivity.class);
        // The first pass adds 刘芳 and goes back to the list; the second pass picks her again and
        // must be refused, with the add screen kept open.
        for (int i = 0; i < 2; i++) {
            pickUp.findViewById(R.id.btn_bottom_one).performClick();
            JieSongAddStuActivity add = AppHost.follow(JieSongAddStuActivity.class);
            rowView(add, "刘芳", R.id.txtVisit).performClick();
            if (i == 0) {
                assertTrue(AppHost.settle(add::isFinishing, WAIT));
                AppHost.returnResult(pickUp, add);
            } else {
                assertTrue(AppHost.settle(() -> "该学员已在接送列表中".equals(String.valueOf(AppHost.toast())), WAIT));
                assertFalse(add.isFinishing());
            }
        }
        // 刘芳 was never boarded, so her remove button is still visible and works.
        rowView(pickUp, "刘芳", R.id.txtDel).performClick();
        assertTrue(AppHost.settle(() -> findRow(listOf(pickUp), "刘芳") == null, WAIT));
        assertEquals("已移除", AppHost.toast());
    }

    // J28: add a student by hand, begin, get out (pause), end with taught items and a comment, then the history
    @Test
    public void trainingSessionRunsAndShowsInHistory() {
        // With the experiment coach, the start-training button opens the trainee list; the
        // ordinary phone gets the consumption-code screen instead, as tested below.
        IndexActivity index = home(EXPERIMENT_COACH);
        index.findViewById(R.id.iv_StartTraining).performClick();
        TrainStuListActivity train = AppHost.follow(TrainStuListActivity.class);
        AppHost.tap(train, "添加学员+");
        TrainStuAddStuActivity add = AppHost.follow(TrainStuAddStuActivity.class);
        rowView(add, "孙悦", R.id.txtVisit).performClick();
        assertTrue(AppHost.settle(add::isFinishing, WAIT));
        AppHost.returnResult(train, add);

        waitRowText(train, "孙悦", R.id.txtBeginTrain, "开始培训");
        // LocalDate.toString gives year-month-day joined by dashes; the row must show today in
        // that same form, read from the device clock.
        assertEquals("培训日期：" + LocalDate.now(), ((TextView) rowView(train, "孙悦", R.id.tv_data)).getText().toString());
        rowView(train, "孙悦", R.id.txtBeginTrain).performClick();
        // After the start the in-car button reads 下车 and the begin button turns into 结束培训.
        waitRowText(train, "孙悦", R.id.txtInCar, "下车");
        assertEquals("结束培训", ((TextView) rowView(train, "孙悦", R.id.txtBeginTrain)).getText().toString());
        rowView(train, "孙悦", R.id.txtInCar).performClick();
        waitRowText(train, "孙悦", R.id.txtInCar, "上车");
        assertEquals("学员已下车，暂停计时", AppHost.toast());

        rowView(train, "孙悦", R.id.txtBeginTrain).performClick();
        // The end-of-session popup is taken as a view, so its buttons and chip groups are clicked
        // directly.
        View end = AppHost.popup();
        end.findViewById(R.id.btn_bottom_one).performClick();
        // Submitting with no content chosen is refused before anything is sent.
        assertEquals("请选择本次培训内容", AppHost.answer());
        ((ViewGroup) end.findViewById(R.id.autoLLkemu)).getChildAt(0).performClick();
        ViewGroup mastery = (ViewGroup) end.findViewById(R.id.autoLLchengdu);
        assertEquals("压线", ((TextView) mastery.getChildAt(0)).getText().toString());
        mastery.getChildAt(0).performClick();
        ((ViewGroup) end.findViewById(R.id.autoLLpingyu)).getChildAt(0).performClick();
        ((EditText) end.findViewById(R.id.etRemark)).setText("注意观察后视镜");
        end.findViewById(R.id.btn_bottom_one).performClick();
        // startsWith is used because the toast goes on after 培训已结束.
        assertTrue(AppHost.settle(() -> String.valueOf(AppHost.toast()).startsWith("培训已结束"), WAIT));

        // tv_finish moves the screen to finished sessions, where the row reads 培训已完成.
        train.findViewById(R.id.tv_finish).performClick();
        waitRowText(train, "孙悦", R.id.txtBeginTrain, "培训已完成");
        rowView(train, "孙悦", R.id.tv_stu_drive_process).performClick();
        TrainCourseProcessActivity history = AppHost.follow(TrainCourseProcessActivity.class);
        AppHost.waitFor(history, "掌握程度：压线");
        assertTrue(AppHost.screen(history).contains("科目二\n"));
        // The coach comment joins the chosen comment chip and the typed remark with a full-width
        // semicolon.
        assertTrue(AppHost.screen(history).contains("倒车入库\n掌握程度：压线\n教练评语\n倒车入库需加强；注意观察后视镜"));
    }

    // J28: without the experiment the coach starts a paid order by the student's consumption code; a wrong or used code is refused
    @Test
    public void startTrainingByConsumptionCode() {
        // This coach is outside the experiment, so the same button opens the consumption-code
        // screen.
        IndexActivity index = home(AppHost.PHONE);
        index.findViewById(R.id.iv_StartTraining).performClick();
        StartTrainingActivity start = AppHost.follow(StartTrainingActivity.class);
        ((EditText) start.findViewById(R.id.edtCustomerCode)).setText("000000");
        start.findViewById(R.id.btnStartTrain).performClick();
        // A wrong code is refused and the screen stays open for another try.
        assertEquals("消费码不正确，请核对后重新输入", AppHost.answer());
        ((EditText) start.findViewById(R.id.edtCustomerCode)).setText("802451");
        start.findViewById(R.id.btnStartTrain).performClick();
        assertEquals("刘芳的培训已开始，时长120分钟", AppHost.answer());
        // A valid code starts the order and closes the screen, so the next tap opens a new one.
        assertTrue(start.isFinishing());

        index.findViewById(R.id.iv_StartTraining).performClick();
        StartTrainingActivity again = AppHost.follow(StartTrainingActivity.class);
        ((EditText) again.findViewById(R.id.edtCustomerCode)).setText("802451");
        again.findViewById(R.id.btnStartTrain).performClick();
        // Reusing the code of an order already in training is answered with a dialog and not a
        // toast; message() reads its text.
        assertEquals("该订单已在培训中", AppHost.message(AppHost.dialog()));
    }

    // J29: set next Monday morning for 4 students; the week grid and the cell detail show it
    @Test
    public void timetableCellSetShowsInWeekAndDetail() {
        IndexActivity index = home(AppHost.PHONE);
        SyllabusSetActivity set = timetableSettings(index);
        View grid = set.findViewById(R.id.syllabus_ll);
        // right_ll moves the grid one week ahead, so Monday's cell is in the future, as publishing
        // requires.
        grid.findViewById(com.fentetro.sdk.R.id.right_ll).performClick();
        // Row 1 is the first period and column 1 is Monday; the site field is filled as soon as
        // the cell is opened.
        cell(grid, 1, 1).performClick();
        assertEquals("金水区训练场", AppHost.text(set, R.id.training_tv));
        set.findViewById(R.id.training_ground_ll).performClick();
        AppHost.follow(TrainAddressActivity.class);
        ((ViewGroup) set.findViewById(R.id.test_sub_ll)).getChildAt(1).performClick();
        ((EditText) set.findViewById(R.id.time_long_et)).setText("4");
        set.findViewById(R.id.sub_tv).performClick();
        assertEquals("课表设置成功", AppHost.answer());
        // The cell shows subject, booked over total, and 人数, meaning it is counted in people.
        assertTrue(AppHost.settle(() -> "科二\n0/4\n人数".equals(text(cell(grid, 1, 1))), WAIT));

        index.findViewById(R.id.iv_Schedule).performClick();
        SyllabusManagerActivity again = AppHost.follow(SyllabusManagerActivity.class);
        View week = again.findViewById(R.id.syllabus_ll);
        week.findViewById(com.fentetro.sdk.R.id.right_ll).performClick();
        // The same cell read from a freshly opened manager screen shows that the setting was kept.
        assertTrue(AppHost.settle(() -> "科二\n0/4\n人数".equals(text(cell(week, 1, 1))), WAIT));
        cell(week, 1, 1).performClick();
        assertTrue(AppHost.settle(() -> AppHost.text(again, R.id.detail_tv).startsWith("多人一车 7:00-12:00"), WAIT));
        assertEquals("多人一车 7:00-12:00\n总人数：4\n已约 0\n剩余 4", AppHost.text(again, R.id.detail_tv));

        // the seeded evening a week from today, one of its two hours booked by a student
        int day = LocalDate.now().getDayOfWeek().getValue();
        assertEquals("科二\n1/2\n学时", text(cell(week, 3, day)));
        cell(week, 3, day).performClick();
        assertTrue(AppHost.settle(() -> AppHost.text(again, R.id.detail_tv).startsWith("一人一车"), WAIT));
        // This cell is counted in hours (学时) instead of people: two hours, one sold.
        assertEquals("一人一车 19:00-20:00 20:00-21:00\n总学时: 2\n已售 1\n未售 1", AppHost.text(again, R.id.detail_tv));
        View booked = row(firstList(again), "张小明");
        assertTrue(text(booked).startsWith("19:00-20:00 张小明 一人一车"));
        booked.findViewById(R.id.msg_ll).performClick();
        // The message button of the booked row opens the chat screen, with FromM set to that
        // student's id.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmsContentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1001", chat.getStringExtra("FromM"));
    }

    // J29: a past day is refused; an other plan (休息) is set and then taken down
    @Test
    public void timetableOtherPlanTakenDownAndPastRefused() {
        IndexActivity index = home(AppHost.PHONE);
        SyllabusSetActivity set = timetableSettings(index);
        View grid = set.findViewById(R.id.syllabus_ll);
        // left_ll moves back one week, where Monday's cell is today or earlier and is refused.
        grid.findViewById(com.fentetro.sdk.R.id.left_ll).performClick();
        cell(grid, 1, 1).performClick();
        assertEquals("不能发布今天及过去时间的产品", AppHost.toast());

        // Two moves forward from last week land one week ahead, where row 2, column 3 is a future
        // Wednesday cell.
        grid.findViewById(com.fentetro.sdk.R.id.right_ll).performClick();
        grid.findViewById(com.fentetro.sdk.R.id.right_ll).performClick();
        cell(grid, 2, 3).performClick();
        AppHost.tap(set, "其他安排");
        ((ViewGroup) set.findViewById(R.id.test_sub_xiuxi)).getChildAt(0).performClick();
        set.findViewById(R.id.sub_tv).performClick();
        assertEquals("课表设置成功", AppHost.answer());
        assertTrue(AppHost.settle(() -> "休息".equals(text(cell(grid, 2, 3))), WAIT));

        cell(grid, 2, 3).performClick();
        // Opening a cell that already holds a plan disables submit and leaves only the take-down
        // action.
        assertTrue(AppHost.settle(() -> !set.findViewById(R.id.sub_tv).isEnabled(), WAIT));
        set.findViewById(R.id.clean_tv).performClick();
        assertEquals("已下架", AppHost.answer());
        // After the take-down the cell has no text left at all.
        assertTrue(AppHost.settle(() -> text(cell(grid, 2, 3)).isEmpty(), WAIT));
    }

    // ---- helpers ----

    /** Home -> 课程表 -> 课表设置, once the settings screen has its sites and other plans. */
    private static SyllabusSetActivity timetableSettings(IndexActivity index) {
        // Reaches 课表设置 through the manager screen, which has to load first because the settings
        // screen reads values that the manager filled in.
        index.findViewById(R.id.iv_Schedule).performClick();
        SyllabusManagerActivity manager = AppHost.follow(SyllabusManagerActivity.class);
        // the settings screen reads the timetable types that the manager's own 10340 brings
        assertTrue(AppHost.settle(() -> ConfigallTea.teaGetRecruitAndTraining != null && ConfigallTea.TypeforT[0] != -1, WAIT));
        AppHost.tap(manager, "课表设置");
        SyllabusSetActivity set = AppHost.follow(SyllabusSetActivity.class);
        // replies come in order: the other plans (10341) are asked after the sites (10329)
        assertTrue(AppHost.settle(() -> ((ViewGroup) set.findViewById(R.id.test_sub_xiuxi)).getChildCount() > 0, WAIT));
        return set;
    }

    /** Logs in with this phone (password as seeded) and waits for the home tab and the coach's certification state. */
    private static IndexActivity home(String phone) {
        // login returns the home activity's controller, and get() takes the activity itself.
        IndexActivity index = AppHost.login(phone, AppHost.PASSWORD).get();
        // authState is a static set once the certification reply arrives; both it and the home tab
        // must be present before a test clicks anything.
        assertTrue(AppHost.settle(() -> ConfigallTea.authState != null
                && index.findViewById(R.id.iv_Schedule) != null, WAIT));
        return index;
    }

    /** The texts inside the view, one a line. */
    private static String text(View view) {
        // AppHost.texts ends with one trailing separator, which is dropped here: for two texts
        // "a\nb\n" this gives "a\nb", and an empty view gives "".
        String texts = AppHost.texts(view);
        return texts.isEmpty() ? "" : texts.substring(0, texts.length() - 1);
    }

    /** The first shown list of the screen (a fragment's list). */
    private static ListView firstList(Activity activity) {
        return firstList(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth-first in child order; isShown is false when the view or any of its ancestors
     * is hidden, so the lists of hidden tabs are skipped.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the tab just chosen, once it has replaced the one shown before. */
    private static ListView nextList(Activity activity, ListView before) {
        // The comparison is by identity, so if a tab switch reused the same ListView this would
        // wait the full WAIT and then fail.
        assertTrue(AppHost.settle(() -> firstList(activity) != null && firstList(activity) != before, WAIT));
        return firstList(activity);
    }

    /**
     * Returns the first marker with extra info, or null while no student marker has been placed
     * yet.
     */
    private static Marker studentMarker(BaiduMap map) {
        for (Marker m : map.getMarkersInBounds(map.getMapStatusLimit())) {
            if (m.getExtraInfo() != null) {
                return m;
            }
        }
        return null;
    }

    /**
     * The row is looked up again on each poll, because a reload can replace the row views.
     */
    private static void waitRowText(Activity activity, String row, int id, String text) {
        assertTrue("row " + row + " never showed " + text, AppHost.settle(() -> {
            View r = findRow(listOf(activity), row);
            return r != null && r.findViewById(id).isShown() && text.contentEquals(((TextView) r.findViewById(id)).getText());
        }, WAIT));
    }

    /** A cell of the week grid: row 1..3 the periods, column 1..7 Monday to Sunday. */
    private static View cell(View grid, int row, int col) {
        // Rows and columns are used from index 1: cell(grid, 1, 1) is child 1 of content's child
        // 1, and index 0 is never asked for here.
        ViewGroup table = (ViewGroup) grid.findViewById(com.fentetro.sdk.R.id.content);
        return ((ViewGroup) table.getChildAt(row)).getChildAt(col);
    }

    /**
     * Only works for screens whose pull_listView is a CustomPullRefreshListView; the inner
     * ListView is the one that holds the rows.
     */
    private static ListView listOf(Activity activity) {
        return ((com.fentetro.laio.widget.CustomPullRefreshListView) activity.findViewById(R.id.pull_listView)).getRefreshableView();
    }

    /** The list row (laid out) that shows this text, scrolling down to it when it is below the screen. */
    private static View row(ListView list, String text) {
        // Waits briefly for the row to show up, then selects positions one at a time, stepping the
        // looper once after each so the list lays out the new rows.
        AppHost.settle(() -> findRow(list, text) != null, 50);
        for (int i = 0; i < list.getCount() && findRow(list, text) == null; i++) {
            list.setSelection(i);
            AppHost.settle(() -> false, 1);
        }
        View row = findRow(list, text);
        assertNotNull("no row with " + text, row);
        return row;
    }

    private static View findRow(ListView list, String text) {
        // Only rows that are currently laid out are checked, and the first one whose texts contain
        // the given text wins, so a longer name holding it would match too.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View rowView(Activity activity, String text, int id) {
        return row(listOf(activity), text).findViewById(id);
    }

    /**
     * getPositionForView turns the row view into its adapter position, so performItemClick reaches
     * the listener just as a tap would.
     */
    private static void clickRow(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
