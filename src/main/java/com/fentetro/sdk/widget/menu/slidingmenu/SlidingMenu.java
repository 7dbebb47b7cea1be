/*
 * Keeps a menu frame and a content frame, both full size, with the content drawn on top. Opening
 * shifts the content frame sideways by the view width minus the behind offset, which shows the
 * menu and leaves a strip of content. percentOpen (0 closed, 1 open) drives the shift, the fade
 * and the canvas transformer. slide sets the open flag at once, then animates or jumps, and calls
 * the listeners only when the move completes. The touch methods decide whether a gesture opens the
 * menu (a drag from the allowed area) or closes it (a touch on the strip). attachToActivity is
 * what moves an activity's views into the content frame.
 */
package com.fentetro.sdk.widget.menu.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A side menu behind an activity's content: opening slides the content aside to show the menu,
 * leaving a strip of the content (the behind offset) in view; a tap on that strip closes it.
 */
public class SlidingMenu extends RelativeLayout {
    /**
     * With LEFT the menu is on the left and the content moves right; RIGHT is the mirror image.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /**
     * Neither of the other two modes, so a closed menu never opens by dragging.
     */
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface CanvasTransformer {
        public void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenedListener {
        public void onOpened();
    }

    public interface OnClosedListener {
        public void onClosed();
    }

    /**
     * Added first so that it is drawn under the content frame; it is hidden while the menu is
     * closed.
     */
    private FrameLayout behind;
    private FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean fadeEnabled;
    private float fadeDegree;
    /**
     * Holds in-between values while an animation runs.
     */
    private float percentOpen;
    private boolean open;
    private CanvasTransformer transformer;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private ValueAnimator animator;
    private float downX;
    /**
     * Set on each down while closed; it says whether this gesture may open the menu.
     */
    private boolean downAllowed;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden, matching the closed state; slide shows it.
        behind.setVisibility(INVISIBLE);
    }

    /**
     * Moves the activity's views into the slid part: the whole window (title bar included) for
     * SLIDING_WINDOW, only the content view for SLIDING_CONTENT.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        // The parent's first child is taken as the views to move.
        View content = parent.getChildAt(0);
        // A view can have only one parent, so it must be removed before it is added to the content
        // frame.
        parent.removeView(content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        above.addView(content);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
        placeBehind();
    }

    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        placeBehind();
    }

    private void placeBehind() {
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        // The margin on the side away from the menu equals the offset, so the menu frame is as
        // wide as the area the content leaves. For example, at width 1080, offset 200 and LEFT,
        // the menu is 880 wide and the content moves 880 right.
        lp.setMargins(mode == RIGHT ? behindOffset : 0, 0, mode == RIGHT ? 0 : behindOffset, 0);
        behind.setLayoutParams(lp);
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /**
     * The menu has no shadow drawable, so there is no shadow to size.
     */
    public void setShadowWidthRes(int resId) {
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        this.transformer = transformer;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.closedListener = listener;
    }

    public boolean isMenuShowing() {
        return open;
    }

    public void showMenu() {
        slide(true, true);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        slide(!open, animate);
    }

    private void slide(final boolean toOpen, boolean animate) {
        if (animator != null) {
            // For a running animation, cancel also ends it; its listener then skips slid, so the
            // listeners fire only for the latest slide.
            animator.cancel();
        }
        // The flag changes before any motion, so isMenuShowing and toggle see the target state
        // even during an animation.
        open = toOpen;
        // Made visible even when closing, so the menu stays in view while the content slides back;
        // slid hides it afterwards.
        behind.setVisibility(VISIBLE);
        if (!animate) {
            setPercentOpen(toOpen ? 1 : 0);
            slid();
            return;
        }
        // Starts from the current percent, so reversing midway continues from where the content
        // is. It always takes 250 ms, whatever the distance.
        animator = ValueAnimator.ofFloat(percentOpen, toOpen ? 1 : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentOpen((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared on both end and cancel, so a finished or cancelled animation is not
                // cancelled again.
                animator = null;
                if (!cancelled) {
                    slid();
                }
            }
        });
        animator.start();
    }

    private void slid() {
        if (open) {
            if (openedListener != null) {
                openedListener.onOpened();
            }
        } else {
            behind.setVisibility(INVISIBLE);
            if (closedListener != null) {
                closedListener.onClosed();
            }
        }
    }

    private void setPercentOpen(float percent) {
        percentOpen = percent;
        // Before the first layout the width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float distance = (width - behindOffset) * percent;
        above.setTranslationX(mode == RIGHT ? -distance : distance);
        if (fadeEnabled) {
            // The menu fades in as it opens. With degree 0.35, alpha is 0.65 closed, 0.825 at half
            // and 1 open.
            behind.setAlpha(1 - fadeDegree * (1 - percent));
        }
        behind.invalidate();
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != behind || transformer == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // The transform is wrapped in save and restore, so it applies only to the menu frame and
        // not to the content drawn after it.
        canvas.save();
        transformer.transformCanvas(canvas, percentOpen);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    /**
     * Closed: a sideways drag from the edge (or anywhere, in full-screen mode) opens the menu.
     * Open: a touch on the strip of content still in view closes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                if (open) {
                    // The content strip lies on the side away from the menu. Intercepting the down
                    // there keeps the content from getting the tap and sends the rest of the
                    // gesture to onTouchEvent.
                    return mode == RIGHT ? x < behindOffset : x > getWidth() - behindOffset;
                }
                // The edge band is one twentieth of the screen width, for example 54 px on a 1080
                // px screen.
                int margin = getResources().getDisplayMetrics().widthPixels / 20;
                // && binds tighter than ||, so this is full-screen mode, or margin mode with the
                // down inside the edge band.
                downAllowed = touchModeAbove == TOUCHMODE_FULLSCREEN || touchModeAbove == TOUCHMODE_MARGIN
                        && (mode == RIGHT ? x > getWidth() - margin : x < margin);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured toward the opening direction, so a drag the other way never
                // counts.
                float dx = mode == RIGHT ? downX - x : x - downX;
                return !open && downAllowed && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down keeps the rest of the gesture here. While open, this includes
            // touches on parts of the menu that no child takes, and those also close the menu on
            // release.
            return open || downAllowed;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // While open, moves are only consumed, and release starts the close animation.
            if (open && ev.getAction() == MotionEvent.ACTION_UP) {
                toggle(true);
            } else if (!open && downAllowed) {
                // Cleared before opening, so the menu opens only once per gesture. It opens with
                // the animation on the first move instead of following the finger.
                downAllowed = false;
                showMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
