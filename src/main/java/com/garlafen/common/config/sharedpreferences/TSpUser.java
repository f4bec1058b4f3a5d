/*
 * Persists the logged-in user's settings, tokens, scores and small histories in the named store
 * "login_user_info" through the inherited getValue, setValue and remove calls, and hands out one
 * shared instance through getInstance. Most pairs simply read or write one key. Some keys are
 * global, while others get a user id or accid appended, so each account keeps its own copy.
 * Language and application histories are kept as JSON lists, newest entry first. Those save
 * methods, like the one-shot flags, read the stored value, change it and write it back.
 */
package com.garlafen.common.config.sharedpreferences;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.briribex.common.http.utils.GsonTools;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.DeviceInfoUtil;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.util.DES;
import com.garlafen.bean.TokenInfoDTO;
import com.garlafen.bean.User;
import com.garlafen.bean.VipBalanceBean;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.dao.UserDao;
import com.garlafen.fragments.find.data.FindBean;
import com.garlafen.fragments.setting.bean.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own besides the singleton. Every value lives in the parent's store, so
 * two instances would see the same data.
 */
public class TSpUser extends TSpCommon {
    public static final String APPLICATION_USE_HISTORY = "application_use_history";
    public static String TRANSLATE_MODE = "key_translate_mode";
    public static final String glide_signature = "GLIDE_SIGNATURE";
    private static final String KEY_TRANSLATE_SETTING = "key_translate_setting";
    private static final String TAG = "TSpUser";
    public static final String ROOMLISTSIZE = "roomlistSize";
    public static final String FRIENDLISTSIZE = "friendlistSize";
    public static final String ISSHOWFAVORITE = "isShowFavorite";
    public static final String KEY_CONTACT_NUMBERS = "key_contact_numbers";
    public static final String KEY_SHOW_TRANSLATE_VIP_TIP = "key_show_translate_vip_tip";
    public static final String KEY_SHOW_TEEN_MODE = "key_show_teen_mode";
    public static final String LANGUAGE_USE_HISTORY = "language_use_history";
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile TSpUser instance = null;
    /**
     * The store name passed to the parent constructor. All keys below live in this one store.
     */
    private static final String SP_NAME = "login_user_info";
    //最大vip等级
    public static final String VipTitle="VipTitle";
    //最大vip等级积分值
    public static final String VipScore="VipScore";
    //最大vip等级下一级vip等级积分值
    public static final String VipNextLevelScore="VipNextLevelScore";
    //最小vip等级1
    public static final String VipScore1="VipScore1";
    //最小vip等级1下一级vip等级积分值
    public static final String VipNextLevelScore1="VipNextLevelScore1";
    //最小vip等级2
    public static final String VipScore2="VipScore2";
    //最小vip等级2下一级vip等级积分值
    public static final String VipNextLevelScore2="VipNextLevelScore2";
    /**
     * These prefixes end in an underscore and have an accid appended, so "key_user_accesstoken_"
     * plus "abc" gives the key "key_user_accesstoken_abc".
     */
    public static final String KEY_USER_ACCESSTOKEN = "key_user_accesstoken_";
    public static final String KEY_USER_OLD_ACCESSTOKEN = "key_user_old_accesstoken_";

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_NEW_ACCESS_TOKEN = "new_access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_LOGIN_TYPE = "key_login_type";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_PUSH_CHANNEL = "push_channel";
    private static final String KEY_FCM = "push_fcm";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCID = "key_accid";
    private static final String KEY_TELEPHONE = "telephone";
    private static final String KEY_USER_STATUS = "user_status";
    private static final String KEY_TOURIST = "tourist";
    private static final String KEY_LANG = "key_lang";
    private static final String KEY_AREA_CODE = "areacode";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_USER_BACKGROUND = "user_backgrounp";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_USER_PRIVACY_DATA = "user_privacy_data";
    private static final String KEY_VIP = "sp_VIP";
    private static final String KEY_DIVIDEND = "key_dividend";
    private static final String KEY_DIVIDENDTWO = "key_dividendBattery";
    private static final String KEY_TJ_1_VALUE = "key_tj_1_value";
    private static final String KEY_TJ_2_VALUE = "key_tj_2_value";
    private static final String KEY_HUMAN_VALUE = "key_human_value";
    private static final String KEY_EXP_VALUE = "key_exp_value";
    private static final String KEY_INTERGRAL_VALUE = "key_integral_value";
    private static final String KEY_TOTAL_TJ_VALUE = "key_total_tj_value";
    private static final String KEY_AVCONNECT_IS_BUSY = "avconnect_is_busy";
    private static final String KEY_LAST_AREACODE = "last_areacode";
    private static final String KEY_DEVICEID = "device_id";
    private static final String KEY_DEVICEID_PHONE = "device_phone";
    private static final String KEY_CONSTANT_VERSION = "constant_version";
    private static final String KEY_FIRST_GOMAIN = "isfirst_gomain";
    private static final String KEY_SHOW_DIAL = "KEY_SHOW_DIAL";
    private static final String KEY_MALL_ACCESS_TOKEN="mall_access_token";

