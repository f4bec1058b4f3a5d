package com.garlafen.common.country;

import com.zenbevel.ichat.bean.Prefix;
import java.util.List;
import java.util.Locale;

/**
 * A country with its phone prefix (the app's Prefix) and the languages spoken there, as the country list file gives it.
 */
public class TCountryPrefix extends Prefix {
    private List<String> language;

    public List<String> getLanguage() {
        return language;
    }

    public void setLanguage(List<String> language) {
        this.language = language;
    }

    /**
     * Name of the country's flag drawable: "flag_" + country code (lower case) + "_" + prefix.
     */
    public String readCountryFlag() {
        String code = getCountryCode() == null ? "" : getCountryCode().trim().toLowerCase(Locale.ROOT);
        return "flag_" + code + "_" + getPrefix();
    }
}
