package com.zenbevel.ichat.module.ichatlive.utils;

import com.zenbevel.ichat.AppConfig;

public class LiveApi {

    /**
     * Name of the Java system property that names the live service's API (ending in "/"), read
     * when this class loads; the runs point it at the stand-in.
     */
    public static final String API_SETTING = "ichat.live.api";

    /**
     * Name of the Java system property that names the live rooms' socket (a wss address).
     */
    public static final String SOCKET_SETTING = "ichat.live.socket";

    /**
     * Chosen once at class load: the setting when it is given, else by AppConfig.DEBUGNET. Every
     * path getter appends to this, so the flag switches all endpoints between the test and
     * production hosts.
     */
    public static final String Api = System.getProperty(API_SETTING, AppConfig.DEBUGNET ? "https://test.live-api.example/api/" : "https://api.live-api.example/api/");

    /**
     * Always points to the test host, whatever the flag says.
     */
    public static final String ApiTest = "https://test.live-api.example/api/";
    
    private static final String SOCKET_URLTest = "wss://test.live-api.example:18089/ws";
    /**
     * The setting when it is given, else the same DEBUGNET switch as Api, with the same port on
     * both hosts.
     */
    public static final String SOCKET_URL = System.getProperty(SOCKET_SETTING, AppConfig.DEBUGNET ? "wss://test.live-api.example:18089/ws" : "wss://ws.live-api.example:18089/ws");

    private static LiveApi api;

    /**
     * Returns a new object on every call and overwrites the static field. The getters only read
     * static constants, so every instance returns the same strings.
     */
    public static final LiveApi getInstance() {
        api = new LiveApi();
        return api;
    }

    public String getSocketUrl() {
        return SOCKET_URL;
    }


    public String getAudienceLogin() {
        return Api + "audience/login";
    }

    public String getRoomByPage() {
        return Api + "room/getByPage";
    }

    public String getFollowingByPage(){
        return Api+"room/getFollowingByPage";
    }
    public String getHostLoginWith2U() {
        return Api + "host/loginWith2U";
    }

    /**
     * 主播个人信息
     * @return
     */
    public String getHostDetail() {
        return Api + "host/profile";
    }
    /**
     * 房间详情
     * @return
     */
    public String getRoomDetail() {
        return Api + "room/getDetail";
    }

    /**
     * 观众注册
     * @return
     */
    public String getAuthSetNewAudience() {
        return Api + "audience/register";
    }

    /**
     * 主播注册
     * @return
     */
    public String getAuthPassHost() {
        return Api + "host/register";
    }

    /**
     * 开播
     * @return
     */
    public String getHostStartLive() {
        return Api + "host/startLive";
    }

    /**
     * 停止直播
     * @return
     */
    public String getHostStopLive() {
        return Api + "host/stopLive";
    }

    /**
     * 关注
     * @return
     */
    public String addFollow() {
        return Api + "audience/follow";
    }

    /**
     * 取消关注
     * @return
     */
    public String unFollow() {
        return Api + "audience/unfollow";
    }

    /**
     * 推荐列表
     * @return
     */
    public String getReplayRecommendList() {
        return Api + "room/getRecommends";
    }

    /**
     * 作品列表
     * @return
     */
    public String getReplayAllList() {
        return Api + "host/getAllList";
    }

    public String getOneIncome() {
        return Api + "host/oneIncome";
    }

    public String getIncome() {
        return Api + "host/income";
    }

    /**
     * 送礼
     * @return
     */
    public String setGift() {
        return Api + "gift/setGift";
    }

    public String getOneProduction() {
        return Api + "host/getOneProduction";
    }

    /**
     * 获取随机推荐房间
     * @return
     */
    public String getRandomRecommend() {
        return Api + "room/getRandomRecommend";
    }

    
}
