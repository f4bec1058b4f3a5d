/*
 * Backs one settings file named t_app_config through TSpCommon's typed getValue/setValue, reached
 * through a single lazily built instance for the whole process. Most getters take the caller's
 * default, which is returned when the key has never been written. A few getters fix the default
 * themselves, to "" or "0". Methods that forward to AppconfigSp keep no copy in this file, so
 * those values live only in AppconfigSp's storage. Keys are plain string literals that persist on
 * the device, so renaming one leaves values stored earlier unreadable.
 */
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
    /**
     * File name handed to TSpCommon; changing it starts from an empty file and leaves the old
     * settings behind.
     */
    private static final String SP_NAME = "t_app_config";
    /**
     * volatile so that the unlocked first check in getInstance sees a fully built object, not one
     * still under construction.
     */
    private static volatile TSpAppCfg instance;

    /**
     * Application context, kept so that each forwarding call can reach AppconfigSp.
     */
    private final Context context;

    private TSpAppCfg(Context context) {
        super(context, SP_NAME);
        this.context = context;
    }

    /**
     * Double-checked locking: only the first call builds the instance, under the class lock. Later
     * calls return that same object without locking, whatever context they pass.
     */
    public static TSpAppCfg getInstance(Context context) {
        if (instance == null) {
            synchronized (TSpAppCfg.class) {
                if (instance == null) {
                    // Stores the application context rather than the caller's, so an Activity
                    // passed in is not held for the life of the process.
                    instance = new TSpAppCfg(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on every call instead of cached in a field; each forwarding method below goes
     * through here.
     */
    private AppconfigSp appconfig() {
        return AppconfigSp.getInstance(context);
    }

    // ------------------------------------------------------------ server addresses

    public String getKeyApiurl(String defValue) {
        // The old API address is kept in AppconfigSp, not in t_app_config. TAppConfig.getApiUrl
        // passes the new API address as defValue, so an unset old address falls back to it.
        return appconfig().getKeyApiurl(defValue);
    }

    public void setApiUrl(String value) {
        appconfig().setApiUrl(value);
    }

    public String getKeyNewApiurl(String defValue) {
        // TAppConfig.getNewApiUrl passes the server setting or the manifest address as defValue.
        // Once saveServerInfo writes a newapi url, that stored value wins.
        return getValue("key_new_api_url", defValue);
    }

    public void setNewApiUrl(String value) {
        setValue("key_new_api_url", value);
    }

    public String getWebsiteUrl(String defValue) {
        return getValue("key_website_url", defValue);
    }

    public void setWebsiteUrl(String value) {
        setValue("key_website_url", value);
    }

    public String getXmppHost(String defValue) {
        return getValue("key_xmpp_host", defValue);
    }

    public void setXmppHost(String value) {
        setValue("key_xmpp_host", value);
    }

    public String getXmppPort(String defValue) {
        // The port is stored as text: saveServerInfo writes String.valueOf of the int port, so for
        // example 5222 becomes "5222", and callers must parse it back.
        return getValue("key_xmpp_port", defValue);
    }

    public void setXmppPort(String value) {
        setValue("key_xmpp_port", value);
    }

    public String getMeetUrl(String defValue) {
        return getValue("key_meet_url", defValue);
    }

    public void setMeetUrl(String value) {
        setValue("key_meet_url", value);
    }

    public String getKeySpurl() {
        // Fixed default of "": an unset sp address reads as an empty string, with no fallback
        // chosen by the caller.
        return getValue("key_sp_url", "");
    }

    public void setSpUrl(String value) {
        setValue("key_sp_url", value);
    }

    public String getKeyOssUrl() {
        return getValue("key_oss_url", "");
    }

    public void setOssUrl(String value) {
        setValue("key_oss_url", value);
    }

    public String getMallUrl(String defValue) {
        return getValue("key_mall_url", defValue);
    }

    public void setMallUrl(String value) {
        setValue("key_mall_url", value);
    }

    public String getShareUrl(String defValue) {
        return getValue("key_share_url", defValue);
    }

    public void setShareUrl(String value) {
        setValue("key_share_url", value);
    }

    public String getHihiUrl(String defValue) {
        return getValue("key_hihi_url", defValue);
    }

    public void setHihiUrl(String value) {
        setValue("key_hihi_url", value);
    }

    public String getNewsUrl(String defValue) {
        return getValue("key_news_url", defValue);
    }

    public void setNewsUrl(String value) {
        setValue("key_news_url", value);
    }

    public String getCertUrl(String defValue) {
        return getValue("key_cert_url", defValue);
    }

    public void setCertUrl(String value) {
        setValue("key_cert_url", value);
    }

    /**
     * The application center address.
     */
    public String getYingYongUrl(String defValue) {
        // saveServerInfo writes the home url here and also to key_home_url through setHomeUrl, so
        // both keys hold the same address after a base config arrives.
        return getValue("key_yingyong_url", defValue);
    }

    public void setYingYongUrl(String value) {
        setValue("key_yingyong_url", value);
    }

    public void setHomeUrl(String value) {
        setValue("key_home_url", value);
    }

    public String getPGWUrl(String defValue) {
        // TAppConfig.getLiveApi passes "" and treats an empty result as unknown, falling back to
        // the live path below the new API.
        return getValue("key_pgw_url", defValue);
    }

    public void setPGWUrl(String value) {
        setValue("key_pgw_url", value);
    }

    public String getNewsapiUrl() {
        return getValue("key_newsapi_url", "");
    }

    public void setNewsapiUrl(String value) {
        setValue("key_newsapi_url", value);
    }

    public String getIntroduceUrl() {
        return getValue("key_introduce_url", "");
    }

    public void setIntroduceUrl(String value) {
        setValue("key_introduce_url", value);
    }

    public String getFinancialUrl() {
        // The key says host while the method says url; it holds the imsweb server url. An empty
        // result makes TAppConfig.getTJBDApiUrl use the money path below the new API.
        return getValue("key_financial_host", "");
    }

    public void setFinancialHost(String value) {
        setValue("key_financial_host", value);
    }

    public String getKeyNewimProtocol(String defValue) {
        return getValue("key_newim_protocol", defValue);
    }

    public void setKeyNewimProtocol(String value) {
        setValue("key_newim_protocol", value);
    }

    public String getKeyNewimHost(String defValue) {
        return getValue("key_newim_host", defValue);
    }

    public void setKeyNewimHost(String value) {
        setValue("key_newim_host", value);
    }

    public String getKeyNewimPort(String defValue) {
        // Also text, written from the int port of the newim server.
        return getValue("key_newim_port", defValue);
    }

    public void setKeyNewimPort(String value) {
        setValue("key_newim_port", value);
    }

    public String getAppDomain(String defValue) {
        return getValue("key_app_domain", defValue);
    }

    public void setAppDomain(String value) {
        setValue("key_app_domain", value);
    }

    public String getKeyShangquanUrl(String defValue) {
        return getValue("key_shangquan_url", defValue);
    }

    public void setKeyShangquanUrl(String value) {
        setValue("key_shangquan_url", value);
    }

    // ------------------------------------------------------------ developer mode

    /**
     * open is "1" or "0"; link is the area code of the server environment to use ("86" China,
     * "61" overseas), empty when closed.
     */
    public void setKeyDeveloperModel(String open, String link) {
        // Both keys are written on every call, so closing with an empty link also clears any link
        // stored earlier. For example, ("1","86") followed by ("0","") leaves open as "0" and link
        // as "".
        setValue("key_developer_model", open);
        setValue("key_developer_model_link", link);
    }

    public String getKeyDeveloperModel() {
        // Defaults to "0", so a device that never set the mode reads as closed;
        // TAppConfig.isOpenDeveloper is true only for exactly "1".
        return getValue("key_developer_model", "0");
    }

    public String getKeyDeveloperModelLink() {
        return getValue("key_developer_model_link", "");
    }

    // ------------------------------------------------------------ base config switches

    public String getFileStore(String defValue) {
        return getValue("key_file_store", defValue);
    }

    public void setFileStore(String value) {
        setValue("key_file_store", value);
    }

    public void setOnlineService(String value) {
        setValue("key_online_service", value);
    }

    public void setAdSwitchs(String value) {
        appconfig().setAdSwitchs(value);
    }

    public void setThirdLoginSwitchs(String value) {
        appconfig().setThirdLoginSwitchs(value);
    }

    public void setMallSwitchs(String value) {
        setValue("key_mall_switchs", value);
    }

    public void setYunxinRoomMaxOnlineQty(int value) {
        setValue("key_yunxin_room_max_online_qty", value);
    }

    public void setWeChatVisile(boolean visible) {
        setValue("key_wechat_visible", visible);
    }

    public void setWeiboVisile(boolean visible) {
        setValue("key_weibo_visible", visible);
    }

    public void setGoogleVisile(boolean visible) {
        setValue("key_google_visible", visible);
    }

    public void setFacebookVisile(boolean visible) {
        setValue("key_facebook_visible", visible);
    }

    public void setAppleVisile(boolean visible) {
        setValue("key_apple_visible", visible);
    }

    public void setFindSpread(boolean open) {
        setValue("key_find_spread", open);
    }

    public boolean getFindMall() {
        // Reads false until a base config turns the mall entry on, because the key is absent
        // before the first write.
        return getValue("key_find_mall", false);
    }

    public void setFindMall(boolean open) {
        setValue("key_find_mall", open);
    }

    public void setFindTranslate(boolean open) {
        setValue("key_find_translate", open);
    }

    public void setFindPortal(boolean open) {
        setValue("key_find_portal", open);
    }

    public void setFindIdPhoto(boolean open) {
        setValue("key_find_id_photo", open);
    }

    // ------------------------------------------------------------ users and display

    public String getCurrentUserId() {
        // Reads as "" when no user id has been stored.
        return getValue("key_current_user_id", "");
    }

    public String getCurrentName() {
        return getValue("key_current_name", "");
    }

    public String getCurrentAccid() {
        return getValue("key_current_accid", "");
    }

    public String getKeyInviteCode() {
        return getValue("key_invite_code", "");
    }

    public void setIsNewPerson(int isNew) {
        appconfig().setIsNewPerson(isNew);
    }

    /**
     * Whether the user allowed the contacts upload (1) or not (0), per user.
     */
    public int getContactAuth(String userId, int defValue) {
        // The key is the prefix plus the user id, so user "42" reads key_contact_auth_42. A null
        // userId gives key_contact_auth_null, which every null caller shares.
        return getValue("key_contact_auth_" + userId, defValue);
    }

    public void setContactAuth(String userId, int auth) {
        setValue("key_contact_auth_" + userId, auth);
    }

    /**
     * The home page asks for the contacts permission once per user: false the first time (and
     * from then on recorded as shown), true afterwards.
     */
    public boolean getHomeContactAuthShow(String userId) {
        // For user "42" the key is key_contact_auth_shown_42, a boolean stored apart from the int
        // auth value.
        String key = "key_contact_auth_" + "shown_" + userId;
        boolean shown = getValue(key, false);
        // This getter has a side effect: the first read writes true, so a second call for the same
        // user already returns true.
        if (!shown) {
            setValue(key, true);
        }
        // Returns the value read before the write: false on the first call and true on every later
        // call, until the key is removed.
        return shown;
    }

    public String getShowMenuBottomState(String defValue) {
        // Reads AppconfigSp's getShowMenuState despite "Bottom" in this method's name; the LR
        // variant below reads getShowMenuStateForLR instead.
        return appconfig().getShowMenuState(defValue);
    }

    public String getShowMenuStateForLR(String defValue) {
        return appconfig().getShowMenuStateForLR(defValue);
    }

    public String getSpHomeDataRecommend(String defValue) {
        // The home recommend and time caches live in t_app_config, while the news cache and the
        // covers below forward to AppconfigSp.
        return getValue("key_home_recommend_data", defValue);
    }

    public void setHomeRecommendData(String json) {
        setValue("key_home_recommend_data", json);
    }

    public String getSpHomeDataTime(String defValue) {
        return getValue("key_home_time_data", defValue);
    }

    public void setHomeTimeData(String json) {
        setValue("key_home_time_data", json);
    }

    public String getHomeNewsData(String defValue) {
        return appconfig().getHomeNewsData(defValue);
    }

    public void setHomeNewsData(String json) {
        appconfig().setHomeNewsData(json);
    }

    public String getHomeTimeCover(String userId) {
        // Covers are per user; the user id is passed straight through to AppconfigSp.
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
        // Counters forward to AppconfigSp per user; nothing here checks or bounds count.
        appconfig().setUserevenlogchat(userId, count);
    }

    public int getUserevenloggroup(String userId) {
        return appconfig().getUserevenloggroup(userId);
    }

    public void setUserevenloggroup(String userId, int count) {
        appconfig().setUserevenloggroup(userId, count);
    }
}
