/*
 * Declares the location-sharing messaging contract: start, periodic and end messages, each flagged
 * group or single chat, plus teardown.
 */
package com.zenbevel.ichat.module.ichatmap;

/**
 * 地图功能的业务数据的发送接收代理接口
 */
public interface IConnectProxy {
    public void onDestroy();

    public void sendLat(double latitude, double longitude,boolean if_group);

    public void sendStartLat(double latitude, double longitude,boolean if_group) ;

    public void onEndShareLocation(boolean if_group);
}
