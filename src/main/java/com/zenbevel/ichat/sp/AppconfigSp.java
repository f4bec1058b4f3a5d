/*
 * Keeps app settings and per-user values in a single preference store through the
 * getValue/setValue pairs inherited from CommonSp. Callers reach it through a lazily created
 * singleton. Each setter has a getter on the same key, and the getter supplies the value returned
 * when nothing is stored. Some keys are built at call time from a constant plus a user id, the
 * logged-in user id, or the string from TimeUtils.getCurrentTimeSimple(), so one constant can
 * stand for many stored entries.
 */
package com.zenbevel.ichat.sp;

import android.content.Context;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.util.TimeUtils;
import com.tormenia.baselib.sp.CommonSp;

/**
 * Renaming any key string here makes values already saved under the old name unreachable.
 */
public class AppconfigSp extends CommonSp {


    /**
     * sp文件名
     */
    private static final String SP_NAME = "table_appconfig";


    /**
     * 第一次进入app标识
     */
    private static final String KEY_FRIEND_TABLE = "isfirst";

    private static final String KEY_FIRST_GOMAIN = "isfirst_gomain";
    /**
     * 文字大小
     */
    private static final String KEY_FONT_SIZE = "ty_font_size";

    /**
     * 第一次进行拨打电话询问
     */
    private static final String SHOW_DIALOG_DIAL = "show_dialog_dial";

    /**
     * 打开比亮电池管家检测
     */
    private static final String BATTERY_MANAGER = "open_battery_manager";
    //同意隐私政策与用户协议
    private static final String SHOW_DIALOG_AGREEMENT = "show_dialog_agreement";

    /**
     * 是否接收系统消息
     */
    private static final String IS_PUSH = "ispush";

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from building two instances. Only the context
     * given on the first call is used; later ones are ignored.
     */
    public static final AppconfigSp getInstance(Context context) {

        if (instance == null) {
            synchronized (AppconfigSp.class) {
                if (instance == null) {
                    instance = new AppconfigSp(context);
                }
            }
        }
        return instance;
    }

    private AppconfigSp(Context context) {
        // Every read and write in this class goes to the store named SP_NAME.
        super(context, SP_NAME);
    }

    /**
     * volatile makes the assignment in getInstance visible to threads that read instance outside
     * the lock, which the double-checked locking depends on.
     */
    private static volatile AppconfigSp instance = null;


    /**
     * Reads the "isfirst" entry. It is 0 until setIsFirstLoad stores something, and the meaning of
     * other values is left to callers.
     */
    public int getIsFirstLoad() {
        return getValue(KEY_FRIEND_TABLE, 0);
    }

    public void setIsFirstLoad(int isFirst) {
        setValue(KEY_FRIEND_TABLE, isFirst);
    }


    public int getIsFirstGoMain() {
        return getValue(KEY_FIRST_GOMAIN, 0);
    }

    public void setIsFirstGoMain(int isFirst) {
        setValue(KEY_FIRST_GOMAIN, isFirst);
    }

    /**
     * Stores an index, not a size, and it is 0 when unset.
     */
    public int getTYFontSizePosition() {
        return getValue(KEY_FONT_SIZE, 0);
    }

    public void setTYFontSizePosition(int position) {
        setValue(KEY_FONT_SIZE, position);
    }


    /**
     * Returns 0 until setShowDialogForDial writes a value.
     */
    public int getShowDialogForDial() {
        return getValue(SHOW_DIALOG_DIAL, 0);
    }

    public int getShowDialogAgree() {
        return getValue(SHOW_DIALOG_AGREEMENT, 0);
    }

    public void setShowDialogAgree(int show) {
        setValue(SHOW_DIALOG_AGREEMENT, show);
    }

    public void setShowDialogForDial(int show) {
        setValue(SHOW_DIALOG_DIAL, show);
    }


    public int getIsOpenBatteryManager() {
        return getValue(BATTERY_MANAGER, 0);
    }


    public void setIsOpenBatteryManager(int isOpen) {
        setValue(BATTERY_MANAGER, isOpen);
    }


    public void setIsPushSysMessage(boolean isPushSysMessage) {
        setValue(IS_PUSH, isPushSysMessage);
    }

    /**
     * Unlike most flags here it defaults to true, so it reads as on until false is stored.
     */
    public boolean getIsPushSysMessage() {
        return getValue(IS_PUSH, true);
    }

    private static final String KEY_UPDATETIME = "key_updatetime";

    public void setUpdateTime(String curtime) {
        setValue(KEY_UPDATETIME, curtime);
    }

