/*
 * Sends local files to one of two storage providers, AliOSSProvider or AwsS3Provider, depending on
 * a stored upload channel, with separate entry points per bucket type (moments, live, avatar,
 * chat, idcard, media). Each single-file method logs and funnels into the private uploadFile,
 * which switches on the current channel and hands the path, bucket type, single flag and callback
 * to that provider. Each list method uploads its files strictly one after another: every upload's
 * callback starts the next, and when the last one finishes it reports all results and all failed
 * paths together. The channel is set through initFileStore or setUploadFileChannel, and
 * initTUploadFile and clearInfo use the same channel to pick which provider to act on.
 */
package com.garlafen.common.third.uploadfile;

import android.content.Context;

import com.briribex.common.log.TLogUtils;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.third.aliyunoss.AliOSSProvider;
import com.garlafen.common.third.s3.AwsS3Provider;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucketType;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileChannel;
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallback;
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallbackList;
import com.garlafen.common.third.uploadfile.listener.TUploadFileError;
import com.garlafen.common.third.uploadfile.result.TUploadFileResult;
import com.garlafen.common.third.uploadfile.result.TUploadFileSTSAccessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers normally reach this through getInstance, which keeps one shared object, but the public
 * constructor also allows separate instances with their own channel.
 */
public class TUploadFileProvider {

    private final static String TAG = TUploadFileProvider.class.getSimpleName();
    /**
     * Replaced on every getInstance call, so provider lookups and the config read in
     * getCurrentUploadFileChannel use whichever Context was passed last.
     */
    private Context context;

    private static TUploadFileProvider instance;


    /**
     * Starts as AliyunOSS, so the stored config is only consulted if setUploadFileChannel(null)
     * has cleared it.
     */
    private TUploadFileChannel currentUploadFileChannel = TUploadFileChannel.AliyunOSS;

