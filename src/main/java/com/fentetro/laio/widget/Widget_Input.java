/*
 * Wraps a LinearLayout around an inflated label and EditText, reading its styled attributes once
 * in the constructor and applying them to the two children. When both focus drawables are given, a
 * focus listener on the EditText swaps the whole widget's background as the input gains or loses
 * focus. The public accessors only read or write the EditText.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

/**
 * 带标题的输入框<br>
 * properties:<br>
 * lable 标题，itext 提示文字，inputType 输入类型(InputType值)，inputMaxLength 最大长度，<br>
 * itextColor/itextSize 输入文字颜色和大小，ibackground 背景，inPic/outPic 获得/失去焦点时的背景
 */
public class Widget_Input extends LinearLayout
{
	TextView txtLable;
	EditText edtInput;
	/**
	 * Kept as fields because the focus listener reads them after the constructor has returned.
	 */
	Drawable inPic;
	Drawable outPic;

	public Widget_Input(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_input, this, true);
		txtLable = (TextView) findViewById(R.id.widget_input_txtLabel);
		edtInput = (EditText) findViewById(R.id.widget_input_edtContent);

		// Every attribute is copied into a local first, because the TypedArray must not be read
		// after recycle().
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_Input);
		CharSequence lable = ta.getText(R.styleable.Widget_Input_lable);
		inPic = ta.getDrawable(R.styleable.Widget_Input_inPic);
		outPic = ta.getDrawable(R.styleable.Widget_Input_outPic);
		// 0 is the "unset" value: the input type from the inflated layout is kept unless a
		// non-zero value is given.
		int inputType = ta.getInt(R.styleable.Widget_Input_inputType, 0);
		Drawable background = ta.getDrawable(R.styleable.Widget_Input_ibackground);
		CharSequence hint = ta.getText(R.styleable.Widget_Input_itext);
		// Defaults to the EditText's current color, so the unconditional setTextColor below keeps
		// the layout's color when the attribute is absent.
		int textColor = ta.getColor(R.styleable.Widget_Input_itextColor, edtInput.getCurrentTextColor());
		// Read as an int and passed to setTextSize(float), which treats it as sp, so 14 gives
		// 14sp; 0 or less leaves the layout's size.
		int textSize = ta.getInt(R.styleable.Widget_Input_itextSize, 0);
		int maxLength = ta.getInt(R.styleable.Widget_Input_inputMaxLength, 0);
		ta.recycle();

		// A null or empty label removes the TextView entirely (GONE), so it takes no space.
		if (TextUtils.isEmpty(lable))
			txtLable.setVisibility(View.GONE);
		else
			txtLable.setText(lable);
		edtInput.setHint(hint);
		edtInput.setTextColor(textColor);
		if (inputType != 0)
			edtInput.setInputType(inputType);
		if (textSize > 0)
			edtInput.setTextSize(textSize);
		// Replaces any filters from the layout; for example, 11 caps the input at 11 characters.
		if (maxLength > 0)
			edtInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// ibackground wins over outPic for the starting background; once focus changes, inPic and
		// outPic take over.
		if (background != null)
			setBackgroundDrawable(background);
		else if (outPic != null)
			setBackgroundDrawable(outPic);
		if (inPic != null && outPic != null)
		{
			edtInput.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					setBackgroundDrawable(hasFocus ? inPic : outPic);
				}
			});
		}
	}

	public String getText()
	{
		return edtInput.getText().toString();
	}

	public void setText(String text)
	{
		edtInput.setText(text);
	}

	public void setTextColor(int color)
	{
		edtInput.setTextColor(color);
	}
}
