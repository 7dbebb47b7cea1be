/*
 * Colors the status bar area by adding a full-width view, as tall as the system status bar, to the
 * top of the window's decor view. The constructor reads FLAG_TRANSLUCENT_STATUS only once, so that
 * flag must already be set on the window when the constructor runs. When the flag is off, both
 * setters do nothing and the view stays GONE.
 */
package com.fentetro.laio.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏着色：在透明状态栏下面放一个状态栏高度的色块
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;
	/** 只有窗口设置了透明状态栏时色块才有意义 */
	private final boolean mStatusBarAvailable;

	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		mStatusBarAvailable = (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;

		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getStatusBarHeight(activity.getResources()), Gravity.TOP);
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorViewGroup.addView(mStatusBarTintView);
	}

	private static int getStatusBarHeight(Resources res) {
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, and then the tint view gets
		// zero height.
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}
