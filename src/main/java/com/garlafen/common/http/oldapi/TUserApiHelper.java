/*
 * Builds user and friend requests: profile area updates, friend groups, contacts, recommendations,
 * nearby search, shake, language, invite binding and reports. Each method creates a TRequest, sets
 * a TApiUrl endpoint, puts its parameters and hands it to sendData with the caller's callback.
 * Profile updates all go through one private builder that sends only the fields that are filled,
 * so a caller can change one field without clearing the others. Paged lists use a fixed page size
 * of 10 and a caller-supplied page index.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.config.TCached;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TUserApiHelper extends TBaseApiHelper {
    private static TUserApiHelper instance = null;

    /**
     * Lazily creates the single instance; each call then stores the caller's Context on it,
     * replacing any earlier one.
     */
    public static TUserApiHelper getInstance(Context context) {
        if(instance == null) {
            instance = new TUserApiHelper(context);
        }
        instance.context = context;
        return instance;
    }


    public TUserApiHelper(Context context) {
        super(context);
    }


    /*
        Area
     */

    public void updateUserInfoAreainfo(String countryId, String provinceId, String cityId, TAsyncCallback callback) {
        // Leaves areaId null, and the builder then omits it, so only country, province and city
        // are sent.
        updateUserInfoAreainfo(countryId, provinceId, cityId, null, callback);
    }

    public void updateUserInfoAreainfo(String countryId, String provinceId, String cityId, String areaId, TAsyncCallback callback) {
        // Passes null for every non-area field so that updateUserInfo skips them and the server is
        // asked to change only the location.
        updateUserInfo(null, null, null, countryId, provinceId, cityId, areaId, null, null, null, callback);
    }

    /**
     * Shared profile update builder: the access token is always sent, and each other field only
     * when TextUtils.isEmpty is false. For example countryId "1" with everything else null sends
     * just access_token and countryId=1; an empty string is treated like null, so this method
     * cannot clear a field.
     */
    private void updateUserInfo(String nickname, String sex, String birthday, String countryId, String provinceId,
                               String cityId, String areaId, String signature, String description, String avatarUrl, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserUpdate.getUrl());
        request.put("access_token", getAccessToken());
        if(!TextUtils.isEmpty(nickname)) {
            request.put("nickname", nickname);
        }
        if(!TextUtils.isEmpty(sex)) {
            request.put("sex", sex);
        }
        if(!TextUtils.isEmpty(birthday)) {
            request.put("birthday", birthday);
        }
        if(!TextUtils.isEmpty(countryId)) {
            request.put("countryId", countryId);
        }
        if(!TextUtils.isEmpty(provinceId)) {
            request.put("provinceId", provinceId);
        }
        if(!TextUtils.isEmpty(cityId)) {
            request.put("cityId", cityId);
        }
        if(!TextUtils.isEmpty(areaId)) {
            request.put("areaId", areaId);
        }
        if(!TextUtils.isEmpty(signature)) {
            request.put("signature", signature);
        }
        if(!TextUtils.isEmpty(description)) {
            request.put("description", description);
        }
        if(!TextUtils.isEmpty(avatarUrl)) {
            request.put("avatarUrl", avatarUrl);
        }
        sendData(request, callback);
    }

    /*
        用户携带的手机号
     */

    public void getRegisterPhone(TAsyncCallback callback){
        // Sends no parameters, not even the access token.
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.RegistGetPhone.getUrl());
        sendData(request, callback);
    }

    /*
        添加好友的群组
     */
    public void getGroupsWithMyFriends(TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FriendGetGroups.getUrl());
        sendData(request, callback);
    }

    /**
     * Creates a friend group with the given name; getGroupsWithMyFriends and addFriendToGroup put
     * no access_token themselves, while this one does.
     */
    public void createGroupWithMyFriend(String name, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FriendCreateGroup.getUrl());
        request.put("access_token", getAccessToken());
        request.put("name", name);
        sendData(request, callback);
    }

    public void addFriendToGroup(String toUserId, String groupId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FriendToGroup.getUrl());
        request.put("toUserId", toUserId);
        // The "" prefix only turns a null groupId into the text "null"; any other value is sent
        // unchanged.
        request.put("groupId", "" + groupId);
        sendData(request, callback);
    }


    /**
     *  获取手机通讯录好友列表
     */
    public void loadContactList(String localContacts, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.ContactList.getUrl());
        request.put("access_token", getAccessToken());
        // The whole local contact list is sent as one string under the key telephone, in whatever
        // format the caller built it.
        request.put("telephone", localContacts);
        sendData(request, callback);
    }


    /**
     * 屏蔽推荐
     */
    public void setNoRecommendUser(String recommendUserId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.NoTreCommendTag.getUrl());
        // The recommended user is sent as userId, with no access_token added here.
        request.put("userId", recommendUserId);
        sendData(request, callback);
    }

    /**
     * 获取推荐的朋友
     */
    public void loadRecommendFriendList(int pageIndex, String recored,TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.GetRecommendFriends.getUrl());
        request.put("pageIndex", "" + pageIndex);
        // The parameter recored is sent under the key recordId, and pageSize is fixed at 10.
        request.put("recordId", recored);
        request.put("pageSize", "" + 10);
        sendData(request, callback);
    }


    public void findNearbyUser(final int pageIndex, String nickname, final int gender,
                               int ageMin, int ageMax, int online, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.FindUser.getUrl());
        request.put("pageIndex", String.valueOf(pageIndex));
        request.put("pageSize", String.valueOf(10));
        request.put("access_token", getAccessToken());
        if(!TextUtils.isEmpty(nickname)) {
            request.put("nickname", nickname);
        }
        // Zero means no filter for gender, ageMin and ageMax, so those keys are left out. For
        // example gender 0, ageMin 18, ageMax 0 sends only minAge=18. The nickname is skipped when
        // empty.
        if( gender != 0 ) {
            request.put("sex", String.valueOf(gender));
        }
        if( ageMin != 0) {
            request.put("minAge", String.valueOf(ageMin));
        }
        if( ageMax != 0 ) {
            request.put("maxAge", String.valueOf(ageMax));
        }
        // Unlike the other filters, active is always sent, including when online is 0.
        request.put("active", String.valueOf(online));
        sendData(request, callback);
    }


    /**
     * 更新语言
     * */
    public void updateLanguage(String language, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserUpdateLang.getUrl());
        request.put("access_token", getAccessToken());
        request.put("language", language);

        sendData(request, callback);
    }

    /**
     * Doubles are turned into text by concatenation, for example 31.5 becomes "31.5"; the keys
     * here are lng and lat, while getNearbyUser uses latitude and longitude.
     */
    public void shake(String userId, double latitude, double longitude, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserShake.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", userId);
        request.put("lng", "" + longitude);
        request.put("lat", "" + latitude);
        sendData(request, callback);
    }

    /**
     * Page size is fixed at 10; the coordinates are sent with String.valueOf under the full names
     * latitude and longitude.
     */
    public void getNearbyUser(int pageIndex, double lat, double lng, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserNearby.getUrl());
        request.put("pageIndex", String.valueOf(pageIndex));
        request.put("pageSize", String.valueOf(10));
        request.put("access_token", getAccessToken());
        request.put("latitude", String.valueOf(lat));
        request.put("longitude", String.valueOf(lng));
        sendData(request, callback);
    }

    /**
     * 绑定邀请码
     *  access_token
     *  userId
     *  token
     */
    public void execBindInviteCode(String token, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.BindInvite.getUrl());
        request.put("access_token", getAccessToken());
        // The user id is read from TCached at call time rather than passed in, so this needs a
        // logged-in user cached there before it is called.
        request.put("userId", TCached.getInstance().getLoginUserId());
        request.put("token", token);
        sendData(request, callback);
    }

    /**
     * The reported user goes out as toUserId and the reason as text; pics is sent as a single
     * string under images, without changes.
     */
    public void reportUser(String userId, String reason, String email, String pics, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserReport.getUrl());
        request.put("access_token", getAccessToken());
        request.put("toUserId", userId);
        request.put("text", reason);
        request.put("email", email);
        request.put("images", pics);
        sendData(request, callback);
    }
}
