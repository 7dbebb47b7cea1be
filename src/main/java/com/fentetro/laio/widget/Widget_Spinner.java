/*
 * A labelled dropdown that inflates its own layout, reads styled attributes for a label, a focused
 * and an unfocused icon and a spinner background, then wires up the inner Spinner. setList fills
 * the Spinner from a string array and selects a starting index. Each selection is passed to a
 * listener held in a static field shared by every instance, and the chosen string is kept for
 * getText. Focus changes on the Spinner swap the icon and the outer border between their focused
 * and unfocused drawables.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

public class Widget_Spinner extends RelativeLayout {

	TextView txtLable;
	ImageView imgIcon;
	Spinner spin;
	Drawable inPic = null;
	Drawable outPic = null;
	Drawable backgound = null;
	int textColor;
	int textSize;
	Context context;
	String text;
	String[] arrItem;

	public Widget_Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_spinner, this,
				true);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.Widget_Spinner);
		// Attributes are read by position within the Widget_Spinner styleable, so indexes 0 to 5
		// must follow the declared attribute order.
		CharSequence text = ta.getText(0);
		inPic = ta.getDrawable(1);
		outPic = ta.getDrawable(2);
		backgound = ta.getDrawable(3);
		textColor = ta.getColor(4, Color.BLACK);
		textSize = ta.getInt(5, 18);
		txtLable = (TextView) findViewById(R.id.widget_spinner_txtLabel);
		imgIcon = (ImageView) findViewById(R.id.widget_spinner_imgIcon);
		spin = (Spinner) findViewById(R.id.widget_spinner_spin);
		// A missing or empty label is set to GONE so it takes no space in the row.
		if (text != null && text.length() != 0) {
			txtLable.setText(text);
		} else {
			txtLable.setVisibility(GONE);
		}
		// With no unfocused icon, the icon is hidden and the spinner is re-anchored from the
		// label's right to the parent's right edge, with 10-pixel side margins, so it fills the
		// icon's space.
		if (outPic == null) {
			imgIcon.setVisibility(GONE);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.widget_spinner_txtLabel);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.setMargins(10, 0, 10, 0);
			spin.setLayoutParams(lp);
		} else {
			imgIcon.setImageDrawable(outPic);
		}

		// Starts with the unfocused border; the focus listener swaps between this and the focused
		// one.
		setBackgroundResource(R.drawable.bg_input_border_out);
		if (backgound != null) {
			spin.setBackgroundDrawable(backgound);
		}

		spin.setOnItemSelectedListener(onItemSelectedListener);
		spin.setOnFocusChangeListener(onFocusChangeListener);
	}

	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			// The inner view argument is replaced by this widget, so the outer listener sees
			// Widget_Spinner as the selected view. It runs before text is updated.
			outOnItemSelectedListener.onItemSelected(arg0,
					Widget_Spinner.this, position, arg3);
			// The bounds check leaves text unchanged when the position is outside the stored
			// array.
			if (arrItem != null && position < arrItem.length) {
				text = arrItem[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener call) {
		outOnItemSelectedListener = call;
	}

	/**
	 * Static, so the last listener set on any Widget_Spinner receives selections from all of them.
	 */
	static AdapterView.OnItemSelectedListener outOnItemSelectedListener;
	static View.OnClickListener outTbOnClickListener;

	OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				imgIcon.setImageDrawable(inPic);
				setBackgroundResource(R.drawable.bg_input_border_in);
			} else {
				imgIcon.setImageDrawable(outPic);
				setBackgroundResource(R.drawable.bg_input_border_out);

			}
		}
	};

	/**
	 * The array is stored even when null or empty, but the adapter is only replaced for a
	 * non-empty array. setSelection with animate true reports the selection, which sets text.
	 */
	public void setList(String[] arr, int index) {
		this.arrItem = arr;
		if (arr != null && arr.length != 0) {
			ArrayAdapter<String> adatpter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, arr);
			adatpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(adatpter);
			spin.setSelection(index, true);
		}
	}

	/**
	 * Holds the last string reported through onItemSelected, or null before any selection.
	 */
	public String getText() {
		return text;
	}
}