    private static final String KEY_SLIDEMENU_ALWASYSHOW = "key_slidemenu_alwayshow";
    private static final String KEY_SLIDEMENU_SHOWPOSITION = "key_slidemenu_show_position";
    private static final String KEY_TRANSLATE_VIP = "translate_vip";

    private static final String IS_IN_CHINA = "is_in_china";
    private static final String KEY_JS_ACCESS_TOKEN = "js_access_token";

    private static final String COVERURL = "coverUrl";

    private static final String KEY_UPDATE = "update";

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private TSpUser(Context context) {
        super(context, SP_NAME);
    }

    public String getUserBackGround(@Nullable String defaultValue) {
        return getValue(KEY_USER_BACKGROUND, defaultValue);
    }
    public void setUserBackGround(String access_token){
        setValue(KEY_USER_BACKGROUND,access_token);
    }

    //商城token
    public String getMallToken(@Nullable String defaultValue) {
        return getValue(KEY_MALL_ACCESS_TOKEN, defaultValue);
    }

    public void setMallToken(String access_token) {
        setValue(KEY_MALL_ACCESS_TOKEN, access_token);
    }


    public boolean getShowDial(@Nullable Boolean defaultValue) {
        return getValue(KEY_SHOW_DIAL, defaultValue.booleanValue());
    }

    public void setShowDial(Boolean show) {
        setValue(KEY_SHOW_DIAL, show.booleanValue());
    }

    public String getPushToken(@Nullable String defaultValue) {
        return getValue(KEY_PUSH_TOKEN, defaultValue);
    }

    public void setPushToken(String pushToken) {
        setValue(KEY_PUSH_TOKEN, pushToken);
    }

    public String getPushChannel(@Nullable String defaultValue) {
        return getValue(KEY_PUSH_CHANNEL, defaultValue);
    }

    public void setPushChannel(String pushChannel) {
        setValue(KEY_PUSH_CHANNEL, pushChannel);
    }

    public boolean getIsFCM(boolean defaultValue) {
        return getValue(KEY_FCM, defaultValue);
    }

    public void setIsFCM(boolean isFCM) {
        setValue(KEY_FCM, isFCM);
    }

    public boolean getIsChina(boolean defaultValue) {
        return getValue(IS_IN_CHINA, defaultValue);
    }

    public void setIsChina(boolean isChina) {
        setValue(IS_IN_CHINA, isChina);
    }

    public String getAccessToken(@Nullable String defaultValue) {
        return getValue(KEY_ACCESS_TOKEN, defaultValue);
    }

    public void setAccessToken(String access_token) {
        setValue(KEY_ACCESS_TOKEN, access_token);
    }


    public String getNewAccessToken(@Nullable String defaultValue) {
        return getValue(KEY_NEW_ACCESS_TOKEN, defaultValue);
    }

    public void setNewAccessToken(String access_token)  {
        setValue(KEY_NEW_ACCESS_TOKEN, access_token);
    }


    public long getExpiresIn(long defaultValue) {
        return getValue(KEY_EXPIRES_IN, defaultValue);
    }
    public void setExpiresIn(long expires_in) {
        setValue(KEY_EXPIRES_IN, expires_in);
    }

    public String getUserId(@Nullable String defaultValue) {
        return getValue(KEY_USER_ID, defaultValue);
    }

    public void setUserId(String userId){
        setValue(KEY_USER_ID,userId);
    }

