/*
 * Keeps the logged-in user's session data, server endpoints, feature switches and per-user
 * counters in one named key-value store, reached through a lazily created process-wide singleton.
 * Most getters and setters map a key constant to the inherited getValue/setValue pair, with the
 * caller's default returned when the key is absent. Some keys are built by appending a user id or
 * a system version, so each user or version gets its own value. A few methods add logic on top:
 * the password passes through DES on the way in and out, clearUserInfo resets session fields, and
 * saveUser copies a User into this store, the DAO and the application object.
 */
package com.zenbevel.ichat.sp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.util.DES;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.sp.CommonSp;

import utils.NewSystemUtils;

/**
 * 保存用户数据
 */
public class UserSp extends CommonSp {
    /**
     * Store name passed to the CommonSp constructor; every key below is read and written inside
     * it.
     */
    private static final String SP_NAME = "login_user_info";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_TOURIST = "tourist";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TELEPHONE = "telephone";
    private static final String KEY_AREA_CODE = "areacode";
    private static final String KEY_LAST_AREACODE = "last_areacode";
    private static final String KEY_LANG = "key_lang";
    private static final String KEY_USER_STATUS = "user_status";
    private static final String KEY_SHOW_DIAL = "KEY_SHOW_DIAL";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_USER_PRIVACY_DATA = "user_privacy_data";
    private static final String KEY_AVCONNECT_IS_BUSY = "avconnect_is_busy";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_PUSH_CHANNEL = "push_channel";
    private static final String KEY_FCM = "push_fcm";
    private static final String KEY_TRANSLATE_SETTING = "key_translate_setting";
    /**
     * Public and not final, unlike the other keys, so other classes can use this key name directly
     * and the field can be reassigned at run time.
     */
    public static String TRANSLATE_MODE = "key_translate_mode";

    /**
     * Endpoint keys: hosts and ports alike are kept as strings, since every setter for them takes
     * a String.
     */
    private static final String KEY_XMPPHOST = "xmpp_host";
    private static final String KEY_XMPPDOMAIN = "xmpp_domain";
    private static final String KEY_XMPPPORT = "xmpp_port";
    private static final String KEY_APIHOST = "api_host";
    private static final String KEY_APIPORT = "api_port";
    private static final String KEY_MEETHOST = "meet_host";
    private static final String KEY_MEETPORT = "meet_port";
    private static final String KEY_OSSHOST = "oss_host";
    private static final String KEY_OSSPORT = "oss_port";
    private static final String KEY_SPHOST = "sp_host";
    private static final String KEY_SPPORT = "sp_port";
    private static final String KEY_SPURL = "sp_url";
    private static final String KEY_OSSURL = "oss_url";
    private static final String KEY_HOME = "sp_home";
    private static final String KEY_HIHI = "sp_hihi";
    private static final String KEY_NEWS = "sp_news";
    private static final String KEY_CERT = "sp_pcert";
    private static final String KEY_MALL = "sp_mall";
    private static final String KEY_LIVE_HOST = "sp_live_host";
    private static final String KEY_LIVE_PORT = "sp_live_port";

    private static final String KEY_DEVICEID = "device_id";
    private static final String KEY_DEVICEID_PHONE = "device_phone";

    private static final String KEY_VIP = "sp_VIP";
    private static final String KEY_DIVIDEND = "key_dividend";
    private static final String KEY_DIVIDENDTWO = "key_dividendBattery";
    /**
     * These prefixes are never used alone: each accessor appends the login user id, so user "42"
     * reads and writes "key_tj_1_value42", keeping each user's values apart.
     */
    private static final String KEY_TOTAL_TJ_VALUE = "key_total_tj_value";
    private static final String KEY_TJ_1_VALUE = "key_tj_1_value";
    private static final String KEY_TJ_2_VALUE = "key_tj_2_value";
    private static final String KEY_HUMAN_VALUE = "key_human_value";
    private static final String KEY_EXP_VALUE = "key_exp_value";
    private static final String KEY_INTERGRAL_VALUE = "key_integral_value";

