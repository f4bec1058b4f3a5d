package com.zenbevel.ichat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.notification.EcNoticeClass;
import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.listeners.SmsReadListener;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ZJUtil;
import com.zenbevel.ichat.volley.FastVolley;
import com.alibaba.fastjson.JSON;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.TInitProvider;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.third.location.TLocationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.filecol.FileSdInitUtil;

/**
 * The application class of the program. It holds the state the screens share: the logged-in user
 * and token, the server config (AppConfig), the country prefixes and the shared room and message
 * caches. Most of the plain state lives in TCached and the preferences (UserSp); this class keeps
 * the fields the code reads directly and hands the rest on.
 */
public class MyApplication extends ApplicationBase {

    /**
     * Talk-ban end times (seconds) by userId + roomJid.
     */
    public static Map<String, Long> mRommTime = new HashMap<>();
    /**
     * Set while the gallery is open so that leaving the app for it is not treated as going to the
     * background.
     */
    public static boolean GalleyNotBackGround = false;
    /**
     * Set when a forward starts from the collection list.
     */
    public static boolean isSendCollection = false;

    private static Context sContext;

    public String mAccessToken = "";
    public long mExpiresIn;
    public boolean mUserStatusChecked = false;
    public User mLoginUser;
    public String mAppDir;
    public String mPicturesDir;
    public String roomName;
    public boolean isChatClick = false;
    public boolean isLongClicked = false;
    public boolean isInChina;
    public boolean isInChinaWeb;
    public ArrayList<Industry> industryArrayList = new ArrayList<>();

    private AppConfig mConfig;
    private List<Prefix> mPrefixList;
    private FastVolley mFastVolley;
    private AudioManager mAudioManager;

    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        sContext = this;
        super.onCreate();
        TCached cached = TCached.getInstance(this);
        cached.setIndustryArrayList(industryArrayList);

        FileSdInitUtil.getInstance().init(this);
        mAppDir = FileSdInitUtil.getInstance().getmAppDirInside();
        mPicturesDir = FileSdInitUtil.getInstance().getmPicturesDirInside();

        isInChina = BuildConfig.inChina;
        isInChinaWeb = BuildConfig.inChina;
        mAccessToken = UserSp.getInstance(this).getAccessToken("");
        mExpiresIn = UserSp.getInstance(this).getExpiresIn(0);
        mConfig = AppConfig.readBaseConfig();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A tap on a notice opens the main screen.
     */
    @Override
    public Class<?> onReadNotifyClass(EcNoticeClass notifyClass) {
        return GarlaFenMainActivity.class;
    }

    /**
     * Starts the ad SDK; called once the user has agreed to the privacy terms.
     */
    public void initZjSdk() {
        ZJUtil.initAdSdk(this);
    }

    /**
     * Starts the SDKs and helpers that may only run after the privacy terms are agreed.
     */
    public void initSDK() {
        TInitProvider.getInstance(this).initSDK();
    }

    public TLocationProvider getLocationHelper() {
        return TLocationProvider.getInstance(this);
    }

    public void setConfig(AppConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public AppConfig getConfig() {
        if (mConfig == null) {
            mConfig = AppConfig.readBaseConfig();
        }
        return mConfig;
    }

    // ---- logged-in user ----

    /**
     * Keeps the user in memory and, for the screens that read it from the settings (TCached), as
     * the stored login user.
     */
    public void setLoginUser(User user) {
        mLoginUser = user;
        TSpUser.getInstance(this).setUserData(user == null ? "" : JSON.toJSONString(user));
    }

    /**
     * The user held in memory; after a restart the user of the stored user id is read back from
     * the database.
     */
    public User getLoginUser() {
        if (mLoginUser == null) {
            String userId = UserSp.getInstance(this).getUserId("");
            if (!TextUtils.isEmpty(userId)) {
                mLoginUser = UserDao.getInstance().getUserByUserId(userId);
            }
        }
        return mLoginUser;
    }

    public String getLoginUserId() {
        User user = getLoginUser();
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            return user.getUserId();
        }
        return UserSp.getInstance(this).getUserId("");
    }

    /**
     * Never null: "" when nobody is logged in.
     */
    public String getCurrentUserId() {
        String userId = getLoginUserId();
        return userId == null ? "" : userId;
    }

    public String getAccessToken() {
        return UserSp.getInstance(this).getAccessToken(mAccessToken);
    }

    public String getLoginPassword() {
        return UserSp.getInstance(this).getUserPassword("");
    }

    public int getUserStatus() {
        return UserSp.getInstance(this).getUserStatus();
    }

    public void setUserStatus(int status) {
        UserSp.getInstance(this).setUserStatus(status);
    }

    public void setTourist(String tourist) {
        UserSp.getInstance(this).setTourist(tourist);
    }

