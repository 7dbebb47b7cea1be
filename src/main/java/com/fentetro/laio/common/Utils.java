package com.fentetro.laio.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
    private static long lastRun;

    /** True when called again within a second of the last call (a repeated tap). */
    public static boolean fastRun() {
        long now = System.currentTimeMillis();
        // lastRun starts at 0, so the first call is never counted as fast.
        boolean fast = now - lastRun < 1000;
        // Every call restarts the one-second window, fast or not, so taps less than a second apart
        // keep returning true.
        lastRun = now;
        return fast;
    }

    /** A meta-data value of the application in the manifest; null when it is not there. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
