/*
 * A TextView styled as a link: it takes the text_link color, is underlined unless the underline
 * attribute is false, turns red while pressed and returns to the link color on release or cancel.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

public class Widget_Link extends TextView {
	/**
	 * Stays false for the code-only constructor; the XML constructor defaults it to true.
	 */
	boolean underline = false;

	public Widget_Link(Context context) {
		super(context);
		setContent();
	}

	public Widget_Link(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.Widget_Link);
		underline = ta.getBoolean(0, true);
		setContent();
	}

	private void setContent() {
		setTextColor(getResources().getColor(R.color.text_link));
		if (underline)
			getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTextColor(Color.RED);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					setTextColor(getResources().getColor(R.color.text_link));
				}

				// Returning false keeps click listeners working.
				return false;
			}
		});
	}
}
