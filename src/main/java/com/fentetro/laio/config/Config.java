/*
 * Holds app-wide static state that init fills once: the package name, a helper over the private
 * preferences file, the saved city and district restored from JSON, and four action-bar button
 * templates. saveCityData and saveDisData write back through the same helper. init must therefore
 * run first, or spHelper is still null.
 */
package com.fentetro.laio.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * App-wide settings: the preferences, the chosen city and district, and the action-bar button
 * templates that the screens clone.
 */
public class Config {
    public static final int SDK = Build.VERSION.SDK_INT;
    public static String packageName;
    public static SharedPreferencesHelper spHelper;

    public static CityData CITY_DATA;
    public static DistrictData DIS_DATA;

    public static ImageTextButton abBack;
    public static ImageTextButton abClose;
    public static ImageTextButton abAdd;
    public static ImageTextButton abMsg;

    /**
     * Run once by the application before any screen starts.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        spHelper = new SharedPreferencesHelper(context.getSharedPreferences("laio_config", Context.MODE_PRIVATE));
        String city = spHelper.getString("CityData", "");
        // An empty string stands for "no saved value" and restores as null. The save methods write
        // that same empty string for null, so the round trip stays symmetric for both city and
        // district.
        CITY_DATA = city.length() == 0 ? null : JSON.parseObject(city, CityData.class);
        String dis = spHelper.getString("DisData", "");
        DIS_DATA = dis.length() == 0 ? null : JSON.parseObject(dis, DistrictData.class);
        // The templates are built with the context given to init, which the application passes as
        // itself, so they are not tied to any one screen.
        abBack = new ImageTextButton(context, 0, "返回", null);
        abClose = new ImageTextButton(context, 40, "关闭", null);
        abAdd = new ImageTextButton(context, 1, "添加", null);
        abMsg = new ImageTextButton(context, 2, "消息", null);
    }

    public static void saveCityData(CityData data) {
        // Only the stored preference changes here; CITY_DATA is not updated, so a caller that
        // needs the new value right away sets the field as well.
        spHelper.putString("CityData", data == null ? "" : JSON.toJSONString(data));
    }

    public static void saveDisData(DistrictData data) {
        spHelper.putString("DisData", data == null ? "" : JSON.toJSONString(data));
    }

    public static class SharedPreferencesHelper {
        private final SharedPreferences sp;

        public SharedPreferencesHelper(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        public void putString(String key, String value) {
            // apply() writes to disk asynchronously and reports no failure. A read through the
            // same SharedPreferences right afterwards already sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }
}
