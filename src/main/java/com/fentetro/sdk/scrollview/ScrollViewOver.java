/*
 * A ScrollView that, on every scroll change, tells one listener whether the view touches each of
 * its four edges, judged against its single child. autoHeight() changes measuring so the view
 * wraps its content, up to the height its parent allows.
 */
package com.fentetro.sdk.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 报告是否滚到上下左右边缘的 ScrollView；autoHeight 后高度随内容，最多到父容器给的高度。
 */
public class ScrollViewOver extends ScrollView {
    private OnScrollViewToListener listener;
    private boolean autoHeight;

    public static abstract class OnScrollViewToListener {
        public abstract void isTop(boolean isTop);

        public abstract void isBottom(boolean isBottom);

        public abstract void isLeft(boolean isLeft);

        public abstract void isRight(boolean isRight);
    }

    public ScrollViewOver(Context context) {
        super(context);
    }

    public ScrollViewOver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewToListener(OnScrollViewToListener listener) {
        this.listener = listener;
    }

    public void autoHeight() {
        autoHeight = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoHeight) {
            // Keeps the parent's size but as an AT_MOST limit, so a short child makes the view
            // shorter instead of filling the space.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is reported without a listener or before the child exists.
        if (listener == null || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        listener.isTop(t <= 0);
        // E.g. a child 1500px tall in a 600px view: scrolling to t = 900 reaches 1500, so
        // isBottom(true). All four callbacks fire on each change.
        listener.isBottom(t + getHeight() >= child.getHeight());
        listener.isLeft(l <= 0);
        listener.isRight(l + getWidth() >= child.getWidth());
    }
}
