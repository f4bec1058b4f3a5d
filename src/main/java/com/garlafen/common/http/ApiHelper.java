/*
 * Wraps the app's asynchronous service calls for login, user profiles, friend and group settings,
 * third-party account binding, startup configuration, growth tasks, business cards and coin
 * signing. Each wrapper turns a TResponse into a success or error call on the caller's
 * TAsyncResult, or into an EventBus event. Along the way it may show toasts, write TCached, the
 * TSpAppCfg preferences or the local Friend table. Static methods take a Context or Activity on
 * each call. Instance methods rely on the Activity passed to the constructor for toasts and
 * progress dialogs, and results reach callers only through the callbacks, never as return values.
 */
package com.garlafen.common.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.http.utils.GsonTools;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.PhoneUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.event.AutoLoginEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.bean.Sign;
import com.garlafen.bean.User;
import com.garlafen.bean.init.ConfigBean;
import com.garlafen.bean.init.IpInfoBean;
import com.garlafen.bean.init.ServerInfoBean;
import com.garlafen.bean.init.TInitBaseConfig;
import com.garlafen.bean.init.TongyouAppsConfig;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.ThirdLoginsItem;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.oldapi.TA2UApiHelper;
import com.garlafen.common.http.oldapi.TCardApiHelper;
import com.garlafen.common.http.oldapi.TUserApiHelper;
import com.garlafen.common.http.service.TServiceConfigHelper;
import com.garlafen.common.http.service.TServiceGrowthHelper;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.common.third.sentry.TSentryProvider;
import com.garlafen.common.third.uploadfile.TUploadFileProvider;
import com.garlafen.event.BindThirdEvent;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.utils.UpdateLocalData;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiHelper {

    /**
     * Used by the instance methods as the context for toasts and progress dialogs, and as the
     * service context in the no-push setters; the static methods never read it.
     */
    private final Activity activity;

    public ApiHelper(Activity activity){

        this.activity = activity;
    }

    /**
     * 自动登录
     */
    public static void autoLogin(final Context context,TAsyncResult result) {
        // The result is optional here. On success the caller's callback runs first and
        // AutoLoginEvent is posted after it, so listeners fire even without a result; on failure
        // no event is posted and only the server message reaches the result.
        TServiceUserHelper.getInstance(context).execLoginAutoV2(new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    if (result != null) result.onResultSuccess(response);
                    EventBus.getDefault().post(new AutoLoginEvent());
                } else {
                    if (result != null) result.onResultError(response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Unlike autoLogin, result is dereferenced without a null check on both paths, so callers must
     * always supply one.
     */
    public static void checkInvitees(final Activity activity,String mNum,final TAsyncResult<String> result) {
        TServiceUserHelper.getInstance(activity).checkInviteCode(mNum, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    // The payload is a map under "data"; only its "avatarUrl" entry is pulled out
                    // and cast to String, so the caller receives just that string.
                    result.onResultSuccess((String) response.getValueForMapWithKey("data" , "avatarUrl"));
                } else {
                    // The server message is both toasted and forwarded, so callers should not
                    // toast it a second time.
                    ToastUtil.showErrorNet(activity, response.getReturnmsg());
                    result.onResultError(response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Toggles a per-friend time-display setting on the server. The result must be non-null, and
     * the caller's callback runs before the localized confirmation toast is shown.
     */
    public static void changeTimePropeity(final Context context,String mFriendId, boolean mChecked, final TAsyncResult result) {

        TServiceIMHelper.getInstance(context).updateFriendShowTimeMessage(mFriendId, mChecked, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {

                    result.onResultSuccess( response.getData());
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A02_02_L008"));

                } else {
                    ToastUtil.showErrorNet(context, response.getReturnmsg());
                    result.onResultError(response.getReturnmsg());
                }
            }
        });

    }

    /**
     * Same flow as changeTimePropeity but calls the "be shown" update and confirms with a
     * different localized string; failure again toasts and forwards the server message.
     */
    public static void changeTimePropeityBe(final Activity activity,String mFriendId, boolean mChecked, final TAsyncResult result) {

        TServiceIMHelper.getInstance(activity).updateFriendBeShownTimeMessage(mFriendId, mChecked, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    result.onResultSuccess( response.getData());
                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A04_01_L020"));
                } else {
                    ToastUtil.showErrorNet(activity, response.getReturnmsg());
                    result.onResultError(response.getReturnmsg());
                }
            }
        });

    }

    /**
     * Fetches one member's profile within a room. The "data" object is parsed as a User and passed
     * to the result, and result must be non-null.
     */
    public static void loadPersonInfoFromGroup(final Context context,final String roomId, final String userId, final boolean saveLocal,final TAsyncResult result) {

        TServiceIMHelper.getInstance(context).getRoomMemberInfo(roomId,  userId, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    User mUser = (User) response.getObjectWhitKey("data", User.class);
                    // When saveLocal is set, the local friend record is refreshed before the
                    // caller is notified, so a caller that reads local data in its success handler
                    // already sees the update.
                    if (saveLocal) new UpdateLocalData().updateFriendInfo(context, mUser);
                    result.onResultSuccess(mUser);
                } else {
                    result.onResultError(response.getReturnmsg());
                }
            }
        });

    }

    /**
     * Convenience overload that passes wantRemote as false.
     */
    public static void loadPersonInfo(Context context, String userId,boolean saveLocal,final TAsyncResult result) {
        loadPersonInfo(context, userId, saveLocal, false, result);
    }
    public static void loadPersonInfo(final Context context, final String userId, final boolean saveLocal, final boolean wantRemote, final TAsyncResult result) {
        // A null id is rejected up front and the result is optional on this path; the later
        // network paths dereference result without a check.
        if (userId == null) {
            TLogUtils.e("loadPersonInfo, userId is null");
            if (result != null) result.onResultError("userId is null");
            return;
        }
        TLogUtils.i("检验chatUserId", "userId是个人吗=" + PhoneUtil.isNumeric(userId));
        // Only non-empty, all-numeric ids other than "10001" go to the network. For example
        // "12345" is requested, while "abc", "" and "10001" all fall to the else branch at the
        // bottom.
        if (! TextUtils.isEmpty(userId)&&PhoneUtil.isNumeric(userId)&&!userId.equals("10001")) {//个人的网络请求

            // The logged-in user's own id uses the "mine" endpoint, which ignores both saveLocal
            // and wantRemote.
            if (userId.equals(TCached.getInstance().getLoginUserId())) {//获取自己的信息
                TServiceUserHelper.getInstance(context).getUserWithMine(new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        if (response.isSuccess()) {
                            User user = (User) response.getObjectWhitKey("data", User.class);
                            result.onResultSuccess(user);
                            String userjson = GsonTools.gsonString(user);
                            // The serialized user is cached under userId only after the caller's
                            // success callback has run.
                            TCached.getUserInfo().update(userId, userjson);//存本用户的数据信息
                        }else {
                            result.onResultError(response.getReturnmsg());
                        }
                    }
                });
            } else {//为访问用户信息

                // Other users go through the friend-info call, and wantRemote is forwarded to it
                // unchanged.
                TServiceIMHelper.getInstance(context).getFriendUserInfo(userId,wantRemote, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {

                        if (response.isSuccess()) {
                            final User user = (User) response.getObjectWhitKey("data", User.class);

                            // A successful response without a parsable user is turned into a
                            // localized error, so callers never receive a null user on success.
                            if (user == null) {
                                result.onResultError(InternationalizationHelper.getString("A01_07_5"));
                                return;
                            }
                            // The optional local save happens before onResultSuccess, and the JSON
                            // cache write happens after it, the same order as the self branch.
                            if (saveLocal) {
                                new UpdateLocalData().updateFriendInfo(context, user);
                            }
                            result.onResultSuccess(user);
                            String userjson = GsonTools.gsonString(user);
                            TCached.getUserInfo().update(userId, userjson);//存本用户的数据信息
                        } else {
                            result.onResultError(response.getReturnmsg());
                        }
                    }
                });
            }
        } else {
            // Every rejected id is reported to Sentry. An id of exactly "10001" is reported but
            // gets no callback at all, so a caller waiting on the result for that id is never
            // notified; other invalid ids receive "invalid userId".
            TSentryProvider.getInstance(context).sendUserFeedbackForloadPersonInfo();
            if (result != null && !"10001".equals(userId)) result.onResultError("invalid userId");
        }
    }
    /**
     * Loads the startup configuration and spreads it into TCached, TAppConfig, the TSpAppCfg
     * preferences and the upload provider. The application context is used, so no Activity is
     * needed, and result must be non-null.
     */
    private static void getInitBaseConfig(final String locationCode, final TAsyncResult result) {
        TServiceConfigHelper.getInstance(MyApplication.getContext()).getBaseConfig(response -> {
            if (response.isSuccess()){
                // config is dereferenced right away, so a successful response is expected to carry
                // a parsable "data" object.
                TInitBaseConfig config = (TInitBaseConfig) response.getObjectWhitKey("data", TInitBaseConfig.class);
                // The location block caches the country code, country and area code. GetIPSucEvent
                // is posted after those writes so listeners read fresh values; on success the
                // event is posted only when a position is present.
                IpInfoBean position = config.getPosition();
                if (position!=null){
                    TCached.getInstance().setCurrIPCode(position.getCountryCode());
                    TCached.getInstance().setCountry(position.getCountry());
                    TCached.getInstance().setCountryAreaCode(position.getAreaCode());
                    EventBus.getDefault().post(new GetIPSucEvent(locationCode));
                }
                ServerInfoBean servers = config.getServers();
                if (servers!=null){
                    // The server list must be saved before readBaseConfig is called, because the
                    // application config is rebuilt from what was just stored.
                    TAppConfig.saveServerInfo(servers);
                    MyApplication.getInstance().setConfig( TAppConfig.readBaseConfig());

                }
                ConfigBean config1 = config.getConfig();
                if (config1!=null){
                    // The whole feature section is skipped when the config block is null, leaving
                    // every stored switch and flag at its previous value.
                    TAppConfig.saveUpdateVersionConfig(config1);
                    //存上传文件
                    TSpAppCfg appCfg = TSpAppCfg.getInstance(MyApplication.getContext());
                    // The file store is both persisted and pushed straight into the upload
                    // provider, so uploads use the new store without a restart.
                    appCfg.setFileStore(config1.getFileStore());
                    TUploadFileProvider.getInstance(MyApplication.getContext()).initFileStore(config1.getFileStore());
                    appCfg.setOnlineService(config1.getOnlineService());
                    // Each third-login entry sets its platform's visibility to open == 1, and
                    // names outside the five handled ones are ignored.
                    List<ThirdLoginsItem> thirdLogins = config1.getThirdLogins();
                    // Platforms missing from a non-empty list keep their old flag. For example
                    // [{name:"google", open:1}] sets Google to true and leaves WeChat, Facebook,
                    // Weibo and Apple untouched, while a null or empty list resets all five to
                    // false.
                    if(thirdLogins!=null && thirdLogins.size()>0){
                        for(int i=0;i<thirdLogins.size();i++){
                            ThirdLoginsItem item = thirdLogins.get(i);
                            String name = item.getName();
                            if("wechat".equals(name)){
                                if(item.getOpen()==1){
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setWeChatVisile(true);
                                }else{
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setWeChatVisile(false);
                                }
                            }else if("google".equals(name)){
                                if(item.getOpen()==1){
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setGoogleVisile(true);
                                }else{
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setGoogleVisile(false);
                                }
                            }else if("facebook".equals(name)){
                                if(item.getOpen()==1){
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setFacebookVisile(true);
                                }else{
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setFacebookVisile(false);
                                }
                            }else if("weibo".equals(name)){
                                if(item.getOpen()==1){
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setWeiboVisile(true);
                                }else{
                                    TSpAppCfg.getInstance(MyApplication.getContext()).setWeiboVisile(false);
                                }
                            }else if("apple".equals(name)){
                                if(item.getOpen()==1){
                                    appCfg.setAppleVisile(true);
                                }else{
                                    appCfg.setAppleVisile(false);
                                }
                            }
                        }
                    }else{
                        // Reset path for a missing or empty list: every third-party login is
                        // hidden.
                        TSpAppCfg.getInstance(MyApplication.getContext()).setWeChatVisile(false);
                        TSpAppCfg.getInstance(MyApplication.getContext()).setWeiboVisile(false);
                        TSpAppCfg.getInstance(MyApplication.getContext()).setGoogleVisile(false);
                        TSpAppCfg.getInstance(MyApplication.getContext()).setFacebookVisile(false);
                        appCfg.setAppleVisile(false);
                    }

                    // These switches and the room capacity are copied as given, null or not,
                    // whenever the config block exists.
                    TSpAppCfg.getInstance(MyApplication.getContext()).setAdSwitchs(config1.getAdSwitchs());
                    TSpAppCfg.getInstance(MyApplication.getContext()).setThirdLoginSwitchs(config1.getThirdLoginSwitchs());
                    TSpAppCfg.getInstance(MyApplication.getContext()).setMallSwitchs(config1.getMallSwitchs());
                    TSpAppCfg.getInstance(MyApplication.getContext()).setYunxinRoomMaxOnlineQty(config1.getYunxinRoomMaxOnlineQty());
                    //同游应用开关
                    if (config1.getTongyouApps()!=null){
                        // Each app entry is cast to TongyouAppsConfig and matched by name, which
                        // must be non-null because equals is called on it; unmatched names change
                        // nothing.
                        for (int i = 0; i < config1.getTongyouApps().size(); i++) {
                            TongyouAppsConfig tongyouApp = (TongyouAppsConfig) config1.getTongyouApps().get(i);
                            if (tongyouApp.getName().equals("spread")){
                                TSpAppCfg.getInstance(MyApplication.getContext()).setFindSpread(tongyouApp.getOpen()==1);
                            }else if (tongyouApp.getName().equals("mall")){
                                TSpAppCfg.getInstance(MyApplication.getContext()).setFindMall(tongyouApp.getOpen()==1);
                            }else if (tongyouApp.getName().equals("translate")){
                                TSpAppCfg.getInstance(MyApplication.getContext()).setFindTranslate(tongyouApp.getOpen()==1);
                            }else if (tongyouApp.getName().equals("portal")){
                                TSpAppCfg.getInstance(MyApplication.getContext()).setFindPortal(tongyouApp.getOpen()==1);
                            }else if (tongyouApp.getName().equals("idPhoto")){
                                TSpAppCfg.getInstance(MyApplication.getContext()).setFindIdPhoto(tongyouApp.getOpen()==1);
                            }
                        }
                    }

                }
                // Success is reported even when the position, server or config blocks were absent,
                // and the caller receives the whole parsed object.
                result.onResultSuccess(config);
            }else {
                // On failure GetIPSucEvent is still posted, with no cached location written, so
                // listeners waiting on the location step are released either way, and only then is
                // the error delivered.
                EventBus.getDefault().post(new GetIPSucEvent(locationCode));
                result.onResultError(response.getReturnmsg());


            }
        });
    }

    /**
     * Public entry point that runs the full base-config load; the location code is only echoed
     * back inside GetIPSucEvent.
     */
    public static void getIP(String locationCode,  TAsyncResult result){
        getInitBaseConfig(locationCode,result);
    }

    private static void handleIpResult(TAsyncResult result, String locationCode, TResponse response) {
        if (response.isSuccess()) {
            result.onResultSuccess(response.getObjectWhitKey("data" , IpInfoBean.class));
            IpInfoBean ipInfoBean = (IpInfoBean) response.getObjectWhitKey("data" , IpInfoBean.class);
            if (ipInfoBean == null)return;
            TCached.getInstance().setCurrIPCode(ipInfoBean.getCountryCode());
            TCached.getInstance().setCountry(ipInfoBean.getCountry());
            TCached.getInstance().setCountryAreaCode(ipInfoBean.getAreaCode());
            EventBus.getDefault().post(new GetIPSucEvent(locationCode));
        } else {
            EventBus.getDefault().post(new GetIPSucEvent(locationCode));
            result.onResultError(response.getReturnmsg());
        }
    }

    public static void cardModify(Activity activity, String userCardId, String name, String title, String department, String email, String telCell, String telWork, String addr, String company, String business, String website, String areaCode, String avatarUrl, String description, String sourceImageUrl, String groupId, String shareType, String accid,TAsyncResult result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", userCardId);
        map.put("name", TextUtils.isEmpty(name) ? "" : name);
        map.put("title", TextUtils.isEmpty(title) ? "" : title);
        map.put("department", TextUtils.isEmpty(department) ? "" : department);
        map.put("email", TextUtils.isEmpty(email) ? "" : email);
        map.put("telCell", TextUtils.isEmpty(telCell) ? "" : telCell);
        map.put("telWork", TextUtils.isEmpty(telWork) ? "" : telWork);
        map.put("addr", TextUtils.isEmpty(addr) ? "" : addr);
        map.put("company", TextUtils.isEmpty(company) ? "" : company);
        map.put("business", TextUtils.isEmpty(business) ? "" : business);
        map.put("website", TextUtils.isEmpty(website) ? "" : website);
        map.put("areaCode", TextUtils.isEmpty(areaCode) ? "" : areaCode);
        map.put("avatarUrl", TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl);
        map.put("description", TextUtils.isEmpty(description) ? "" : description);
        map.put("sourceImageUrl", TextUtils.isEmpty(sourceImageUrl) ? "" : sourceImageUrl);
        map.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        map.put("shareType", TextUtils.isEmpty(shareType) ? "" : shareType);
        map.put("accid", TextUtils.isEmpty(accid) ? "" : accid);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * Reports a finished growth task. taskCode must be non-empty or nothing happens.
     */
    public static void findevenlog(final String chatUID,final String taskCode,String isBurn) {
        if(TextUtils.isEmpty(taskCode)){
            return;
        }
        // "chat" and "groupchat" are capped per chatUID by a stored counter: requests go out while
        // the counter is 0 to 4, so at most five reports per id. A counter of 4 sends and becomes
        // 5, and the next call stops here; any other task code has no cap.
        if(taskCode.equals("chat")){
            if(TSpAppCfg.getInstance(MyApplication.getContext()).getUserevenlogchat(chatUID)>4){
                return;
            }
        }
        if(taskCode.equals("groupchat")){
            if(TSpAppCfg.getInstance(MyApplication.getContext()).getUserevenloggroup(chatUID)>4){
                return;
            }
        }

        // The request always uses the application context, and no result is passed back to the
        // caller.
        TServiceGrowthHelper.getInstance(MyApplication.getContext()).finishedTaskOrder(taskCode, new TAsyncCallback() {

            @Override
            public void response(TResponse response) {
                // The counter is bumped whenever a response arrives, whether the server reports
                // success or failure, so a failed report still uses up one of the five.
                if(taskCode.equals("chat")) {
                    TSpAppCfg.getInstance(MyApplication.getContext()).setUserevenlogchat(chatUID, TSpAppCfg.getInstance(MyApplication.getContext()).getUserevenlogchat(chatUID) + 1);
                }else if(taskCode.equals("groupchat")){
                    TSpAppCfg.getInstance(MyApplication.getContext()).setUserevenloggroup(chatUID, TSpAppCfg.getInstance(MyApplication.getContext()).getUserevenloggroup(chatUID) + 1);
                }

            }
        });
    }

    /**
     * urole is the room identifier for joinMemberInRoom. When it is empty, a Sentry report is sent
     * and the method returns without calling requestResult.
     */
    public static void inviteFriend(final Activity activity, List<String> requestParams, String urole, TAsyncResult requestResult) {
        if (TextUtils.isEmpty(urole)) {
            TSentryProvider.getInstance(activity).sendUserFeedbackForinviteFriend();
            return;

        }
        TServiceIMHelper.getInstance(activity).joinMemberInRoom(urole, requestParams, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    // Success hands back the whole TResponse rather than its data, and
                    // requestResult must be non-null.
                    requestResult.onResultSuccess( response);
                } else {
                    // The raw server message is toasted and also forwarded as the error.
                    ToastUtil.showToast(activity, response.getReturnmsg());
                    requestResult.onResultError(response.getReturnmsg());
                }
            }
        });
    }


    /**
     * Binds a third-party account to the current user. The outcome is signalled only by a
     * BindThirdEvent on success or a toast on failure, so there is no result callback.
     */
    public static void accountBindThird(final Activity activity,String platform,String openId,String verifyCode){
        // One callback is shared by every platform branch, so all platforms report their outcome
        // the same way.
        TAsyncCallback callback = new TAsyncCallback() {
            @Override
            public void response(TResponse response) {

                if (response.isSuccess()) {
                    EventBus.getDefault().post(new BindThirdEvent());
                } else {
                    ToastUtil.showToast(activity, response.getReturnmsg());
                }

            }
        };
        // platform must not be null, since a switch on a null String throws NullPointerException.
        // A value outside the five cases sends no request and produces no event or toast.
        switch (platform){
            case "wechat":
                // Only WeChat binding takes the verify code; the other platforms send the open id
                // alone.
                TServiceUserHelper.getInstance(activity).accountBindThirdByWechat(openId, verifyCode, callback);
                break;
            case "weibo":
                TServiceUserHelper.getInstance(activity).accountBindThirdByWeibo(openId, callback);
                break;
            case "facebook":
                TServiceUserHelper.getInstance(activity).accountBindThirdByFacebook(openId, callback);
                break;
            case "google":
                TServiceUserHelper.getInstance(activity).accountBindThirdByGoogle( openId, callback);
                break;
            case "apple":
                TServiceUserHelper.getInstance(activity).accountBindThirdByApple( openId, callback);
                break;
        }
    }

    /**
     * Binds an invite code through the older user API. The application context is used and only
     * the response data is passed on; result must be non-null.
     */
    public void invitees(String mNum,  TAsyncResult result) {
        TUserApiHelper.getInstance(MyApplication.getContext()).execBindInviteCode(mNum, new TAsyncCallback() {
            @Override
            public void response(TResponse res) {
                if (res.isSuccess()) {
                    result.onResultSuccess(res.getData());
                } else {
                    result.onResultError(res.getReturnmsg());
                }
            }
        });
    }

    private void sendCollectCard(String cardId,TAsyncResult result) {
        if (!TCached.getInstance().isNetworkActive()) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }
        TCardApiHelper.getInstance(MyApplication.getContext()).addCardToUser(TCached.getInstance().getLoginUserId(), cardId,new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                result.onResultSuccess(response);
            }
        });
    }
    private void sendCancelCard(String cardId,TAsyncResult result) {
        if (!TCached.getInstance().isNetworkActive()) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }
        TCardApiHelper.getInstance(MyApplication.getContext()).cancelCardToUser(TCached.getInstance().getLoginUserId(), cardId,new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                result.onResultSuccess(response);
            }
        });
    }
    private void sendDeleteCard(String cardId,TAsyncResult result) {
        if (!TCached.getInstance().isNetworkActive()) {
            ToastUtil.showToast(activity,  InternationalizationHelper.getString("A05_01_L027"));

            return;
        }
        TCardApiHelper.getInstance(MyApplication.getContext()).deleteCard(cardId,new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                result.onResultSuccess(response);
            }
        });

    }
    private void sendIsCollect(String cardId,TAsyncResult result) {
        if (!TCached.getInstance().isNetworkActive()) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }
        TCardApiHelper.getInstance(MyApplication.getContext()).getUserCardById(TCached.getInstance().getLoginUserId(), cardId,new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.getReturncode()==1){

                    result.onResultSuccess(response.getObjectWhitKey("data", BusinessCard.class));

                }else {
                    result.onResultError(response.getReturnmsg());

                }
            }
        });

    }
    private void modifyCard(String cardId, String name, String jobTitle, String organisation, String department, String emailAddress, String mobileTel, String officeTel, String address, String website, String describe,TAsyncResult result) {
        System.out.println("-------------------修改名片--------------------");
        if (!TCached.getInstance().isNetworkActive()) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L027"));
            return;
        }


        final BusinessCard bCard = new BusinessCard();
        bCard.setName(name);
        bCard.setTitle(jobTitle);
        bCard.setDepartment(department);
        bCard.setEmail(emailAddress);
        bCard.setTelCell(mobileTel);
        bCard.setTelWork(officeTel);
        bCard.setCompany(organisation);
        bCard.setAddr(address);
        bCard.setWebsite(website);
        bCard.setBusiness(describe);


        TCardApiHelper.getInstance(MyApplication.getContext()).modifyCard(TCached.getInstance().getLoginUserId(),
                cardId, name, jobTitle, organisation, department, emailAddress, mobileTel, officeTel, address, website, describe, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MY_CARD", bCard);
                        ToastUtil.showToast(activity, InternationalizationHelper.getString("A01_05_L011"));
                        result.onResultSuccess(response);
                    }
                });


    }
    /**
     * Sets the offline no-push flag for one friend on the server, then mirrors it into the local
     * Friend row for currentuserId.
     */
    public void putFriendNopullMsg(final String currentuserId ,String friendId , String istrue,final TAsyncResult result) {
        TServiceIMHelper.getInstance(activity).updateFriendOfflineNoPushMsg(friendId, istrue, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // On failure a generic localized toast is shown instead of the server text, and
                // the local row is left unchanged.
                if (!response.isSuccess()) {
                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A03_02_L080"));
                    result.onResultError(response.getReturnmsg());
                    return;
                }
                // The local update runs only after server success, so the stored flag never runs
                // ahead of the server; a missing local row is skipped and success is still
                // reported.
                Friend friend = FriendDao.getInstance().getFriend(currentuserId, friendId);
                if (friend != null) {
                    // istrue must be non-null. Only the exact string "1" stores 1, and any other
                    // value such as "0" or "true" stores 0.
                    if (istrue.equals("1")) {
                        friend.setOfflineNoPushMsg(1);
                    } else {
                        friend.setOfflineNoPushMsg(0);
                    }
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                }
                result.onResultSuccess(response);
            }
        });
    }



    /**
     * Group version of putFriendNopullMsg. The room id is used as the Friend key in the local
     * table, and the flag is a boolean instead of a "1" string.
     */
    public  void putGroupNopullMsg(final String currentuserId ,String roomId , final boolean istrue, final TAsyncResult result) {
        TServiceIMHelper.getInstance(activity).offlineNoPushMsgToRoom(roomId, istrue, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (!response.isSuccess()) {
                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A03_02_L080"));
                    result.onResultError(response.getReturnmsg());
                    return;
                }
                Friend friend = FriendDao.getInstance().getFriend(currentuserId, roomId);
                if (friend != null) {
                    // true stores 1 and false stores 0, written only after the server has accepted
                    // the change.
                    if (istrue) {
                        friend.setOfflineNoPushMsg(1);
                    } else {
                        friend.setOfflineNoPushMsg(0);
                    }
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                }
                result.onResultSuccess(response);
            }
        });

    }

    public  void cardCreateGroup(String name,TAsyncResult result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });
    }


    public void getCards(boolean firstInit, String type, int pageIndex, int pageSize, String groupId, String searchKey, int limitDay, int limitedDayFlag,TAsyncResult result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("limitDayFlag", limitedDayFlag + "");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("limitDay", limitDay + "");
        map.put("groupId", groupId);
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("searchKey", searchKey);
        } else {
            map.put("searchKey", "");
        }

        if ( firstInit)
            DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    DialogHelper.dismissProgressDialog();
                }
            });
    }
    public  void cardDelete(String userCardId,TAsyncResult result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userCardId", userCardId);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });
    }

    public  void cardCreate(String name, String groupId, String title, String department, String email, String telcell, String telwork, String addr, String company, String business, String website, String areacode, String avatarurl, String description, String sourceimageurl, int shareType, int sourceType, String tyIMUID,TAsyncResult result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", TextUtils.isEmpty(name) ? "" : name);
        map.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        map.put("title", TextUtils.isEmpty(title) ? "" : title);
        map.put("department", TextUtils.isEmpty(department) ? "" : department);
        map.put("email", TextUtils.isEmpty(email) ? "" : email);
        map.put("telCell", TextUtils.isEmpty(telcell) ? "" : telcell);
        map.put("telWork", TextUtils.isEmpty(telwork) ? "" : telwork);
        map.put("addr", TextUtils.isEmpty(addr) ? "" : addr);
        map.put("company", TextUtils.isEmpty(company) ? "" : company);
        map.put("business", TextUtils.isEmpty(business) ? "" : business);
        map.put("website", TextUtils.isEmpty(website) ? "" : website);
        map.put("areaCode", TextUtils.isEmpty(areacode) ? "" : areacode);
        map.put("avatarUrl", TextUtils.isEmpty(avatarurl) ? "" : avatarurl);
        map.put("description", TextUtils.isEmpty(description) ? "" : description);
        map.put("sourceImageUrl", TextUtils.isEmpty(sourceimageurl) ? "" : sourceimageurl);
        map.put("shareType", shareType + "");
        map.put("sourceType", sourceType + "");
        map.put("accid", TextUtils.isEmpty(tyIMUID) ? "" : tyIMUID);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });
    }
    public  void getCard(String type, String userCardId,TAsyncResult result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("keyId", userCardId);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });
    }
    public  void updateShareType(String userCardId, String shareType,TAsyncResult result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userCardId", userCardId);
        map.put("shareType", shareType);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });

    }
    public  void getFriendsCard(String status, String keyword, int pageIndex, int pageSize, int groupId,TAsyncResult result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("keyword", keyword);
        map.put("groupId", groupId + "");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });

    }
    public  void getMyGroupCards(String pageIndex, String pageSize,TAsyncResult result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });

    }
    public  void getMyGroup(TAsyncResult result) {

        Map<String, Object> map = new HashMap<String, Object>();
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });


    }

    /**
     * The currency code is worked out by filterDollar before the request is sent, so it needs a
     * logged-in user in TCached.
     */
    public void requestCoinSign(TAsyncResult result) {
        TA2UApiHelper.getInstance(MyApplication.getContext()).coinSign(filterDollar(), new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    // Only the sign string inside the parsed "data" object is handed to the
                    // caller, and sign is dereferenced without a null check.
                    Sign sign = (Sign) response.getObjectWhitKey("data", Sign.class);
                    result.onResultSuccess(sign.getSign());
                } else {
                    // Failure toasts the server message on the constructor's Activity and forwards
                    // the same text.
                    ToastUtil.showToast(activity, response.getReturnmsg());
                    result.onResultError(response.getReturnmsg());

                }
            }

        });
    }

    /**
     * Maps the logged-in user's area code to a currency code, and the login user must be non-null.
     */
    public String filterDollar(){
        User loginUser = TCached.getInstance().getLoginUser();
        String areaCode = loginUser.getAreaCode();
        // Only exact matches count: "86" gives CNY and "61" gives AUD.
        if (!TextUtils.isEmpty(areaCode)){
            if ("86".equals(areaCode))
                return "CNY";
            if ("61".equals(areaCode))
                return "AUD";
        }
        // Any other area code, such as "44", and an empty or null one give USD.
        return "USD";
    }
}
