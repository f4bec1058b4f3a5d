package com.garlafen.common.config.sharedpreferences;

import android.content.Context;

import com.zenbevel.ichat.sp.AppconfigSp;

/**
 * App-wide settings that do not belong to one user: the server addresses (written from the
 * server list of the base config or by hand on the server config screen), the switches of the
 * base config, and a few per-user display caches. Settings that the older AppconfigSp also keeps
 * (old api address, menu state, home caches, counters) are read and written there, so both views
 * agree.
 */
public class TSpAppCfg extends TSpCommon {
    private static final String SP_NAME = "t_app_config";
    private static TSpAppCfg instance;

    private final Context context;

    // server addresses
    private static final String KEY_NEW_API_URL = "key_new_api_url";
    private static final String KEY_WEBSITE_URL = "key_website_url";
    private static final String KEY_XMPP_HOST = "key_xmpp_host";
    private static final String KEY_XMPP_PORT = "key_xmpp_port";
    private static final String KEY_MEET_URL = "key_meet_url";
    private static final String KEY_SP_URL = "key_sp_url";
    private static final String KEY_OSS_URL = "key_oss_url";
    private static final String KEY_MALL_URL = "key_mall_url";
    private static final String KEY_SHARE_URL = "key_share_url";
    private static final String KEY_HIHI_URL = "key_hihi_url";
    private static final String KEY_NEWS_URL = "key_news_url";
    private static final String KEY_CERT_URL = "key_cert_url";
    private static final String KEY_YINGYONG_URL = "key_yingyong_url";
    private static final String KEY_HOME_URL = "key_home_url";
    private static final String KEY_PGW_URL = "key_pgw_url";
    private static final String KEY_NEWSAPI_URL = "key_newsapi_url";
    private static final String KEY_INTRODUCE_URL = "key_introduce_url";
    private static final String KEY_FINANCIAL_HOST = "key_financial_host";
    private static final String KEY_NEWIM_PROTOCOL = "key_newim_protocol";
    private static final String KEY_NEWIM_HOST = "key_newim_host";
    private static final String KEY_NEWIM_PORT = "key_newim_port";
    private static final String KEY_APP_DOMAIN = "key_app_domain";
    private static final String KEY_SHANGQUAN_URL = "key_shangquan_url";

    // developer mode: "1"/"0" and the area code of the chosen environment
    private static final String KEY_DEVELOPER_MODEL = "key_developer_model";
    private static final String KEY_DEVELOPER_MODEL_LINK = "key_developer_model_link";

    // base config switches
    private static final String KEY_FILE_STORE = "key_file_store";
    private static final String KEY_ONLINE_SERVICE = "key_online_service";
    private static final String KEY_MALL_SWITCHS = "key_mall_switchs";
    private static final String KEY_YUNXIN_ROOM_MAX = "key_yunxin_room_max_online_qty";
    private static final String KEY_WECHAT_VISIBLE = "key_wechat_visible";
    private static final String KEY_WEIBO_VISIBLE = "key_weibo_visible";
    private static final String KEY_GOOGLE_VISIBLE = "key_google_visible";
    private static final String KEY_FACEBOOK_VISIBLE = "key_facebook_visible";
    private static final String KEY_APPLE_VISIBLE = "key_apple_visible";
    private static final String KEY_FIND_SPREAD = "key_find_spread";
    private static final String KEY_FIND_MALL = "key_find_mall";
    private static final String KEY_FIND_TRANSLATE = "key_find_translate";
    private static final String KEY_FIND_PORTAL = "key_find_portal";
    private static final String KEY_FIND_ID_PHOTO = "key_find_id_photo";

