/*
 * Callbacks for a request's result; subclasses must handle success and failure, while the
 * token-overdue and finish callbacks do nothing unless overridden.
 */
package com.zenbevel.base.http.base;

import okhttp3.Response;

public abstract class IResponseListener {

    public abstract void onSuccess(BaseResponse baseResponse );

    public abstract void onFailed(String errorMsg);

    public void onFailedOverdue(String errorMsg){}

    public  void onFinish(){}

    public  void  onFinish(String errorMsg){}

    public  void  onFinish(String errorMsg, Response response){}
}
