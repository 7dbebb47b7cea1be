/*
 * Resolves the device's current district into a CityData row. location() either reuses coordinates
 * already stored in ConfigallTea or asks the LocationManager for a last known or fresh fix, and
 * mHandler turns the outcome into a database lookup. A fix posts Parse_City_Result, while a
 * Location_Failed message delayed by 4000 ms falls back to ConfigallTea's default coordinates if
 * no result was handled first. Callbacks, provider, listener and flags are static, so only one
 * request is tracked at a time and a new call replaces the previous cityCallBack.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.database.SqlUtils;

public class LocationUtil {
    static MyLog mylog = new MyLog(LocationUtil.class);

    private static final int Location_Failed = 5;
    private static final int Parse_City_Result = 6;
    private static final int TIME_OUT = 4000;
    /**
     * Set true when a request starts and false once a result or the fallback is handled, so a late
     * timeout is ignored.
     */
    private static boolean isContinue = true;
    /**
     * Static and never reset, so the "定位失败" toast appears at most once per process.
     */
    private static boolean isTip = false;
    private static LocationCallBack locationCallBack;
    private static CityCallBack cityCallBack;

    public static Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {

	    case Location_Failed:
		// Example: a fix after 1 second posts Parse_City_Result, which clears isContinue; the
		// timeout arriving at 4000 ms then finds it false and does nothing.
		if (isContinue) {
		    isContinue = false;
		    if (!isTip) {
			isTip = true;
			Toast.makeText(MyTeacherApplication.context, "定位失败",
				Toast.LENGTH_SHORT).show();
		    }
		    CityData city = parseLocation(ConfigallTea.defaultLng,
			    ConfigallTea.defaultLat, true);
		    cityCallBack.onCityCallBack(city);

		}
		break;
	    case Parse_City_Result:
		isContinue = false;
		CityData city = parseLocation(ConfigallTea.Lng, ConfigallTea.Lat,
			true);
		cityCallBack.onCityCallBack(city);
		break;
	    }
	}
    };

    private static Location mLocation;
    private static LocationManager loctionManager;
    private static String mProvider;
    private static LocationListener mListener;

    public static void location(CityCallBack cityCallBack) {
	LocationUtil.cityCallBack = cityCallBack;
	// Status 1 means coordinates were obtained earlier, so the device is not queried again.
	if (ConfigallTea.LocationStatus == 1) {
	    mHandler.sendEmptyMessage(Parse_City_Result);
	} else {
	    getLocationUpdate(MyTeacherApplication.context,
		    new LocationCallBack() {

			@Override
			public void onCallBack(Location location) {
			    if (location != null) {
				ConfigallTea.Lng = location.getLongitude();
				ConfigallTea.Lat = location.getLatitude();
				// Marks the stored coordinates as valid so later location() calls skip the
				// provider entirely.
				ConfigallTea.LocationStatus = 1;
				mHandler.sendEmptyMessage(Parse_City_Result);

			    } else {
				mHandler.sendEmptyMessage(Location_Failed);
			    }
			}
		    });
	}
    }

    public static CityData getCity(String DistrictDM) {
	CityData cityData = null;
	String[] query_agrments = { DistrictDM };
	cityData = PublicDBManager.getInstance(MyTeacherApplication.context)
		.queryBySelection(CityData.class, "laio_city",
			"DM = ?", query_agrments);
	return cityData;
    }

    public static CityData parseLocation(double Lng, double Lat,
	    boolean useCache) {
	// Used when no row matches the coordinates.
	String DistrictDM = ConfigallTea.DefaultCityDM;
	// Latitude and longitude are bound twice, in this order, to the placeholders of
	// SqlUtils.DistrictSql, and only the first returned row is used.
	String[] querywords = { String.valueOf(Lat),
		String.valueOf(Lng), String.valueOf(Lat),
		String.valueOf(Lng) };
	Cursor companyCursor = PublicDBManager.getInstance(
		MyTeacherApplication.context)
		.rawQuery(SqlUtils.DistrictSql, querywords);
	if (companyCursor.moveToFirst()) {
	    DistrictDM = companyCursor.getString(companyCursor
		    .getColumnIndex("DM"));
	    // Remembered so that later lookups with no matching row resolve to this district.
	    ConfigallTea.DefaultCityDM = DistrictDM;
	}
	companyCursor.close();
	return getCity(DistrictDM);
    }

    public interface LocationCallBack {
	public void onCallBack(Location location);
    }

    public interface CityCallBack {
	public void onCityCallBack(CityData city);
    }

    public static Criteria getCriteria() {
	Criteria criteria = new Criteria();
	// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
	criteria.setAccuracy(Criteria.ACCURACY_FINE);
	// 设置是否允许运营商收费
	criteria.setCostAllowed(true);
	// 设置是否需要方位信息
	criteria.setBearingRequired(false);
	// 设置是否需要海拔信息
	criteria.setAltitudeRequired(false);
	// 设置对电源的需求
	criteria.setPowerRequirement(Criteria.POWER_LOW);
	return criteria;
    }

    public static void getLocationUpdate(Context c,
	    LocationCallBack locationCallBack) {
	LocationUtil.locationCallBack = locationCallBack;
	// The manager is fetched once and kept for all later calls.
	if (loctionManager == null) {
	    loctionManager = (LocationManager) c
		    .getSystemService(Context.LOCATION_SERVICE);
	}
	isContinue = true;
	requestLocationUpdates();
	// Queued after requestLocationUpdates, so a last known fix delivered synchronously has its
	// Parse_City_Result queued first and handled before this timeout.
	mHandler.sendEmptyMessageDelayed(Location_Failed, TIME_OUT);
    }

    public static void requestLocationUpdates() {

	// The provider is chosen once and reused; the listener callbacks below refresh it when
	// providers change state.
	if (mProvider == null || mProvider.equals("")) {
	    mProvider = loctionManager.getBestProvider(getCriteria(), true);
	}
	if (mProvider != null) {

	    if (mProvider.equals(LocationManager.GPS_PROVIDER)) {
	    }

	    // A cached fix is reported immediately, without registering a listener.
	    Location location = loctionManager.getLastKnownLocation(mProvider);
	    if (location != null) {
		locationCallBack.onCallBack(location);
	    } else {
		// Removes the previous listener so that at most one stays registered.
		if (mListener != null) {
		    loctionManager.removeUpdates(mListener);
		}
		// Minimum interval is 20 * 60000 = 1,200,000 ms (20 minutes), and minimum distance is 10 m
		// between updates.
		loctionManager.requestLocationUpdates(mProvider,
			(long) (20 * 60000),
			(float) (10.0), mListener = new LocationListener() {

			    @Override
			    public void onStatusChanged(String provider,
				    int status, Bundle extras) {
				mylog.i("LocationListener>>>provider= "
					+ provider
					+ ",status= "
					+ status
				);
				mProvider = loctionManager.getBestProvider(
					getCriteria(), true);
			    }

			    @Override
			    public void onProviderEnabled(String provider) {
				mProvider = loctionManager.getBestProvider(
					getCriteria(), true);
				mylog.i("LocationListener>>>provider= "
					+ provider + ">>>onProviderEnabled");
				mylog.i("LocationListener>>>mProvider= "
					+ mProvider);

			    }

			    @Override
			    public void onProviderDisabled(String provider) {
				mProvider = loctionManager.getBestProvider(
					getCriteria(), true);
				mylog.i("LocationListener>>>provider= "
					+ provider + ">>>onProviderDisabled");
				mylog.i("LocationListener>>>mProvider= "
					+ mProvider);
			    }

			    @Override
			    public void onLocationChanged(Location loc) {
				// Unregisters on the first fix, so each registration delivers at most one
				// location.
				loctionManager.removeUpdates(this);
				if (locationCallBack != null) {
				    locationCallBack.onCallBack(loc);
				} else {
				    throw (new RuntimeException(
					    "The LocationCallBack is null!"));
				}
			    }
			});

	    }
	}

    }
}
