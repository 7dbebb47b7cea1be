/*
 * Wraps the Baidu LocationClient held by the application. initLocation copies fixed options onto
 * it: high accuracy, a 3000 ms scan span and address lookup. The request methods register
 * listeners built on MyBDLocationListener, which sorts each fix into ConfigallTea.LocationStatus
 * and ConfigallTea.bdLocation. One-shot requests pair their listener with a delayed handler
 * message that unregisters it after 8 seconds and reports null if no good fix arrived; the
 * continuous request stores each good fix and posts its coordinates over TCP at most once per 100
 * seconds. City lookups map the fix's city name, or a fallback, to a district code in the local
 * database and load the matching CityData row.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.database.SqlUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

public class BDLocationUtil {
    public final static String COOR_TYPE_BD09 = "bd09ll";
    public final static String COOR_TYPE_BD09LL = "bd09";
    public final static String COOR_TYPE_GCJ = "gcj02";
    private static LocationClient mLocationClient;
    private static LocationClientOption mLocClientOpt = new LocationClientOption();
    private static LocationClientOption.LocationMode mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /**
     * Coordinates are requested in the "bd09ll" system, which is the value held by COOR_TYPE_BD09.
     */
    private static String mCoorType = COOR_TYPE_BD09;
    /**
     * Interval in milliseconds between fixes while the client runs; with the 100-second upload
     * window in requestLocationEverytime, about one fix in 34 is posted.
     */
    private static int mScanSpan = 3000;
    private static boolean mIsNeedAddr = true;
    private static final int CALLBACK_TYPE_LOCATION = 100;
    private static final int CALLBACK_TYPE_CITY = 101;
    /**
     * Only the latest callback of each kind is kept, so a timeout message reports to whichever
     * callback is stored when it fires, not necessarily the one of its own request.
     */
    private static LocationCallBack mLocationCallBack;
    private static CityCallBack mCityCallBack;
    /**
     * Delay in milliseconds before a one-shot request gives up: 8000 ms.
     */
    private static final int TIME_OUT = 8 * 1000;
    /**
     * Starts at 0, so the first good continuous fix is always uploaded.
     */
    private static long lastPostTime = 0;
    static MyLog mylog = new MyLog(BDLocationUtil.class);
    /**
     * Shared by both one-shot request kinds: set true when a request starts and false at the first
     * good fix, then read by the timeout handler.
     */
    private static boolean isTimeOut = true;
    /**
     * Kept so that the next call can unregister the previous continuous listener.
     */
    private static BDLocationListener mEverytimeListener;

    public static void initLocation(Context context) {
        // The context's application must be MyTeacherApplication, or the cast throws
        // ClassCastException; every request method calls this first, so mLocationClient is set
        // before use.
        mLocationClient = ((MyTeacherApplication) context.getApplicationContext()).mLocationClient;
        mLocClientOpt.setLocationMode(mLocationMode);
        mLocClientOpt.setCoorType(mCoorType);
        mLocClientOpt.setScanSpan(mScanSpan);
        mLocClientOpt.setIsNeedAddress(mIsNeedAddr);
        // The same option object is reapplied on every call, so changes to the static settings
        // take effect at the next request.
        mLocationClient.setLocOption(mLocClientOpt);
    }

    public static void requestLocation(Context context, final LocationCallBack callBack) {
        mLocationCallBack = callBack;
        initLocation(context);
        // Reset here so the timeout reports null unless this request's listener succeeds first.
        isTimeOut = true;
        // Each call registers its own listener on the shared client. It unregisters itself at the
        // first successful fix, so the callback gets one fix.
        BDLocationListener listener = new MyBDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                if (ConfigallTea.LocationStatus == 1) {
                        mLocationClient.unRegisterLocationListener(this);
                        isTimeOut = false;
                        callBack.onCallBack(location);
                }
            }

        };
        // After 8 seconds the handler drops the listener and checks isTimeOut; the pending message
        // is not removed on success, so it still fires but finds the listener gone.
        handler.sendMessageDelayed(handler.obtainMessage(CALLBACK_TYPE_LOCATION, listener), TIME_OUT);
        mLocationClient.registerLocationListener(listener);
        // Starting only when stopped lets a one-shot request reuse a client already running for
        // continuous tracking.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }
    /**
     * Tracks continuously until StopLocation; it has no timeout and no callback, and its results
     * reach other code only through ConfigallTea.bdLocation and the server post.
     */
    public static void requestLocationEverytime(Context context) {
        initLocation(context);
        // One continuous listener at a time: a later call replaces the earlier one.
        if (mEverytimeListener != null) {
            mLocationClient.unRegisterLocationListener(mEverytimeListener);
        }
        mLocationClient.registerLocationListener(mEverytimeListener = new MyBDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                // A failed fix keeps the stored one and uploads nothing.
                if (ConfigallTea.LocationStatus != 1) {
                    return;
                }
                ConfigallTea.bdLocation = location;
                // The window is 100000 ms; a fix every 3000 ms passes it about every 34th fix, for
                // example at 102 s after the last post.
                if (System.currentTimeMillis() - lastPostTime > 1000 * 100) {
                    // The timestamp is updated before posting, so a failed post is not retried
                    // until the next window.
                    lastPostTime = System.currentTimeMillis();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Lat", location.getLatitude());
                    jsonObject.put("Lng", location.getLongitude());

                    Log.e("info", "onReceiveLocation: " + location.getLatitude() + "      " + location.getLongitude());
                    // Sends command 0x2621 with a JSON body such as {"Lat":..,"Lng":..}; the
                    // response callbacks do nothing with the reply.
                    DataLoadTask.getInstance().loadData((short) 0x2621, jsonObject.toJSONString(), new IResponseListener() {
                        @Override
                        public void messageBack(int code, String result) {

                        }

                        @Override
                        public void messageBack(int code, int lenght, int tcplenght) {

                        }

                        @Override
                        public void messageBackFailed(int errorCode, String error) {

                        }
                    });
                }
            }

        });
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * Same one-shot and timeout pattern as the LocationCallBack overload, but it logs the fix and
     * delivers the CityData looked up for it.
     */
    public static void requestLocation(Context context, final CityCallBack callBack) {
        mCityCallBack = callBack;
        initLocation(context);
        isTimeOut = true;
        BDLocationListener listener = new MyBDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                if (ConfigallTea.LocationStatus == 1) {
                        mLocationClient.unRegisterLocationListener(this);
                        printLocationInfo(location);
                        isTimeOut = false;
                        // getCity can yield null when the database has no row for the district
                        // code, so callers receive null both on timeout and on a failed lookup.
                        callBack.onCityCallBack(getCity(location));
                }
            }

        };
        handler.sendMessageDelayed(handler.obtainMessage(CALLBACK_TYPE_CITY, listener), TIME_OUT);
        mLocationClient.registerLocationListener(listener);
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /*
     * 停止定位
     */
    public static void StopLocation() {
        // Stopping does not unregister any listener; a later start delivers fixes to any listener
        // still registered.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that first loads
     * this class.
     */
    public static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs for every timeout message, also after a success has already removed the
            // listener.
            mLocationClient.unRegisterLocationListener((BDLocationListener) msg.obj);
            switch (msg.what) {
                case CALLBACK_TYPE_LOCATION:
                    // False only if some good fix arrived after the latest request of either kind
                    // reset the flag.
                    if (isTimeOut) {
                        mLocationCallBack.onCallBack(null);
                    }
                    break;
                case CALLBACK_TYPE_CITY:
                    if (isTimeOut) {
                        mCityCallBack.onCityCallBack(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Base for every listener here: the first group of location types sets LocationStatus to -1,
     * the second sets it to 1 and stores the fix, and any other type leaves both as the previous
     * fix left them, which subclasses then read.
     */
    public static class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            switch (location.getLocType()) {
                case 0:
                case 62:
                case 63:
                case 67:
                case 68:
                case 167:

                    ConfigallTea.LocationStatus = -1;
                    break;
                case 61:
                case 65:
                case 66:
                case 161:
                    ConfigallTea.LocationStatus = 1;
                    ConfigallTea.bdLocation = location;
                    break;
                default:
                    break;
            }
        }
    }

    public interface LocationCallBack {
        public void onCallBack(BDLocation bdLocation);
    }

    public interface CityCallBack {
        public void onCityCallBack(CityData cityData);
    }

    /**
     * 根据定位城市查询城市代码
     */
    public static String parseLocation(BDLocation location) {
        // Returned unchanged when the query finds no row.
        String districtDM = ConfigallTea.DefaultCityDM;
        Cursor cursor = null;
        if (location != null && location.getCity() != null) {
            // The same city name fills both arguments of DistrictSql1.
            String[] selectionArg = {location.getCity(), location.getCity()};
            cursor = PublicDBManager.getInstance(MyTeacherApplication.context).rawQuery(SqlUtils.DistrictSql1, selectionArg);
        } else {
            // With no fix or no city name, the lookup falls back to the fixed city name "成都市".
            String[] selectionArgdefault = {"成都市", "成都市"};
            cursor = PublicDBManager.getInstance(MyTeacherApplication.context).rawQuery(SqlUtils.DistrictSql1, selectionArgdefault);
        }
        // Only the DM column of the first matching row is used.
        if (cursor.moveToFirst()) {
            districtDM = cursor.getString(cursor.getColumnIndex("DM"));
        }
        if (cursor != null)
            cursor.close();
        return districtDM;
    }

    /**
     * A stored ConfigallTea.CityDM wins over the last fix; with neither set, the result is null.
     */
    public static CityData getCity() {
        CityData result = null;
        if (!TextUtils.isEmpty(ConfigallTea.CityDM)) {
            result = getCityByCityDM(ConfigallTea.CityDM);
        } else if (ConfigallTea.bdLocation != null) {
            result = getCity(ConfigallTea.bdLocation);
        }
        return result;
    }

    public static CityData getDefaultCity() {
        return getCityByCityDM(ConfigallTea.DefaultCityDM);
    }

    public static CityData getCityByCityDM(String districtDM) {
        CityData mCityData = null;
        String[] city = {districtDM};
        // Loads the laio_city row whose DM equals the given code; the result is null-able, as
        // getCity(BDLocation) passes on.
        mCityData = PublicDBManager.getInstance(MyTeacherApplication.context).queryBySelection(CityData.class, "laio_city", "DM = ?", city);
        mylog.i("BDLocationUtil>>CityData=" + mCityData);
        return mCityData;
    }

    public static CityData getCity(BDLocation location) {
        String districtDM = parseLocation(location);
        return getCityByCityDM(districtDM);
    }

    /**
     * 打印定位日志
     */
    public static void printLocationInfo(BDLocation location) {
        // Writes time, type code, coordinates, radius and the administrative names, then extra
        // fields that depend on whether the fix came from GPS or from the network.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        sb.append("\n省份");
        sb.append(location.getProvince());
        sb.append("\n城市");
        sb.append(location.getCity() + ",code= " + location.getCityCode());
        sb.append("\n区域");
        sb.append(location.getDistrict());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\ndirection : ");
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append(location.getDirection());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            // 运营商信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
        }
        logMsg(sb.toString());
        Log.i("BaiduLocationApiDem", sb.toString());
    }

    public static void logMsg(String str) {
        // Writes through the class's MyLog with a fixed Chinese prefix.
        mylog.i("定位结果：" + str);
    }
}
