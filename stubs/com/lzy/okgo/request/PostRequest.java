// Stand-in for OkGo's PostRequest (com.lzy.net:okgo, not served by any registry): collects the form
// parameters and headers, then really sends the POST through okhttp3 (a form body, or multipart/form-data
// after isMultipart(true)) and hands the answer to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Unlike the library, this stub has no cache modes, no global common parameters or headers and no
 * retry of a failed call, so the first failure goes straight to onError.
 */
public class PostRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private HttpHeaders headers = new HttpHeaders();
    private Object tag;
    private boolean multipart;

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /** Adds the parameters; with replace false a name already set keeps its value. */
    public PostRequest<T> params(Map<String, String> map, boolean replace) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (replace || !params.containsKey(e.getKey())) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
        return this;
    }

    /** Adds one parameter; with replace false a name already set keeps its value (replace by default). */
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        if (key != null && (replace || !params.containsKey(key))) {
            params.put(key, value);
        }
        return this;
    }

    public PostRequest<T> headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public PostRequest<T> headers(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    /**
     * The stub only attaches the tag to the OkHttp request and offers no way to cancel by it,
     * unlike the library's cancelTag.
     */
    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public void execute(final StringCallback callback) {
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(callback, new Response<String>(-1, null, String.valueOf(e.getMessage())), false);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<String>(-1, null, String.valueOf(e.getMessage())), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : null;
                } finally {
                    response.close();
                }
                boolean ok = response.isSuccessful();
                deliver(callback, new Response<String>(response.code(), body, response.message()), ok);
            }
        });
    }

    private Request buildRequest() {
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = params.isEmpty() ? new FormBody.Builder().build() : b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = b.build();
        }
        Request.Builder rb = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : headers.getHeadersMap().entrySet()) {
            if (e.getValue() != null) {
                rb.header(e.getKey(), e.getValue());
            }
        }
        if (tag != null) {
            rb.tag(tag);
        }
        return rb.build();
    }

    private static void deliver(final StringCallback callback, final Response<String> response, final boolean ok) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
