/*
 * Hosts a two-step coach certification flow: a title tab and a ViewPager holding the fill-in-info
 * and upload fragments, each listening to the other so they stay in step. A status row shows text
 * from the shared ConfigallTea.authState; it is set once at start and refreshed by loadView when
 * code 10001 arrives through messageBack. The fill-in fragment casts its host to this class and
 * calls goNext and the dialog helpers on it, so that fragment must run inside this activity.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.Widget_TitleTab;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

public class ApplyPublistCertActivity extends BaseTeaActivity implements

Widget_TitleTab.TitleTabChangeListener, ViewPager.OnPageChangeListener {

    private Widget_TitleTab mTitleTab;

    private String[] titles;

    /**
     * Filled in initTitlesAndFragment in tab order, so index 0 is the info form and index 1 the
     * upload page, matching titles.
     */
    private List<Fragment> mfragmentList = new ArrayList<Fragment>();

    private LinearLayout mLLayState;

    private TextView mTxtState;

    private ViewPager mViewPager;

    @Override
    public void messageBack(int code, String result) {
        switch (code) {

            // Only code 10001 is handled here, and every other code falls through to the base
            // class.
            case 10001:
                loadView();
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_publish_cert);
        initView();
    }

    public void initView() {
        mTitleTab = (Widget_TitleTab) findViewById(R.id.appyly_TitleTab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mLLayState = (LinearLayout) findViewById(R.id.lLay_State);
        mTxtState = (TextView) findViewById(R.id.txtState);
        // Tabs and pages are built before the status text is set, and the status row is shown even
        // when authState is null; in that case the text keeps its layout default.
        initTitlesAndFragment();
        mLLayState.setVisibility(View.VISIBLE);
        if (ConfigallTea.authState != null) {
            if (!TextUtils.isEmpty(ConfigallTea.authState.AuthStatusName)) {
                mTxtState.setText(ConfigallTea.authState.AuthStatusName);
            }
        }

    }

    public void loadView() {
        mLLayState.setVisibility(View.VISIBLE);
        if (ConfigallTea.authState != null) {
            // For status -2 the reason in AuthDetail is preferred, and the status name is shown
            // only when AuthDetail is empty, even if the name is empty too. For any other status,
            // an empty name leaves the previous text in place.
            if (ConfigallTea.authState.AuthStatus == -2) {// 不通过
                if (!TextUtils.isEmpty(ConfigallTea.authState.AuthDetail)) {
                    mTxtState.setText(ConfigallTea.authState.AuthDetail);
                } else {
                    mTxtState.setText(ConfigallTea.authState.AuthStatusName);
                }
            } else {
                if (!TextUtils.isEmpty(ConfigallTea.authState.AuthStatusName)) {
                    mTxtState.setText(ConfigallTea.authState.AuthStatusName);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call must stay, because the support FragmentActivity routes the results of a
        // fragment's startActivityForResult, such as the city, district and school pickers,
        // through this method.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initTitlesAndFragment() {
        mTitleTab.setTitleTabChangeListener(this);
        titles = new String[] {
            "填写信息",
            "上传证件"
        };
        mTitleTab.setTitle(titles);
        ApplyPublistFillInfoFragment one = new ApplyPublistFillInfoFragment();
        ApplyPublistUploadFragment two = new ApplyPublistUploadFragment();
        mfragmentList.add(one);
        mfragmentList.add(two);
        // The one-argument constructor leaves the list null, so setList has to run before the
        // adapter is attached, since getCount reads that list.
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setList(mfragmentList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);// 默认选中
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentsList;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentsList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        public void setList(List<Fragment> list) {
            this.fragmentsList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Page swipes move the tab highlight, and onTitleTabChangeListener below moves the page on
        // tab taps, keeping both on the same index.
        mTitleTab.setSelection(arg0);
    }

    @Override
    public void onTitleTabChangeListener(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Called by the fill-in fragment after a successful submit to move from step 0 to step 1.
     */
    public void goNext() {
        mTitleTab.setSelectionNext();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("教练认证");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:// 返回
                finish();
                break;
        }
    }
}
