/*
 * A TextView styled as a count bubble, which its FrameLayout params pin to the top right of
 * whatever frame holds it.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentetro.sdk.R;

/**
 * 数字角标，贴在目标视图的右上角；数字为 0 及以下时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextAppearance(context, R.style.msg_cnt_style);
        setBackgroundResource(R.drawable.msg_cnt_bg);
        setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        // Starts at 0, hidden, so getBadgeCount reads 0 before any count is set.
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public int getBadgeCount() {
        // Reads back the text written by setBadgeCount, so it returns the last count given,
        // including zero or negatives.
        return Integer.parseInt(getText().toString());
    }

    /**
     * 目标视图换成一个 FrameLayout（第 0 个子视图为目标，第 1 个为角标），放回目标原来的位置。
     */
    public void setTargetView(TextView target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target);
        frame.addView(this);
        // The frame takes the target's old index and layout params, so siblings keep their order
        // and the target keeps its size. The target needs a parent, and the badge must not have
        // one yet.
        parent.addView(frame, index, lp);
    }
}
