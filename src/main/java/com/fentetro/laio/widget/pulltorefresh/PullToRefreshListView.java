package com.fentetro.laio.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentetro.laio.widget.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh ListView. The list carries one header row (the extras frame), so item positions
 * given to click listeners count it: callers subtract getHeaderViewsCount() or 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// the list takes the tag's list attributes (divider, selector...); visibility stays with this view
		ListView lv = new InternalListView(context, attrs);
		// Lookups by android.R.id.list find the inner list, not this container.
		lv.setId(android.R.id.list);
		lv.setVisibility(View.VISIBLE);
		// The header row is added here, before any setAdapter call. It is not selectable and holds
		// no data.
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// With no adapter or no items, both edges count as ready, so an empty list can be pulled
		// either way.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = mRefreshableView.getChildAt(0);
		// Position 0 is the header frame, and a top of 0 or more means it is fully shown.
		return mRefreshableView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// getCount includes the header row.
		int last = mRefreshableView.getCount() - 1;
		int lastVisible = mRefreshableView.getLastVisiblePosition();
		// The child index is relative to the first visible position. A null child is taken as
		// ready.
		View lastChild = mRefreshableView.getChildAt(lastVisible - mRefreshableView.getFirstVisiblePosition());
		return lastVisible == last && (lastChild == null || lastChild.getBottom() <= mRefreshableView.getHeight());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	/**
	 * Moves the view into the list's frame (out of its layout parent) and lets the list show it
	 * while it has no rows.
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (newEmptyView != null) {
			// Clickable, so taps on the empty view are consumed by it rather than passed to views
			// beneath.
			newEmptyView.setClickable(true);
			ViewParent parent = newEmptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			wrapper.addView(newEmptyView, lp);
		}
		((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
	}

	/** Shows the loading header for a load the caller has just sent. */
	public void demo() {
		setRefreshing(true);
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * This redirects calls made on the list itself, so their empty view also moves into the
		 * list's frame.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
