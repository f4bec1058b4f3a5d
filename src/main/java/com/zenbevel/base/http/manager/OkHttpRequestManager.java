/*
 * Sends GET, POST, PUT and DELETE calls through one OkHttp client with 20-second connect and read
 * timeouts, building each request on a static shared Request.Builder, so headers set through the
 * chained addHeader and addHeaders calls go out with the next request. Parameters travel as a form
 * body and the URL is used as given. Each call is enqueued, its body is sorted by whether it
 * mentions returnCode or resultCode, and the chosen listener methods are posted through a Handler
 * bound to the looper of the thread that loads this class. cancel stops queued and running calls
 * whose tag text matches.
 */
package com.zenbevel.base.http.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.zenbevel.base.http.base.BaseResponse;
import com.zenbevel.base.http.base.BaseResultResponse;
import com.zenbevel.base.http.base.BaseReturnResponse;
import com.zenbevel.base.http.base.IRequestManager;
import com.zenbevel.base.http.base.IResponseListener;
import com.zenbevel.base.http.base.TResponseErrorCode;
import com.zenbevel.base.log.LogUtils;
import com.zenbevel.base.utils.GsonUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求管理类， 设计时使用了单例
 */
public class OkHttpRequestManager implements IRequestManager {
    /**
     * One client for every request; its dispatcher also holds the queued and running calls that
     * cancel searches.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * Created during class initialization, so it uses the looper of the thread that first touches
     * this class; every listener call is posted through it rather than run on OkHttp's callback
     * threads.
     */
    private Handler handler = new Handler();
    /**
     * A static builder shared by all requests, so the tag set by earlier calls carries into later
     * requests; added headers go with the next request only. addHeader with isOnly true starts a
     * fresh builder.
     */
    private static Request.Builder requestBuilder;
    /**
     * Set once by the static block below; RequestFactory hands it out.
     */
    public static OkHttpRequestManager instance;

    private OkHttpRequestManager() {
    }

    static {
        // The check always passes here because static initialization runs once; the instance and
        // the shared builder are created together.
        if (instance == null) {
            instance = new OkHttpRequestManager();
            requestBuilder = new Request.Builder();
        }
    }

    public static Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    /**
     * Replacing the shared builder changes the headers, tag and other state of every later request
     * made through this class.
     */
    public static void setRequestBuilder(Request.Builder requestBuilder) {
        OkHttpRequestManager.requestBuilder = requestBuilder;
    }

    @Override
    public void get(Object tag, String url, IResponseListener requestCallback) {
        LogUtils.httpLog().d(url);
        // build() leaves the shared builder holding this URL, method and tag until the next call
        // overwrites them.
        Request build = requestBuilder.url(url).get().tag(tag).build();
        addCallBack(requestCallback, build);
    }

    @Override
    public void post(Object tag, String url, Map<String, String> params, IResponseListener requestCallback) {

        //拼接地址
        FormBody.Builder builder = buildParams(url, params);

        // Only the raw url is sent; the params go in the form body, and the query string made by
        // buildParams is only logged.
        Request request = requestBuilder.url(url).tag(tag).post(builder.build()).build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void put(Object tag, String url, Map<String, String> params, IResponseListener requestCallback) {
        //拼接地址
        FormBody.Builder builder = buildParams(url, params);

        Request request = requestBuilder.url(url).tag(tag).put(builder.build()).build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void delete(Object tag, String url, Map<String, String> params, IResponseListener requestCallback) {
        //拼接地址
        FormBody.Builder builder = buildParams(url, params);

        Request request = requestBuilder.url(url).delete(builder.build()).build();

        addCallBack(requestCallback, request);
    }

    @Override
    public OkHttpRequestManager addHeader(String key, String value, boolean isOnly) {
        // A fresh builder drops any pending headers and the tag the old one held before this
        // header is added.
        if (isOnly) {
            requestBuilder = new Request.Builder();
        }
        add(key, value);
        return this;
    }

    @Override
    public OkHttpRequestManager addHeaders(Map header) {
        // The map is raw, so each key and value is cast to String; entries with an empty or null
        // key or value are then skipped by add.
        for (Object key : header.keySet()) {
            add((String) key, (String) header.get(key));
        }
        return this;
    }

    /**
     * 添加回调
     */
    private void addCallBack(final IResponseListener requestCallback, Request request) {
        // The headers added for this request are used up.
        requestBuilder.headers(Headers.of());
        // The request was built before the headers were cleared, so it still carries them; the
        // response arrives on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                e.printStackTrace();
                // A cancelled call, such as one stopped by cancel, gets no listener callback at
                // all, not even onFinish.
                if (!call.isCanceled()) {
                    setErrorResponse(e.getMessage(), requestCallback);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String result = response.body().string();

                LogUtils.httpLog().d(result);
                // A non-2xx status ends with onFinish() then onFailed carrying the HTTP reason
                // phrase, without parsing the body.
                if (response == null || !response.isSuccessful()) {
                    setErrorResponse(response.message(), requestCallback);
                    return;
                }
                String code = "";
                BaseResponse baseResponse = null;
                // Both tests are plain substring checks on the raw text and returnCode wins when
                // both appear; a body with only a resultCode field of 0 takes the second branch
                // and yields code "0".
                if (result.contains("returnCode")) {
                    baseResponse = GsonUtil.gsonToBean(result, BaseReturnResponse.class);
                    code = ((BaseReturnResponse) baseResponse).getReturnCode();
                } else if (result.contains("resultCode")) {
                    baseResponse = GsonUtil.gsonToBean(result, BaseResultResponse.class);
                    code = ((BaseResultResponse) baseResponse).getResultCode() + "";
                } else {
                    // Such a body produces a single onFinish(String, Response) call with the body.
                    setFinishResponse(result, response, requestCallback);
                    return;
                }

                // Codes "0" and "1" both count as success; anything besides these and the three
                // overdue codes falls to the last branch.
                if ((TResponseErrorCode.SUCCESS.equals(code) || // 请求成功
                        TResponseErrorCode.SUCCESS_1.equals(code)
                )) {
                    if (baseResponse != null) {
                        setSuccessResponse(baseResponse, requestCallback);
                    }
                } else if ((TResponseErrorCode.ERR_TOKEN_OVERDUE.equals(code) || // token 过期
                        TResponseErrorCode.ERR_TOKEN_OVERDUE2.equals(code) || TResponseErrorCode.ERR_TOKEN_OVERDUE1.equals(code) )) {
                    // The HTTP reason phrase, not the body, is reported, through onFinish() then
                    // onFailedOverdue.
                    setOverdueErrorResponse(response.message(), requestCallback);
                } else {
                    // Other business codes call only onFinish(String, Response), so only a
                    // listener overriding that variant sees these errors; onFailed is not called.
                    setErrorResponse(response.message(), response, requestCallback);
                }
            }
        });
    }

