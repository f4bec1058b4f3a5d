/*
 * Runs chat-file uploads in the background and reports back on the main thread. uploadImFile
 * checks the message's local path, then hands the work to a pool of two threads shared by every
 * call, so at most two uploads run at once and others wait. The worker posts form fields and the
 * file through UploadService, turns the reply into an address with fileUrl, and on success stores
 * it in the message and the message table. Every callback to ImFileUploadResponse, failures and
 * progress included, goes through post and the one main-looper Handler.
 */
package com.zenbevel.ichat.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.sp.UserSp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the local file of a chat message (picture, voice, video, file) before the message is
 * sent. On success the message's content becomes the file's address on the server, it is marked
 * uploaded in the message table, and the response is told, on the main thread.
 */
public class UploadEngine {
    private static final String TAG = "UploadEngine";

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public interface ImFileUploadResponse {
        void onSuccess(String toUserId, ChatMessage message);

        void onFailure(String toUserId, ChatMessage message);

        /** progress: percent of the file sent so far */
        default void onProgress(long progress, ChatMessage message) {
        }
    }

    /**
     * @param toUserId the friend's user id or the room id the message goes to
     */
    public static void uploadImFile(final String toUserId, final ChatMessage message, final ImFileUploadResponse response) {
        final String filePath = message.getFilePath();
        // An empty path fails without touching the network; the failure is still posted, so the
        // caller gets it after uploadImFile has returned, as with every other outcome.
        if (TextUtils.isEmpty(filePath)) {
            post(new Runnable() {
                @Override
                public void run() {
                    response.onFailure(toUserId, message);
                }
            });
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread, so the user id and token are read when the upload
                // starts, not when uploadImFile was called.
                final String loginUserId = MyApplication.getInstance().getLoginUserId();
                Map<String, String> params = new HashMap<>();
                params.put("userId", loginUserId);
                params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
                List<String> files = new ArrayList<>();
                files.add(filePath);
                // uploadFile blocks this worker until the reply arrives or fails; a null result
                // (nothing sent, HTTP error, IO error) ends up as an empty url below.
                String result = new UploadService().uploadFile(MyApplication.getInstance().getConfig().Upload_V1_URL, params, files,
                        new UploadService.ProgressListener() {
                            // One listener per upload, so lastPercent starts fresh for each file;
                            // it is called on this worker thread while the request body is
                            // written.
                            private long lastPercent = -1;

                            @Override
                            public void onProgress(long written, long total) {
                                // A total of zero or less (length not known) gives no progress at
                                // all, and keeps the division below from dividing by zero.
                                if (total <= 0) {
                                    return;
                                }
                                // Whole percent, rounded down, posted only when it changes: 512 of
                                // 2048 bytes gives 25, and later writes still at 25 post nothing,
                                // so the main thread gets at most 101 progress posts.
                                final long percent = written * 100 / total;
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            response.onProgress(percent, message);
                                        }
                                    });
                                }
                            }
                        });
                final String url = fileUrl(result);
                if (TextUtils.isEmpty(url)) {
                    Log.e(TAG, "upload of " + filePath + " failed: " + result);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            response.onFailure(toUserId, message);
                        }
                    });
                    return;
                }
                // The message object is changed on this worker thread, and the table updated,
                // before onSuccess is posted, so the callback sees the server address both in the
                // message and in storage.
                message.setContent(url);
                message.setUpload(true);
                ChatMessageDao.getInstance().updateMessageUploadState(loginUserId, toUserId, message.get_id(), true, url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        response.onSuccess(toUserId, message);
                    }
                });
            }
        });
    }

    /**
     * The address of the uploaded file in the upload service's reply: the first stored image,
     * video, audio or other file.
     */
    private static String fileUrl(String result) {
        // Null for an empty reply, a reply that does not parse (caught below), no successful file,
        // or no data.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            UploadFileResult uploadResult = JSON.parseObject(result, UploadFileResult.class);
            if (uploadResult == null || uploadResult.getSuccessCount() <= 0 || uploadResult.getData() == null) {
                return null;
            }
            UploadFileResult.Data data = uploadResult.getData();
            // Kinds are tried in this order and only the first entry of each is looked at: a reply
            // with no images and one video yields the video's originalUrl; a first entry without a
            // URL moves on to the next kind.
            List<List<UploadFileResult.Sources>> kinds = new ArrayList<>();
            kinds.add(data.getImages());
            kinds.add(data.getVideos());
            kinds.add(data.getAudios());
            kinds.add(data.getOthers());
            for (List<UploadFileResult.Sources> sources : kinds) {
                if (sources != null && !sources.isEmpty() && !TextUtils.isEmpty(sources.get(0).getOriginalUrl())) {
                    return sources.get(0).getOriginalUrl();
                }
            }
        } catch (Exception e) {
            // A parse failure is logged and treated like a missing address, so the caller reports
            // onFailure.
            Log.e(TAG, "bad upload reply: " + e.getMessage());
        }
        return null;
    }

    private static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
