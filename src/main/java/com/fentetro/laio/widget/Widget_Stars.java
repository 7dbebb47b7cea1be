/*
 * A star rating built from two overlapping LinearLayouts inside a RelativeLayout: a back row of
 * max background stars, and a front row of filled stars drawn over it. A fractional count clips
 * the last filled star to a partial width. The front row is built in a pre-draw listener, because
 * those partial widths depend on the measured width of the back row. When clickable, tapping a
 * star sets count to its position plus one, repaints the front row and notifies a listener held in
 * a static field shared by all instances.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentetro.FentetroTeacherClient.R;

public class Widget_Stars extends RelativeLayout {

	Context context;
	double max;
	double count;
	Drawable stars_bg;
	Drawable stars_img;
	LinearLayout bgLayout, ftLayout;
	boolean canClick;
	double imgwidth = 0;
	boolean hasMeasured = false;

	public Widget_Stars(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.Widget_Stars);
		// Both values default to 0; with max 0 no stars are created.
		max = ta.getFloat(0, 0);
		count = ta.getFloat(1, 0);
		stars_bg = ta.getDrawable(2);
		stars_img = ta.getDrawable(3);
		canClick = ta.getBoolean(4, false);

		setLayout(context, canClick, stars_bg, stars_img);

	}

	public Widget_Stars(Context context, double max, double count,
			boolean canClick) {
		super(context);
		this.context = context;
		this.max = max;
		this.count = count;
		this.canClick = canClick;
		stars_bg = getResources().getDrawable(R.drawable.icon_star1);
		stars_img = getResources().getDrawable(R.drawable.icon_star2);

		setLayout(context, canClick, stars_bg, stars_img);
	}

	public Drawable getStars_bg() {
		return stars_bg;
	}

	public void setStars_bg(Drawable stars_bg) {
		this.stars_bg = stars_bg;
	}

	public Drawable getStars_img() {
		return stars_img;
	}

	public void setStars_img(Drawable stars_img) {
		this.stars_img = stars_img;
	}

	public double getMax() {
		return max;
	}

	/**
	 * Only the field changes; rows already built by setLayout are not redrawn, and the same holds
	 * for setCount.
	 */
	public void setMax(double max) {
		this.max = max;
	}

	public double getCount() {
		return count;
	}

	public void setCount(double count) {
		this.count = count;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Builds the rows on attach, non-clickable, only when the constructor has not already
		// built them.
		if (bgLayout == null) {
			setLayout(context, false, stars_bg, stars_img);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		destroyDrawingCache();
		super.onDetachedFromWindow();
	}

	public void setLayout(final Context context, boolean canClick,
			Drawable stars_bg, Drawable stars_img) {
		// Number of front stars that get the filled image; for example, count 2.5 gives 3, the
		// third one clipped.
		final int countmax = (int) Math.ceil(count);
		bgLayout = new LinearLayout(context);
		// max is a double, so max 3.5 builds 4 background stars.
		for (int i = 0; i < max; i++) {
			ImageView img = new ImageView(context);
			// The index tag is what onClick reads back and looks up with findViewWithTag.
			img.setTag(i);
			img.setImageDrawable(stars_bg);
			if (canClick) {
				img.setOnClickListener(onClickListener);
			}
			bgLayout.addView(img);
		}

		addView(bgLayout);

		ViewTreeObserver vto = bgLayout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// hasMeasured keeps the front row from being built more than once; the listener
				// stays registered and returns true so drawing proceeds.
				if (!hasMeasured) {
					int wid = bgLayout.getWidth();
					int hight = bgLayout.getHeight();
					if(wid==0||hight==0){//可能出现未完全加载情况
						return true;
					}
					hasMeasured = true;
					// Width of one star slot; for example, a 200-pixel row with max 5 gives 40.
					imgwidth = bgLayout.getWidth() / max;
					ftLayout = new LinearLayout(context);
					// A clickable bar gets a front view for every position, so onClick can repaint
					// any of them; those past countmax start with the background image.
					int ftbtncount = countmax;
					if (canClick) {
						ftbtncount = (int) max;
					}
					for (int i = 0; i < ftbtncount; i++) {
						ImageView img = new ImageView(context);
						img.setTag(i);
						if (i < countmax) {
							img.setImageDrawable(stars_img);
						} else {
							img.setImageDrawable(stars_bg);
						}
						// MATRIX draws the image unscaled from the top-left, so a narrowed view
						// crops the star's right side instead of shrinking it.
						img.setScaleType(ImageView.ScaleType.MATRIX);
						int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						// Only the star whose index satisfies i < count < i+1 is narrowed: count
						// 2.5 with slots of 40 gives star 2 a width of 20.
						if (i < count && count < (i + 1)) {
							width = (int) ((count - i) * imgwidth);
						}
						img.setLayoutParams(new RelativeLayout.LayoutParams(
								width,
								RelativeLayout.LayoutParams.WRAP_CONTENT));
						if (canClick) {
							img.setOnClickListener(onClickListener);
						}
						ftLayout.addView(img);
					}
					addView(ftLayout);
				}
				return true;
			}
		});

	}

	/**
	 * Stores the listener in the static field rather than on this view; only star taps invoke it.
	 */
	@Override
	public void setOnClickListener(OnClickListener call) {
		outOnClickListener = call;
	}

	static OnClickListener outOnClickListener;

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Fills stars 0 through the tapped tag, leaving count at tag+1; tapping tag 2 sets
			// count to 3. The next loop empties the rest.
			for (int j = 0; j <= (Integer) v.getTag(); j++) {
				ImageView img = (ImageView) ftLayout.findViewWithTag(j);
				img.setImageDrawable(stars_img);
				count = j + 1;
			}
			for (int j = (Integer) v.getTag() + 1; j < max; j++) {
				ImageView img = (ImageView) ftLayout.findViewWithTag(j);
				img.setImageDrawable(stars_bg);
			}
			if (outOnClickListener != null) {
				outOnClickListener.onClick(Widget_Stars.this);
			}
		}
	};
}
