/*
 * Holds the "config" section of the base configuration as the server sends it, extending BaseBean
 * with plain fields and accessors only. The three switch fields stay raw JSON strings, so each
 * reader parses them itself. The third-login entries and the tongyouApps entries, by contrast,
 * arrive already mapped to typed lists.
 */
package com.garlafen.bean.init;

import com.briribex.common.bean.BaseBean;
import com.garlafen.common.config.sharedpreferences.ThirdLoginsItem;
import java.util.List;

/**
 * The "config" part of the base config: file store, online service, the switches (JSON as the server sends them), third logins and app switches.
 */
public class ConfigBean extends BaseBean {
    private String fileStore;
    private String onlineService;
    /**
     * These switch fields are kept as unparsed strings; a malformed or missing value is not caught
     * here and surfaces only where a reader parses it.
     */
    private String adSwitchs;
    private String thirdLoginSwitchs;
    private String mallSwitchs;
    /**
     * A plain int count that is 0 when the server omits it; nothing here treats 0 or a negative
     * value specially.
     */
    private int yunxinRoomMaxOnlineQty;
    /**
     * Either list may be null when the config lacks it, since no getter here substitutes an empty
     * list.
     */
    private List<ThirdLoginsItem> thirdLogins;
    private List<TongyouAppsConfig> tongyouApps;

    public String getFileStore() {
        return fileStore;
    }

    public void setFileStore(String fileStore) {
        this.fileStore = fileStore;
    }

    public String getOnlineService() {
        return onlineService;
    }

    public void setOnlineService(String onlineService) {
        this.onlineService = onlineService;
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

    public String getMallSwitchs() {
        return mallSwitchs;
    }

    public void setMallSwitchs(String mallSwitchs) {
        this.mallSwitchs = mallSwitchs;
    }

    public int getYunxinRoomMaxOnlineQty() {
        return yunxinRoomMaxOnlineQty;
    }

    public void setYunxinRoomMaxOnlineQty(int yunxinRoomMaxOnlineQty) {
        this.yunxinRoomMaxOnlineQty = yunxinRoomMaxOnlineQty;
    }

    public List<ThirdLoginsItem> getThirdLogins() {
        return thirdLogins;
    }

    public void setThirdLogins(List<ThirdLoginsItem> thirdLogins) {
        this.thirdLogins = thirdLogins;
    }

    public List<TongyouAppsConfig> getTongyouApps() {
        return tongyouApps;
    }

    public void setTongyouApps(List<TongyouAppsConfig> tongyouApps) {
        this.tongyouApps = tongyouApps;
    }
}