    private static final String KEY_FIRST_GOMAIN = "isfirst_gomain";

    /**
     * Public prefixes joined with a user id in the Vip accessors; clearUserInfo blanks all seven
     * for the current login user.
     */
    public static final String VipTitle = "VipTitle";
    public static final String VipScore = "VipScore";
    public static final String VipNextLevelScore = "VipNextLevelScore";
    public static final String VipScore1 = "VipScore1";
    public static final String VipNextLevelScore1 = "VipNextLevelScore1";
    public static final String VipScore2 = "VipScore2";
    public static final String VipNextLevelScore2 = "VipNextLevelScore2";
    public static final String ALLHOMEURL = "ALLHOMEURL";
    public static final String SHAREURL = "shareUrl";
    public static final String ISSHOWFAVORITE = "isShowFavorite";
    /**
     * These two are also suffixed with a user id, while ISSHOWFAVORITE is suffixed with a system
     * version instead.
     */
    public static final String ROOMLISTSIZE = "roomlistSize";
    public static final String FRIENDLISTSIZE = "friendlistSize";
    private static final String WEBSITE = "website";

    private static final String KEY_CONSTANT_VERSION = "constant_version";
    private static final String KEY_ACCID = "key_accid";
    private static final String KEY_LOGIN_TYPE = "key_login_type";
    private static final String KEY_SLIDEMENU_ALWASYSHOW = "key_slidemenu_alwayshow";
    private static final String KEY_SLIDEMENU_SHOWPOSITION = "key_slidemenu_show_position";
    private static final String KEY_MALL_SHOW = "key_mall_show";
    private static final String KEY_JS_ACCESS_TOKEN = "js_access_token";
    private static final String NEWSAPI = "newsapiUrl";
    private static final String KEY_USER_BACKGROUND = "user_backgrounp";
    private static final String KEY_MALL_ACCESS_TOKEN = "mall_access_token";
    private static final String KEY_SHANGQUAN_URL = "sp_shangquan_imsUrl";


    private static final String IS_IN_CHINA = "is_in_china";

    /**
     * volatile so that a thread seeing a non-null instance in the unlocked check in getInstance
     * also sees a fully constructed object.
     */
    private static volatile UserSp instance;

    private static final String FINANCIALHOST = "financialHost";


    /**
     * Prefix for the per-user timestamp strings written by setGlideSignature.
     */
    public static final String glide_signature = "GLIDE_SIGNATURE";


