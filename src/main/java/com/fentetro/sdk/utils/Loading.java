/*
 * Keeps at most one waiting dialog in a static field. show closes whatever is open, then builds a
 * dialog with a message and a spinning image. close dismisses it and clears the field.
 */
package com.fentetro.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.sdk.R;

/**
 * 全局唯一的等待对话框：再次 show 时先关掉前一个。
 */
public class Loading {
    private static Dialog dialog;

    public static void show(Context context) {
        show(context, "加载中...");
    }

    /** context 须是页面（Activity） */
    public static void show(Context context, String msg) {
        close();
        dialog = new Dialog(context, R.style.Dialog_bocop);
        View view = LayoutInflater.from(context).inflate(R.layout.loding_dialog_layout, null);
        ((TextView) view.findViewById(R.id.tv_loadingTxt)).setText(msg);
        // Rotates about the image centre, one turn per second, linear so the speed stays constant,
        // repeating until the dialog goes away.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        ((ImageView) view.findViewById(R.id.iv_loadingImg)).startAnimation(rotate);
        dialog.setContentView(view);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when not showing, so a second close does nothing.
            dialog = null;
        }
    }
}
