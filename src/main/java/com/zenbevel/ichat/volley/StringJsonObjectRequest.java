/*
 * Sends a POST with form fields and turns the server's JSON reply into an ObjectResult. Volley
 * calls getParams to build the body and parseNetworkResponse on a worker thread to decode the
 * reply, then calls deliverResponse with the result. A reply that fails to parse goes to the error
 * listener instead of the typed listener.
 */
package com.zenbevel.ichat.volley;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley POST of form params to the app's server whose reply is {resultCode, resultMsg, data};
 * data is parsed into an object of the class given and the whole answer goes to the listener
 * (on the main thread, as Volley delivers).
 */
public class StringJsonObjectRequest<T> extends Request<ObjectResult<T>> {

    public interface Listener<T> {
        void onResponse(ObjectResult<T> result);
    }

    private final Listener<T> mListener;
    private final Class<T> mClazz;
    private final Map<String, String> mParams;

    public StringJsonObjectRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                   Class<T> clazz, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mClazz = clazz;
        // A null map becomes an empty one, so getParams never returns null.
        mParams = params != null ? params : new HashMap<String, String>();
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<ObjectResult<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Takes the charset from the Content-Type header, or UTF-8 when the header names none.
            String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            JSONObject json = JSON.parseObject(body);
            ObjectResult<T> result = new ObjectResult<>();
            // getIntValue yields 0 when resultCode is absent.
            result.setResultCode(json.getIntValue("resultCode"));
            result.setResultMsg(json.getString("resultMsg"));
            String data = json.getString("data");
            // data stays null when it is absent or empty, or when no class or Void.class was
            // given; for example, a reply with "data":"" still succeeds, with a null data.
            if (!TextUtils.isEmpty(data) && mClazz != null && mClazz != Void.class) {
                result.setData(parseData(data));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @SuppressWarnings("unchecked")
    private T parseData(String data) {
        // A String target takes data's raw text without a second parse.
        if (mClazz == String.class) {
            return (T) data;
        }
        return JSON.parseObject(data, mClazz);
    }

    @Override
    protected void deliverResponse(ObjectResult<T> response) {
        // With no listener the parsed result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
