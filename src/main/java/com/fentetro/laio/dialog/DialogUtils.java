/*
 * Shows the app's alert dialogs and a bottom popup. Every dialog goes through show, which first
 * dismisses the one held in the static field and then keeps the new one. As a result, at most one
 * dialog from this class is on screen at a time, and closeDialog always reaches the latest one.
 */
package com.fentetro.laio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The app's prompt dialogs. The last one shown is kept so closeDialog can take it away (the
 * splash screen's skip does). In the two-button dialogs the first text/listener pair is the left
 * (negative) button, the second the right (positive) one.
 */
public class DialogUtils {
    /**
     * Set only by show and cleared only by closeDialog. A dialog the user has already dismissed
     * stays here until one of those runs.
     */
    private static AlertDialog dialog;

    public static void closeDialog() {
        // The isShowing check skips a dialog that a button or the user has already closed, and the
        // field is cleared in either case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static void show(AlertDialog.Builder builder) {
        // Closing first keeps a second prompt from stacking over the first, and keeps the field
        // from losing track of the older dialog.
        closeDialog();
        dialog = builder.show();
    }

    public static void showCancleDialog(Activity activity, String title, String message) {
        // One-button prompt with the default text and no listener, so the button only closes the
        // dialog.
        showCancleDialog(activity, title, message, "知道了", null);
    }

    public static void showCancleDialog(Activity activity, String title, String message, String btnText,
                                        DialogInterface.OnClickListener listener) {
        show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(btnText, listener));
    }

    /** The message may carry simple HTML (bold, colour). */
    public static void showCustomCancleDialog(Activity activity, String title, String message) {
        // Same one-button prompt, but the message passes through Html.fromHtml, so tags are
        // rendered rather than shown as text.
        show(new AlertDialog.Builder(activity).setTitle(title).setMessage(Html.fromHtml(message))
                .setPositiveButton("知道了", null));
    }

    public static void showCustomContentDialog(Activity activity, String title, String content,
                                               String leftText, DialogInterface.OnClickListener leftListener,
                                               String rightText, DialogInterface.OnClickListener rightListener) {
        // The left text goes on the negative button and the right text on the positive one. A null
        // listener still lets its button close the dialog.
        show(new AlertDialog.Builder(activity).setTitle(title).setMessage(Html.fromHtml(content))
                .setNegativeButton(leftText, leftListener).setPositiveButton(rightText, rightListener));
    }

    public static void showDialog(Activity activity, String title, String message,
                                  String leftText, DialogInterface.OnClickListener leftListener,
                                  String rightText, DialogInterface.OnClickListener rightListener) {
        // Defaults to cancelable, so the back key can close the dialog without either listener
        // running.
        showDialog(activity, title, message, true, leftText, leftListener, rightText, rightListener);
    }

    public static void showDialog(Activity activity, String title, String message, boolean cancelable,
                                  String leftText, DialogInterface.OnClickListener leftListener,
                                  String rightText, DialogInterface.OnClickListener rightListener) {
        // Passing false stops the back key from closing it, so the user has to press one of the
        // two buttons.
        show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setNegativeButton(leftText, leftListener).setPositiveButton(rightText, rightListener));
    }

    public static void showItemDialog(Activity activity, String title, String[] items,
                                      DialogInterface.OnClickListener listener,
                                      DialogInterface.OnCancelListener cancelListener) {
        // Tapping an item calls listener with its index in items and closes the dialog.
        // cancelListener runs only when the dialog is cancelled, for example with the back key,
        // not after an item tap.
        show(new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener)
                .setOnCancelListener(cancelListener));
    }

    /** Shows the prepared popup at the bottom of the screen; a tap outside closes it. */
    public static void showPopWindows(PopupWindow popupWindow, View contentView, LinearLayout parent) {
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets the outside touch reach the popup and close it; the white
        // colour also fills the area behind the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Gravity.BOTTOM with zero offsets puts the popup at the bottom edge of the window that
        // holds parent; parent only identifies that window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
