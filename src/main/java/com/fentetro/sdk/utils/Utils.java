/*
 * Static helpers for pages: passing results or failures to an IResponseListener, closing the
 * shared Loading dialog, and showing "提示" alert dialogs. Each one-button overload funnels into the
 * four-argument one, with "确定" as the default text.
 */
package com.fentetro.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentetro.laio.tcp.IResponseListener;

import java.math.BigDecimal;

public class Utils {

    /** 直接把结果交给监听者（如已有缓存数据时） */
    public static void messageBack(IResponseListener listener, int code, String result) {
        // Calls the listener at once on the current thread.
        listener.messageBack(code, result);
    }

    /** 请求未能发出时按失败回调；listener 为页面或其它 IResponseListener */
    public static void rFailed(Object listener, int code, String error) {
        ((IResponseListener) listener).messageBackFailed(code, error);
    }

    public static void CloseWaitDialog() {
        Loading.close();
    }

    public static void showDialog(Activity act, String msg) {
        showDialog(act, msg, "确定", null);
    }

    public static void showDialog(Activity act, String msg, DialogInterface.OnClickListener listener) {
        showDialog(act, msg, "确定", listener);
    }

    public static void showDialog(Activity act, String msg, String btnText, DialogInterface.OnClickListener listener) {
        // A null listener still gives a button; clicking it just dismisses the dialog.
        new AlertDialog.Builder(act).setTitle("提示").setMessage(msg)
                .setPositiveButton(btnText, listener).show();
    }

    /** 两个按钮：btnText1 对应 listener1，btnText2 对应 listener2；listener 为 null 时只关闭对话框 */
    public static void showDialog(Activity act, String msg, String btnText1, String btnText2,
                                  DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        new AlertDialog.Builder(act).setTitle("提示").setMessage(msg)
                .setPositiveButton(btnText1, listener1)
                .setNegativeButton(btnText2, listener2).show();
    }

    /** 金额显示：最多两位小数，去掉末尾的 0，如 360.0 显示为 360，12.50 显示为 12.5 */
    public static String toAccurate(double value) {
        // BigDecimal.valueOf works from the decimal string, so 2.345 rounds half-up to 2.35.
        // toPlainString is needed because 100.0 strips to 1E+2, which it prints as 100.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
