/*
 * Full-screen location picker on a Baidu map. The map starts at the location provider's stored
 * fix, a single Baidu location fix then recenters it, and each finished pan reverse-geocodes the
 * new center. The geocode result fills a slide-up panel with a place name and address, and the
 * send button returns the last chosen point and address with RESULT_OK. mCurrentLat/Lon hold the
 * point to send and mLocationLat/Lon the device fix, while the panel animations and the map
 * listener share the isShow flag. initView measures the panel and builds the animations before
 * initMap starts location and geocoding.
 */
package com.zenbevel.ichat.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatmap.utils.IChatmapUtils;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.location.TLocationProvider;

public class MapPickerActivity extends BaseActivity {
	/**
	 * Point returned by the send button; it is set from the map center in loadMapDatas or from the
	 * device fix in location().
	 */
	private double mCurrentLat;// 当前纬度
	private double mCurrentLon;// 当前经度
	/**
	 * Device fix read in onCreate and updated by each later fix. location() returns the map to it.
	 */
	private double mLocationLat;// 定位纬度
	private double mLocationLon;// 定位经度

	TextureMapView mMapView;
	BaiduMap mBaiduMap;

	RelativeLayout rlInfoView;
	TextView tvName;
	TextView tvDateils;
	Button mSendLocation;
	/**
	 * True while the info panel is shown or sliding in; it is set before each animation starts, so
	 * onAnimationEnd knows which end state to apply.
	 */
	private boolean isShow;

	private TranslateAnimation translateUp;
	private TranslateAnimation translateDown;
	/**
	 * Measured panel height in pixels, used as the slide distance of both animations.
	 */
	private int infoViewHeight;
	private ImageView	daohang;

