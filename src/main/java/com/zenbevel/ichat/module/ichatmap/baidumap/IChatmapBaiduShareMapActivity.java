/*
 * Shows a live shared-location map for one chat partner or group, using the Baidu map and location
 * SDKs. onCreate reads the target and flags from the intent built by getIntent, creates a
 * ConnectProxy, registers on EventBus and starts a location client that reports every 15 seconds.
 * Each fix in MyLocationListener updates the user's own marker, redraws the friend points held in
 * IChatmapContext and sends the position; when isDial is set, the first fix goes out as a start
 * message. Pressing back sends an end message, a type 153 event closes the screen, and onDestroy
 * stops location updates before releasing the map and the proxy.
 */
package com.zenbevel.ichat.module.ichatmap.baidumap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageLocationShare;
import com.zenbevel.ichat.module.ichatmap.ConnectProxy;
import com.zenbevel.ichat.module.ichatmap.IConnectProxy;
import com.zenbevel.ichat.module.ichatmap.context.IChatmapContext;
import com.zenbevel.ichat.module.ichatmap.utils.IChatmapUtils;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 百度地图实时共享地图实现类
 */
public class IChatmapBaiduShareMapActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Template for friend markers; each marker is drawn from its own copy.
     */
    private Bitmap friendPointBitmap;
    private IConnectProxy connectProxy;
    private LocationClient myLocationClient;
    /**
     * While true, the next fix is sent as the start message (type 150) and the flag is cleared, so
     * later fixes go out as type 152 updates.
     */
    private boolean isDial;
    /**
     * Chooses GROUP_MESSAGE or CHAT_MESSAGE for every message the proxy sends.
     */
    private boolean isGroup;

    /**
     * Pairs with onCreate, which reads these extras by the same keys. chatUserId is required
     * because onCreate calls toString on it, while both flags default to false.
     */
    public static Intent getIntent(Context context, String toChatUserId, boolean isDial, boolean isGroup) {
        Bundle it = new Bundle();
        it.putString("chatUserId", toChatUserId);
        it.putBoolean("isDial", isDial);
        it.putBoolean("isGroup", isGroup);
        return new Intent(context, IChatmapBaiduShareMapActivity.class).putExtras(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView inflates the layout holding the MapView.
        // BD09LL matches the bd09ll type requested from the location client, so fixes and markers
        // share one coordinate system.
        SDKInitializer.initialize(this);
        //百度地图设置参数：设置BD09LL坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL);
        setContentView(R.layout.t_ichatmap_baidu_map);
        String chatUserId = getIntent().getExtras().get("chatUserId").toString();
        isDial = getIntent().getBooleanExtra("isDial", false);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        // The proxy is created before initData starts the location client, so it exists by the
        // first fix.
        connectProxy = new ConnectProxy(this, chatUserId);
        EventBus.getDefault().register(this);
        initView();
        initData();
        getSupportActionBar().hide();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        //好友位置点的图标
        friendPointBitmap = IChatmapUtils.createCircleBitmap(20, 4);
    }

    private void initData() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置用户的自定义marker点定位的模式
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, null, 0xAAFFFF88, 0xAA00FF00));
        // Enables the own-location layer that setMyLocationData feeds in the listener.
        mBaiduMap.setMyLocationEnabled(true);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Starts at zoom 18; FOLLOWING mode then keeps the map centred on each new own-location
        // fix.
        builder.zoom(18f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 定位初始化
        myLocationClient = new LocationClient(this.getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 设置坐标类型
        // 1000 * 15 ms gives one fix, and so one outgoing message, every 15 seconds. Wi-Fi results
        // are cached for 1000 * 60 * 5 ms, which is 5 minutes.
        option.setScanSpan(1000 * 15);
        option.setWifiCacheTimeOut(1000 * 60 * 5);
        //关闭模拟
        option.setEnableSimulateGps(false);
        //开启地址描述
        option.setIsNeedLocationDescribe(true);
        //获取手机方向
        option.setNeedDeviceDirect(true);

        myLocationClient.setLocOption(option);
        MyLocationListener myListener = new MyLocationListener();

        myLocationClient.registerLocationListener(myListener);
        myLocationClient.start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageLocationShare m) {
        // Other message types are ignored; for type 153 the screen finishes and shows a toast
        // saying that sharing has ended.
        if (m.getMessageType() == 153) {
            finish();
            ToastUtil.showToast(this, "位置共享结束");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, but onDestroy has not run yet, so connectProxy can still
        // send. Only this path sends the end message; closing because of a type 153 event sends
        // none.
        super.onBackPressed();
        //发送结束消息
        connectProxy.onEndShareLocation(isGroup);
    }

    @Override
    protected void onDestroy() {
        // The location client stops first and mMapView is set to null, so any fix delivered later
        // hits the null check in onReceiveLocation and is ignored. The proxy then removes its
        // listener and unbinds, and the EventBus unregistration balances the register in onCreate.
        myLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        connectProxy.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 定位接口监听类，用来发送位置信息
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Lets the GPS check for TypeCriteriaException appear only once; later fixes with that
         * type are handled like any other fix.
         */
        boolean if62tipsNoYet = true;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // The first such fix only triggers the check and is dropped, so it produces no marker
            // update and no message.
            if (location.getLocType() == BDLocation.TypeCriteriaException && if62tipsNoYet) {
                // 定位类型62只提示一次
                if62tipsNoYet = false;
                IChatmapUtils.checkGPS(BDLocation.TypeCriteriaException, IChatmapBaiduShareMapActivity.this);
                return;
            }
            //针对模拟点进行单独处理
            int strategy = location.getMockGpsStrategy();
            BDLocation reallLocation = location.getReallLocation();
            if (strategy == 1 && (reallLocation != null)) {
                //使用真实定位
                location = reallLocation;
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            location.getRadius();
            location.getCoorType();

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);

            List<double[]> locations = IChatmapContext.getAllFriendAddressPoints();
            // clear removes every overlay, including the previous round's friend markers, so each
            // fix redraws them from the current friend list.
            mBaiduMap.clear();
            //然后画出其他人的点
            if (locations != null)
                for (double[] geo : locations) {
                    LatLng point = new LatLng(geo[0], geo[1]);
                    // Each marker gets an immutable ARGB_8888 copy of the template bitmap.
                    OverlayOptions friendMarker = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(friendPointBitmap.copy(Bitmap.Config.ARGB_8888, false)));
                    mBaiduMap.addOverlay(friendMarker);
                }

            // Stores this device's position in IChatmapContext before it is sent.
            IChatmapContext.setMyCurrentAddressPoint(latitude, longitude);
            // With isDial set, the first fix goes out as type 150 and isDial is cleared. Every
            // later fix, and every fix when isDial starts false, goes out as a type 152 update.
            if (isDial) {
                connectProxy.sendStartLat(latitude, longitude, isGroup);
                isDial = false;
            } else {
                connectProxy.sendLat(latitude, longitude, isGroup);
            }

        }

    }

}
