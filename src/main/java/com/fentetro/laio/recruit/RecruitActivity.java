/*
 * Hosts the recruiting screen: two tabs switch the container between InvitationAwardFragment and
 * EnrollmentStatisticsFragment, and an action-bar button saves the award settings. saveSetFunc
 * reads the fragment's static arrays and change flags, checks each present slot against its sale
 * price, and sends the amounts as request 8741. messageBack handles that reply by showing its
 * Content or sharing, then reloads the fragment. It also handles the banner list from request
 * 8745, which is sent at startup. showShareView links a share request to the save that comes
 * before it.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitActivity extends BaseTeaActivity implements
        OptionTab.OptionTabChangeListener {
    private OptionTab recruit_optionTab;

    /**
     * The list index matches the tab index: 0 for the award fragment, 1 for statistics.
     */
    private List<BaseFragment> mfragmentList = new ArrayList<BaseFragment>();

    private String strArray[] = {"邀请奖励", "招生统计"};
    private FragmentManager fragmentManager;

    /**
     * Created in setActionBarButtonFunc with tag 100; the award fragment shows or hides it
     * depending on whether data arrived.
     */
    public ImageTextButton saveSet;//保存修改
    /**
     * Set by the fragment's share button before it saves and cleared by the save button, so only a
     * save started by sharing ends in share().
     */
    public boolean showShareView = false;//是否显示分享

    /**
     * Kept so the save reply can tell it to reload its data.
     */
    InvitationAwardFragment two;

    public RecruitActivity() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.recruitactivity);
        init();
    }

    private void init() {
        recruit_optionTab = (OptionTab) findViewById(R.id.recruit_optionTab);
        recruit_optionTab.setOptionTabChangeListener(this);
        initFragmentAndOptionTab();
        loaddata();
    }

    ;

    private void loaddata() {
        DataLoadTask.getInstance().loadData((short) 8745, null, this);
    }

    ;

    private void initFragmentAndOptionTab() {
        two = new InvitationAwardFragment();
        EnrollmentStatisticsFragment three = new EnrollmentStatisticsFragment();
        mfragmentList.add(two);
        mfragmentList.add(three);

        // The award fragment is shown first, matching tab 0.
        fragmentManager.beginTransaction().replace(R.id.layout_container, two)
                .commitAllowingStateLoss();
        recruit_optionTab.setTitle(strArray);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    ;

    @Override
    protected void onStop() {
        super.onStop();

    }

    ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static presence markers, so the next visit treats every slot as absent until
        // a server reply fills it in.
        ConfigallTea.isInvitationAward = false;
        InvitationAwardFragment.oldprice[0] = -1;
        InvitationAwardFragment.oldprice[1] = -1;
        InvitationAwardFragment.oldprice[2] = -1;
    }

    @Override
    public void messageBack(int ActionCode, String result) {
        super.messageBack(ActionCode, result);
        switch (ActionCode) {
            case 8745:
                BannerList.setList(BannerList.praseList(result, "BannerList"));
                break;
            // A missing Code is treated as 0. Code 0 only shows Content. Any other Code either
            // shares (when the save came from the share button) or shows Content, and then reloads
            // the fragment so its fields and flags match the server again.
            case 8741:
                int recode = 0;
                try {
                    String content = "";
                    JSONObject jo = new JSONObject(result);
                    if (jo.has("Code")) {
                        recode = jo.getInt("Code");
                    }
                    if (jo.has("Content")) {
                        content = jo.getString("Content");
                    }
                    if (recode == 0) {
                        Utils.showDialog(RecruitActivity.this, content, null);
                    } else {
                        if (showShareView) {
                            share();//分享
                        } else {
                            Utils.showDialog(RecruitActivity.this, content, null);
                        }
                        two.loadData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Follows the same share path as the fragment's button: it sets the share marker to 3 and
     * sends ShareInfo plus ShareUrl with ShareTitle. It does nothing when rlData or its ShareInfo
     * is null.
     */
    public void share() {
        InvitationAwardFragment.shareImgOnlyThree = 3;
        String shareurl = "";
        String sharetitle = "";
        if (InvitationAwardFragment.rlData != null && InvitationAwardFragment.rlData.ShareInfo != null) {
            String shareinfo = InvitationAwardFragment.rlData.ShareInfo;
            if (InvitationAwardFragment.rlData != null && InvitationAwardFragment.rlData.ShareUrl != null) {
                shareurl = InvitationAwardFragment.rlData.ShareUrl;
            }
            if (InvitationAwardFragment.rlData != null && InvitationAwardFragment.rlData.ShareTitle != null) {
                sharetitle = InvitationAwardFragment.rlData.ShareTitle;
            }
            showShare(shareinfo + shareurl, "", sharetitle, "");
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("老学员招生");
    }

    ;

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        saveSet = new ImageTextButton(this, 100, "保存修改", null);
        addRightButton(saveSet);
    }

    ;

    @Override
    protected void actionBarButtonCallBack(int tag, View v, Event e) {
        switch (tag) {
            case 0:
                finish();
                break;
            case 100://保存修改
                showShareView = false;
                saveSetFunc();
                break;
        }
    }

    ;

    /**
     * Nothing is sent if no field changed. Otherwise, for each slot whose oldprice is not -1,
     * award + discount + reserved must not exceed the sale price. For example, with SalePrice 3000
     * and Reserved 500, an award of 1500 and a discount of 1200 give 3200, so a dialog appears and
     * the whole save stops with nothing sent.
     */
    public void saveSetFunc() {//修改
        JSONObject object = new JSONObject();
        JSONArray jsonarray = new JSONArray();
        JSONObject jsonObj[] = new JSONObject[3];
        if (!InvitationAwardFragment.oldpricechange[0] && !InvitationAwardFragment.oldpricechange[1]
                && !InvitationAwardFragment.oldpricechange[2] && !InvitationAwardFragment.newpricechange[0]
                && !InvitationAwardFragment.newpricechange[1] && !InvitationAwardFragment.newpricechange[2]) {
            Utils.showDialog(RecruitActivity.this, "设置并未做修改,无需保存!", null);
        } else {
            try {
                for (int i = 0; i < 3; i++) {
                    if (InvitationAwardFragment.oldprice[i] != -1) {
                        if ((InvitationAwardFragment.oldpriceafter[i] + InvitationAwardFragment.newpriceafter[i]
                                + InvitationAwardFragment.Reserved[i]) > InvitationAwardFragment.SalePrice[i]) {
                            Utils.showDialog(RecruitActivity.this, "输入金额过大,请重新输入!", null);
                            return;
                        }
                        jsonObj[i] = new JSONObject();
                        // RegType is the slot index, matching how showView filled the slots.
                        jsonObj[i].put("RegType", i);
                        jsonObj[i].put("AwardAmount", InvitationAwardFragment.oldpriceafter[i]);
                        jsonObj[i].put("DiscountAmount", InvitationAwardFragment.newpriceafter[i]);
                        jsonarray.put(jsonObj[i]);
                    }
                }
                // The body has the form {"RegTypeList":[{RegType, AwardAmount, DiscountAmount},
                // ...]} and contains only the slots that are present.
                object.put("RegTypeList", jsonarray);
                String jsonresult = object.toString();
                DataLoadTask.getInstance().loadData((short) 8741, jsonresult, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOptionTabChangeListener(View view, int index) {
        try {
            switch (view.getId()) {
                case R.id.recruit_optionTab:
                    recruit_optionTab.setSelectionWithoutListener(index);
                    break;

                default:
                    break;
            }

            // Any exception, such as an index beyond the two fragments, is caught and printed, and
            // the current fragment stays in place.
            BaseFragment fragment = mfragmentList.get(index);
            fragmentManager.beginTransaction()
                    .replace(R.id.layout_container, fragment)
                    .commitAllowingStateLoss();
            switchFragment(fragment, index);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The save button is offered only on the award tab and hidden on the statistics tab.
     */
    private void switchFragment(BaseFragment fragment, int index) {
        switch (index) {
            case 0:
                if (fragment instanceof InvitationAwardFragment) {
                    saveSet.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (fragment instanceof EnrollmentStatisticsFragment) {
                    saveSet.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

}
