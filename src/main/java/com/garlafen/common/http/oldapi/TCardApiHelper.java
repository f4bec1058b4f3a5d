/*
 * Builds and sends the card requests. Each public method creates a fresh TRequest, points it at
 * one TCardApiUrl endpoint, adds the access token from the base helper plus its own form keys, and
 * passes the request and the caller's TAsyncCallback to the inherited sendData. The methods return
 * nothing, so any response reaches the caller only through the callback. They share nothing but
 * the singleton and its context, and none of them needs another to have run first. modifyCard is
 * the only method that reads the creator id from the cached login user instead of taking it from a
 * parameter.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.config.TCached;
import com.garlafen.common.http.oldapi.api.TCardApiUrl;

public class TCardApiHelper extends TBaseApiHelper {
    /**
     * Shared helper, created on the first getInstance call and reused after that.
     */
    private static TCardApiHelper instance = null;

    /**
     * The context is overwritten on every call, not only when the instance is created, so the
     * shared helper always holds the context that was passed most recently.
     */
    public static TCardApiHelper getInstance(Context context){
        if (instance == null) {
            instance = new TCardApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Because the constructor is public, a caller can also build a separate helper that the
     * singleton never sees.
     */
    public TCardApiHelper(Context context) {
        super(context);
    }

    /**
     * 获取名片详情
     * @param card_id 名片id
     * @param callback
     */
    public void getCardById(String card_id, TAsyncCallback callback){
        // The card_id argument is sent under the key userId, not under a card key; for example,
        // card_id "42" goes out as userId=42 on the CardGetByUserID request.
        TRequest request = new TRequest();
        request.setUrl(TCardApiUrl.CardGetByUserID.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", card_id);
        sendData(request, callback);
    }
    /**
     * 修改名片
     * @param id 用户ID
     * @param targetUserId 名片ID
     * @param name name
     * @param title title
     * @param company company
     * @param department department
     * @param email email
     * @param telCell 手机电话
     * @param telWork 工作电话
     * @param addr addr
     * @param website website
     * @param business business
     * @param callback
     */
    public void modifyCard( final String id, final String targetUserId,
                            final String name, final String title, final String company,
                            final String department, final String email, final String telCell,
                            final String telWork, final String addr, final String website,
                            final String business, TAsyncCallback callback){
        // The two ids map to different keys: id is sent as userId and targetUserId is sent as id,
        // so the call ("u1", "c9", ...) sends userId=u1 and id=c9.
        TRequest request = new TRequest();
        request.setUrl(TCardApiUrl.CardModify.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", id);
        // createUserId is not a parameter of this method; it is read from TCached at the moment of
        // the call, so it is whatever login id is cached then.
        request.put("createUserId", TCached.getInstance().getLoginUserId());
        request.put("name", name);
        request.put("title", title);
        request.put("company", company);
        request.put("department", department);
        request.put("email", email);
        request.put("telCell", telCell);
        request.put("telWork", telWork);
        request.put("addr", addr);
        request.put("id", targetUserId);
        request.put("website", website);
        request.put("business", business);
        sendData(request, callback);
    }

    /**
     * 创建名片
     * @param createUserId
     * @param name
     * @param title
     * @param company
     * @param department
     * @param email
     * @param telCell
     * @param telWork
     * @param addr
     * @param website
     * @param business
     * @param callback
     */
    public void createCardByUserId(final String createUserId, final String name, final String title,
                                   final String company, final String department, final String email,
                                   final String telCell, final String telWork, final String addr,
                                   final String website, final String business, TAsyncCallback callback){
        // Here the creator id comes from the caller, and neither a userId nor an id key is sent,
        // unlike modifyCard.
        TRequest request = new TRequest();
        request.setUrl(TCardApiUrl.CardCreate.getUrl());
        request.put("access_token", getAccessToken());
        request.put("createUserId", createUserId);
        request.put("name", name);
        request.put("title", title);
        request.put("company", company);
        request.put("department", department);
        request.put("email", email);
        request.put("telCell", telCell);
        request.put("telWork", telWork);
        request.put("addr", addr);
        request.put("website", website);
        request.put("business", business);
        sendData(request, callback);
    }

    /**
     * 获取收藏和我的名片
     * @param userId
     * @param pageIndex
     * @param callback
     */
    public void getCardListWithMyCollection(final String userId, final int pageIndex, TAsyncCallback callback){
        // pageIndex is converted to text before it is put. pageSize is fixed at 200 whatever the
        // caller wants, so to get more entries the caller must request further pageIndex values.
        TRequest request = new TRequest();
        request.setUrl(TCardApiUrl.CardGetMyCards.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", userId);
        request.put("pageIndex", String.valueOf(pageIndex));
        request.put("pageSize", String.valueOf(200));
        sendData(request, callback);
    }
    /**
     * 发送名片
     * @param targetType 群或个人
     * @param user_card_id 自己的id
     * @param to_id 私聊对象ID或群ID
     * @param callback
     */
    public void sendCard( final String targetType,
                          final String user_card_id,
                          final String to_id,
                          TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl( TCardApiUrl.CardSendCard.getUrl());
        request.put("access_token", getAccessToken());
        // targetType decides which of the three target keys carry data; all three keys are always
        // put, and the ones not used are sent as empty strings.
        request.put("targetType", targetType);                      //type
        // Only the exact string "1" takes the private-chat branch; any other value, such as "2" or
        // "01", goes to the group branch, and a null targetType throws NullPointerException here.
        // For example, ("1", "me", "bob") sends userCardId=me, targetUserId=bob and an empty
        // partyId.
        if(targetType.equals("1")){
            // 用户
            request.put("userCardId" , user_card_id);               //发送人id
            request.put("targetUserId" , to_id);                    //私聊对象ID
            request.put("partyId" , "");
        }
        else{
            // 群
            request.put("userCardId" , "");                         //发送人id
            // In the group branch user_card_id is not used at all: ("2", "me", "g7") sends
            // userCardId and targetUserId empty and partyId=g7.
            request.put("targetUserId" , "");                       //私聊对象ID
            request.put("partyId" , to_id);                         //群ID
        }



        sendData(request, callback);

    }

    /**
     * 收藏名片
     * @param userId
     * @param cardId
     * @param callback
     */
    public void addCardToUser(String userId, String cardId,TAsyncCallback callback){
        // Uses the same userId and cardId keys as cancelCardToUser; the two methods differ only in
        // the endpoint.
        TRequest request = new TRequest();
        request.setUrl(TCardApiUrl.CardAddUser.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", userId);
        request.put("cardId", cardId);
        sendData(request, callback);
    }

    /**
     * 取消收藏他人名片
     * @param userId
     * @param cardId
     * @param callback
     */
    public void cancelCardToUser(String userId, String cardId,TAsyncCallback callback){
        // Sends the same key set as addCardToUser, but to the CardRemoveUser endpoint.
        TRequest request = new TRequest();
        request.setUrl(TCardApiUrl.CardRemoveUser.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", userId);
        request.put("cardId", cardId);
        sendData(request, callback);
    }

    /**
     * 删除名片
     * @param id
     * @param callback
     */
    public void deleteCard(String id,TAsyncCallback callback){
        TRequest request = new TRequest();
        // The card to delete is named only by the id key, which is the same key modifyCard uses
        // for targetUserId.
        request.setUrl(TCardApiUrl.CardDelete.getUrl());
        request.put("access_token", getAccessToken());
        request.put("id", id);
        sendData(request, callback);
    }

    /**
     * 获取用户的名片
     * @param userId
     * @param cardId
     * @param callback
     */
    public void getUserCardById(String userId, String cardId,TAsyncCallback callback){
        // Sends both a userId and a cardId, whereas getCardById sends a single id under userId.
        TRequest request = new TRequest();
        request.setUrl(TCardApiUrl.CardGetUserCard.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", userId);
        request.put("cardId", cardId);
        sendData(request, callback);
    }

}