    public String getUpdateTime() {
        return getValue(KEY_UPDATETIME, "");
    }

    private static final String USEREVENLOGCHAT = "findevenlog_Chat";

    /**
     * The key is prefix + userid + the current time string. For user "42" and time string T the
     * key is "findevenlog_Chat42T". A stored value is read back only while getCurrentTimeSimple
     * returns the same string; after that the getter returns 0. Nothing here removes the earlier
     * entries.
     */
    public void setUserevenlogchat(String userid, int time) {
        setValue(USEREVENLOGCHAT + userid + TimeUtils.getCurrentTimeSimple(), time);
    }

    public int getUserevenlogchat(String userid) {
        return getValue(USEREVENLOGCHAT + userid + TimeUtils.getCurrentTimeSimple(), 0);
    }


    private static final String USEREVENLOGGROUP = "findevenlog_groupChat";

    /**
     * This uses the same key scheme as setUserevenlogchat with its own prefix. The prefixes must
     * stay distinct so the counters do not share entries.
     */
    public void setUserevenloggroup(String userid, int time) {
        setValue(USEREVENLOGGROUP + userid + TimeUtils.getCurrentTimeSimple(), time);
    }

    private static final String USEREVENLOGADVERT = "findevenlog_advert";

    /**
     * This follows the same per-user, time-string key scheme, and getIncentiveVideo returns 0
     * until a value is stored for the current string.
     */
    public void setIncentiveVideo(String userid, int time) {
        setValue(USEREVENLOGADVERT + userid + TimeUtils.getCurrentTimeSimple(), time);
    }

    public int getIncentiveVideo(String userid) {
        return getValue(USEREVENLOGADVERT + userid + TimeUtils.getCurrentTimeSimple(), 0);
    }

    public int getUserevenloggroup(String userid) {
        return getValue(USEREVENLOGGROUP + userid + TimeUtils.getCurrentTimeSimple(), 0);
    }

    private static final String VERSION_CODE = "version_code";
    private static final String VERSION_NAME = "version_name";

    private static final String MINAPPVERSION = "minappversion";
    private static final String DOWNLOAD_ID = "download_id";


    public String getVersionCode() {
        return getValue(VERSION_CODE, "");
    }

    public void setVersionCode(String code) {
        setValue(VERSION_CODE, code);
    }

    public String getVersionName() {
        return getValue(VERSION_NAME, "");
    }

    public void setVersionName(String versionName) {
        setValue(VERSION_NAME, versionName);
    }

    public void setMinAppVersion(int appVersion) {
        setValue(MINAPPVERSION, appVersion);
    }

    /**
     * The default of -1 tells "never stored" apart from a stored 0.
     */
    public int getMinAppVersion() {
        return getValue(MINAPPVERSION, -1);
    }


    public String getDownloadId() {
        return getValue(DOWNLOAD_ID, "");
    }

    public void setDownloadId(String downloadId) {
        setValue(DOWNLOAD_ID, downloadId);
    }

    private static final String KEY_APIURL = "key_apiUrl";

    public void setApiUrl(String apiUrl) {
        setValue(KEY_APIURL, apiUrl);
    }

    /**
     * Returns the caller's default until setApiUrl has stored a value.
     */
    public String getKeyApiurl(String defApiUrl) {
        return getValue(KEY_APIURL, defApiUrl);
    }

    private static final String SHOW_BOTTOM_MENU = "SHOW_BOTTOM_MENU";

    public void setShowBottomMenu(String value) {
        setValue(SHOW_BOTTOM_MENU, value);
    }

    /**
     * The default comes from the caller, so different call sites can see different values before
     * anything is stored.
     */
    public String getShowBottomMenu(String defValue) {
        return getValue(SHOW_BOTTOM_MENU, defValue);
    }


    private static final String SHOW_MENU_STATE = "SHOW_MENU_STATE";

    public void setShowMenuState(String value) {
        setValue(SHOW_MENU_STATE, value);
    }

    public String getShowMenuState(String defValue) {
        return getValue(SHOW_MENU_STATE, defValue);
    }


    // Launcher为横屏

    private static final String SHOW_MENU_STATE_FORLR = "SHOW_MENU_STATE_FORLR";

    public void setShowMenuStateForLR(String value) {
        setValue(SHOW_MENU_STATE_FORLR, value);
    }

    public String getShowMenuStateForLR(String defValue) {
        return getValue(SHOW_MENU_STATE_FORLR, defValue);
    }