    public String getTelephone(@Nullable String defaultValue) {
        return getValue(KEY_TELEPHONE, defaultValue);
    }

    public void setTelephone(String telephone) {
        setValue(KEY_TELEPHONE, telephone);
    }


    public String getAreaCode(@Nullable String defaultValue) {
        return getValue(KEY_AREA_CODE, defaultValue);
    }

    public void setAreaCode(String areacode) {
        setValue(KEY_AREA_CODE, areacode);
    }

    public boolean isUpdate(boolean defaultValue) {
        return getValue(KEY_UPDATE, defaultValue);
    }

    public void setUpdate(boolean update) {
        setValue(KEY_UPDATE, update);
    }

    /**
     * Falls back to an empty string when nothing is stored, rather than a default chosen by the
     * caller.
     */
    public String getKeyJsAccessToken() {
        return getValue(KEY_JS_ACCESS_TOKEN, "");
    }

    public void setKeyJsAccessToken(String keyJsAccessToken) {
        setValue(KEY_JS_ACCESS_TOKEN, keyJsAccessToken);
    }

    /**
     * Resets login-related values to empty, zero or false and sets the update flag to true. The
     * user id, telephone, accid and per-accid tokens are not touched here.
     */
    public void clearUserInfo() {
        // setSyncRoomFinished keys its flag by the stored user id, which this method does not
        // clear, so the flag being reset belongs to the user who is logging out.
        setSyncRoomFinished(false);
        setSyncFriendFinished(false);
        setAccessToken("");
        setExpiresIn(0);
        setUpdate(true);
        setUserPassword("");
        setUserData("");
        setUserPrivacyData(false);
        // The VIP score keys are suffixed with the id from TCached, not the one stored here. Those
        // keys are cleared only if TCached still holds the logged-in user when this runs.
        setVipTitle(TCached.getInstance().getLoginUserId(),"");
        setVipScore(TCached.getInstance().getLoginUserId(),"");
        setVipNextLevelScore(TCached.getInstance().getLoginUserId(),"");
        setVipScore1(TCached.getInstance().getLoginUserId(),"");
        setVipNextLevelScore1(TCached.getInstance().getLoginUserId(),"");
        setVipScore2(TCached.getInstance().getLoginUserId(),"");
        setVipNextLevelScore2(TCached.getInstance().getLoginUserId(),"");
    }

    /**
     * The context is used only on the first call, to build the instance. Later calls return the
     * same object whatever context they pass.
     */
    public static final TSpUser getInstance(Context context){
        if(instance == null){
            synchronized (TSpUser.class){
                if(instance == null){
                    instance = new TSpUser(context);
                }
            }
        }
        return instance;
    }


    /**
     * Synchronized on the instance, as are the tourist accessors below. Defaults to 0 when no
     * status was ever stored.
     */
    public synchronized int  getUserStatus() {
        return getValue(KEY_USER_STATUS, 0);
    }

    public synchronized void setUserStatus(int status) {
        setValue(KEY_USER_STATUS, status);
    }

    /**
     * Returns "1" when no tourist value has been stored yet.
     */
    public synchronized String getTourist() {
        return getValue(KEY_TOURIST, "1");
    }

    public synchronized void setTourist(String tourist) {
        setValue(KEY_TOURIST, tourist);
    }

    public String getUserPassword(@Nullable String defaultValue) {
        // Reads the stored ciphertext and decrypts it with the fixed key that setUserPassword
        // uses. If decryption throws, the exception is printed and the value is returned as read,
        // or the default if nothing was stored.
        String decryptDES = getValue(KEY_USER_PASSWORD, defaultValue);
        try {
            decryptDES = DES.decryptDES(decryptDES, "12345678");
        }catch (Exception e){
            e.printStackTrace();
        }
        return decryptDES;
    }

    /**
     * Encrypts with the fixed key before storing. If encryption throws, the argument is stored
     * unencrypted, and a later getUserPassword returns it as read once its decrypt step fails.
     */
    public void setUserPassword(String password)  {
        try {
            password = DES.encryptDES(password, "12345678");
        }catch (Exception e){
            e.printStackTrace();
        }
        setValue(KEY_USER_PASSWORD, password);
    }

    public String  getUserData(@Nullable String defaultValue) {
        return  getValue(KEY_USER_DATA, defaultValue);
    }

