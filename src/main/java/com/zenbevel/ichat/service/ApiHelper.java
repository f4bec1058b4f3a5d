package com.zenbevel.ichat.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briribex.common.http.TRequest;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.garlafen.bean.TAttentionCardBean;
import com.garlafen.bean.TCardBean;
import com.garlafen.bean.init.TInitBaseConfig;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.http.oldapi.TBaseApiHelper;
import com.garlafen.common.http.oldapi.TUserApiHelper;
import com.garlafen.common.http.oldapi.api.TCardApiUrl;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.bean.InviteQRCodeBean;
import com.zenbevel.ichat.bean.IpInfoBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The server calls of the app's screens that answer through a {@link RequestResult}: onSuccess
 * with the result, onError with a message.
 * <p>
 * It is {@link com.garlafen.common.http.ApiHelper} (the same calls answering through a
 * TAsyncResult) seen through RequestResult: where that class does the call, this one hands it
 * on and turns the result into the type the caller asks for (the app's own User, IpInfoBean,
 * ...). The business card calls (card holders, cards, share type) go to the user_card service
 * of {@link TCardApiUrl}; the invitation link and the invite code go through the app's own API.
 */
public class ApiHelper extends com.garlafen.common.http.ApiHelper {

    private final Activity mActivity;

    public ApiHelper(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /* ------------------------------ result adapters ------------------------------ */

    /**
     * A TAsyncResult that passes its outcome on to result, the success value turned into clazz
     * (by its JSON form) when it is of another type. clazz null passes the value as it is.
     */
    private static <A> TAsyncResult<A> adapt(final RequestResult result, final Class<?> clazz) {
        return new TAsyncResult<A>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResultSuccess(A object) {
                if (result != null) {
                    result.onSuccess(convert(object, clazz));
                }
            }

            @Override
            public void onResultError(String msg) {
                if (result != null) {
                    result.onError(msg);
                }
            }
        };
    }

    private static Object convert(Object object, Class<?> clazz) {
        if (object == null || clazz == null || clazz.isInstance(object)) {
            return object;
        }
        return JSON.parseObject(JSON.toJSONString(object), clazz);
    }

    /* ------------------------------ account ------------------------------ */

    /** Logs in again with the stored token. */
    public static void autoLogin(Context context, RequestResult result) {
        autoLogin(context, ApiHelper.<Object>adapt(result, null));
    }

    /** Checks an invite code; success gives the avatar address of the inviter. */
    public static void checkInvitees(Activity activity, String inviteCode, RequestResult result) {
        checkInvitees(activity, inviteCode, ApiHelper.<String>adapt(result, null));
    }

