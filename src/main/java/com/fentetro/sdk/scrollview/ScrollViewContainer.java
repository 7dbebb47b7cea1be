/*
 * Stacks its children as full-size pages one below another and shows one at a time by scrolling
 * the container itself. onInterceptTouchEvent records where a touch starts and takes over a
 * vertical drag only once the current page can scroll no further that way. onTouchEvent then drags
 * the offset. On release, toPage starts a Scroller animation that computeScroll plays frame by
 * frame. page, downY and downScroll are the state these steps share.
 */
package com.fentetro.sdk.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 上下两页的容器（商品详情式）：第一个子视图滚到底后继续上拉进入第二页，第二个子视图在顶部时下拉回到第一页。
 * 每页都与容器一样大；换页时回调 isTop（是否在第一页）。
 */
public class ScrollViewContainer extends RelativeLayout {
    private OnScrollListener listener;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Index of the page currently shown, 0 or 1; the listener hears when it changes.
     */
    private int page;
    private float downY;
    private int downScroll;

    public static abstract class OnScrollListener {
        public abstract void isTop(boolean isTop);
    }

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** 翻到第二页 */
    public void toDown() {
        toPage(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        // Children are measured at exactly the container's size, so each page fills the view.
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
        }
        // Re-applies the page offset so a relayout or size change keeps the same page in view.
        scrollTo(0, page * h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Read before stopping any running animation, so a drag that catches the page
                // mid-animation continues from where it is.
                downScroll = getScrollY();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && getChildCount() > 1) {
                    View current = getChildAt(page);
                    // On page 0 an upward drag (dy < 0) is taken only when the first child is at
                    // its bottom; on page 1 a downward drag is taken only when the second child is
                    // at its top. Returning true routes the rest of the gesture to onTouchEvent.
                    return page == 0 ? dy < 0 && !current.canScrollVertically(1)
                            : dy > 0 && !current.canScrollVertically(-1);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int h = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = downScroll - (int) (ev.getY() - downY);
                // The offset follows the finger from downScroll and is clamped to 0..h, i.e.
                // between the first and second page.
                scrollTo(0, Math.max(0, Math.min(h, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag of a quarter page is enough to turn the page; less snaps back.
                int moved = getScrollY() - page * h;
                // E.g. h = 800 on page 0: release at scrollY 250 gives moved 250 > 200, so page 1;
                // at 150 it snaps back. On page 1, scrollY 500 gives moved -300, so page 0.
                toPage(Math.abs(moved) > h / 4 ? (moved > 0 ? 1 : 0) : page);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void toPage(int newPage) {
        int target = newPage * getHeight();
        // Animates from the current offset to the target over 300 ms; invalidate makes
        // computeScroll run each frame until the Scroller finishes.
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
        invalidate();
        if (newPage != page) {
            page = newPage;
            if (listener != null) {
                listener.isTop(page == 0);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
