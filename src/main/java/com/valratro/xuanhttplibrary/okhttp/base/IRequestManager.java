/*
 * Contract for asynchronous HTTP calls that report through an IResponseListener. Its header
 * setters return the concrete OkHttpRequestManager so calls can be chained.
 */
package com.valratro.xuanhttplibrary.okhttp.base;

import com.valratro.xuanhttplibrary.okhttp.manager.OkHttpRequestManager;

import java.util.Map;

public interface IRequestManager {
    public void get(String url, IResponseListener callback);

    public void post(String url, String requestBody, IResponseListener callback);

    public void put(String url, String requestBody, IResponseListener callback);

    public void delete(String url, String requestBody, IResponseListener callback);

    public OkHttpRequestManager addHeader(String key, String value);

    public OkHttpRequestManager addHeaders(Map<String, String> headerMap);
}
