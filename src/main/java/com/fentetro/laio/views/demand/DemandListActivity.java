/*
 * Shows four tabs, each holding a DemandListFragment, and switches between them when a tab label
 * is tapped. The first tab comes from the "index" intent extra and defaults to 0; setPage styles
 * the labels and underlines, then swaps the fragment into R.id.content. Fragments are created only
 * when first needed and cached by position for reuse.
 */
package com.fentetro.laio.views.demand;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

public class DemandListActivity extends BaseTeaActivity implements OnClickListener {
	/**
	 * Starts at -1 so the first setFragment call always commits a fragment.
	 */
	private int curIndex = -1;
	private BaseFragment[] fragments = new BaseFragment[4];
	private TextView[] tabTvs = new TextView[4];
	private View[] tabLines = new View[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_list_activity);
		
		tabTvs[0] = (TextView) findViewById(R.id.tab1_tv);
		tabTvs[1] = (TextView) findViewById(R.id.tab2_tv);
		tabTvs[2] = (TextView) findViewById(R.id.tab3_tv);
		tabTvs[3] = (TextView) findViewById(R.id.tab4_tv);
		tabLines[0] = findViewById(R.id.tab1_line);
		tabLines[1] = findViewById(R.id.tab2_line);
		tabLines[2] = findViewById(R.id.tab3_line);
		tabLines[3] = findViewById(R.id.tab4_line);
		tabTvs[0].setOnClickListener(this);
		tabTvs[1].setOnClickListener(this);
		tabTvs[2].setOnClickListener(this);
		tabTvs[3].setOnClickListener(this);	
		int index = 0;
		// For example, DemandFloatDialog passes 1 here to open the second tab.
		if(getIntent() != null) {
			index = getIntent().getIntExtra("index", 0);
		}
		setPage(index);
	}

	/**
	 * position must be 0 to 3 to index the arrays; choosing the current tab again does nothing.
	 * commitAllowingStateLoss lets the replace run even after the activity state has been saved.
	 */
	public void setFragment(int position) {
		if (curIndex != position) {
			curIndex = position;
			BaseFragment fragment = fragments[position];
			if (fragment == null) {
				fragment = new DemandListFragment(position);
				fragments[position] = fragment;
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("我的抢单");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		// Id 0 is the back button added as the left button in setActionBarButtonFunc.
		case 0:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1_tv:
			setPage(0);
			break;
		case R.id.tab2_tv:
			setPage(1);
			break;
		case R.id.tab3_tv:
			setPage(2);
			break;
		case R.id.tab4_tv:
			setPage(3);
			break;
		default:
			break;
		}
	}

	private void setPage(int position) {
		setStyle(position);
		setFragment(position);
	}

	/**
	 * The selected tab gets tc_style1 and a visible underline; the others get RGB_000 and an
	 * INVISIBLE underline, which keeps its layout space.
	 */
	private void setStyle(int position) {
		for (int i = 0; i < tabTvs.length; ++i) {
			if (position == i) {
				tabTvs[i].setTextColor(getResources().getColor(R.color.tc_style1));
				tabLines[i].setVisibility(View.VISIBLE);
			} else {
				tabTvs[i].setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_000));
				tabLines[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