    public void setUserData(String userData){
        // Writes the whole user data string to the info log before it is stored.
        TLogUtils.i("setUserData"+userData);
        setValue(KEY_USER_DATA, userData);
    }

    public boolean getUserPrivacyData(){
        return  getValue(KEY_USER_PRIVACY_DATA, false);
    }
    public void setUserPrivacyData(boolean userData){
        setValue(KEY_USER_PRIVACY_DATA, userData);
    }

    public void setAVConnectState(boolean state){
        setValue(KEY_AVCONNECT_IS_BUSY, state);
    }

    public boolean  getAVConnectState(boolean defaultValue) {
        return  getValue(KEY_AVCONNECT_IS_BUSY, defaultValue);
    }

    public String getLastAreacode(@Nullable String defaultValue){
        return  getValue(KEY_LAST_AREACODE, defaultValue);
    }
    public void setLastAreacode(String code){
        setValue(KEY_LAST_AREACODE, code);
    }

    public String getDeviceId(@Nullable String defaultValue){
        return getValue(KEY_DEVICEID,defaultValue);
    }

    public void setDeviceId(String deviceId){
        setValue(KEY_DEVICEID,deviceId);
    }


    public String getDeviceIdPhone(@Nullable String defaultValue){
        return getValue(KEY_DEVICEID_PHONE,defaultValue);
    }

    public void setDeviceIdPhone(String deviceId){
        setValue(KEY_DEVICEID_PHONE,deviceId);
    }

    public String getVIP(@Nullable String defaultValue) {
        return getValue(KEY_VIP, defaultValue);
    }
    public void setVIP(String vip){
        setValue(KEY_VIP,vip);
    }

    /** The VIP level as the user record holds it (a number), stored like the text form. */
    public void setVIP(int vip){
        setVIP(String.valueOf(vip));
    }

    public String getDividend(@Nullable String defaultValue){
        return getValue(KEY_DIVIDEND,defaultValue);
    }
    public void setDividend(String dividend){
        setValue(KEY_DIVIDEND,dividend);
    }

    public String getDividend2(@Nullable String defaultValue){
        return getValue(KEY_DIVIDENDTWO,defaultValue);
    }
    public void setDividend2(String dividend2){
        setValue(KEY_DIVIDENDTWO,dividend2);
    }

    /**
     * The flag's key is the stored user id itself, so each account keeps its own room-sync flag.
     * The flag follows whichever user id is stored at the time of the call.
     */
    public boolean getSyncRoomFinished(){
        return getValue(getUserId(""),false);
    }

    public void setSyncRoomFinished(boolean finished){
        setValue(getUserId(""),finished);
    }

    /**
     * Unlike the room flag, this one uses a fixed key, so one flag is shared by all accounts.
     */
    public boolean getSyncFriendFinished(){
        return getValue("syncfriendfinished",false);
    }

    public void setSyncFriendFinished(boolean finished){
        setValue("syncfriendfinished",finished);
    }

    public int getConstantVersion() {
        return getValue(KEY_CONSTANT_VERSION, 0);
    }

    public void setConstantVersion(int version) {
        setValue(KEY_CONSTANT_VERSION, version);
    }

    /**
     * Returns 1 when no login type has been stored.
     */
    public int getLoginType(){
        return getValue(KEY_LOGIN_TYPE,1);
    }

    public void setLoginType(int loginType){
        setValue(KEY_LOGIN_TYPE,loginType);
    }

    public String getAccid(){
        return getValue(KEY_ACCID,"");
    }

    public void setAccid(String accid){
        setValue(KEY_ACCID, accid);
    }

    /**
     * Stored as an int: setSlideMenuAlwaysShow writes 1 for true and 0 for false, and 0 is also
     * returned when the value was never set.
     */
    public int getSlideMenuAlwaysShow(){
        return getValue(KEY_SLIDEMENU_ALWASYSHOW,0);
    }
    public void setSlideMenuAlwaysShow(boolean isAlwaysShow){
        setValue(KEY_SLIDEMENU_ALWASYSHOW,isAlwaysShow ? 1 : 0);
    }
    /**
     * Returns -1 when never set. The setter only ever writes 0 or 3, so -1 means no value was
     * stored yet.
     */
    public int getSlideMenuShowPosition(){
        return getValue(KEY_SLIDEMENU_SHOWPOSITION,-1);
    }
    public void setSlideMenuShowPosition(int entranceId){
        // only position 3 is kept, anything else falls back to 0
        if(entranceId != 3){
            entranceId = 0;
        }
        // When BuildConfig.inChina is true, 3 is stored whatever was passed, so
        // setSlideMenuShowPosition(0) still stores 3.
        setValue(KEY_SLIDEMENU_SHOWPOSITION, BuildConfig.inChina ? 3 : entranceId);
    }

