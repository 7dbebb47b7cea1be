/*
 * Shows one student's details in a fragment. The header fields come from the static student held
 * by FriendsDetailActivity, and five tabbed sections are filled by requests keyed by
 * FriendsDetailActivity.stuDPId. Every reply arrives in messageBack and is routed by numeric code
 * to the view it fills. Training records are paged: scrolling to the bottom while the training tab
 * shows requests the next page, and its text is appended to what is already shown. The action bar
 * and contact buttons open coupon, message, edit, call and SMS screens or delete the student;
 * coupon and message are refused unless the student passes a verify-and-state check.
 */
package com.fentetro.laio.views.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.model.member.Student;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.coupon.CouponGrantActivity;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;
import com.fentetro.sdk.widget.imageview.RoundImageView;
import com.fentetro.sdk.widget.tabbar.SimpleTabBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsDetailDPFragment extends BaseFragment implements View.OnClickListener, IResponseListener {
    private LinearLayout msg_ll, sms_ll, tel_ll;
    private TextView couponBtn;

    private ScrollViewOver scroll;
    private RoundImageView headIv;
    private TextView nameTv, couponTv, idcardTv, regTypeTv;
    private TextView subjectTv, carTypeTv, schoolTv, noteTv;
    private SimpleTabBar tabbarSt;
    private TextView bizTv, moneyTv, examTv, trainTv, reachTv, msgTv;
    /**
     * Titles pair by index with the content views passed to the tab bar in onCreate, so index 3 is
     * the training tab.
     */
    private String[] tabTitles = {"业务流程", "财务信息", "考试记录", "培训记录", "达标记录",};
    /**
     * Snapshot of the static student taken in initData; the call and SMS buttons read the phone
     * number from it.
     */
    Student m;

    /**
     * Last training page received, starting at 1 for the first request; it advances only when a
     * requested next page arrives.
     */
    private int trainPn = 1;
    /**
     * Copied from the "more" flag of each training reply; paging stops once it is false.
     */
    private boolean trainMore = false;
    /**
     * True while a next-page training request is outstanding. It is cleared by that reply or by a
     * failure, so a failed page can be requested again.
     */
    private boolean trainLoading = false;
    /**
     * Kept in step with the tab bar selection so scroll paging only runs on the training tab.
     */
    private boolean isTrain = false;
    /**
     * Accumulates training HTML across all pages, unlike the other sections, which are rebuilt
     * from each reply.
     */
    private String trainContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below rely on this layout being set first.
        setContentView(R.layout.friends_detail_dp_activity);
        scroll = (ScrollViewOver) getView().findViewById(R.id.scroll);
        headIv = (RoundImageView) getView().findViewById(R.id.head_iv);
        nameTv = (TextView) getView().findViewById(R.id.name_tv);
        couponTv = (TextView) getView().findViewById(R.id.coupon_tv);
        idcardTv = (TextView) getView().findViewById(R.id.idcard_tv);
        regTypeTv = (TextView) getView().findViewById(R.id.reg_type_tv);
        subjectTv = (TextView) getView().findViewById(R.id.subject_tv);
        carTypeTv = (TextView) getView().findViewById(R.id.car_type_tv);
        schoolTv = (TextView) getView().findViewById(R.id.school_tv);
        noteTv = (TextView) getView().findViewById(R.id.note_tv);

        msgTv = (TextView) getView().findViewById(R.id.msg_tv);
        bizTv = (TextView) getView().findViewById(R.id.biz_tv);
        moneyTv = (TextView) getView().findViewById(R.id.money_tv);
        examTv = (TextView) getView().findViewById(R.id.exam_tv);
        trainTv = (TextView) getView().findViewById(R.id.train_tv);
        reachTv = (TextView) getView().findViewById(R.id.reach_tv);

        msg_ll = (LinearLayout) getView().findViewById(R.id.msg_ll);
        sms_ll = (LinearLayout) getView().findViewById(R.id.sms_ll);
        tel_ll = (LinearLayout) getView().findViewById(R.id.tel_ll);
        couponBtn = (TextView) getView().findViewById(R.id.coupon_btn);

        msg_ll.setOnClickListener(this);
        sms_ll.setOnClickListener(this);
        tel_ll.setOnClickListener(this);
        couponBtn.setOnClickListener(this);

        tabbarSt = (SimpleTabBar) getView().findViewById(R.id.tabbar_st);

        tabbarSt.setContents(new View[]{bizTv, moneyTv, examTv, trainTv, reachTv});
        tabbarSt.setTitles(tabTitles);
        tabbarSt.setSelectedListener(new SimpleTabBar.SelectedListener() {
            @Override
            public void selected(View v, int position) {
                // Only position 3 enables paging; switching away stops further page requests but
                // keeps the text already loaded.
                isTrain = position == 3;

            }
        });

        // Runs last because it writes into the views and listeners bound above.
        initData();
    }

    private void initData() {
        // With no static student, the fields stay empty, no section requests are sent and the
        // scroll listener is never attached.
        m = FriendsDetailActivity.stu;
        if (m == null)
            return;
        ImageLoaderUtil.displayImage(m.getHead(), headIv, R.drawable.icon_default_headstu);
        nameTv.setText(m.getName());
        couponTv.setText("已发券" + m.getCouponTotalAmout() + "张  剩余券" + m.getCouponResAmout() + "张");
        idcardTv.setText(m.getIdCard());
        regTypeTv.setText(Student.getRegType(m.getRegType()));
        subjectTv.setText(m.getStateName());
        carTypeTv.setText(m.getCarType());
        schoolTv.setText(m.getSchoolName());
        noteTv.setText(m.getRemark());

        // Each of the five section requests answers through messageBack, where its code picks the
        // view to fill.
        Student.bizFlow(this, FriendsDetailActivity.stuDPId);
        Student.money(this, FriendsDetailActivity.stuDPId);
        Student.exam(this, FriendsDetailActivity.stuDPId);
        // The first page is requested while trainLoading is false, so its reply does not advance
        // trainPn.
        Student.train(this, FriendsDetailActivity.stuDPId, trainPn);
        Student.reach(this, FriendsDetailActivity.stuDPId);

        scroll.setOnScrollViewToListener(new ScrollViewOver.OnScrollViewToListener() {
            @Override
            public void isTop(boolean isTop) {

            }

            @Override
            public void isRight(boolean isRight) {

            }

            @Override
            public void isLeft(boolean isLeft) {

            }

            @Override
            public void isBottom(boolean isBottom) {
                // load the next page of training records when scrolled to the bottom of the training tab
                if (isBottom) {
                    // Paging only runs while the training tab (position 3) is showing and the last
                    // page reported more data. trainPn advances only when the requested page
                    // arrives, and one page is requested at a time.
                    if (isTrain && trainMore && !trainLoading) {
                        trainLoading = true;
                        // trainPn is not changed here; the reply handler increments it, so a lost
                        // reply leaves the page number as it was.
                        Student.train(FriendsDetailDPFragment.this, FriendsDetailActivity.stuDPId, trainPn + 1);
                    }
                }
            }
        });

    }

    /**
     * Parses each reply as JSON, taking HTML from "StudentInfo" and a JSON array string from
     * "info". Any exception, such as malformed JSON or a missing key, is swallowed and leaves the
     * views as they were.
     */
    @Override
    public void messageBack(int code, String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String html = null;
            String info = null;
            // Shared by the exam and reach builders and reset to empty on every reply.
            String content = "";
            if (jo.has("StudentInfo"))
                html = jo.getString("StudentInfo");
            if (jo.has("info"))
                info = jo.getString("info");
            JSONObject o;
            switch (code) {
                case 8708:
                    // Blank HTML is ignored so the view keeps its previous text.
                    if (!html.trim().equals(""))
                        bizTv.setText(Html.fromHtml(html));
                    break;
                case 8709:
                    if (!html.trim().equals(""))
                        moneyTv.setText(Html.fromHtml(html));
                    break;
                case 8710:
                    // Records are joined with a blank line between them. For two records the text
                    // reads "考试科目：A<br>考试成绩：90<br>考试时间：T<br><br>考试科目：B…".
                    JSONArray jsono = new JSONArray(info);
                    for (int i = 0; i < jsono.length(); i++) {
                        o = jsono.getJSONObject(i);
                        String ts = o.getString("TestSub");
                        String td = o.getString("TestDate");
                        String grade = o.getString("Grade");
                        if (i != 0)
                            content += "<br><br>";
                        content += "考试科目：" + ts + "<br>";
                        content += "考试成绩：" + grade + "<br>";
                        content += "考试时间：" + td;
                    }
                    // An empty array leaves the exam view unchanged.
                    if (content.trim().length() > 0)
                        examTv.setText(Html.fromHtml(content));
                    break;
                case 8711:
                    // A reply that arrives while a next-page request is pending moves trainPn to
                    // that page before the items are joined.
                    if (trainLoading) {
                        trainPn++;
                        trainLoading = false;
                    }
                    JSONArray ja = new JSONArray(info);
                    for (int i = 0; i < ja.length(); i++) {
                        // On page 1, only items after the first get a separator. On later pages,
                        // every item, the first included, gets one so it joins onto the earlier
                        // text. Example: page 2 with one item turns "X" into "X<br><br>Y".
                        if (trainPn != 1)
                            trainContent += "<br><br>";
                        else if (i != 0)
                            trainContent += "<br><br>";
                        o = ja.getJSONObject(i);
                        trainContent += o.getString("TrainingInfo");
                    }
                    // Read after the items are appended, so it decides whether the next bottom
                    // scroll requests another page.
                    trainMore = jo.getBoolean("more");
                    if (trainContent.trim().length() > 0)
                        trainTv.setText(Html.fromHtml(trainContent));
                    break;
                case 8712:
                    // Same joining pattern as exam records, using each item's "ReachMarkInfo"
                    // text.
                    JSONArray ja1 = new JSONArray(info);
                    for (int i = 0; i < ja1.length(); i++) {
                        o = ja1.getJSONObject(i);
                        if (i != 0)
                            content += "<br><br>";
                        content += o.getString("ReachMarkInfo");
                    }
                    if (content.trim().length() > 0)
                        reachTv.setText(Html.fromHtml(content));
                    break;
                // Reply to the delete request. It closes the loading indicator opened when the
                // request was sent.
                case 9344:
                    Loading.close();
                    Friends f = Friends.prase(result);
                    Utils.showDialog(getActivity(), f.getMsg(), null);
                    // A code of 0 only shows the message. Any other code shows a dialog whose
                    // button flags the student list and closes this screen.
                    if (f.getCode() == 0)
                        Utils.showDialog(getActivity(), f.getMsg(), null);
                    else
                        Utils.showDialog(getActivity(), f.getMsg(), "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sets the static flag on the student list activity to 2 before
                                // the host activity finishes.
                                MyStudentClassActivity.needRefresh = 2;
                                FriendsDetailDPFragment.this.getActivity().finish();

                            }
                        });
                    break;
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void messageBack(int code, int lenght, int tcplenght) {

    }

    /**
     * Clearing trainLoading here lets the next bottom scroll retry the same page.
     */
    @Override
    public void messageBackFailed(int errorCode, String error) {
        trainLoading = false;
        Loading.close();
        Utils.showDialog(getActivity(), error, null);
    }

    /**
     * Coupon and message actions need a verify value of 1 and a state ID other than 6, 7 or 8,
     * each refused with its own dialog. Call and SMS are not checked.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_btn:
                if (FriendsDetailActivity.stu.getVerity() != 1) {
                    Utils.showDialog(getActivity(), "该学员还未注册，不能给该学员发券！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 6) {
                    Utils.showDialog(getActivity(), "该学员已退学，不能给该学员发券！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 7) {
                    Utils.showDialog(getActivity(), "该学员已毕业，不能给该学员发券！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 8) {
                    Utils.showDialog(getActivity(), "该学员业务暂停，不能给该学员发券！", null);
                } else {
                    Intent i = new Intent(getActivity(), CouponGrantActivity.class);
                    // The coupon screen receives only the student's uuid.
                    i.putExtra("uuid", FriendsDetailActivity.stu.getUuid());
                    startActivity(i);
                }
                break;
            case R.id.tel_ll:
                Tel.getInstence().dial(getActivity(), m.getTel());
                break;
            case R.id.sms_ll:
                Sms.getInstence().send(getActivity(), m.getTel(), "");
                break;
            case R.id.msg_ll:
                if (FriendsDetailActivity.stu.getVerity() != 1) {
                    Utils.showDialog(getActivity(), "该学员还未注册，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 6) {
                    Utils.showDialog(getActivity(), "该学员已退学，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 7) {
                    Utils.showDialog(getActivity(), "该学员已毕业，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 8) {
                    Utils.showDialog(getActivity(), "该学员业务暂停，不能给该学员发送消息！", null);
                } else {
                    Intent intent1 = new Intent(getActivity(), SmsContentActivity.class);
                    intent1.putExtra("FromM", FriendsDetailActivity.stu.getUuid());
                    intent1.putExtra("ShowName", FriendsDetailActivity.stu.getName());
                    // Stored as a short, so the receiving activity must read it as a short extra.
                    intent1.putExtra("Type", (short) 4);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The button ids 99 and 100 given here are the ids matched in actionBarButtonCallBack.
        addLeftButton(Config.abBack.clone());
        addRightButton(new TextButton(getActivity(), 99, "删除"));
        addRightButton(new TextButton(getActivity(), 100, "编辑"));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 closes the host activity.
            case 0:
                getActivity().finish();
                break;
            case 100:
                // Shadows the field and reads the static student afresh; putExtra accepts it only
                // because Student is Serializable or Parcelable.
                Student m = FriendsDetailActivity.stu;
                Intent i = new Intent(getActivity(), FriendsAddInputActivity.class);
                i.putExtra("stu", m);
                startActivity(i);
                break;
            case 99:
                // The id is captured when the dialog opens, so the confirm handler deletes that
                // student.
                final int studentid = FriendsDetailActivity.stu.getId();
                Utils.showDialog(getActivity(), "确认删除学员吗？", "删除", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reply arrives as code 9344. The loading indicator shown next is
                        // closed by that reply or by messageBackFailed.
                        Friends.delFrag(FriendsDetailDPFragment.this, studentid);
                        Loading.show(getActivity(), "正在提交");

                    }
                }, null);
                break;
        }
    }
}
