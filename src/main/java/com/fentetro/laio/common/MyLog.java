package com.fentetro.laio.common;

import android.util.Log;

/**
 * Log helper tagged with the simple name of the owning class.
 */
public class MyLog {
    private final String tag;

    public MyLog(Class<?> cls) {
        tag = cls.getSimpleName();
    }

    public void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
