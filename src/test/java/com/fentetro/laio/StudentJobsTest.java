/*
 * Robolectric tests that drive the coach app's student features end to end against the server
 * AppHost starts before each test: grouping, searching, adding, editing and deleting students,
 * granting coupons, reading and answering messages, and old-student recruiting settings. Each test
 * starts at home through helpers that click through to a screen and wait until it shows some text.
 * The helpers return either the activity or its controller; with the controller a test can pause
 * and resume a screen so it shows data changed on another screen. The PhoneBook provider supplies
 * the contacts for the import test.
 */
package com.fentetro.laio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J15 old-student recruiting, J17 my students, J18 coupons to a student, J19 messages. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {
    /**
     * A server is started for every test, and each test expects its seeded data, e.g. one student
     * in 已报名未培训, even though other tests add or delete students there.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // CoachType is static, so the 2 that some tests set would otherwise stay in force for the
        // tests that run after them.
        ConfigAll.CoachType = 0;
        AppHost.stopServer();
    }

    // ---- J17 my students ----

    @Test
    public void studentsAreGroupedSearchedAndShownWithTheirSchoolRecords() {
        MyStudentClassActivity groups = myStudents();
        // Each group row shows its name and count on two lines, hence the line break in the
        // awaited text; 在培学员 holds 2 students, 刘芳 and 张小明.
        AppHost.waitFor(groups, "在培学员\n2人");
        AppHost.clickRow(groups, "在培学员");
        MyStudentClassListActivity list = AppHost.follow(MyStudentClassListActivity.class);
        AppHost.waitFor(list, "刘芳");
        assertTrue(AppHost.screen(list).contains("张小明"));
        ((EditText) list.findViewById(R.id.edt_Search)).setText("刘");
        list.findViewById(R.id.ibtn_Search).performClick();
        AppHost.waitFor(list, "刘芳");
        assertFalse(AppHost.screen(list).contains("张小明"));
        AppHost.clickRow(list, "刘芳");
        FriendsDetailActivity detail = AppHost.follow(FriendsDetailActivity.class);
        AppHost.waitFor(detail, "科目三培训中");
        // The detail screen loads 考试记录 and 达标记录 when their tabs are tapped, so each is awaited
        // before the next tap.
        AppHost.tap(detail, "考试记录");
        AppHost.waitFor(detail, "考试成绩：90");
        AppHost.tap(detail, "达标记录");
        AppHost.waitFor(detail, "科目三：已学8学时，标准24学时");
    }

    @Test
    public void aStudentAddedByHandJoinsHisGroupAndCanBeEdited() {
        // the add button of 我的学员 is there for CoachType 2 only; nothing in the app sets it
        ConfigAll.CoachType = 2;
        MyStudentClassActivity groups = myStudents();
        // Before the add, 已报名未培训 holds 1 student; adding 孙悦 by hand must raise it to 2.
        AppHost.waitFor(groups, "已报名未培训\n1人");
        FriendsAddInputActivity add = addByHand(groups, "孙悦", "13700137088");
        assertEquals("您可以添加更多的学员", AppHost.answer());
        AppHost.settle(add::isFinishing, 20);
        // The form finishes after the confirmation, and its result is handed to the group screen,
        // which then shows the new count.
        AppHost.returnResult(groups, add);
        AppHost.waitFor(groups, "已报名未培训\n2人");

        ActivityController<FriendsDetailActivity> shown = studentDetail(groups, "已报名未培训", "孙悦");
        FriendsDetailActivity detail = shown.get();
        AppHost.tap(detail, "编辑");
        FriendsAddInputActivity edit = AppHost.follow(FriendsAddInputActivity.class);
        // A short wait of 5 rounds lets the edit form fill in before its name field is changed.
        AppHost.settle(() -> false, 5);
        ((EditText) edit.findViewById(R.id.name_et)).setText("孙悦悦");
        AppHost.tap(edit, "保存");
        AppHost.settle(() -> edit.isFinishing(), 100);
        // Pausing and resuming the detail screen is what brings the edited name 孙悦悦 onto it.
        shown.pause().resume();
        AppHost.waitFor(detail, "孙悦悦");
    }

    @Test
    public void studentRulesKeepPhonesUniqueAndUnregisteredStudentsOutOfCouponsAndChat() {
        ConfigAll.CoachType = 2;
        MyStudentClassActivity groups = myStudents();
        // 13700137001 already belongs to 张小明, so another name with the same number is refused with
        // a message naming him, and the test closes the form itself.
        FriendsAddInputActivity add = addByHand(groups, "张晓明", "13700137001");
        assertEquals("手机号13700137001已是学员张小明的号码", AppHost.answer());
        add.finish();

        AppHost.clickRow(groups, "已报名未培训");
        MyStudentClassListActivity list = AppHost.follow(MyStudentClassListActivity.class);
        // 赵强 in 已报名未培训 is not registered, so both the coupon button and the message area answer
        // with a refusal instead of opening a screen.
        AppHost.clickRow(list, "赵强");
        FriendsDetailActivity detail = AppHost.follow(FriendsDetailActivity.class);
        AppHost.waitFor(detail, "赵强");
        detail.findViewById(R.id.coupon_btn).performClick();
        assertEquals("该学员还未注册，不能给该学员发券！", AppHost.answer());
        detail.findViewById(R.id.msg_ll).performClick();
        assertEquals("该学员还未注册，不能给该学员发送消息！", AppHost.answer());

        // not registered: the list offers an SMS invitation, and once sent it shows as invited
        View row = AppHost.row(list, "赵强");
        assertTrue(AppHost.texts(row).contains("邀请"));
        // The toast names 赵强's number, 13700137003, once the server has sent the invitation.
        row.findViewById(R.id.txtVisit).performClick();
        AppHost.settle(() -> ShadowToast.getLatestToast() != null, 100);
        assertEquals("已向13700137003发送邀请短信", AppHost.toast());
        // Reopening the group's list after the invitation shows 赵强 without the 邀请 link.
        AppHost.clickRow(groups, "已报名未培训");
        MyStudentClassListActivity again = AppHost.follow(MyStudentClassListActivity.class);
        AppHost.waitFor(again, "赵强");
        assertFalse(AppHost.screen(again).contains("邀请"));
    }

    @Test
    public void contactsArePickedAndImportedOnce() {
        // PhoneBook is registered under the contacts authority, so the import reads its two rows.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        ConfigAll.CoachType = 2;
        MyStudentClassActivity groups = myStudents();
        AppHost.waitFor(groups, "已报名未培训\n1人");
        AppHost.tap(groups, "添加");
        choose("通讯录导入");
        FriendsAddContactsActivity contacts = AppHost.follow(FriendsAddContactsActivity.class);
        AppHost.waitFor(contacts, "周敏");
        // 张小明's contact number, +8613700137001, matches the student with 13700137001 despite the
        // country prefix, so picking him alone is refused.
        AppHost.tap(contacts, "张小明");
        AppHost.tap(contacts, "添加");
        assertEquals("所选联系人已是您的学员", AppHost.answer());
        // 周敏, with the dashed number 137-0013-7099, is accepted: one student is added and the
        // picker finishes.
        AppHost.tap(contacts, "周敏");
        AppHost.tap(contacts, "添加");
        AppHost.settle(contacts::isFinishing, 100);
        assertEquals("已添加1名学员", AppHost.toast());
        AppHost.returnResult(groups, contacts);
        AppHost.waitFor(groups, "已报名未培训\n2人");
    }

    @Test
    public void aDeletedStudentLeavesHisGroup() {
        // The controller is kept so the group screen can be paused and resumed after the deletion.
        ActivityController<MyStudentClassActivity> shown = myStudentsController();
        MyStudentClassActivity groups = shown.get();
        FriendsDetailActivity detail = studentDetail(groups, "已报名未培训", "赵强").get();
        AppHost.tap(detail, "删除");
        // Deleting takes two dialogs in turn: the confirmation question, then the result message.
        assertEquals("确认删除学员吗？", AppHost.answer());
        assertEquals("学员已删除", AppHost.answer());
        // The detail screen closes itself after the deletion, and the resumed group screen then
        // counts 0 in 已报名未培训.
        assertTrue(detail.isFinishing());
        shown.pause().resume();
        AppHost.waitFor(groups, "已报名未培训\n0人");
    }

    // ---- J18 coupons ----

    @Test
    public void aCouponGrantedToAStudentCountsOnHisDetails() {
        ActivityController<FriendsDetailActivity> shown = studentDetail("在培学员", "张小明");
        FriendsDetailActivity detail = shown.get();
        // 张小明 starts with no coupons; the text has two spaces between the two counts.
        AppHost.waitFor(detail, "已发券0张  剩余券0张");
        detail.findViewById(R.id.coupon_btn).performClick();
        CouponGrantActivity grant = AppHost.follow(CouponGrantActivity.class);
        // Submitting the 学车立减券 row grants its current count, which is 1 here, as the answer shows.
        AppHost.row(grant, "学车立减券").findViewById(R.id.submit_btn).performClick();
        assertEquals("已向张小明发放1张学车立减券", AppHost.answer());
        grant.finish();
        // After a resume, both the granted and the remaining counts rise from 0 to 1.
        shown.pause().resume();
        AppHost.waitFor(detail, "已发券1张  剩余券1张");
    }

    @Test
    public void couponsStayWithinWhatOneStudentMayGet() {
        FriendsDetailActivity detail = studentDetail("在培学员", "张小明").get();
        AppHost.waitFor(detail, "张小明");
        detail.findViewById(R.id.coupon_btn).performClick();
        CouponGrantActivity grant = AppHost.follow(CouponGrantActivity.class);
        View row = AppHost.row(grant, "陪练体验券");
        // add_ll raises the row's count from 1 to 2; 陪练体验券 allows at most 1 per grant, so
        // submitting 2 is refused.
        row.findViewById(R.id.add_ll).performClick();
        assertEquals("2", ((EditText) row.findViewById(R.id.coupon_num_et)).getText().toString());
        row.findViewById(R.id.submit_btn).performClick();
        assertEquals("该优惠券最多只能发放1张", AppHost.answer());
        // sub_ll brings the count back to 1 and the grant passes; a second grant of 1 is then
        // refused because each student may hold at most 1 of this coupon and 张小明 now has 1.
        row.findViewById(R.id.sub_ll).performClick();
        row.findViewById(R.id.submit_btn).performClick();
        assertEquals("已向张小明发放1张陪练体验券", AppHost.answer());
        row.findViewById(R.id.submit_btn).performClick();
        assertEquals("每位学员最多发放1张，该学员已有1张", AppHost.answer());
    }

    // ---- J19 messages ----

    @Test
    public void theCoachReadsAStudentsMessageAndAnswers() {
        // The hub's controller is kept so the hub can be resumed after the reply and show its
        // unread counts again.
        ActivityController<SmsClassActivity> shown = messages();
        SmsClassActivity hub = shown.get();
        assertTrue(AppHost.screen(hub).contains("系统公告（1条未读）"));
        AppHost.clickRow(hub, "学员消息（1条未读）");
        // The student conversation list is only stepped past here; nothing on it is checked.
        AppHost.follow(SmsStudentActivity.class);
        // with one conversation the list opens it at once
        SmsContentActivity chat = AppHost.follow(SmsContentActivity.class);
        AppHost.waitFor(chat, "王教练，明天上午能练车吗？");
        chat.findViewById(R.id.sms_content_btnSend).performClick();
        // An empty send is refused with a dialog.
        assertEquals("聊天信息不能为空值", AppHost.answer());
        ((EditText) chat.findViewById(R.id.sms_content_edtMsg)).setText("可以，九点训练场见");
        chat.findViewById(R.id.sms_content_btnSend).performClick();
        // the spinner of the sent row goes once the server has taken it
        AppHost.settle(() -> AppHost.row(chat, "可以，九点训练场见").findViewById(R.id.sms_content_cell_progressFrom).getVisibility() == View.GONE, 100);
        // settle stops after 100 rounds whether or not the check holds, as its use with () ->
        // false shows, so this assert fails the test if the spinner is still shown.
        assertEquals(View.GONE, AppHost.row(chat, "可以，九点训练场见").findViewById(R.id.sms_content_cell_progressFrom).getVisibility());
        shown.pause().resume();
        // After the reply, the resumed hub shows 学员消息 followed directly by a line break, with no
        // unread count.
        AppHost.waitFor(hub, "学员消息\n");
    }

    @Test
    public void noticesSystemMessagesAndPromotionsOpenFromTheHub() {
        SmsClassActivity hub = messages().get();
        // The hub stays open while each child screen is followed, so every list below is opened
        // from the same hub.
        AppHost.clickRow(hub, "驾校公告");
        SmsShcoolNoticeListActivity notices = AppHost.follow(SmsShcoolNoticeListActivity.class);
        AppHost.clickRow(notices, "驾校通知");
        SmsShcoolNoticeContentAcitivity notice = AppHost.follow(SmsShcoolNoticeContentAcitivity.class);
        AppHost.waitFor(notice, "本周六上午全体教练开会。");

        AppHost.clickRow(hub, "系统公告");
        SmsSystemListActivity system = AppHost.follow(SmsSystemListActivity.class);
        // A system notice opens in ListDetailsActivity, and so does the order message below.
        AppHost.clickRow(system, "教练端新增数据报表功能。");
        ListDetailsActivity one = AppHost.follow(ListDetailsActivity.class);
        AppHost.waitFor(one, "教练端新增数据报表功能。");

        AppHost.clickRow(hub, "订单消息（1条未读）");
        SmsOrderListActivity orders = AppHost.follow(SmsOrderListActivity.class);
        AppHost.clickRow(orders, "学员张小明提交了C1一人一车报名订单");
        ListDetailsActivity order = AppHost.follow(ListDetailsActivity.class);
        // From the order message, 查看详情> leads to the order itself, identified by its order number.
        AppHost.tap(order, "查看详情>");
        OrderDetailsActivity details = AppHost.follow(OrderDetailsActivity.class);
        AppHost.waitFor(details, "L202405010001");

        AppHost.clickRow(hub, "优惠信息");
        SmsPromotionActivity promotions = AppHost.follow(SmsPromotionActivity.class);
        // a promotion ending in a later year runs; one whose end has passed is marked ended
        assertEquals(View.GONE, AppHost.row(promotions, "暑期学车优惠").findViewById(R.id.tv_Couponfinish).getVisibility());
        assertEquals(View.VISIBLE, AppHost.row(promotions, "春节学车特惠").findViewById(R.id.tv_Couponfinish).getVisibility());
        // the first row tapped as the list holds it, after the second was drawn last
        ListView rows = AppHost.find(promotions.getWindow().getDecorView(), ListView.class);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        PromotionListActivity promotion = AppHost.follow(PromotionListActivity.class);
        // 暑期学车优惠 is the first row, so its promotion page opens and shows its terms, 七月报名立减300元.
        AppHost.waitFor(promotion, "暑期学车优惠");
        assertTrue(AppHost.screen(promotion).contains("七月报名立减300元"));
    }

    // ---- J15 old-student recruiting ----

    @Test
    public void invitationAwardsAreSavedAndRewardsCountedPerOldStudent() {
        IndexActivity index = AppHost.home();
        // AppHost.send posts these JSON bodies under the numbers 10069 and 10499 before the screen
        // opens; each reply must carry Code 1, and the RegPrice of 4200 is what the recruiting
        // screen then shows.
        assertTrue(AppHost.send(10069, "{\"AddrId\":0,\"Addr\":\"郑州市金水区北三环东段88号\",\"AddrLat\":34.8052,\"AddrLng\":113.6937}").contains("\"Code\":1"));
        assertTrue(AppHost.send(10499, "{\"RegType\":0,\"RegPrice\":4200,\"OpeType\":1}").contains("\"Code\":1"));
        index.findViewById(R.id.rl_new02).performClick();
        RecruitActivity recruit = AppHost.follow(RecruitActivity.class);
        AppHost.waitFor(recruit, "￥4200");
        ((EditText) recruit.findViewById(R.id.et_Opoc_oldprice)).setText("300");
        ((EditText) recruit.findViewById(R.id.et_Opoc_newprice)).setText("200");
        AppHost.tap(recruit, "保存修改");
        // With the price ￥4200, the reward and discount of 一人一车 together may not exceed 420; 300 +
        // 200 = 500 is refused.
        assertEquals("一人一车的奖励与优惠合计不能超过420元", AppHost.answer());
        ((EditText) recruit.findViewById(R.id.et_Opoc_oldprice)).setText("200.5");
        AppHost.tap(recruit, "保存修改");
        assertEquals("设置已保存", AppHost.answer());
        recruit.finish();
        index.findViewById(R.id.rl_new02).performClick();
        RecruitActivity again = AppHost.follow(RecruitActivity.class);
        AppHost.waitFor(again, "￥4200");
        // Reopened, the reward reads 200, so the .5 typed before saving is not kept.
        assertEquals("200", ((EditText) again.findViewById(R.id.et_Opoc_oldprice)).getText().toString());

        AppHost.tap(again, "招生统计");
        // 招生统计 lists old students with what has been refunded to them; 张小明's row leads to the
        // students he brought in, here 赵强.
        AppHost.waitFor(again, "已返款200元");
        AppHost.row(again, "张小明").findViewById(R.id.wb_gotoreward).performClick();
        EnrollDetailListActivity details = AppHost.follow(EnrollDetailListActivity.class);
        AppHost.waitFor(details, "报名学员:赵强");
    }

    // ---- helpers ----

    /** Home -> the message button -> 消息中心. */
    private static ActivityController<SmsClassActivity> messages() {
        IndexActivity index = AppHost.home();
        AppHost.tap(index, "消息");
        // The controller is returned, not just the activity, so callers can pause and resume the
        // hub.
        ActivityController<SmsClassActivity> hub = AppHost.followController(SmsClassActivity.class);
        AppHost.waitFor(hub.get(), "学员消息");
        return hub;
    }

    /** 我的招生 -> a group -> a student's details. */
    private static ActivityController<FriendsDetailActivity> studentDetail(String group, String name) {
        return studentDetail(myStudents(), group, name);
    }

    /** A group of 我的招生 -> a student's details, once they show him. */
    private static ActivityController<FriendsDetailActivity> studentDetail(MyStudentClassActivity groups, String group, String name) {
        AppHost.clickRow(groups, group);
        AppHost.clickRow(AppHost.follow(MyStudentClassListActivity.class), name);
        ActivityController<FriendsDetailActivity> detail = AppHost.followController(FriendsDetailActivity.class);
        // Waiting for the name means callers get a detail screen that has already loaded.
        AppHost.waitFor(detail.get(), name);
        return detail;
    }

    /** 添加 -> 手动输入 on 我的招生: the form, filled with this student and saved. */
    private static FriendsAddInputActivity addByHand(MyStudentClassActivity groups, String name, String phone) {
        AppHost.tap(groups, "添加");
        choose("手动输入");
        FriendsAddInputActivity add = AppHost.follow(FriendsAddInputActivity.class);
        // 5 rounds let the empty form settle before its fields are set.
        AppHost.settle(() -> false, 5);
        ((EditText) add.findViewById(R.id.name_et)).setText(name);
        ((EditText) add.findViewById(R.id.phone_et)).setText(phone);
        AppHost.tap(add, "保存");
        return add;
    }

    /**
     * Home -> 我的招生 through the rl_new07 tile, waiting for 在培学员 so the groups have loaded; the
     * controller lets tests resume the screen after changes.
     */
    private static ActivityController<MyStudentClassActivity> myStudentsController() {
        IndexActivity index = AppHost.home();
        index.findViewById(R.id.rl_new07).performClick();
        ActivityController<MyStudentClassActivity> groups = AppHost.followController(MyStudentClassActivity.class);
        AppHost.waitFor(groups.get(), "在培学员");
        return groups;
    }

    /** Home -> 我的招生. */
    private static MyStudentClassActivity myStudents() {
        return myStudentsController().get();
    }

    /** Taps the item of the option popup now showing. */
    private static void choose(String item) {
        // The item is looked up by its text inside the popup's views and clicked.
        AppHost.find(AppHost.popup(), item).performClick();
    }

    /** The phone book the contacts import reads. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores the uri, selection and order and returns the same two rows under
            // whatever projection is asked; each row gives a name and then a number, so only a
            // two-column projection in that order fits.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"周敏", "137-0013-7099"});
            c.addRow(new Object[]{"张小明", "+8613700137001"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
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
}
