/*
 * Carries a desktop client's status (cmd, platform, online, operatingSystem) and builds the text
 * shown for it. getShowText takes a label from platform or operatingSystem and appends a fixed
 * localized suffix.
 */
package com.zenbevel.ichat.event;

import android.text.TextUtils;

import com.garlafen.common.db.InternationalizationHelper;

public class DeskStatusEvent {
    public static final String PLATFORM_MAC = "MAC";
    public static final String PLATFORM_WIN = "WINDOWS";
    public int cmd;
    public String platform;
    public int online;
    public String operatingSystem; //Operating system：MAC：苹果os，WINDOWS：微软windos

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getShowText() {
        String deskToastContent = "";
        if (!TextUtils.isEmpty(platform)) {
            deskToastContent = platform;
        } else {
            // Used when platform is empty. operatingSystem is matched ignoring case: "mac" gives
            // the A02_03_94 string and "windows" the A02_03_95 string. Anything else, null
            // included, falls back to the A02_03_94 string.
            deskToastContent = PLATFORM_MAC.equalsIgnoreCase(operatingSystem) ?
                    InternationalizationHelper.getString("A02_03_94")
                    : PLATFORM_WIN.equalsIgnoreCase(operatingSystem) ? InternationalizationHelper.getString("A02_03_95")
                    : InternationalizationHelper.getString("A02_03_94");
        }
        // The suffix follows one space. For example, platform "iPad" gives "iPad " plus the
        // A05_01_L005 string.
        return deskToastContent + " " + InternationalizationHelper.getString("A05_01_L005");
    }
}
