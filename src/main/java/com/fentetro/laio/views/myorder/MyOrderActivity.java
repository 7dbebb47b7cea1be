/*
 * Hosts the order list as a fragment under a hidden one-tab bar. onCreate reads the "index" extra
 * into curIndex, sets up the bar and calls initTabs, which adds a single 首页 tab and applies
 * curIndex. The bar reports tab changes through state. A SELECTED position 0 calls setFragment
 * with MyOrderFragment, which swaps it into index_content, and fragments caches instances by
 * position so later selections reuse them.
 */
package com.fentetro.laio.views.myorder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.IndexTabBarView;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.tabbar.BaseTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 Activity
 */
public class MyOrderActivity extends BaseTeaActivity implements BaseTabBar.StateListener,View.OnClickListener,IResponseListener{
	public int curIndex=0;
	public BaseTabBar tabbar;
	public BaseFragment fragments[]=new BaseFragment[1];
	public List<View> tabs=new ArrayList<View>();  
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);
		setContentView(R.layout.myorderactivity);
		curIndex = this.getIntent().getIntExtra("index", 0);
		tabbar = (BaseTabBar) findViewById(R.id.tabbar);
		tabbar.setAutoWidth();
		tabbar.setGravity(Gravity.BOTTOM);
		tabbar.setStateListener(this);
		tabbar.setAutoWidth();
		initTabs();
	}

	public void initTabs() {
		// The bar is hidden, yet it still drives fragment switching through state.
		tabbar.setVisibility(View.GONE);
		tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
		((IndexTabBarView) tabs.get(0)).setResource(R.drawable.index_home_normal,
				R.drawable.index_home_down, "首页");
		tabbar.setPosition(curIndex);
		tabbar.setTabViews(tabs);
	}

	public void setPosition(int i) {
		curIndex = i;
		this.tabbar.setPosition(i);
	}

	@Override
	public void state(View v, int position, BaseTabBar.tabBarState state) {
		// The selected tab gets the selected look; any other state gets the normal look.
		if (state == BaseTabBar.tabBarState.SELECTED) {
			switch (position) {
			case 0:
				setFragment(position, MyOrderFragment.class);
				break;
			default:
				break;
			}
			((IndexTabBarView) v).setSelected();
		} else {
			((IndexTabBarView) v).setNormal();
		}
	}

	public void setFragment(int position, Class<? extends BaseFragment> fClass) {
		// Positions below 0, above 4, or equal to 2 are ignored.
		if (position < 0 || position > 4 || position == 2)
			return;
		curIndex = position;
		BaseFragment fragment = fragments[position];
		if (fragment == null) {
			try {
				// newInstance needs a public no-argument constructor on fClass.
				fragment = fClass.newInstance();
				fragments[position] = fragment;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// No transaction starts once the activity is finishing. commitAllowingStateLoss lets the
		// replace go through even after state is saved, though the change may be lost on restore.
		if (!isFinishing()) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.index_content, fragment,fragment.getClass().getName())
					.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Left empty: this screen sets no title, adds no action bar buttons and ignores their
	 * callbacks and clicks.
	 */
	@Override
	protected void setTitleFunc() {
		
	}

	@Override
	protected void setActionBarButtonFunc() {
		
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
