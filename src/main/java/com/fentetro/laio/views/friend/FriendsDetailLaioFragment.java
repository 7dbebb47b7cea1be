/*
 * Fills a student detail screen from the student held in FriendsDetailActivity.stu and lists that
 * student's sub-projects, grouped into four subject rows. Two inputs arrive asynchronously:
 * sub-project info rows from the local table laio_testsub_info go into infoMap, and the student's
 * sub-project list comes back through messageBack under code 10324 into proList. Both paths call
 * initProData, which draws nothing until infoMap is loaded. Click handlers open messaging, SMS,
 * dialing and coupon granting, refusing messages and coupons for unregistered students or states
 * 6, 7 and 8. Action bar buttons go back, delete after confirmation (reply code 9344) or open the
 * edit screen.
 */
package com.fentetro.laio.views.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.TestSubInfoData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.model.member.Pro;
import com.fentetro.laio.model.member.Student;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.coupon.CouponGrantActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;
import com.fentetro.sdk.widget.imageview.RoundImageView;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDetailLaioFragment extends BaseFragment implements View.OnClickListener, IResponseListener {

    private RoundImageView              headIv;
    private TextView                    nameTv, idcardTv, regTypeTv, subjectTv, msgTv;
    private TextView                    couponTv, couponBtn;
    private LinearLayout                msg_ll, sms_ll, tel_ll;
    /**
     * Pixel size of the DP_5 dimension, used as the spacing inside each of the four subject
     * layouts.
     */
    private int                         gap;
    /**
     * subt and sub are parallel arrays indexed by subject id minus one, so a Pro whose subject id
     * falls outside 1 to 4 throws in initProData.
     */
    private TextView[]                  subt    = new TextView[4];
    private AutoLinearLayout[]          sub     = new AutoLinearLayout[4];

    // 子项目Info
    private Map<Integer, TestSubInfoData> infoMap = new HashMap<Integer, TestSubInfoData>();
    // 学员子项目
    private List<Pro>                   proList = new ArrayList<Pro>();

    /**
     * Views are looked up before initData runs, so every field initData and initProData touch is
     * already bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the getView() lookups below, which search this layout.
        setContentView(R.layout.friends_detail_laio_activity);

        headIv = (RoundImageView) getView().findViewById(R.id.head_iv);
        nameTv = (TextView) getView().findViewById(R.id.name_tv);
        couponTv = (TextView) getView().findViewById(R.id.coupon_tv);
        idcardTv = (TextView) getView().findViewById(R.id.idcard_tv);
        regTypeTv = (TextView) getView().findViewById(R.id.reg_type_tv);
        subjectTv = (TextView) getView().findViewById(R.id.subject_tv);
        msgTv = (TextView) getView().findViewById(R.id.msg_tv);

        gap = getResources().getDimensionPixelOffset(R.dimen.DP_5);

        subt[0] = (TextView) getView().findViewById(R.id.subt_1);
        subt[1] = (TextView) getView().findViewById(R.id.subt_2);
        subt[2] = (TextView) getView().findViewById(R.id.subt_3);
        subt[3] = (TextView) getView().findViewById(R.id.subt_4);

        sub[0] = (AutoLinearLayout) getView().findViewById(R.id.sub_1);
        sub[1] = (AutoLinearLayout) getView().findViewById(R.id.sub_2);
        sub[2] = (AutoLinearLayout) getView().findViewById(R.id.sub_3);
        sub[3] = (AutoLinearLayout) getView().findViewById(R.id.sub_4);
        sub[0].setGap(gap);
        sub[1].setGap(gap);
        sub[2].setGap(gap);
        sub[3].setGap(gap);

        msg_ll = (LinearLayout) getView().findViewById(R.id.msg_ll);
        sms_ll = (LinearLayout) getView().findViewById(R.id.sms_ll);
        tel_ll = (LinearLayout) getView().findViewById(R.id.tel_ll);

        couponBtn = (TextView) getView().findViewById(R.id.coupon_btn);

        msg_ll.setOnClickListener(this);
        sms_ll.setOnClickListener(this);
        tel_ll.setOnClickListener(this);
        couponBtn.setOnClickListener(this);

        // Called last so the student header and both data requests start only after all views
        // exist.
        initData();
    }

    /**
     * Fills the header synchronously, then starts the two async loads whose results meet in
     * initProData.
     */
    private void initData() {
        Student m = FriendsDetailActivity.stu;
        // With no student the header stays blank and no sub-project request is sent, but the info
        // table is still loaded.
        if (m != null) {
            ImageLoaderUtil.displayImage(m.getHead(), headIv, R.drawable.icon_default_headstu);
            nameTv.setText(m.getName());
            // Builds the coupon summary from the two counts; for example, a total of 5 and a
            // remainder of 2 puts 5 and 2 into the two slots of the text.
            couponTv.setText("已发券" + m.getCouponTotalAmout() + "张  剩余券" + m.getCouponResAmout() + "张");
            idcardTv.setText(m.getIdCard());
            regTypeTv.setText(Student.getRegType(m.getRegType()));
            subjectTv.setText(m.getStateName());

            // The uuid and 0 go to Pro.pro with this fragment as listener; the reply arrives in
            // messageBack under code 10324.
            Pro.pro(this, m.getUuid(), 0);// 学员子项目

        }
        // infoMap starts empty on each new fragment, so the table is queried once per creation.
        if (infoMap.size() <= 0) {
            PublicDBManager.getInstance(getActivity()).queryList(TestSubInfoData.class, "laio_testsub_info", new DBCallBack<TestSubInfoData>() {
                @Override
                public void onCallBackList(List<TestSubInfoData> list) {
                    // A null list leaves infoMap empty, and initProData then never draws anything
                    // or shows msgTv.
                    if (list != null) {
                        for (TestSubInfoData t : list) {
                            infoMap.put(t.getId(), t);
                        }
                        initProData();
                    }
                }
            });
        }
    }

    /**
     * Draws only when infoMap holds data. If the server reply arrives first it is kept in proList
     * and drawn when the database callback calls this again. If the database answers first, an
     * empty proList shows msgTv until the reply comes.
     */
    private void initProData() {
        if (infoMap.size() > 0) {
            if (proList.size() <= 0) {
                msgTv.setVisibility(View.VISIBLE);
            } else {
                msgTv.setVisibility(View.GONE);
            }

            TestSubInfoData ti;
            Map<Integer, Integer> typeMap = new HashMap<Integer, Integer>();
            // Example: a Pro with project id 3, subject id 2 and count 4, whose info row exists,
            // adds a view reading that row's item text followed by 4 to sub[1] and shows subt[1]
            // and sub[1].
            for (Pro p : proList) {
                ti = infoMap.get(p.getProjectId());

                // Pros whose project id has no info row are skipped without any message.
                if (ti != null) {
                    // Inflated with no parent, so the view gets its layout parameters when it is
                    // added to the AutoLinearLayout.
                    TextView v = (TextView) getActivity().getLayoutInflater().inflate(R.layout.friends_prosubject_item, null);
                    v.setText(ti.getItem() + p.getSubjectCnt());
                    subt[p.getSubjectId() - 1].setVisibility(View.VISIBLE);
                    sub[p.getSubjectId() - 1].addView(v);
                    sub[p.getSubjectId() - 1].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void messageBack(int code, String result) {

        // Sub-project reply; the TestInfoList array replaces proList completely before the redraw.
        if (code == 10324) {
            try {
                JSONObject jo = new JSONObject(result);
                JSONArray ja = jo.getJSONArray("TestInfoList");
                proList.clear();
                for (int i = 0; i < ja.length(); i++) {
                    proList.add(Pro.prase((JSONObject) ja.get(i)));
                }

                initProData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == 9344) { // 删除学员
            Loading.close();
            Friends f = Friends.prase(result);
            if (f.getCode() == 0) {
                Utils.showDialog(getActivity(), f.getMsg(), null);
            } else {
                Utils.showDialog(getActivity(), f.getMsg(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyStudentClassActivity.needRefresh = 2;
                        getActivity().finish();
                    }
                });
            }
        }
    }

    @Override
    public void messageBack(int code, int lenght, int tcplenght) {

    }

    /**
     * Any failed request closes the loading dialog, if one is showing, and shows the error text.
     */
    @Override
    public void messageBackFailed(int errorCode, String error) {
        Loading.close();
        Utils.showDialog(getActivity(), error, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.msg_ll:
                // Registration (verity equal to 1) is checked before the state, so an unregistered
                // student gets the registration refusal whatever their state.
                if (FriendsDetailActivity.stu.getVerity() != 1) {
                    Utils.showDialog(getActivity(), "该学员还未注册，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 6) {
                    Utils.showDialog(getActivity(), "该学员已退学，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 7) {
                    Utils.showDialog(getActivity(), "该学员已毕业，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 8) {
                    Utils.showDialog(getActivity(), "该学员业务暂停，不能给该学员发送消息！", null);
                } else {
                    Intent intent = new Intent(getActivity(), SmsContentActivity.class);
                    intent.putExtra("FromM", FriendsDetailActivity.stu.getUuid());
                    intent.putExtra("ShowName", FriendsDetailActivity.stu.getName());
                    // The type is passed as a short, so the receiving activity must read it with a
                    // short getter.
                    intent.putExtra("Type", (short) 4);
                    startActivity(intent);
                }
                break;

            case R.id.sms_ll:
                // Opens SMS to the student's phone with an empty body; unlike messages and
                // coupons, no registration or state check applies.
                Sms.getInstence().send(getActivity(), FriendsDetailActivity.stu.getTel(), "");
                break;
            case R.id.tel_ll:
                Tel.getInstence().dial(getActivity(), FriendsDetailActivity.stu.getTel());
                break;

            case R.id.coupon_btn:
                // Same guard order as the message button, but the refusals mention coupons.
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
                    i.putExtra("uuid", FriendsDetailActivity.stu.getUuid());
                    startActivity(i);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Ids 99 and 100 route the delete and edit buttons to actionBarButtonCallBack.
        addRightButton(new TextButton(getActivity(), 99, "删除"));
        addRightButton(new TextButton(getActivity(), 100, "编辑"));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 finishes the hosting activity.
            case 0:
                getActivity().finish();
                break;
            case 99:
                // The id is captured in a final local for use inside the dialog listener, so the
                // delete uses the student shown when the button was tapped.
                final int studentid = FriendsDetailActivity.stu.getId();
                Utils.showDialog(getActivity(), "确认删除学员吗？", "删除", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the delete request and then shows the loading dialog, which
                        // messageBack closes on the reply or messageBackFailed closes on an error.
                        Friends.delFrag(FriendsDetailLaioFragment.this, studentid);
                        Loading.show(getActivity(), "正在提交");
                    }
                }, null);

                break;
            case 100:
                Student m = FriendsDetailActivity.stu;
                Intent i = new Intent(getActivity(), FriendsAddInputActivity.class);
                // The whole Student is passed as an extra, so Student must be Serializable or
                // Parcelable for this call to compile.
                i.putExtra("stu", m);
                startActivity(i);
                break;
            default:
                break;
        }
    }
}
