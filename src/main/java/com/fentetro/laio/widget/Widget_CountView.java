/*
 * A centred badge holding one white text on widget_count_bg. The whole view, not just the text,
 * hides for a null, empty or "0" count.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

/**
 * 未读数量角标，数量为空或0时隐藏
 */
public class Widget_CountView extends LinearLayout
{
	TextView txtCount;

	public Widget_CountView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setGravity(Gravity.CENTER);
		txtCount = new TextView(context);
		txtCount.setTextColor(Color.WHITE);
		txtCount.setTextSize(12);
		txtCount.setGravity(Gravity.CENTER);
		txtCount.setBackgroundResource(R.drawable.widget_count_bg);
		addView(txtCount);
		// Starting with null keeps the badge hidden until a count is set.
		SetCountText(null);
	}

	public void SetCountText(String count)
	{
		txtCount.setText(count);
		// Only the exact string "0" hides; "00" or " 0" would still show.
		setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
	}
}
