/*
 * Holds a language entry as plain serializable fields with getters and setters. The select flag
 * has two getters, isSelect and getSelect, and both return the same field. toString prints only
 * type, fullName and lang.
 */
package com.garlafen.fragments.setting.bean;

import java.io.Serializable;

/**
 * A language the translator offers: its type (code), abbreviation, full name, localised name (lang), flag drawable name, and whether it is the selected one in a list.
 */
public class Language implements Serializable {
    private String type;
    private String abbreviation;
    private String fullName;
    private String lang;
    private String flag;
    /**
     * Starts false. Nothing here keeps a single entry of a list selected; whatever sets the flag
     * has to clear it on the other entries.
     */
    private boolean select;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getSelect() {
        return select;
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "Language{type='" + type + "', fullName='" + fullName + "', lang='" + lang + "'}";
    }
}
