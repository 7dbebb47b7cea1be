/*
 * Shows students awaiting pickup as markers on a Baidu map and lets the teacher mark one as
 * aboard. onCreate checks the GPS provider, builds the map, and requests the student list. Replies
 * reach messageBack, which parses the list and has resetAllMarker rebuild one marker per student
 * with non-zero coordinates, plus a separate marker for the teacher's own stored location. While
 * the activity is resumed, a Timer reloads the list every 10 seconds. Tapping a marker turns it
 * red, turns the previous selection white, and opens a popup; nowShowMarker carries that selection
 * across rebuilds by matching the student's UUID.
 */
package com.fentetro.laio.activity.jiesong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.JieSongStuList;
import com.fentetro.laio.data.JieSong.JieSongStuList.JieSongStu;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JieSongStuInMapActivity extends BaseTeaActivity {
	/**
	 * Key under which each student marker's extra-info Bundle holds its JieSongStu; addMarker and
	 * reSetMarker write it, and the click handler, addMarker and reSetMarker read it back.
	 */
	private final String SerializableStr = "SerializableStr";

	JieSongStuList mJSlist = null;

	private Handler mHandler = new Handler();

	MapView mMapView = null;
	BaiduMap mBaiduMap = null;

	/**
	 * Markers that removeOverlays deletes before a rebuild; after each rebuild it is replaced by
	 * the map's own query of markers in bounds.
	 */
	private List<Marker> mList = new ArrayList<Marker>();
	/**
	 * Marker whose popup is open and whose label is drawn red, or null when none is selected;
	 * addMarker moves it to the rebuilt marker for the same UUID.
	 */
	private Marker nowShowMarker = null;
	/**
	 * Created once by setMarkerSelf and afterwards only moved; removeOverlays skips it, so it
	 * survives every list rebuild.
	 */
	private Marker selfMarker = null;
	LinearLayout mPopInfo = null;

	Widget_Image_Text_Btn mBtAddStu;

	LatLng curLocation;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	boolean isFirstLoc = true;// 是否首次定位
	String addrName = "";

	/**
	 * Null while paused; onResume creates a timer only when this is null, so at most one refresh
	 * schedule runs, and onPause cancels it and nulls it.
	 */
	Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		// The dialog appears only when the GPS provider is off; otherwise setup continues straight
		// to the view.
		openGPSSettings();
		mJSlist = new JieSongStuList();
		initView();
		// The view, and so mBaiduMap, is built before the list is requested, because
		// resetAllMarker adds overlays to that map.
		mJSlist.load(this);
		new KeBiaoOtherPlanList().load(this);
	}

	/**
	 * Request code for the system location settings screen; onActivityResult checks GPS again, so
	 * the prompt repeats until GPS is on or the user cancels, which finishes the activity.
	 */
	private final int GPS_REQUEST_CODE = 16;

	private boolean checkGPSIsOpen() {
		boolean isOpen;
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider counts here; a device with only network location enabled still
		// gets the prompt.
		isOpen = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		return isOpen;
	}

	private void openGPSSettings() {
		if (!checkGPSIsOpen()) {
			// The dialog is not cancelable, so the user must either leave the screen through
			// Cancel or open the location settings.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("当前应用需要打开定位功能。\n\n请点击\"设置\"-\"定位服务\"-打开定位功能。")
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									JieSongStuInMapActivity.this.finish();
								}
							})
					.setPositiveButton(R.string.setting,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(intent,
											GPS_REQUEST_CODE);
								}
							}).setCancelable(false).show();

		}
	}

	/**
	 * 初始化
	 */
	private void initView() {

		setContentView(R.layout.activity_jiesong_map);

		mPopInfo = (LinearLayout) findViewById(R.id.pop_info);
		// The popup stays hidden until a student marker is tapped.
		mPopInfo.setVisibility(View.GONE);

		mBtAddStu = (Widget_Image_Text_Btn) findViewById(R.id.btn_bottom_one);
		mBtAddStu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(JieSongStuInMapActivity.this,
						JieSongAddStuActivity.class);
				// Request code 0; onActivityResult reloads the list only when the returned intent
				// carries result_key 1.
				startActivityForResult(i, 0);
			}
		});

		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// The listener always returns true to consume the tap, and taps on selfMarker are ignored.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 按对应点新建infowindow
				if (marker != selfMarker) {
					Bundle b = marker.getExtraInfo();
					JieSongStuList.JieSongStu gpsInfoData = (JieSongStuList.JieSongStu) b
							.getSerializable(SerializableStr);
					// 重置上一点marker状态
					reSetMarker(nowShowMarker, false);
					// 设置当前点marker状态
					reSetMarker(marker, true);
					nowShowMarker = marker;
					// 显示popwindow
					showInfoWindow(gpsInfoData, marker);
				}
				return true;
			}
		});

		LatLng cenpt;
		// Falls back to 30.67, 104.06 at zoom 13 when no stored location exists or either
		// coordinate is below 10; for example, a stored location of (0.0, 0.0) fails the test.
		if (ConfigallTea.bdLocation == null) {
			cenpt = new LatLng(30.67, 104.06); // 设置地图中心点为成都市

		} else {
			if (ConfigallTea.bdLocation.getLatitude() < 10
					|| ConfigallTea.bdLocation.getLongitude() < 10) {
				cenpt = new LatLng(30.67, 104.06); // 设置地图中心点为成都市

			} else {
				cenpt = new LatLng(ConfigallTea.bdLocation.getLatitude(),
						ConfigallTea.bdLocation.getLongitude());
			}
		}

		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(13)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// The own-position marker is drawn only when a location is already stored.
		if (ConfigallTea.bdLocation != null)
			setMarkerSelf(ConfigallTea.bdLocation);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		// onResume always runs before onPause and creates the timer, so it is set here; nulling it
		// lets the next onResume schedule a new one.
		timer.cancel();
		timer = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();

		// 每10秒刷新一次学员列表
		if (timer == null) {
			timer = new Timer();
			// The first reload runs after 10 s and then every 10 s. TimerTask runs on the timer's
			// thread, so the load is posted to mHandler, which was created with the activity on
			// the main thread, to run on the UI thread.
			timer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(new Runnable() {
						public void run() {
							mJSlist.load(JieSongStuInMapActivity.this);
						}
					});

				}
			}, 10 * 1000, 10 * 1000);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void removeOverlays() {
		for (int i = 0; i < mList.size(); i++) {
			// selfMarker is skipped because the bounds query in resetAllMarker can return it along
			// with the student markers.
			if (mList.get(i) != selfMarker)
				mList.get(i).remove();
		}
		mList.clear();
	}

	/**
	 * 重置界面
	 * 
	 * @param stuList
	 */
	private void resetAllMarker(JieSongStuList stuList) {
		// Rebuild order: remove the old student markers, add new ones, raise the selected one to
		// the top, move the own-position marker, then refresh mList from the map.
		removeOverlays();
		for (JieSongStu stu : stuList.getStulist()) {
			addMarker(stu);
		}
		if (nowShowMarker != null)
			nowShowMarker.setToTop();

		setMarkerSelf(ConfigallTea.bdLocation);

		mList = mBaiduMap.getMarkersInBounds(mBaiduMap.getMapStatusLimit());
	}

	/**
	 * 显示登录坐标
	 * 
	 * @param bdLocation
	 */
	private void setMarkerSelf(BDLocation bdLocation) {
		// The stored location is placed as-is, with no coordinate conversion, unlike student
		// positions.
		if (bdLocation != null) {
			if (selfMarker == null) {
				LatLng tmpLL;
				BitmapDescriptor bd_temp;
				MarkerOptions oo;
				View v_temp = LayoutInflater.from(JieSongStuInMapActivity.this)
						.inflate(R.layout.map_marker, null);
				TextView tv_temp = (TextView) v_temp
						.findViewById(R.id.tv_marker);
				// The own-position marker shows only its icon, with no name label.
				tv_temp.setVisibility(View.GONE);
				ImageView iv_temp = (ImageView) v_temp
						.findViewById(R.id.iv_marker);
				iv_temp.setImageResource(R.drawable.baidu_marker2);

				tmpLL = new LatLng(bdLocation.getLatitude(),
						bdLocation.getLongitude());
				bd_temp = BitmapDescriptorFactory.fromView(v_temp);
				oo = new MarkerOptions().position(tmpLL).icon(bd_temp)
						.anchor(0.5f, 1.0f).zIndex(15);
				selfMarker = (Marker) mBaiduMap.addOverlay(oo);
			}
			selfMarker.setPosition(new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude()));
		}
	}

	/**
	 * 增加标记
	 * 
	 * @param gpsInfoData
	 */
	private void addMarker(JieSongStu gpsInfoData) {
		// Students with either coordinate exactly 0 get no marker; for example, lat 30.6 with lng
		// 0 is skipped.
		if (gpsInfoData.getGPSLat() != 0 && gpsInfoData.getGPSLng() != 0) {
			LatLng tmpLL;
			BitmapDescriptor bd_temp;
			MarkerOptions oo;
			// 定义Maker坐标点
			LatLng llA = new LatLng(gpsInfoData.getGPSLat(),
					gpsInfoData.getGPSLng());

			// 百度经纬度转换
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordType.GPS);
			converter.coord(llA);
			tmpLL = converter.convert();

			View v_temp = LayoutInflater.from(JieSongStuInMapActivity.this)
					.inflate(R.layout.map_marker, null);
			TextView tv_temp = (TextView) v_temp.findViewById(R.id.tv_marker);
			ImageView view = (ImageView) v_temp.findViewById(R.id.iv_marker);

			if (gpsInfoData.getAboard() == 1)
				tv_temp.setText(gpsInfoData.getBuyerName() + "(已上车)");
			else
				tv_temp.setText(gpsInfoData.getBuyerName());
			// The label background is set only while a selection exists: red for the selected
			// student's UUID and white for everyone else; with no selection, the layout default
			// stays.
			if (nowShowMarker != null) {
				Bundle b = nowShowMarker.getExtraInfo();
				JieSongStuList.JieSongStu gpsInfoDataNow = (JieSongStuList.JieSongStu) b
						.getSerializable(SerializableStr);
				if (gpsInfoDataNow.getBuyerUUID().equalsIgnoreCase(
						gpsInfoData.getBuyerUUID()))
					tv_temp.setBackgroundResource(R.drawable.selector_rosiness_red_corners);
				else
					tv_temp.setBackgroundResource(R.drawable.selector_white_border_corners);
			}

			bd_temp = BitmapDescriptorFactory.fromView(v_temp);
			oo = new MarkerOptions().position(tmpLL).icon(bd_temp)
					.anchor(0.5f, 1.0f).zIndex(15);
			Marker mMarkerA = (Marker) mBaiduMap.addOverlay(oo);

			Bundle bundle = new Bundle();
			bundle.putSerializable(SerializableStr, gpsInfoData);
			mMarkerA.setExtraInfo(bundle);

			// Moves the selection onto the freshly added marker with the same UUID, compared
			// case-insensitively, so the later setToTop and reSetMarker calls act on a marker that
			// is still on the map.
			if (nowShowMarker != null) {
				Bundle b = nowShowMarker.getExtraInfo();
				JieSongStuList.JieSongStu gpsInfoDataNow = (JieSongStuList.JieSongStu) b
						.getSerializable(SerializableStr);
				if (gpsInfoDataNow.getBuyerUUID().equalsIgnoreCase(
						gpsInfoData.getBuyerUUID()))
					nowShowMarker = mMarkerA;
			}
		}
	}

	/**
	 * 设置标记
	 * 
	 * @param marker
	 * @param isSelect
	 */
	private void reSetMarker(Marker marker, boolean isSelect) {
		// Redraws an existing marker in place: rebuilds its icon from the stored student with a
		// red or white label, resets its converted position, and stores the student again in a new
		// Bundle.
		if (marker != null) {
			Bundle b = marker.getExtraInfo();
			JieSongStuList.JieSongStu gpsInfoData = (JieSongStuList.JieSongStu) b
					.getSerializable(SerializableStr);

			LatLng tmpLL;
			BitmapDescriptor bd_temp;

			// 定义Maker坐标点
			LatLng llA = new LatLng(gpsInfoData.getGPSLat(),
					gpsInfoData.getGPSLng());

			// 百度经纬度转换
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordType.GPS);
			converter.coord(llA);
			tmpLL = converter.convert();

			View v_temp = LayoutInflater.from(JieSongStuInMapActivity.this)
					.inflate(R.layout.map_marker, null);
			TextView tv_temp = (TextView) v_temp.findViewById(R.id.tv_marker);

			if (gpsInfoData.getAboard() == 1)
				tv_temp.setText(gpsInfoData.getBuyerName() + "(已上车)");
			else
				tv_temp.setText(gpsInfoData.getBuyerName());

			if (isSelect)
				tv_temp.setBackgroundResource(R.drawable.selector_rosiness_red_corners);
			else
				tv_temp.setBackgroundResource(R.drawable.selector_white_border_corners);

			bd_temp = BitmapDescriptorFactory.fromView(v_temp);
			marker.setIcon(bd_temp);
			marker.setPosition(tmpLL);

			Bundle bundle = new Bundle();
			bundle.putSerializable(SerializableStr, gpsInfoData);
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * 悬浮框
	 * 
	 * @param gpsInfoData
	 * @param marker
	 */
	private void showInfoWindow(final JieSongStuList.JieSongStu gpsInfoData,
			Marker marker) {
		// The popup is a fixed layout inside the activity; its text and click listeners are
		// replaced on every tap.
		if (gpsInfoData != null) {
			marker.setToTop();
			TextView txtName = (TextView) findViewById(R.id.txtName);
			TextView txtTrain = (TextView) findViewById(R.id.txtTrain);
			TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
			final TextView txtVisit = (TextView) findViewById(R.id.txtVisit);
			TextView txtTime = (TextView) findViewById(R.id.txtTime);
			TextView txtTime2 = (TextView) findViewById(R.id.txtTime2);
			ImageView imageClose = (ImageView) findViewById(R.id.imageClose);
			imageClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopInfo.setVisibility(View.GONE);
					// With no selection, later rebuilds leave every label at its layout default
					// background.
					nowShowMarker = null;
				}
			});

			final JieSongStu data = gpsInfoData;
			txtName.setText(data.getBuyerName());
			txtTrain.setText(data.getTrainName());
			txtTime.setText("培训时间：");
			txtTime2.setText(data.getTrainTimesStr());
			txtPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Tel.getInstence().dial(JieSongStuInMapActivity.this,
							data.getBuyerTel());
				}
			});
			// The aboard action is offered only when getAboard() is 0; any other value hides it.
			if (data.getAboard() == 0) {
				txtVisit.setVisibility(View.VISIBLE);
				txtVisit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Loading.show(JieSongStuInMapActivity.this);
						JieSongStuList.JieSongStuShangceSend send = new JieSongStuList.JieSongStuShangceSend();
						send.setBuyerUUID(data.getBuyerUUID());
						// The request sends 0.0 for both coordinates, not the current location.
						send.setLat(0.0);
						send.setLng(0.0);
						JieSongStuList.loadJieSongStuShangce(
								new IResponseListener() {

									@Override
									public void messageBack(int function_id,
											String jsonResponse) {
										Loading.close();
										// The reply's content is shown as a toast whatever its
										// code is.
										JieSongStuList.JieSongStuShangceBack back = JSON
												.parseObject(
														jsonResponse,
														JieSongStuList.JieSongStuShangceBack.class);
										Toast.makeText(
												JieSongStuInMapActivity.this,
												back.getContent(),
												Toast.LENGTH_LONG).show();
										// The local student is marked as aboard, and the button
										// hidden, only when the code is 1.
										if (back.getCode() == 1) {
											data.setAboard(1);
											txtVisit.setVisibility(View.GONE);
										}
									}

									@Override
									public void messageBack(int state,
											int resultStringID, int ready) {
										mylog.i("messageBack--");
									}

									@Override
									public void messageBackFailed(
											int errorCode, String error) {
										mylog.i("messageBackFailed");
										// On failure the loading indicator is closed and a retry
										// message is shown; the aboard state and button are left
										// unchanged.
										Loading.close();
										Toast.makeText(
												JieSongStuInMapActivity.this,
												"操作失败，请重试",
												Toast.LENGTH_LONG).show();
									}
								}, send);
					}
				});
			} else
				txtVisit.setVisibility(View.GONE);

			mPopInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GPS_REQUEST_CODE) {
			openGPSSettings();
		} else if (data != null && data.getIntExtra("result_key", 0) == 1) {
			mJSlist.load(this);
		}
	}

	@Override
	public void messageBack(int function_id, String jsonResponse) {
		super.messageBack(function_id, jsonResponse);
		switch (function_id) {
		case 10293:
			// A reply with this id replaces mJSlist with the parsed list and redraws all markers;
			// other ids are left to the superclass call above.
			mJSlist = JSON.parseObject(jsonResponse, JieSongStuList.class);
			resetAllMarker(mJSlist);
			break;
		default:
			break;
		}
	}

	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix's radius, while the direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			addrName = location.getAddrStr();

			curLocation = new LatLng(location.getLatitude(),
					location.getLongitude());

			// Only the first fix recenters the map, with an animation; later fixes just update the
			// location data, curLocation and addrName.
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(curLocation);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("接送学员");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
		// The list-mode button is added with id 2, but actionBarButtonCallBack ignores the id, so
		// it and the back button both return result_key 1.
		addRightButton(2, new ImageTextButton(this, 10, "列表模式", null));
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		Intent intent = new Intent();
		intent.putExtra("result_key", 1);
		// The caller gets RESULT_OK with result_key 1, the same flag this activity uses to trigger
		// a list reload.
		setResult(RESULT_OK, intent);
		finish();
	}
}
