/*
 * Builds a horizontal row of equal-width cells from an array of titles, each cell a text above an
 * underline, and keeps one selected index. Styling fields have defaults that XML attributes can
 * override in the two-argument constructor. setTitle creates the views. refresh repaints text
 * colour, underline and background from selectionIndex and noEnableList. setSelection adds the
 * listener call to that repaint. Child i, tabs[i] and lines[i] always belong to the same cell, and
 * refresh depends on that.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡：一行等宽的标题，选中项文字变色并在下方显示横线<br>
 * properties:<br>
 * tabTextSize, tabTextColorSel, tabTextColorUnSel, lineHeight, lineColor,<br>
 * tabBtnBackgroudSel/tabBtnBackgroudUnSel 选中/未选中背景, tabBtnBackgroudUnTouch 不可选项背景
 */
public class OptionTab extends LinearLayout {

	public interface OptionTabChangeListener {
		public void onOptionTabChangeListener(View view, int position);
	}

	/**
	 * textSize goes to TextView.setTextSize, so it is in sp. lineHeight is used as a layout height
	 * in pixels.
	 */
	private int textSize = 16;
	private int textColorSel = Color.parseColor("#FF7800");
	private int textColorUnSel = Color.parseColor("#666666");
	private int lineHeight = 4;
	private int lineColor = Color.parseColor("#FF7800");
	private Drawable bgSel;
	private Drawable bgUnSel;
	private Drawable bgUnTouch;

	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<View> lines = new ArrayList<View>();
	/**
	 * Positions in this list ignore clicks and show bgUnTouch when it is set. A selection made in
	 * code is not blocked.
	 */
	private List<Integer> noEnableList = new ArrayList<Integer>();
	private int selectionIndex = 0;
	private OptionTabChangeListener listener;

	public OptionTab(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public OptionTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OptionTab);
		textSize = ta.getInt(R.styleable.OptionTab_tabTextSize, textSize);
		textColorSel = ta.getColor(R.styleable.OptionTab_tabTextColorSel, textColorSel);
		textColorUnSel = ta.getColor(R.styleable.OptionTab_tabTextColorUnSel, textColorUnSel);
		lineHeight = ta.getDimensionPixelSize(R.styleable.OptionTab_lineHeight, lineHeight);
		lineColor = ta.getColor(R.styleable.OptionTab_lineColor, lineColor);
		bgSel = ta.getDrawable(R.styleable.OptionTab_tabBtnBackgroudSel);
		bgUnSel = ta.getDrawable(R.styleable.OptionTab_tabBtnBackgroudUnSel);
		bgUnTouch = ta.getDrawable(R.styleable.OptionTab_tabBtnBackgroudUnTouch);
		ta.recycle();
	}

	/** 按标题重建选项，默认选中第一项（不回调） */
	public void setTitle(String[] titles) {
		// Clearing all three together keeps the child views, tabs and lines aligned by index for
		// refresh.
		removeAllViews();
		tabs.clear();
		lines.clear();
		for (int i = 0; i < titles.length; i++) {
			LinearLayout cell = new LinearLayout(getContext());
			cell.setOrientation(VERTICAL);
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setTextSize(textSize);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 20, 0, 20);
			View line = new View(getContext());
			line.setBackgroundColor(lineColor);
			// The text takes the remaining height (weight 1), and the underline keeps its fixed
			// lineHeight below it.
			cell.addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			cell.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
			final int position = i;
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click selects only when the whole row is enabled, the position is not
					// blocked and it is not already selected. A repeat tap therefore never fires
					// the listener.
					if (isEnabled() && !noEnableList.contains(position) && position != selectionIndex) {
						setSelection(position);
					}
				}
			});
			// Width 0 with weight 1 gives every cell an equal share: three titles each take a
			// third.
			addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tabs.add(tv);
			lines.add(line);
		}
		// Always resets to the first cell. An empty titles array leaves selectionIndex at 0 with
		// no cells.
		setSelectionWithoutListener(0);
	}

	public void setTextSize(int size) {
		textSize = size;
		for (TextView tv : tabs) {
			tv.setTextSize(size);
		}
	}

	/** 这些位置的选项不能点击选中 */
	public void setNoEnableList(List<Integer> list) {
		noEnableList = list;
		// Repaints at once, because a blocked cell's background depends on this list. The list is
		// kept by reference.
		refresh();
	}

	public int getSelectionIndex() {
		return selectionIndex;
	}

	public void setSelection(int position) {
		setSelectionWithoutListener(position);
		if (listener != null) {
			// the listeners tell their tab rows apart by this view's id
			listener.onOptionTabChangeListener(this, position);
		}
	}

	public void setSelectionWithoutListener(int position) {
		// There is no bounds check: a position with no cell leaves every cell drawn as unselected.
		selectionIndex = position;
		refresh();
	}

	public void setOptionTabChangeListener(OptionTabChangeListener listener) {
		this.listener = listener;
	}

	private void refresh() {
		for (int i = 0; i < tabs.size(); i++) {
			boolean sel = i == selectionIndex;
			tabs.get(i).setTextColor(sel ? textColorSel : textColorUnSel);
			lines.get(i).setVisibility(sel ? View.VISIBLE : View.INVISIBLE);
			// The selected cell uses bgSel. Others use bgUnTouch only when blocked and that
			// drawable exists, and bgUnSel otherwise.
			Drawable bg = sel ? bgSel : noEnableList.contains(i) && bgUnTouch != null ? bgUnTouch : bgUnSel;
			// Each cell gets a new drawable from the constant state, since one Drawable shared by
			// several views would share bounds and state. A missing drawable becomes transparent.
			getChildAt(i).setBackgroundDrawable(bg == null ? new ColorDrawable(Color.TRANSPARENT) : bg.getConstantState().newDrawable());
		}
	}
}
