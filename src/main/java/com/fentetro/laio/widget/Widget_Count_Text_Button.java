/*
 * A vertical pair of centered text lines, with a gap set by divider between them. The XML
 * constructor reads the text, color, size, gap and background from the Widget_Count_Text_Button
 * attributes; the single-argument constructor keeps the field defaults. init applies these to the
 * two TextViews and installs a touch listener. While the view is pressed, that listener brightens
 * the background with a color matrix. The setters update both the view and the matching field.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

public class Widget_Count_Text_Button extends LinearLayout
{
	TextView txtTop;
	TextView txtBottom;
	
	/**
	 * 4x5 color matrix: identity plus 50 added to red, green and blue, with alpha unchanged; a
	 * channel of 100 becomes 150 and 230 clips at 255.
	 */
	public final float[] BT_SELECTED = new float[]
	{ 
		1, 0, 0, 0, 50, 
		0, 1, 0, 0, 50, 
		0, 0, 1, 0, 50, 
		0, 0, 0, 1, 0 
	};
	/**
	 * Identity matrix, used to restore the background's original colors on release.
	 */
	public final float[] BT_NOT_SELECTED = new float[]
	{ 
		1, 0, 0, 0, 0, 
		0, 1, 0, 0, 0, 
		0, 0, 1, 0, 0, 
		0, 0, 0, 1, 0 
	};
	
	CharSequence text_top = "";
	CharSequence text_bottom = "";
	
	/**
	 * Defaults that the XML constructor passes as fallbacks; textSize goes to
	 * TextView.setTextSize, which uses sp.
	 */
	int textColor = Color.WHITE;
	int textSize = 16;
	/**
	 * Top margin of the bottom line, in pixels after the attribute lookup.
	 */
	float divider = 5;
	int backgroundColor = Color.WHITE;
	Drawable background;
	
	/**
	 * 文本按钮<br>
	 * 
	 * properties:<br>
	 * text_top<br>
	 * text_bottom<br>
	 * textSize<br>
	 * textColor<br>
	 * divider<br>
	 * backgroundColor<br>
	 * background<br>
	 * 
	 * @param context
	 * @param attrs
	 */
	public Widget_Count_Text_Button(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attributes are read by position (0 top text, 1 bottom text, 2 color, 3 size, 4 divider,
		// 5 background, 6 background color), so the styleable's order must stay in step.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_Count_Text_Button);
		text_top = ta.getString(0);
		text_bottom = ta.getString(1);

		textColor = ta.getColor(2,
				textColor);
		textSize = ta.getInt(3,
				textSize);
		divider = ta.getDimension(4, divider);
		// A missing background color becomes TRANSPARENT, not the WHITE field default.
		backgroundColor = ta.getColor(6, Color.TRANSPARENT);
		background = ta.getDrawable(5);

		ta.recycle();
		loadView(context);
		init();
	}
	
	public Widget_Count_Text_Button(Context context)
	{
		super(context);
		loadView(context);
		init();
	}
	
	private void loadView(Context context)
	{
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		txtTop = new TextView(context);
		txtBottom = new TextView(context);
		txtTop.setGravity(Gravity.CENTER);
		txtBottom.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams paramsInner = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The cast truncates, so a divider of 5.7 gives a 5-pixel gap.
		paramsInner.setMargins(0, (int)divider, 0, 0);
		
		addView(txtTop);
		addView(txtBottom, paramsInner);
	}
	
	private void init()
	{
		txtTop.setText(text_top);
		txtBottom.setText(text_bottom);
		
		txtTop.setTextSize(textSize);
		txtBottom.setTextSize(textSize);
		// -1 is the int value of Color.WHITE, so a white text color is not applied here and the
		// TextViews keep their own color.
		if (textColor != -1)
			txtTop.setTextColor(textColor);
		if (textColor != -1)
			txtBottom.setTextColor(textColor);
		// Same test for the background: white is skipped, while transparent (0) is applied.
		if(backgroundColor != -1){
			setBackgroundColor(backgroundColor);
		}
		// Applied after the color, so a background drawable replaces any background color.
		if(background != null){
			setBackgroundDrawable(background);
		}
		
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The press effect tints the background drawable; with no background there is
				// nothing to tint.
				if (getBackground() == null)
					return false;
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
				}
				
				// Returning false leaves the event to normal click handling.
				return false;
			}
		});
	}
	
	/**
	 * 设置上方文本
	 * 
	 * @param text
	 */
	public void setTextTop(CharSequence text)
	{
		text_top = text;
		txtTop.setText(text);
	}

	/**
	 * 设置下方文本
	 * 
	 * @param text
	 */
	public void setTextBottom(CharSequence text)
	{
		text_bottom = text;
		txtBottom.setText(text);
	}

	/**
	 * 设置上方文字颜色
	 * 
	 * @param color
	 */
	public void setTextColorTop(int color)
	{
		// Top and bottom setters share one textColor field, so it holds whichever color was set
		// last.
		this.textColor = color;
		txtTop.setTextColor(color);
	}
	
	/**
	 * 设置下方文字颜色
	 * 
	 * @param color
	 */
	public void setTextColorBottom(int color)
	{
		this.textColor = color;
		txtBottom.setTextColor(color);
	}
	
	/**
	 * 设置文字颜色
	 * 
	 * @param color
	 */
	public void setTextColor(int color)
	{
		this.textColor = color;
		txtTop.setTextColor(color);
		txtBottom.setTextColor(color);
	}
	
	/**
	 * 上方设置文字大小
	 * 
	 * @param size
	 */
	public void setTextSizeTop(int size)
	{
		// As with color, one textSize field records the last size set on either line.
		this.textSize = size;
		txtTop.setTextSize(size);
	}
	
	/**
	 * 下方设置文字大小
	 * 
	 * @param size
	 */
	public void setTextSizeBottom(int size)
	{
		this.textSize = size;
		txtBottom.setTextSize(size);
	}
	
	/**
	 * 设置文字大小
	 * 
	 * @param size
	 */
	public void setTextSize(int size)
	{
		this.textSize = size;
		txtTop.setTextSize(size);
		txtBottom.setTextSize(size);
	}
	
}
