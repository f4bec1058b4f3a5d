/*
 * Holds a single sign string; the field is also package-visible.
 */
package com.garlafen.bean;

public class Sign {

    String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
