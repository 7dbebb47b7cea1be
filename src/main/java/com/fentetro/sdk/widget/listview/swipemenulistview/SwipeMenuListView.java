/*
 * Wraps the owner's adapter so that each row comes inside a MenuRow, which holds the row view and
 * a strip of buttons placed just past its right edge. Sliding a row scrolls its MenuRow left to
 * bring the buttons into view. Both touch entry points pass each event through swipe first. swipe
 * tracks the row under the finger and at most one open row, closes the open row when another row
 * is touched, and snaps a released row fully open or shut. A menu is built through the creator
 * only when a new row view is made, using the view type of that row's position.
 */
package com.fentetro.sdk.widget.listview.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows slide left to show a menu of buttons made by the SwipeMenuCreator.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to leave the menu open, false to close it
         */
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * The row under the latest down event, or null when the down did not land on a MenuRow.
     */
    private MenuRow touchRow;
    /**
     * The one row left scrolled fully open, or null when no row is open.
     */
    private MenuRow openRow;
    private float downX, downY;
    /**
     * The row's scroll at the down event, so a drag on an open row starts from its open position.
     */
    private int downScroll;
    private boolean swiping;
    private int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed straight through, so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once swipe reports a horizontal drag, intercepting takes the gesture away from child
        // views, so a drag that begins on a button still slides the row.
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onTouchEvent(ev);
    }

    private boolean swipe(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives -1 off every row, which makes the child index invalid, so
                // getChildAt returns null. For example, with first visible position 5, a touch on
                // position 7 gives child 2.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // Touching anywhere other than the open row snaps that row shut at once, without
                // animation.
                if (openRow != null && openRow != touchRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                downScroll = touchRow == null ? 0 : touchRow.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                // The menu width is a measured width, so it is 0 before the row's first measure
                // and for a menu with no items; such rows never slide.
                if (touchRow == null || touchRow.menuWidth() == 0) {
                    return false;
                }
                float dx = ev.getX() - downX;
                // A swipe starts only when horizontal travel passes the slop and also exceeds
                // vertical travel, so vertical drags stay with the list's scrolling.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Sending a copy of the event as a cancel to the list's own handler drops its
                    // pending press and scroll, so the same gesture does not also click or scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging right lowers the scroll and closes the row. For example, with an
                    // open 200 px menu and an 80 px drag right, the row shows 120 px of menu; the
                    // clamp keeps the scroll between 0 and the menu width.
                    int x = (int) (downScroll - dx);
                    touchRow.scrollTo(Math.max(0, Math.min(x, touchRow.menuWidth())), 0);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that was not a swipe returns false, so taps still reach the list's
                // click handling.
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // A row showing more than half its menu opens fully, otherwise it closes. With a
                // 200 px menu, a scroll of 101 opens it and 100 closes it.
                if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
                    touchRow.scrollTo(touchRow.menuWidth(), 0);
                    openRow = touchRow;
                } else {
                    touchRow.scrollTo(0, 0);
                    openRow = null;
                }
                return true;
        }
        return false;
    }

    /**
     * A row: the adapter's view at full width, its menu just right of it, shown by scrolling.
     */
    private class MenuRow extends ViewGroup {
        /**
         * The owner's view for the current position, always kept as child 0.
         */
        private View content;
        private LinearLayout menuView;
        private SwipeMenu menu;
        /**
         * Set by MenuAdapter each time the row is bound, so a button click reports the row's
         * current position rather than the one it was created for.
         */
        private int position;

        MenuRow(View content, SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView t = new TextView(getContext());
                t.setGravity(Gravity.CENTER);
                t.setText(item.getTitle());
                t.setTextColor(item.getTitleColor());
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                t.setBackground(item.getBackground());
                // Each button captures its own index into the menu's items, in the order they were
                // added.
                final int index = i;
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener that returns true keeps the menu open. With no listener, or
                        // when it returns false, this row is scrolled shut and no row counts as
                        // open.
                        if (menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index)) {
                            return;
                        }
                        scrollTo(0, 0);
                        openRow = null;
                    }
                });
                // Each button takes its item's pixel width and fills the row's height.
                menuView.addView(t, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        /**
         * Only a different view is swapped in, at index 0, so the content stays before the menu
         * strip.
         */
        void setContent(View v) {
            if (v != content) {
                removeView(content);
                content = v;
                addView(content, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // Only a positive fixed height is enforced. MATCH_PARENT and WRAP_CONTENT are
            // negative, so the content is instead measured with no limit and keeps its natural
            // height.
            int h = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
            int height = content.getMeasuredHeight();
            // The strip is measured without a width limit, so its width is the sum of the button
            // widths, and its height is forced to the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            content.layout(0, 0, w, content.getMeasuredHeight());
            // The strip sits just beyond the right edge, hidden until the row scrolls; a scroll of
            // exactly the menu width shows all of it.
            menuView.layout(w, 0, w + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /**
     * Wraps the owner's adapter so that each row it gives comes inside a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list only recycles views that this adapter returned, so any convertView here is
            // a MenuRow.
            MenuRow row = (MenuRow) convertView;
            if (row == null) {
                // The list recycles a view only among rows of the same view type, so the menu
                // built here for one type still fits when the row is reused.
                SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(adapter.getView(position, null, parent), menu);
            } else {
                // The inner view is passed as convertView, so the owner's adapter can reuse its
                // own row view.
                row.setContent(adapter.getView(position, row.content, parent));
                // A recycled row is reset to closed, so a menu left open is not carried onto other
                // data.
                if (row == openRow) {
                    openRow = null;
                }
                row.scrollTo(0, 0);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its notifyDataSetChanged reaches
            // the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
