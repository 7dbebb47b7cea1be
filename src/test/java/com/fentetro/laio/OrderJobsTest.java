/*
 * Robolectric tests that drive the teacher app's order screens end to end: student entry, student
 * reports, orders placed by students, the coach's own product orders and the cashier. setUp starts
 * the local server before each test and tearDown stops it afterwards. Taps go through the real
 * views. AppHost follows each activity a tap starts, hands a finished screen's result back to its
 * caller with returnResult, and reads toasts, server answers and screen text. The private helpers
 * at the end hold the navigation paths (studentOrder, myOrder, orders, cashier) and the reopen and
 * pick steps, so each test only spells out the steps it checks.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.FinishedReportOrderActivity;
import com.fentetro.laio.activity.MyOrderTransferActivity;
import com.fentetro.laio.activity.OrderGrpTransferActivity;
import com.fentetro.laio.activity.OrderReportActivity;
import com.fentetro.laio.activity.StuReportDetailActivity;
import com.fentetro.laio.activity.StudentReportActivity;
import com.fentetro.laio.activity.StudentReportMainActivity;
import com.fentetro.laio.activity.index.SelectClassTypeActivity;
import com.fentetro.laio.activity.index.SelectEnrollCarTypeActivity;
import com.fentetro.laio.activity.index.SelectIdTypeActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.StudentEnrollAutoActivity;
import com.fentetro.laio.activity.index.StudentEnrollMainActivity;
import com.fentetro.laio.activity.index.StudentEnrollNextActivity;
import com.fentetro.laio.activity.me.CarListActivity;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.activity.me.OrderMoneyBackConfirmActivity;
import com.fentetro.laio.activity.me.TrainProDetailsActivity;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.myorder.MyOrderActivity;
import com.fentetro.laio.views.myorder.MyOrderBackApplyRecordActivity;
import com.fentetro.laio.views.myorder.MyOrderCancleActivity;
import com.fentetro.laio.views.myorder.MyOrderDetailsActivity;
import com.fentetro.laio.views.myorder.MyOrderMoneyBackApplyActivity;
import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.laio.views.weixin.WXWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J20 student entry, J21 reports, J22 student orders, J23 my orders, J24 the cashier. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * A server is started for each test because the tests change its orders by paying, cancelling
     * and refunding them, and several tests expect the same order, L202405040004, to still be
     * waiting for payment.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test whether it passed or failed, so the next setUp can start
        // the server again.
        AppHost.stopServer();
    }

    // J20: a finished enrolment order, completed with the pickers, enters the student for the report.
    @Test
    public void finishedEnrolmentOrderIsEnteredIntoTheSchoolSystem() {
        IndexActivity index = AppHost.home();
        // rl_new06 is the home tile that opens the student entry hub followed on the next line.
        index.findViewById(R.id.rl_new06).performClick();
        StudentEnrollMainActivity main = AppHost.follow(StudentEnrollMainActivity.class);
        main.findViewById(R.id.layout_auto_enroll).performClick();
        StudentEnrollAutoActivity orders = AppHost.follow(StudentEnrollAutoActivity.class);
        // The finished enrolment order is picked by its buyer's name, and the form that opens is
        // filled from that order; this is why the car type C1 and the phone number are on screen
        // without being typed.
        AppHost.clickRow(orders, "赵强");
        StudentEnrollNextActivity form = AppHost.follow(StudentEnrollNextActivity.class);
        // waitFor lets the order's data arrive before the screen text is read, so the phone check
        // does not run against an empty form.
        AppHost.waitFor(form, "C1");
        assertTrue(AppHost.screen(form).contains("13700137003"));
        ((EditText) form.findViewById(R.id.edtCardNum)).setText("410105200203030053");
        form.findViewById(R.id.layout_cardType).performClick();
        // Each picker screen returns its choice to the form through returnResult inside pick, and
        // the form shows it in the row that was tapped.
        pick(form, SelectIdTypeActivity.class, "居民身份证");
        form.findViewById(R.id.layout_class_type).performClick();
        pick(form, SelectClassTypeActivity.class, "VIP班");
        form.findViewById(R.id.layout_CoachCar).performClick();
        pick(form, CarListActivity.class, "豫A1234学");
        // Waiting for the class type picked earlier means every pick has reached the form before
        // it is submitted.
        AppHost.waitFor(form, "VIP班");
        form.findViewById(R.id.itbtn_submit).performClick();
        // settle keeps polling until the toast reports success or its 100 rounds run out; the
        // assertEquals after it then fails with the toast actually shown.
        AppHost.settle(() -> "学员录入成功".equals(String.valueOf(AppHost.toast())), 100);
        assertEquals("学员录入成功", AppHost.toast());
        // the reason left at its default (初学) is sent by its id
        assertTrue(AppHost.send(10386, "{\"Page\":1,\"PageNum\":10}").contains("\"Reason\":1"));

        // Opening the report screen directly shows that the entered student now waits to be
        // reported.
        StudentReportMainActivity report = AppHost.launch(StudentReportMainActivity.class);
        AppHost.waitFor(report, "赵强");
    }

    // J20: the form asks for a class type before sending, and the server refuses an ID number entered before.
    @Test
    public void manualEntryNeedsAClassTypeAndANewIdNumber() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.rl_new06).performClick();
        StudentEnrollMainActivity main = AppHost.follow(StudentEnrollMainActivity.class);
        // Manual entry starts from an empty first screen where the name, phone and car type are
        // given by hand.
        main.findViewById(R.id.layout_manual_enroll).performClick();
        StudentEnrollActivity input = AppHost.follow(StudentEnrollActivity.class);
        ((EditText) input.findViewById(R.id.edtName)).setText("孙丽");
        ((EditText) input.findViewById(R.id.edtPhone)).setText("13700137011");
        input.findViewById(R.id.txtCarType).performClick();
        pick(input, SelectEnrollCarTypeActivity.class, "C1");
        input.findViewById(R.id.btnNext).performClick();
        StudentEnrollNextActivity form = AppHost.follow(StudentEnrollNextActivity.class);
        ((EditText) form.findViewById(R.id.edtCardNum)).setText("410105199801010021");
        form.findViewById(R.id.layout_CoachCar).performClick();
        pick(form, CarListActivity.class, "豫A1234学");
        // The condition never holds, so settle runs its full count of rounds and lets work still
        // pending after the pick finish before the submit.
        AppHost.settle(() -> false, 5);
        form.findViewById(R.id.itbtn_submit).performClick();
        // No class type has been chosen yet, so the form refuses with a toast before it sends
        // anything.
        assertEquals("请选择报名班型", AppHost.toast());

        form.findViewById(R.id.layout_class_type).performClick();
        pick(form, SelectClassTypeActivity.class, "普通班");
        AppHost.settle(() -> false, 5);
        form.findViewById(R.id.itbtn_submit).performClick();
        // With the form complete, the refusal now comes back from the server as an answer and not
        // as a toast, because that ID number is already entered there.
        assertEquals("该证件号码的学员已录入", AppHost.answer());
    }

    // J21: ticked students become a report order, paid from the organisation's balance.
    @Test
    public void reportedStudentsArePaidFromTheOrganisationBalance() {
        IndexActivity index = AppHost.home();
        // rl_new11 is the home tile that opens the list of students waiting to be reported.
        index.findViewById(R.id.rl_new11).performClick();
        StudentReportMainActivity main = AppHost.follow(StudentReportMainActivity.class);
        // Each tapped row ticks a student, and the totals at the bottom follow the ticked rows:
        // two rows give 上报人数 2人 and 上报金额 500.
        AppHost.clickRow(main, "孙丽");
        AppHost.clickRow(main, "周杰");
        AppHost.waitFor(main, "上报金额: 500");
        assertTrue(AppHost.screen(main).contains("上报人数: 2人"));
        main.findViewById(R.id.layout_report).performClick();
        StudentReportActivity confirm = AppHost.follow(StudentReportActivity.class);
        // The confirmation repeats the count and the total (as a decimal) before the order is
        // created.
        assertTrue(AppHost.screen(confirm).contains("共2名学员，合计￥500.0"));
        confirm.findViewById(R.id.btn_submit).performClick();
        StuReportDetailActivity detail = AppHost.follow(StuReportDetailActivity.class);
        // Submitting creates the report order, and its detail opens in the 待付款 state.
        AppHost.waitFor(detail, "待付款");
        assertTrue(AppHost.screen(detail).contains("长征驾校"));
        detail.findViewById(R.id.layout_pay).performClick();
        PayActivity pay = AppHost.follow(PayActivity.class);
        // The cashier's amount is awaited so that its payment options have loaded before the
        // balance option is checked.
        AppHost.waitFor(pay, "￥800.0");
        assertTrue(AppHost.screen(pay).contains("机构账户余额"));
        pay.findViewById(R.id.pay_btn).performClick();
        // The server's answer confirms that the payment from the organisation balance went
        // through.
        assertEquals("支付成功！", AppHost.answer());
        // returnResult hands the cashier's result to the detail screen, which reloads and must
        // reach 已完成 with the balance named as the payment type.
        AppHost.returnResult(detail, pay);
        AppHost.waitFor(detail, "已完成");
        assertEquals("机构账户余额", AppHost.text(detail, R.id.tv_order_pay_type));
        // The report-order groups then count one finished order; in the screen text a newline
        // separates a group's name from its count.
        AppHost.waitFor(AppHost.launch(OrderReportActivity.class), "已完成\n1");
    }

    // J21: a cancelled report order gives its students back to the waiting list; the report orders show by group.
    @Test
    public void cancelledReportOrderGivesItsStudentsBack() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.rl_new11).performClick();
        StudentReportMainActivity main = AppHost.follow(StudentReportMainActivity.class);
        // Only 周杰 is ticked here, so the order holds one student and 孙丽 stays on the waiting list.
        AppHost.clickRow(main, "周杰");
        AppHost.waitFor(main, "上报人数: 1人");
        main.findViewById(R.id.layout_report).performClick();
        AppHost.follow(StudentReportActivity.class).findViewById(R.id.btn_submit).performClick();
        StuReportDetailActivity detail = AppHost.follow(StuReportDetailActivity.class);
        AppHost.waitFor(detail, "待付款");
        // A report order takes its students off the waiting list as soon as it exists, before it
        // is paid: 孙丽 still shows and 周杰 no longer does.
        StudentReportMainActivity waiting = AppHost.launch(StudentReportMainActivity.class);
        AppHost.waitFor(waiting, "孙丽");
        assertFalse(AppHost.screen(waiting).contains("周杰"));

        // The same home instance is reused to reach the order hub and its report-order groups.
        index.findViewById(R.id.my_order).performClick();
        MyOrderTransferActivity hub = AppHost.follow(MyOrderTransferActivity.class);
        AppHost.waitFor(hub, "上报订单");
        hub.findViewById(R.id.layout_push_order).performClick();
        OrderReportActivity groups = AppHost.follow(OrderReportActivity.class);
        // The groups are listed by order status, and 待付款 holds the order created above.
        AppHost.clickRow(groups, "待付款");
        FinishedReportOrderActivity list = AppHost.follow(FinishedReportOrderActivity.class);
        // A report order's row is named by its student count, here one.
        AppHost.clickRow(list, "学员上报（1人）");
        StuReportDetailActivity opened = AppHost.follow(StuReportDetailActivity.class);
        AppHost.waitFor(opened, "待付款");
        // layout_cancel cancels the unpaid report order, and the detail switches to 已取消.
        opened.findViewById(R.id.layout_cancel).performClick();
        AppHost.waitFor(opened, "已取消");
        // After cancelling, 周杰 shows on the waiting list again.
        AppHost.waitFor(AppHost.launch(StudentReportMainActivity.class), "周杰");
    }

    // J22: a new booking is accepted (the student is called) and then confirmed.
    @Test
    public void studentBookingIsAcceptedAndConfirmed() {
        // studentOrder walks home, my orders, student orders, the 待付款 group and the buyer's row,
        // then returns the detail screen.
        OrderDetailsActivity details = studentOrder("待付款", "陈晨");
        AppHost.waitFor(details, "立即联系学员");
        // btn_bottom_one does what the order's state calls for: here it accepts the new booking,
        // and after that it opens the confirmation screen.
        details.findViewById(R.id.btn_bottom_one).performClick();
        assertEquals("接单成功，请及时联系学员", AppHost.answer());
        AppHost.waitFor(details, "确认订单");
        details.findViewById(R.id.btn_bottom_one).performClick();
        TrainProDetailsActivity confirm = AppHost.follow(TrainProDetailsActivity.class);
        // The confirmation screen shows the booked training date before it is confirmed.
        assertTrue(AppHost.screen(confirm).contains("培训日期：2099-05-20"));
        confirm.findViewById(R.id.btnEnsure).performClick();
        assertEquals("订单已确认，等待学员付款", AppHost.answer());
        // The confirmation's result reloads the detail; the wait that follows ends once the
        // confirm action has gone.
        AppHost.returnResult(details, confirm);
        AppHost.settle(() -> !AppHost.screen(details).contains("确认订单"), 100);
        // Once the order is confirmed, the contact action is gone as well.
        assertFalse(AppHost.screen(details).contains("立即联系学员"));
    }

    // J22: the price of an enrolment order waiting for payment is changed from the action bar.
    @Test
    public void waitingEnrolmentOrderPriceIsChanged() {
        // The order's price of ￥4200 has to show before the action bar entry is tapped.
        OrderDetailsActivity details = studentOrder("待付款", "张小明");
        AppHost.waitFor(details, "￥4200");
        AppHost.tap(details, "修改订单金额");
        // The price dialog is read with its edit field, which takes the new amount.
        AlertDialog dialog = AppHost.dialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("3800");
        // Confirming the dialog sends the new price, and the server's answer names it back.
        AppHost.ok(dialog);
        assertEquals("价格已修改为3800元", AppHost.answer());
        // The detail reloads and shows the changed price.
        AppHost.waitFor(details, "￥3800");
    }

    // J22: "student not arrived" is sent with the position and closes the order's action; without a fix it is tried again.
    @Test
    public void studentNotArrivedIsRecordedOnce() {
        // clearPosition leaves the location client with no fix, so the first attempt below cannot
        // send a position.
        LocationClient.clearPosition();
        OrderDetailsActivity details = studentOrder("待培训", "张小明");
        AppHost.waitFor(details, "学员未到");
        details.findViewById(R.id.btn_bottom_one).performClick();
        // Only the start of the message is checked, as the message continues after it.
        assertTrue(AppHost.answer().startsWith("获取位置信息失败"));
        // With a fix set, the same button now sends the record along with this position.
        LocationClient.setPosition(34.8052, 113.6937, "河南省", "郑州市", "金水区", "郑州市金水区北三环东段88号");
        details.findViewById(R.id.btn_bottom_one).performClick();
        assertEquals("已记录学员未到", AppHost.answer());
        // A successful record closes the detail screen.
        assertTrue(details.isFinishing());

        // reopen builds a new detail from the same intent, so it loads the order's state afresh.
        OrderDetailsActivity again = reopen(details);
        AppHost.waitFor(again, "科目二学时培训");
        // The reopened order shows its product but no longer offers 学员未到, so the record can be
        // made only once.
        assertFalse(AppHost.screen(again).contains("学员未到"));
    }

    // J22: the coach agrees to a student's refund; the order leaves the refunding group.
    @Test
    public void refundOfAStudentIsAgreed() {
        // The order is taken from the 退款中 group, where the student's refund waits for the coach.
        OrderDetailsActivity details = studentOrder("退款中", "刘芳");
        AppHost.waitFor(details, "退款处理");
        details.findViewById(R.id.btn_bottom_one).performClick();
        OrderMoneyBackConfirmActivity refund = AppHost.follow(OrderMoneyBackConfirmActivity.class);
        // The refund screen shows the amount and, below, the reason the student gave.
        AppHost.waitFor(refund, "退款金额：￥600");
        AppHost.waitFor(refund, "时间安排有变");
        refund.findViewById(R.id.btnAgree).performClick();
        assertEquals("已同意退款", AppHost.answer());
        AppHost.returnResult(details, refund);
        // Once the result reaches the detail, the refund action disappears.
        AppHost.settle(() -> !AppHost.screen(details).contains("退款处理"), 100);
        assertFalse(AppHost.screen(details).contains("退款处理"));

        // Reopening the group list shows that the refunding group is now empty, with a count of 0.
        OrderGrpTransferActivity groups = AppHost.launch(OrderGrpTransferActivity.class);
        AppHost.waitFor(groups, "退款中");
        assertTrue(AppHost.screen(groups).contains("退款中\n0"));
    }

    // J23: a waiting-pay order of mine is cancelled with a listed reason.
    @Test
    public void myOrderIsCancelledWithAReason() {
        // myOrder opens the product-order list on the given tab and taps the row showing this
        // order number.
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        AppHost.waitFor(details, "待付款");
        details.findViewById(R.id.btnCancel).performClick();
        // An answer is shown before the cancel screen opens; it is read here without a check so
        // the next answer() call reads the cancel result.
        AppHost.answer();
        MyOrderCancleActivity cancel = AppHost.follow(MyOrderCancleActivity.class);
        cancel.findViewById(R.id.sub_btn).performClick();
        // Submitting before a reason is picked is refused with a toast.
        assertEquals("请选择取消原因", AppHost.toast());
        // The listed reasons load after the screen opens, so the wait comes before a reason is
        // tapped.
        AppHost.waitFor(cancel, "重复下单");
        AppHost.tap(cancel, "重复下单");
        cancel.findViewById(R.id.sub_btn).performClick();
        assertEquals("订单已取消", AppHost.answer());
        // The cancel screen's result makes the detail reload and show 已取消.
        AppHost.returnResult(details, cancel);
        AppHost.waitFor(details, "已取消");
    }

    // J23: a running training is ended, then its payment confirmed; the order is finished.
    @Test
    public void endedTrainingIsConfirmedAndFinished() {
        MyOrderDetailsActivity details = myOrder("待培训", "L202405100010");
        AppHost.waitFor(details, "结束培训");
        // Ending the training brings two answers in turn, and only the second is checked.
        details.findViewById(R.id.btn_bottom_one).performClick();
        AppHost.answer();
        assertEquals("培训已结束，请确认付款", AppHost.answer());

        // Reopening gives a fresh detail that shows the state after training, with the payment
        // confirmation action.
        MyOrderDetailsActivity again = reopen(details);
        AppHost.waitFor(again, "确认付款");
        // btn_bottom_two carries the payment confirmation here, and two answers follow again.
        again.findViewById(R.id.btn_bottom_two).performClick();
        AppHost.answer();
        assertEquals("确认支付成功", AppHost.answer());
        // A confirmed payment leaves the order waiting for a review.
        AppHost.waitFor(again, "待评价");
    }

    // J23: a refund needs a reason; the applied refund shows in its record and the order is refunding.
    @Test
    public void refundIsAppliedWithAReasonAndRecorded() {
        MyOrderDetailsActivity details = myOrder("待培训", "L202405100010");
        AppHost.waitFor(details, "结束培训");
        // Training is ended exactly as in the test above, and both answers are read without a
        // check.
        details.findViewById(R.id.btn_bottom_one).performClick();
        AppHost.answer();
        AppHost.answer();
        MyOrderDetailsActivity again = reopen(details);
        AppHost.waitFor(again, "退款");
        // Once the training has ended, btnCancel opens the refund application.
        again.findViewById(R.id.btnCancel).performClick();
        MyOrderMoneyBackApplyActivity apply = AppHost.follow(MyOrderMoneyBackApplyActivity.class);
        // The application shows the amount that can be refunded, ￥260.
        AppHost.waitFor(apply, "￥260");
        apply.findViewById(R.id.btn_BackApply).performClick();
        // Applying with no reason chosen or typed is refused.
        assertEquals("请选择或输入您要退款的原因", AppHost.answer());
        ((EditText) apply.findViewById(R.id.edtBackReason)).setText("陪练时间太短");
        apply.findViewById(R.id.btn_BackApply).performClick();
        assertEquals("退款申请已提交", AppHost.answer());
        AppHost.returnResult(again, apply);
        // After the application the order shows as 退款中.
        AppHost.waitFor(again, "退款中");

        // The record screen is started directly with param_key set to 10, and it must list the
        // reason typed above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderBackApplyRecordActivity.class)
                .putExtra("param_key", 10);
        // setup() takes the new activity through create, start and resume, so its data request has
        // been made before the wait.
        MyOrderBackApplyRecordActivity record = Robolectric.buildActivity(MyOrderBackApplyRecordActivity.class, intent).setup().get();
        AppHost.waitFor(record, "原因：陪练时间太短");
    }

    // J23: a booked exam simulation is cancelled and its price goes back to the balance.
    @Test
    public void cancelledBookingIsRefundedToTheBalance() {
        IndexActivity index = AppHost.home();
        // One home instance serves both walks, the one to the booking and the one to the cashier
        // below.
        MyOrderDetailsActivity details = myOrder(index, "待培训", "L202405050005");
        AppHost.waitFor(details, "取消预约");
        details.findViewById(R.id.btn_bottom_one).performClick();
        // press confirms the 确认取消 choice the cancel button asks for.
        AppHost.press("确认取消");
        assertEquals("取消学车预约成功", AppHost.answer());
        AppHost.waitFor(details, "已取消");

        // A different waiting order's cashier shows the balance, which must be ￥1370.0 once the
        // booking's price has gone back into it.
        PayActivity pay = cashier(myOrder(index, "待付款", "L202405040004"));
        AppHost.waitFor(pay, "￥1370.0");
    }

    // J24: the cashier pays from the balance; the order waits for training and the balance is lower.
    @Test
    public void orderIsPaidFromTheBalance() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.my_order).performClick();
        AppHost.follow(MyOrderTransferActivity.class).findViewById(R.id.layout_Examinationorder).performClick();
        // followController returns the ActivityController, so the list can be recreated below.
        ActivityController<MyOrderActivity> shown = AppHost.followController(MyOrderActivity.class);
        // The list has loaded once at least one order number shows.
        AppHost.settle(() -> AppHost.screen(shown.get()).contains("订单编号"), 60);
        // the order list survives being recreated (a rotation or a restore)
        AppHost.waitFor(shown.recreate().get(), "订单编号");
        // orders() opens a fresh list on the 待付款 tab; row finds this order's row, and its 立即付款
        // button opens the order's detail.
        AppHost.tap(AppHost.row(orders(index, "待付款"), "L202405040004"), "立即付款");
        MyOrderDetailsActivity details = AppHost.follow(MyOrderDetailsActivity.class);
        PayActivity pay = cashier(details);
        AppHost.waitFor(pay, "订单金额：￥200");
        // The line with a minus sign is the part of the ￥200 taken from the balance.
        assertTrue(AppHost.screen(pay).contains("- ￥200.0"));
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付成功！", AppHost.answer());
        AppHost.returnResult(details, pay);
        // A paid order moves to 待培训.
        AppHost.waitFor(details, "待培训");

        // On the 待培训 tab the same order now offers 取消预约.
        AppHost.waitFor(myOrder(index, "待培训", "L202405040004"), "取消预约");
    }

    // J24: with the balance left out, Alipay pays the rest; the stand-in's unpaid answer leaves the order unpaid.
    @Test
    public void alipayThatAnswersUnpaidLeavesTheOrderUnpaid() {
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        PayActivity pay = cashier(details);
        // The balance deduction shows once the cashier has loaded.
        AppHost.waitFor(pay, "- ￥200.0");
        // Unticking the balance leaves no payment method chosen, which the next submit refuses.
        pay.findViewById(R.id.member_money_btn).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择支付方式", AppHost.answer());
        pay.findViewById(R.id.alipay_btn).performClick();
        // With Alipay picked and no balance used, the whole ￥200.0 is left to pay.
        assertTrue(AppHost.screen(pay).contains("还需要支付 ￥200.0"));
        pay.findViewById(R.id.pay_btn).performClick();
        // No success answer is set on PayTask in this test, so the payment is reported as not
        // completed.
        assertEquals("支付未完成", AppHost.answer());
        AppHost.returnResult(details, pay);
        // settle with a condition that never holds lets the reload run its full count before the
        // state is checked.
        AppHost.settle(() -> false, 10);
        AppHost.waitFor(details, "待付款");
        // The order is still unpaid and still offers its pay button.
        assertTrue(AppHost.screen(details).contains("支付订单"));
    }

    // J24: the WeChat page (WeChat installed) opens from the cashier; the server has no payment on return.
    @Test
    public void wechatPageLeavesTheOrderUnpaid() {
        // A PackageInfo with its application info is registered through Robolectric's package
        // manager shadow, so the app finds that package installed and opens the payment web page
        // rather than refusing.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        PayActivity pay = cashier(details);
        AppHost.waitFor(pay, "- ￥200.0");
        pay.findViewById(R.id.member_money_btn).performClick();
        // Unticking the balance and picking this method makes the pay button open the web page.
        pay.findViewById(R.id.wxPay_btn).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        WXWebActivity page = AppHost.follow(WXWebActivity.class);
        // Backing out of the page without paying returns to the cashier, which then asks the
        // server about the order.
        page.onBackPressed();
        AppHost.returnResult(pay, page);
        assertEquals("订单尚未支付", AppHost.answer());
    }

    // J24: an Alipay answer of success (set by the test) pays the order.
    @Test
    public void alipayAnsweredPaidPaysTheOrder() {
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        PayActivity pay = cashier(details);
        AppHost.waitFor(pay, "- ￥200.0");
        pay.findViewById(R.id.member_money_btn).performClick();
        pay.findViewById(R.id.alipay_btn).performClick();
        // answerNextPay sets what the next PayTask payment returns: status 9000 and a result
        // string naming this order and a fee of 200.0, which matches the amount left to pay.
        PayTask.answerNextPay("9000", "", "partner=\"laio\"&out_trade_no=\"L202405040004\"&total_fee=\"200.0\"&success=\"true\"");
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付成功", AppHost.answer());
        AppHost.returnResult(details, pay);
        AppHost.waitFor(details, "待培训");
    }

    /** Home -> 我的订单 -> 学员订单 -> the group -> the buyer's order. */
    private static OrderDetailsActivity studentOrder(String group, String buyer) {
        // Each call starts from a new home screen, so the walk does not depend on what a test
        // opened earlier.
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.my_order).performClick();
        MyOrderTransferActivity hub = AppHost.follow(MyOrderTransferActivity.class);
        hub.findViewById(R.id.layout_studentorder).performClick();
        OrderGrpTransferActivity groups = AppHost.follow(OrderGrpTransferActivity.class);
        AppHost.clickRow(groups, group);
        OrderGrpListActivity list = AppHost.follow(OrderGrpListActivity.class);
        AppHost.clickRow(list, buyer);
        return AppHost.follow(OrderDetailsActivity.class);
    }

    /** Home -> 我的订单 -> 产品订单 -> the tab -> the order with this number. */
    private static MyOrderDetailsActivity myOrder(String tab, String num) {
        // A new home screen is opened and then passed to the overload below.
        return myOrder(AppHost.home(), tab, num);
    }

    private static MyOrderDetailsActivity myOrder(IndexActivity index, String tab, String num) {
        // The row is found by the order number it shows on the chosen tab.
        AppHost.clickRow(orders(index, tab), num);
        return AppHost.follow(MyOrderDetailsActivity.class);
    }

    /** Home -> 我的订单 -> 产品订单 -> the tab. */
    private static MyOrderActivity orders(IndexActivity index, String tab) {
        // Each call opens a new product-order list from the given home screen.
        index.findViewById(R.id.my_order).performClick();
        MyOrderTransferActivity hub = AppHost.follow(MyOrderTransferActivity.class);
        hub.findViewById(R.id.layout_Examinationorder).performClick();
        MyOrderActivity orders = AppHost.follow(MyOrderActivity.class);
        // a tab tapped before the group counts have come opens the first tab (which may be empty)
        AppHost.settle(() -> AppHost.screen(orders).contains("订单编号"), 60);
        AppHost.tap(orders, tab);
        return orders;
    }

    /** The order detail's pay button opens the cashier. */
    private static PayActivity cashier(MyOrderDetailsActivity details) {
        // The wait for the pay button's text matters because btn_bottom_one carries other actions
        // in other states.
        AppHost.waitFor(details, "支付订单");
        details.findViewById(R.id.btn_bottom_one).performClick();
        // The cashier is the activity the pay button starts.
        return AppHost.follow(PayActivity.class);
    }

    /**
     * A new instance of the same activity class is built from the old one's intent and run to
     * resumed, so it reloads its data; the old instance is left as it was.
     */
    private static <T extends Activity> T reopen(T activity) {
        // activity.getClass() yields Class<? extends Activity>, so the cast back to Class<T> is
        // unchecked.
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) activity.getClass();
        return Robolectric.buildActivity(cls, activity.getIntent()).setup().get();
    }

    /** Opens a picker from the caller's row (already tapped), taps the row showing text, hands the choice back. */
    private static <T extends Activity> void pick(Activity caller, Class<T> picker, String text) {
        // The picker has to be started already by the caller's tap; here it is followed, its row
        // clicked, and its result delivered to the caller.
        T p = AppHost.follow(picker);
        AppHost.clickRow(p, text);
        AppHost.returnResult(caller, p);
    }
}
