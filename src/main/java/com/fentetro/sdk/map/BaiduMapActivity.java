/*
 * Shows a map screen where the user picks a point, and returns that point with its address to the
 * calling screen. onCreate reads the start point and options from the Intent. It then either
 * starts device location through openLocation, or centres on the given point, drops a marker there
 * and reverse-geocodes it. Map taps, POI taps and live location fixes each replace the selection.
 * curLocation and addrName hold the shared selected state: these paths write them, and the confirm
 * button reads them and returns them once addrName is non-empty.
 */
package com.fentetro.sdk.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;

/**
 * 百度地图页面
 * 使用Intent传递参数：lati纬度 longi经度 title标题 enable是否可选点 autuLocation是否自动定位
 */
public class BaiduMapActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Result code passed to setResult when a point is confirmed; callers must compare against this
     * value, not Activity.RESULT_OK, which is -1.
     */
    public static final int RESULT_OK = 10000;
    LinearLayout location;//当前位置

    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    Marker mMarker = null;              //目标点
    BitmapDescriptor mCurrentMarker;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();         //位置监听
    /**
     * openLocation sets this back to true, so only the first fix after each start pans the map;
     * later fixes only move the location dot and the selection.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Currently selected point; every selection path writes it, and the confirm button reads it.
     */
    LatLng curLocation;
    boolean autoLocation = false;
    /**
     * Empty means the address is not known yet, and confirmation is refused while it stays empty.
     */
    String addrName = "";

    MyOnMapClickListenner clickListenner = new MyOnMapClickListenner();
    private TextButton okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.baidumap_activity);
        location = (LinearLayout) findViewById(R.id.location);
        location.setOnClickListener(this);
        // 百度地图
        Intent i = getIntent();
        Double lati = i.getDoubleExtra("lati", ConfigallTea.defaultLat);
        Double longi = i.getDoubleExtra("longi", ConfigallTea.defaultLng);
        String title = i.getStringExtra("title");
        boolean enable = i.getBooleanExtra("enable", true);
        autoLocation = i.getBooleanExtra("autuLocation", false);

        // Coordinates of exactly 0,0 mean no point was given, so device location is used whatever
        // autuLocation says.
        if (lati == 0 && longi == 0)
            autoLocation = true;

        // A null or empty title leaves the current title in place.
        if (title != null && !title.equals("")) {
            setTitle(title);
        }
        // 创建地图Camera;
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // With enable false the screen is view-only: confirm and the location control are hidden
        // and no tap listener is set, so the given point cannot change.
        if (!enable) {
            okBtn.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        } else {
            mBaiduMap.setOnMapClickListener(clickListenner);
        }

        if (autoLocation) {
            openLocation();
        } else {
            curLocation = new LatLng(lati, longi);
            // 定义地Camera
            MapStatus mMapStatus = new MapStatus.Builder().target(curLocation).zoom(15).build();
            // 定义MapStatusUpdate对象，以便描述Camera要改变的情况
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            // 改变地图Camera
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            // 设置自定义图标
            addOverlay(lati, longi, R.drawable.location_ico);

            // Reverse geocoding replies later; until then addrName stays empty and confirm only
            // shows the wait toast.
            BaiduGeocoder baiduGeocoder = new BaiduGeocoder();
            baiduGeocoder.reverse(BaiduMapActivity.this, lati, longi,
                    new BaiduGeocoder.ResponseListener() {

                        @Override
                        public void success(BaiduMapProtos.resultBuf result) {
                            // Drops the reply if the selection moved after the request, for
                            // example after a map tap before the reply arrived, so an old address
                            // is never paired with a new point.
                            if (curLocation.latitude != lati || curLocation.longitude != longi)
                                return;
                            // Prefers the formatted address, then the first POI's address, and
                            // otherwise uses a fixed fallback text.
                            if (result.getFormattedAddress() != null
                                    && result.getFormattedAddress().length() > 0)
                                addrName = result.getFormattedAddress();
                            else if (result.getPois().size() > 0)
                                addrName = ((BaiduMapProtos.poisBuf) result.getPois().get(0)).getAddr();
                            else
                                addrName = "未知区域";
                        }
                    }
            );
        }
    }

    /**
     * 显示当前位置
     */
    public void openLocation() {
        // Removes every overlay, including a tapped marker, because the live location dot becomes
        // the selection.
        clearOverlay();
        isFirstLoc = true;
        mBaiduMap.setMyLocationEnabled(true);
        // Stops the previous client before creating a new one, so repeated taps on the location
        // control do not leave several clients reporting.
        if (mLocClient != null)
            mLocClient.stop();
        mLocClient = new LocationClient(BaiduMapActivity.this);
        mLocClient.registerLocationListener(myListener);
        // 定义地Camera
        MapStatus mMapStatus = new MapStatus.Builder().target(curLocation).zoom(15).build();
        // 定义MapStatusUpdate对象，以便描述Camera要改变的情况
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 改变地图Camera
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // Asks for GPS, bd09ll coordinates matching the map, a fix every 1000 ms and an address
        // string, which the listener stores as addrName.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 关闭定位
     */
    public void closeLocation() {
        // Acts only while a client is running, so the tap handlers can call it at any time.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mBaiduMap.setMyLocationEnabled(false);
        }
    }

    public LatLng getCurLocation() {
        return curLocation;
    }

    /**
     * Keeps only the newest marker in mMarker; older markers stay on the map unless cleared first,
     * as the tap handlers do with clearOverlay.
     */
    public void addOverlay(Double lati, Double longi, int icoResid) {
        LatLng point = new LatLng(lati, longi);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icoResid);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mMarker = (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * Removes only the last added marker, whereas clearOverlay removes every overlay.
     */
    public void removeOverlays() {
        if (mMarker != null)
            mMarker.remove();
    }

    /**
     * Checks mMapView because onDestroy nulls it, while mBaiduMap keeps its reference.
     */
    public void clearOverlay() {
        if (mMapView != null)
            mBaiduMap.clear();
    }

    /**
     * Called for each fix while the client runs; each fix moves the location dot and overwrites
     * both the selection and addrName.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 rather than read from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // If the client returns no address string, addrName becomes null or empty, and confirm
            // keeps showing the wait toast.
            addrName = location.getAddrStr();
            curLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(curLocation);
                mBaiduMap.animateMapStatus(u);
            }
        }

        /**
         * Left empty, so POI results from the location client are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Uses minus half the view's width as the InfoWindow offset; the width is 0 if v has not been
     * laid out yet.
     */
    public void addInfoWindow(Double lati, Double longi, View v) {
        LatLng pt = new LatLng(lati, longi);
        InfoWindow mInfoWindow = new InfoWindow(v, pt, -v.getWidth() / 2);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    protected void onDestroy() {
        // Stops updates before the map is destroyed; nulling mMapView afterwards makes any late
        // location callback return early.
        if (mLocClient != null)
            mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // MapView has to be told about lifecycle changes, so resume and pause are forwarded to it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("地图");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // okBtn is assigned only here, and onCreate hides it when enable is false, so this must
        // have run by then; id 1 matches the confirm case below.
        addRightButton(okBtn = new TextButton(BaiduMapActivity.this, 1, "确认"));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
            case 1:
                // For example, right after a map tap addrName is empty until the geocoder replies,
                // so confirm only toasts; once it is filled, lati, longi and addrName are returned
                // with RESULT_OK.
                if (addrName != null && addrName.length() > 0) {
                    Intent i = new Intent();
                    i.putExtra("lati", curLocation.latitude);
                    i.putExtra("longi", curLocation.longitude);
                    i.putExtra("addrName", addrName);
                    setResult(RESULT_OK, i);
                    finish();
                } else
                    Toast.makeText(BaiduMapActivity.this, "正在请求数据，请稍后", Toast.LENGTH_SHORT)
                            .show();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Restarts live location; this drops any tapped selection.
            case R.id.location:
                openLocation();
                break;
        }
    }

    /**
     * Turns map taps and POI taps into a new selection; both stop live location and clear the old
     * marker first.
     */
    public class MyOnMapClickListenner implements BaiduMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latlng) {
            // Stops live location first, so a later fix cannot overwrite the tapped point.
            closeLocation();
            clearOverlay();
            addrName = "";
            new BaiduGeocoder().reverse(BaiduMapActivity.this,
                    latlng.latitude,
                    latlng.longitude,
                    new BaiduGeocoder.ResponseListener() {

                        @Override
                        public void success(BaiduMapProtos.resultBuf result) {
                            if (curLocation.latitude != latlng.latitude
                                    || curLocation.longitude != latlng.longitude)
                                return;
                            if (result.getFormattedAddress() != null
                                    && result.getFormattedAddress().length() > 0)
                                addrName = result.getFormattedAddress();
                            else if (result.getPois().size() > 0)
                                addrName = ((BaiduMapProtos.poisBuf) result.getPois().get(0)).getAddr();
                            else
                                addrName = "未知区域";
                        }
                    }
            );
            // addrName was cleared above and is filled when the geocoder answers for this point.
            curLocation = new LatLng(latlng.latitude, latlng.longitude);
            // Marks the tapped point; the geocoder reply fills in addrName only if this is still
            // the selection.
            addOverlay(curLocation.latitude, curLocation.longitude, R.drawable.location_ico);
        }

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            closeLocation();
            clearOverlay();
            // A POI already has a name, so no geocoding is needed and confirm works at once.
            addrName = poi.getName();
            curLocation = new LatLng(poi.getPosition().latitude,
                    poi.getPosition().longitude);
            addOverlay(curLocation.latitude, curLocation.longitude, R.drawable.location_ico);
            return false;
        }

    }

}
