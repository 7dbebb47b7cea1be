/*
 * Hosts three tabbed fragments for the coach's profile, titled by strArray in the same order.
 * initFragmentAndOptionTab creates each fragment once, keeps them in mfragmentList and shows the
 * first. A tab change swaps the container to the fragment at the same index, reusing the same
 * instance but building its view again.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的个人信息
 */
public class MyInfoNewFragmentActivity extends BaseTeaActivity implements OptionTab.OptionTabChangeListener {
    private OptionTab recruit_optionTab;
    private List<BaseFragment> mfragmentList = new ArrayList<>();
    /**
     * Title i must match the fragment at index i of mfragmentList.
     */
    private String[] strArray = {"账号信息", "证件信息", "车辆信息"};
    MyInfoNewFragmentOne one;
    MyInfoNewFragmentTwo two;
    MyInfoNewFragmentThree three;
    /**
     * Obtained when the activity object is constructed, before onCreate, and used for every
     * transaction below.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        // The boolean argument is ignored; true is always passed to the base class.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.myinfonewfragmentactivity);
        init();
    }

    private void init() {
        recruit_optionTab = (OptionTab) findViewById(R.id.recruit_optionTab);
        recruit_optionTab.setOptionTabChangeListener(this);
        initFragmentAndOptionTab();
    }

    private void initFragmentAndOptionTab() {
        one = new MyInfoNewFragmentOne();
        two = new MyInfoNewFragmentTwo();
        three = new MyInfoNewFragmentThree();
        mfragmentList.add(one);
        mfragmentList.add(two);
        mfragmentList.add(three);
        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost of losing the change if that state is restored.
        fragmentManager.beginTransaction().replace(R.id.layout_container, one).commitAllowingStateLoss();
        recruit_optionTab.setTitle(strArray);
    }

    @Override
    public void onOptionTabChangeListener(View view, int position) {
        try {
            switch (view.getId()) {
                case R.id.recruit_optionTab:
                    recruit_optionTab.setSelectionWithoutListener(position);
                    break;
                default:
                    break;
            }

            BaseFragment fragment = null;
            fragment = mfragmentList.get(position);
            // replace detaches the current fragment and attaches the chosen one, so its
            // onCreateView runs again: tab three resends its vehicle request on every visit, while
            // tabs one and two redraw from the shared cache once it is filled. An out-of-range
            // position throws from get and is only logged.
            fragmentManager.beginTransaction().replace(R.id.layout_container, fragment).commitAllowingStateLoss();
            switchFragment(fragment, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchFragment(BaseFragment fragment, int position) {

        switch (position) {
            case 0:
                if (fragment instanceof MyInfoNewFragmentOne) {
                }
                break;
            case 1:
                if (fragment instanceof MyInfoNewFragmentTwo) {
                }
                break;
            case 2:
                if (fragment instanceof MyInfoNewFragmentThree) {
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void setTitleFunc() {
        setTitle("我的信息");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());

    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
