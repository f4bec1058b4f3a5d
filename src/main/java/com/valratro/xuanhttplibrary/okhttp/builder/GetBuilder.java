/*
 * Builds GET requests by appending params to url as an encoded query string and taking headers
 * from HttpUtils.headers. It returns a GetCall that either enqueues the request or does nothing
 * when building was aborted.
 */
package com.valratro.xuanhttplibrary.okhttp.builder;

import android.net.Uri;
import android.text.TextUtils;

import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

public class GetBuilder extends BaseBuilder {

    @Override
    public GetBuilder url(String url) {
        if (!TextUtils.isEmpty(url))
            this.url = url;
        return this;
    }

    @Override
    public GetCall build() {
        try {
            // build overwrites url with the query appended, so a second build on the same builder
            // appends the query again.
            url = appenParams();
            build = new Request.Builder()
                    .url(url)
                    .headers(HttpUtils.headers(true, params))
                    .build();
        } catch (NullPointerException e) {
            // An empty url reaches here through throw null in appenParams; the aborted GetCall
            // never invokes the callback.
            return new GetCall(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new GetCall(false);
    }

    @Override
    public BaseCall buildNoToken() {

        // Same as build, except that HttpUtils.headers receives false instead of true.
        try {
            url = appenParams();
            build = new Request.Builder()
                    .url(url)
                    .headers(HttpUtils.headers(false, params))
                    .build();
        } catch (NullPointerException e) {
            return new GetCall(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new GetCall(false);
    }

    private String appenParams() {
        StringBuffer stringBuffer = new StringBuffer();
        if (TextUtils.isEmpty(url)) throw null;
        stringBuffer.append(url);
        if (params == null || params.isEmpty()) return stringBuffer.toString();
        stringBuffer.append("?");
        for (String k : params.keySet()) {
            stringBuffer.append(k);
            stringBuffer.append("=");
            stringBuffer.append(Uri.encode(params.get(k)));
            stringBuffer.append("&");
        }
        stringBuffer = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

    @Override
    public GetBuilder params(String k, String v) {
        // LinkedHashMap keeps insertion order, so the query lists parameters in the order they
        // were added.
        if (params == null) params = new LinkedHashMap<>();
        params.put(k, v);
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        // Stores the caller's map itself, so later params(k, v) calls write into it.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        return this;
    }

    public class GetCall extends BaseCall {
        boolean isAbort;

        private GetCall(boolean isAbort) {
            this.isAbort = isAbort;
        }

        @Override
        public void execute(Callback callback) {
            // cancel does nothing here because no Call has been created yet; the callback receives
            // neither onFailure nor onResponse.
            if (isAbort) {
                cancel();
                return;
            }
            super.execute(callback);
        }
    }
}
