/*
 * Sends asynchronous HTTP requests through the shared OkHttp client from HttpUtils and passes
 * response bodies back to callers. z_post and post each have a low-level overload that takes a
 * RequestBody and a raw Callback, and a form overload that turns a String map into a FormBody and
 * wraps an IResponse. Only a 200 response reaches IResponse.onResponse with the body text; any
 * other code is closed, and failures are only logged. z_post sends the stored access_token and
 * language as headers, while post builds its headers with HttpUtils.headers plus a User-Agent. The
 * callbacks run on OkHttp's background threads, not the main thread.
 */
package com.zenbevel.media;

import com.media.ui.log.ULog;
import com.garlafen.utils.LogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.builder.SpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {
    /**
     * Reads the saved token and language on every call, so the next request uses a newly stored
     * token. Headers.of rejects null values, so z_post throws before sending when either one is
     * unset.
     */
    public static Map<String, String> getHeadersMap() {
        Map<String, String> headers = new HashMap<>();
        String accessToken = SpUtil.getAccessToken();
        String language = SpUtil.getLanguage();
        headers.put("access_token", accessToken);
        headers.put("language", language);
        return headers;
    }

    public static void z_post(String url, RequestBody body, Callback callback) {
        Map<String, String> headers = getHeadersMap();
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(body)
                .build();
        HttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }

    public static void z_post(final String url, Map<String, String> params, final IResponse rep) {
        log_print(url, false);
        FormBody.Builder fbuilder = new FormBody.Builder();
        // Each value must be non-null, since FormBody.Builder.add rejects null; an empty map sends
        // an empty form body.
        for (String key : params.keySet()) {
            fbuilder.add(key, params.get(key));
        }

        z_post(url, fbuilder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log_print("url:" + url + ",post onFailure:" + (e == null ? "null" : e.getMessage()), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success. Other codes, including 2xx ones such as 204,
                // are closed without calling rep, so the caller gets no callback for them or for
                // onFailure.
                if (response.code() == 200) {
                    // string() reads the whole body into memory and closes the response, so the
                    // body can be read only once.
                    String json = response.body().string();
                    if (rep != null) {
                        log_print("url:" + url + ",json:\n" + json, false);
                        rep.onResponse(json);
                    } else {
                        log_print("url:" + url + ",post error code:" + ((response == null) ? "null" : response.code()), true);
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * headers() sets the whole header set from HttpUtils.headers, and the header() call after it
     * replaces any User-Agent already in that set.
     */
    public static void post(String url, RequestBody body, Map<String, String> header, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .headers(HttpUtils.headers(true, header))
                .header("User-Agent", HttpUtils.getUserAgent())
                .post(body)
                .build();
        HttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * post请求
     *
     * @param url
     * @param params
     * @param rep
     */
    public static void post(final String url, Map<String, String> params, final IResponse rep) {
        log_print(url, false);
        FormBody.Builder fbuilder = new FormBody.Builder();
        for (String key : params.keySet()) {
            fbuilder.add(key, params.get(key));
        }

        // The same params map fills the form body and is passed as the header source for
        // HttpUtils.headers.
        post(url, fbuilder.build(), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log_print("url:" + url + ",post onFailure:" + (e == null ? "null" : e.getMessage()), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    if (rep != null) {
                        log_print("url:" + url + ",json:\n" + json, false);
                        rep.onResponse(json);
                    } else {
                        log_print("url:" + url + ",post error code:" + ((response == null) ? "null" : response.code()), true);
                    }
                } else {
                    response.close();
                }
            }
        });
    }


    /**
     * get请求
     *
     * @param url
     * @param callback
     */
    public static void get(String url, Callback callback) {
        ULog.e("get,url:" + url);
        // The header values come from the query parameters that HttpUtils.getUrlParams parses out
        // of the url.
        Request request = new Request.Builder()
                .url(url)
                .headers(HttpUtils.headers(true, HttpUtils.getUrlParams(url)))
                .get()
                .build();
        OkHttpClient okHttpClient = HttpUtils.getInstance().getOkHttpClient();
        // When HttpUtils has no client, a default OkHttpClient sends the request, without the
        // shared client's settings.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * get请求
     *
     * @param url
     * @param rep
     */
    public static void get(final String url, final IResponse rep) {
        get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ULog.e("url:" + url + ",get onFailure:" + (e == null ? "null" : e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same rules as post: only 200 reaches rep, other codes are closed, and failures
                // are only logged.
                if (response.code() == 200) {
                    String json = response.body().string();
                    if (rep != null) {
                        ULog.e("url:" + url + ",json:\n" + json);
                        rep.onResponse(json);
                    } else {
                        ULog.e("url:" + url + ",get error code:" + ((response == null) ? "null" : "code:" + response.code()));
                    }
                } else {
                    response.close();
                }
            }
        });

    }

    /**
     * Every message goes to ULog; the onFailure and error-code lines pass true, so they are also
     * appended to the network log file.
     */
    public static void log_print(String print, boolean write2File) {
        ULog.e(print);

        if (write2File) {
            LogUtils.log().writeNetLogtoFile(print);
        }
    }
}
