/*
 * Shows one bottom sheet of text options over an activity and keeps it in a static field, so each
 * show first dismisses the previous sheet without animation. show inflates the sheet and adds a
 * separator line before every item but the first, so three items give two lines. Each item is
 * wired to the listener with its own index, and a tap on the translucent area around the items
 * calls closeWithAnim. Item taps do not dismiss the sheet, so the listener's owner calls close or
 * closeWithAnim itself.
 */
package com.fentetro.sdk.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetro.sdk.R;

/**
 * 从底部弹出的选项列表（每项之间有分隔线），点选项回调其序号，点选项以外的半透明区域关闭。
 * 同一时间只有一个。
 */
public class OptionPopupWindow {
    /**
     * The sheet now on screen, or null; one value shared by all callers in the process.
     */
    private static PopupWindow popup;

    public static abstract class onSetChangeItemListener {
        public abstract void onClick(View v, int position);
    }

    public static void show(Activity act, String[] items, final onSetChangeItemListener listener) {
        close();
        LayoutInflater inflater = act.getLayoutInflater();
        View view = inflater.inflate(R.layout.fentetro_popupwindow_select, null);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.pop_content);
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                inflater.inflate(R.layout.fentetro_popupwindow_select_line, content);
            }
            TextView tv = (TextView) inflater.inflate(R.layout.fentetro_popupwindow_select_item, content, false);
            tv.setText(items[i]);
            // Copied into a final local because the anonymous listener can capture only final
            // values, so each item reports its own index.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, position);
                }
            });
            content.addView(tv);
        }
        view.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithAnim();
            }
        });
        // Full-screen and focusable, so the sheet's background view covers the window and receives
        // the taps outside the items.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setAnimationStyle(R.style.popupwindow_move);
        popup.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** 立即关闭，不播放动画（接着要打开新页面时用） */
    public static void close() {
        if (popup != null) {
            // Clearing the animation style and pushing it with update makes the dismiss below
            // happen without the exit animation.
            popup.setAnimationStyle(0);
            popup.update();
            popup.dismiss();
            popup = null;
        }
    }

    public static void closeWithAnim() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