    /**
     * The tourist flag of a login answer (1 for a tourist).
     */
    public void setTourist(int tourist) {
        setTourist(String.valueOf(tourist));
    }

    public void setLoginJust(boolean loginJust) {
        TCached.getInstance().setLoginJust(loginJust);
    }

    // ---- country and IP ----

    public String getCurrIPCode() {
        return TCached.getInstance().getCurrIPCode();
    }

    public String getCurrIPCodeNull() {
        String code = TCached.getInstance().getCurrIPCodeNull();
        return code == null ? "" : code;
    }

    public String getCurrIPCodeNullForRegistLogin() {
        return TCached.getInstance().getCurrIPCodeNullForRegistLogin();
    }

    /**
     * The country prefixes of the constant database, read once.
     */
    public synchronized List<Prefix> getPrefixList() {
        if (mPrefixList == null || mPrefixList.isEmpty()) {
            mPrefixList = InternationalizationHelper.getPrefixList();
        }
        return mPrefixList;
    }

    /**
     * Reads the country prefixes off the main thread and answers on the main thread.
     */
    public void readSmsCountryFile(final SmsReadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Prefix> prefixes = getPrefixList();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReadSuccess(prefixes);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    // ---- shared caches ----

    public Map<String, List<RoomMember>> getRoomMemberMap() {
        return TCached.getInstance().getRoomMemberMap();
    }

    public void putRoomMemberList(String roomId, List<RoomMember> roomMembers) {
        TCached.getInstance().putRoomMemberList(roomId, roomMembers);
    }

    public List<ChatMessage> getShareMessageList() {
        return TCached.getInstance().getShareMessageList();
    }

    public void setShareMessageList(List<ChatMessage> shareMessageList) {
        TCached.getInstance().setShareMessageList(shareMessageList);
    }

    public void clearShareMessageList() {
        TCached.getInstance().clearShareMessageList();
    }

    public int getCurrentSkin() {
        return TCached.getInstance().getCurrentSkin();
    }

    public boolean isShowMall() {
        return TCached.getInstance().isShowMall();
    }

    public int getNeedBack() {
        return TCached.getInstance().getNeedBack();
    }

    public void setNeedBack(int needBack) {
        TCached.getInstance().setNeedBack(needBack);
    }

    public String getAsset_circle1() {
        return TCached.getInstance().getAsset_circle1();
    }

    public void setAsset_circle1(String assetCircle) {
        TCached.getInstance().setAsset_circle1(assetCircle);
    }

    public void setUmDeviceToken(String deviceToken) {
        TCached.getInstance().setUmDeviceToken(deviceToken);
    }

    public static void addDestoryActivity(Activity activity, String key) {
        TCached.getInstance().addDestroyActivity(activity, key);
    }

    public static boolean isAppInBackground() {
        return TCached.getInstance().isAppInBackground();
    }

    // ---- network ----

    public boolean isNetworkActive() {
        return TCached.getInstance().isNetworkActive();
    }

    public void setNetworkActive(boolean networkActive) {
        TCached.getInstance().setNetworkActive(networkActive);
    }

    public synchronized FastVolley getFastVolley() {
        if (mFastVolley == null) {
            mFastVolley = new FastVolley(this);
        }
        return mFastVolley;
    }

    /**
     * Sends a chat message through the IM connection, from and to taken from the message's users
     * and the logged-in user's avatar attached.
     */
    public void sendChatMessage(ChatMessage chatMessage) {
        chatMessage.setFrom(chatMessage.getFromUserId());
        chatMessage.setTo(chatMessage.getToUserId());
        User user = getLoginUser();
        if (user != null) {
            chatMessage.setAvatarUrl(user.getAvatarUrl());
        }
        SendMessageHelper.sendMessage(chatMessage);
    }

    // ---- calls and media ----

    public void setAVConnectState(boolean busy) {
        UserSp.getInstance(this).setAVConnectState(busy);
    }

    public void setCanReceiveCall(boolean canReceiveCall) {
        TCached.getInstance().setCanReceiveCall(canReceiveCall);
    }

    public void setCallManager(NotificationManager callManager) {
        TCached.getInstance().setCallManager(callManager);
    }

    public boolean isVideoMute() {
        return TCached.getInstance().isVideoMute();
    }

    public void setVideoMute(boolean videoMute) {
        TCached.getInstance().setVideoMute(videoMute);
    }

    public AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    /**
     * Routes call audio to the loudspeaker (true) or the earpiece (false).
     */
    public void toggleSpeaker(boolean open) {
        AudioManager manager = getAudioManager();
        if (manager == null) {
            return;
        }
        manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        manager.setSpeakerphoneOn(open);
    }

    /**
     * Videos play straight from their address: no local caching proxy runs in this build.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /**
     * Preloading fills the caching proxy; with none in this build there is nothing to fill, and
     * playback reads the video from the network when it starts.
     */
    public void addPreloadTask(String url) {
    }
}
