package com.valratro.xuanhttplibrary.okhttp.base;

/**
 * Body of a JSON answer read by OkHttpRequestManager: resultCode, resultMsg and a free data value
 * (a boolean, a number or a list, as the endpoint returns it).
 */
public class BaseResponse {

    private int resultCode;
    private String resultMsg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
