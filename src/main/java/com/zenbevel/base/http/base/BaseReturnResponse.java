/*
 * Adds returnCode and returnMsg beside the data held in BaseResponse. The code is held as a
 * String, matching the quoted "0" in the form above, not a number.
 */
package com.zenbevel.base.http.base;

/**
 * An answer of the form {"returnCode": "0", "returnMsg": "...", "data": ...}.
 */
public class BaseReturnResponse<D> extends BaseResponse<D> {

    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
