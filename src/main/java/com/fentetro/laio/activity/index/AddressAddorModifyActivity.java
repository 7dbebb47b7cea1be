/*
 * Lets the user pick a point on a Baidu map and save it as an address, either editing an existing
 * one or adding a new one. Intent extras decide the mode: an EnrollAddressData or a
 * TransferAddrData supplies the starting coordinates and AddrId, and with neither the Type extra
 * picks which kind of address is added. The fields curLocation and addrName hold the current
 * choice. The location listener, the map tap and POI tap handlers and the reverse-geocode
 * callbacks all write them, and requestData reads them when save is pressed. The server's reply
 * comes back through messageBack, which shows its message and closes the screen with RESULT_OK
 * when the reply code is 1.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.EnrollAddressListData;
import com.fentetro.laio.data.me.EnrollAddressSubmitData;
import com.fentetro.laio.data.me.TransferAddrData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.map.BaiduGeocoder;
import com.fentetro.sdk.map.BaiduMapProtos;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AddressAddorModifyActivity extends BaseTeaActivity implements
		View.OnClickListener {

	/**
	 * Only the one of mBean and bean that arrives alone selects the edit title and supplies the
	 * starting coordinates and AddrId.
	 */
	private EnrollAddressListData.EnrollAddressData mBean = null;
	private TransferAddrData bean = null;
	/**
	 * Stays 0 in add mode and is sent unchanged as AddrId in requestData.
	 */
	private int AddrId = 0;
	/**
	 * 0 selects the first title and request code 10069; any other value selects the second title
	 * and 10072.
	 */
	private int Type = 0;

	// 地图相关
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	LocationClient mLocClient;
	/**
	 * Only the first fix after openLocation recenters the map; later fixes just move the location
	 * data and address.
	 */
	boolean isFirstLoc = true;
	boolean autoLocation = false;
	/**
	 * The point requestData sends; geocode callbacks compare it with their own coordinates to drop
	 * replies for a point no longer selected.
	 */
	LatLng curLocation;
	Marker mMarker = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	// 控件
	LinearLayout location;
	TextView tv_detailaddress;
	Double lati;
	Double longi;
	/**
	 * Empty means no address is resolved yet, and the save button refuses to send while it is
	 * empty.
	 */
	String addrName = "";
	MyOnMapClickListenner clickListenner = new MyOnMapClickListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
		// Always asks the base class for an action bar, whatever haveActiobar holds.
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.addressaddormodify);

		Intent intent = getIntent();
		Type = intent.getIntExtra("Type", 0);
		mBean = (EnrollAddressListData.EnrollAddressData) intent.getSerializableExtra("param_key");
		bean = (TransferAddrData) intent.getSerializableExtra("param_key_two");

		if (mBean != null && bean == null) {
			setTitle("修改招生地址");
			lati = mBean.getAddrLat();
			longi = mBean.getAddrLng();
			AddrId = mBean.getAddrId();
		}

		if (bean != null && mBean == null) {
			setTitle("修改接送地址");
			lati = bean.getAddrLat();
			longi = bean.getAddrLng();
			AddrId = bean.getAddrId();
		}

		// Add mode: zero coordinates mark that there is no saved point, which init turns into
		// automatic locating.
		if (mBean == null && bean == null) {
			if (Type == 0) {
				setTitle("添加招生地址");
			} else {
				setTitle("添加接送地址");
			}
			lati = 0.0;
			longi = 0.0;
		}

		init();
	}

	private void init() {
		tv_detailaddress = (TextView) findViewById(R.id.tv_detailaddress);
		location = (LinearLayout) findViewById(R.id.location);
		location.setOnClickListener(this);
		Intent i = getIntent();
		// 是否显示保存按钮
		boolean enable = i.getBooleanExtra("enable", true);
		// 是否自动获取地理位置
		autoLocation = i.getBooleanExtra("autuLocation", false);
		// Any point stored at exactly 0,0 also counts as unset. For example, a new address gets
		// lati = longi = 0.0, so autoLocation becomes true and openLocation runs instead of
		// placing a marker.
		if (lati == 0 && longi == 0) {
			autoLocation = true;
		}
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// With editing disabled, save and locate are hidden and no map click listener is set, so
		// the point cannot change.
		if (enable == false) {
			// 不能进行编辑
			okBtn.setVisibility(View.GONE);
			location.setVisibility(View.GONE);
		} else {
			mBaiduMap.setOnMapClickListener(clickListenner);
		}
		if (autoLocation) {
			openLocation();
		} else {
			// 根据指定经纬度显示指定地图位置
			curLocation = new LatLng(lati, longi);
			MapStatus mMapStatus = new MapStatus.Builder().target(curLocation)
					.zoom(15).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			addOverlay(lati, longi, R.drawable.location_ico);
			// Resolves the starting point's name into addrName; until it answers, pressing save
			// only shows a toast.
			new BaiduGeocoder().reverse(this, lati, longi,
					new BaiduGeocoder.ResponseListener() {

						@Override
						public void success(BaiduMapProtos.resultBuf result) {
							// A tap made before this reply arrives has already replaced
							// curLocation, so this older answer must not overwrite the newer
							// address.
							if (curLocation.latitude != lati || curLocation.longitude != longi)
								return;
							// Fallback order: formatted address, then the first POI's addr, then
							// the fixed unknown-area text.
							if (result.getFormattedAddress() != null
									&& result.getFormattedAddress().length() > 0) {
								addrName = result.getFormattedAddress();
							} else {
								if (result.getPois().size() > 0) {
									addrName = ((BaiduMapProtos.poisBuf) result.getPois().get(0))
											.getAddr();
								} else {
									addrName = "未知区域";
								}
							}
							tv_detailaddress.setText(addrName);
						}
					});
		}
	}

	// 打开定位
	public void openLocation() {
		// Removes the tapped-point marker; while locating, the position is shown through the
		// my-location layer instead.
		clearOverlay();
		isFirstLoc = true;
		mBaiduMap.setMyLocationEnabled(true);
		// Stops any earlier client, so repeated taps on the locate row do not leave two clients
		// sending fixes.
		if (mLocClient != null)
			mLocClient.stop();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		MapStatus mMapStatus = new MapStatus.Builder().target(curLocation)
				.zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A fix arrives about every 1000 ms, and each one overwrites addrName and curLocation
		// until closeLocation stops the client on a map tap.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);// 是否需要地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 添加覆盖物
	public void addOverlay(Double lati, Double longi, int icoResid) {
		LatLng point = new LatLng(lati, longi);
		BitmapDescriptor bitmap = null;
		bitmap = BitmapDescriptorFactory.fromResource(icoResid); // 图标
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// Keeps the marker reference, but clearOverlay removes every overlay on the map, not just
		// this marker.
		mMarker = (Marker) mBaiduMap.addOverlay(option);
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay() {
		// onDestroy sets mMapView to null, so after that the map is no longer touched.
		if (mMapView != null) {
			mBaiduMap.clear();
		}
	}

	// 关闭定位
	public void closeLocation() {
		// Turns off the location layer only while a client is running, so a tap without active
		// locating leaves the layer as it is.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			openLocation();
			break;
		}
	}

	@Override
	public void messageBack(int code, final String result) {
		super.messageBack(code, result);
		switch (code) {
		// Both codes that requestData sends share one reply format.
		case 10069:
		case 10072:
			parseResult(result);
			break;
		default:
			break;
		}
	}

	public void parseResult(String result) {
		closeWaitDialog();
		final EnrollAddressSubmitData bean = JSON.parseObject(result,
				EnrollAddressSubmitData.class);
		if (bean != null) {
			showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Code 1 counts as success: RESULT_OK tells the caller to refresh, then the
					// screen closes. Other codes only dismiss the prompt so the user can retry.
					if (bean.getCode() == 1) {
						dialog.dismiss();
						setResult(RESULT_OK);// 确定按钮实现
						finish();
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	protected void setTitleFunc() {

	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
		// Id 1 matches the save case in actionBarButtonCallBack, and okBtn must exist before init
		// can hide it.
		okBtn = new TextButton(this, 1, "保存");
		addRightButton(okBtn);
	}

	private TextButton okBtn;

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		case 0:
			finish();
			break;
		case 1:
			// Blocks saving while addrName is empty, for example between a map tap and its geocode
			// reply.
			if (addrName != null && addrName.length() > 0) {
				requestData(Type);
			} else {
				Toast.makeText(this, "正在请求数据，请稍后", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	public void requestData(int type) {
		JSONObject js = new JSONObject();
		try {
			// Coordinates come from curLocation, not lati/longi, so the sent point is the latest
			// fix or tap.
			js.put("AddrId", AddrId);
			js.put("Addr", addrName);// 地址名称
			js.put("AddrLat", curLocation.latitude);
			js.put("AddrLng", curLocation.longitude);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (type == 0) {
			DataLoadTask.getInstance().loadData(
					(short) 10069, js.toString(), this);
		} else {
			DataLoadTask.getInstance().loadData(
					(short) 10072, js.toString(),
					this);
		}
	}

	/**
	 * 定位监听，位置更新时刷新地址和地图
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes delivered after onDestroy find mMapView null and are ignored.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			// Each fix replaces the address, including any name set earlier by a tap, until
			// locating is stopped.
			addrName = location.getAddrStr();
			tv_detailaddress.setText(addrName);
			curLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(curLocation);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Stops locating before the map view is destroyed, so no fix tries to reach a dead map.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	public class MyOnMapClickListenner implements BaiduMap.OnMapClickListener {

		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			// Stops locating first, so the next fix cannot overwrite the POI the user picked.
			closeLocation();
			clearOverlay();
			addrName = poi.getName();
			tv_detailaddress.setText(addrName);
			curLocation = new LatLng(poi.getPosition().latitude, poi
					.getPosition().longitude);
			addOverlay(curLocation.latitude, curLocation.longitude,
					R.drawable.location_ico);
			// Returning false does not mark the POI tap as consumed.
			return false;
		}

		@Override
		public void onMapClick(LatLng latlng) {
			closeLocation();
			clearOverlay();
			// Clears the name so save stays blocked until the geocode reply for this tap arrives.
			addrName = "";
			new BaiduGeocoder().reverse(AddressAddorModifyActivity.this,
					latlng.latitude, latlng.longitude, new BaiduGeocoder.ResponseListener() {

						@Override
						public void success(BaiduMapProtos.resultBuf result) {
							// The exact double comparison holds because curLocation is built from
							// this same latlng.
							if (curLocation.latitude != latlng.latitude
									|| curLocation.longitude != latlng.longitude)
								return;
							if (result.getFormattedAddress() != null
									&& result.getFormattedAddress().length() > 0) {
								addrName = result.getFormattedAddress();
							} else {
								if (result.getPois().size() > 0) {
									addrName = ((BaiduMapProtos.poisBuf) result.getPois().get(0))
											.getAddr();
								} else {
									addrName = "未知区域";
								}
							}
							tv_detailaddress.setText(addrName);
						}
					});
			// Marker and curLocation update at once; an earlier geocode that returns later is
			// ignored.
			curLocation = new LatLng(latlng.latitude, latlng.longitude);
			addOverlay(curLocation.latitude, curLocation.longitude,
					R.drawable.location_ico);
		}
	}

}
