package com.garlafen.common.country;

import com.zenbevel.ichat.bean.Prefix;
import java.util.List;
import java.util.Locale;

/**
 * A country with its phone prefix (the app's Prefix) and the languages spoken there, as the country list file gives it.
 */
public class TCountryPrefix extends Prefix {
    private List<String> language;
    private String firstLetter;

    public List<String> getLanguage() {
        return language;
    }

    public void setLanguage(List<String> language) {
        this.language = language;
    }

    /**
     * The letter the country is listed under: the one set, else the upper-case first letter of the
     * English name ("#" when that is no letter).
     */
    public String getFirstLetter() {
        if (firstLetter != null && !firstLetter.isEmpty()) {
            return firstLetter;
        }
        String name = getEnName();
        if (name != null && !name.trim().isEmpty() && Character.isLetter(name.trim().charAt(0))) {
            return name.trim().substring(0, 1).toUpperCase(Locale.ROOT);
        }
        return "#";
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * Name of the country's flag drawable: "flag_" + country code (lower case) + "_" + prefix.
     */
    public String readCountryFlag() {
        String code = getCountryCode() == null ? "" : getCountryCode().trim().toLowerCase(Locale.ROOT);
        return "flag_" + code + "_" + getPrefix();
    }
}
