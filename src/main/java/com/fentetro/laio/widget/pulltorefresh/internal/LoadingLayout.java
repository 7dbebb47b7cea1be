/*
 * Inflates one header layout for both uses; fromEnd only picks the footer strings and flips the
 * arrow. The owner drives it through pullToRefresh, releaseToRefresh, refreshing and reset, each
 * of which puts the stored label for that state into the main text. The ILoadingLayout setters
 * replace stored labels or styling, and the proxy in PullToRefreshBase calls them on the header
 * and footer alike.
 */
package com.fentetro.laio.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.widget.pulltorefresh.ILoadingLayout;

/**
 * Header (pull from start) or footer (pull from end) of a pull-to-refresh view: an arrow while
 * pulling, a spinner while refreshing, and the label of the current state.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	/**
	 * The stored labels reach the screen only on the next state call; setting one does not change
	 * the visible text.
	 */
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context, boolean fromEnd) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		if (fromEnd) {
			mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
			// The footer's arrow is turned 180 degrees so it points the opposite way to the
			// header's.
			mHeaderImage.setRotation(180);
		} else {
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}
		// Starts in the idle look: pull label, arrow shown, spinner gone.
		reset();
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		// INVISIBLE keeps the arrow's space, so the text does not shift when the spinner appears.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		// GONE removes the spinner's space while idle.
		mHeaderProgress.setVisibility(View.GONE);
	}

	public CharSequence getHeaderText() {
		return mHeaderText.getText();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// A null or empty label hides the sub text, so it leaves no blank line.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHeaderImage.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Takes effect at the next pullToRefresh or reset.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}
}
