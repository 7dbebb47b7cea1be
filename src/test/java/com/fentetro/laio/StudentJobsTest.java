package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.ListDetailsActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.MyStudentClassListActivity;
import com.fentetro.laio.activity.index.PromotionListActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.activity.index.SmsPromotionActivity;
import com.fentetro.laio.activity.index.SmsShcoolNoticeContentAcitivity;
import com.fentetro.laio.activity.index.SmsShcoolNoticeListActivity;
import com.fentetro.laio.activity.index.SmsStudentActivity;
import com.fentetro.laio.activity.index.SmsOrderListActivity;
import com.fentetro.laio.activity.index.SmsSystemListActivity;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.recruit.EnrollDetailListActivity;
import com.fentetro.laio.recruit.RecruitActivity;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.coupon.CouponGrantActivity;
import com.fentetro.laio.views.friend.FriendsAddContactsActivity;
import com.fentetro.laio.views.friend.FriendsAddInputActivity;
import com.fentetro.laio.views.friend.FriendsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J15 old-student recruiting, J17 my students, J18 coupons to a student, J19 messages. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        ConfigAll.CoachType = 0;
        AppHost.stopServer();
    }

    // ---- J17 my students ----

    @Test
    public void studentsAreGroupedSearchedAndShownWithTheirSchoolRecords() {
        MyStudentClassActivity groups = myStudents();
        waitFor(groups, "在培学员\n2人");
        clickRow(groups, "在培学员");
        MyStudentClassListActivity list = AppHost.follow(MyStudentClassListActivity.class);
        waitFor(list, "刘芳");
        assertTrue(AppHost.screen(list).contains("张小明"));
        ((EditText) list.findViewById(R.id.edt_Search)).setText("刘");
        list.findViewById(R.id.ibtn_Search).performClick();
        waitFor(list, "刘芳");
        assertFalse(AppHost.screen(list).contains("张小明"));
        clickRow(list, "刘芳");
        FriendsDetailActivity detail = AppHost.follow(FriendsDetailActivity.class);
        waitFor(detail, "科目三培训中");
        tapButton(detail, "考试记录");
        waitFor(detail, "考试成绩：90");
        tapButton(detail, "达标记录");
        waitFor(detail, "科目三：已学8学时，标准24学时");
    }

    @Test
    public void aStudentAddedByHandJoinsHisGroupAndCanBeEdited() {
        // the add button of 我的学员 is there for CoachType 2 only; nothing in the app sets it
        ConfigAll.CoachType = 2;
        MyStudentClassActivity groups = myStudents();
        waitFor(groups, "已报名未培训\n1人");
        tapButton(groups, "添加");
        choose("手动输入");
        FriendsAddInputActivity add = AppHost.follow(FriendsAddInputActivity.class);
        AppHost.settle(() -> false, 5);
        ((EditText) add.findViewById(R.id.name_et)).setText("孙悦");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13700137088");
        tapButton(add, "保存");
        AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 100);
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您可以添加更多的学员", String.valueOf(shadowOf(more).getMessage()));
        more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(add::isFinishing, 20);
        returnTo(groups, add);
        waitFor(groups, "已报名未培训\n2人");

        clickRow(groups, "已报名未培训");
        MyStudentClassListActivity list = AppHost.follow(MyStudentClassListActivity.class);
        clickRow(list, "孙悦");
        ActivityController<FriendsDetailActivity> shown = followController(FriendsDetailActivity.class);
        FriendsDetailActivity detail = shown.get();
        waitFor(detail, "孙悦");
        tapButton(detail, "编辑");
        FriendsAddInputActivity edit = AppHost.follow(FriendsAddInputActivity.class);
        AppHost.settle(() -> false, 5);
        ((EditText) edit.findViewById(R.id.name_et)).setText("孙悦悦");
        tapButton(edit, "保存");
        AppHost.settle(() -> edit.isFinishing(), 100);
        shown.pause().resume();
        waitFor(detail, "孙悦悦");
    }

    @Test
    public void studentRulesKeepPhonesUniqueAndUnregisteredStudentsOutOfCouponsAndChat() {
        ConfigAll.CoachType = 2;
        MyStudentClassActivity groups = myStudents();
        tapButton(groups, "添加");
        choose("手动输入");
        FriendsAddInputActivity add = AppHost.follow(FriendsAddInputActivity.class);
        AppHost.settle(() -> false, 5);
        ((EditText) add.findViewById(R.id.name_et)).setText("张晓明");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13700137001");
        tapButton(add, "保存");
        assertEquals("手机号13700137001已是学员张小明的号码", answer());
        add.finish();

        clickRow(groups, "已报名未培训");
        MyStudentClassListActivity list = AppHost.follow(MyStudentClassListActivity.class);
        clickRow(list, "赵强");
        FriendsDetailActivity detail = AppHost.follow(FriendsDetailActivity.class);
        waitFor(detail, "赵强");
        detail.findViewById(R.id.coupon_btn).performClick();
        assertEquals("该学员还未注册，不能给该学员发券！", answer());
        detail.findViewById(R.id.msg_ll).performClick();
        assertEquals("该学员还未注册，不能给该学员发送消息！", answer());

        // not registered: the list offers an SMS invitation, and once sent it shows as invited
        View row = row(list, "赵强");
        assertTrue(texts(row).contains("邀请"));
        row.findViewById(R.id.txtVisit).performClick();
        AppHost.settle(() -> ShadowToast.getLatestToast() != null, 100);
        assertEquals("已向13700137003发送邀请短信", ShadowToast.getTextOfLatestToast());
        clickRow(groups, "已报名未培训");
        MyStudentClassListActivity again = AppHost.follow(MyStudentClassListActivity.class);
        waitFor(again, "赵强");
        assertFalse(AppHost.screen(again).contains("邀请"));
    }

    @Test
    public void contactsArePickedAndImportedOnce() {
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        ConfigAll.CoachType = 2;
        MyStudentClassActivity groups = myStudents();
        waitFor(groups, "已报名未培训\n1人");
        tapButton(groups, "添加");
        choose("通讯录导入");
        FriendsAddContactsActivity contacts = AppHost.follow(FriendsAddContactsActivity.class);
        waitFor(contacts, "周敏");
        tapButton(contacts, "张小明");
        tapButton(contacts, "添加");
        assertEquals("所选联系人已是您的学员", answer());
        tapButton(contacts, "周敏");
        tapButton(contacts, "添加");
        AppHost.settle(contacts::isFinishing, 100);
        assertEquals("已添加1名学员", ShadowToast.getTextOfLatestToast());
        returnTo(groups, contacts);
        waitFor(groups, "已报名未培训\n2人");
    }

    @Test
    public void aDeletedStudentLeavesHisGroup() {
        ActivityController<MyStudentClassActivity> shown = myStudentsController();
        MyStudentClassActivity groups = shown.get();
        clickRow(groups, "已报名未培训");
        MyStudentClassListActivity list = AppHost.follow(MyStudentClassListActivity.class);
        clickRow(list, "赵强");
        FriendsDetailActivity detail = AppHost.follow(FriendsDetailActivity.class);
        waitFor(detail, "赵强");
        tapButton(detail, "删除");
        assertEquals("确认删除学员吗？", answer());
        assertEquals("学员已删除", answer());
        assertTrue(detail.isFinishing());
        shown.pause().resume();
        waitFor(groups, "已报名未培训\n0人");
    }

    // ---- J18 coupons ----

    @Test
    public void aCouponGrantedToAStudentCountsOnHisDetails() {
        ActivityController<FriendsDetailActivity> shown = studentDetail("在培学员", "张小明");
        FriendsDetailActivity detail = shown.get();
        waitFor(detail, "已发券0张  剩余券0张");
        detail.findViewById(R.id.coupon_btn).performClick();
        CouponGrantActivity grant = AppHost.follow(CouponGrantActivity.class);
        row(grant, "学车立减券").findViewById(R.id.submit_btn).performClick();
        assertEquals("已向张小明发放1张学车立减券", answer());
        grant.finish();
        shown.pause().resume();
        waitFor(detail, "已发券1张  剩余券1张");
    }

    @Test
    public void couponsStayWithinWhatOneStudentMayGet() {
        FriendsDetailActivity detail = studentDetail("在培学员", "张小明").get();
        waitFor(detail, "张小明");
        detail.findViewById(R.id.coupon_btn).performClick();
        CouponGrantActivity grant = AppHost.follow(CouponGrantActivity.class);
        View row = row(grant, "陪练体验券");
        row.findViewById(R.id.add_ll).performClick();
        assertEquals("2", ((EditText) row.findViewById(R.id.coupon_num_et)).getText().toString());
        row.findViewById(R.id.submit_btn).performClick();
        assertEquals("该优惠券最多只能发放1张", answer());
        row.findViewById(R.id.sub_ll).performClick();
        row.findViewById(R.id.submit_btn).performClick();
        assertEquals("已向张小明发放1张陪练体验券", answer());
        row.findViewById(R.id.submit_btn).performClick();
        assertEquals("每位学员最多发放1张，该学员已有1张", answer());
    }

    // ---- J19 messages ----

    @Test
    public void theCoachReadsAStudentsMessageAndAnswers() {
        ActivityController<SmsClassActivity> shown = messages();
        SmsClassActivity hub = shown.get();
        assertTrue(AppHost.screen(hub).contains("系统公告（1条未读）"));
        clickRow(hub, "学员消息（1条未读）");
        AppHost.follow(SmsStudentActivity.class);
        // with one conversation the list opens it at once
        SmsContentActivity chat = AppHost.follow(SmsContentActivity.class);
        waitFor(chat, "王教练，明天上午能练车吗？");
        chat.findViewById(R.id.sms_content_btnSend).performClick();
        assertEquals("聊天信息不能为空值", answer());
        ((EditText) chat.findViewById(R.id.sms_content_edtMsg)).setText("可以，九点训练场见");
        chat.findViewById(R.id.sms_content_btnSend).performClick();
        // the spinner of the sent row goes once the server has taken it
        AppHost.settle(() -> row(chat, "可以，九点训练场见").findViewById(R.id.sms_content_cell_progressFrom).getVisibility() == View.GONE, 100);
        assertEquals(View.GONE, row(chat, "可以，九点训练场见").findViewById(R.id.sms_content_cell_progressFrom).getVisibility());
        shown.pause().resume();
        waitFor(hub, "学员消息\n");
    }

    @Test
    public void noticesSystemMessagesAndPromotionsOpenFromTheHub() {
        SmsClassActivity hub = messages().get();
        clickRow(hub, "驾校公告");
        SmsShcoolNoticeListActivity notices = AppHost.follow(SmsShcoolNoticeListActivity.class);
        clickRow(notices, "驾校通知");
        SmsShcoolNoticeContentAcitivity notice = AppHost.follow(SmsShcoolNoticeContentAcitivity.class);
        waitFor(notice, "本周六上午全体教练开会。");

        clickRow(hub, "系统公告");
        SmsSystemListActivity system = AppHost.follow(SmsSystemListActivity.class);
        clickRow(system, "教练端新增数据报表功能。");
        ListDetailsActivity one = AppHost.follow(ListDetailsActivity.class);
        waitFor(one, "教练端新增数据报表功能。");

        clickRow(hub, "订单消息（1条未读）");
        SmsOrderListActivity orders = AppHost.follow(SmsOrderListActivity.class);
        clickRow(orders, "学员张小明提交了C1一人一车报名订单");
        ListDetailsActivity order = AppHost.follow(ListDetailsActivity.class);
        tapButton(order, "查看详情>");
        OrderDetailsActivity details = AppHost.follow(OrderDetailsActivity.class);
        waitFor(details, "L202405010001");

        clickRow(hub, "优惠信息");
        SmsPromotionActivity promotions = AppHost.follow(SmsPromotionActivity.class);
        clickRow(promotions, "暑期学车优惠");
        PromotionListActivity promotion = AppHost.follow(PromotionListActivity.class);
        waitFor(promotion, "七月报名立减300元");
    }

    // ---- J15 old-student recruiting ----

    @Test
    public void invitationAwardsAreSavedAndRewardsCountedPerOldStudent() {
        IndexActivity index = home();
        send(10069, "{\"AddrId\":0,\"Addr\":\"郑州市金水区北三环东段88号\",\"AddrLat\":34.8052,\"AddrLng\":113.6937}");
        send(10499, "{\"RegType\":0,\"RegPrice\":4200,\"OpeType\":1}");
        index.findViewById(R.id.rl_new02).performClick();
        RecruitActivity recruit = AppHost.follow(RecruitActivity.class);
        waitFor(recruit, "￥4200");
        ((EditText) recruit.findViewById(R.id.et_Opoc_oldprice)).setText("300");
        ((EditText) recruit.findViewById(R.id.et_Opoc_newprice)).setText("200");
        tapButton(recruit, "保存修改");
        assertEquals("一人一车的奖励与优惠合计不能超过420元", answer());
        ((EditText) recruit.findViewById(R.id.et_Opoc_oldprice)).setText("200");
        tapButton(recruit, "保存修改");
        assertEquals("设置已保存", answer());
        recruit.finish();
        index.findViewById(R.id.rl_new02).performClick();
        RecruitActivity again = AppHost.follow(RecruitActivity.class);
        waitFor(again, "￥4200");
        assertEquals("200", ((EditText) again.findViewById(R.id.et_Opoc_oldprice)).getText().toString());

        tapButton(again, "招生统计");
        waitFor(again, "已返款200元");
        row(again, "张小明").findViewById(R.id.wb_gotoreward).performClick();
        EnrollDetailListActivity details = AppHost.follow(EnrollDetailListActivity.class);
        waitFor(details, "报名学员:赵强");
    }

    // ---- helpers ----

    private static IndexActivity home() {
        awaitLoginTaken();
        IndexActivity index = AppHost.loginAsCoach();
        waitFor(index, "王建国");
        return index;
    }

    /**
     * Member drops a login reply that comes within 5 s (real time) of the one it took before, so
     * a login waits that long after the previous test's.
     */
    private static void awaitLoginTaken() {
        try {
            java.lang.reflect.Field repeat = com.fentetro.laio.model.member.Member.class.getDeclaredField("isRepeat");
            repeat.setAccessible(true);
            for (int i = 0; i < 140 && !repeat.getBoolean(null); i++) {
                Thread.sleep(50);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Home -> the message button -> 消息中心. */
    private static ActivityController<SmsClassActivity> messages() {
        IndexActivity index = home();
        tapButton(index, "消息");
        ActivityController<SmsClassActivity> hub = followController(SmsClassActivity.class);
        waitFor(hub.get(), "学员消息");
        return hub;
    }

    /** 我的招生 -> a group -> a student's details. */
    private static ActivityController<FriendsDetailActivity> studentDetail(String group, String name) {
        MyStudentClassActivity groups = myStudents();
        clickRow(groups, group);
        MyStudentClassListActivity list = AppHost.follow(MyStudentClassListActivity.class);
        clickRow(list, name);
        return followController(FriendsDetailActivity.class);
    }

    private static ActivityController<MyStudentClassActivity> myStudentsController() {
        IndexActivity index = home();
        index.findViewById(R.id.rl_new07).performClick();
        ActivityController<MyStudentClassActivity> groups = followController(MyStudentClassActivity.class);
        waitFor(groups.get(), "在培学员");
        return groups;
    }

    /** Sends a command the way the screens do and waits for its reply. */
    private static void send(int code, String body) {
        final String[] reply = new String[1];
        DataLoadTask.getInstance().loadData((short) code, body, new IResponseListener() {
            @Override
            public void messageBack(int command, String result) {
                reply[0] = result;
            }

            @Override
            public void messageBack(int command, int compressedSize, int rawSize) {
            }

            @Override
            public void messageBackFailed(int command, String error) {
                reply[0] = error;
            }
        });
        AppHost.settle(() -> reply[0] != null, 100);
        assertTrue(code + ": " + reply[0], reply[0] != null && reply[0].contains("\"Code\":1"));
    }

    /** Home -> 我的招生. */
    private static MyStudentClassActivity myStudents() {
        IndexActivity index = home();
        index.findViewById(R.id.rl_new07).performClick();
        MyStudentClassActivity groups = AppHost.follow(MyStudentClassActivity.class);
        waitFor(groups, "在培学员");
        return groups;
    }

    private static void waitFor(Activity activity, String text) {
        boolean shown = AppHost.settle(() -> AppHost.screen(activity).contains(text), 100);
        assertTrue("not shown: " + text + "\n" + AppHost.screen(activity), shown);
    }

    /** AppHost.follow that keeps the controller, for screens that reload when they come back. */
    private static <T extends Activity> ActivityController<T> followController(Class<T> cls) {
        final Intent[] found = new Intent[1];
        AppHost.settle(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 150);
        assertTrue("the app did not start " + cls.getSimpleName(), found[0] != null);
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Hands the finished child's result to the screen that started it for a result. */
    private static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the title-bar button (or any clickable view) that shows this text. */
    private static void tapButton(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertTrue("no button " + text + "\n" + AppHost.screen(activity), view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the item of the option popup now showing. */
    private static void choose(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(popup.getContentView(), item).performClick();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a row of the screen's list that shows text, and taps it. */
    private static void clickRow(Activity activity, String text) {
        final Object[] hit = new Object[3];
        AppHost.settle(() -> findRow(activity.getWindow().getDecorView(), text, hit), 100);
        assertTrue("no row with " + text + "\n" + AppHost.screen(activity), hit[0] != null);
        ((AbsListView) hit[0]).performItemClick((View) hit[1], (Integer) hit[2], 0);
    }

    /** A row view of the screen's list that shows text, bound by its adapter. */
    private static View row(Activity activity, String text) {
        final Object[] hit = new Object[3];
        AppHost.settle(() -> findRow(activity.getWindow().getDecorView(), text, hit), 100);
        assertTrue("no row with " + text + "\n" + AppHost.screen(activity), hit[0] != null);
        return (View) hit[1];
    }

    private static boolean findRow(View view, String text, Object[] hit) {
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
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findRow(((ViewGroup) view).getChildAt(i), text, hit)) {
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

    /** The phone book the contacts import reads. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"周敏", "137-0013-7099"});
            c.addRow(new Object[]{"张小明", "+8613700137001"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The message of the dialog now showing; its first button is tapped to close it. */
    private static String answer() {
        AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(() -> false, 3);
        return message;
    }
}
