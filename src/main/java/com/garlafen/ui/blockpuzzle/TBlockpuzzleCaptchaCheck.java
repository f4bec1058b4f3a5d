package com.garlafen.ui.blockpuzzle;

import java.io.Serializable;

/**
 * The answer to a captcha: its token and the encrypted point.
 */
public class TBlockpuzzleCaptchaCheck implements Serializable {
    private String token;
    private String pointJson;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPointJson() {
        return pointJson;
    }

    public void setPointJson(String pointJson) {
        this.pointJson = pointJson;
    }
}
