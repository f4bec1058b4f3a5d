/*
 * Adds an int resultCode and a resultMsg beside the data held in BaseResponse, with plain
 * accessors. Unlike BaseReturnResponse, its code is a number.
 */
package com.zenbevel.base.http.base;

/**
 * An answer of the form {"resultCode": 1, "resultMsg": "...", "data": ...}.
 */
public class BaseResultResponse<D> extends BaseResponse<D> {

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
}
