/*
 * Holds two URL strings, tUrl and oUrl, each read and written through its own getter and setter.
 */
package com.garlafen.bean;

public class AvatarBean {

    private String tUrl;
    private String oUrl;

    public String getTUrl() {
        return tUrl;
    }

    public void setTUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getOUrl() {
        return oUrl;
    }

    public void setOUrl(String oUrl) {
        this.oUrl = oUrl;
    }
}
