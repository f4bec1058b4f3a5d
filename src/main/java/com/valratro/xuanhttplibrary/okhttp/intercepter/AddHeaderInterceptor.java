/*
 * Wraps chain.proceed between two wall-clock readings and rebuilds the response, so code later in
 * the chain sees the request's cache policy.
 */
package com.valratro.xuanhttplibrary.okhttp.intercepter;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录请求耗时，并把请求的 Cache-Control 写回响应头
 */
public class AddHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        String cacheControl = originRequest.cacheControl().toString();

        String method = originRequest.method();
        // Rebuilds with the same method and body, giving a request equivalent to the original.
        Request request = originRequest.newBuilder()
                .method(method, originRequest.body())
                .build();
        long start = System.currentTimeMillis();
        Response originResponse = chain.proceed(request);
        long end = System.currentTimeMillis();
        // The elapsed time covers everything further down the chain, including the network
        // exchange.
        Log.d("2u", "http cost time" + (end - start));

        // header replaces any Cache-Control the server sent with the request's value.
        return originResponse.newBuilder()
                .header("Cache-Control", cacheControl)
                .build();
    }
}
