/*
 * Names each old-API endpoint by a path relative to the old API base. getUrl joins
 * TAppConfig.getApiUrl() and the path on each call, so a base that is changed later applies to
 * every later request. The paths have no leading "/", so that base must end with one.
 */
package com.garlafen.common.http.oldapi.api;

import com.garlafen.common.config.TAppConfig;

/**
 * Paths of the old API; getUrl puts the old API address (TAppConfig.getApiUrl()) in front.
 */
public enum TApiUrl {
    /**
     * Constants are in alphabetical order by name; the order has no meaning to getUrl.
     */
    A2UCoinSign("a2u/coinSign"),
    BindInvite("user/bindInvite"),
    CollectionList("user/collection/list"),
    ContactList("addressBook/getAll"),
    /**
     * Room messages use the "room/" prefix, while the single-chat forms use "msg/" directly.
     */
    DeleteMucChatMessage("room/msg/delete"),
    DeleteSingleChatMessage("msg/delete"),
    FaceToFaceGroupJoin("room/faceToFace/join"),
    FaceToFaceGroupMembers("room/faceToFace/members"),
    FaceToFaceGroupQuit("room/faceToFace/quit"),
    FaceToFaceGroupSendCard("room/faceToFace/sendCard"),
    FindUser("user/find"),
    FriendCreateGroup("friendGroup/create"),
    FriendGetGroups("friendGroup/list"),
    FriendToGroup("friendGroup/update"),
    GetChatMsgNet("msg/list"),
    GetRecommendFriends("friends/recommend"),
    MallGetOrder("mall/order/get"),
    MallGoodsCollection("mall/goods/collect"),
    MallGoodsUnCollection("mall/goods/uncollect"),
    NewsCollect("news/collect"),
    NewsReport("news/report"),
    NewsShield("news/shield"),
    NewsUserFollow("news/follow"),
    NoTreCommendTag("friends/notRecommend"),
    OCRTranslate("translate/ocr"),
    RealTimeTranslationSingle("translate/realTime"),
    RedPacketGet("redPacket/get"),
    RedPacketOpen("redPacket/open"),
    RegistGetPhone("user/getPhone"),
    RoomCreateGroup("roomGroup/create"),
    RoomGetGroups("roomGroup/list"),
    RoomToGroup("roomGroup/update"),
    SearchAll("search/all"),
    ServerDeleteMessage("msg/serverDelete"),
    ServerNotice("notice/server"),
    TimeIsTop("circle/top"),
    TimeShield("circle/shield"),
    UploadAvatarFile("upload/avatar"),
    UploadFile("upload/file"),
    UserAddCourse("user/course/add"),
    UserDelMultiChatMessage("msg/deleteBatch"),
    UserDelMultiMucChatMessage("room/msg/deleteBatch"),
    UserNearby("nearby/user"),
    UserReport("user/report"),
    UserShake("user/shake"),
    UserTranslate("translate/text"),
    UserTranslateAUDIO("translate/audio"),
    UserUpdate("user/update"),
    UserUpdateLang("user/updateLang");

    /**
     * Relative path, for example "user/update" for UserUpdate.
     */
    private final String path;

    TApiUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        // Nothing is cached: with a base ending in "/", UserUpdate gives that base followed by
        // "user/update".
        return TAppConfig.getApiUrl() + path;
    }
}
