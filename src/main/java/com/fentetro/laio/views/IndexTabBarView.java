/*
 * One tab of the home screen's bottom bar. It inflates the given layout into itself; that layout
 * must contain icon, tab_text and cnt_tv. It switches the icon and text colour between a normal
 * state and a selected state.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

/**
 * 首页底部的一个页签：图标、文字和未读数角标，选中时换图标和文字颜色
 */
public class IndexTabBarView extends LinearLayout {
	private ImageView icon;
	private TextView text;
	private TextView cnt;
	private int normalRes;
	private int selectedRes;

	public IndexTabBarView(Context context, int layoutId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		icon = (ImageView) findViewById(R.id.icon);
		text = (TextView) findViewById(R.id.tab_text);
		cnt = (TextView) findViewById(R.id.cnt_tv);
	}

	/**
	 * Until this runs, both resource ids are 0. It always ends in the normal state, so a caller
	 * that wants this tab chosen calls setSelected afterwards.
	 */
	public void setResource(int normalRes, int selectedRes, String title) {
		this.normalRes = normalRes;
		this.selectedRes = selectedRes;
		text.setText(title);
		setNormal();
	}

	public void setSelected() {
		// super.setSelected also passes the selected state to the inflated children, so
		// state-based drawables in the layout follow along with the explicit changes below.
		super.setSelected(true);
		icon.setImageResource(selectedRes);
		text.setTextColor(getResources().getColor(R.color.tabbar_down_color));
	}

	public void setNormal() {
		super.setSelected(false);
		icon.setImageResource(normalRes);
		text.setTextColor(getResources().getColor(R.color.tabbar_normal_color));
	}

	/** 数量大于0时显示角标 */
	public void setCnt(int count) {
		// The text is set even for 0; only the visibility hides the badge.
		cnt.setText(String.valueOf(count));
		cnt.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