	private BaiduMap.OnMapStatusChangeListener mapListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus status) {

			// A pan or zoom start slides the panel down only when it is showing, so repeated
			// starts don't replay the animation.
			if (isShow) {
				isShow = false;
				rlInfoView.startAnimation(translateDown);

			}

		}

		@Override
		public void onMapStatusChangeStart(MapStatus status, int reason) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// The center where the map settled becomes the candidate point and is
			// reverse-geocoded.
			LatLng latlng = status.target;

			loadMapDatas(latlng);

		}

		@Override
		public void onMapStatusChange(MapStatus status) {

		}
	};
	private GeoCoder geoSearch = null;
	private LocationClient mLocClient;
	private MyLocationListener mLocListener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_picker);
		getSupportActionBar().hide();

		ImageView iv_title_left = findViewById(R.id.iv_title_left);
		findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText(InternationalizationHelper.getString("A03_01_L006"));
		
		// The provider's stored coordinates are read right after the request; moveMap skips them
		// while they are at or below 0.1.
		TLocationProvider.getInstance(MyApplication.getContext()).requestLocation();
		mLocationLat=TLocationProvider.getInstance(MyApplication.getContext()).getLatitude();
		mLocationLon=TLocationProvider.getInstance(MyApplication.getContext()).getLongitude();

		initView();
	}

	public void initView() {

		findViewById(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				location();
			}
		});
		
		mMapView = (TextureMapView) findViewById(R.id.mTexturemap);
		rlInfoView = (RelativeLayout) findViewById(R.id.map_picker_info);
		tvName = (TextView) findViewById(R.id.map_name_tv);
		tvDateils = (TextView) findViewById(R.id.map_dateils_tv);
		mSendLocation = (Button) findViewById(R.id.map_send_data);
		// The height is measured before initAnim runs, because both animations are built from it.
		infoViewHeight = XfileUtils.measureViewHeight(rlInfoView);
		daohang=(ImageView)findViewById(R.id.daohang);

		mSendLocation.setText(InternationalizationHelper.getString("A03_01_B001"));
		mSendLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty details field, such as before any geocode result arrives, falls back to
				// the provider's last address; the coordinates still come from mCurrentLat/Lon.
				String dateil = tvDateils.getText().toString();
				if (TextUtils.isEmpty(dateil)) {
					dateil = TLocationProvider.getInstance(MyApplication.getContext()).getAddress();
				}
				Intent intent = new Intent();
				intent.putExtra("latitude", mCurrentLat);
				intent.putExtra("longitude", mCurrentLon);
				intent.putExtra("address", dateil);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		initAnim();

		initMap();
	}

	private void initMap() {

		mLocClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//可选，设置定位模式，默认高精度
		//LocationMode.Hight_Accuracy：高精度；
		//LocationMode. Battery_Saving：低功耗；
		//LocationMode. Device_Sensors：仅使用设备；

		option.setOpenGps(true);

		// bd09ll asks for fixes in Baidu's own lat/lng system, the one the map draws and geocodes
		// in.
		option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02

		option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
		//如果设置为0，则代表单次定位，即仅定位一次，默认为0
		//如果设置非0，需设置1000ms以上才有效

		option.setWifiCacheTimeOut(5*60*1000);//可选
		//如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位

		option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要

		option.setIsNeedLocationDescribe(true);//可选，是否需要地址描述(地址所处的位置)

		option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果

		mLocClient.setLocOption(option);
		mLocListener = new MyLocationListener();
		mLocClient.registerLocationListener(mLocListener);
		mLocClient.start();

		mBaiduMap = mMapView.getMap();

		UiSettings uis = mBaiduMap.getUiSettings();
		// Tilt and rotate gestures are off, so only panning and zooming change the map status.
		uis.setOverlookingGesturesEnabled(false);
		uis.setRotateGesturesEnabled(false);
		// 隐藏缩放比例尺
		mMapView.getChildAt(1).setVisibility(View.GONE);
		mMapView.showZoomControls(false);

		mBaiduMap.setOnMapStatusChangeListener(mapListener);

		// Initial move to the stored fix; it is skipped unless both coordinates exceed 0.1.
		moveMap(mLocationLat, mLocationLon);// 用于打开app时第一次初始化地图

		// 逆地理编码，获取定位位置的位置描述信息
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

				// The business circle name is preferred; when it is empty, the semantic
				// description is shown instead.
				String business = result.getBusinessCircle();

				String xName;
				if(TextUtils.isEmpty(business)){
					xName = result.getSematicDescription();
				}else{
					xName = business;
				}

				tvName.setText(xName);
				tvDateils.setText(result.getAddress());

				// isShow is set before the slide-up, so onAnimationEnd keeps the panel visible.
				isShow = true;
				rlInfoView.startAnimation(translateUp);
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				result.describeContents();
			}
		});

		// 加载地图数据
		loadMapDatas(new LatLng(mLocationLat, mLocationLon));

	}

	private void initAnim() {
		// translateUp moves the panel from infoViewHeight pixels below its place up to 0, and
		// translateDown does the reverse, each over 400 ms; for example, a 300 px panel slides 300
		// px. fillAfter keeps the end offset after the animation ends.
		translateUp = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
				infoViewHeight, Animation.ABSOLUTE, 0f);
		translateUp.setFillAfter(true);
		translateUp.setDuration(400);

		translateDown = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, infoViewHeight);
		translateDown.setFillAfter(true);
		translateDown.setDuration(400);

		translateDown.setAnimationListener(animationListener);
		translateUp.setAnimationListener(animationListener);
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

			// The panel is made visible at every start, so a panel that was GONE can be seen
			// sliding in.
			rlInfoView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The end state follows isShow, so a slide-down leaves the panel GONE and a slide-up
			// leaves it visible.
			if (isShow) {

				rlInfoView.setVisibility(View.VISIBLE);
			} else {
				rlInfoView.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListener extends BDAbstractLocationListener {
		/**
		 * The criteria-exception GPS hint is shown once per listener; later such fixes are
		 * processed like any other.
		 */
		boolean if62tipsNoYet = true;

		@Override
		public void onReceiveLocation(BDLocation location) {

			/*地图页面没有初始化时，不获取地理位置数据 */
			if (location == null || mMapView == null) {
				return;
			}
			int locType = location.getLocType();
			// 定位失败(62)时只提示一次检查GPS
			if (locType == BDLocation.TypeCriteriaException && if62tipsNoYet) {
				if62tipsNoYet = false;
				IChatmapUtils.checkGPS(locType,MapPickerActivity.this);
				return;
			}
			int mockGpsStrategy = location.getMockGpsStrategy();
			BDLocation realLocation = location.getReallLocation(); //realLocation 原始位置信息
			// With mock strategy 1 and a real location attached, the real location replaces the
			// reported one for every value read below.
			if (mockGpsStrategy == 1 && realLocation != null) {
				location = realLocation;
			}
			double locationLat = location.getLatitude(); //locationLat 纬度
			double locationLon = location.getLongitude(); //locationLon 经度
			// Stored as the device fix so the locate button can return here later.
			mLocationLat = locationLat;
			mLocationLon = locationLon;
			float radius = location.getRadius(); //radius 误差范围
			String coorType = location.getCoorType(); // coorType 坐标类型

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 周围误差的范围，单位为M
					.direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// Draws the my-location marker with the fix's accuracy radius and direction.
			mBaiduMap.setMyLocationData(locData);

			// Each fix recenters the map and reverse-geocodes the fix, which also resets the point
			// the send button returns.
			moveMap(locationLat, locationLon);

			LatLng latlng = new LatLng(locationLat, locationLon);
			loadMapDatas(latlng);

		}

	}

	private void loadMapDatas(LatLng latlng) {

		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(latlng);
		// The point is stored before the asynchronous geocode, so send returns these coordinates
		// even if no result arrives.
		mCurrentLat = latlng.latitude;// 设置默认经纬度
		mCurrentLon = latlng.longitude;
		geoSearch.reverseGeoCode(reverseGeoCodeOption);


	}

	public void location() {
		// location() does not geocode itself; it only sets the send point to the device fix and
		// animates the map there.
		mCurrentLat = mLocationLat;// 设置默认经纬度
		mCurrentLon = mLocationLon;
		moveMap(mCurrentLat, mCurrentLon);
	}

	/**
	 * 定位map到当前定位点
	 */
	public void moveMap(double locationLat, double locationLon) {

		// The move is skipped before the map exists and unless both coordinates exceed 0.1; for
		// example, (0.0, 0.0) from an unset fix leaves the map where it is. Every move uses zoom
		// 16.
		if(mBaiduMap!=null&&locationLat>0.1 && locationLon>0.1){
			LatLng latlng = new LatLng(locationLat, locationLon);

			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
					new MapStatus.Builder().target(latlng).zoom(16).build());
			mBaiduMap.animateMapStatus(u);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view gets onResume, onPause and onDestroy forwarded from the activity lifecycle.
		mMapView.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases, in turn, the location listener and client, the geocoder and the map view, all
		// created in initMap.
		mLocClient.unRegisterLocationListener(mLocListener);
		mLocClient.stop();
		geoSearch.destroy();
		mMapView.onDestroy();
	}
}