    public int getIsFirstGoMain(){
        return getValue(KEY_FIRST_GOMAIN,0);
    }

    public void setIsFirstGoMain(int isFirstGoMain){
        setValue(KEY_FIRST_GOMAIN,isFirstGoMain);
    }

    //TJ积分总分
    public void setTjTotalValue(String userId, String value) {
        // Each score key is the prefix followed directly by the user id with no separator, and
        // reads default to an empty string. The same scheme is used by every TJ, popularity,
        // experience and integral accessor below.
        setValue(KEY_TOTAL_TJ_VALUE + userId, value);
    }

    public String getTjTotalValue(String userId) {
        return getValue(KEY_TOTAL_TJ_VALUE + userId, "");
    }

    //TJ积分分支1
    public void setTj1Value(String userId, String value) {
        setValue(KEY_TJ_1_VALUE + userId, value);
    }

    public String getTj1Value(String userId) {
        return getValue(KEY_TJ_1_VALUE + userId, "");
    }

    //TJ积分分支2
    public void setTj2Value(String userId, String value) {
        setValue(KEY_TJ_2_VALUE + userId, value);
    }

    public String getTj2Value(String userId) {
        return getValue(KEY_TJ_2_VALUE + userId, "");
    }

    //人气值
    public void setHumanValue(String userId, String value) {
        setValue(KEY_HUMAN_VALUE + userId, value);
    }

    public String getHumanValue(String userId) {
        return getValue(KEY_HUMAN_VALUE + userId, "");
    }

    //经验值
    public void setExpValue(String userId, String value) {
        setValue(KEY_EXP_VALUE + userId, value);
    }

    public String getExpValue(String userId) {
        return getValue(KEY_EXP_VALUE + userId, "");
    }

    //积分值
    public void setKeyIntergralValue(String userId, String value) {
        setValue(KEY_INTERGRAL_VALUE + userId, value);
    }

    public String getKeyIntergralValue(String userId) {
        return getValue(KEY_INTERGRAL_VALUE + userId, "");
    }

    /**
     * 获取系统语言方式
     */
    public  String getKeyLang(){
        // Returns "0" when no language mode has been stored.
        return getValue(KEY_LANG, "0");
    }

    /**
     * @param lang 设置系统语言方式
     */
    public void setKeyLang(String lang){
        setValue(KEY_LANG, lang);
    }

    //最大vip等级
    public void setVipTitle(String userId, String value) {
        // The VIP title and score accessors build keys the same way, as name plus user id, for
        // example "VipTitle" plus "42" gives "VipTitle42". clearUserInfo blanks all seven of them
        // for the cached login user.
        setValue(VipTitle + userId, value);
    }

    public String getVipTitle(String userId,String defaultValue) {
        return getValue(VipTitle + userId, defaultValue);
    }

    //最大vip等级积分值
    public void setVipScore(String userId, String value) {
        setValue(VipScore + userId, value);
    }

    public String getVipScore(String userId,String defaultValue) {
        return getValue(VipScore + userId, defaultValue);
    }

    //最大vip等级下一级vip等级积分值
    public void setVipNextLevelScore(String userId, String value){
        setValue(VipNextLevelScore+userId,value);
    }

    public String getVipNextLevelScore(String userId,String defaultValue){
        return getValue(VipNextLevelScore+userId,defaultValue);
    }

    //最小vip等级1
    public void setVipScore1(String userId, String value) {
        setValue(VipScore1 + userId, value);
    }

    public String getVipScore1(String userId,String defaultValue) {
        return getValue(VipScore1 + userId, defaultValue);
    }

    //最小vip等级1下一级vip等级积分值
    public void setVipNextLevelScore1(String userId, String value){
        setValue(VipNextLevelScore1+userId,value);
    }

