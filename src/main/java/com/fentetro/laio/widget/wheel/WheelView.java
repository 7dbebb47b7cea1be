/*
 * Draws a fixed window of rows around currentItem by rebuilding its children from the adapter on
 * each change, padding with empty items beyond either end. It intercepts every touch. Vertical
 * drags past the slop convert whole row heights into index steps through setCurrentItem, which
 * clamps the index and notifies the change listeners. A release without dragging maps the tapped
 * row back to an item index for the click listeners.
 */
package com.fentetro.laio.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.widget.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel picker: shows the current item in the middle of VISIBLE_ITEMS rows. Dragging moves the
 * current item one row per row height dragged; tapping a row reports that row's item.
 */
public class WheelView extends LinearLayout {

	/**
	 * An odd count leaves a middle row, so there are 2 rows above and 2 below the current item.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;

	/**
	 * Listeners are called in the order they were added; one added twice is called twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private final int touchSlop;
	private float lastY;
	private float downY;
	private boolean isScrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.wheel_bg);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// currentItem is not clamped to the new adapter's size here; only setCurrentItem clamps.
		buildViews();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** animated is accepted for the callers; the wheel moves straight to the item. */
	public void setCurrentItem(int index, boolean animated) {
		// Without an adapter or items, the call does nothing and no listener fires.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps to the valid range: with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// The listeners get the old and new index only on a real change.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildViews();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void buildViews() {
		// Every child is rebuilt on each change; no view is reused, since null is passed as the
		// convert view.
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		// With currentItem 0, i runs from -2 to 2: two empty rows, then item 0 highlighted, then
		// items 1 and 2.
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount()
					? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
			if (i == currentItem) {
				item.setBackgroundResource(R.drawable.wheel_val);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int itemHeight() {
		View first = getChildAt(0);
		// Before layout the children have height 0, so it falls back to a fifth of the wheel, at
		// least 1 to avoid dividing by zero.
		return first == null || first.getHeight() == 0 ? Math.max(getHeight() / VISIBLE_ITEMS, 1) : first.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Always intercepting means the child rows never receive touches; taps are resolved in
		// onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
					isScrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				if (isScrolling) {
					// Truncates toward zero and is positive for upward drags: with 40px rows, a
					// 90px upward drag gives 2 rows, lastY moves by 80, and the remaining 10px
					// carries into the next move.
					int rows = (int) ((lastY - event.getY()) / itemHeight());
					if (rows != 0) {
						lastY -= rows * itemHeight();
						// setCurrentItem clamps, so dragging past an end stops at the first or
						// last item, while lastY still advances.
						setCurrentItem(currentItem + rows);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isScrolling) {
					isScrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Maps the tap's row back to an item: y=130 with 40px rows is row 3, so with
					// current item 5 the index is 5 + 3 - 2 = 6.
					int index = currentItem + (int) (event.getY() / itemHeight()) - VISIBLE_ITEMS / 2;
					// Taps on the empty padding rows beyond either end are ignored.
					if (index >= 0 && index < viewAdapter.getItemsCount()) {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(this, index);
						}
					}
				}
				break;
		}
		// When enabled with an adapter, every event is consumed, so this view receives the whole
		// gesture.
		return true;
	}
}