    // users and home caches
    private static final String KEY_CURRENT_USER_ID = "key_current_user_id";
    private static final String KEY_CURRENT_NAME = "key_current_name";
    private static final String KEY_CURRENT_ACCID = "key_current_accid";
    private static final String KEY_INVITE_CODE = "key_invite_code";
    private static final String KEY_CONTACT_AUTH = "key_contact_auth_";
    private static final String KEY_HOME_RECOMMEND_DATA = "key_home_recommend_data";
    private static final String KEY_HOME_TIME_DATA = "key_home_time_data";

    private TSpAppCfg(Context context) {
        super(context, SP_NAME);
        this.context = context;
    }

    public static TSpAppCfg getInstance(Context context) {
        if (instance == null) {
            synchronized (TSpAppCfg.class) {
                if (instance == null) {
                    instance = new TSpAppCfg(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AppconfigSp appconfig() {
        return AppconfigSp.getInstance(context);
    }

    // ------------------------------------------------------------ server addresses

    public String getKeyApiurl(String defValue) {
        return appconfig().getKeyApiurl(defValue);
    }

    public void setApiUrl(String value) {
        appconfig().setApiUrl(value);
    }

    public String getKeyNewApiurl(String defValue) {
        return getValue(KEY_NEW_API_URL, defValue);
    }

    public void setNewApiUrl(String value) {
        setValue(KEY_NEW_API_URL, value);
    }

    public String getWebsiteUrl(String defValue) {
        return getValue(KEY_WEBSITE_URL, defValue);
    }

    public void setWebsiteUrl(String value) {
        setValue(KEY_WEBSITE_URL, value);
    }

    public String getXmppHost(String defValue) {
        return getValue(KEY_XMPP_HOST, defValue);
    }

    public void setXmppHost(String value) {
        setValue(KEY_XMPP_HOST, value);
    }

    public String getXmppPort(String defValue) {
        return getValue(KEY_XMPP_PORT, defValue);
    }

    public void setXmppPort(String value) {
        setValue(KEY_XMPP_PORT, value);
    }

    public String getMeetUrl(String defValue) {
        return getValue(KEY_MEET_URL, defValue);
    }

    public void setMeetUrl(String value) {
        setValue(KEY_MEET_URL, value);
    }

    public String getKeySpurl() {
        return getValue(KEY_SP_URL, "");
    }

    public void setSpUrl(String value) {
        setValue(KEY_SP_URL, value);
    }

    public String getKeyOssUrl() {
        return getValue(KEY_OSS_URL, "");
    }

    public void setOssUrl(String value) {
        setValue(KEY_OSS_URL, value);
    }

    public String getMallUrl(String defValue) {
        return getValue(KEY_MALL_URL, defValue);
    }

    public void setMallUrl(String value) {
        setValue(KEY_MALL_URL, value);
    }

    public String getShareUrl(String defValue) {
        return getValue(KEY_SHARE_URL, defValue);
    }

    public void setShareUrl(String value) {
        setValue(KEY_SHARE_URL, value);
    }

    public String getHihiUrl(String defValue) {
        return getValue(KEY_HIHI_URL, defValue);
    }

    public void setHihiUrl(String value) {
        setValue(KEY_HIHI_URL, value);
    }

    public String getNewsUrl(String defValue) {
        return getValue(KEY_NEWS_URL, defValue);
    }

    public void setNewsUrl(String value) {
        setValue(KEY_NEWS_URL, value);
    }

    public String getCertUrl(String defValue) {
        return getValue(KEY_CERT_URL, defValue);
    }

    public void setCertUrl(String value) {
        setValue(KEY_CERT_URL, value);
    }

    /**
     * The application center address.
     */
    public String getYingYongUrl(String defValue) {
        return getValue(KEY_YINGYONG_URL, defValue);
    }

    public void setYingYongUrl(String value) {
        setValue(KEY_YINGYONG_URL, value);
    }

    public void setHomeUrl(String value) {
        setValue(KEY_HOME_URL, value);
    }

    public String getPGWUrl(String defValue) {
        return getValue(KEY_PGW_URL, defValue);
    }

    public void setPGWUrl(String value) {
        setValue(KEY_PGW_URL, value);
    }

    public String getNewsapiUrl() {
        return getValue(KEY_NEWSAPI_URL, "");
    }

    public void setNewsapiUrl(String value) {
        setValue(KEY_NEWSAPI_URL, value);
    }

    public String getIntroduceUrl() {
        return getValue(KEY_INTRODUCE_URL, "");
    }

    public void setIntroduceUrl(String value) {
        setValue(KEY_INTRODUCE_URL, value);
    }

    public String getFinancialUrl() {
        return getValue(KEY_FINANCIAL_HOST, "");
    }

    public void setFinancialHost(String value) {
        setValue(KEY_FINANCIAL_HOST, value);
    }

    public String getKeyNewimProtocol(String defValue) {
        return getValue(KEY_NEWIM_PROTOCOL, defValue);
    }

    public void setKeyNewimProtocol(String value) {
        setValue(KEY_NEWIM_PROTOCOL, value);
    }

    public String getKeyNewimHost(String defValue) {
        return getValue(KEY_NEWIM_HOST, defValue);
    }

    public void setKeyNewimHost(String value) {
        setValue(KEY_NEWIM_HOST, value);
    }

    public String getKeyNewimPort(String defValue) {
        return getValue(KEY_NEWIM_PORT, defValue);
    }

    public void setKeyNewimPort(String value) {
        setValue(KEY_NEWIM_PORT, value);
    }

    public String getAppDomain(String defValue) {
        return getValue(KEY_APP_DOMAIN, defValue);
    }

    public void setAppDomain(String value) {
        setValue(KEY_APP_DOMAIN, value);
    }

    public String getKeyShangquanUrl(String defValue) {
        return getValue(KEY_SHANGQUAN_URL, defValue);
    }

    public void setKeyShangquanUrl(String value) {
        setValue(KEY_SHANGQUAN_URL, value);
    }

    // ------------------------------------------------------------ developer mode

    /**
     * open is "1" or "0"; link is the area code of the server environment to use ("86" China,
     * "61" overseas), empty when closed.
     */
    public void setKeyDeveloperModel(String open, String link) {
        setValue(KEY_DEVELOPER_MODEL, open);
        setValue(KEY_DEVELOPER_MODEL_LINK, link);
    }

    public String getKeyDeveloperModel() {
        return getValue(KEY_DEVELOPER_MODEL, "0");
    }

    public String getKeyDeveloperModelLink() {
        return getValue(KEY_DEVELOPER_MODEL_LINK, "");
    }

    // ------------------------------------------------------------ base config switches

    public String getFileStore(String defValue) {
        return getValue(KEY_FILE_STORE, defValue);
    }

    public void setFileStore(String value) {
        setValue(KEY_FILE_STORE, value);
    }

    public void setOnlineService(String value) {
        setValue(KEY_ONLINE_SERVICE, value);
    }

    public void setAdSwitchs(String value) {
        appconfig().setAdSwitchs(value);
    }

    public void setThirdLoginSwitchs(String value) {
        appconfig().setThirdLoginSwitchs(value);
    }

    public void setMallSwitchs(String value) {
        setValue(KEY_MALL_SWITCHS, value);
    }

    public void setYunxinRoomMaxOnlineQty(int value) {
        setValue(KEY_YUNXIN_ROOM_MAX, value);
    }

    public void setWeChatVisile(boolean visible) {
        setValue(KEY_WECHAT_VISIBLE, visible);
    }

    public void setWeiboVisile(boolean visible) {
        setValue(KEY_WEIBO_VISIBLE, visible);
    }

    public void setGoogleVisile(boolean visible) {
        setValue(KEY_GOOGLE_VISIBLE, visible);
    }

    public void setFacebookVisile(boolean visible) {
        setValue(KEY_FACEBOOK_VISIBLE, visible);
    }

    public void setAppleVisile(boolean visible) {
        setValue(KEY_APPLE_VISIBLE, visible);
    }

    public void setFindSpread(boolean open) {
        setValue(KEY_FIND_SPREAD, open);
    }

    public boolean getFindMall() {
        return getValue(KEY_FIND_MALL, false);
    }

    public void setFindMall(boolean open) {
        setValue(KEY_FIND_MALL, open);
    }

    public void setFindTranslate(boolean open) {
        setValue(KEY_FIND_TRANSLATE, open);
    }

    public void setFindPortal(boolean open) {
        setValue(KEY_FIND_PORTAL, open);
    }

    public void setFindIdPhoto(boolean open) {
        setValue(KEY_FIND_ID_PHOTO, open);
    }

    // ------------------------------------------------------------ users and display

    public String getCurrentUserId() {
        return getValue(KEY_CURRENT_USER_ID, "");
    }

    public String getCurrentName() {
        return getValue(KEY_CURRENT_NAME, "");
    }

    public String getCurrentAccid() {
        return getValue(KEY_CURRENT_ACCID, "");
    }

    public String getKeyInviteCode() {
        return getValue(KEY_INVITE_CODE, "");
    }

    public void setIsNewPerson(int isNew) {
        appconfig().setIsNewPerson(isNew);
    }

    /**
     * Whether the user allowed the contacts upload (1) or not (0), per user.
     */
    public int getContactAuth(String userId, int defValue) {
        return getValue(KEY_CONTACT_AUTH + userId, defValue);
    }

    public void setContactAuth(String userId, int auth) {
        setValue(KEY_CONTACT_AUTH + userId, auth);
    }

    /**
     * The home page asks for the contacts permission once per user: false the first time (and
     * from then on recorded as shown), true afterwards.
     */
    public boolean getHomeContactAuthShow(String userId) {
        String key = KEY_CONTACT_AUTH + "shown_" + userId;
        boolean shown = getValue(key, false);
        if (!shown) {
            setValue(key, true);
        }
        return shown;
    }

    public String getShowMenuBottomState(String defValue) {
        return appconfig().getShowMenuState(defValue);
    }

    public String getShowMenuStateForLR(String defValue) {
        return appconfig().getShowMenuStateForLR(defValue);
    }

    public String getSpHomeDataRecommend(String defValue) {
        return getValue(KEY_HOME_RECOMMEND_DATA, defValue);
    }

    public void setHomeRecommendData(String json) {
        setValue(KEY_HOME_RECOMMEND_DATA, json);
    }

    public String getSpHomeDataTime(String defValue) {
        return getValue(KEY_HOME_TIME_DATA, defValue);
    }

    public void setHomeTimeData(String json) {
        setValue(KEY_HOME_TIME_DATA, json);
    }

    public String getHomeNewsData(String defValue) {
        return appconfig().getHomeNewsData(defValue);
    }

    public void setHomeNewsData(String json) {
        appconfig().setHomeNewsData(json);
    }

    public String getHomeTimeCover(String userId) {
        return appconfig().getHomeTimeCover(userId);
    }

    public void setHometimecover(String userId, String cover) {
        appconfig().setHometimecover(userId, cover);
    }

    public String getHomemediacover(String userId) {
        return appconfig().getHomemediacover(userId);
    }

    public void setHomemediacover(String userId, String cover) {
        appconfig().setHomemediacover(userId, cover);
    }

    public int getIntergralvalueRead(String userId) {
        return appconfig().getIntergralvalueRead(userId);
    }

    public int getUserevenlogchat(String userId) {
        return appconfig().getUserevenlogchat(userId);
    }

    public void setUserevenlogchat(String userId, int count) {
        appconfig().setUserevenlogchat(userId, count);
    }

    public int getUserevenloggroup(String userId) {
        return appconfig().getUserevenloggroup(userId);
    }

    public void setUserevenloggroup(String userId, int count) {
        appconfig().setUserevenloggroup(userId, count);
    }
}
