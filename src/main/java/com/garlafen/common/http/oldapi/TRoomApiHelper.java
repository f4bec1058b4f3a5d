/*
 * Builds and sends room-related server requests: deleting group chat messages, face-to-face groups
 * keyed by a partyId, room groups, server-side message deletion, paged cloud history and saving
 * messages as a course. Each method creates a fresh TRequest, sets one TApiUrl endpoint, puts its
 * string parameters and passes it to sendData with the caller's callback. No request state is kept
 * between calls; the only shared state is the singleton and its context.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TRoomApiHelper extends TBaseApiHelper {
    private static TRoomApiHelper instance = null;

    /**
     * The first call creates the instance; later calls reuse it but replace its context with the
     * one passed in.
     */
    public static TRoomApiHelper getInstance(Context context) {
        if(instance == null) {
            instance = new TRoomApiHelper(context);
        }
        instance.context = context;
        return instance;
    }


    public TRoomApiHelper(Context context) {
        super(context);
    }

    /**
     * @param messageId 消息Id 多个Id用逗号隔开
     */
    public void deleteChatMessage(String jId,String messageId,TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.DeleteMucChatMessage.getUrl());
        request.put("access_token", getAccessToken());
        request.put("roomJid", jId);
        request.put("messageId", messageId);  //用逗号隔开  8888888,66666666
        sendData(request, callback);
    }

    /**
     * Sends a comma-style list of ids in messageIds for the room in bareJid to the
     * UserDelMultiMucChatMessage endpoint, with the access token.
     */
    public void deleteMessageHistoryMuc(String bareJid,String messageIds,TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserDelMultiMucChatMessage.getUrl());
        request.put("access_token", getAccessToken());
        request.put("messageIds", messageIds);
        request.put("roomJid", bareJid);
        sendData(request, callback);
    }



    /*
        Face To Face group
     */
    public void joinRoomByFace2Face(String partyId, TAsyncCallback callback){
        // The four face-to-face methods send the same two parameters, partyId and the access
        // token, and differ only in endpoint, so one partyId follows a party from join through
        // members and card to quit.
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FaceToFaceGroupJoin.getUrl());
        request.put("partyId", partyId);
        request.put("access_token", getAccessToken());
        sendData(request, callback);
    }

    public void loadMembersWithFace2Face(String partyId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FaceToFaceGroupMembers.getUrl());
        request.put("partyId", partyId);
        request.put("access_token", getAccessToken());
        sendData(request, callback);
    }

    public void sendCardToFace2Face(String partyId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FaceToFaceGroupSendCard.getUrl());
        request.put("partyId", partyId);
        request.put("access_token", getAccessToken());
        sendData(request, callback);
    }

    public void quitRoomWithFace2Face(String partyId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FaceToFaceGroupQuit.getUrl());
        request.put("partyId", partyId);
        request.put("access_token", getAccessToken());
        sendData(request, callback);
    }


    /*
        Room groups
    */
    public void getGroupsWithMyRoom(TAsyncCallback callback){
        // Sends no parameters at all, not even access_token; any login context must come from
        // sendData.
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.RoomGetGroups.getUrl());
        sendData(request, callback);
    }

    public void createGroupWithMyRoom(String name, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.RoomCreateGroup.getUrl());
        request.put("access_token", getAccessToken());
        request.put("name", name);
        sendData(request, callback);
    }

    /**
     * Puts no access_token itself. Prefixing "" makes the value a String; with a null groupId the
     * server gets the text "null".
     */
    public void addRoomToGroup(String toRoomId, String groupId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.RoomToGroup.getUrl());
        request.put("roomId", toRoomId);
        request.put("groupId", "" + groupId);
        sendData(request, callback);
    }


    /*
        服务器删除或者回复  消息
     */
    public void tigaseDeleteMessage(String roomId, String messageId, TAsyncCallback callback) {
        // Both flags are hard-coded, so this call only ever deletes, and only group-chat messages;
        // roomId goes out under the key roomJid.
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.ServerDeleteMessage.getUrl());
        request.put("messageId", messageId);
        request.put("roomJid", roomId);
        request.put("delete", "2"); // 删除：2 ；回复：1
        request.put("type", "2"); // 聊天用 Chat：1；群聊用 Room：2
        sendData(request, callback);
    }

    /**
     * 群聊从服务器获取群消息
     */
    public void getChatMessageByCloud(String roomId,String pageIndex,String pageSize,TAsyncCallback callback){
        // pageIndex and pageSize are already Strings, so the "" prefix changes nothing unless they
        // are null, which becomes "null".
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.GetChatMsgNet.getUrl());
        request.put("roomId", roomId);
        request.put("pageIndex", "" + pageIndex);
        request.put("pageSize", "" + pageSize);
        sendData(request, callback);
    }


    /**
     * 添加课程
     */
    public void addCourse(String roomId, String roomName, String messageIds,String roomJid, TAsyncCallback callback){
        // The roomId argument is sent under the key userId and roomName as courseName.
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserAddCourse.getUrl());
        request.put("access_token", getAccessToken());
        request.put("messageIds", messageIds);
        request.put("userId", roomId);
        request.put("courseName", roomName);
        // The creation time is taken when the request is built, not when the server receives it.
        request.put("createTime", "" + TimeUtils.sk_time_current_time());
        request.put("roomJid", roomJid);
        sendData(request, callback);
    }
}
