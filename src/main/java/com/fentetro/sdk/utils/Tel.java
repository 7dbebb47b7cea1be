/*
 * Lazily created shared instance; ACTION_DIAL with a tel: URI only opens the dialer, so it needs
 * no call permission.
 */
package com.fentetro.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号：打开系统拨号界面并填好号码，由用户确认拨出。
 */
public class Tel {
    private static Tel instance;

    public static Tel getInstence() {
        if (instance == null) {
            instance = new Tel();
        }
        return instance;
    }

    public void dial(Activity act, String phone) {
        act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
