/*
 * A segmented selector built from a comma-separated Caption attribute. As many captions as fit the
 * screen become buttons; the rest go into a Spinner whose first item is a "更  多" placeholder.
 * index records the selection: 0 to buttonNum-1 for buttons, buttonNum+k for the spinner's k-th
 * real item. When the selection changes, the bar's tag is set to the chosen caption's position and
 * the listener stored by setOnClickListener is called. setBg then repaints the children so that
 * only the selected one uses selBg.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;

public class Widget_OptionBar extends LinearLayout {
	Context context;
	String[] arrItem;
	Drawable selBg;
	Drawable unselBg;
	boolean hasMeasured = false;
	int buttonWid = 0;
	int thisWid = 0;
	/**
	 * Number of captions shown as buttons; it is also the child position of the spinner, which is
	 * added after them.
	 */
	int buttonNum = 0;
	/**
	 * For a spinner choice this is one more than the caption position placed in the tag.
	 */
	int index = 0;
	Spinner spin = null;
	/**
	 * Each instance keeps the listener that was set on it.
	 */
	OnClickListener outOnClickListener;

	/**
	 * Shows selBg while pressed and unselBg on release, then setBg restores the highlight of the
	 * current selection; setList installs it on the spinner.
	 */
	private OnTouchListener onTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(selBg);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundDrawable(unselBg);
				setBg();
			}
			return false;
		}
	};

	public Widget_OptionBar(Context context) {
		super(context);
		this.context = context;
	}

	public Widget_OptionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_OptionBar);
		String Caption = ta.getString(0);
		selBg = ta.getDrawable(1);
		unselBg = ta.getDrawable(2);

		// Without a Caption attribute the bar gets no children.
		if (Caption != null) {
			String[] caption = Caption.split(",");
			// Button width is selBg's minimum width, so selBg must be given whenever Caption is.
			int buttonWid = selBg.getMinimumWidth();
			int m = caption.length;
			// With 5 captions 160 px wide on a 720 px screen, 800 plus the margin exceeds 720, so
			// buttonNum = 720 / 160 - 1 = 3, leaving room for the spinner.
			if (buttonWid * m + Func.dip2px(context, 10) > ConfigallTea.screenWidth) {
				buttonNum = ConfigallTea.screenWidth / buttonWid - 1;
			} else {
				buttonNum = m;
			}

			LayoutParams lp0 = new LayoutParams(-2, -2);
			LayoutParams lp1 = new LayoutParams(-2, -2);
			LayoutParams lp2 = new LayoutParams(ConfigallTea.screenWidth - Func.dip2px(context, 10) - buttonNum * buttonWid, -2);
			LayoutParams lp3 = new LayoutParams(ConfigallTea.screenWidth - Func.dip2px(context, 10) - buttonNum * buttonWid, -2);

			lp0.weight = 1;
			lp1.weight = 1;
			lp2.weight = 1;
			lp3.weight = 1;
			// A -1 left margin overlaps each child with the one before it by one pixel.
			lp1.setMargins(-1, 0, 0, 0);
			lp2.setMargins(-1, 0, 0, 0);
			lp3.setMargins(-1, 0, 0, 0);

			for (int i = 0; i < buttonNum; i++) {
				Button button = new Widget_Button(context);
				button.setText(caption[i]);
				button.setTextSize(14);
				button.setGravity(Gravity.CENTER);
				button.setTag(i);
				button.setBackgroundDrawable(unselBg);
				button.setOnTouchListener(onTouchListener);
				// A view keeps one touch listener, so this one replaces the listener set on the
				// line above.
				button.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundDrawable(selBg);
						} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
							v.setBackgroundDrawable(unselBg);
							// Only a change of selection notifies; tapping the selected button
							// just repaints. outOnClickListener must be set before the first
							// change.
							if (index != (Integer) v.getTag()) {
								setTag(v.getTag());
								outOnClickListener.onClick(Widget_OptionBar.this);
								index = (Integer) v.getTag();
								if (spin != null) {
									// Returns the spinner to its placeholder; that callback has
									// item 0 and a button index, so it changes nothing.
									spin.setSelection(0);
								}
							}
							setBg();
						}
						return false;
					}
				});

				if (i == 0) {
					addView(button, lp0);
				} else if (i == buttonNum) {
					addView(button, lp2);
				} else {
					addView(button, lp1);
				}
			}

			// Continuing the example: 5 captions with 3 buttons give 3 items: the placeholder,
			// caption 3 and caption 4.
			if (buttonNum < m) {
				arrItem = new String[m - buttonNum + 1];
				arrItem[0] = "更  多";
				for (int j = 0; j < m - buttonNum; j++) {
					arrItem[j + 1] = caption[buttonNum + j];
				}

				spin = new Spinner(context);
				spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// If an overflow item is selected and the spinner falls back to the
						// placeholder, that item is selected again so the spinner keeps showing
						// it.
						if (index > buttonNum && arg2 == 0) {
							spin.setSelection(index - buttonNum);
						} else if (arg2 != 0) {
							if (index != buttonNum + arg2) {
								// With buttonNum 3, picking spinner item 1 puts 3 (caption 3) in
								// the tag and makes index 4.
								setTag(buttonNum + arg2 - 1);
								outOnClickListener.onClick(Widget_OptionBar.this);
								index = buttonNum + arg2;
							}
							setBg();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				addView(spin, lp3);
				// Selecting item 0 at start notifies nothing, because index is 0 and the item is
				// the placeholder.
				setList(arrItem, 0);
			}

			setBg();
		}
	}

	/**
	 * Stores the items and returns early if they are empty; otherwise spin must already exist.
	 */
	private void setList(String[] arrItem, int index) {
		this.arrItem = arrItem;
		if (arrItem == null || arrItem.length == 0)
			return;

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrItem);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setBackgroundDrawable(unselBg);
		spin.setOnTouchListener(onTouchListener);
		spin.setAdapter(adapter);
		spin.setSelection(index, true);
	}

	/**
	 * A spinner selection highlights the spinner and clears every button; otherwise the child at
	 * index is highlighted and all others, including the spinner, are cleared.
	 */
	private void setBg() {
		if (index >= buttonNum) {
			this.getChildAt(buttonNum).setBackgroundDrawable(selBg);
			for (int i = 0; i < buttonNum; i++) {
				this.getChildAt(i).setBackgroundDrawable(unselBg);
			}
		} else {
			for (int i = 0; i < this.getChildCount(); i++) {
				if (i == index) {
					this.getChildAt(i).setBackgroundDrawable(selBg);
				} else {
					this.getChildAt(i).setBackgroundDrawable(unselBg);
				}
			}
		}
	}

	@Override
	public void setOnClickListener(OnClickListener call) {
		outOnClickListener = call;
	}

	@Override
	public boolean performClick() {
		// Reports index as the tag, which for a spinner selection is one more than the tag set
		// when the choice was made.
		setTag(index);
		outOnClickListener.onClick(this);
		return true;
	}
}
