// Stand-in for the Baidu push SDK's PushManager: remembers whether push work was started and
// pushes nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean enabled;

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
    }

    public static void resumeWork(Context context) {
        enabled = true;
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }
}
