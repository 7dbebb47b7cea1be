/*
 * Builds an icon-and-text button in code from layout attributes. The icon sits in a frame with a
 * count badge at its top right, and the text goes before or after that frame according to
 * position. Orientation and child order follow position. margin separates text and icon only when
 * both exist. The badge hides for a null, empty or "0" count.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;

/**
 * 图文按钮，图标右上角可显示数字<br>
 * properties:<br>
 * text, textColor, textSize, src 图标, width 图标宽高, position 图标位置(0左 1上 2右 3下),<br>
 * margin 图文间距, backgroundColor, background, countText 数字, countLeft/countTop 数字的偏移
 */
public class Widget_Image_Text_Btn extends LinearLayout
{
	ImageView imgIcon;
	TextView txtText;
	TextView txtCount;

	public Widget_Image_Text_Btn(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_Image_Text_Btn);
		CharSequence text = ta.getText(R.styleable.Widget_Image_Text_Btn_text);
		int textColor = ta.getColor(R.styleable.Widget_Image_Text_Btn_textColor, Color.BLACK);
		// Read as a plain integer and later used as sp by setTextSize; the default is 14.
		int textSize = ta.getInt(R.styleable.Widget_Image_Text_Btn_textSize, 14);
		Drawable src = ta.getDrawable(R.styleable.Widget_Image_Text_Btn_src);
		Drawable background = ta.getDrawable(R.styleable.Widget_Image_Text_Btn_background);
		// Used for both the width and the height of the icon, so the icon is square; the default
		// is WRAP_CONTENT.
		int width = ta.getDimensionPixelSize(R.styleable.Widget_Image_Text_Btn_width, LayoutParams.WRAP_CONTENT);
		int position = ta.getInt(R.styleable.Widget_Image_Text_Btn_position, 0);
		int margin = ta.getDimensionPixelSize(R.styleable.Widget_Image_Text_Btn_margin, 0);
		String countText = ta.getString(R.styleable.Widget_Image_Text_Btn_countText);
		int countLeft = ta.getDimensionPixelSize(R.styleable.Widget_Image_Text_Btn_countLeft, 0);
		int countTop = ta.getDimensionPixelSize(R.styleable.Widget_Image_Text_Btn_countTop, 0);
		// The hasValue check keeps the layout's own background when no colour is given. A
		// background drawable set after this replaces the colour.
		if (ta.hasValue(R.styleable.Widget_Image_Text_Btn_backgroundColor))
			setBackgroundColor(ta.getColor(R.styleable.Widget_Image_Text_Btn_backgroundColor, 0));
		ta.recycle();
		if (background != null)
			setBackgroundDrawable(background);

		FrameLayout iconFrame = new FrameLayout(context);
		imgIcon = new ImageView(context);
		imgIcon.setImageDrawable(src);
		iconFrame.addView(imgIcon, new FrameLayout.LayoutParams(width, width));
		txtCount = new TextView(context);
		txtCount.setTextColor(Color.WHITE);
		txtCount.setTextSize(10);
		txtCount.setGravity(Gravity.CENTER);
		txtCount.setBackgroundResource(R.drawable.widget_count_bg);
		FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		// With right-top gravity, countTop moves the badge down from the frame's top edge.
		countParams.setMargins(countLeft, countTop, 0, 0);
		iconFrame.addView(txtCount, countParams);
		// A missing icon hides only the image. The frame stays, so the badge can still show.
		if (src == null)
			imgIcon.setVisibility(View.GONE);

		txtText = new TextView(context);
		txtText.setText(text);
		txtText.setTextColor(textColor);
		txtText.setTextSize(textSize);
		txtText.setGravity(Gravity.CENTER);

		// Position 1 (top) and 3 (bottom) stack vertically; 0, 2 and any other value lay out side
		// by side.
		setOrientation(position == 1 || position == 3 ? VERTICAL : HORIZONTAL);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// For 2 and 3 the text is added first, so the icon ends up to its right or below it.
		if (position == 2 || position == 3)
		{
			addView(txtText, textParams);
			addView(iconFrame);
		}
		else
		{
			addView(iconFrame);
			addView(txtText, textParams);
		}
		if (src != null && !TextUtils.isEmpty(text))
		{
			// textParams is already attached, and changes made before layout still apply. The
			// margin goes on the text's side that faces the icon: position 1 puts the icon above,
			// so the margin becomes the text's top margin.
			if (position == 1)
				textParams.topMargin = margin;
			else if (position == 3)
				textParams.bottomMargin = margin;
			else if (position == 2)
				textParams.rightMargin = margin;
			else
				textParams.leftMargin = margin;
		}
		setCountText(countText);
	}

	/** 数字为空或0时隐藏 */
	public void setCountText(String count)
	{
		txtCount.setText(count);
		// Unlike Widget_CountView, only the badge hides here, not the whole button.
		txtCount.setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
	}

	public void setImage(Drawable drawable)
	{
		imgIcon.setImageDrawable(drawable);
		// null hides the icon while the badge in the same frame stays.
		imgIcon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	public void setTextColor(int color)
	{
		txtText.setTextColor(color);
	}

	public void setTextViewText(String text)
	{
		txtText.setText(text);
	}
}
