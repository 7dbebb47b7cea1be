/*
 * Reads the current display size in pixels from the activity's window manager; any type other than
 * SCREEN_TYPE_WIDTH returns the height.
 */
package com.fentetro.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class CommonUtil {
    public static final int SCREEN_TYPE_WIDTH = 0;
    public static final int SCREEN_TYPE_HEIGHT = 1;

    /** 屏幕宽或高（像素） */
    public static float getScreenParams(Activity act, int type) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return type == SCREEN_TYPE_WIDTH ? dm.widthPixels : dm.heightPixels;
    }
}
