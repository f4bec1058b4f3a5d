/*
 * Sends POST requests to a set url with set params and parses each reply into T. It also downloads
 * a file and uploads chat files or plain files, reporting through IDealCallback or
 * IDownloadCallback. A caller chains url() and setParams(), which adds the access token, then
 * calls one request method. List methods deliver ArrayResult<T> and object methods deliver
 * ObjectResult<T>. T is read by reflection in the constructor, so instances are created as
 * anonymous subclasses. httpUploadFile runs on ThreadManager's pool and posts its results through
 * a Handler tied to the thread that constructed the model.
 */
package com.zenbevel.ichat.mvp.model;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.UploadEngine;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.listener.IDownloadCallback;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ThreadManager;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpModel<T> extends BaseModelImpl {

    /**
     * Target of requests and downloads, null until url() is called.
     */
    private String url;
    /**
     * Form fields for every request and for httpUploadFile. It is set only through setParams,
     * which also inserts access_token.
     */
    public Map<String, String> params;

    /**
     * Class of T, handed to the IChatCallBack and IChatListCallBack constructors for parsing
     * replies.
     */
    private Class<T> clazz;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this model. Building the model on a thread without a Looper throws.
     */
    private android.os.Handler handler;

    /**
     * Keys under which downloadFile writes its outcome into the caller's map. RESULT_STATE is
     * "download_complete", "download_failed" or "download_cancel".
     */
    public class KEY {
        public static final String RESULT_STATE = "resultState";
        public static final String REQUEST_TYPE = "requestType";
        public static final String URL = "url";
        public static final String VIEW = "view";
        public static final String URI = "uri";
        public static final String FAIL_REASON = "failReason";
        public static final String FILE_PATH = "filePath";
        public static final String IS_FROM_DISK = "isFromDisk";
        public static final String TAG = "tag";
        public static final String CHATMESSAGE = "chatMessage";
    }

    public HttpModel() {
        // 泛型参数从子类的父类声明中读取，需以匿名子类方式创建
        Type superClass = getClass().getGenericSuperclass();
        // For new HttpModel<Foo>(){}, the generic superclass is HttpModel<Foo> and its first
        // argument is Foo. A plain new HttpModel<Foo>() has BaseModelImpl as its superclass, which
        // is not a ParameterizedType, so the cast throws. A parameterized T also fails the cast to
        // Class.
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        clazz = (Class) type;
        handler = new Handler();
    }

    public HttpModel setParams(Map<String, String> params) {
        Log.e("HttpModel+++++++", "HttpModel: 获取当前用户的token");
        // The caller's map is modified in place, so it must be mutable, and any access_token
        // already in it is overwritten.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        this.params = params;
        return this;
    }

    /**
     * Both url() and setParams() must run before a request method; their order does not matter.
     */
    public HttpModel url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Also a POST, built exactly as in postListHttp; the super call does nothing.
     */
    @Override
    public void getListHttp(final IDealCallback callBack) {
        super.getListHttp(callBack);
        HttpUtils.post().url(url).params(params).build().execute(
                new IChatListCallBack<T>(clazz) {
                    @Override
                    public void onResponse(ArrayResult<T> result) {
                        // The whole ArrayResult is forwarded, so callers check its status
                        // themselves. onError carries only the exception's toString().
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        callBack.onError(e.toString());
                    }
                }
        );
    }

    /**
     * POST whose reply is parsed as a single ObjectResult<T>, the same request postObjectHttp
     * builds.
     */
    @Override
    public void getObjectHttp(final IDealCallback callBack) {
        super.getObjectHttp(callBack);

        HttpUtils.post().url(url).params(params).build().execute(
                new IChatCallBack<T>(clazz) {
                    @Override
                    public void onResponse(ObjectResult<T> result) {
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        callBack.onError(e.toString());
                    }
                }
        );
    }

    @Override
    public void postListHttp(final IDealCallback callBack) {
        super.postListHttp(callBack);

        HttpUtils.post().url(url).params(params).build().execute(
                new IChatListCallBack<T>(clazz) {
                    @Override
                    public void onResponse(ArrayResult<T> result) {
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        callBack.onError(e.toString());
                    }
                }
        );
    }

    @Override
    public void postObjectHttp(final IDealCallback callBack) {
        super.postObjectHttp(callBack);

        HttpUtils.post().url(url).params(params).build().execute(
                new IChatCallBack<T>(clazz) {
                    @Override
                    public void onResponse(ObjectResult<T> result) {
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        callBack.onError(e.toString());
                    }
                }
        );
    }

    /**
     * Downloads the url field, not anything in configMap. The map only returns the outcome: it is
     * filled with the URI, view and state and passed back through onFinish. onStarted reports
     * nothing.
     */
    @Override
    public void downloadFile(final Map<String, Object> configMap, final IDownloadCallback callback) {
        super.downloadFile(configMap, callback);

        Downloader.getInstance().addDownload(url, new DownloadListener() {

            @Override
            public void onStarted(String uri, View view) {

            }

            @Override
            public void onFailed(String uri, FailReason failReason, View view) {

                // On failure, the FailReason object itself is stored, so readers of
                // KEY.FAIL_REASON get that type back.
                configMap.put(KEY.URI, uri);
                configMap.put(KEY.FAIL_REASON, failReason);
                configMap.put(KEY.VIEW, view);
                configMap.put(KEY.RESULT_STATE, "download_failed");
                callback.onFinish(configMap);
            }

            @Override
            public void onComplete(String uri, String filePath, boolean isFromDisk, View view) {

                configMap.put(KEY.URI, uri);
                configMap.put(KEY.FILE_PATH, filePath);
                configMap.put(KEY.IS_FROM_DISK, isFromDisk);
                configMap.put(KEY.VIEW, view);
                configMap.put(KEY.RESULT_STATE, "download_complete");
                callback.onFinish(configMap);
            }

            @Override
            public void onCancelled(String uri, View view) {

                configMap.put(KEY.URI, uri);
                configMap.put(KEY.VIEW, view);
                configMap.put(KEY.RESULT_STATE, "download_cancel");
                callback.onFinish(configMap);
            }
        });
    }


    /**
     * Ignores url and params. UploadEngine uploads for the message's recipient, and its three
     * callbacks are forwarded one to one, with the returned toUserId dropped.
     */
    @Override
    public void httpUploadImFile(final ChatMessage message, final IDealCallback callback) {
        UploadEngine.uploadImFile(message.getToUserId(), message, new UploadEngine.ImFileUploadResponse() {
            @Override
            public void onSuccess(String toUserId, ChatMessage msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onFailure(String toUserId, ChatMessage msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onProgress(long progress, ChatMessage msg) {
                callback.onProgress(progress, msg);
                Log.e("上传 httpUploadImFile", progress + "");
            }
        });
    }

    @Override
    public void httpUploadFile(final List<String> pathList, final IDealCallback callback) {
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                UploadService edao = new UploadService();
                // Posts the files to the configured Upload_V1_URL with the params field, which
                // stays null unless setParams ran earlier.
                final String result = edao.uploadFile(MyApplication.getInstance().getConfig().Upload_V1_URL, params, pathList);

                // A null or empty response becomes onError("") on the handler's thread.
                if (TextUtils.isEmpty(result)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("");
                        }
                    });
                } else {
                    // A response that fails to parse is reported as onError("").
                    final UploadFileResult recordResult;
                    try {
                        recordResult = JSON.parseObject(result, UploadFileResult.class);
                        // resultSuccess is copied from the parsed success field.
                        recordResult.setResultSuccess(recordResult.getSuccess());
                    } catch (Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("");
                            }
                        });
                        // Returns after the error post so that onSuccess is not posted as well.
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Successful results arrive as an UploadFileResult on the thread that
                            // constructed the model.
                            callback.onSuccess(recordResult);
                        }
                    });
                }
            }
        });
    }
}