    public String getVipNextLevelScore1(String userId,String defaultValue){
        return getValue(VipNextLevelScore1+userId,defaultValue);
    }

    //最小vip等级2
    public void setVipScore2(String userId, String value) {
        setValue(VipScore2 + userId, value);
    }

    public String getVipScore2(String userId,String defaultValue) {
        return getValue(VipScore2 + userId, defaultValue);
    }

    //最小vip等级2下一级vip等级积分值
    public void setVipNextLevelScore2(String userId, String value){
        setValue(VipNextLevelScore2+userId,value);
    }

    public String getVipNextLevelScore2(String userId,String defaultValue){
        return getValue(VipNextLevelScore2+userId,defaultValue);
    }

    public void setRoomSize(String userId,int roomSize) {
        setValue(ROOMLISTSIZE + userId, roomSize);
    }

    public int getRoomSize(String userId) {
       return getValue(ROOMLISTSIZE + userId, 0);
    }

    public void setFriendSize(String userId,int friendSize) {
        setValue(FRIENDLISTSIZE + userId, friendSize);
    }

    public int getFriendSize(String userId) {
        // Returns the stored count plus one. A stored 4 gives 5, and a count that was never set
        // gives 1. The room count above is returned unchanged.
        int size = getValue(FRIENDLISTSIZE + userId, 0);
        size++;
        return size;
    }

    public int getIsShowFavorite() {
        // The key includes the OS version from DeviceInfoUtil, so the stored value is read back
        // only while the OS version stays the same. After an OS update, 0 is returned until the
        // value is set again.
        return getValue(ISSHOWFAVORITE + DeviceInfoUtil.getOsVersion(), 0);
    }

    public void setIsShowFavorite(int showFavorite) {
        setValue(ISSHOWFAVORITE + DeviceInfoUtil.getOsVersion(), showFavorite);
    }
    /**
     * Always stores the VIP level, country id (as text, as the last area code), phone and accid.
     * Area code, dividends and the cached login user are updated only when UserDao.updateByUser
     * returns true.
     */
    public void saveUser(User user) {
        TSpUser.getInstance(MyApplication.getContext()).setVIP(user.getVipUser());//设置VIP
        TSpUser.getInstance(MyApplication.getInstance()).setLastAreacode(""+user.getCountryId());//区号
        TSpUser.getInstance(MyApplication.getInstance()).setTelephone(user.getPhone());//手机
        TSpUser.getInstance(MyApplication.getInstance()).setAccid(user.getAccid());
        // If the database update fails, TCached keeps its previous login user. The fields written
        // above this check stay updated all the same.
        if (UserDao.getInstance().updateByUser(user)) {
            TCached.getInstance().setLoginUser(user);
            TSpUser.getInstance(MyApplication.getInstance()).setAreaCode(user.getAreaCode());//区域号
            TSpUser.getInstance(MyApplication.getInstance()).setVIP(user.getVipUser());//VIP
            TSpUser.getInstance(MyApplication.getInstance()).setDividend(user.getDividends());//收益现金币
            TSpUser.getInstance(MyApplication.getInstance()).setDividend2(user.getDividends2());//收益电池
        }
    }

    public void saveTranslateVip(VipBalanceBean vip) {
        setValue(KEY_TRANSLATE_VIP, GsonUtils.toJson(vip));
    }
    /**
     * Returns null when nothing is stored. Otherwise the stored string is read a second time and
     * parsed by GsonUtils into a VipBalanceBean.
     */
    public VipBalanceBean getTranslateVip() {
        if (getValue(KEY_TRANSLATE_VIP, "").isEmpty())
            return null;
        return GsonUtils.fromJson(getValue(KEY_TRANSLATE_VIP, ""), VipBalanceBean.class);
    }

    public void setGlideSignature(String userId) {
        // Stores the current time in milliseconds as text, so each call yields a new signature for
        // that user.
        setValue(glide_signature + userId, "" + System.currentTimeMillis());
    }

    public String getGlideSignature(String userId) {
        // A userId of "0" is replaced with TCached's login user id. If no signature is stored, the
        // current time is returned, which differs on each call until setGlideSignature stores one.
        return getValue(glide_signature + (userId.equals("0") ? TCached.getInstance().getLoginUserId() : userId), "" + System.currentTimeMillis());
    }

