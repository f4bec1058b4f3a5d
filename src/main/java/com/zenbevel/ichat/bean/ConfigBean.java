/*
 * Holds the start-up configuration as six plain fields that the accessors store and return
 * unchanged. No parsing happens here, so the switch texts stay raw JSON until a caller reads them.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The app configuration the server answers at start: the API address and version, and the
 * feature switches (adSwitchs, thirdLoginSwitchs: JSON texts; mall: 1 shows the mall).
 */
public class ConfigBean implements Serializable {
    private String apiUrl;
    /**
     * versionCode is text, not a number, so comparing versions needs a parse; compared as strings,
     * "10" sorts before "9".
     */
    private String versionCode;
    private String versionName;
    private String adSwitchs;
    private String thirdLoginSwitchs;
    /**
     * A new ConfigBean starts with mall 0, which does not show the mall.
     */
    private int mall;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAdSwitchs() {
        return adSwitchs;
    }

    public void setAdSwitchs(String adSwitchs) {
        this.adSwitchs = adSwitchs;
    }

    public String getThirdLoginSwitchs() {
        return thirdLoginSwitchs;
    }

    public void setThirdLoginSwitchs(String thirdLoginSwitchs) {
        this.thirdLoginSwitchs = thirdLoginSwitchs;
    }

    public int getMall() {
        return mall;
    }

    public void setMall(int mall) {
        this.mall = mall;
    }

}
