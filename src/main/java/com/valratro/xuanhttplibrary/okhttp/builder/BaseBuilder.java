/*
 * Shared state and template for request builders. Subclasses fill url, params and headers and
 * produce an okhttp Request in build, then return a BaseCall that enqueues it on the HttpUtils
 * client.
 */
package com.valratro.xuanhttplibrary.okhttp.builder;

import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public abstract class BaseBuilder {
    protected Request build;
    protected Object tag;
    protected String url;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public abstract BaseBuilder tag(Object tag);

    public abstract BaseBuilder url(String url);

    public abstract BaseBuilder params(String k, String v);

    public abstract BaseCall build();

    public abstract BaseCall buildNoToken();

    /**
     * Inner class that reads the outer build field when execute runs, so it sends whatever request
     * the builder produced last. It does nothing if there is no request or no callback.
     */
    public class BaseCall {
        private Call call;

        public void execute(Callback callback) {
            if (callback == null || build == null) {
                return;
            }
            call = HttpUtils.getInstance().getOkHttpClient().newCall(build);
            call.enqueue(callback);
        }

        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
