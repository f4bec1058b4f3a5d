/*
 * Builds home-data URLs in two ways. getUrl joins a base read once from app preferences when the
 * class loads. getNewUrl joins the help-question base and a fixed version query.
 */
package com.garlafen.common.http.oldapi.api;

import com.zenbevel.ichat.MyApplication;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;

public enum THomeApiUrl {

    HomeData("api/loaddata"),

    GetMsgNewMedia("api/loadnewsmedia");


    /**
     * This is worked out once, when the enum class initialises, so getUrl never sees later changes
     * to the stored setting.
     */
    public static final String homeUrl = TSpAppCfg.getInstance(MyApplication.getContext()).getYingYongUrl(TAppConfig.homeUrl);

    private String version = "1.0.0";
    private String url;

    THomeApiUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return homeUrl + url;
    }


    /**
     * For HomeData this gives the help-question base + "api/loaddata?version=1.0.0".
     */
    public String getNewUrl() {
        return TAppConfig.getHelpQuestion() + url + "?version=" + version;
    }
}
