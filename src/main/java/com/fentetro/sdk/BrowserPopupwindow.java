/*
 * Shows an NSBrowser inside a bottom-anchored PopupWindow. The window is cached per Activity in a
 * static field, so repeated calls from one page reuse the same window and browser. The constructor
 * builds everything once; show() only displays the window and hands back the browser for loading.
 */
package com.fentetro.sdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.fentetro.sdk.widget.browser.NSBrowser;

/**
 * 从底部弹出的网页窗口（协议、说明等），占屏幕高度的 4/5，点“关闭”或窗口外关闭。
 */
public class BrowserPopupwindow {
    private static BrowserPopupwindow instance;
    private final Activity act;
    private final PopupWindow popup;
    private final NSBrowser browser;

    /** 同一页面共用一个窗口 */
    public static BrowserPopupwindow getInstence(Activity act) {
        // A different Activity replaces the cached window, so the stored Activity is always the
        // one the window is shown on.
        if (instance == null || instance.act != act) {
            instance = new BrowserPopupwindow(act);
        }
        return instance;
    }

    private BrowserPopupwindow(Activity act) {
        this.act = act;
        View view = act.getLayoutInflater().inflate(R.layout.ns_popupwindow, null);
        browser = new NSBrowser(act);
        ((FrameLayout) view.findViewById(R.id.pop_content)).addView(browser);
        // Full width and four fifths of the display height, e.g. 1920px gives 1536px; the final
        // true makes the popup focusable.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                act.getResources().getDisplayMetrics().heightPixels * 4 / 5, true);
        // With a background set and outside touches enabled, a tap outside the window dismisses
        // it.
        popup.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.popupwindow_move);
        view.findViewById(R.id.pop_cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /** 显示窗口，返回其中的浏览器以加载内容 */
    public NSBrowser show() {
        // Anchored to the decor view at the bottom edge with no offset; returning the browser lets
        // the caller load content after showing.
        popup.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return browser;
    }
}