    /**
     * 获得用于单例的实例
     */
    public static final UserSp getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from building two
        // instances. Only the Context from the first call is used; contexts passed later are
        // ignored.
        if (instance == null) {
            synchronized (UserSp.class) {
                if (instance == null) {
                    instance = new UserSp(context);
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserSp(Context context) {
        super(context, SP_NAME);
    }

    public String getUserBackGround(String defVal) {
        return getValue(KEY_USER_BACKGROUND, defVal);
    }

    public void setUserBackGround(String userBackgroundJson) {
        setValue(KEY_USER_BACKGROUND, userBackgroundJson);
    }

    public String getMallToken(String defVal) {
        return getValue(KEY_MALL_ACCESS_TOKEN, defVal);
    }

    public void setMallToken(String accessToken) {
        setValue(KEY_MALL_ACCESS_TOKEN, accessToken);
    }

    public boolean getShowDial(Boolean defVal) {
        return getValue(KEY_SHOW_DIAL, defVal);
    }

    public void setShowDial(Boolean show) {
        setValue(KEY_SHOW_DIAL, show);
    }

    public String getPushToken(String defVal) {
        return getValue(KEY_PUSH_TOKEN, defVal);
    }

    public void setPushToken(String token) {
        setValue(KEY_PUSH_TOKEN, token);
    }

    public String getPushChannel(String defVal) {
        return getValue(KEY_PUSH_CHANNEL, defVal);
    }

    public void setPushChannel(String pushChannel) {
        setValue(KEY_PUSH_CHANNEL, pushChannel);
    }

    public boolean getIsFCM(boolean defVal) {
        return getValue(KEY_FCM, defVal);
    }

    public void setIsFCM(boolean isFCM) {
        setValue(KEY_FCM, isFCM);
    }

    public boolean getIsChina(boolean defVal) {
        return getValue(IS_IN_CHINA, defVal);
    }

    public void setIsChina(boolean isChina) {
        setValue(IS_IN_CHINA, isChina);
    }

    public String getAccessToken(String defVal) {
        return getValue(KEY_ACCESS_TOKEN, defVal);
    }

    public void setAccessToken(String token) {
        setValue(KEY_ACCESS_TOKEN, token);
    }

    /**
     * Stored as a long; clearUserInfo writes 0 here.
     */
    public long getExpiresIn(long defVal) {
        return getValue(KEY_EXPIRES_IN, defVal);
    }

    public void setExpiresIn(long expired) {
        setValue(KEY_EXPIRES_IN, expired);
    }

    /**
     * The stored id is also the key of the room-sync flag, so changing it changes which flag
     * setSyncRoomFinished and getSyncRoomFinished see.
     */
    public String getUserId(String defVal) {
        return getValue(KEY_USER_ID, defVal);
    }

    public void setUserId(String userId) {
        setValue(KEY_USER_ID, userId);
    }

    public String getTelephone(String defVal) {
        return getValue(KEY_TELEPHONE, defVal);
    }

    public void setTelephone(String telephone) {
        setValue(KEY_TELEPHONE, telephone);
    }

    public String getAreaCode(String defVal) {
        return getValue(KEY_AREA_CODE, defVal);
    }

    public void setAreaCode(String areaCode) {
        setValue(KEY_AREA_CODE, areaCode);
    }

    private static final String KEY_UPDATE = "update";

    /**
     * clearUserInfo sets this to true.
     */
    public boolean isUpdate(boolean defVal) {
        return getValue(KEY_UPDATE, defVal);
    }

    public void setUpdate(boolean update) {
        setValue(KEY_UPDATE, update);
    }

    public String getKeyJsAccessToken() {
        // Returns an empty string when nothing is stored, as do the other no-argument string
        // getters that pass "" as their default.
        return getValue(KEY_JS_ACCESS_TOKEN, "");
    }

    public void setKeyJsAccessToken(String accessToken) {
        setValue(KEY_JS_ACCESS_TOKEN, accessToken);
    }

    public void setNewsapiUrl(String newsapi) {
        setValue(NEWSAPI, newsapi);
    }

    public String getNewsapiUrl() {
        return getValue(NEWSAPI, "");
    }

    private static final String INTRODUCE = "introduceUrl";

    public void setIntroduceUrl(String IntroduceUrl) {
        setValue(INTRODUCE, IntroduceUrl);
    }

    public void setFinancialHost(String financialHost) {
        setValue(FINANCIALHOST, financialHost);
    }

    public String getFinancialHost() {
        return getValue(FINANCIALHOST, "");
    }

    public String getIntroduceUrl() {
        return getValue(INTRODUCE, "");
    }

    /**
     * 清理数据
     */
    public void clearUserInfo() {
        // Resets the session but leaves the user id, telephone, area codes and endpoints stored.
        // The room-sync reset comes first and reads the stored user id as its key, so it clears
        // the flag of the user who is still recorded.
        setSyncRoomFinished(false);
        setSyncFriendFinished(false);
        // The token is blanked, the expiry set to 0, the update flag raised, and the password
        // overwritten with whatever setUserPassword produces for an empty string.
        setAccessToken("");
        setExpiresIn(0);
        setUpdate(true);
        setUserPassword("");
        setUserData("");
        setUserPrivacyData(false);
        // The Vip values are cleared under the id that MyApplication.getLoginUserId() returns, not
        // under the id kept in this store.
        setVipTitle(MyApplication.getInstance().getLoginUserId(), "");
        setVipScore(MyApplication.getInstance().getLoginUserId(), "");
        setVipNextLevelScore(MyApplication.getInstance().getLoginUserId(), "");

        setVipScore1(MyApplication.getInstance().getLoginUserId(), "");
        setVipNextLevelScore1(MyApplication.getInstance().getLoginUserId(), "");
        setVipScore2(MyApplication.getInstance().getLoginUserId(), "");
        setVipNextLevelScore2(MyApplication.getInstance().getLoginUserId(), "");
    }


    /**
     * Synchronized on this instance, like the tourist accessors; returns 0 when nothing is stored.
     */
    public synchronized int getUserStatus() {
        return getValue(KEY_USER_STATUS, 0);
    }

    public synchronized void setUserStatus(int status) {
        setValue(KEY_USER_STATUS, status);
    }

    public synchronized String getTourist() {
        // Returns "1" when nothing has been stored.
        return getValue(KEY_TOURIST, "1");
    }

    public synchronized void setTourist(String status) {
        setValue(KEY_TOURIST, status);
    }

    public String getUserPassword(String defVal) {
        // The default also passes through decryption below, not only a stored value. If decryption
        // throws, pwd keeps what getValue returned, so the caller gets the raw stored string or
        // defVal unchanged.
        String pwd = getValue(KEY_USER_PASSWORD, defVal);

        try {
            // The key argument must match the one in setUserPassword, or a stored value will not
            // decrypt back.
            pwd = DES.decryptDES(pwd, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwd;
    }

    public void setUserPassword(String password) {
        try {
            // If encryptDES throws, the stack trace is printed and the argument as given is
            // written below.
            password = DES.encryptDES(password, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setValue(KEY_USER_PASSWORD, password);
    }

    public String getUserData(String defVal) {
        return getValue(KEY_USER_DATA, defVal);
    }

    public void setUserData(String data) {
        // Logs the full payload before it is stored.
        LogUtils.log().i("setUserData" + data);
        setValue(KEY_USER_DATA, data);
    }

    public void setUserPrivacyData(boolean checked) {
        setValue(KEY_USER_PRIVACY_DATA, checked);
    }

    public boolean getUserPrivacyData() {
        return getValue(KEY_USER_PRIVACY_DATA, false);
    }

    public void setAVConnectState(boolean isBusy) {
        setValue(KEY_AVCONNECT_IS_BUSY, isBusy);
    }

    public boolean getAVConnectState(boolean defaultValue) {
        return getValue(KEY_AVCONNECT_IS_BUSY, defaultValue);
    }

    public String getLastAreacode(String defVal) {
        return getValue(KEY_LAST_AREACODE, defVal);
    }

    public void setLastAreacode(String areaCode) {
        setValue(KEY_LAST_AREACODE, areaCode);
    }

    public void setXmppHost(String host) {
        setValue(KEY_XMPPHOST, host);
    }

    public String getXmppHost(String defVal) {
        return getValue(KEY_XMPPHOST, defVal);
    }

    public void setXmppDomain(String domain) {
        setValue(KEY_XMPPDOMAIN, domain);
    }

    public String getXmppDomain(String defVal) {
        return getValue(KEY_XMPPDOMAIN, defVal);
    }

    public void setXmppPort(String port) {
        setValue(KEY_XMPPPORT, port);
    }

    public String getXmppPort(String defVal) {
        return getValue(KEY_XMPPPORT, defVal);
    }

    public void setApiHost(String apiHost) {
        setValue(KEY_APIHOST, apiHost);
    }

    public void setApiPort(String apiPort) {
        setValue(KEY_APIPORT, apiPort);
    }

    public void setMeetHost(String meetHost) {
        setValue(KEY_MEETHOST, meetHost);
    }

    public void setMeetPort(String meetPort) {
        setValue(KEY_MEETPORT, meetPort);
    }

    public void setOssHost(String ossHost) {
        setValue(KEY_OSSHOST, ossHost);
    }

    public void setOssPort(String ossPort) {
        setValue(KEY_OSSPORT, ossPort);
    }


    public void setSpHost(String spHost) {
        setValue(KEY_SPHOST, spHost);
    }

    public void setSpPort(String spPort) {
        setValue(KEY_SPPORT, spPort);
    }

    public void setMallUrl(String mallUrl) {
        setValue(KEY_MALL, mallUrl);
    }

    public void setHihiUrl(String hihi) {
        setValue(KEY_HIHI, hihi);
    }

    public void setNewsUrl(String newsUrl) {
        setValue(KEY_NEWS, newsUrl);
    }


    public void setCertUrl(String pcertUrl) {
        setValue(KEY_CERT, pcertUrl);
    }

    public void setHomeUrl(String homeUrl) {
        setValue(KEY_HOME, homeUrl);
    }

    public void setPGWHost(String pgwHost) {
        setValue(KEY_LIVE_HOST, pgwHost);
    }

    public String getPGWHost(String defVal) {
        return getValue(KEY_LIVE_HOST, defVal);
    }

    public void setKeyShangquanUrl(String url) {
        setValue(KEY_SHANGQUAN_URL, url);
    }

    public String getKeyShangquanUrl(String defVal) {
        return getValue(KEY_SHANGQUAN_URL, defVal);
    }

    public void setPGWPort(String pgwPort) {
        setValue(KEY_LIVE_PORT, pgwPort);
    }

    public String getPGWPort(String defVal) {
        return getValue(KEY_LIVE_PORT, defVal);
    }

    public String getMallUrl(String defVal) {
        return getValue(KEY_MALL, defVal);
    }

    public String getHomeUrl(String defVal) {
        String homeUrl = getValue(KEY_HOME, defVal);
        // A null or empty result, whether it came from the store or from defVal, is replaced by a
        // built-in fallback address, so this method never returns an empty string.
        return TextUtils.isEmpty(homeUrl) ? "https://news.example/apphome/api/loaddata" : homeUrl;
    }

    public String getHihiUrl(String defVal) {
        return getValue(KEY_HIHI, defVal);
    }

    public String getNewsUrl(String defVal) {
        return getValue(KEY_NEWS, defVal);
    }

    public String getCertUrl(String defVal) {
        return getValue(KEY_CERT, defVal);
    }

    public String getApiHost(String defVal) {
        return getValue(KEY_APIHOST, defVal);
    }

    public String getApiPort(String defVal) {
        return getValue(KEY_APIPORT, defVal);
    }

    public String getMeetHost(String defVal) {
        return getValue(KEY_MEETHOST, defVal);
    }

    public String getMeetPort(String defVal) {
        return getValue(KEY_MEETPORT, defVal);
    }

    public String getOssHost(String defVal) {
        return getValue(KEY_OSSHOST, defVal);
    }

    public String getOssPort(String defVal) {
        return getValue(KEY_OSSPORT, defVal);
    }

    public String getSpHost(String defVal) {
        return getValue(KEY_SPHOST, defVal);
    }

    public String getSpPort(String defVal) {
        return getValue(KEY_SPPORT, defVal);
    }

    public String getDeviceId(String defValue) {
        return getValue(KEY_DEVICEID, defValue);
    }

    public void setDeviceId(String deviceId) {
        setValue(KEY_DEVICEID, deviceId);
    }

    public String getDeviceIdPhone(String defValue) {
        return getValue(KEY_DEVICEID_PHONE, defValue);
    }

    public void setDeviceIdPhone(String deviceId) {
        setValue(KEY_DEVICEID_PHONE, deviceId);
    }

    /**
     * The argument is the value returned when nothing is stored.
     */
    public String getVIP(String vip) {
        return getValue(KEY_VIP, vip);
    }

    public void setVIP(String vip) {
        setValue(KEY_VIP, vip);
    }

    public void setVIP(int vip) {
        // Writes the decimal string under the same key as setVIP(String), so 3 becomes "3".
        setVIP(String.valueOf(vip));
    }

    public String getDividend(String defVal) {
        return getValue(KEY_DIVIDEND, defVal);
    }

    public void setDividend(String dividend) {
        setValue(KEY_DIVIDEND, dividend);
    }

    public String getDividend2(String defVal) {
        return getValue(KEY_DIVIDENDTWO, defVal);
    }

    public void setDividend2(String dividendTwo) {
        setValue(KEY_DIVIDENDTWO, dividendTwo);
    }

    public void setSyncRoomFinished(boolean isFinished) {
        // The key is the stored user id itself rather than a constant, which makes the flag per
        // user. When no id is stored, the key is whatever getUserId("") returns.
        setValue(getUserId(""), isFinished);
    }

    public boolean getSyncRoomFinished() {
        return getValue(getUserId(""), false);
    }

    public void setSyncFriendFinished(boolean isFinished) {
        // Unlike the room flag, this one uses a single fixed key shared by every user.
        setValue("syncfriendfinished", isFinished);
    }

    public boolean getSyncFriendFinished() {
        return getValue("syncfriendfinished", false);
    }

    public void setConstantVersion(int version) {
        setValue(KEY_CONSTANT_VERSION, version);
    }

    public int getConstantVersion() {
        return getValue(KEY_CONSTANT_VERSION, 0);
    }

    public void setLoginType(int loginType) {
        setValue(KEY_LOGIN_TYPE, loginType);
    }


    public int getLoginType() {
        // Returns 1 when nothing has been stored, as getShowMallType does.
        return getValue(KEY_LOGIN_TYPE, 1);
    }


    public void setAccid(String accid) {
        setValue(KEY_ACCID, accid);
    }


    public String getAccid() {
        return getValue(KEY_ACCID, "");
    }

    public void setShowMallType(int isShow) {
        setValue(KEY_MALL_SHOW, isShow);
    }


    public int getShowMallType() {
        return getValue(KEY_MALL_SHOW, 1);
    }

    public void setSlideMenuAlwaysShow(boolean isShow) {
        // Stored as the int 1 or 0, and getSlideMenuAlwaysShow returns that int rather than a
        // boolean.
        setValue(KEY_SLIDEMENU_ALWASYSHOW, isShow ? 1 : 0);
    }


    public int getSlideMenuAlwaysShow() {
        return getValue(KEY_SLIDEMENU_ALWASYSHOW, 0);
    }

    public void setSlideMenuShowPosition(int showPosition) {
        // Only 3 is kept; any other position is saved as 0, so 5 becomes 0 while 3 stays 3.
        if (showPosition != 3) {
            showPosition = 0;
        }
        setValue(KEY_SLIDEMENU_SHOWPOSITION, showPosition);
    }

    public int getSlideMenuShowPosition() {
        // A result of -1 can only mean the value was never set, because the setter writes nothing
        // but 0 or 3.
        return getValue(KEY_SLIDEMENU_SHOWPOSITION, -1);
    }

    public int getIsFirstGoMain() {
        return getValue(KEY_FIRST_GOMAIN, 0);
    }

    public void setIsFirstGoMain(int isFirst) {
        setValue(KEY_FIRST_GOMAIN, isFirst);
    }

    public void setTjTotalValue(String loginUserId, String value) {
        setValue(KEY_TOTAL_TJ_VALUE + loginUserId, value);
    }

    public String getTjTotalValue(String loginUserId) {
        return getValue(KEY_TOTAL_TJ_VALUE + loginUserId, "");
    }

    public void setTj1Value(String loginUserId, String value) {
        setValue(KEY_TJ_1_VALUE + loginUserId, value);
    }

    public String getTj1Value(String loginUserId) {
        return getValue(KEY_TJ_1_VALUE + loginUserId, "");
    }

    public void setTj2Value(String loginUserId, String value) {
        setValue(KEY_TJ_2_VALUE + loginUserId, value);
    }

    public String getTj2Value(String loginUserId) {
        return getValue(KEY_TJ_2_VALUE + loginUserId, "");
    }

    public void setHumanValue(String loginUserId, String value) {
        setValue(KEY_HUMAN_VALUE + loginUserId, value);
    }

    public String getHumanValue(String loginUserId) {
        return getValue(KEY_HUMAN_VALUE + loginUserId, "");
    }

    public void setExpValue(String loginUserId, String value) {
        setValue(KEY_EXP_VALUE + loginUserId, value);
    }

    public String getExpValue(String loginUserId) {
        return getValue(KEY_EXP_VALUE + loginUserId, "");
    }


    public void setKeyIntergralValue(String loginUserId, String value) {
        setValue(KEY_INTERGRAL_VALUE + loginUserId, value);
    }

    public String getKeyIntergralValue(String loginUserId) {
        return getValue(KEY_INTERGRAL_VALUE + loginUserId, "");
    }

    public void setKeyLang(String lang) {
        setValue(KEY_LANG, lang);
    }

    public String getKeyLang() {
        // Returns "0" when nothing has been stored.
        return getValue(KEY_LANG, "0");
    }

    public void setOssUrl(String url) {
        setValue(KEY_OSSURL, url);
    }

    public String getKeyOssUrl() {
        return getValue(KEY_OSSURL, "");
    }

    public void setSpUrl(String url) {
        setValue(KEY_SPURL, url);
    }

    public String getKeySpurl() {
        return getValue(KEY_SPURL, "");
    }

    public void setVipTitle(String loginUserId, String url) {
        setValue(VipTitle + loginUserId, url);
    }

    /**
     * The second argument, here and in the other Vip getters, is the value returned when nothing
     * is stored.
     */
    public String getVipTitle(String loginUserId, String url) {
        return getValue(VipTitle + loginUserId, url);
    }

    public void setVipScore(String loginUserId, String url) {
        setValue(VipScore + loginUserId, url);
    }

    public String getVipScore(String loginUserId, String url) {
        return getValue(VipScore + loginUserId, url);
    }

    public void setVipNextLevelScore(String loginUserId, String url) {
        setValue(VipNextLevelScore + loginUserId, url);
    }

    public String getVipNextLevelScore(String loginUserId, String url) {
        return getValue(VipNextLevelScore + loginUserId, url);
    }

    public void setVipScore1(String loginUserId, String url) {
        setValue(VipScore1 + loginUserId, url);
    }

    public String getVipScore1(String loginUserId, String url) {
        return getValue(VipScore1 + loginUserId, url);
    }

    public void setVipNextLevelScore1(String loginUserId, String url) {
        setValue(VipNextLevelScore1 + loginUserId, url);
    }

    public String getVipNextLevelScore1(String loginUserId, String url) {
        return getValue(VipNextLevelScore1 + loginUserId, url);
    }

    public void setVipScore2(String loginUserId, String url) {
        setValue(VipScore2 + loginUserId, url);
    }

    public String getVipScore2(String loginUserId, String url) {
        return getValue(VipScore2 + loginUserId, url);
    }

    public void setVipNextLevelScore2(String loginUserId, String url) {
        setValue(VipNextLevelScore2 + loginUserId, url);
    }

    public String getVipNextLevelScore2(String loginUserId, String url) {
        return getValue(VipNextLevelScore2 + loginUserId, url);
    }

    public void setRoomSize(String loginUserId, int size) {
        // The count is stored and read back as an int with no offset, unlike the friend count.
        setValue(ROOMLISTSIZE + loginUserId, size);
    }

    public int getRoomSize(String loginUserId) {
        return getValue(ROOMLISTSIZE + loginUserId, 0);
    }

    public void setShareUrl(String url) {
        setValue(SHAREURL, url);
    }

    public String getShareUrl(String url) {
        return getValue(SHAREURL, url);
    }

    public void setFriendSize(String loginUserId, int size) {
        setValue(FRIENDLISTSIZE + loginUserId, size);
    }

    public int getFriendSize(String loginUserId) {
        // Adds 1 to the stored count: stored 4 gives 5, and never set gives 1. Writing back the
        // result of getFriendSize therefore raises the stored value by one each time.
        return getValue(FRIENDLISTSIZE + loginUserId, 0) + 1;

    }

    public int getIsShowFavorite() {
        // The key includes the value of NewSystemUtils.getSystemVersion(), so when that value
        // changes the read goes to a new key and returns 0 until it is set again.
        return getValue(ISSHOWFAVORITE + NewSystemUtils.getSystemVersion(), 0);
    }

    public void setIsShowFavorite(int size) {
        // Builds the key exactly as the getter does, so the two meet only while the system version
        // is the same.
        setValue(ISSHOWFAVORITE + NewSystemUtils.getSystemVersion(), size);
    }

    public void setWebsiteUrl(String url) {
        setValue(WEBSITE, url);
    }

    public String getWebsiteUrl(String url) {
        return getValue(WEBSITE, url);
    }


    //应用中心地址: the one address of the settings (TSpAppCfg), which the base config fills in
    public void setYingYongUrl(String value) {
        TSpAppCfg.getInstance(MyApplication.getContext()).setYingYongUrl(value);
    }

    public String getYingYongUrl(String defaultValue) {
        // Reads from the same TSpAppCfg instance the setter writes, passing defaultValue through.
        return TSpAppCfg.getInstance(MyApplication.getContext()).getYingYongUrl(defaultValue);
    }

    public void saveUser(User user) {
        // These four writes happen before the DAO update and remain even if updateByUser returns
        // false. Every getInstance call in this method returns this same object, whichever context
        // is passed, because the singleton already exists.
        UserSp.getInstance(MyApplication.getContext()).setVIP(user.getVipUser());
        UserSp.getInstance(MyApplication.getInstance()).setLastAreacode(user.getCountryId() + "");
        UserSp.getInstance(MyApplication.getInstance()).setTelephone(user.getPhone());
        UserSp.getInstance(MyApplication.getInstance()).setAccid(user.getAccid());

        // Everything below runs only when UserDao reports the update succeeded; the VIP value is
        // written a second time here.
        if (UserDao.getInstance().updateByUser(user)) {
            // The application's login user is replaced before the JSON copy of the user is stored.
            MyApplication.getInstance().setLoginUser(user);
            // the login user as TCached reads it back (TSpUser's "user_data" of these settings)
            setUserData(JSON.toJSONString(user));
            UserSp.getInstance(MyApplication.getInstance()).setAreaCode(user.getAreaCode());
            UserSp.getInstance(MyApplication.getInstance()).setVIP(user.getVipUser());
            UserSp.getInstance(MyApplication.getInstance()).setDividend(user.getDividends());
            UserSp.getInstance(MyApplication.getInstance()).setDividend2(user.getDividends2());
        }
    }

    public void setGlideSignature(String user_id) {
        // Each call stores the current time in milliseconds as a string, so every call replaces
        // the previous signature for that user with a new value.
        setValue(glide_signature + user_id, "" + System.currentTimeMillis());
    }

    public String getGlideSignature(String mUserId) {
        // mUserId must not be null, because equals is called on it, and "0" is replaced by the
        // login user id. When no signature is stored, the default is the current time, so two
        // reads can return different strings until setGlideSignature writes one.
        return getValue(glide_signature + (mUserId.equals("0") ? MyApplication.getInstance().getLoginUserId() : mUserId), "" + System.currentTimeMillis());
    }
}
