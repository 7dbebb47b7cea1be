/*
 * One entry of the workbench order bar. It inflates the given layout, which must contain icon,
 * tab_text and cnt_tv. Its icon swaps image while the entry is pressed, and a badge shows a count.
 */
package com.fentetro.laio.views.product;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

/**
 * 工作台订单栏的一项：图标、文字和数量角标
 */
public class WorkTabBarView extends LinearLayout {
	private ImageView icon;
	private TextView text;
	private TextView cnt;

	public WorkTabBarView(Context context, int layoutId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		icon = (ImageView) findViewById(R.id.icon);
		text = (TextView) findViewById(R.id.tab_text);
		cnt = (TextView) findViewById(R.id.cnt_tv);
	}

	/** 按下时显示 pressedRes */
	public WorkTabBarView setResource(int normalRes, int pressedRes, String title) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state goes first because StateListDrawable uses the first state set that
		// matches. The empty set matches everything, so it must come last.
		drawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(pressedRes));
		drawable.addState(new int[] {}, getResources().getDrawable(normalRes));
		icon.setImageDrawable(drawable);
		// The icon takes its pressed state from this parent, so pressing anywhere on the entry
		// swaps the icon.
		icon.setDuplicateParentStateEnabled(true);
		text.setText(title);
		// Returns this so creation and setResource can be chained.
		return this;
	}

	/** 数量大于0时显示角标 */
	public void setCnt(int count) {
		cnt.setText(String.valueOf(count));
		cnt.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
