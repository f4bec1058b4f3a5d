/*
 * Shares the user's live location on a Google map for one chat. onCreate loads the map
 * asynchronously with the inner worker, builds the connection proxy for the chat user, and
 * registers for EventBus messages. Once the map is ready, the worker asks for network-provider
 * location updates. On each fix it redraws the friend markers from IChatmapContext, stores the own
 * position there, and sends it through the proxy. A type-153 message closes the screen, and
 * onDestroy stops the updates, disconnects and unregisters.
 */
package com.zenbevel.ichat.module.ichatmap.googlemap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageLocationShare;
import com.zenbevel.ichat.module.ichatmap.ConnectProxy;
import com.zenbevel.ichat.module.ichatmap.IConnectProxy;
import com.zenbevel.ichat.module.ichatmap.context.IChatmapContext;
import com.zenbevel.ichat.module.ichatmap.utils.IChatmapUtils;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.ToastUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Google 地图分享地址
 */
public class IChatmapGoogleShareMapActivity extends BaseActivity{

	private SupportMapFragment mapFragment;
	/**
	 * When true, the next fix is sent as the start of sharing, and the flag is then cleared so
	 * that later fixes go out as plain updates.
	 */
	private boolean isDial;
	private boolean isGroup;

	private IConnectProxy connectProxy;
	private googleMapWorker mapWorker;
	/**
	 * Packs the three extras that onCreate reads back; isDial and isGroup fall back to false when
	 * missing.
	 */
	public static Intent getIntent(Context context, String chatUserId, boolean isDial, boolean isGroup) {
		Bundle bundle = new Bundle();
		bundle.putString("chatUserId",chatUserId);
		bundle.putBoolean("isDial", isDial);
		bundle.putBoolean("isGroup", isGroup);
		return new Intent(context, IChatmapGoogleShareMapActivity.class)
				.putExtras(bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.t_ichatmap_google_map);

		initView();

		initData();

		// The chatUserId extra is required: if it is absent, get returns nothing and the toString
		// call throws.
		String chatUserId = getIntent().getExtras().get("chatUserId").toString();
		// 初始化连接对象
		connectProxy = new ConnectProxy(this,chatUserId);


		isDial = getIntent().getBooleanExtra("isDial", false);
		isGroup = getIntent().getBooleanExtra("isGroup", false);
		getSupportActionBar().hide();

		// Needed for helloEventBus to receive messages; it is paired with the unregister call in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	private void initData() {
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		mapWorker = new googleMapWorker();
		mapFragment.getMapAsync(mapWorker);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sharing is ended only on leaving by back; onDestroy below only disconnects and stops location updates.
		connectProxy.onEndShareLocation(isGroup);
	}

	@Override
	protected void onDestroy() {
		// locationManager is set only inside onMapReady, so it is still null if the screen is
		// destroyed before the map loads.
		if (mapWorker.locationManager != null) {
			mapWorker.locationManager.removeUpdates(mapWorker);
		}
		// 断开和服务器端的连接
		connectProxy.onDestroy();

		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	private void initView() {
	}

	/**
	 * 地图操作类
	 */
	private class googleMapWorker implements OnMapReadyCallback, LocationListener {
		/**
		 * Assigned in onMapReady and read by the activity's onDestroy to remove this worker as a
		 * listener.
		 */
		protected LocationManager locationManager;
		private GoogleMap mMap;
		private Bitmap friendPointBitmap;
		@Override
		public void onMapReady(GoogleMap googleMap) {
			// 所有朋友的 点
			friendPointBitmap = IChatmapUtils.createCircleBitmap(20,4);

			mMap = googleMap;
			// 设置显示类型为普通地图
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mMap.setIndoorEnabled(true);
			mMap.setTrafficEnabled(false);
			// The user cannot zoom out past level 10; the camera starts animating to level 17.
			mMap.setMinZoomPreference(10.0f);
			mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
			mMap.setMyLocationEnabled(true);
			locationManager = (LocationManager) IChatmapGoogleShareMapActivity.this
					.getSystemService(Context.LOCATION_SERVICE);
			// A minimum time of 0 ms and a minimum distance of 1 m give an update whenever the
			// provider reports a move of at least a metre. The worker registers itself, which is
			// what removeUpdates(mapWorker) in onDestroy matches.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0,
					1f, this);
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				return;
			}
			LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			double lat = myLatLng.latitude;
			double lon = myLatLng.longitude;
			// 随着位置变化而移动镜头
			mMap.moveCamera(CameraUpdateFactory.newLatLng(myLatLng));
			// 清除所有覆盖物
			mMap.clear();

			List<double[]> allFriendAddressPoints = IChatmapContext.getAllFriendAddressPoints();
			if(allFriendAddressPoints !=null){
				for (double[] point : allFriendAddressPoints) {
					// 现在根据经纬度画上一个蓝色的圈
					LatLng position = new LatLng(point[0], point[1]);
					// Each marker gets its own immutable ARGB_8888 copy of the shared circle
					// bitmap.
					mMap.addMarker(new MarkerOptions()
							.position(position)
							.icon(BitmapDescriptorFactory.fromBitmap(friendPointBitmap.copy(Bitmap.Config.ARGB_8888 , false))));
				}
			}

			// The own position is stored in the shared context before it is sent, so readers of
			// IChatmapContext match what was transmitted.
			IChatmapContext.setMyCurrentAddressPoint(lat,lon);
			// 传递给服务器
			if(isDial){
				connectProxy.sendStartLat(lat,lon,isGroup);
				isDial = false;
			}else{
				connectProxy.sendLat(lat,lon,isGroup);
			}

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	}

	/**
	 * Delivered on the main thread. Only type 153 is handled, by finishing the screen and showing
	 * a toast; every other message type is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(final MessageLocationShare message) {
		// 153：位置共享结束
		if(message.getMessageType() == 153){
			this.finish();
			ToastUtil.showToast(this,"位置共享结束");
		}

	}


}
