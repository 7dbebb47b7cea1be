/*
 * Static helpers for the screens: UI effects and sizes, control of the DataCenter service, package
 * version lookups, phone number checks and date text. getDateGap builds on strToDate, so times
 * that do not match its pattern come back unchanged.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.me.FanKuiSubmitActivity;
import com.fentetro.laio.activity.me.MyInfoActivity;
import com.fentetro.laio.service.DataCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

public class Func {

    /** Dims a row while it is pressed; returns false so the click still fires. */
    public static View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // MOVE and other actions keep the current alpha, so a finger that slides off the row
            // leaves it dimmed until UP or CANCEL arrives.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /** The connection is made when DataCenter binds; FlashActivity checks the version then. */
    public static void bindDataCenter(Context context, FlashActivity connection) {
        // BIND_AUTO_CREATE starts the service for this binding if it is not already running.
        context.bindService(new Intent(context, DataCenter.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void startDataCenter(Context context) {
        context.startService(new Intent(context, DataCenter.class));
    }

    public static void stopDataCenter(Context context) {
        context.stopService(new Intent(context, DataCenter.class));
    }

    /** "versionName" or "versionCode" of the installed package. */
    public static String packageInfo(Context context, String name) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any name other than "versionCode" returns versionName; a failed lookup returns an
            // empty string.
            return "versionCode".equals(name) ? String.valueOf(info.versionCode) : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(FanKuiSubmitActivity context) {
        return Integer.parseInt(packageInfo(context, "versionCode"));
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(MyInfoActivity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension and returns 0 when the resource is
        // not found.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getRandomPositon(int size) {
        // The result lies in 0 to size-1; size must be positive, or nextInt throws.
        return new Random().nextInt(size);
    }

    public static boolean isMobileNO(String mobile) {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more digits. So 13812345678
        // matches and 12812345678 does not.
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** type 1: "yyyy-MM-dd HH:mm:ss", otherwise "yyyy-MM-dd". */
    public static String formattime(Date date, int type) {
        return new SimpleDateFormat(type == 1 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format(date);
    }

    /** Parses "yyyy-MM-dd HH:mm" (seconds after it are ignored); null when it does not parse. */
    public static Date strToDate(String str) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * How long before now the time was, as the message lists show it: 刚刚, N分钟前, N小时前,
     * 昨天 HH:mm, or the date.
     */
    public static String getDateGap(String time, String now) {
        Date from = strToDate(time);
        Date to = strToDate(now);
        if (from == null || to == null) {
            return time;
        }
        long minutes = (to.getTime() - from.getTime()) / 60000;
        // A time later than now gives negative minutes, so it also shows 刚刚.
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        // Past 59 minutes, hours are shown only while both strings share their first ten
        // characters, the day: 08:10 to 11:40 on the same day is 210 minutes, which gives 3小时前.
        // Other times under 48 hours give 昨天 with the HH:mm, and older times give their date.
        if (minutes < 24 * 60 && time.substring(0, 10).equals(now.substring(0, 10))) {
            return minutes / 60 + "小时前";
        }
        if (minutes < 48 * 60) {
            return "昨天 " + time.substring(11, 16);
        }
        return time.substring(0, 10);
    }
}
