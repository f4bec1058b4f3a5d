package com.garlafen.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garlafen.bean.init.ConfigBean;
import com.garlafen.bean.init.ServerInfoBean;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's server configuration. Every address is read from the settings (TSpAppCfg), which the
 * base config's server list (saveServerInfo) or the server config screen fill in. Before any of
 * them is known, the server is the app's server setting (AppConfig.SERVER_URL_SETTING), else the
 * application meta-data "server_url" of the manifest.
 * The services of the new API live below the new API address, one path segment each
 * ("user/", "im/", "config/", ...).
 *
 * AppConfig (the endpoint list of the old API) is this configuration too: it extends TAppConfig.
 */
public class TAppConfig {

    /**
     * Name of the application meta-data that holds the server address used until the settings
     * have one.
     */
    public static final String META_SERVER_URL = "server_url";

    public static final String sPackageName = BuildConfig.APPLICATION_ID;

    /**
     * Ads are off in this build.
     */
    public static final boolean ISCLOSEAD = true;

    /**
     * The chat tools offer sending the location.
     */
    public static final boolean USE_LOCATION = true;

    /**
     * Key of the static map images; none is configured, the map request goes without one.
     */
    public static final String GOOGLEMAPKEY = "";

    /**
     * Default of the application center address; the stored setting wins.
     */
    public static final String homeUrl = "";

    private static final String KEY_UPDATE_VERSION_CONFIG = "key_update_version_config";

    private static Context context() {
        return MyApplication.getContext();
    }

    private static TSpAppCfg cfg() {
        return TSpAppCfg.getInstance(context());
    }

