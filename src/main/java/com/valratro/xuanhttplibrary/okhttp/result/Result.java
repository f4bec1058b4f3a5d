package com.valratro.xuanhttplibrary.okhttp.result;

import com.alibaba.fastjson.JSON;

/**
 * Common part of every server answer: resultCode (1 means success) and resultMsg.
 */
public class Result {

    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public boolean isSuccess() {
        return resultCode == CODE_SUCCESS;
    }

    /**
     * The answer in its JSON form ({"resultCode":..., "resultMsg":..., "data":...}): screens read
     * its fields by name from it.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
