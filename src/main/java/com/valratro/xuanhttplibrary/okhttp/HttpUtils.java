package com.valratro.xuanhttplibrary.okhttp;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormenia.baselib.app.BaseLibApplication;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.valratro.xuanhttplibrary.okhttp.builder.GetBuilder;
import com.valratro.xuanhttplibrary.okhttp.builder.PostBuilder;
import com.valratro.xuanhttplibrary.okhttp.builder.SpUtil;
import com.valratro.xuanhttplibrary.okhttp.intercepter.AddHeaderInterceptor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP library: HttpUtils.post()/get().url(..).params(..).build().execute(callback).
 * The url is always a full address taken from the app's config; this class adds the common
 * headers (token, language, area code) and holds the one OkHttpClient.
 */
public class HttpUtils {

    public static final String TAG = "HttpUtils";

    private static volatile HttpUtils instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final OkHttpClient okHttpClient;

    private HttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AddHeaderInterceptor())
                .build();
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * GET request for the list endpoints; same builder as {@link #get()}.
     */
    public static GetBuilder getA() {
        return new GetBuilder();
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    /**
     * Headers sent with every request: the access token (when withToken, taken from the stored
     * login or else from the request's own "access_token" parameter), the language and the area
     * code.
     */
    public static Headers headers(boolean withToken, Map<String, String> params) {
        Headers.Builder builder = new Headers.Builder();
        if (withToken) {
            String token = SpUtil.getAccessToken();
            if (TextUtils.isEmpty(token) && params != null) {
                token = params.get("access_token");
            }
            if (!TextUtils.isEmpty(token)) {
                builder.add("access_token", token);
            }
        }
        String language = SpUtil.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            builder.add("language", language);
        }
        String areaCode = SpUtil.getAreacode();
        if (!TextUtils.isEmpty(areaCode)) {
            builder.add("areacode", areaCode);
        }
        return builder.build();
    }

    /**
     * "app/versionName (Android release; maker model)", only ASCII so OkHttp accepts it.
     */
    public static String getUserAgent() {
        String version = "";
        try {
            version = DeviceInfoUtil.getVersionName(BaseLibApplication.getInstance());
        } catch (Exception e) {
            // no application context yet
        }
        String agent = "ichat/" + (version == null ? "" : version)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The query parameters of a url, in their order; an empty map when there are none.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(k), Uri.decode(v));
        }
        return map;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
