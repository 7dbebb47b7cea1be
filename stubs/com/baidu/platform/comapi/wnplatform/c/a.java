// Stand-in for the Baidu navigation SDK's debug logger.
package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
