/*
 * Login or register reply extending BaseInfo. It carries a server time, a LoginRegisterResult
 * payload and status fields in three forms: a boolean, a string and an int code with a message.
 * toString prints every field for logging.
 */
package com.zenbevel.ichat.bean;

import com.tormenia.baselib.app.BaseInfo;

public class LoginRegisterResponse extends BaseInfo {

    /**
     * Kept as an int, not a long, so any value beyond the int range cannot be held here.
     */
    private int currentTime;
    private LoginRegisterResult data;
    /**
     * The boolean success and the string resultSuccess are separate fields, and nothing here keeps
     * them consistent with each other or with resultCode.
     */
    private boolean success;
    private String resultSuccess;
    private String resultMsg;
    private int resultCode;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public LoginRegisterResult getData() {
        return data;
    }

    public void setData(LoginRegisterResult data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultSuccess() {
        return resultSuccess;
    }

    public void setResultSuccess(String resultSuccess) {
        this.resultSuccess = resultSuccess;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, quotes the two string fields and shows null as
        // "null" without throwing.
        return "LoginRegisterResponse{" +
                "currentTime=" + currentTime +
                ", data=" + data +
                ", success=" + success +
                ", resultSuccess='" + resultSuccess + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", resultCode=" + resultCode +
                '}';
    }
}
