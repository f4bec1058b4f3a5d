/*
 * Serializable holder of a country's names in several forms plus its dialling prefix, with plain
 * accessors and no checks.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A telephone country prefix (86 for China) with the country's names.
 */
public class Prefix implements Serializable {
    private String country;
    private String enName;
    private String countryTw;
    /**
     * countryCode is text while prefix below is an int; they are separate values, and neither is
     * derived from the other here.
     */
    private String countryCode;
    private String esperanto;
    /**
     * Stored as an int, so the prefix carries no leading plus sign or zeros: 86 stays 86, and an
     * unset prefix reads 0.
     */
    private int prefix;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCountryTw() {
        return countryTw;
    }

    public void setCountryTw(String countryTw) {
        this.countryTw = countryTw;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEsperanto() {
        return esperanto;
    }

    public void setEsperanto(String esperanto) {
        this.esperanto = esperanto;
    }

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

}
