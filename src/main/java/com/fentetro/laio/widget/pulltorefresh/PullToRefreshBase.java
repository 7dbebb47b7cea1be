/*
 * Stacks a loading header, a FrameLayout holding the subclass-made view, and a loading footer in a
 * vertical LinearLayout, with header and footer kept at height 0 while idle. onInterceptTouchEvent
 * decides when a vertical drag starts from an edge the subclass reports as ready, and records the
 * direction in mCurrentMode. onTouchEvent then feeds moves to pullEvent, which resizes the active
 * layout and moves mState between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Release either
 * refreshes, calling the listener, or resets. setState is the single place that updates the
 * layouts for each state.
 */
package com.fentetro.laio.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.widget.pulltorefresh.internal.LoadingLayout;

/**
 * Vertical container of a refreshable view with a loading header above and a loading footer
 * below. Pulling past the header's height and letting go starts a refresh and calls the listener;
 * the owner ends it with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Divides finger travel into layout height: a 120px pull opens the layout by 60px.
	 */
	static final float FRICTION = 2.0f;

	public enum Mode {
		/**
		 * The ints are the values of the ptrMode attribute that mapIntToValue looks up.
		 */
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

		private final int mIntValue;

		Mode(int intValue) {
			mIntValue = intValue;
		}

		/**
		 * Any unknown value, such as 7, falls back to PULL_FROM_START.
		 */
		static Mode mapIntToValue(final int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.mIntValue) {
					return value;
				}
			}
			return PULL_FROM_START;
		}

		/**
		 * DISABLED and MANUAL_REFRESH_ONLY make both touch handlers return false at once, so only
		 * setRefreshing can show a refresh.
		 */
		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Direction of the current drag or refresh; it stays null until the first drag or
	 * setRefreshing, and while null currentLayout picks the header.
	 */
	private Mode mCurrentMode;
	private State mState = State.RESET;
	private boolean mOverScrollEnabled = true;

	/**
	 * mInitialMotionY is the down point that pull height is measured from; mLastMotionY tracks the
	 * slop check and the latest move.
	 */
	private float mInitialMotionY, mLastMotionY;
	private boolean mIsBeingDragged = false;
	private final int mTouchSlop;

	protected T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// ptrMode is read only when present, so the PULL_FROM_START default survives otherwise.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}
		Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
		a.recycle();

		// This runs inside this constructor, before subclass field initializers, so
		// implementations must not rely on their own instance fields.
		mRefreshableView = createRefreshableView(context, attrs);
		if (background != null) {
			mRefreshableView.setBackgroundDrawable(background);
		}
		mHeaderLayout = new LoadingLayout(context, false);
		mFooterLayout = new LoadingLayout(context, true);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Index -1 appends, giving the order header, wrapper, footer; header and footer start at
		// height 0 while the weighted wrapper takes the remaining space.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The refreshable view is at its top, so pulling down may start. */
	protected abstract boolean isReadyForPullStart();

	/** The refreshable view is at its end, so pulling up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		mOverScrollEnabled = enabled;
		mRefreshableView.setOverScrollMode(enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
	}

	public final boolean isPullToRefreshOverScrollEnabled() {
		return mOverScrollEnabled;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Only one listener kind is active at a time: setting either clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Text setters applied to both the header and the footer. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		// Each call returns a new stateless proxy that forwards every setter to both layouts.
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}

			public void setLoadingDrawable(Drawable drawable) {
				mHeaderLayout.setLoadingDrawable(drawable);
				mFooterLayout.setLoadingDrawable(drawable);
			}

			public void setPullLabel(CharSequence pullLabel) {
				mHeaderLayout.setPullLabel(pullLabel);
				mFooterLayout.setPullLabel(pullLabel);
			}

			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mHeaderLayout.setRefreshingLabel(refreshingLabel);
				mFooterLayout.setRefreshingLabel(refreshingLabel);
			}

			public void setReleaseLabel(CharSequence releaseLabel) {
				mHeaderLayout.setReleaseLabel(releaseLabel);
				mFooterLayout.setReleaseLabel(releaseLabel);
			}

			public void setTextTypeface(Typeface tf) {
				mHeaderLayout.setTextTypeface(tf);
				mFooterLayout.setTextTypeface(tf);
			}
		};
	}

	/**
	 * Shows the refreshing header (or footer when only pulling from the end is allowed) without
	 * calling the listener: the caller is already loading. false ends it like onRefreshComplete.
	 */
	public final void setRefreshing(boolean refreshing) {
		if (!refreshing) {
			onRefreshComplete();
			return;
		}
		if (!isRefreshing()) {
			// Only PULL_FROM_END refreshes in the footer; every other mode, including BOTH and
			// MANUAL_REFRESH_ONLY, uses the header.
			mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
			setState(State.REFRESHING, false);
		}
	}

	public final void onRefreshComplete() {
		// A call while already RESET does nothing, so repeated completions are harmless.
		if (mState != State.RESET) {
			setState(State.RESET, false);
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void setLayoutHeight(LoadingLayout layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// The layout params always exist, because both layouts were added with explicit params in
		// the constructor.
		lp.height = height;
		layout.setLayoutParams(lp);
	}

	private int loadingHeight(LoadingLayout layout) {
		// Measures the natural height with an unspecified height spec, regardless of the current
		// lp.height; the width is at least 1, so the spec stays valid before the first layout.
		layout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return layout.getMeasuredHeight();
	}

	void setState(State state, boolean notify) {
		// mState changes before the layouts do, so isRefreshing() is already true when the
		// listener runs.
		mState = state;
		LoadingLayout layout = currentLayout();
		switch (state) {
			case RESET:
				mIsBeingDragged = false;
				// Reset collapses both layouts, not only the current one, so neither is left open.
				mHeaderLayout.reset();
				mFooterLayout.reset();
				setLayoutHeight(mHeaderLayout, 0);
				setLayoutHeight(mFooterLayout, 0);
				break;
			case PULL_TO_REFRESH:
				layout.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				layout.releaseToRefresh();
				break;
			case REFRESHING:
				layout.refreshing();
				// While refreshing, the active layout shows at its natural height.
				setLayoutHeight(layout, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (notify) {
					// Only a touch release passes notify=true; setRefreshing shows the state
					// without calling back.
					callRefreshListener();
				}
				break;
		}
	}

	private void callRefreshListener() {
		// A plain listener wins; Listener2 is routed by the direction of the pull.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// No interception while refreshing, so an open refresh cannot be dragged again.
		if (!mMode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = mInitialMotionY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Measured from the last recorded Y: with the finger down at 100, slop 8 and a
				// move to 110, the 10px downward diff starts a pull-from-start if the view is
				// ready.
				float diff = event.getY() - mLastMotionY;
				if (Math.abs(diff) > mTouchSlop) {
					// In BOTH, the sign of the movement picks the header or the footer.
					if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
						mCurrentMode = Mode.PULL_FROM_START;
						mIsBeingDragged = true;
					} else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
						mCurrentMode = Mode.PULL_FROM_END;
						mIsBeingDragged = true;
					}
					// Updated whenever the slop is passed, even when no drag starts, so the next
					// check measures from here.
					mLastMotionY = event.getY();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mIsBeingDragged = false;
				break;
		}
		// Returning true takes the rest of the gesture from the child view.
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = mInitialMotionY = event.getY();
				// The down is claimed only at an edge; later moves act only after
				// onInterceptTouchEvent has set mIsBeingDragged.
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Releasing past the threshold refreshes and notifies; anything short
					// collapses back to RESET.
					if (mState == State.RELEASE_TO_REFRESH) {
						setState(State.REFRESHING, true);
					} else {
						setState(State.RESET, false);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** The pulled layout grows by half the finger's travel; past its own height a release refreshes. */
	private void pullEvent() {
		LoadingLayout layout = currentLayout();
		// Travel is positive in the pull direction: pulling down from 100 to 260 gives 160, so the
		// height is 80, and with a 60px natural height 80 >= 60 means RELEASE_TO_REFRESH.
		float travel = mCurrentMode == Mode.PULL_FROM_START ? mLastMotionY - mInitialMotionY : mInitialMotionY - mLastMotionY;
		// Moving back past the start clamps to 0 instead of a negative height.
		int height = Math.max(0, Math.round(travel / FRICTION));
		setLayoutHeight(layout, height);
		State state = height >= loadingHeight(layout) ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		// The state is applied only when it differs and the layout is open, so each threshold
		// crossing updates the labels once.
		if (state != mState && height > 0) {
			setState(state, false);
		}
	}
}
