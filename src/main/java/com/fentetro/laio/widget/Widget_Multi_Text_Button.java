/*
 * Builds a one-line row of left text, right text, an arrow image and a bottom line from an
 * inflated layout, styling them from attributes in the constructor. Colors and sizes are applied
 * in order, common first and then per side, so a later per-side value overwrites the common one.
 * The public setters change the texts, the right color and the arrow after inflation.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

/**
 * 左侧标题、右侧内容加箭头的一行按钮<br>
 * properties:<br>
 * textLeft, textRight, textColorAll/textColorLeft/textColorRight, textSizeAll/textSizeLeft/textSizeRight,<br>
 * tagVisiable 箭头是否显示, bottomLineVisiable 下边线是否显示
 */
public class Widget_Multi_Text_Button extends LinearLayout
{
	TextView txtLeft;
	TextView txtRight;
	ImageView imgTag;

	public Widget_Multi_Text_Button(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The inflated children are attached to this layout, so they stack top to bottom.
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.widget_multi_text_button, this, true);
		txtLeft = (TextView) findViewById(R.id.txt_multi_left);
		txtRight = (TextView) findViewById(R.id.txt_multi_right);
		imgTag = (ImageView) findViewById(R.id.img_multi_tag);
		View bottomLine = findViewById(R.id.view_multi_bottom_line);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_Multi_Text_Button);
		// An absent attribute yields null, which leaves the TextView empty.
		txtLeft.setText(ta.getText(R.styleable.Widget_Multi_Text_Button_textLeft));
		txtRight.setText(ta.getText(R.styleable.Widget_Multi_Text_Button_textRight));
		// The left/right values win over the common one.
		if (ta.hasValue(R.styleable.Widget_Multi_Text_Button_textColorAll))
		{
			// The 0 default is never used, since hasValue guards the read.
			int color = ta.getColor(R.styleable.Widget_Multi_Text_Button_textColorAll, 0);
			txtLeft.setTextColor(color);
			txtRight.setTextColor(color);
		}
		if (ta.hasValue(R.styleable.Widget_Multi_Text_Button_textColorLeft))
			txtLeft.setTextColor(ta.getColor(R.styleable.Widget_Multi_Text_Button_textColorLeft, 0));
		if (ta.hasValue(R.styleable.Widget_Multi_Text_Button_textColorRight))
			txtRight.setTextColor(ta.getColor(R.styleable.Widget_Multi_Text_Button_textColorRight, 0));
		if (ta.hasValue(R.styleable.Widget_Multi_Text_Button_textSizeAll))
		{
			// Sizes are ints treated as sp by setTextSize(float); for example, textSizeAll=14 with
			// textSizeLeft=18 gives left 18sp and right 14sp, and the 16 default is unreachable
			// behind hasValue.
			int size = ta.getInt(R.styleable.Widget_Multi_Text_Button_textSizeAll, 16);
			txtLeft.setTextSize(size);
			txtRight.setTextSize(size);
		}
		if (ta.hasValue(R.styleable.Widget_Multi_Text_Button_textSizeLeft))
			txtLeft.setTextSize(ta.getInt(R.styleable.Widget_Multi_Text_Button_textSizeLeft, 16));
		if (ta.hasValue(R.styleable.Widget_Multi_Text_Button_textSizeRight))
			txtRight.setTextSize(ta.getInt(R.styleable.Widget_Multi_Text_Button_textSizeRight, 16));
		// The arrow defaults to shown; the call goes through the public setter, so XML and code
		// hide it the same way.
		setTagVisiblity(ta.getBoolean(R.styleable.Widget_Multi_Text_Button_tagVisiable, true));
		// The bottom line defaults to visible; GONE removes its space from the row.
		bottomLine.setVisibility(ta.getBoolean(R.styleable.Widget_Multi_Text_Button_bottomLineVisiable, true)
				? View.VISIBLE : View.GONE);
		// Recycled only after the last attribute read above.
		ta.recycle();
	}

	public void setTextLeft(String text)
	{
		txtLeft.setText(text);
	}

	public void setTextRight(CharSequence text)
	{
		txtRight.setText(text);
	}

	public CharSequence getTextRight()
	{
		return txtRight.getText();
	}

	public void setTextColorRight(int color)
	{
		txtRight.setTextColor(color);
	}

	public void setTagVisiblity(boolean visible)
	{
		// INVISIBLE rather than GONE keeps the arrow's space, so hiding it leaves the rest of the
		// row's layout unchanged.
		imgTag.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