    //记录用户登陆的时间
    public static final String KEY_LOGIN_TIME = "key_login_time_";

    public void setLoginTime(String mUserId) {
        // A null or empty id stores nothing, and getLoginTime returns 0 for such ids.
        if (!TextUtils.isEmpty(mUserId)) {
            long time = System.currentTimeMillis();
            setValue(KEY_LOGIN_TIME + mUserId, time);
        }
    }

    public long getLoginTime(String mUserId) {
        if (!TextUtils.isEmpty(mUserId)) {
            // Returns 0 when no login time has been recorded for this id.
            return getValue(KEY_LOGIN_TIME + mUserId, 0l);
        }
        return 0;
    }

    /**
     * Stores the new and old access tokens under separate keys for this accid. The accid itself is
     * not stored, because getUserTokenDTO sets it from its argument.
     */
    public void saveUserTokeDTO(String accid, TokenInfoDTO tinfo) {
        TLogUtils.d(TAG, "saveUserTokeDTO " + accid);
        setValue(KEY_USER_ACCESSTOKEN + accid, tinfo.getAccessToken());
        setValue(KEY_USER_OLD_ACCESSTOKEN + accid, tinfo.getOldAccessToken());
    }

    public TokenInfoDTO getUserTokenDTO(String accid) {
        TLogUtils.d(TAG, "getUserTokenDTO " + accid);
        // Always returns a new object, even when nothing was saved. Missing tokens come back as
        // empty strings, never null.
        TokenInfoDTO info = new TokenInfoDTO();
        info.setAccid(accid);
        info.setAccessToken(getValue(KEY_USER_ACCESSTOKEN + accid, ""));
        info.setOldAccessToken(getValue(KEY_USER_OLD_ACCESSTOKEN + accid, ""));
        TLogUtils.d(TAG, "getUserTokenDTO " + accid + " token info loaded");
        return info;
    }

    /**
     * Blanks both tokens rather than removing the keys. A later getUserTokenDTO then sees empty
     * strings, the same as for an accid never saved.
     */
    public void delTokenInfo(String accid) {
        TLogUtils.d(TAG, "delTokenInfo " + accid);
        setValue(KEY_USER_ACCESSTOKEN + accid, "");
        setValue(KEY_USER_OLD_ACCESSTOKEN + accid, "");
    }


