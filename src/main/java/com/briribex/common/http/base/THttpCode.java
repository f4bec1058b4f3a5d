/*
 * Maps a fixed set of HTTP status codes, stored as strings, to a short message and a flag for
 * whether the user must log in again. Each static lookup scans values() in declaration order,
 * compares with String.equals, and returns false or "" when no constant matches.
 */
package com.briribex.common.http.base;

public enum THttpCode {
    ERROR401("401", "Unauthorized", true),
    ERROR404("404", "Not Found", false),
    ERROR408("408", "Request Timeout", false),
    ERROR429("429", "Websocket Too Many Requests", false),
    ERROR500("500", "Internal Server Error", false),
    ERROR504("504", "Gateway Timeout", false);

    private String code;
    private String msg;
    /**
     * Stays false for any constant built with the one- or two-argument constructors.
     */
    private boolean isNeedRelogin;

    THttpCode(String code) {
        this.code = code;
    }

    THttpCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    THttpCode(String code, String msg, boolean isNeedRelogin) {
        this.code = code;
        this.msg = msg;
        this.isNeedRelogin = isNeedRelogin;
    }


    /**
     * String.valueOf returns "null" for a null argument, so a null code gives false instead of
     * throwing.
     */
    public static boolean hasErrorCode(String code) {
        for (THttpCode errorCode : THttpCode.values()) {
            if (errorCode.getCode().equals(String.valueOf(code))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null code just fails equals, so it gives false; only ERROR401 answers true.
     */
    public static boolean isNeedRelogin(String code) {
        for (THttpCode errorCode : THttpCode.values()) {
            if (errorCode.getCode().equals(code)) {
                return errorCode.isNeedRelogin;
            }
        }
        return false;
    }

    /**
     * Turns the int into text before comparing; for example, 504 matches "504" and yields "Gateway
     * Timeout", while 200 matches nothing and yields "".
     */
    public static String getMessage(int statusCode) {
        String message = "";
        for (THttpCode errorCode : THttpCode.values()) {
            if (errorCode.getCode().equals(String.valueOf(statusCode))) {
                message = errorCode.getMsg();
                break;
            }
        }
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }


}
