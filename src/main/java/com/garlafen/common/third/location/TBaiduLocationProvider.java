/*
 * Wraps the Baidu location SDK to get a single location fix and pass it to a caller-supplied
 * LocationListener. startLocation saves the listener and stops any earlier client. It then builds
 * a new LocationClient, registers the inner MyLocationListener, applies the options from
 * initLocation and starts it. When the SDK delivers a result, the inner listener checks the fix
 * type, calls onLocation or onLocationFailed, and stops the client. finishLocation releases the
 * client and drops the shared instance.
 */
package com.garlafen.common.third.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class TBaiduLocationProvider {

    private LocationClient locationClient;
    private LocationListener locationListener;
    private static TBaiduLocationProvider instance;
    MyLocationListener bdMyLocationListener;


    /**
     * Lazily creates the shared provider; after finishLocation clears it, the next call builds a
     * fresh one with no client.
     */
    public static TBaiduLocationProvider getInstance() {
        if (instance == null) {
            instance  = new TBaiduLocationProvider();
        }
        return instance;
    }

    /**
     * Replaces any running request: the old listener is unregistered and the old client stopped
     * before a new listener and client are made, so only the latest listener receives results.
     */
    public void startLocation(Context activity, LocationListener listener) {
        locationListener = listener;
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(bdMyLocationListener);
            locationClient.stop();
        }
        bdMyLocationListener = new MyLocationListener();
        startLocation(activity);
    }

    /**
     * Clears the listener and the singleton before stopping the client, so the next getInstance
     * returns a new provider.
     */
    public void finishLocation() {
        locationListener = null;
        instance = null;
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(bdMyLocationListener);
            locationClient.stop();
        }
        locationClient = null;
    }

    private void startLocation(Context activity) {
        //声明LocationClient类
        locationClient = new LocationClient(activity);
        //注册监听函数
        locationClient.registerLocationListener(bdMyLocationListener);

        initLocation(locationClient);

        locationClient.start();
    }

    /**
     * Scan span 0 makes this a one-shot request, which is why the inner listener stops the client
     * after each result.
     */
    private void initLocation(LocationClient locationClient) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//低功耗模式

        /**
         * 可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；
         * bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；
         * 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
         */

        option.setCoorType("bd09ll");

        /**
         * 可选，设置发起定位请求的间隔，int类型，单位ms
         * 如果设置为0，则代表单次定位，即仅定位一次，默认为0
         * 如果设置非0，需设置1000ms以上才有效
         */

        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setNeedDeviceDirect(true);
        // Wi-Fi cache timeout of 5 * 60 * 1000 = 300000 ms.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);

        // This later call overrides the false set above, so location descriptions are requested.
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or any type rejected by isValidLocation is reported as a failure; the
            // client is stopped on both outcomes.
            if (location == null || !isValidLocation(location)) {
                locationListener.onLocationFailed();
                locationClient.stop();
                return;
            }

            if (location != null) {
                locationListener.onLocation(location);
            }
            locationClient.stop();
        }
    }

    /**
     * Only GPS, network, offline and cache fix types count as success; any other type code becomes
     * onLocationFailed.
     */
    private static boolean isValidLocation(BDLocation location) {
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation
                || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation
                || type == BDLocation.TypeCacheLocation;
    }

    public interface LocationListener {
        void onLocation(BDLocation location);

        void onLocationFailed();
    }
}
