/*
 * Renders a level as a row of icons in base 16/4/1: one sun per 16 levels, one moon per remaining
 * 4, and one star for each level left over.
 */
package com.fentetro.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 等级图标：每 16 级一个太阳、每 4 级一个月亮、余下每级一颗星，依次排开。
 */
public class LvView extends LinearLayout {

    public LvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLv(int lv) {
        // Clears old icons first so repeated calls replace rather than append; e.g. level 21 gives
        // 1 sun, 1 moon (5 / 4) and 1 star (21 % 4).
        removeAllViews();
        add(lv / 16, R.drawable.sdk_lv_sun);
        add(lv % 16 / 4, R.drawable.sdk_lv_moon);
        add(lv % 4, R.drawable.sdk_lv_star);
    }

    private void add(int count, int icon) {
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(icon);
            addView(iv);
        }
    }
}
