/*
 * Builds form-encoded POST requests. Each param becomes a form field, headers come from
 * HttpUtils.headers with the User-Agent replaced by HttpUtils.getUserAgent, and the request is
 * wrapped in a PostCall that enqueues it through BaseBuilder.
 */
package com.valratro.xuanhttplibrary.okhttp.builder;

import android.content.Context;
import android.text.TextUtils;

import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostBuilder extends BaseBuilder {

    @Override
    public PostBuilder url(String url) {
        if (!TextUtils.isEmpty(url))
            this.url = url;
        return this;
    }

    @Override
    public PostCall build() {

        // Only NullPointerException is caught in this method; an exception from
        // Request.Builder.url, such as for a malformed url, reaches the caller.
        FormBody.Builder builder = new FormBody.Builder();
        try {
            // An empty url makes appenParams throw a NullPointerException, which is caught here to
            // return a call flagged as aborted.
            builder = appenParams(builder);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return new PostCall(true);
        }
        FormBody body = builder.build();
        // headers replaces the whole header set, so the User-Agent removal and addition must come
        // after it to take effect. Removing first leaves exactly one User-Agent.
        build = new Request.Builder().url(url).post(body)
                .headers(HttpUtils.headers(true, params))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", HttpUtils.getUserAgent())
                .build();

        return new PostCall(false);
    }


    @Override
    public PostCall buildNoToken() {
        // Differs from build only in passing false to HttpUtils.headers.
        FormBody.Builder builder = new FormBody.Builder();
        try {
            builder = appenParams(builder);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return new PostCall(true);
        }
        FormBody body = builder.build();

        build = new Request.Builder().url(url)
                .post(body)
                .headers(HttpUtils.headers(false, params))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", HttpUtils.getUserAgent())
                .build();

        return new PostCall(false);
    }

    /**
     * Adds every param as a form field in the map's iteration order; null or empty params give an
     * empty form body.
     */
    private FormBody.Builder appenParams(FormBody.Builder builder) {

        // throw null raises a NullPointerException, which the build methods treat as a missing
        // url.
        if (TextUtils.isEmpty(url)) {
            throw null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        stringBuffer.append("?");

        if (params != null) {
            for (String k : params.keySet()) {
                builder.add(k, params.get(k));
                stringBuffer.append(k);
                stringBuffer.append("=");
                stringBuffer.append(params.get(k));
                stringBuffer.append("&");
            }
        }

        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return builder;
    }


    @Override
    public PostBuilder params(String k, String v) {
        if (params == null) {
            // LinkedHashMap keeps the form fields in the order they were added.
            params = new LinkedHashMap<>();
        }
        params.put(k, v);
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        // Keeps a reference to the caller's map rather than a copy, so a later params(k, v) call
        // modifies that map.
        this.params = params;
        return this;
    }

    /**
     * Builds the same request as build(), but here the Request construction also sits inside the
     * NullPointerException handler.
     */
    public PostCall build(Context context) {
        DeviceInfoUtil.getVersionName(context);
        DeviceInfoUtil.getPhoneProductor();
        DeviceInfoUtil.getModel();
        DeviceInfoUtil.getOsVersion();
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder = appenParams(builder);

            build = new Request.Builder().url(url).post(builder.build()).headers(HttpUtils.headers(true, params)).removeHeader("User-Agent").addHeader("User-Agent", HttpUtils.getUserAgent())
                    .build();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return new PostCall(true);
        }

        return new PostCall(false);
    }

    @Override
    public PostBuilder tag(Object tag) {
        return this;
    }

    public class PostCall extends BaseCall {
        boolean isAbort;

        private PostCall(boolean isAbort) {
            this.isAbort = isAbort;
        }

        /**
         * Unlike GetCall, execute ignores isAbort and defers to BaseCall.execute, which only
         * checks that a request and a callback exist. An aborted PostCall therefore sends nothing
         * only when this builder never built a request.
         */
        @Override
        public void execute(Callback callback) {
            super.execute(callback);
        }
    }
}
