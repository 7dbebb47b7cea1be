/*
 * Places children left to right with a fixed gap, starts a new row when the next child would pass
 * the inner width, and lets taps check children by position. Checked positions live in an ordered
 * list and locked positions in a set. Both are cleared when a child is removed or inserted
 * anywhere but the end. A tap goes through onClick, which checks the locks and then calls
 * setChecked or unchecks. Each change reaches the listener as NORMAL, DOWN or CHECKED, with the
 * child and its position.
 */
package com.fentetro.sdk.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lays its children out in rows that wrap to the next line when full, and lets them be checked one
 * at a time (RADIO) or several at once (MULTI) by tapping.
 */
public class AutoLinearLayout extends LinearLayout implements View.OnClickListener {
    public enum CheckState {
        RADIO, MULTI
    }

    public enum ChangeState {
        NORMAL, DOWN, CHECKED
    }

    public interface OnChangeListener {
        public void change(View v, int position, ChangeState state);
    }

    private int gap;
    private CheckState state = CheckState.RADIO;
    private OnChangeListener listener;
    /**
     * Positions in the order they were checked; getSelected returns them in child order instead.
     */
    private List<Integer> checked = new ArrayList<Integer>();
    private Set<Integer> disabled = new HashSet<Integer>();
    /**
     * A layout-wide lock separate from View.isEnabled; onClick refuses taps when either is off.
     */
    private boolean enable = true;
    private String disableMsg;

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGap(int gap) {
        this.gap = gap;
        // The gap affects both measuring and placing, so a new layout pass is needed.
        requestLayout();
    }

    public void setState(CheckState state) {
        // Existing checks stay. After switching to RADIO with several checked, they remain until
        // the next check clears them.
        this.state = state;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Positions of the checked children, in child order.
     */
    public List<Integer> getSelected() {
        List<Integer> list = new ArrayList<Integer>();
        // Walking the children returns positions in ascending order and skips any at or past the
        // child count, so checked [3, 1] with four children gives [1, 3].
        for (int i = 0; i < getChildCount(); i++) {
            if (checked.contains(i)) {
                list.add(i);
            }
        }
        return list;
    }

    public void setChecked(int position) {
        // Already-checked and too-large positions are ignored and fire no events.
        if (checked.contains(position) || position >= getChildCount()) {
            return;
        }
        if (state == CheckState.RADIO) {
            // In RADIO mode the old check is reported as NORMAL before the new one is reported.
            cleanChecked();
        }
        checked.add(position);
        // The new check is reported twice, DOWN then CHECKED.
        notifyChange(position, ChangeState.DOWN);
        notifyChange(position, ChangeState.CHECKED);
    }

    public void cleanChecked() {
        // The list is copied first so listeners see it already empty. Positions with no matching
        // child get no event.
        List<Integer> old = new ArrayList<Integer>(checked);
        checked.clear();
        for (int position : old) {
            if (position < getChildCount()) {
                notifyChange(position, ChangeState.NORMAL);
            }
        }
    }

    /**
     * Locks or unlocks every child; a tap on a locked layout shows msg when there is one.
     */
    public void setEnable(boolean enable, String msg) {
        this.enable = enable;
        // msg replaces the one message shared with single-position locks; a null message means a
        // refused tap shows nothing.
        this.disableMsg = msg;
    }

    public void setEnable(int position, boolean enable, String msg) {
        if (enable) {
            disabled.remove(position);
        } else {
            disabled.add(position);
        }
        // This also overwrites the shared message used by the layout-wide lock.
        this.disableMsg = msg;
    }

    public void cleanEnable() {
        disabled.clear();
        enable = true;
        disableMsg = null;
        // This also re-enables the View itself, because onClick refuses taps while isEnabled is
        // false.
        setEnabled(true);
    }

    private void notifyChange(int position, ChangeState s) {
        if (listener != null) {
            listener.change(getChildAt(position), position, s);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Checks are kept by position: an appended child moves none (a list is built by adding and
        // checking one by one), a child put in front of others does, and drops the old checks.
        if (indexOfChild(child) != getChildCount() - 1) {
            checked.clear();
            disabled.clear();
        }
        // Each child's own click listener is replaced by this layout.
        child.setOnClickListener(this);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Any removal drops all checks and locks, since positions after the removed child shift
        // down.
        checked.clear();
        disabled.clear();
    }

    @Override
    public void onClick(View v) {
        // A negative index means the view is not a child of this layout.
        int position = indexOfChild(v);
        if (position < 0) {
            return;
        }
        if (!enable || !isEnabled() || disabled.contains(position)) {
            if (disableMsg != null) {
                Toast.makeText(getContext(), disableMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // In RADIO mode, tapping the checked child does nothing, and tapping another child moves
        // the check.
        if (checked.contains(position)) {
            if (state == CheckState.MULTI) {
                // Integer.valueOf makes remove drop the value; remove(int) would drop by list
                // index instead.
                checked.remove(Integer.valueOf(position));
                notifyChange(position, ChangeState.NORMAL);
            }
        } else {
            setChecked(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test means a row's first child never wraps, so a child wider than the row
            // sits alone on it. For example, with inner width 300, gap 10 and three 100-wide
            // children, x reaches 220 after two; the third needs 320 > 300 and moves down by the
            // first row's height plus 10.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += w;
            // The width is taken before the trailing gap is added, so the widest row counts no gap
            // after its last child; in the example, usedWidth is 210.
            usedWidth = Math.max(usedWidth, x);
            x += gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within the parent's limits: EXACTLY uses the given
        // size and AT_MOST caps at it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same wrap rule runs again with the width actually given. When that equals the
        // measured width, rows break at the same children as in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            // Offsets are inner coordinates, so padding is added to place each child.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
