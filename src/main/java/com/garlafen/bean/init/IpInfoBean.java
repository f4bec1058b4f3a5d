/*
 * Plain data holder with one getter and setter per field and no checks. Setters store whatever
 * they are given, so null or empty strings pass through unchanged, and an unset field reads null.
 */
package com.garlafen.bean.init;

import com.briribex.common.bean.BaseBean;

/**
 * Where the server places the caller's IP: country code, country and phone area code.
 */
public class IpInfoBean extends BaseBean {
    private String countryCode;
    private String country;
    private String areaCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
