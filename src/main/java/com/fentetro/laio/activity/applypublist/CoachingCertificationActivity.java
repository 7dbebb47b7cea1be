/*
 * Hosts the three-step coach certification flow (basic information, document upload, result) in
 * one content container, and switches between the steps with setFragment. The header of step
 * labels and indicator views, plus the tip text, are updated to match the step shown. The first
 * step shown depends on the global auth status. The steps move the flow on by calling goNext,
 * goSubmit and reSubmit. Picker results are passed on to the basic-information fragment.
 */
package com.fentetro.laio.activity.applypublist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

/**
 * 教练认证
 */
public class CoachingCertificationActivity extends BaseTeaActivity 
{
    /**
     * Starts at -1 so that the first setFragment call always runs, whichever step it asks for.
     */
    private int curIndex = -1;
    private TextView tv_tips;

    /**
     * Index order matches the step positions 0, 1 and 2 used by setFragment and viewChange.
     */
    private Class[] fragmentsClass = new Class[] { BasicInformationFragment.class, UploadDocumentsFragment.class,
            SubmitSuccessFragment.class };
    /**
     * Instances are cached by position so that steps 0 and 1 keep their state when the user moves
     * back and forth.
     */
    private BaseFragment[] fragments = new BaseFragment[3];
    private TextView[] btns = new TextView[3];
    private View[] view = new View[3];

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar)
    {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.coachingcertification);
        init();
    }

    private void init()
    {
        btns[0] = (TextView) findViewById(R.id.tv_baseinfo);
        btns[1] = (TextView) findViewById(R.id.tv_uploadDocuments);
        btns[2] = (TextView) findViewById(R.id.tv_submitsuccess);

        view[0] = findViewById(R.id.view_baseinfo);
        view[1] = findViewById(R.id.view_uploadDocuments);
        view[2] = findViewById(R.id.view_submitsuccess);

        tv_tips = (TextView) findViewById(R.id.tv_tips);
        // 审核中、已认证和认证失败时直接显示结果页
        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1
                || ConfigallTea.authState.AuthStatus == -2)
        {
            setFragment(2);
        }
        else
        {
            setFragment(0);
        }

        
    }

    public void goNext()
    {
        setFragment(1);
    }

    public void goSubmit()
    {
        setFragment(2);
    }

    /**
     * true returns to the basic-information step; false goes back only as far as the upload step.
     */
    public void reSubmit(boolean reset)
    {
        if (reset)
            setFragment(0);
        else
            setFragment(1);
    }

    public void setFragment(int position)
    {
        // Asking for the step already shown does nothing, so the fragment is not replaced again.
        if (curIndex != position)
        {
            viewChange(position);
            curIndex = position;
            BaseFragment fragment = fragments[position];
            // The result step is always created again, so its content matches the current status;
            // steps 0 and 1 are reused once created.
            if (fragment == null || position == 2)
            {
                try
                {
                    fragment = (BaseFragment) fragmentsClass[position].newInstance();
                    fragments[position] = fragment;
                }
                catch (InstantiationException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved, while a finishing activity skips it.
            if (!isFinishing()) getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void viewChange(int position)
    {
        // The first label and indicator are never changed here. Each step highlights the labels
        // and indicators up to and including itself, and greys out the ones after it.
        if (position == 0)
        {
            tv_tips.setText("请填写如下信息,并点击下一步");
            btns[1].setTextColor(getResources().getColor(R.color.tc_gray));
            btns[2].setTextColor(getResources().getColor(R.color.tc_gray));

            view[1].setVisibility(View.INVISIBLE);
            view[2].setVisibility(View.INVISIBLE);
        }
        if (position == 1)
        {
            tv_tips.setText("请上传如下照片,并点击提交");
            btns[1].setTextColor(getResources().getColor(R.color.bg_orange));
            btns[2].setTextColor(getResources().getColor(R.color.tc_gray));

            view[1].setVisibility(View.VISIBLE);
            view[2].setVisibility(View.INVISIBLE);
        }
        if (position == 2)
        {
            // The tip is set only for status 2, 1 or -2; for any other status the previous tip
            // stays.
            if (ConfigallTea.authState.AuthStatus == 2) tv_tips.setText("提交成功," + ServerStringAll.RreplaceStrName()
                    + "正在为您审核");
            if (ConfigallTea.authState.AuthStatus == 1) tv_tips.setText("恭喜您已认证成功!");
            if (ConfigallTea.authState.AuthStatus == -2) tv_tips.setText("认证失败");

			btns[1].setTextColor(getResources().getColor(R.color.bg_orange));
			btns[2].setTextColor(getResources().getColor(R.color.bg_orange));

			view[1].setVisibility(View.VISIBLE);
			view[2].setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 将选择结果转交给基础信息页
        if (fragments[0] != null) fragments[0].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("教练认证");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e)
    {
    	switch (id) {
		// Id 0 is the back button added in setActionBarButtonFunc; it closes the activity.
		case 0:
			finish();
			break;

		default:
			break;
		}
    }
}
