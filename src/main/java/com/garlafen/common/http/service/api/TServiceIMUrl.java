/*
 * Lists the friend, room, room-invite, room-member and call endpoints of the IM service. getUrl
 * returns a path as is when StringUtil.isHttpUrl accepts it, and otherwise builds
 * TAppConfig.getServiceIM() + path + ?version= + version. No constant passes a version, so every
 * built URL ends in version=1.0.0.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceIMUrl {

    FriendNotRecommendUser("friend/notRecommendUser"),
    /**
     * Constant names do not always mirror their paths: this one calls
     * friend/recommendFriendsHomepage, while the V2 constant below calls friend/recommendUsersV2,
     * so check the path before reusing a constant.
     */
    FriendRecommendUsers("friend/recommendFriendsHomepage"),
    FriendRecommendUsersV2("friend/recommendUsersV2"),
    FriendContactUsersByPage("friend/queryContactFriendsByPage"),
    FriendAddContactFriends("friend/addContactFriends"),
    UserDetail("friend/getUserDetail"),
    FriendUserInfo("friend/getFriendDetail"),
    /**
     * FollowUser sends to friend/applyAddFriend, the same friend/ family as AgreeAddFriend below.
     */
    FollowUser("friend/applyAddFriend"),
    FriendLoadListByPage("friend/queryFriendsByPage"),
    AgreeAddFriend("friend/agreeAddFriend"),
    FriendLoadBlackList("friend/queryBlacklists"),
    FriendRemoveBlackList("friend/deleteBlacklist"),
    FriendAddBlackList("friend/addBlacklist"),
    UpdateFriend("friend/updateFriend"),
    /**
     * Top targets friend/top; the room-level counterpart is RoomMemberTop with roomMember/top.
     */
    Top("friend/top"),
    IfLookMyTimeMoment("friend/ifLookMyTimeMoment"),
    IfLookOthersTimeMoment("friend/ifLookOthersTimeMoment"),
    IfMessagePush("friend/ifMessagePush"),
    IfRealTimeTrans("friend/ifRealTimeTrans"),
    DeleteFriend("friend/deleteFriend"),
    AddReportRoom("roomReport/addRoomReport"),
    ComplaintInsert("complaint/insert"),
    //房间分享
    DetailRoomShare("roomShare/getRoomShare"),
    LoadRoomShareDataByPage("roomShare/queryRoomSharesByPage"),
    DeleteRoomShare("roomShare/deleteRoomShare"),
    AddRoomShare("roomShare/addRoomShare"),
    //房间相关
    LoadMineRoomListByPage("room/queryRoomInfosByPage"),
    DeleteRoomManager("roomMember/deleteRoomAdmin"),
    AddRoomManager("roomMember/addRoomAdmin"),
    DetailRoom("room/getRoomDetail"),
    TransferRoom("roomMember/transferRoom"),
    SlienceRoom("room/silenceRoom"),
    DeleteRoom("room/deleteRoomInfo"),
    UpdateRoom("room/updateRoomInfo"),
    CreateRoom("room/addRoomInfo"),
    //房间邀请
    InviteRoomGetDetail("roomInvite/getRoomInvite"),
    InviteRoomAndRefuse("roomInvite/refuseRoomInvite"),
    InviteRoomAndAgree("roomInvite/agreeRoomInvite"),
    InviteAddRoom("roomInvite/addRoomInvite"),
    LoadDataWithInviteJoinRoom("roomInvite/queryRoomInvites"),
    /**
     * Separate from LoadDataWithInviteJoinRoom above: this one calls roomInvite/list rather than
     * roomInvite/queryRoomInvites.
     */
    LoadDataWithInviteJoinRoomList("roomInvite/list"),
    //房间成员相关
    LoadMemberInRoomByPage("roomMember/queryRoomMembersByPage"),
    LeaveRoom("roomMember/leaveRoom"),
    DeleteMemberInRoom("roomMember/deleteMember"),
    UpdateMineInfoInRoom("roomMember/updateMemberInfo"),
    /**
     * Differs from IfMessagePush only in the case of its first letter. This one calls
     * roomMember/ifMessagePush, and the other calls friend/ifMessagePush.
     */
    ifMessagePush("roomMember/ifMessagePush"),
    RoomMemberTop("roomMember/top"),
    GetRoomMemberInfo("roomMember/getMemberInfo"),
    AddRoomMembers("roomMember/addMember"),
    AVCallRoomYunXinOnlineUsers("yunxin/roomOnlineUsers"),
    /**
     * The list ends with a semicolon on this constant rather than on a line of its own, so
     * appending a constant here means replacing that semicolon with a comma.
     */
    AVCallGetYunXinToken("yunxin/getToken");

    private String url;
    private String version = "1.0.0";

    TServiceIMUrl(String url) {
        this.url = url;
    }

    TServiceIMUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // Example: FriendUserInfo gives base + friend/getFriendDetail?version=1.0.0.
        return TAppConfig.getServiceIM() + url + "?version=" + version;
    }

}
