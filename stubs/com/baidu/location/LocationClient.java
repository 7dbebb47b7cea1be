// Stand-in for the Baidu location SDK's LocationClient. start() delivers a location to the
// registered listeners on the main looper (again every scan span, when one is set), made from the
// position last given to setPosition by a test; until one is given the location says there is no
// fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static boolean hasPosition;
    private static double latitude;
    private static double longitude;
    private static String province;
    private static String city;
    private static String district;
    private static String addrStr;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static synchronized void setPosition(double lat, double lng, String provinceName,
                                                String cityName, String districtName, String address) {
        hasPosition = true;
        latitude = lat;
        longitude = lng;
        province = provinceName;
        city = cityName;
        district = districtName;
        addrStr = address;
    }

    public static synchronized void clearPosition() {
        hasPosition = false;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation(option);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
                // as the SDK does, a scan span of 1000 ms or more repeats the fix while started
                if (option.scanSpan >= 1000) {
                    mainHandler.postDelayed(this, option.scanSpan);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static synchronized BDLocation currentLocation(LocationClientOption option) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (!hasPosition) {
            // Double.MIN_VALUE is the SDK's coordinate of a result without a fix.
            return new BDLocation(BDLocation.TypeCriteriaException, time, Double.MIN_VALUE,
                    Double.MIN_VALUE, null, null, null, null);
        }
        // Without GPS the SDK locates through the network; the address only comes when asked for.
        int type = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (option.isNeedAddress) {
            return new BDLocation(type, time, latitude, longitude, province, city, district, addrStr);
        }
        return new BDLocation(type, time, latitude, longitude, null, null, null, null);
    }
}
