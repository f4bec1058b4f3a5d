/*
 * Adjusts each request sent through the service helpers before passing it to the base sender, then
 * reshapes the reply before the caller's callback sees it. It fixes the return type and HTTP
 * method and appends a default version query to URLs outside the IM-AI service. It logs the user
 * out on codes that require a new login. Ordinary replies get their code and message rewritten
 * from the body's "code" and "message" fields. Chat-message replies arrive as "data:"-separated
 * JSON chunks, and their content is joined into the response data. Subclasses build a TRequest and
 * call sendData, so they all share this handling.
 */
package com.garlafen.common.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCacheTask;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.THttpCode;
import com.briribex.common.http.base.TReturnObjectType;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.http.oldapi.TBaseApiHelper;
import com.garlafen.common.http.service.api.TServiceIMAIUrl;
import com.garlafen.common.language.TLanguageMessageProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TServiceBaseHelper extends TBaseApiHelper {

    public TServiceBaseHelper(Context context) {
        super(context);
    }

    @Override
    protected void sendData(TRequest request, TAsyncCallback callBack, TAsyncCacheTask cacheTask) {
        //列表数据，指定返回
        if (request.getReturnObjectType() != TReturnObjectType.CodeMessagePage) {
            request.setReturnObjectType(TReturnObjectType.CodeMessage);
        }
        //默认post-json的
        if (request.getUri().equals(TServiceIMAIUrl.Profile.getUrl()) || request.getUri().contains("chat/open")) {
            request.setRequestType(TRequest.RequestType.Request_HttpGet);
        } else {
            request.setRequestType(TRequest.RequestType.Request_HttpPostJson);
        }

        // Skipped when a version query is already present or the URL starts with the IM-AI service
        // base. For example, "a/b" becomes "a/b?version=1.0.0".
        if (!request.getUri().contains("?version=") && !request.getUri().startsWith(TAppConfig.getServiceIMAI())) {
            request.setUrl(request.getUri() + "?version=1.0.0");
        }
        super.sendData(request, response -> {
            if (THttpCode.hasErrorCode(response.getReturnCode())) {
                //重新登录
                if (THttpCode.isNeedRelogin(response.getReturnCode())) {
                    RegistOrLoginHelper.getInstance().logout(context, 0);
                    return;
                }
            }

            if (!StringUtil.isEmpty(response.getOriginalData()) && !request.getUri().contains("application/chat_message/")) {
                //code存在数字，字符串两种数据
                try {
                    Map mapd = (Map) response.parseObjectByData(Map.class);
                    // toString accepts both numeric and string codes. A missing "code" key throws
                    // inside the try, so the error is only logged and the response passes through
                    // as received.
                    String code = mapd.get("code").toString();
                    String message = (String) mapd.get("message");
                    //通过key获取对应错误的文字
                    String messageValue = TLanguageMessageProvider.getInstance(context).getCodeMessageLanguageValueWithKey(code);
                    // "NO_ERROR" becomes "1"; any other code is kept as its string. The localised
                    // text for the code, when present, replaces the server's message.
                    response.setReturncode(String.valueOf(code.equals("NO_ERROR") ? 1 : code));
                    response.setReturnmsg(!StringUtil.isEmpty(messageValue) ? messageValue : message);
                } catch (Exception e) {
                    LogUtils.i("TServiceBaseHelper=" + request.getUri());
                    e.printStackTrace();
                }
            } else if (!StringUtil.isEmpty(response.getOriginalData()) && request.getUri().contains("application/chat_message/")) {
                String jsonText = response.getOriginalData();
                // Splitting "data:{...}data:{...}" gives one JSON object per piece. The leading
                // empty piece and any blank pieces are skipped below.
                String[] res = jsonText.split("data:");
                StringBuilder contentText = new StringBuilder();
                boolean parseFailed = false;
                for (String str : res) {
                    if (TextUtils.isEmpty(str.trim())) {
                        continue;
                    }

                    try {
                        JSONObject json = new JSONObject(str);
                        // Each of these getters throws JSONException when its key is missing or
                        // has the wrong type. That sets parseFailed for the whole reply, though
                        // later chunks are still read.
                        String chat_id = json.getString("chat_id");

                        // 提取每行里的(id)
                        String id = json.getString("id");
                        boolean operate = json.getBoolean("operate");
                        String parsedText = json.getString("content");
                        boolean is_end = json.getBoolean("is_end");
                        if (parsedText.contains("**")) {
                            // The pattern matches runs of asterisks, including empty runs, so
                            // replacing them with "" strips every asterisk from the chunk.
                            parsedText = parsedText.replaceAll("\\**", "");
                        } else if (parsedText.contains("Error code:")) {
                            getJsonMessage(parsedText);
                        }
                        StringBuilder result = contentText.append(parsedText);
                        // Any chunks after the first one marked is_end are ignored.
                        if (is_end) {
                            break;
                        }
                    } catch (JSONException e) {
                        parseFailed = true;
                        e.printStackTrace();
                    }
                }
                String joinedText = contentText.toString();
                // Reported as success with the joined text as data only when every chunk parsed;
                // otherwise the response is left as received.
                if (!parseFailed) {
                    response.setReturncode(String.valueOf(1));
                    response.setData(joinedText);
                }
            }
            if (callBack != null) {
                callBack.response(response);
            }
        }, cacheTask);
    }

    private String getJsonMessage(String data) {
        return "";
    }
}
