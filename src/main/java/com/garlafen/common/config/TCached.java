/*
 * Process-wide cache of session state, reached through a lazily created singleton whose Context is
 * replaced on every getInstance call. Some values live only in fields (flags, room member lists,
 * activity maps, the bitmap LruCache), while others are read through to stored preferences on
 * every call (tokens, the logged-in user as JSON, skin, area and IP codes). The logged-in user is
 * parsed from JSON each time it is asked for, so the helpers built on getLoginUser repeat that
 * parse. Network state combines a flag set from outside with a NetWorkObservable that must be
 * supplied through setNetWorkObservable before registering observers does anything.
 */
package com.garlafen.common.config;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.event.DeskStatusEvent;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.media.IUserInfo;
import com.zenbevel.media.UserInfoImp;
import com.garlafen.bean.User;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpLocation;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.network.NetWorkObservable;
import com.garlafen.common.third.sentry.TSentryProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description : 缓存数据容器
 */

public class TCached {

    /**
     * Log tag passed to TLogUtils calls.
     */
    private String TAG = "TCached";
    /**
     * The single shared instance, created on the first getInstance call and kept for the life of
     * the process.
     */
    private static TCached instance;
    private Context context;
    /**
     * Member lists keyed by room id; filled only through putRoomMemberList.
     */
    private Map<String, List<RoomMember>> roomMemberMap;

    /**
     * Stays null until setMemoryCache assigns it; getMemoryCache asks TInitProvider to build it
     * when missing.
     */
    private LruCache<String, Bitmap> mMemoryCache; // memory cache for app

    //群邀请后房间默认的名字
    private String roomName;
    /**
     * Defaults to false, which makes isNetworkActive defer to the observable's live check.
     */
    private boolean networkActive ;
    private boolean canAccessGoogle = false;
    private String mAccessToken = "";
    //是否更新用户状态
    private boolean mUserStatusChecked = false;
    //首页视图的 ip地区 简码
    private String currIPCode = "";
    /**
     * Starts empty, like currIPCode. Empty means no code has been set, and
     * getCurrIPCodeNullForRegistLogin then falls back to a language-based code.
     */
    private String currIPCodeNull = "";

    /**
     * Only changed through setInited; nothing in this class reads it.
     */
    private boolean inited = false;
    private boolean isLongClicked;
    private boolean isVideoMute = true;
    //底部菜单栏存储
    private String asset_circle1;
    //是否刚刚登录
    private boolean isLoginJust;
    private boolean isHideImproveInformation;
    //聊天信息
    private List<ChatMessage> shareMessageList;
    //默认皮肤
    private int currentSkin;
    private boolean GalleyNotBackGround;
    private Map<String, String> groupMeetingStatusMap;
    private Map<String, Long> mRoomTime;
    private boolean isShowRewardVideo;//口令红包激励标示
    private boolean isSendCollection;//收藏消息返回转发标示
    /**
     * Holds strong references to activities until removeExistActivity is called for their key.
     */
    private Map<String, Activity> existActivityMap;

    /**
     * Destroy
     */
    private Map<String, Activity> destroyMap;

    public boolean zjInitSuccess = false;

    /**
     * 电话通知
     */
    private NotificationManager callManager;

    /**
     * Starts at 1; changed only through setNeedBack.
     */
    private int needBack = 1;

    private DeskStatusEvent deskStatus;
    private ArrayList<Industry> industryArrayList;

    private boolean isCanReceiveCall = true;
    private boolean isShowIntertitialAd = false;
    private boolean appInBackground = false;


    /**
     * Creates every map and list up front so their getters return non-null; the bitmap cache is
     * not built here.
     */
    public TCached(Context context) {
        this.context = context;
        roomMemberMap = new HashMap<>();
        mRoomTime = new HashMap<>();
        existActivityMap = new HashMap<>();
        groupMeetingStatusMap = new HashMap<>();
        destroyMap = new HashMap<>();
        industryArrayList = new ArrayList<>();
        shareMessageList = new ArrayList<>();
        deskStatus = new DeskStatusEvent();
    }

