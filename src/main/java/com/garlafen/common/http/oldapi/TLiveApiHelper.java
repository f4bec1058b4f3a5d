/*
 * Builds the live-room requests and holds the base addresses used with them. Static initialisation
 * runs in the order the code is written. The static block first calls LiveApi.getInstance, and
 * then the address strings are assigned. BASE_HTTPS_def_Url is joined from the host and port
 * fields, and BASE_HTTPS is read once from TSpAppCfg with that URL as its fallback. Each request
 * method builds a fresh TRequest on a TLiveApiUrl endpoint and puts its own keys without any
 * access token. It then sets match code 0 and return type Return and hands the request to
 * sendData, so replies reach the caller only through the callback.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TReturnObjectType;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.module.ichatlive.utils.LiveApi;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.http.oldapi.api.TLiveApiUrl;

public class TLiveApiHelper extends TBaseApiHelper {
    /**
     * Shared instance returned by getInstance, created the first time it is asked for.
     */
    private static TLiveApiHelper instance = null;

    // Initialise the live API before the URL fields below are set up
    static {
        LiveApi.getInstance();
    }

    private static  String BASE_HTTPS_URL_TEST = "http://live3.vendor.example/api/";

    /**
     * Both recharge addresses end with an empty access_token query value, so a caller completes
     * the URL by appending the token directly, with no separator needed.
     */
    public static String BASE_HTTPS_URL_RECHARGE_FOREIGN = "https://pgw0.vendor-intl.example/pages/topup/index?access_token=";
    public static String BASE_HTTPS_URL_RECHARGE_CHINA = "https://pgw.vendor.example/pages/topup/index?access_token=";

    /**
     * The host and port are kept as separate strings so that BASE_HTTPS_def_Url can join them as
     * scheme, host, colon and port.
     */
    public static String BASE_HTTPS_def = "pgw.vendor.example";
    public static String BASE_HTTPS_def_port = "443";
    /**
     * This value is computed once, during class initialisation, from the two fields above, which
     * must stay declared before it; reassigning either of them later does not change it.
     */
    public static String BASE_HTTPS_def_Url ="https://"+ BASE_HTTPS_def + ":" + BASE_HTTPS_def_port;
    /**
     * Read from the stored app config with BASE_HTTPS_def_Url as the default, once, when the class
     * loads. MyApplication.getInstance() must already return the application the first time this
     * class is used. A config value changed later is not seen unless this public field is
     * reassigned.
     */
    public static String BASE_HTTPS =
            TSpAppCfg.getInstance(MyApplication.getInstance()).getPGWUrl(BASE_HTTPS_def_Url);

    /**
     * Creates the shared helper on first use; every call replaces its context with the argument,
     * so it holds whichever context was passed last.
     */
    public static TLiveApiHelper getInstance(Context context){
        if (instance == null) {
            instance = new TLiveApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Because the constructor is public, instances built directly are separate from the shared
     * one.
     */
    public TLiveApiHelper(Context context) {
        super(context);
    }

    /**
     * 获取礼物列表
     * @param callback
     */
    public void getGift(TAsyncCallback callback){
        TRequest request = new TRequest();
        // Sends no parameters; as in every request method of this class, the response is set to
        // TReturnObjectType.Return with match code 0.
        request.setUrl(TLiveApiUrl.GetGift.getUrl());
        request.setReturnObjectType(TReturnObjectType.Return);
        request.setMatchCode(0);
        sendData(request, callback);
    }

    /**
     * 获取 获取金币余额
     * @param callback
     */
    public void getCoinBalance(TAsyncCallback callback){
        TRequest request = new TRequest();
        // The balance query names no user. The two response settings are called in the opposite
        // order from getGift, but both are set before sendData.
        request.setUrl(TLiveApiUrl.CoinBalance.getUrl());
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 发送礼物
     *
     * @Param audienceNo
     * @Param roomNo
     * @Param hostNo
     * @Param g_count
     * @Param gName
     * @Param liveCurrency
     * @Param gSerialNumber
     * @Param nickName
     * @param callback
     */
    public void sendGift(String audienceNo, String roomNo, String hostNo, int g_count,
                         String gName, int liveCurrency, String gSerialNumber, String nickName, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.SetGift.getUrl());
        // g_count and liveCurrency are put as ints and the other six fields as strings. Nothing is
        // derived here: each argument maps to the key of the same name.
        request.put("audienceNo", audienceNo);
        request.put("roomNo", roomNo);
        request.put("hostNo", hostNo);
        request.put("g_count", g_count);
        request.put("gName", gName);
        request.put("liveCurrency", liveCurrency);
        request.put("gSerialNumber", gSerialNumber);
        request.put("nickName", nickName);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 所有数据
     * @param callback
     */
    public void getAllList(TAsyncCallback callback){
        TRequest request = new TRequest();
        // Fetches the list with no filter or paging keys.
        request.setUrl(TLiveApiUrl.GetAllList.getUrl());
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 房间详情与人气值收入
     *
     * @param hostNo
     * @param usrNo
     */
    public void getOneProduction(String hostNo, String usrNo, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.GetOneProduction.getUrl());
        // The host number and user number are sent together; neither is checked for null before it
        // is put.
        request.put("hostNo", hostNo);
        request.put("usrNo", usrNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 我的作品列表或回放列表详情与收入
     * @param hostNo
     * @param callback
     */
    public void getOneIncome(String hostNo, TAsyncCallback callback){
        TRequest request = new TRequest();
        // Only the host number is sent.
        request.setUrl(TLiveApiUrl.OneInCome.getUrl());
        request.put("hostNo", hostNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 发送礼物
     *
     * @param liveNo
     * @param hostNo
     * @param audienceNo
     * @param giftNo
     * @param giftNum
     * @param callback
     */
    public void sendGift2(String liveNo, String hostNo, String audienceNo, String giftNo, String giftNum, TAsyncCallback callback){
        TRequest request = new TRequest();
        // Differs from sendGift in both endpoint and keys: the count arrives as the string
        // giftNum, and the gift is named by giftNo instead of gName and gSerialNumber.
        request.setUrl(TLiveApiUrl.SendGift.getUrl());
        request.put("liveNo", liveNo);
        request.put("hostNo", hostNo);
        request.put("audienceNo", audienceNo);
        request.put("giftNo", giftNo);
        request.put("giftNum", giftNum);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 检查是否是主播
     *
     * @param callback
     */
    public void checkIsHost(TAsyncCallback callback){
        TRequest request = new TRequest();
        // Sends no keys, so the request does not name the user being checked.
        request.setUrl(TLiveApiUrl.CheckIsHost.getUrl());
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }
    /**
     * 收藏(添加关注)
     *
     * @param roomNo
     * @param audienceNo
     * @param callback
     */
    public void addFollow(String roomNo, String audienceNo, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.AddFollow.getUrl());
        // The room number and audience number are the only keys sent.
        request.put("roomNo", roomNo);
        request.put("audienceNo", audienceNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 观众登陆
     * @param usrNo
     * @param callback
     */
    public void getAudienceLogin(String usrNo, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.AudienceLogin.getUrl());
        // getAudienceLogin, getAudienceRegister and getHostLoginWith2U all send the user as usrNo;
        // registration also adds nickName and avatarUrl.
        request.put("usrNo", usrNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 观众注册
     *
     * @param usrNo
     * @param nickName
     * @param avatarUrl
     * @param callback
     */
    public void getAudienceRegister(String usrNo, String nickName, String avatarUrl, TAsyncCallback callback){
        TRequest request = new TRequest();
        // All three values are put unchanged; an empty nickName or avatarUrl is sent as an empty
        // value.
        request.setUrl(TLiveApiUrl.AudienceRegister.getUrl());
        request.put("usrNo", usrNo);
        request.put("nickName", nickName);
        request.put("avatarUrl", avatarUrl);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }
    /**
     * 主播登录
     * @param usrNo
     * @param callback
     */
    public void getHostLoginWith2U(String usrNo, TAsyncCallback callback){
        TRequest request = new TRequest();
        // Sends the same single usrNo key as getAudienceLogin, to the LoginWith2U endpoint.
        request.setUrl(TLiveApiUrl.LoginWith2U.getUrl());
        request.put("usrNo", usrNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 随机获取直播推荐房间
     * @param size 个数
     * @param callback
     */
    public void getLiveRandomRecommend(int size, TAsyncCallback callback)
    {
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.GetRandRecommend.getUrl());
        // size is put as an int. This is the only method in the class that turns the loading flag
        // off.
        request.put("size", size);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        request.setNeedLoading(false);
        sendData(request, callback);
    }

    /**
     * 主播开启视频
     * @param roomNo
     */
    public void hostStartLive(String roomNo ,String hostNo , String desc, String coverImage, TAsyncCallback callback){
        TRequest request = new TRequest();
        // All four fields are put as given; desc and coverImage are not checked for empty values.
        request.setUrl(TLiveApiUrl.HostStartLive.getUrl());
        request.put("roomNo", roomNo);
        request.put("hostNo", hostNo);
        request.put("desc", desc);
        request.put("coverImage", coverImage);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 主播关闭视频
     * @param roomNo
     * @param callback
     */
    public void hostStopLive(String roomNo ,TAsyncCallback callback){
        TRequest request = new TRequest();
        // Stopping needs only the room number, not the host number that hostStartLive also sends.
        request.setUrl(TLiveApiUrl.HostStopLive.getUrl());
        request.put("roomNo", roomNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 开通直播
     * @param usrNo
     * @param name
     * @param avatarUrl
     * @param callback
     */
    public void hostRegister(String usrNo, String name, String avatarUrl, TAsyncCallback callback){
        TRequest request = new TRequest();
        // Host registration sends the display name under name, whereas audience registration uses
        // nickName.
        request.setUrl(TLiveApiUrl.HostRegister.getUrl());
        request.put("usrNo", usrNo);
        request.put("name", name);
        request.put("avatarUrl", avatarUrl);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 房间列表
     *
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void roomGetByPage(String pageIndex, String pageSize, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.RoomGetByPage.getUrl());
        // The page index and size are strings here, so callers convert numbers themselves, for
        // example "1" and "20".
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 获取关注的直播房间列表
     *
     * @param pageIndex
     * @param callback
     */
    public void roomGetFollowingByPage(String pageIndex, String pageSize, String audienceNo, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.RoomGetFollowingByPage.getUrl());
        // Adds audienceNo to the same string paging keys that roomGetByPage sends.
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        request.put("audienceNo", audienceNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 获取直播房间详情
     * @param roomNo
     * @param usrNo
     * @param type
     * @param callback
     */
    public void roomDetail(String roomNo, String usrNo, String type, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.RoomDetail.getUrl());
        // type is forwarded unchanged alongside the room and user numbers.
        request.put("roomNo", roomNo);
        request.put("usrNo", usrNo);
        request.put("type", type);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

    /**
     * 推荐直播列表
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void roomGetRecommends(String pageIndex, String pageSize, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.RoomGetRecommends.getUrl());
        // Sends the same string paging keys as roomGetByPage, to the RoomGetRecommends endpoint.
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }
    /**
     * 获取主播详情
     * @param hostNo
     * @param callback
     */
    public void hostDetail(String hostNo, String usrNo , TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TLiveApiUrl.HostDetail.getUrl());
        // Sends the viewer's usrNo together with the host number, as getOneProduction does.
        request.put("hostNo", hostNo);
        request.put("usrNo", usrNo);
        request.setMatchCode(0);
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

}