    public TUploadFileProvider(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance on first call; later calls reuse it but still overwrite
     * its context with the argument.
     */
    public static TUploadFileProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TUploadFileProvider(context);
        }
        instance.context = context;
        return instance;
    }

    private final static String FILE_STORE_ALI = "ali";
    private final static String FILE_STORE_AWS = "aws";

    /**
     * The constants are on the left of equals, so a null argument falls through to the default
     * instead of throwing; any value other than "ali" or "aws" also selects AliyunOSS.
     */
    public void initFileStore(String fileStore) {
        if (FILE_STORE_ALI.equals(fileStore)) {
            setUploadFileChannel(TUploadFileChannel.AliyunOSS);
        } else if (FILE_STORE_AWS.equals(fileStore)) {
            setUploadFileChannel(TUploadFileChannel.AwsS3);
        } else {
            setUploadFileChannel(TUploadFileChannel.AliyunOSS);
        }
    }

    /**
     * Returns this so calls can be chained; passing null is accepted and makes the next
     * getCurrentUploadFileChannel reload the channel from TSpAppCfg.
     */
    public TUploadFileProvider setUploadFileChannel(TUploadFileChannel channel) {
        currentUploadFileChannel = channel;
        return this;
    }

    /**
     * When the field is null, reads the saved file store from TSpAppCfg with "ali" as the default
     * and maps it through initFileStore. Example: a stored "aws" sets AwsS3, and an unknown stored
     * value sets AliyunOSS.
     */
    public TUploadFileChannel getCurrentUploadFileChannel() {
        if (currentUploadFileChannel == null) {
            initFileStore(TSpAppCfg.getInstance(context).getFileStore(FILE_STORE_ALI));
        }
        return currentUploadFileChannel;
    }

    /**
     * Uploads the moments files sequentially, not in parallel. The list must hold at least one
     * path, because the first get(0) runs without a size check. Example with [a, b, c] where b
     * fails: a succeeds and index becomes 1, so b starts. b fails, b is added to the failed list,
     * index becomes 2, and c starts. c succeeds and index becomes 3, equal to the size. The
     * callback then gets success with [resultA, resultC] followed by error(null, [b]).
     */
    public void uploadFileForMomentsList(List<String> momentsFilePathList, final TUploadFileCallbackList callback) {

        TLogUtils.e(TAG, "uploadS3File uploadFileForMomentsList momentsFilePath is " + momentsFilePathList);
        // A one-element array lets the anonymous callback increment the counter, since captured
        // locals must be effectively final.
        final int[] uploadNeedIndex = {0};

        // Copies the input so the indexes the chain walks cannot shift if the caller changes its
        // own list during the asynchronous uploads.
        final List<String> uploadNeedFileList = new ArrayList<>();
        uploadNeedFileList.addAll(momentsFilePathList);

        final List<TUploadFileResult> uploadSuccFileList = new ArrayList<>();
        final List<String> uploadFailFileList = new ArrayList<>();

        TUploadFileCallback uploadFileCallListener = new TUploadFileCallback() {
            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                // Results are appended in completion order, which is also input order because only
                // one upload is ever in flight.
                uploadSuccFileList.add(result);
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    // Passes this same listener along, so one object drives the whole chain;
                    // single is false for every file in a list upload.
                    uploadFileForMoments(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    // With a null callback the chain still runs to the end, but clearInfo is not
                    // called and nothing is reported.
                    if (callback != null) {
                        // Clears the current provider's info before reporting the batch, so it
                        // runs once per list and not after each file.
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        // Always sent after the success call, even when nothing failed, with a
                        // null error and a possibly empty failed-path list. Callers must treat the
                        // two calls together as the batch outcome.
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileError(TUploadFileError error) {
                // Reads the path before incrementing, while the index still points at the file
                // that just failed; swapping these two lines would record the wrong path or run
                // past the end.
                uploadFailFileList.add(uploadNeedFileList.get(uploadNeedIndex[0]));
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForMoments(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            // Per-file progress is dropped, so list callers get no progress updates.
            @Override
            public void onTUploadFileProgress(int progress, long bytesCurrent, long bytesTotal) {

            }
        };

        // Starts the chain with the first file; everything after this happens in the callbacks.
        uploadFileForMoments(uploadNeedFileList.get(uploadNeedIndex[0]), false, uploadFileCallListener);
    }

    /**
     * Logs and tags the upload with the moments bucket type; single is passed through unchanged to
     * the provider.
     */
    public void uploadFileForMoments(String momentsFilePath, boolean single, final TUploadFileCallback callback) {
        TLogUtils.e(TAG, "uploadS3File uploadFileForMoments momentsFilePath is " + momentsFilePath + " isSingleUpload is " + single);
        uploadFile(TUploadFileBucketType.moments, momentsFilePath, single, callback);
    }

    /**
     * Convenience overload for a standalone upload, with single set to true.
     */
    public void uploadFileForMoments(String momentsFilePath, final TUploadFileCallback callback) {
        uploadFileForMoments(momentsFilePath, true, callback);
    }

    /**
     * Same sequential chain as the moments list, but each step goes through uploadFileForLive, so
     * every file lands in the live bucket. An empty list also fails at the first get(0).
     */
    public void uploadFileForLiveList(List<String> liveFilePathList, final TUploadFileCallbackList callback) {

        TLogUtils.e(TAG, "uploadS3File uploadFileForLiveList liveFilePath is " + liveFilePathList);

        final int[] uploadNeedIndex = {0};

        final List<String> uploadNeedFileList = new ArrayList<>();
        uploadNeedFileList.addAll(liveFilePathList);

        final List<TUploadFileResult> uploadSuccFileList = new ArrayList<>();
        final List<String> uploadFailFileList = new ArrayList<>();

        TUploadFileCallback uploadFileCallListener = new TUploadFileCallback() {
            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                uploadSuccFileList.add(result);
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForLive(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileError(TUploadFileError error) {
                // Records the live path at the current index before advancing, which is how
                // failures stay matched to their files.
                uploadFailFileList.add(uploadNeedFileList.get(uploadNeedIndex[0]));
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForLive(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileProgress(int progress, long bytesCurrent, long bytesTotal) {

            }
        };

        uploadFileForLive(uploadNeedFileList.get(uploadNeedIndex[0]), false, uploadFileCallListener);

    }

    /**
     * Forwards with the live bucket type to uploadFile.
     */
    public void uploadFileForLive(String liveFilePath, boolean single, final TUploadFileCallback callback) {
        TLogUtils.e(TAG, "uploadS3File uploadFileForLive liveFilePath is " + liveFilePath + " isSingleUpload is " + single);
        uploadFile(TUploadFileBucketType.live, liveFilePath, single, callback);
    }

    /**
     * Standalone live upload with single set to true.
     */
    public void uploadFileForLive(String liveFilePath, final TUploadFileCallback callback) {
        uploadFileForLive(liveFilePath, true, callback);
    }

    /**
     * Sequential chain for avatar files, identical in flow to the other list methods, with each
     * step going through uploadFileForAvatar.
     */
    public void uploadFileForAvatarList(List<String> avatarFilePathList, final TUploadFileCallbackList callback) {


        TLogUtils.e(TAG, "uploadS3File uploadFileForAvatarList avatarFilePath is " + avatarFilePathList);

        final int[] uploadNeedIndex = {0};

        final List<String> uploadNeedFileList = new ArrayList<>();
        uploadNeedFileList.addAll(avatarFilePathList);

        final List<TUploadFileResult> uploadSuccFileList = new ArrayList<>();
        final List<String> uploadFailFileList = new ArrayList<>();

        TUploadFileCallback uploadFileCallListener = new TUploadFileCallback() {
            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                uploadSuccFileList.add(result);
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForAvatar(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileError(TUploadFileError error) {
                // Adds the avatar path that just failed, then continues with the next one or
                // finishes the batch.
                uploadFailFileList.add(uploadNeedFileList.get(uploadNeedIndex[0]));
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForAvatar(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileProgress(int progress, long bytesCurrent, long bytesTotal) {

            }
        };

        uploadFileForAvatar(uploadNeedFileList.get(uploadNeedIndex[0]), false, uploadFileCallListener);
    }

    /**
     * Forwards with the avatar bucket type to uploadFile.
     */
    public void uploadFileForAvatar(String avatarFilePath, boolean single, final TUploadFileCallback callback) {
        TLogUtils.e(TAG, "uploadS3File uploadFileForAvatar avatarFilePath is " + avatarFilePath + " isSingleUpload is " + single);
        uploadFile(TUploadFileBucketType.avatar, avatarFilePath, single, callback);
    }

    /**
     * Standalone avatar upload with single set to true.
     */
    public void uploadFileForAvatar(String avatarFilePath, final TUploadFileCallback callback) {
        uploadFileForAvatar(avatarFilePath, true, callback);
    }

    /**
     * Sequential chain for chat files, ending with one success call and one error call to the list
     * callback.
     */
    public void uploadFileForChatList(List<String> chatFilePathList, final TUploadFileCallbackList callback) {

        TLogUtils.e(TAG, "uploadS3File uploadFileForChatList chatFilePath is " + chatFilePathList);

        final int[] uploadNeedIndex = {0};

        final List<String> uploadNeedFileList = new ArrayList<>();
        uploadNeedFileList.addAll(chatFilePathList);

        final List<TUploadFileResult> uploadSuccFileList = new ArrayList<>();
        final List<String> uploadFailFileList = new ArrayList<>();

        TUploadFileCallback uploadFileCallListener = new TUploadFileCallback() {
            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                uploadSuccFileList.add(result);
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForChat(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileError(TUploadFileError error) {
                // Adds the chat path that just failed before advancing the shared index.
                uploadFailFileList.add(uploadNeedFileList.get(uploadNeedIndex[0]));
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForChat(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileProgress(int progress, long bytesCurrent, long bytesTotal) {

            }
        };

        uploadFileForChat(uploadNeedFileList.get(uploadNeedIndex[0]), false, uploadFileCallListener);
    }

    /**
     * Forwards with the chat bucket type to uploadFile.
     */
    public void uploadFileForChat(String chatFilePath, boolean single, final TUploadFileCallback callback) {
        TLogUtils.e(TAG, "uploadS3File uploadFileForChat chatFilePath is " + chatFilePath + " isSingleUpload is " + single);
        uploadFile(TUploadFileBucketType.chat, chatFilePath, single, callback);
    }

    /**
     * Standalone chat upload with single set to true.
     */
    public void uploadFileForChat(String chatFilePath, final TUploadFileCallback callback) {
        uploadFileForChat(chatFilePath, true, callback);
    }

    /**
     * Sequential chain for idcard files, with each step going through uploadFileForIdCard.
     */
    public void uploadFileForIdCardList(List<String> mediaFilePathList, final TUploadFileCallbackList callback) {

        TLogUtils.e(TAG, "uploadS3File uploadFileForChatList mediaFilePath is " + mediaFilePathList);

        final int[] uploadNeedIndex = {0};

        final List<String> uploadNeedFileList = new ArrayList<>();
        uploadNeedFileList.addAll(mediaFilePathList);

        final List<TUploadFileResult> uploadSuccFileList = new ArrayList<>();
        final List<String> uploadFailFileList = new ArrayList<>();

        TUploadFileCallback uploadFileCallListener = new TUploadFileCallback() {
            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                uploadSuccFileList.add(result);
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForIdCard(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileError(TUploadFileError error) {
                // Adds the idcard path that just failed before advancing the shared index.
                uploadFailFileList.add(uploadNeedFileList.get(uploadNeedIndex[0]));
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForIdCard(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileProgress(int progress, long bytesCurrent, long bytesTotal) {

            }
        };

        uploadFileForIdCard(uploadNeedFileList.get(uploadNeedIndex[0]), false, uploadFileCallListener);
    }

    /**
     * Forwards with the idcard bucket type to uploadFile.
     */
    public void uploadFileForIdCard(String idcardFilePath, boolean single, final TUploadFileCallback callback) {
        TLogUtils.e(TAG, "uploadS3File uploadFileForIdCard idcardFilePath is " + idcardFilePath + " isSingleUpload is " + single);
        uploadFile(TUploadFileBucketType.idcard, idcardFilePath, single, callback);
    }

    /**
     * Standalone idcard upload with single set to true.
     */
    public void uploadFileForIdCard(String idcardFilePath, final TUploadFileCallback callback) {
        uploadFileForIdCard(idcardFilePath, true, callback);
    }

    /**
     * Sequential chain for media files, with each step going through uploadFileForMedia and
     * finishing like the other list methods.
     */
    public void uploadFileForMediaList(List<String> mediaFilePathList, final TUploadFileCallbackList callback) {

        TLogUtils.e(TAG, "uploadS3File uploadFileForChatList mediaFilePath is " + mediaFilePathList);

        final int[] uploadNeedIndex = {0};

        final List<String> uploadNeedFileList = new ArrayList<>();
        uploadNeedFileList.addAll(mediaFilePathList);

        final List<TUploadFileResult> uploadSuccFileList = new ArrayList<>();
        final List<String> uploadFailFileList = new ArrayList<>();

        TUploadFileCallback uploadFileCallListener = new TUploadFileCallback() {
            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                uploadSuccFileList.add(result);
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForMedia(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileError(TUploadFileError error) {
                // Adds the media path that just failed before advancing the shared index.
                uploadFailFileList.add(uploadNeedFileList.get(uploadNeedIndex[0]));
                uploadNeedIndex[0]++;
                if (uploadNeedIndex[0] < uploadNeedFileList.size()) {
                    uploadFileForMedia(uploadNeedFileList.get(uploadNeedIndex[0]), false, this);
                } else {
                    if (callback != null) {
                        clearInfo();
                        callback.onTUploadFileSuccess(uploadSuccFileList);
                        callback.onTUploadFileError(null, uploadFailFileList);
                    }
                }
            }

            @Override
            public void onTUploadFileProgress(int progress, long bytesCurrent, long bytesTotal) {

            }
        };

        uploadFileForMedia(uploadNeedFileList.get(uploadNeedIndex[0]), false, uploadFileCallListener);
    }

    /**
     * Forwards with the media bucket type to uploadFile.
     */
    public void uploadFileForMedia(String mediaFilePath, boolean single, final TUploadFileCallback callback) {
        TLogUtils.e(TAG, "uploadS3File uploadFileForMedia mediaFilePath is " + mediaFilePath + " isSingleUpload is " + single);
        uploadFile(TUploadFileBucketType.media, mediaFilePath, single, callback);
    }

    /**
     * Standalone media upload with single set to true.
     */
    public void uploadFileForMedia(String mediaFilePath, final TUploadFileCallback callback) {
        uploadFileForMedia(mediaFilePath, true, callback);
    }


    /***************************************UploadFileCore*************************************************/

    private void uploadFile(TUploadFileBucketType suploadFileBucketType, String fileLocalPath, boolean isSingle, final TUploadFileCallback callback) {
        // Always null here, so neither provider receives access info from this class and must
        // obtain any it needs itself.
        TUploadFileSTSAccessInfo fileKey = null;

        // Only AliyunOSS and AwsS3 are handled; for any other channel value no upload starts and
        // the callback never fires, which would also stall a list chain.
        switch (getCurrentUploadFileChannel()) {
            case AliyunOSS:
                AliOSSProvider.getInstance(context).uploadOSSFile(suploadFileBucketType, fileLocalPath, isSingle, fileKey, callback);
                break;
            case AwsS3:
                AwsS3Provider.getInstance(context).uploadFile(suploadFileBucketType, fileLocalPath, isSingle, fileKey, callback);
                break;
        }
    }

    /**
     * On AliyunOSS, both the S3 and the Ali providers are initialized; on AwsS3, only S3 is.
     * Switching the channel to AliyunOSS later therefore needs this method called again before
     * uploading.
     */
    public void initTUploadFile() {
        switch (getCurrentUploadFileChannel()) {
            case AliyunOSS:
                AwsS3Provider.getInstance(context).initS3();
                AliOSSProvider.getInstance(context).initAliyunOSS();
                break;
            case AwsS3:
                AwsS3Provider.getInstance(context).initS3();
                break;
        }
    }

    /**
     * Acts only on the provider for the current channel, so changing the channel between uploading
     * and clearing leaves the other provider's info untouched.
     */
    public void clearInfo() {
        switch (getCurrentUploadFileChannel()) {
            case AliyunOSS:
                AliOSSProvider.getInstance(context).clearInfo();
                break;
            case AwsS3:
                AwsS3Provider.getInstance(context).clearInfo();
                break;
        }
    }
}
