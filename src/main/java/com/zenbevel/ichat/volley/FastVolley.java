package com.zenbevel.ichat.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Volley request queue. A screen adds its requests under its own tag prefix
 * (hex hash of the screen + "@") followed by the request's tag, so it can cancel one kind of
 * request ("login") or all of its requests when it closes.
 */
public class FastVolley {

    private final RequestQueue mRequestQueue;

    public FastVolley(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Queues request with the tag tagPrefix + the request's own tag ("" when it has none).
     */
    public void addDefaultRequest(String tagPrefix, Request<?> request) {
        Object tag = request.getTag();
        request.setTag(tagPrefix + (tag == null ? "" : tag));
        mRequestQueue.add(request);
    }

    /**
     * Cancels the queued requests tagged tagPrefix + requestTag.
     */
    public void cancelAll(String tagPrefix, String requestTag) {
        mRequestQueue.cancelAll(tagPrefix + requestTag);
    }

    /**
     * Cancels every queued request whose tag starts with tagPrefix.
     */
    public void cancelAll(final String tagPrefix) {
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                Object tag = request.getTag();
                return tag instanceof String && ((String) tag).startsWith(tagPrefix);
            }
        });
    }
}
