package com.zenbevel.ichat.ui.mucfile;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.UserSp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads one file to the upload service on a background thread and reports its address; the
 * listener is called on the main thread (several callers go on with dialogs and requests).
 */
public class UploadingHelper {

    public interface OnUpFileListener {
        /**
         * url: the uploaded file's address; filePath: the local file.
         */
        void onSuccess(String url, String filePath);

        /**
         * info: why it failed; filePath: the local file.
         */
        void onFailure(String info, String filePath);
    }

    /**
     * Uploads file for userId into the folder "from" (e.g. "chat", "idcard"); validTime is how
     * long the server keeps it (days; 0 for its default).
     */
    public static void upfile(final String userId, final File file, final int validTime, final String from,
                              final OnUpFileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = file == null ? null : file.getAbsolutePath();
                Handler main = new Handler(Looper.getMainLooper());
                if (file == null || !file.exists()) {
                    main.post(() -> listener.onFailure("file not found", filePath));
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                        .getAccessToken(MyApplication.getInstance().mAccessToken));
                params.put("userId", userId);
                params.put("validTime", String.valueOf(validTime));
                params.put("from", from);
                List<String> files = new ArrayList<>();
                files.add(filePath);
                String result = new UploadService().uploadFile(MyApplication.getInstance().getConfig().Upload_V1_URL, params, files);
                String url = firstUrl(result);
                if (TextUtils.isEmpty(url)) {
                    main.post(() -> listener.onFailure(TextUtils.isEmpty(result) ? "upload failed" : result, filePath));
                } else {
                    main.post(() -> listener.onSuccess(url, filePath));
                }
            }
        }).start();
    }

    private static String firstUrl(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        UploadFileResult uploadResult;
        try {
            uploadResult = JSON.parseObject(result, UploadFileResult.class);
        } catch (Exception e) {
            return null;
        }
        if (uploadResult == null || uploadResult.getData() == null) {
            return null;
        }
        UploadFileResult.Data data = uploadResult.getData();
        List<List<UploadFileResult.Sources>> groups = new ArrayList<>();
        groups.add(data.getImages());
        groups.add(data.getVideos());
        groups.add(data.getAudios());
        groups.add(data.getOthers());
        for (List<UploadFileResult.Sources> group : groups) {
            if (group != null && !group.isEmpty() && !TextUtils.isEmpty(group.get(0).getOriginalUrl())) {
                return group.get(0).getOriginalUrl();
            }
        }
        return null;
    }
}
