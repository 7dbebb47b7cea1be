/*
 * A horizontal tab bar built from an array of titles: setTitle creates one equal-weight TextView
 * per title, separated by thin gray divider views, and tags each tab with its index. setSelection
 * colours the selected tab and the rest, stores the index in position and reports it to the
 * TitleTabChangeListener, logging an error when none is set. Touches tint a tab while pressed and
 * restore its colour on release. Clicks on a different tab select it unless clicking is turned off
 * with setCanClickable.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.MyLog;

public class Widget_TitleTab extends android.widget.LinearLayout {

	private MyLog myLog = new MyLog(getClass());

	public int position = 0; // 页面索引
	public int height = 0;
	public int width = 0;
	private TextView[] titleTabBtn;
	private int TitleCount = 3;
	private int lineWidth = 1;
	private int textSize = 14;

	/**
	 * Colours are resolved once, when the view is constructed.
	 */
	private int BT_SELECTED = getResources().getColor(R.color.bg_blue);
	private int BT_NOT_SELECTED = getResources().getColor(R.color.bg_blue_light);
	private int BT_TOUCH = getResources().getColor(R.color.bg_gray_light);
	private int Text_sel_color = getResources().getColor(R.color.text_black);
	private int Text_unsel_color = getResources().getColor(R.color.text_black);

	public Context context;
	private boolean isCanClickable = true;
	
	public Widget_TitleTab(Context context) {
		super(context);
		this.context = context;
	}

	public Widget_TitleTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setTitle(String[] titles) {
		if (titles == null)
			return;
		// Replaces the default count of 3 used before any titles are set.
		TitleCount = titles.length;
		titleTabBtn = new TextView[TitleCount];
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(getResources().getDrawable( R.drawable.bg_light_bule_border));
		setPadding(0, 2, 0, 2);
		for (int i = 0; i < TitleCount; i++) {
			TextView text_btn = new TextView(context);
			text_btn.setText(titles[i]);
			text_btn.setTextSize(textSize);
			text_btn.setGravity(Gravity.CENTER);
			titleTabBtn[i] = text_btn;
			setLayout(text_btn, i);
		}
	}

	public void setCanClickable(boolean isCanClickable) {
		this.isCanClickable = isCanClickable;
	}
	
	private TitleTabChangeListener tabChangeListener;
	
	public static interface TitleTabChangeListener {
		/**
		 * 当页卡切换时会调用该方法
		 * @param position 切换后的页卡位置
		 */
		void onTitleTabChangeListener(int position);
	}

	public void setTitleTabChangeListener(
			TitleTabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}
	private void setLayout(TextView text_btn, int position) {
		// Each tab except the first is preceded by a 1-pixel, full-height divider, so n titles
		// give n-1 dividers.
		if (position != 0) {
			View line = new View(context);
			line.setBackgroundColor(getResources().getColor(R.color.text_gray));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					lineWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			line.setLayoutParams(lp);
			addView(line);
		}

		// Equal weights with MATCH_PARENT widths make the tabs share the width left after the
		// dividers equally.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp2.weight = 1;
		text_btn.setLayoutParams(lp2);
		// The index tag is read back by both the click and touch listeners.
		text_btn.setTag(position);
		text_btn.setOnTouchListener(onTouchListener);
		text_btn.setOnClickListener(onClickListener);
		addView(text_btn);
	}

	/**
	 * Every call recolours all tabs and notifies the listener, even when position is unchanged;
	 * only the click handler skips the current tab.
	 */
	public void setSelection(int position) {
		this.position = position;
		for (int i = 0; i < TitleCount; i++) {
			if (i == position) {
				titleTabBtn[i].setTextColor(Text_sel_color);
				titleTabBtn[i].setBackgroundColor(BT_SELECTED);
			} else {
				titleTabBtn[i].setTextColor(Text_unsel_color);
				titleTabBtn[i].setBackgroundColor(BT_NOT_SELECTED);
			}
		}
		
		if(tabChangeListener!=null){
			tabChangeListener.onTitleTabChangeListener(position);
		}else{
			myLog.e("please set the TitleTabChangeListener before use Widget_TitleTab!");
		}
	}

	public void setSelectionNext() {
		// Stops at the last tab rather than wrapping around.
		if (position < (TitleCount - 1)) {
			position++;
			setSelection(position);
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			// Disabled clicks return before selecting, while the touch listener still tints
			// pressed tabs.
			if (isCanClickable == false) {
				return;
			} else {
				if (index != position) {
					setSelection(index);
				}
			}
		}
	};

	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the TextView handle the touch too, so its click listener still
			// fires.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundColor(BT_TOUCH);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// On release or cancel the press tint is undone: the current tab goes back to the
				// selected colour, any other to the unselected one. performClick here is the bar's
				// own, not the tab's.
				int index = (Integer) v.getTag();
				if (index != position) {
					v.setBackgroundColor(BT_NOT_SELECTED);
					performClick();
				} else {
					v.setBackgroundColor(BT_SELECTED);
				}
			}
			return false;
		}
	};
}