    /**
     * Where the server places the user (asked with the base config); success gives the position
     * as an {@link IpInfoBean}.
     */
    public static void getIP(String locationCode, final RequestResult result) {
        getIP(locationCode, new TAsyncResult<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResultSuccess(Object object) {
                Object position = object instanceof TInitBaseConfig ? ((TInitBaseConfig) object).getPosition() : object;
                if (result != null) {
                    result.onSuccess(convert(position, IpInfoBean.class));
                }
            }

            @Override
            public void onResultError(String msg) {
                if (result != null) {
                    result.onError(msg);
                }
            }
        });
    }

    /**
     * The user's profile from the server, also kept in the local friend data; success gives the
     * app's {@link User}.
     */
    public static void loadPersonInfo(Context context, String userId, RequestResult<User> result) {
        loadPersonInfo(context, userId, true, ApiHelper.<Object>adapt(result, User.class));
    }

    /** Whether the login user sees the friend's moments. */
    public static void changeTimePropeity(Context context, String friendId, boolean show, RequestResult result) {
        changeTimePropeity(context, friendId, show, ApiHelper.<Object>adapt(result, null));
    }

    /** Whether the friend sees the login user's moments. */
    public static void changeTimePropeityBe(Activity activity, String friendId, boolean show, RequestResult result) {
        changeTimePropeityBe(activity, friendId, show, ApiHelper.<Object>adapt(result, null));
    }

    /** The link and QR code that invite others to the app. */
    public static void generateInviteLink(final Context context, final RequestResult<InviteQRCodeBean> result) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        HttpUtils.post().url(MyApplication.getInstance().getConfig().GET_INVITE_QRCODE_LINK)
                .params(params)
                .build()
                .execute(new IChatCallBack<InviteQRCodeBean>(InviteQRCodeBean.class) {
                    @Override
                    public void onResponse(ObjectResult<InviteQRCodeBean> objectResult) {
                        if (objectResult.getResultCode() == 1 && objectResult.getData() != null) {
                            result.onSuccess(objectResult.getData());
                        } else {
                            result.onError(objectResult.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(context);
                        result.onError(e.getMessage());
                    }
                });
    }

    /**
     * Binds the invite code of a scanned QR code to the login user; success gives the server's
     * answer as an ObjectResult (resultCode, resultMsg, data).
     */
    public void invitees(String inviteCode, final RequestResult result) {
        TUserApiHelper.getInstance(MyApplication.getContext()).execBindInviteCode(inviteCode, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    ObjectResult<String> objectResult = new ObjectResult<>();
                    objectResult.setResultCode(1);
                    objectResult.setResultMsg(response.getReturnmsg());
                    objectResult.setData(response.getData());
                    result.onSuccess(objectResult);
                } else {
                    result.onError(response.getReturnmsg());
                }
            }
        });
    }

    /* ------------------------------ message settings ------------------------------ */

    /** Mutes ("1") or unmutes ("0") the friend's messages. */
    public void putFriendNopullMsg(String currentUserId, String friendId, String offlineNoPushMsg, RequestResult result) {
        putFriendNopullMsg(currentUserId, friendId, offlineNoPushMsg, ApiHelper.<Object>adapt(result, null));
    }

    /** Mutes ("1") or unmutes ("0") the room's messages. */
    public void putGroupNopullMsg(String currentUserId, String roomId, String offlineNoPushMsg, RequestResult result) {
        putGroupNopullMsg(currentUserId, roomId, "1".equals(offlineNoPushMsg), ApiHelper.<Object>adapt(result, null));
    }

    /* ------------------------------ business cards ------------------------------ */

    /** Sends the user_card requests with the headers and token of the app's other services. */
    private static class CardApi extends TBaseApiHelper {
        CardApi(Context context) {
            super(context);
        }

        void send(TRequest request, TAsyncCallback callback) {
            sendData(request, callback);
        }
    }

    private static TRequest cardRequest(TCardApiUrl url, Map<String, Object> params, boolean showLoading) {
        TRequest request = new TRequest();
        request.setUrl(TAppConfig.getApiUrl() + url.getUrl());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            request.put(entry.getKey(), entry.getValue());
        }
        request.setNeedLoading(showLoading);
        return request;
    }

    /**
     * Sends a card request; a success is turned into the callers' result by converter, a failure
     * is shown and reported.
     */
    private static void sendCard(final Context context, TRequest request, final RequestResult result, final Converter converter) {
        new CardApi(context).send(request, new TAsyncCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    if (result != null) {
                        result.onSuccess(converter.convert(response));
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getReturnmsg())) {
                        ToastUtil.showToast(context, response.getReturnmsg());
                    }
                    if (result != null) {
                        result.onError(response.getReturnmsg());
                    }
                }
            }
        });
    }

    private interface Converter {
        Object convert(TResponse response);
    }

    private static final Converter WHOLE_RESPONSE = new Converter() {
        @Override
        public Object convert(TResponse response) {
            return response;
        }
    };

    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /** The login user's card holders. */
    public void getMyGroup(RequestResult<CardGroupBean> result) {
        sendCard(mActivity, cardRequest(TCardApiUrl.CardGetMyGroup, new HashMap<String, Object>(), true), result, new Converter() {
            @Override
            public Object convert(TResponse response) {
                return response.getObjectWhitKey("data", CardGroupBean.class);
            }
        });
    }

    /** Makes a card holder named name. */
    public void cardCreateGroup(String name, RequestResult result) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        sendCard(mActivity, cardRequest(TCardApiUrl.CardCreateCardGroup, map, true), result, WHOLE_RESPONSE);
    }

    /**
     * A page of cards: type "my" for the login user's own cards, "favorites" for the collected
     * ones (groupId the holder, "0" all, "-1" those in none); limitDay and limitedDayFlag ask for those of
     * the last days only.
     */
    public void getCards(boolean firstInit, String type, int pageIndex, int pageSize, String groupId, String searchKey,
                         int limitDay, int limitedDayFlag, RequestResult<List<TCardBean>> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("limitDayFlag", limitedDayFlag + "");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("limitDay", limitDay + "");
        map.put("groupId", groupId);
        map.put("searchKey", orEmpty(searchKey));
        sendCard(mActivity, cardRequest(TCardApiUrl.CardGetCards, map, firstInit), result, new Converter() {
            @Override
            public Object convert(TResponse response) {
                List<?> cards = response.getListWithKey("data", TCardBean.class);
                if (cards == null && response.getPageData() != null) {
                    cards = response.getListWitPageData(TCardBean.class);
                }
                return cards != null ? cards : new ArrayList<TCardBean>();
            }
        });
    }

    /** One card: type says whose (as in getCards), userCardId which. */
    public void getCard(String type, String userCardId, RequestResult<TCardBean> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("keyId", userCardId);
        sendCard(mActivity, cardRequest(TCardApiUrl.CardDetail, map, true), result, new Converter() {
            @Override
            public Object convert(TResponse response) {
                return response.getObjectWhitKey("data", TCardBean.class);
            }
        });
    }

    /** Removes a card (or a collected card) of the login user. */
    public void cardDelete(String userCardId, RequestResult result) {
        Map<String, Object> map = new HashMap<>();
        map.put("userCardId", userCardId);
        sendCard(mActivity, cardRequest(TCardApiUrl.CardDeleteCard, map, true), result, WHOLE_RESPONSE);
    }

    /** Sets how a card is shared. */
    public void updateShareType(String userCardId, String shareType, RequestResult result) {
        Map<String, Object> map = new HashMap<>();
        map.put("userCardId", userCardId);
        map.put("shareType", shareType);
        sendCard(mActivity, cardRequest(TCardApiUrl.CardUpdateShareType, map, true), result, WHOLE_RESPONSE);
    }

    /** The cards of the login user's friends, a page at a time. */
    public void getFriendsCard(String status, String keyword, int pageIndex, int pageSize, int groupId,
                               RequestResult<TAttentionCardBean> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("keyword", orEmpty(keyword));
        map.put("groupId", groupId + "");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        sendCard(mActivity, cardRequest(TCardApiUrl.CardFriendsCard, map, pageIndex == 0), result, new Converter() {
            @Override
            public Object convert(TResponse response) {
                return response.getObjectWhitKey("data", TAttentionCardBean.class);
            }
        });
    }

    /** Makes a card of the login user. */
    public void cardCreate(String name, String groupId, String title, String department, String email, String telcell,
                           String telwork, String addr, String company, String business, String website, String areacode,
                           String avatarurl, String description, String sourceimageurl, int shareType, int sourceType,
                           String tyIMUID, RequestResult result) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", orEmpty(name));
        map.put("groupId", orEmpty(groupId));
        map.put("title", orEmpty(title));
        map.put("department", orEmpty(department));
        map.put("email", orEmpty(email));
        map.put("telCell", orEmpty(telcell));
        map.put("telWork", orEmpty(telwork));
        map.put("addr", orEmpty(addr));
        map.put("company", orEmpty(company));
        map.put("business", orEmpty(business));
        map.put("website", orEmpty(website));
        map.put("areaCode", orEmpty(areacode));
        map.put("avatarUrl", orEmpty(avatarurl));
        map.put("description", orEmpty(description));
        map.put("sourceImageUrl", orEmpty(sourceimageurl));
        map.put("shareType", shareType + "");
        map.put("sourceType", sourceType + "");
        map.put("accid", orEmpty(tyIMUID));
        sendCard(mActivity, cardRequest(TCardApiUrl.CardCreateCard, map, true), result, WHOLE_RESPONSE);
    }

    /** Changes a card of the login user. */
    public static void cardModify(Activity activity, String userCardId, String name, String title, String department,
                                  String email, String telCell, String telWork, String addr, String company, String business,
                                  String website, String areaCode, String avatarUrl, String description, String sourceImageUrl,
                                  String groupId, String shareType, String accid, RequestResult result) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", userCardId);
        map.put("name", orEmpty(name));
        map.put("title", orEmpty(title));
        map.put("department", orEmpty(department));
        map.put("email", orEmpty(email));
        map.put("telCell", orEmpty(telCell));
        map.put("telWork", orEmpty(telWork));
        map.put("addr", orEmpty(addr));
        map.put("company", orEmpty(company));
        map.put("business", orEmpty(business));
        map.put("website", orEmpty(website));
        map.put("areaCode", orEmpty(areaCode));
        map.put("avatarUrl", orEmpty(avatarUrl));
        map.put("description", orEmpty(description));
        map.put("sourceImageUrl", orEmpty(sourceImageUrl));
        map.put("groupId", orEmpty(groupId));
        map.put("shareType", orEmpty(shareType));
        map.put("accid", orEmpty(accid));
        sendCard(activity, cardRequest(TCardApiUrl.CardModifyCard, map, true), result, WHOLE_RESPONSE);
    }
}
