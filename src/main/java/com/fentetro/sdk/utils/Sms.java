/*
 * Lazily created shared instance that opens the messaging app through ACTION_SENDTO with an smsto:
 * URI, prefilled by the sms_body extra; nothing is sent until the user confirms.
 */
package com.fentetro.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 发短信：打开系统短信界面，填好号码与内容。
 */
public class Sms {
    private static Sms instance;

    public static Sms getInstence() {
        if (instance == null) {
            instance = new Sms();
        }
        return instance;
    }

    public void send(Activity act, String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        act.startActivity(intent);
    }
}
