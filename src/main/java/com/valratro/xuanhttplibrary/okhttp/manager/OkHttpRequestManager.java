/*
 * Singleton that sends GET and JSON-body requests on its own OkHttp client and delivers the
 * results to an IResponseListener on the Handler's thread. The static initializer creates the
 * instance and a shared Request.Builder; get, post and put reuse that builder, while delete makes
 * a fresh one. Headers queued through addHeader or addHeaders are merged into the HttpUtils
 * defaults by headers() as each request is built. addCallBack enqueues the call and posts onFinish
 * followed by onSuccess or onFailed.
 */
package com.valratro.xuanhttplibrary.okhttp.manager;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tormenia.baselib.app.BaseLibApplication;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.TLogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.base.BaseResponse;
import com.valratro.xuanhttplibrary.okhttp.base.IRequestManager;
import com.valratro.xuanhttplibrary.okhttp.base.IResponseListener;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequestManager implements IRequestManager {

    /**
     * Content type for every body sent by post, put or delete; its charset makes
     * RequestBody.create encode the string as UTF-8.
     */
    public static final MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient okHttpClient;
    private Handler handler;

    public static OkHttpRequestManager instance = null;
    /**
     * Shared by get, post and put; each of them sets url, method, body and headers anew on it.
     */
    private static Request.Builder builder = null;
    /** Headers the caller added through addHeader or addHeaders, sent with the next request only. */
    private static Headers.Builder addedHeaders = new Headers.Builder();

    static {
        if (null == instance) {
            instance = new OkHttpRequestManager();
            builder = new Request.Builder();
        }
    }

    private OkHttpRequestManager() {
        okHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // new Handler() binds to the Looper of the thread that first loads this class and throws
        // on a thread without one; every listener callback runs on that thread.
        handler = new Handler();
    }

    @Override
    public void get(String url, final IResponseListener requestCallback) {
        PreferenceManager.getDefaultSharedPreferences(BaseLibApplication.getInstance().getBaseContext());

        // get() also clears any body left on the shared builder by an earlier post or put.
        final Request request = builder.url(url).get().headers(headers()).build();
        addCallBack(requestCallback, request);

    }

    @Override
    public void post(String url, String requestBody, final IResponseListener requestCallback) {
        TLogUtils.xxlLog().d(url);
        TLogUtils.xxlLog().d(requestBody);

        PreferenceManager.getDefaultSharedPreferences(BaseLibApplication.getInstance().getBaseContext());

        RequestBody body = RequestBody.create(TYPE_JSON, requestBody);
        final Request request = builder.url(url).headers(headers()).post(body).build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void put(String url, String requestBody, final IResponseListener requestCallback) {
        TLogUtils.xxlLog().d(requestBody);

        RequestBody body = RequestBody.create(TYPE_JSON, requestBody);
        final Request request = builder.url(url).put(body).headers(headers()).build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void delete(String url, String requestBody, final IResponseListener requestCallback) {
        TLogUtils.xxlLog().d(requestBody);

        RequestBody body = RequestBody.create(TYPE_JSON, requestBody);
        final Request request = new Request.Builder().url(url).delete(body).headers(headers()).build();
        addCallBack(requestCallback, request);
    }

    @Override
    public OkHttpRequestManager addHeader(String key, String value) {
        add(key, value);
        return this;
    }

    private void add(String key, String value) {
        // Null or empty keys and values are dropped, and the ones kept are trimmed. Repeated names
        // are all kept, so addHeader("k", "a") followed by addHeader("k", "b") sends both values.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        addedHeaders.add(key.trim(), value.trim());
    }

    /** The default headers with the added ones in place of any of the same name; the added ones are used up. */
    private static Headers headers() {
        Headers added = addedHeaders.build();
        addedHeaders = new Headers.Builder();
        Headers.Builder headers = HttpUtils.headers(true, null).newBuilder();
        // Example: defaults X-A: 0 and X-B: 1 with added X-A: 2 give X-B: 1 and X-A: 2.
        for (String name : added.names()) {
            headers.removeAll(name);
        }
        return headers.addAll(added).build();
    }

    @Override
    public OkHttpRequestManager addHeaders(Map<String, String> headerMap) {
        // A null map throws NullPointerException here; each entry goes through add's filtering.
        Set<String> keys = headerMap.keySet();
        for (String key : keys) {
            add(key, headerMap.get(key));
        }
        return this;
    }

    private void addCallBack(final IResponseListener requestCallback, Request request) {
        // enqueue runs the call on OkHttp's threads. Both outcomes are posted to handler so
        // listeners run on its thread, with onFinish always called before the result.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, final IOException e) {
                TLogUtils.xxlLog().e(call.request().url().toString() + e.getMessage());
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestCallback.onFinish();
                        requestCallback.onFailed(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // isSuccessful covers status codes 200 to 299; any other code goes to onFailed
                // with the status message and url.
                if (response.isSuccessful()) {
                    // The body is read on the network thread because string() blocks and consumes
                    // it; only parsing into BaseResponse runs on the handler thread.
                    final String json = response.body().string();
                    TLogUtils.xxlLog().d(json);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFinish();
                            requestCallback.onSuccess(GsonUtil.gsonToBean(json, BaseResponse.class));
                        }
                    });
                } else {
                    // Closing releases the connection; the message and url can still be read from
                    // the response and call in the posted runnable.
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFinish();
                            requestCallback.onFailed(response.message() + ",url=" + call.request().url().toString());
                        }
                    });
                }
            }
        });
    }

}
