package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J20 student entry, J21 reports, J22 student orders, J23 my orders, J24 the cashier. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    // J20: a finished enrolment order, completed with the pickers, enters the student for the report.
    @Test
    public void finishedEnrolmentOrderIsEnteredIntoTheSchoolSystem() {
        IndexActivity index = home();
        index.findViewById(R.id.rl_new06).performClick();
        StudentEnrollMainActivity main = AppHost.follow(StudentEnrollMainActivity.class);
        main.findViewById(R.id.layout_auto_enroll).performClick();
        StudentEnrollAutoActivity orders = AppHost.follow(StudentEnrollAutoActivity.class);
        clickRow(orders, "赵强");
        StudentEnrollNextActivity form = AppHost.follow(StudentEnrollNextActivity.class);
        waitFor(form, "C1");
        assertTrue(AppHost.screen(form).contains("13700137003"));
        ((EditText) form.findViewById(R.id.edtCardNum)).setText("410105200203030053");
        form.findViewById(R.id.layout_cardType).performClick();
        pick(form, SelectIdTypeActivity.class, "居民身份证");
        form.findViewById(R.id.layout_class_type).performClick();
        pick(form, SelectClassTypeActivity.class, "VIP班");
        form.findViewById(R.id.layout_CoachCar).performClick();
        pick(form, CarListActivity.class, "豫A1234学");
        waitFor(form, "VIP班");
        form.findViewById(R.id.itbtn_submit).performClick();
        AppHost.settle(() -> "学员录入成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 100);
        assertEquals("学员录入成功", ShadowToast.getTextOfLatestToast());

        StudentReportMainActivity report = AppHost.launch(StudentReportMainActivity.class);
        waitFor(report, "赵强");
    }

    // J20: the form asks for a class type before sending, and the server refuses an ID number entered before.
    @Test
    public void manualEntryNeedsAClassTypeAndANewIdNumber() {
        IndexActivity index = home();
        index.findViewById(R.id.rl_new06).performClick();
        StudentEnrollMainActivity main = AppHost.follow(StudentEnrollMainActivity.class);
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
        AppHost.settle(() -> false, 5);
        form.findViewById(R.id.itbtn_submit).performClick();
        assertEquals("请选择报名班型", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.layout_class_type).performClick();
        pick(form, SelectClassTypeActivity.class, "普通班");
        AppHost.settle(() -> false, 5);
        form.findViewById(R.id.itbtn_submit).performClick();
        assertEquals("该证件号码的学员已录入", answer());
    }

    // J21: ticked students become a report order, paid from the organisation's balance.
    @Test
    public void reportedStudentsArePaidFromTheOrganisationBalance() {
        IndexActivity index = home();
        index.findViewById(R.id.rl_new11).performClick();
        StudentReportMainActivity main = AppHost.follow(StudentReportMainActivity.class);
        clickRow(main, "孙丽");
        clickRow(main, "周杰");
        waitFor(main, "上报金额: 500");
        assertTrue(AppHost.screen(main).contains("上报人数: 2人"));
        main.findViewById(R.id.layout_report).performClick();
        StudentReportActivity confirm = AppHost.follow(StudentReportActivity.class);
        assertTrue(AppHost.screen(confirm).contains("共2名学员，合计￥500.0"));
        confirm.findViewById(R.id.btn_submit).performClick();
        StuReportDetailActivity detail = AppHost.follow(StuReportDetailActivity.class);
        waitFor(detail, "待付款");
        assertTrue(AppHost.screen(detail).contains("长征驾校"));
        detail.findViewById(R.id.layout_pay).performClick();
        PayActivity pay = AppHost.follow(PayActivity.class);
        waitFor(pay, "￥800.0");
        assertTrue(AppHost.screen(pay).contains("机构账户余额"));
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付成功！", answer());
        back(pay, detail);
        waitFor(detail, "已完成");
        waitFor(AppHost.launch(OrderReportActivity.class), "已完成\n1");
    }

    // J21: a cancelled report order gives its students back to the waiting list; the report orders show by group.
    @Test
    public void cancelledReportOrderGivesItsStudentsBack() {
        IndexActivity index = home();
        index.findViewById(R.id.rl_new11).performClick();
        StudentReportMainActivity main = AppHost.follow(StudentReportMainActivity.class);
        clickRow(main, "周杰");
        waitFor(main, "上报人数: 1人");
        main.findViewById(R.id.layout_report).performClick();
        AppHost.follow(StudentReportActivity.class).findViewById(R.id.btn_submit).performClick();
        StuReportDetailActivity detail = AppHost.follow(StuReportDetailActivity.class);
        waitFor(detail, "待付款");
        StudentReportMainActivity waiting = AppHost.launch(StudentReportMainActivity.class);
        waitFor(waiting, "孙丽");
        assertFalse(AppHost.screen(waiting).contains("周杰"));

        index.findViewById(R.id.my_order).performClick();
        MyOrderTransferActivity hub = AppHost.follow(MyOrderTransferActivity.class);
        waitFor(hub, "上报订单");
        hub.findViewById(R.id.layout_push_order).performClick();
        OrderReportActivity groups = AppHost.follow(OrderReportActivity.class);
        clickRow(groups, "待付款");
        FinishedReportOrderActivity list = AppHost.follow(FinishedReportOrderActivity.class);
        clickRow(list, "学员上报（1人）");
        StuReportDetailActivity opened = AppHost.follow(StuReportDetailActivity.class);
        waitFor(opened, "待付款");
        opened.findViewById(R.id.layout_cancel).performClick();
        waitFor(opened, "已取消");
        waitFor(AppHost.launch(StudentReportMainActivity.class), "周杰");
    }

    // J22: a new booking is accepted (the student is called) and then confirmed.
    @Test
    public void studentBookingIsAcceptedAndConfirmed() {
        OrderDetailsActivity details = studentOrder("待付款", "陈晨");
        waitFor(details, "立即联系学员");
        details.findViewById(R.id.btn_bottom_one).performClick();
        assertEquals("接单成功，请及时联系学员", answer());
        waitFor(details, "确认订单");
        details.findViewById(R.id.btn_bottom_one).performClick();
        TrainProDetailsActivity confirm = AppHost.follow(TrainProDetailsActivity.class);
        assertTrue(AppHost.screen(confirm).contains("培训日期：2099-05-20"));
        confirm.findViewById(R.id.btnEnsure).performClick();
        assertEquals("订单已确认，等待学员付款", answer());
        back(confirm, details);
        AppHost.settle(() -> !AppHost.screen(details).contains("确认订单"), 100);
        assertFalse(AppHost.screen(details).contains("立即联系学员"));
    }

    // J22: "student not arrived" is sent with the position and closes the order's action.
    @Test
    public void studentNotArrivedIsRecordedOnce() {
        LocationClient.setPosition(34.8052, 113.6937, "河南省", "郑州市", "金水区", "郑州市金水区北三环东段88号");
        OrderDetailsActivity details = studentOrder("待培训", "张小明");
        waitFor(details, "学员未到");
        details.findViewById(R.id.btn_bottom_one).performClick();
        assertEquals("已记录学员未到", answer());
        assertTrue(details.isFinishing());

        OrderDetailsActivity again = reopen(details);
        waitFor(again, "科目二学时培训");
        assertFalse(AppHost.screen(again).contains("学员未到"));
    }

    // J22: the coach agrees to a student's refund; the order leaves the refunding group.
    @Test
    public void refundOfAStudentIsAgreed() {
        OrderDetailsActivity details = studentOrder("退款中", "刘芳");
        waitFor(details, "退款处理");
        details.findViewById(R.id.btn_bottom_one).performClick();
        OrderMoneyBackConfirmActivity refund = AppHost.follow(OrderMoneyBackConfirmActivity.class);
        waitFor(refund, "退款金额：￥600");
        waitFor(refund, "时间安排有变");
        refund.findViewById(R.id.btnAgree).performClick();
        assertEquals("已同意退款", answer());
        back(refund, details);
        AppHost.settle(() -> !AppHost.screen(details).contains("退款处理"), 100);
        assertFalse(AppHost.screen(details).contains("退款处理"));

        OrderGrpTransferActivity groups = AppHost.launch(OrderGrpTransferActivity.class);
        waitFor(groups, "退款中");
        assertTrue(AppHost.screen(groups).contains("退款中\n0"));
    }

    // J23: a waiting-pay order of mine is cancelled with a listed reason.
    @Test
    public void myOrderIsCancelledWithAReason() {
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        waitFor(details, "待付款");
        details.findViewById(R.id.btnCancel).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        MyOrderCancleActivity cancel = AppHost.follow(MyOrderCancleActivity.class);
        cancel.findViewById(R.id.sub_btn).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        waitFor(cancel, "重复下单");
        tap(cancel, "重复下单");
        cancel.findViewById(R.id.sub_btn).performClick();
        assertEquals("订单已取消", answer());
        back(cancel, details);
        waitFor(details, "已取消");
    }

    // J23: a running training is ended, then its payment confirmed; the order is finished.
    @Test
    public void endedTrainingIsConfirmedAndFinished() {
        MyOrderDetailsActivity details = myOrder("待培训", "L202405100010");
        waitFor(details, "结束培训");
        details.findViewById(R.id.btn_bottom_one).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("培训已结束，请确认付款", answer());

        MyOrderDetailsActivity again = reopen(details);
        waitFor(again, "确认付款");
        again.findViewById(R.id.btn_bottom_two).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确认支付成功", answer());
        waitFor(again, "待评价");
    }

    // J23: a refund needs a reason; the applied refund shows in its record and the order is refunding.
    @Test
    public void refundIsAppliedWithAReasonAndRecorded() {
        MyOrderDetailsActivity details = myOrder("待培训", "L202405100010");
        waitFor(details, "结束培训");
        details.findViewById(R.id.btn_bottom_one).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        answer();
        MyOrderDetailsActivity again = reopen(details);
        waitFor(again, "退款");
        again.findViewById(R.id.btnCancel).performClick();
        MyOrderMoneyBackApplyActivity apply = AppHost.follow(MyOrderMoneyBackApplyActivity.class);
        waitFor(apply, "￥260");
        apply.findViewById(R.id.btn_BackApply).performClick();
        assertEquals("请选择或输入您要退款的原因", answer());
        ((EditText) apply.findViewById(R.id.edtBackReason)).setText("陪练时间太短");
        apply.findViewById(R.id.btn_BackApply).performClick();
        assertEquals("退款申请已提交", answer());
        back(apply, again);
        waitFor(again, "退款中");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderBackApplyRecordActivity.class)
                .putExtra("param_key", 10);
        MyOrderBackApplyRecordActivity record = Robolectric.buildActivity(MyOrderBackApplyRecordActivity.class, intent).setup().get();
        waitFor(record, "原因：陪练时间太短");
    }

    // J23: a booked exam simulation is cancelled and its price goes back to the balance.
    @Test
    public void cancelledBookingIsRefundedToTheBalance() {
        IndexActivity index = home();
        MyOrderDetailsActivity details = myOrder(index, "待培训", "L202405050005");
        waitFor(details, "取消预约");
        details.findViewById(R.id.btn_bottom_one).performClick();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消学车预约成功", answer());
        waitFor(details, "已取消");

        PayActivity pay = cashier(myOrder(index, "待付款", "L202405040004"));
        waitFor(pay, "￥1370.0");
    }

    // J24: the cashier pays from the balance; the order waits for training and the balance is lower.
    @Test
    public void orderIsPaidFromTheBalance() {
        IndexActivity index = home();
        MyOrderDetailsActivity details = myOrder(index, "待付款", "L202405040004");
        PayActivity pay = cashier(details);
        waitFor(pay, "订单金额：￥200");
        assertTrue(AppHost.screen(pay).contains("- ￥200.0"));
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付成功！", answer());
        back(pay, details);
        waitFor(details, "待培训");

        waitFor(myOrder(index, "待培训", "L202405040004"), "取消预约");
    }

    // J24: with the balance left out, Alipay pays the rest; the stand-in's unpaid answer leaves the order unpaid.
    @Test
    public void alipayThatAnswersUnpaidLeavesTheOrderUnpaid() {
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        PayActivity pay = cashier(details);
        waitFor(pay, "- ￥200.0");
        pay.findViewById(R.id.member_money_btn).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择支付方式", answer());
        pay.findViewById(R.id.alipay_btn).performClick();
        assertTrue(AppHost.screen(pay).contains("还需要支付 ￥200.0"));
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付未完成", answer());
        back(pay, details);
        AppHost.settle(() -> false, 10);
        waitFor(details, "待付款");
        assertTrue(AppHost.screen(details).contains("支付订单"));
    }

    // J24: the WeChat page (WeChat installed) opens from the cashier; the server has no payment on return.
    @Test
    public void wechatPageLeavesTheOrderUnpaid() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        PayActivity pay = cashier(details);
        waitFor(pay, "- ￥200.0");
        pay.findViewById(R.id.member_money_btn).performClick();
        pay.findViewById(R.id.wxPay_btn).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        WXWebActivity page = AppHost.follow(WXWebActivity.class);
        page.onBackPressed();
        back(page, pay);
        assertEquals("订单尚未支付", answer());
    }

    // J24: an Alipay answer of success (set by the test) pays the order.
    @Test
    public void alipayAnsweredPaidPaysTheOrder() {
        MyOrderDetailsActivity details = myOrder("待付款", "L202405040004");
        PayActivity pay = cashier(details);
        waitFor(pay, "- ￥200.0");
        pay.findViewById(R.id.member_money_btn).performClick();
        pay.findViewById(R.id.alipay_btn).performClick();
        PayTask.answerNextPay("9000", "", "partner=\"laio\"&out_trade_no=\"L202405040004\"&total_fee=\"200.0\"&success=\"true\"");
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付成功", answer());
        back(pay, details);
        waitFor(details, "待培训");
    }

    /** Home -> 我的订单 -> 学员订单 -> the group -> the buyer's order. */
    private static OrderDetailsActivity studentOrder(String group, String buyer) {
        IndexActivity index = home();
        index.findViewById(R.id.my_order).performClick();
        MyOrderTransferActivity hub = AppHost.follow(MyOrderTransferActivity.class);
        hub.findViewById(R.id.layout_studentorder).performClick();
        OrderGrpTransferActivity groups = AppHost.follow(OrderGrpTransferActivity.class);
        clickRow(groups, group);
        OrderGrpListActivity list = AppHost.follow(OrderGrpListActivity.class);
        clickRow(list, buyer);
        return AppHost.follow(OrderDetailsActivity.class);
    }

    /** Home -> 我的订单 -> 产品订单 -> the tab -> the order with this number. */
    private static MyOrderDetailsActivity myOrder(String tab, String num) {
        return myOrder(home(), tab, num);
    }

    private static MyOrderDetailsActivity myOrder(IndexActivity index, String tab, String num) {
        index.findViewById(R.id.my_order).performClick();
        MyOrderTransferActivity hub = AppHost.follow(MyOrderTransferActivity.class);
        hub.findViewById(R.id.layout_Examinationorder).performClick();
        MyOrderActivity orders = AppHost.follow(MyOrderActivity.class);
        // a tab tapped before the group counts have come opens the first tab (which may be empty)
        AppHost.settle(() -> AppHost.screen(orders).contains("订单编号"), 60);
        tap(orders, tab);
        clickRow(orders, num);
        return AppHost.follow(MyOrderDetailsActivity.class);
    }

    /** The order detail's pay button opens the cashier. */
    private static PayActivity cashier(MyOrderDetailsActivity details) {
        waitFor(details, "支付订单");
        details.findViewById(R.id.btn_bottom_one).performClick();
        return AppHost.follow(PayActivity.class);
    }

    private static <T extends Activity> T reopen(T activity) {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) activity.getClass();
        return Robolectric.buildActivity(cls, activity.getIntent()).setup().get();
    }

    private static IndexActivity home() {
        IndexActivity index = AppHost.loginAsCoach();
        waitFor(index, "王建国");
        return index;
    }

    private static void waitFor(Activity activity, String text) {
        boolean shown = AppHost.settle(() -> AppHost.screen(activity).contains(text), 100);
        assertTrue("not shown: " + text + "\n" + AppHost.screen(activity), shown);
    }

    /** Opens a picker from the caller's row (already tapped), taps the row showing text, hands the choice back. */
    private static <T extends Activity> void pick(Activity caller, Class<T> picker, String text) {
        T p = AppHost.follow(picker);
        clickRow(p, text);
        back(p, caller);
    }

    /** Delivers what the finished child activity set as its result to the caller that started it. */
    private static void back(Activity child, Activity caller) {
        AppHost.settle(child::isFinishing, 50);
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.settle(() -> false, 3);
    }

    /** Waits for a row of the screen's list that shows text, and taps it. */
    private static void clickRow(Activity activity, String text) {
        final Object[] hit = new Object[3];
        AppHost.settle(() -> find(activity.getWindow().getDecorView(), text, hit), 100);
        assertTrue("no row with " + text + "\n" + AppHost.screen(activity), hit[0] != null);
        ((AbsListView) hit[0]).performItemClick((View) hit[1], (Integer) hit[2], 0);
        AppHost.settle(() -> false, 2);
    }

    private static boolean find(View view, String text, Object[] hit) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (texts(row).contains(text)) {
                    hit[0] = list;
                    hit[1] = row;
                    hit[2] = i;
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text, hit)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the shown text whose text is exactly text (or the tab or row around it that takes the tap). */
    private static void tap(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text + "\n" + AppHost.screen(activity), view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle(() -> false, 2);
    }

    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the dialog now showing; its positive button is tapped to close it. */
    private static String answer() {
        AlertDialog dialog = dialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(() -> false, 3);
        return message;
    }

    private static void dialogButton(int which) {
        dialog().getButton(which).performClick();
        AppHost.settle(() -> false, 3);
    }

    private static AlertDialog dialog() {
        AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return dialog;
    }
}