    //Launcher为横屏左右布局
    private static final String SHOW_MENU_SIDE_FORLR = "SHOW_MENU_SIDE_FORLR";

    public void setShowMenuSideForLR(String value) {
        setValue(SHOW_MENU_SIDE_FORLR, value);
    }

    public String getShowMenuSideForLR(String defValue) {
        return getValue(SHOW_MENU_SIDE_FORLR, defValue);
    }


    // 首页数据

    private static String SP_HOME_DATA = "home_news_data";

    private static String SP_TIME_DATA = "time_data";
    // 我的模块

    private static String SP_MYTIME_DATA = "mytime_data";

    private static String SP_AVATAR_KEY = "avatar_key";

    /**
     * Time of the user's last avatar change, one entry per user id; 0 when never changed.
     */
    public void setAvatarKey(String userId, long time) {
        setValue(SP_AVATAR_KEY + userId, time);
    }

    /**
     * Reads a long with 0L as the default, matching the long that setAvatarKey writes.
     */
    public long getAvatarKey(String userId) {
        return getValue(SP_AVATAR_KEY + userId, 0L);
    }

    public void setHomeNewsData(String homeNewsData) {
        setValue(SP_HOME_DATA, homeNewsData);
    }
    public void setTimeData(String timeData) {
        setValue(SP_TIME_DATA, timeData);
    }

    /**
     * The key is per user. A null userid is concatenated as "null", so every call with null shares
     * one entry.
     */
    public void setMyTimeData(String userid,String time) {
        setValue(SP_MYTIME_DATA + userid, time);
    }


    /**
     * Returns defData when no home data has been stored.
     */
    public String getHomeNewsData(String defData) {
        return getValue(SP_HOME_DATA, defData);
    }


    public String getTimeData(String defData) {
        return getValue(SP_TIME_DATA, defData);
    }

    public String getMyTimeData(String userid) {
        return getValue(SP_MYTIME_DATA + userid, "");
    }


    private static String SP_ISNONEEDLOGIN = "isNoNeedLogin";

    public void setSpIsNoneedlogin(boolean data) {
        setValue(SP_ISNONEEDLOGIN, data);
    }

    /**
     * The parameter is the default to return, not a value to store.
     */
    public boolean getSpIsNoneedlogin(boolean data) {
        return getValue(SP_ISNONEEDLOGIN, data);
    }

    private static final String KEY_SOCKET_HEATE_BEAT_TIME = "KEY_SOCKET_HEATE_BEAT_TIME";

    /**
     * Returns 0 until a heartbeat time has been stored.
     */
    public long getSocketTime() {
        return getValue(KEY_SOCKET_HEATE_BEAT_TIME, 0L);
    }

    public void setSocketTime(long time) {
        setValue(KEY_SOCKET_HEATE_BEAT_TIME, time);
    }


    private static final String SOCKET_CANRECONNECT = "socket_can_reconnect";

    /**
     * The caller provides the default, so the meaning of "no value stored" depends on the call
     * site.
     */
    public int getSocketReconnect(int defValue) {
        return getValue(SOCKET_CANRECONNECT, defValue);
    }

    public void setSocketReconnect(int reconnect) {
        setValue(SOCKET_CANRECONNECT, reconnect);
    }

    private static final String DRAFT = "draft";

    /**
     * The key is rebuilt from the logged-in user id on every call, so drafts are kept per account.
     * A draft saved under one login is not returned after switching users.
     */
    public String getDraft(String defValue) {
        return getValue(DRAFT+ MyApplication.getInstance().getLoginUserId(), defValue);
    }

    /**
     * This must run while the same user is logged in as when getDraft will read, otherwise the
     * draft is stored under another user's key.
     */
    public void setDraft(String draft) {
        setValue(DRAFT+ MyApplication.getInstance().getLoginUserId(), draft);
    }

    private static final String KEY_CONFIG_APIURL = "key_config_apiUrl";

    public void setConfigApiUrl(String apiUrl) {
        setValue(KEY_CONFIG_APIURL, apiUrl);
    }

    /**
     * Returns an empty string until setConfigApiUrl stores one.
     */
    public String getKeyConfigApiUrl() {
        return getValue(KEY_CONFIG_APIURL, "");
    }


    private static final String GETVIDEOPLAY = "getVideoPlay";

    public void setVideoPlay(int videoPaly) {
        setValue(GETVIDEOPLAY, videoPaly);
    }

    /**
     * Defaults to 1, not 0 as most int entries here do.
     */
    public int getVideoPlay() {
        return getValue(GETVIDEOPLAY, 1);
    }



