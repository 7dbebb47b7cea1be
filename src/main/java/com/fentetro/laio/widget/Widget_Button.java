/*
 * A Button whose background comes from two layout attributes. With both set, it shows bInPic while
 * pressed and bOutPic otherwise. With only bOutPic set, that drawable is shown fixed.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.fentetro.FentetroTeacherClient.R;

/**
 * 按钮<br>
 * properties:<br>
 * bInPic 按下时的背景<br>
 * bOutPic 常态背景
 */
public class Widget_Button extends Button
{
	public Widget_Button(Context context)
	{
		super(context);
	}

	public Widget_Button(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_Button);
		Drawable inPic = ta.getDrawable(R.styleable.Widget_Button_bInPic);
		Drawable outPic = ta.getDrawable(R.styleable.Widget_Button_bOutPic);
		ta.recycle();
		// With only bInPic set, neither branch runs and the default button background stays.
		if (inPic != null && outPic != null)
		{
			StateListDrawable bg = new StateListDrawable();
			// The pressed state is added first so it wins over the empty catch-all state.
			bg.addState(new int[] { android.R.attr.state_pressed }, inPic);
			bg.addState(new int[] {}, outPic);
			setBackgroundDrawable(bg);
		}
		else if (outPic != null)
		{
			setBackgroundDrawable(outPic);
		}
	}
}