    private static String withSlash(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The server address from the manifest meta-data, "" when there is none.
     */
    private static String metaServerUrl() {
        try {
            Context context = context();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String url = meta == null ? null : meta.getString(META_SERVER_URL);
            return url == null ? "" : url;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The server setting (AppConfig.SERVER_URL_SETTING), else the manifest meta-data; "" when
     * neither is there.
     */
    private static String defaultServerUrl() {
        String url = System.getProperty(AppConfig.SERVER_URL_SETTING, "");
        return TextUtils.isEmpty(url) ? metaServerUrl() : url;
    }

    /**
     * The address of the new API (with a trailing slash).
     */
    public static String getNewApiUrl() {
        return withSlash(cfg().getKeyNewApiurl(defaultServerUrl()));
    }

    /**
     * The address of the old API (with a trailing slash); the new API address when none is set.
     */
    public static String getApiUrl() {
        return withSlash(cfg().getKeyApiurl(getNewApiUrl()));
    }

    private static String service(String name) {
        return getNewApiUrl() + name + "/";
    }

    public static String getServiceConfig() {
        return service("config");
    }

    public static String getServiceFile() {
        return service("file");
    }

    public static String getServiceGrowth() {
        return service("growth");
    }

    public static String getServiceIM() {
        return service("im");
    }

    public static String getServiceIMAI() {
        return service("imai");
    }

    public static String getServiceMemories() {
        return service("memories");
    }

    public static String getServiceNews() {
        return service("news");
    }

    public static String getServiceOpenPlatform() {
        return service("openplatform");
    }

    public static String getServiceOrder() {
        return service("order");
    }

    public static String getServicePay() {
        return service("pay");
    }

    public static String getServicePortal() {
        return service("portal");
    }

    public static String getServiceProduct() {
        return service("product");
    }

    public static String getServicePushToken() {
        return service("pushtoken");
    }

    public static String getServiceSafe() {
        return service("safe");
    }

    public static String getServiceShake() {
        return service("shake");
    }

    public static String getServiceSpread() {
        return service("spread");
    }

    public static String getServiceTranslate() {
        return service("translate");
    }

    public static String getServiceUser() {
        return service("user");
    }

    /**
     * Help, question and news pages of the application center.
     */
    public static String getHelpQuestion() {
        return service("help");
    }

    /**
     * The live streaming API: the "pgw" server when known, else below the new API.
     */
    public static String getLiveApi() {
        String pgw = cfg().getPGWUrl("");
        return TextUtils.isEmpty(pgw) ? service("live") : withSlash(pgw);
    }

    /**
     * The wallet API: the "imsweb" server when known, else below the new API.
     */
    public static String getTJBDApiUrl() {
        String financial = cfg().getFinancialUrl();
        return TextUtils.isEmpty(financial) ? service("money") : withSlash(financial);
    }

    /**
     * The translation paths of the old API.
     */
    public static String getTranslateApiUrl() {
        return getApiUrl();
    }

    /**
     * Version 3 of the call API, below the new API.
     */
    public static String getNewApiUrlV3() {
        return service("v3");
    }

    public static boolean isOpenDeveloper() {
        return "1".equals(cfg().getKeyDeveloperModel());
    }

    /**
     * Headers every request of the service helpers carries: platform, package and app version,
     * and the logged-in user's access token when there is one.
     */
    public static HashMap<String, String> getCommonHeader(Context context) {
        HashMap<String, String> header = new HashMap<>();
        header.put("platform", "android");
        header.put("package", context.getPackageName());
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps ""
        }
        header.put("appVersion", versionName);
        String accessToken = TCached.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            header.put("access_token", accessToken);
        }
        return header;
    }

    /**
     * Stores the server list of the base config; servers missing from it keep their address.
     */
    public static void saveServerInfo(ServerInfoBean servers) {
        if (servers == null) {
            return;
        }
        TSpAppCfg cfg = cfg();
        if (servers.getApi() != null) {
            cfg.setApiUrl(servers.getApi().getUrl());
        }
        if (servers.getNewapi() != null) {
            cfg.setNewApiUrl(servers.getNewapi().getUrl());
        }
        if (servers.getMmb() != null) {
            cfg.setWebsiteUrl(servers.getMmb().getUrl());
        }
        if (servers.getMsg() != null) {
            cfg.setXmppHost(servers.getMsg().getHost());
            cfg.setXmppPort(String.valueOf(servers.getMsg().getPort()));
        }
        if (servers.getMeet() != null) {
            cfg.setMeetUrl(servers.getMeet().getUrl());
        }
        if (servers.getSp() != null) {
            cfg.setSpUrl(servers.getSp().getUrl());
        }
        if (servers.getOss() != null) {
            cfg.setOssUrl(servers.getOss().getUrl());
        }
        if (servers.getMall() != null) {
            cfg.setMallUrl(servers.getMall().getUrl());
        }
        if (servers.getShare() != null) {
            cfg.setShareUrl(servers.getShare().getUrl());
        }
        if (servers.getHihi() != null) {
            cfg.setHihiUrl(servers.getHihi().getUrl());
        }
        if (servers.getNews() != null) {
            cfg.setNewsUrl(servers.getNews().getUrl());
        }
        if (servers.getCert() != null) {
            cfg.setCertUrl(servers.getCert().getUrl());
        }
        if (servers.getHome() != null) {
            cfg.setYingYongUrl(servers.getHome().getUrl());
            cfg.setHomeUrl(servers.getHome().getUrl());
        }
        if (servers.getPgw() != null) {
            cfg.setPGWUrl(servers.getPgw().getUrl());
        }
        if (servers.getNewsapi() != null) {
            cfg.setNewsapiUrl(servers.getNewsapi().getUrl());
        }
        if (servers.getIntroduce() != null) {
            cfg.setIntroduceUrl(servers.getIntroduce().getUrl());
        }
        if (servers.getImsweb() != null) {
            cfg.setFinancialHost(servers.getImsweb().getUrl());
        }
        if (servers.getNewim() != null) {
            cfg.setKeyNewimProtocol(servers.getNewim().getProtocol());
            cfg.setKeyNewimHost(servers.getNewim().getHost());
            cfg.setKeyNewimPort(String.valueOf(servers.getNewim().getPort()));
        }
        if (servers.getAppDomain() != null) {
            cfg.setAppDomain(servers.getAppDomain().getUrl());
        }
        if (servers.getIms2() != null) {
            cfg.setKeyShangquanUrl(servers.getIms2().getUrl());
        }
    }

    /**
     * The endpoint list for the stored servers.
     */
    public static AppConfig readBaseConfig() {
        return AppConfig.readBaseConfig();
    }

    /**
     * Keeps the base config as last received (JSON), for the update check.
     */
    public static void saveUpdateVersionConfig(ConfigBean config) {
        if (config == null) {
            return;
        }
        cfg().setValue(KEY_UPDATE_VERSION_CONFIG, JSON.toJSONString(config));
    }
}