    //首页时间项图标
    private static final String HOMETIMECOVER = "home_time_cover";

    /**
     * The key is per user, and getHomeTimeCover returns an empty string until a value is set for
     * that userid.
     */
    public void setHometimecover(String userid, String value) {
        setValue(HOMETIMECOVER + userid, value);

    }

    public String getHomeTimeCover(String userid) {
        return getValue(HOMETIMECOVER + userid, "");

    }


    //首页应用项图标
    private static final String HOMEMEDIACOVER = "home_media_cover";

    /**
     * This follows the same per-user scheme as the time cover, under its own prefix.
     */
    public void setHomemediacover(String userid, String value) {
        setValue(HOMEMEDIACOVER + userid, value);

    }

    public String getHomemediacover(String userid) {
        return getValue(HOMEMEDIACOVER + userid, "");

    }


    //邀请好友当前注册打开弹框
    private static final String INTERGRALVALUE_READ = "getKeyIntergralValue";

    /**
     * The key is per user and getIntergralvalueRead returns 0 when unset.
     */
    public void setIntergralvalueRead(String userid, int value) {
        setValue(INTERGRALVALUE_READ + userid, value);

    }

    public int getIntergralvalueRead(String userid) {
        return getValue(INTERGRALVALUE_READ + userid, 0);

    }


    //是否是新用户
    private static final String ISNEWPERSON = "isNewPerson";

    public void setIsNewPerson(int isNewPerson) {
        setValue(ISNEWPERSON, isNewPerson);

    }

    /**
     * Returns 0 until setIsNewPerson stores a value.
     */
    public int getIsNewPerson() {
        return getValue(ISNEWPERSON, 0);

    }


    //存储开屏广告的标识
    public static final String ADSWITCH = "adSwitchs";

    public void setAdSwitchs(String isAdSwitchs) {
        setValue(ADSWITCH, isAdSwitchs);

    }

    /**
     * Returns an empty string when nothing is stored; callers must handle that case.
     */
    public String getAdswitchs() {
        return getValue(ADSWITCH, "");

    }


    //存储第三方登录开关的标识
    public static final String ThirdLoginSwitchs = "ThirdLoginSwitchs";

    public void setThirdLoginSwitchs(String thirdLoginSwitchs) {
        setValue(ThirdLoginSwitchs, thirdLoginSwitchs);

    }

    public String getThirdLoginSwitchs() {
        return getValue(ThirdLoginSwitchs, "");

    }

    //存储开屏广告判断时间
    public static final String OPENTIME = "openTime";

    public void setOpenTime(int time) {
        setValue(OPENTIME, time);

    }

    /**
     * Returns 0 until setOpenTime stores a value.
     */
    public int getOpenTime() {
        return getValue(OPENTIME, 0);

    }


    //存储使用习惯
    public static final String USAGEHABIT = "usage_habit";

    public void setUsageHabit(boolean isUsageHabit) {
        setValue(USAGEHABIT, isUsageHabit);

    }

    /**
     * Defaults to false when never stored.
     */
    public boolean getUsageHabit() {
        return getValue(USAGEHABIT, false);

    }

    //存储默认展示模块
    public static final String DEFAULTDISPLAYMODULE = "Default_display_module";

    public void setDefaultDisplayModule(int id) {
        setValue(DEFAULTDISPLAYMODULE, id);

    }

    /**
     * Returns 0 as the module id when nothing is stored.
     */
    public int getDefaultDisplayModule() {
        return getValue(DEFAULTDISPLAYMODULE, 0);

    }

    //存储VIP显示进度条的开关
    public static final String ISSHOWVIPPROGRESS = "ShowOrClose_VIP_progress";
    public void setIsshowvipprogress(boolean isUsageHabit) {
        setValue(ISSHOWVIPPROGRESS, isUsageHabit);

    }

    /**
     * The argument is only the default; the stored flag wins when present.
     */
    public boolean getIsshowvipprogress(boolean showProgress) {
        return getValue(ISSHOWVIPPROGRESS, showProgress);

    }

    //是否申请自启权限
    public static final String ISAPPLYFORSELFSTART = "Apply for self-start";
    public void setApplyForSelfStart(boolean isApplyForSelfStart) {
        setValue(ISAPPLYFORSELFSTART, isApplyForSelfStart);

    }
    /**
     * The key string contains spaces and is used exactly as written. The argument serves only as
     * the default.
     */
    public boolean getApplyForSelfStart(boolean isApplyForSelfStart) {
        return getValue(ISAPPLYFORSELFSTART, isApplyForSelfStart);

    }

}