    /**
     * 在主线发送
     *
     * @param errorMsg
     * @param requestCallback
     */
    private void setOverdueErrorResponse(final String errorMsg, final IResponseListener requestCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onFinish() runs before the specific callback in the same posted task; the
                // success and plain-failure paths keep this order too.
                requestCallback.onFinish();
                requestCallback.onFailedOverdue(errorMsg);
            }
        });
    }

    private void setSuccessResponse(final BaseResponse baseResponse, final IResponseListener requestCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestCallback.onFinish();
                requestCallback.onSuccess(baseResponse);
            }
        });
    }

    private void setErrorResponse(final String errorMsg, final IResponseListener requestCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestCallback.onFinish();
                requestCallback.onFailed(errorMsg);
            }
        });
    }

    private void setErrorResponse(final String errorMsg, final Response response, final IResponseListener requestCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the two-argument finish variant runs on this path; the no-argument
                // onFinish() is skipped.
                requestCallback.onFinish(errorMsg, response);
            }
        });
    }

    private void setFinishResponse(final String result, final Response response, final IResponseListener requestCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The raw body text goes in the errorMsg slot of the listener's onFinish(String,
                // Response).
                requestCallback.onFinish(result, response);
            }
        });
    }

    @Override
    public OkHttpRequestManager addTag(Object tag) {
        if (tag != null) {
            // A null tag leaves the builder's current tag in place; get, post and put set their
            // own tag when they build anyway.
            requestBuilder.tag(tag);
        }
        return this;
    }

    @Override
    public void cancel(Object tag) {
        // Any exception, such as one from a null tag, is printed and swallowed, ending that pass
        // early.
        try {
            // Matching is by substring of the tags' text, so cancel("home") also stops a call
            // tagged "homeList"; queued calls are checked before running ones.
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if ((call.request().tag()).toString().contains((tag.toString()))) {
                    call.cancel();
                }
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if ((call.request().tag()).toString().contains((tag.toString()))) {
                    call.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void add(String key, String value) {
        // Both parts are trimmed, and OkHttp's addHeader keeps earlier values of the same name
        // rather than replacing them.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            requestBuilder.addHeader(key.trim(), value.trim());
            // 请求头的值可能含有 token，只记录头名
            LogUtils.httpLog().i("请求头: " + key.trim());
        }
    }

    private FormBody.Builder buildParams(String url, Map<String, String> params) {
        // An empty or null url fails at once with a bare NullPointerException before anything is
        // built.
        if (TextUtils.isEmpty(url)) {
            // 地址不能为空
            throw new NullPointerException();
        }
        StringBuffer paramsUrl = new StringBuffer();
        paramsUrl.append(url);
        paramsUrl.append("?");

        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
                paramsUrl.append(key);
                paramsUrl.append("=");
                paramsUrl.append(params.get(key));
                paramsUrl.append("&");
            }
        }

        // Drops the last character: the trailing "&" after the final pair, or the "?" when there
        // are no params; url "u" with a=1 and b=2 logs "u?a=1&b=2" in the map's key order.
        StringBuffer stringBuffer = paramsUrl.deleteCharAt(paramsUrl.length() - 1);

        LogUtils.httpLog().d(stringBuffer.toString());

        return builder;
    }

}
