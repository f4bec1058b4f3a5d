/*
 * Builds POST requests for user, card, privacy, invite and translation endpoints. Each method
 * fills a string map that carries the stored access token and passes it, with the caller's
 * callback, to the HTTP library. URLs come from one AppConfig reference taken when the class
 * loads, so MyApplication must already hold its config before any method here is first used.
 * Optional fields are added only when they are not empty. Most methods go through HttpUtils, while
 * updateUserInfo uses OkGo and adds headers built from the same parameters.
 */
package com.zenbevel.http;

import android.text.TextUtils;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.HttpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class RequestHelper {

    /**
     * Holds the AppConfig object obtained once at class load; if the application later returns a
     * different AppConfig instance, these methods keep using the first one.
     */
    private static AppConfig mConfig = MyApplication.getInstance().getConfig();

    public static void getUserInfoById(String mUserId, Callback callback) {
        Map<String, String> parmas = new HashMap<>();
        // The token comes from UserSp, with the in-memory mAccessToken passed as the argument to
        // getAccessToken; every method here repeats this same expression.
        parmas.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        parmas.put("userId", mUserId);
        // This Callback is OkHttp's okhttp3.Callback, whereas the privacy, invite and translation
        // methods take IChatCallBack and updateUserInfo takes OkGo's StringCallback.
        HttpUtils.post().url(mConfig.USER_GET_URL).params(parmas).build().execute(callback);
    }

    public static void getCardInfoById(String cardId, Callback callback) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        parmas.put("id", cardId);
        // Same request shape as getUserInfoById, but the card is looked up under the key "id",
        // while getById below sends "userId" to a different card URL.
        HttpUtils.post().url(mConfig.CARD_GET).params(parmas).build().execute(callback);
    }

    public static void getById(String userId, Callback callback) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        parmas.put("userId", userId);
        HttpUtils.post().url(mConfig.CARD_GETBYUSERID).params(parmas).build().execute(callback);
    }


    public static void setPrivacySetting(String friendsVerify,String allowStrangersToViewStatus,String mobileAddStatus,String twoUAddStatus
            ,String groupChatAddStatus ,String qRCodeStatus ,String businessCardStatus ,String recommendedContactsStatus ,IChatCallBack callBack){
        // TextUtils.isEmpty treats null and "" alike, so any setting passed as null or empty is
        // left out of the map rather than sent blank.
        Map<String, String> parmas = new HashMap<>();
        if (!TextUtils.isEmpty(friendsVerify)){
            parmas.put("friendsVerify", friendsVerify);

        }
        if (!TextUtils.isEmpty(allowStrangersToViewStatus)){
            parmas.put("allowStrangersToViewStatus", allowStrangersToViewStatus);

        }
        if (!TextUtils.isEmpty(mobileAddStatus)){
            parmas.put("mobileAddStatus", mobileAddStatus);

        }
        if (!TextUtils.isEmpty(twoUAddStatus)){
            parmas.put("twoUAddStatus", twoUAddStatus);

        }

        if (!TextUtils.isEmpty(groupChatAddStatus)){
            parmas.put("groupChatAddStatus", groupChatAddStatus);

        }


        if (!TextUtils.isEmpty(qRCodeStatus)){
            parmas.put("qRCodeStatus", qRCodeStatus);

        }


        if (!TextUtils.isEmpty(businessCardStatus)){
            parmas.put("businessCardStatus", businessCardStatus);

        }

        if (!TextUtils.isEmpty(recommendedContactsStatus)){
            parmas.put("recommendedContactsStatus", recommendedContactsStatus);

        }


        // userId and access_token are always put, and they are taken from the logged-in session
        // rather than from the arguments.
        parmas.put("userId", MyApplication.getInstance().getLoginUserId());
        parmas.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(mConfig.USER_SET_PRIVACY_SETTING).params(parmas).build().execute(callBack);

    }


    public static void updateUserInfo(String nickname, String sex, String birthday, String countryId, String provinceId, String cityId,
                                      String areaId, String signature, String description, String avatarUrl, StringCallback callback) {
        // Same omission rule as the privacy call: only profile fields that are not empty are sent,
        // so passing null for all but nickname sends just the token and nickname.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(countryId)) {
            params.put("countryId", countryId);
        }
        if (!TextUtils.isEmpty(provinceId)) {
            params.put("provinceId", provinceId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(areaId)) {
            params.put("areaId", areaId);
        }
        if (!TextUtils.isEmpty(signature)) {
            params.put("signature", signature);
        }
        if (!TextUtils.isEmpty(description)) {
            params.put("description", description);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("avatarUrl", avatarUrl);
        }

        // getHeaDers receives the finished params map, so every field has to be added above before
        // this chain runs.
        OkGo.<String>post(mConfig.USER_UPDATE)
                .params(params, false)
                .headers(HttpUtil.getHeaDers(false, params))
                .execute(callback);
    }

    public static void getInviteCode( IChatCallBack callBack) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            HttpUtils.post().url(mConfig.GET_INVITE_QRCODE_LINK).params(parmas).build().execute(callBack);
    }


    public static void setSingleTranslate(String toUserId,String realTimeTranslation,String translationLanguage,String textAndTranslation
            ,IChatCallBack callBack){
        Map<String, String> parmas = new HashMap<>();
        // toUserId is put even when null or empty, unlike the three optional translation settings
        // below it.
        parmas.put("toUserId", toUserId);
        if (!TextUtils.isEmpty(realTimeTranslation)){
            parmas.put("realTimeTranslation", realTimeTranslation);

        }
        if (!TextUtils.isEmpty(translationLanguage)){
            parmas.put("translationLanguage", translationLanguage);

        }
        if (!TextUtils.isEmpty(textAndTranslation)){
            parmas.put("textAndTranslation", textAndTranslation);

        }

        parmas.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(mConfig.REAL_TIME_TRANSLATION_SINGLE).params(parmas).build().execute(callBack);

    }

    public static void setGroupTranslate(String roomId,String realTimeTranslation,String translationLanguage,String textAndTranslation
            ,IChatCallBack callBack){
        Map<String, String> parmas = new HashMap<>();
        // Unlike setSingleTranslate, all four values are put without an emptiness check, so null
        // or empty arguments go into the map as given.
        parmas.put("roomId", roomId);
        parmas.put("realTimeTranslation", realTimeTranslation);
        parmas.put("translationLanguage", translationLanguage);
        parmas.put("textAndTranslation", textAndTranslation);

        parmas.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(mConfig.REAL_TIME_TRANSLATION_SINGLE).params(parmas).build().execute(callBack);

    }

}
