/*
 * Maps live-streaming actions to paths under the live API base: host status, gifts, audience and
 * host login and registration, rooms and recommendations. getUrl puts that base in front of the
 * path on every call.
 */
package com.garlafen.common.http.oldapi.api;

import com.garlafen.common.config.TAppConfig;

public enum TLiveApiUrl {
    CheckIsHost("host/checkIsHost"),//用户是否主播、行业，是否开通/上下播

    SendGift("audience/sendGift"),  //赠送礼物

    OneInCome("host/oneIncome"),                    //年禽主播行业

    GetOneProduction("host/getOneProduction"),      //获取直播间视频路由、直播间第三方ID、直播间第三方秘钥信息

    GetAllList("host/getAllList"),                  //获取主播信息（上坡下播）


    SetGift("gift/setGift"),           //赠送礼物
    CoinBalance("api/coin/balance"),    //获取货币数量


    //关注/取消关注直播间用户
    AddFollow("audience/follow"),

    //观众--------------------------------------------.
    AudienceLogin("audience/login"), //观众登录

    AudienceRegister("audience/register"),  //观众注册


    //主播----------------------------------------------------------------------

    LoginWith2U("host/loginWith2U"),    //主播登录

    GetGift("gift/getgift"),     //请求礼物列表

    HostStartLive("host/startLive"),  //主播开始直播

    HostStopLive("host/stopLive"),   //主播结束直播

    HostRegister("host/register"),     //主播注册

    //查询主播详情
    HostDetail("host/profile"),

    //互动/房间相关---------------------------------

    RoomGetByPage("room/getByPage"),  //按热度请求直播间列表

    RoomGetFollowingByPage("room/getFollowingByPage"),//用户的关注主播

    //直播间详情/房间详情
    RoomDetail("room/getDetail"),

    RoomGetRecommends("room/getRecommends"),    //获取推荐直播(随即列表)

    GetRandRecommend("room/getRandomRecommend"),    //直播间获取一个随机推荐主播信息
    ;


    /**
     * The "" default is always replaced by the constructor argument.
     */
    private String url="";
    TLiveApiUrl(String url) {
        this.url = url;
    }

    /**
     * The base is read from TAppConfig on each call rather than kept in a field, unlike
     * THomeApiUrl.homeUrl. For example, RoomDetail yields base + "room/getDetail".
     */
    public String getUrl() {
        return TAppConfig.getLiveApi()+url;
    }
}
