/*
 * Keeps at most one dialog. show closes the previous one, detaches the view from any old parent,
 * and shows it in a new styled dialog that ignores touches outside.
 */
package com.fentetro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentetro.sdk.R;

/**
 * 浮在当前页面上的对话框，内容为调用方给的视图；同一视图可反复显示。
 */
public class FloatDialog {
    private Dialog dialog;

    public void show(Context context, View view) {
        close();
        // setContentView throws for a view that still has a parent, such as one shown in an
        // earlier dialog.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = new Dialog(context, R.style.Dialog_bocop);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes isShown false and a second close do nothing.
            dialog = null;
        }
    }
}
