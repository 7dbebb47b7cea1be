// Stand-in for Testin's Bugout crash/usage reporter: accepts the calls and reports nothing.
package com.testin.agent;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugout {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