    /**
     * Keeps at most five entries, newest first, in a single global list. Nothing is written if the
     * newest entry already has the same lang.
     */
    public void saveLanguageUseHistory(Language language) {

        List<Language> result = getLanguageUseHistory();
        if (result.size() != 0){
            // The early exit compares lang, but the duplicate search below compares type. A new
            // entry whose lang differs from the head but whose type matches an older entry
            // replaces that entry.
            if (result.get(0).getLang().equals(language.getLang())){
                return;
            }
        }

        int existingIndex = -1;
        // The loop keeps the last index whose type matches. Only that one entry is removed, so any
        // earlier match stays in the list.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getType().equals(language.getType())){
                existingIndex = i;
            }
        }

        if (existingIndex != -1){
            result.remove(existingIndex);
        }

        // Trims after the duplicate is removed. With five entries [A,B,C,D,E] and a new F matching
        // none, E is dropped and the result is [F,A,B,C,D]. If F matched C, removing C leaves four
        // entries, no trim happens, and the result is [F,A,B,D,E].
        if (result.size() >= 5) {
            result.remove(result.size() - 1);
        }
        result.add(0,language);

        setValue(LANGUAGE_USE_HISTORY, GsonTools.toJsonString(result));
    }

    public List<Language> getLanguageUseHistory() {

        // Returns a fresh ArrayList copy, so the save methods can add and remove entries before
        // writing the list back.
        List<Language> languageList = new ArrayList<>();

        String languageStr = getValue(LANGUAGE_USE_HISTORY, "[]");

        List<Language> result = GsonTools.jsonToList(languageStr, Language.class);
        // A missing key yields "[]", and a null parse result falls back to the empty list, so
        // callers never get null.
        if (result != null){
            languageList.addAll(result);
        }
        return languageList;
    }

    /**
     * Same scheme as the language history, but stored per user and capped at four entries. Entries
     * match by the appId of their application share data, and each entry needs non-null share
     * data.
     */
    public void saveApplicationHistory(String mUserid, FindBean data) {

        List<FindBean> listApplicationHistory = getApplicationUseHistory(mUserid);
        if (listApplicationHistory.size() != 0){
            if (listApplicationHistory.get(0).getApplicationShareData().getAppId().equals(data.getApplicationShareData().getAppId())){
                return;
            }
        }

        int existingIndex = -1;
        for (int i = 0; i < listApplicationHistory.size(); i++) {
            if (listApplicationHistory.get(i).getApplicationShareData().getAppId().equals(data.getApplicationShareData().getAppId())){
                existingIndex = i;
            }
        }

        if (existingIndex != -1){
            listApplicationHistory.remove(existingIndex);
        }

        // With four saved apps [A,B,C,D] and a new E, D is dropped, giving [E,A,B,C]. If E had
        // been saved before, its old copy is removed first and no trim is needed.
        if (listApplicationHistory.size() >= 4) {
            listApplicationHistory.remove(listApplicationHistory.size() - 1);
        }
        listApplicationHistory.add(0,data);

        // The key is the prefix, an underscore and the user id. getApplicationUseHistory must
        // build the same key to read it back.
        setValue(APPLICATION_USE_HISTORY + "_" + mUserid, GsonTools.toJsonString(listApplicationHistory));
    }

    public List<FindBean> getApplicationUseHistory(String mUserid) {

        List<FindBean> listApplicationHistory = new ArrayList<>();

        String applicationHistoryStr = getValue(APPLICATION_USE_HISTORY + "_" + mUserid, "[]");

        List<FindBean> result = GsonTools.jsonToList(applicationHistoryStr, FindBean.class);
        if (result != null){
            listApplicationHistory.addAll(result);
        }
        return listApplicationHistory;
    }

    public static final String KEY_TRANSLATE_DEF_CONTENT = "key_translate_def_content";
    /**
     * Returns true only the first time it is called for a given user, then stores false. Every
     * later call returns false, so a caller that skips acting on the true value never sees it
     * again.
     */
    public boolean isShowDefTranslate(String mUserId) {
        String key = KEY_TRANSLATE_DEF_CONTENT + "_" + mUserId;
        boolean result = getValue(key, true);
        if (result) {
            setValue(key, false);
        }
        return result;
    }

    /**
     * Numbers are stored per user as one string, empty when nothing was saved.
     */
    public String getPhoneNumbers(String userId) {
        return getValue(KEY_CONTACT_NUMBERS + "_" + userId, "");
    }

    public void setPhoneNumbers(String userId, String numbers) {
        setValue(KEY_CONTACT_NUMBERS + "_" + userId, numbers);
    }

    /**
     * 保存显示翻译VIP提示框的时间
     */
    public void saveShowTranslateVipTipTime(Long time) {
        // Unboxes the argument, so a null time throws before anything is stored.
        setValue(KEY_SHOW_TRANSLATE_VIP_TIP, time.longValue());
    }

    public long getShowTranslateVipTipTime() {
        return getValue(KEY_SHOW_TRANSLATE_VIP_TIP, 0l);
    }

    public void putOutgoingCall(String key, String value) {
        setValue(key, value);
    }

    /**
     * If isCloseApp is true, the key is removed and true is returned without comparing values.
     * Otherwise true only when value is non-empty and equals the stored string, and only then is
     * the key consumed. A mismatch or an empty value returns false and leaves the stored value in
     * place.
     */
    public boolean isOutgoingCall(String key, String value, boolean isCloseApp) {
        if (isCloseApp) {
            remove(key);
            return true;
        }
        // Example: after putOutgoingCall("k","c1"), a call isOutgoingCall("k","c1",false) removes
        // "k" and returns true. A second identical call then reads "" and returns false.
        String newValue = getValue(key, "");
        if (!TextUtils.isEmpty(value)) {
            if (value.equals(newValue)) {
                remove(key);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A single global flag, stored and read as is, defaulting to false.
     */
    public void saveHadShowTeenMode(boolean hadShowTeenMode){
        setValue(KEY_SHOW_TEEN_MODE,hadShowTeenMode);
    }

    public boolean getHadShowTeenMode(){
        return  getValue(KEY_SHOW_TEEN_MODE,false);
    }

}
