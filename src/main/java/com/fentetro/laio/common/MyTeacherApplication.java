package com.fentetro.laio.common;

import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;
import com.fentetro.laio.config.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the app context for code without a screen at hand and the location
 * client, and sets up what every screen uses (preferences and button templates, crash log, image
 * loader).
 */
public class MyTeacherApplication extends Application {
    public static Context context;
    public LocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code with no screen at hand can read the context once onCreate has run.
        context = getApplicationContext();
        // Must run before any screen starts, because screens clone its button templates.
        Config.init(this);
        CrashHandler.getInstance().init();
        // The image loader has to be initialised here, before any screen loads an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mLocationClient = new LocationClient(this);
    }
}