    /**
     * On first call builds the instance from the application context; every call then resets
     * context to the application context, replacing any Context given earlier to
     * getInstance(Context).
     */
    public static TCached getInstance() {
        if (instance == null) {
            //未初始化时自动创建
            instance = new TCached(MyApplication.getContext());
        }
        instance.context = MyApplication.getContext();
        return instance;
    }

    /**
     * Stores the caller's Context on every call, so preference reads made later use whichever
     * Context was passed last.
     */
    public static TCached getInstance(Context context) {
        if (instance == null) {
            instance = new TCached(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Returns a new UserInfoImp on each call; nothing is cached.
     */
    public static IUserInfo getUserInfo() {
        return new UserInfoImp();
    }

    /**
     * An unknown room gets a new empty list that is not stored, so adding to it does not register
     * members; use putRoomMemberList for that.
     */
    public List<RoomMember> getRoomMemberListForMap(String roomId){
        List<RoomMember> roomMemberStaffList=getRoomMemberMap().get(roomId);
        if(roomMemberStaffList==null){
            return new ArrayList<>();
        }
        return roomMemberStaffList;
    }

    /**
     * Recreates the map if it was cleared to null, logging that it happened.
     */
    public Map<String, List<RoomMember>> getRoomMemberMap() {
        if(roomMemberMap==null){
            TLogUtils.i(TAG,"getRoomMemberMap: roomMemberMap为空，开始创建");
            roomMemberMap=new HashMap<>();
        }
        return roomMemberMap;
    }

    /**
     * Replaces any earlier list for the room; a stored null list still reads back as an empty list
     * through getRoomMemberListForMap.
     */
    public void putRoomMemberList(String roomId,List<RoomMember> roomMemberStaffList) {
        if(roomMemberMap==null){
            roomMemberMap=new HashMap<>();
        }
        roomMemberMap.put(roomId, roomMemberStaffList);
    }

    /**
     * The in-memory code wins when set; otherwise the stored code is used, with "AU" when none is
     * stored. E.g. after a restart currIPCode is "" and no code saved, so the result is "AU".
     */
    public String getCurrIPCode() {
        String code=TSpLocation.getInstance(context).getKeyCurripcode("AU");
        if(StringUtil.isEmpty(currIPCode))return code;
        return currIPCode;
    }

    /**
     * Writes the same code to both in-memory fields and persists it, keeping getCurrIPCode and
     * getCurrIPCodeNull in step.
     */
    public void setCurrIPCode(String currIPCode) {
        this.currIPCode = currIPCode;
        this.currIPCodeNull = currIPCode;
        TSpLocation.getInstance(context).setKeyCurripcode(currIPCode);
    }


    /**
     * currIPCodeNull is not restored from storage, so after a restart this falls back until a code
     * is set: persisted language "zh" gives "CN", anything else gives "US".
     */
    public String getCurrIPCodeNullForRegistLogin() {
        return TextUtils.isEmpty(currIPCodeNull) ? (LocaleHelper.getPersistedData(context, LocaleHelper.getCurLanguage()).equals("zh") ? "CN" : "US") : currIPCodeNull;
    }

    public String getCurrIPCodeNull() {
        return currIPCodeNull;
    }

    public void setCurrIPCodeNull(String currIPCodeNull) {
        this.currIPCodeNull = currIPCodeNull;
    }

    public void setCountry(String country) {
        TSpLocation.getInstance(context).setKeyCountry(country);
    }

    public void setCountryAreaCode(String areaCode) {
        TSpLocation.getInstance(context).setAreaCode(areaCode);
    }

    /**
     * Falls back to TAppConstant.AreaCode, "86", when no area code is stored.
     */
    public String getCountryAreaCode() {
        return TSpLocation.getInstance(context).getAreaCode(TAppConstant.AreaCode);
    }


    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * The field is only assigned through setMemoryCache in this class, so this returns a non-null
     * cache only if initLruCache stores one that way.
     */
    public LruCache<String, Bitmap> getMemoryCache() {
        //如果应用程序在后台进行，进程可能已被杀掉，内存释放导致mMemoryCache 空指针
        if (mMemoryCache == null) {
            //初始化缓存器
          TInitProvider.getInstance(context).initLruCache();
        }
        return mMemoryCache;
    }

    public void setMemoryCache(LruCache<String, Bitmap> memoryCache) {
        mMemoryCache = memoryCache;
    }

    /**
     * Keeps the first bitmap stored for a key and ignores later ones; null key or bitmap is
     * skipped because LruCache.put throws on nulls.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            getMemoryCache().put(key, bitmap);
        }
    }

    /**
     * LruCache.get throws NullPointerException for a null key, so callers must pass a key.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return getMemoryCache().get(key);
    }

    /**
     * Returns the live map; callers read and write room times directly on it.
     */
    public Map<String, Long> getRoomTime() {
        return mRoomTime;
    }

    public String getAsset_circle1() {
        return asset_circle1;
    }

    public void setAsset_circle1(String asset_circle1) {
        this.asset_circle1 = asset_circle1;
    }


    /**
     * Reads the "Current_Skin" preference each call (default 2) and overwrites the field with it.
     */
    public int getCurrentSkin() {
        currentSkin = PreferenceUtils.getInt(context, "Current_Skin", 2);
        return currentSkin;
    }


    public ArrayList<Industry> getIndustryArrayList() {
        return industryArrayList;
    }

    public void setIndustryArrayList(ArrayList<Industry> industryArrayListlist) {
        this.industryArrayList = industryArrayListlist;
    }

    public List<ChatMessage> getShareMessageList() {
        return shareMessageList;
    }

    /**
     * Appends to the existing list rather than replacing it; call clearShareMessageList first to
     * replace, and a null argument makes addAll throw.
     */
    public void setShareMessageList(List<ChatMessage> shareMessageList) {
        this.shareMessageList.addAll(shareMessageList);
    }

    public void clearShareMessageList(){
        if (null != shareMessageList)
            shareMessageList.clear();
    }


    public boolean isVideoMute() {
        return isVideoMute;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    public boolean getIsHideImproveInformation() {
        return isHideImproveInformation;
    }

    public void setIsHideImproveInformation(boolean isHideImproveInformation) {
        this.isHideImproveInformation = isHideImproveInformation;
    }

    public boolean isLoginJust() {
        return isLoginJust;
    }

    public void setLoginJust(boolean loginJust) {
        isLoginJust = loginJust;
    }

    public boolean getIsShowRewardVideo() {
        return isShowRewardVideo;
    }

    public void setIsShowRewardVideo(boolean isShowRewardVideo) {
        this.isShowRewardVideo = isShowRewardVideo;
    }

    public boolean isSendCollection() {
        return isSendCollection;
    }

    public void setSendCollection(boolean sendCollection) {
        isSendCollection = sendCollection;
    }

    public boolean isLongClicked() {
        return isLongClicked;
    }

    public void setLongClicked(boolean longClicked) {
        isLongClicked = longClicked;
    }

    /**
     * The same key replaces the earlier activity; the entry stays until removeExistActivity is
     * called.
     */
    public void addExisActivity(String key, Activity activity) {
        existActivityMap.put(key, activity);
    }

    public void removeExistActivity(String key) {
        existActivityMap.remove(key);
    }

    public Activity getExistActivity(String key) {
        return existActivityMap.get(key);
    }

    public String getGroupMeetingStatusMap(String groupId) {
        return groupMeetingStatusMap.get(groupId);
    }

    public void putRoomMeetingStatus(String groupId, String status) {
        groupMeetingStatusMap.put(groupId, status);
    }

    /**
     * 判断指定key的activity是否存在
     */
    public boolean isMainActivityExist(String key) {
        Activity activity = getExistActivity(key);
        if (activity != null)
            return true;
        else
            return false;
    }

    /**
     * 添加要关闭的activity
     * @param activity 添加的activity
     * @param key activity下的key
     */
    public void addDestroyActivity(Activity activity, String key) {
        // A second activity under the same key replaces the first, which is then no longer
        // finished by destroyActivity.
        destroyMap.put(key, activity);
    }

    /**
     * 关闭指定的activity
     */
    public void destroyActivity(String key) {
        Set<String> keys = destroyMap.keySet();
        if (keys.size() > 0) {
            for (String destoryKey : keys) {
                if (key.equals(destoryKey)) {
                    Activity destroyActivity = destroyMap.get(destoryKey);
                    destroyActivity.finish();
                }
            }
        }
    }

    /**
     * 关闭所有已添加的activity
     */
    public void destroyAllActivity(String key) {
        Set<String> keys = destroyMap.keySet();
        if (keys.size() > 0) {
            for (String destoryKey : keys) {
                Activity keyActivity = destroyMap.get(destoryKey);

                keyActivity.finish();

            }
        }
    }

    /**
     * Read from preferences on every call, with "" when none is stored; synchronized on this
     * instance.
     */
    public synchronized String getAccessToken() {
        return TSpUser.getInstance(context).getAccessToken("");
    }

    public synchronized String getNewAccessToken() {
        return TSpUser.getInstance(context).getNewAccessToken("");
    }

    /**
     * Parses a fresh User from the stored JSON on every call; missing or blank data gives null,
     * and a parse failure is logged, reported to Sentry and also gives null.
     */
    public User getLoginUser() {
        try {
            String userStr = TSpUser.getInstance(context).getUserData("");
            if (userStr != null && userStr.trim().length() > 0) {
                return JSON.parseObject(userStr, User.class);
            }
        } catch (Exception e) {
            TLogUtils.e(TAG, e);
            e.printStackTrace();
            TSentryProvider.getInstance(context).sendSentryExcepiton(e);
        }
        return null;
    }

    /**
     * Persists the user as JSON, then refreshes the user reported to Sentry, so the stored data
     * must be written before that call.
     */
    public void setLoginUser(User user) {
        String userStr = JSON.toJSONString(user);
        TSpUser.getInstance(context).setUserData(userStr);
        TSentryProvider.getInstance(context).setSentryReportUser();
        boolean isCloseAd= TAppConfig.ISCLOSEAD;
    }

    /**
     * True only when a user is stored, has teenager data and its open value is 1; each
     * getLoginUser call parses the JSON again, up to three times here.
     */
    public Boolean isOpenTeenager(){
        if(getLoginUser()!=null&&getLoginUser().getTeenager()!=null&&getLoginUser().getTeenager().getOpen()==1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Prefers the id from the parsed user; with no user it falls back to the stored user id,
     * defaulting to "".
     */
    public String getLoginUserId() {
        User user = getLoginUser();
        if (user != null) {
            return user.getUserId();
        }
        return TSpUser.getInstance(context).getUserId("");
    }

    /**
     * Returns "" when no user is stored.
     */
    public String getLoginUserNickName() {
        User user = getLoginUser();
        if (user != null) {
            return user.getNickName();
        }
        return "";
    }

    public int getNeedBack() {
        return needBack;
    }

    public void setNeedBack(int needBack) {
        this.needBack = needBack;
    }

    public void setCallManager(NotificationManager callManager) {
        this.callManager = callManager;
    }

    public NotificationManager getCallManager() {
        return callManager;
    }

    public boolean getCanReceiveCall() {
        return isCanReceiveCall;
    }

    public void setCanReceiveCall(boolean canReceiveCall) {
        isCanReceiveCall = canReceiveCall;
    }


    public boolean isAppInBackground() {
        return appInBackground;
    }

    public void setAppInBackground(boolean appInBackground) {
        this.appInBackground = appInBackground;
    }

    public boolean isShowIntertitialAd() {
        return isShowIntertitialAd;
    }

    public void setShowIntertitialAd(boolean showIntertitialAd) {
        isShowIntertitialAd = showIntertitialAd;
    }

    /**
     * Turns a null or empty id into ""; it calls getLoginUserId twice, so the stored user can be
     * parsed twice.
     */
    public String getCurrentUserId() {
        return TextUtils.isEmpty(getLoginUserId()) ? "" : getLoginUserId();
    }

    //网络检测相关
    private NetWorkObservable mNetWorkObservable;
    private NetWorkObservable.NetWorkObserver mNetWorkObserver;

    public NetWorkObservable.NetWorkObserver getNetWorkObserver() {
        return mNetWorkObserver;
    }

    public void setNetWorkObserver(NetWorkObservable.NetWorkObserver mNetWorkObserver) {
        this.mNetWorkObserver = mNetWorkObserver;
    }

    public NetWorkObservable getNetWorkObservable() {
        return mNetWorkObservable;
    }

    public void setNetWorkObservable(NetWorkObservable mNetWorkObservable) {
        this.mNetWorkObservable = mNetWorkObservable;
    }

    /**
     * Does nothing until setNetWorkObservable has supplied an observable; the observer passed here
     * is not stored in mNetWorkObserver.
     */
    public void registerNetWorkObserver(NetWorkObservable.NetWorkObserver mNetWorkObserver) {
        if(null!= mNetWorkObservable){
            mNetWorkObservable.registerObserver(mNetWorkObserver);
        }
    }

    /**
     * Unregisters only the observer held by setNetWorkObserver, not one passed to
     * registerNetWorkObserver.
     */
    public void unregisterNetWorkObserver() {
        unregisterNetWorkObserver(getNetWorkObserver());
    }

    public void releaseNetWorkObservable(){
        if(null!=getNetWorkObservable()){
            getNetWorkObservable().release();
        }
    }

    public void unregisterNetWorkObserver(NetWorkObservable.NetWorkObserver mNetWorkObserver) {
        if(null!=getNetWorkObservable()){
            getNetWorkObservable().unregisterObserver(mNetWorkObserver);
        }
    }

    /**
     * A true flag is returned as is; when false, the observable's live GPRS/Wi-Fi check decides,
     * and with no observable the result is true. E.g. flag false and no observable set gives true.
     */
    public synchronized boolean isNetworkActive(){
        TLogUtils.e("network active:"+networkActive);
        if(!this.networkActive) {
            if(getNetWorkObservable()!=null) {
                TLogUtils.e("network observable active:"+getNetWorkObservable().isGprsOrWifiConnected());
                return getNetWorkObservable().isGprsOrWifiConnected();
            }
            else {
                return true;
            }
        }
        return networkActive;
    }
    public synchronized void setNetworkActive(boolean networkActive){
        this.networkActive=networkActive;
    }

    public boolean isZjInitSuccess() {
        return zjInitSuccess;
    }

    public void setZjInitSuccess(boolean zjInitSuccess) {
        this.zjInitSuccess = zjInitSuccess;
    }

    public boolean isGalleyNotBackGround() {
        return GalleyNotBackGround;
    }

    public void setGalleyNotBackGround(boolean galleyNotBackGround) {
        GalleyNotBackGround = galleyNotBackGround;
    }

    public Context getContext() {
        return context;
    }

    private String mdeviceToken;

    /**
     * Kept only in memory, so it is lost when the process ends.
     */
    public void setUmDeviceToken(String deviceToken) {
        this.mdeviceToken = deviceToken;
    }

    public String getUmDeviceToken() {
        return mdeviceToken;
    }

    /**
     * Reads the stored mall setting through the application instance rather than the cached
     * context.
     */
    public boolean isShowMall() {
        return TSpAppCfg.getInstance(MyApplication.getInstance()).getFindMall();
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isUserStatusChecked() {
        return mUserStatusChecked;
    }

    public void setUserStatusChecked(boolean mUserStatusChecked) {
        this.mUserStatusChecked = mUserStatusChecked;
    }

    public DeskStatusEvent getDeskStatus() {
        return deskStatus;
    }

    public void setDeskStatus(DeskStatusEvent deskStatus) {
        this.deskStatus = deskStatus;
    }

    public boolean isCanAccessGoogle() {
        return canAccessGoogle;
    }

    public void setCanAccessGoogle(boolean canAccessGoogle) {
        this.canAccessGoogle = canAccessGoogle;
    }
}
