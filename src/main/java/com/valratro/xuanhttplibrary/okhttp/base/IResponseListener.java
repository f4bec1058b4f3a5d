/*
 * Callbacks that receive a request's completion, its failure message or its parsed response.
 */
package com.valratro.xuanhttplibrary.okhttp.base;

public interface IResponseListener {
    public void onFailed(String errMsg);

    public void onSuccess(BaseResponse baseResponse);

    public void onFinish();
}
