/*
 * Uploads files as multipart requests. Each upload goes through one of three builders: general
 * files to UploadFile, avatars to UploadAvatarFile and voice recordings to UploadRecorderUrl. Each
 * marks the request Request_HttpFile, puts the user or language fields and the access token, and
 * attaches a list of local paths. The single-path overloads wrap the path in a one-element list,
 * and the chat, live and plain avatar variants differ only in the "from" tag they pass to the
 * four-argument uploadFileAvatar.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncFileCallback;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.oldapi.api.TApiUrl;
import com.garlafen.common.http.oldapi.api.TTranslateApiUrl;

import java.util.ArrayList;
import java.util.List;

public class TUploadFileApiHelper extends TBaseApiHelper {
    private static TUploadFileApiHelper instance = null;

    /**
     * Creates the instance once and replaces its context on each call with the one passed in.
     */
    public static TUploadFileApiHelper getInstance(Context context) {
        if( instance == null ) {
            instance = new TUploadFileApiHelper(context);
        }
        instance.context = context;
        return instance;
    }


    public TUploadFileApiHelper(Context context) {
        super(context);
    }



    public void uploadFile(String userId, String from, String filePath, TAsyncFileCallback callback) {
        List<String> pathList = new ArrayList<>();
        pathList.add(filePath);
        uploadFile(userId, from, pathList, callback);
    }

    public void uploadFile(String userId, String from, List<String> filePathList, TAsyncFileCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UploadFile.getUrl());
        // Setting the file request type is what makes sendData send the paths in filePathList as
        // files rather than plain fields.
        request.setRequestType(TRequest.RequestType.Request_HttpFile);
        request.put("userId", userId);
        request.put("from", from);
        request.put("access_token", getAccessToken());
        request.setFilePathList(filePathList);
        sendData(request, callback);
    }

    public void uploadFileAvatarChat(String userId, String path, TAsyncFileCallback callback) {
        List<String> filePathList = new ArrayList<>();
        filePathList.add(path);
        uploadFileAvatarChat(userId, filePathList, callback);
    }

    public void uploadFileAvatarChat(String userId, List<String> filePathList, TAsyncFileCallback callback) {
        // Tags the upload with from="chat"; the live variant uses "live" and the plain one
        // "avatar".
        uploadFileAvatar(userId, "chat", filePathList, callback);
    }

    public void uploadFileAvatarLive(String userId, String path, TAsyncFileCallback callback) {
        List<String> filePathList = new ArrayList<>();
        filePathList.add(path);
        uploadFileAvatarLive(userId, filePathList, callback);
    }

    public void uploadFileAvatarLive(String userId, List<String> filePathList, TAsyncFileCallback callback) {
        uploadFileAvatar(userId, "live", filePathList, callback);
    }

    public void uploadFileAvatar(String userId, String path, TAsyncFileCallback callback) {
        List<String> filePathList = new ArrayList<>();
        filePathList.add(path);
        uploadFileAvatar(userId, filePathList, callback);
    }

    public void uploadFileAvatar(String userId, List<String> filePathList, TAsyncFileCallback callback) {
        uploadFileAvatar(userId, "avatar", filePathList, callback);
    }

    /**
     * Lets the caller pick any from tag for a single path, for example from="chat" with one path
     * becomes a one-element list passed to the list overload.
     */
    public void uploadFileAvatar(String userId, String from, String filePath, TAsyncFileCallback callback) {
        List<String> pathList = new ArrayList<>();
        pathList.add(filePath);
        uploadFileAvatar(userId, from, pathList, callback);
    }

    /**
     * Every avatar overload ends here, so the endpoint, request type and field names are set only
     * in this method.
     */
    public void uploadFileAvatar(String userId, String from, List<String> filePathList, TAsyncFileCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UploadAvatarFile.getUrl());
        request.setRequestType(TRequest.RequestType.Request_HttpFile);
        request.put("userId", userId);
        request.put("from", from);
        request.put("access_token", getAccessToken());
        request.setFilePathList(filePathList);

        sendData(request, callback);
    }


    /**
     *  语音文件
     */
    public void uploadRecordFile(String myLanguage, String destLanguage, String messageId, String filePath, TAsyncCallback callback) {
        // Wraps the single recording path in a list; unlike the other uploads this one reports to
        // a plain TAsyncCallback.
        List<String> pathList = new ArrayList<>();
        pathList.add(filePath);
        uploadRecordFile(myLanguage, destLanguage, messageId, pathList, callback);
    }

    public void uploadRecordFile(String myLanguage, String destLanguage, String messageId, List<String> pathList, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TTranslateApiUrl.UploadRecorderUrl.getUrl());
        request.put("access_token", getAccessToken());
        request.put("origLanguageCode", myLanguage);
        // The target code is passed through InternationalizationHelper.yuZhong before sending,
        // while the source code is sent as given.
        request.put("destLanguageCode", InternationalizationHelper.yuZhong(destLanguage));
        request.put("messageId", messageId);
        request.setRequestType(TRequest.RequestType.Request_HttpFile);
        request.setFilePathList(pathList);
        sendData(request, callback);
    }



}
