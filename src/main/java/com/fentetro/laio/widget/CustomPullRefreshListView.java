/*
 * Adds no behaviour to PullToRefreshListView. It only exposes the two constructors; layout
 * inflation uses the one that takes attributes.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 下拉刷新、上拉加载的列表，布局中使用
 */
public class CustomPullRefreshListView extends PullToRefreshListView {

	public CustomPullRefreshListView(Context context) {
		super(context);
	}

	public CustomPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
