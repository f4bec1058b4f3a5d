/*
 * Uploads a local file, plus a thumbnail for videos and images, to Alibaba Cloud OSS using
 * temporary STS credentials, and reports progress, success or failure to a TUploadFileCallback on
 * the UI thread. uploadOSSFile is the entry point: when no access info is given it first fetches
 * it through getAliOSSSTSAccessInfo and calls itself again with the result. It then checks the
 * credentials with isInitSuccess, builds a bucket description, and either runs blocking puts on a
 * new thread (uploadFileWithAliyunOSS) or chains the SDK's async puts. Every upload requires
 * initAliyunOSS to have been called first, because isInitSuccess returns the shared initSuccess
 * flag.
 */
package com.garlafen.common.third.aliyunoss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.garlafen.common.http.service.TServiceFileHelper;
import com.garlafen.common.third.sentry.TSentryProvider;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucket;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucketType;
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallback;
import com.garlafen.common.third.uploadfile.listener.TUploadFileError;
import com.garlafen.common.third.uploadfile.result.TUploadFileResult;
import com.garlafen.common.third.uploadfile.result.TUploadFileSTSAccessInfo;
import com.garlafen.common.third.uploadfile.result.TUploadFileType;

import helper.ThreadHelper;

public class AliOSSProvider {

    private Context context;

    /**
     * Shared instance handed out by getInstance; it is created on the first call and reused
     * afterwards.
     */
    private static AliOSSProvider instance;

    private static final String TAG = "AliOSSProvider";

    /**
     * Gate read by isInitSuccess; while it is false, every upload stops before any request is
     * built.
     */
    private boolean initSuccess = false;

    public AliOSSProvider(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared provider, then overwrites its context on every call, so the most
     * recent caller's context is used for new OSS clients, Sentry reports and toasts.
     */
    public static AliOSSProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AliOSSProvider(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Sets the flag that isInitSuccess returns; it always reports true and takes no configuration.
     */
    public boolean initAliyunOSS() {
        initSuccess = true;
        return initSuccess;
    }

    /**
     * Blocking upload path used when the bucket reports isSync. It builds an OSS client from the
     * STS key ID, secret and token for the bucket's endpoint, then performs the puts on a new
     * thread. The caller returns as soon as the thread starts, and every result reaches the
     * callback through ThreadHelper.runOnUiThread.
     */
    private void uploadFileWithAliyunOSS(TUploadFileBucket uploadFileBucket, boolean isSingle, TUploadFileSTSAccessInfo aliOSSSTSAccessInfo, TUploadFileCallback aliOSSCallback) {
        try {
            // Stops here if the token is empty, the bucket list is null or initAliyunOSS was never
            // called; in the first two cases isInitSuccess has already notified the callback.
            if (!isInitSuccess(aliOSSSTSAccessInfo, aliOSSCallback)) {
                return;
            }
            TLogUtils.e(TAG,"uploadAliOSSFile putObject getAccessAliOSSKeyID is " + aliOSSSTSAccessInfo.getAccessAliOSSKeyID());

            TLogUtils.e(TAG,"uploadAliOSSFile getProtocol is " + aliOSSSTSAccessInfo.getProtocol());

            TLogUtils.e(TAG,"uploadAliOSSFile putObject getAccessBucket is " + uploadFileBucket.getBucketName());
            TLogUtils.e(TAG,"uploadAliOSSFile putObject filePath is " + uploadFileBucket.getFilePathToBucket());

            // Credentials come from the STS fields of the access info, so each upload uses
            // whatever token the server last returned.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    aliOSSSTSAccessInfo.getAccessAliOSSKeyID(), aliOSSSTSAccessInfo.getAccessAliOSSKeySecret(), aliOSSSTSAccessInfo.getAccessAliOSSToken());
            OSSClient ossClient = new OSSClient(context, uploadFileBucket.getEndpointName(), credentialProvider);

            // Both flags false selects the original file, its bucket path and its own MIME type.
            PutObjectRequest request_source = generalPutObjectRequest(uploadFileBucket, false, false);

            // The SDK calls this from its worker thread, so progress is reposted to the UI thread;
            // the first argument is always 0, followed by the total and current byte counts.
            request_source.setProgressCallback((request, currentSize, totalSize) -> {
                if (aliOSSCallback != null) {
                    ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileProgress(0, totalSize, currentSize));
                }
            });

            // Synchronous upload, run on a background thread
            new Thread(() -> {
                // Only the SDK's client and service exceptions are caught in this block; the outer
                // try around the thread start does not cover code running inside the thread.
                try {
                    // putObject blocks until the upload finishes, which is why it runs on a thread
                    // of its own.
                    PutObjectResult putObjectResult = ossClient.putObject(request_source);
                    if (putObjectResult != null) {
                        // The ETag and the Content-MD5 response header are stored on the bucket
                        // for later use; the MD5 is read only when response headers are present.
                        uploadFileBucket.setETag(putObjectResult.getETag());
                        if (putObjectResult.getResponseHeader() != null) {
                            uploadFileBucket.setContentMd5(putObjectResult.getResponseHeader().get("Content-MD5"));
                        }
                        TLogUtils.e(TAG,"uploadAliOSSFile putObjectResult " + putObjectResult + "; aliOSSUrl is " + uploadFileBucket.getAliOSSUrl());

                        TUploadFileResult aliOSSResult = new TUploadFileResult();
                        aliOSSResult.setOriUrl(uploadFileBucket.getAliOSSUrl());
                        aliOSSResult.setMediaInfoMap(uploadFileBucket.getMediaInfoMap());
                        // The thumbnail step depends on the file type the result reports once the
                        // media info map is set: videos get a second upload, images reuse the
                        // original object, and other types get no thumbnail URL.
                        if(aliOSSResult.getFileType() == TUploadFileType.VIDEO){
                            // isThumb true switches the request to the thumbnail file, its bucket
                            // path and its thumbnail MIME type.
                            PutObjectRequest request_thumb = generalPutObjectRequest(uploadFileBucket, false, true);
                            PutObjectResult putObjectResult_thumb = ossClient.putObject(request_thumb);
                            // When the thumbnail put returns null, the original's success is still
                            // reported, but without a thumbnail URL.
                            if (putObjectResult_thumb != null) {
                                uploadFileBucket.setETagThumb(putObjectResult_thumb.getETag());
                                if (putObjectResult_thumb.getResponseHeader() != null) {
                                    uploadFileBucket.setContentMd5Thumb(putObjectResult_thumb.getResponseHeader().get("Content-MD5"));
                                }
                                aliOSSResult.setThumbUrl(uploadFileBucket.getAliOSSThumbUrl());
                            }
                        }else if(aliOSSResult.getFileType() == TUploadFileType.IMAGE){
                            // Images use the uploaded original, scaled down by OSS processing, as thumbnail
                            uploadFileBucket.setFilePathThumbToBucket(uploadFileBucket.getFilePathToBucket());
                            // No second upload happens for images, so the thumbnail shares the
                            // original's object key, ETag and Content-MD5.
                            uploadFileBucket.setETagThumb(uploadFileBucket.getETag());
                            uploadFileBucket.setContentMd5Thumb(uploadFileBucket.getContentMd5());
                            int imgWidth = 30;
                            // The value 30 is passed to putAliXOSSProcessResizeScale before the
                            // thumbnail URL is read, so that URL is built after the resize setting
                            // is applied.
                            uploadFileBucket.putAliXOSSProcessResizeScale(imgWidth);
                            aliOSSResult.setThumbUrl(uploadFileBucket.getAliOSSThumbUrl());
                        }
                        // isSingle makes the provider clear its temporary state after this one
                        // upload completes.
                        if (isSingle) {
                            clearInfo();
                        }
                        if (aliOSSCallback != null) {
                            ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileSuccess(aliOSSResult));
                        }
                    } else {
                        // A null result from putObject is reported as UploadError, the same error
                        // used for exceptions.
                        TLogUtils.e(TAG,"uploadAliOSSFile putObjectResult is null ");
                        if (isSingle) {
                            clearInfo();
                        }
                        if (aliOSSCallback != null) {
                            ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.UploadError));
                        }
                    }
                }catch (ClientException | ServiceException e) {
                    if (aliOSSCallback != null) {
                        ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.UploadError));
                    }
                    e.printStackTrace();
                    // SDK exceptions are also sent to Sentry, using the provider's current
                    // context.
                    TSentryProvider.getInstance(context).sendSentryExcepiton(e);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.e(TAG,"uploadAliOSSFile putObjectResult is null and exception  " + e);
            if (isSingle) {
                clearInfo();
            }
            if (aliOSSCallback != null) {
                ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.UploadError));
            }
        }

    }

    /**
     * Builds the PutObjectRequest for the original file, or for the thumbnail when isImg or
     * isThumb is set. Example: (bucket, false, true) uploads getThumbFile to
     * getFilePathThumbToBucket with getFileThumbMimeType. The original request is always built
     * first, so getFile must be non-null even for thumbnail uploads, and getThumbFile must be
     * non-null whenever either flag is set.
     */
    private PutObjectRequest generalPutObjectRequest(TUploadFileBucket aliOSSBucket, boolean isImg, boolean isThumb) {
        PutObjectRequest putObjectRequest = new PutObjectRequest(aliOSSBucket.getBucketName(), aliOSSBucket.getFilePathToBucket(), aliOSSBucket.getFile().getAbsolutePath());
        String contentType = aliOSSBucket.getFileMimeType();
        if(isImg || isThumb){
            contentType = aliOSSBucket.getFileThumbMimeType();
            putObjectRequest = new PutObjectRequest(aliOSSBucket.getBucketName(), aliOSSBucket.getFilePathThumbToBucket(), aliOSSBucket.getThumbFile().getAbsolutePath());
        }
        // Reuses any metadata the request already carries, otherwise creates new metadata, so the
        // ACL header and disposition are added rather than replacing existing fields.
        ObjectMetadata metadata = putObjectRequest.getMetadata();
        if(metadata == null){
            metadata = new ObjectMetadata();
        }
        // The x-oss-object-acl header makes each uploaded object publicly readable, and the inline
        // disposition asks browsers to display the file rather than download it.
        metadata.setHeader("x-oss-object-acl", "public-read");
        metadata.setContentDisposition("inline");
        // The content type is set only when a MIME type is known; otherwise the SDK's own default
        // applies.
        if (!StringUtil.isEmpty(contentType)) {
            metadata.setContentType(contentType);
        }
        putObjectRequest.setMetadata(metadata);
        return putObjectRequest;
    }

    /**
     * Public entry point. With null access info it fetches STS credentials and re-enters itself
     * with them; on a fetch error it reports NetworkError. With access info present it validates
     * it, asks the info to build a bucket for the file and type, then takes either the blocking
     * path or the async path, depending on bucket.isSync.
     */
    public void uploadOSSFile(TUploadFileBucketType aliOSSBucketType, String filePath, boolean isSingle, TUploadFileSTSAccessInfo aliOSSSTSAccessInfo, TUploadFileCallback aliOSSCallback) {
        try {
            if (aliOSSSTSAccessInfo == null) {
                getAliOSSSTSAccessInfo(new TAsyncResult<TUploadFileSTSAccessInfo>() {
                    @Override
                    public void onResultSuccess(TUploadFileSTSAccessInfo result) {
                        // Recursion happens with non-null info, so it goes at most one level deep.
                        uploadOSSFile(aliOSSBucketType, filePath, isSingle, result, aliOSSCallback);
                    }

                    @Override
                    public void onResultError(String errMsg) {
                        if (aliOSSCallback != null) {
                            ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.NetworkError));
                        }
                    }
                });
            } else {
                if (!isInitSuccess(aliOSSSTSAccessInfo, aliOSSCallback)) {
                    return;
                }
                // A null bucket ends the call with no callback from this method;
                // generalAliOSSBucket receives the callback itself.
                TUploadFileBucket aliOSSBucket = aliOSSSTSAccessInfo.generalAliOSSBucket(filePath, aliOSSBucketType, aliOSSCallback);
                if(aliOSSBucket == null){
                    return;
                }
                if(aliOSSBucket.isSync()){
                    uploadFileWithAliyunOSS(aliOSSBucket, isSingle, aliOSSSTSAccessInfo, aliOSSCallback);
                }else{
                    // Async path: the SDK runs each put on its own threads and calls the
                    // completion callbacks below, so this method returns before any upload
                    // finishes.
                    TLogUtils.e(TAG,"uploadAliOSSFile putObject getAccessAliOSSKeyID is " + aliOSSSTSAccessInfo.getAccessAliOSSKeyID());

                    TLogUtils.e(TAG,"uploadAliOSSFile getProtocol is " + aliOSSSTSAccessInfo.getProtocol());

                    TLogUtils.e(TAG,"uploadAliOSSFile putObject getAccessBucket is " + aliOSSBucket.getBucketName());
                    TLogUtils.e(TAG,"uploadAliOSSFile putObject filePath is " + aliOSSBucket.getFilePathToBucket());

                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                            aliOSSSTSAccessInfo.getAccessAliOSSKeyID(), aliOSSSTSAccessInfo.getAccessAliOSSKeySecret(), aliOSSSTSAccessInfo.getAccessAliOSSToken());
                    OSSClient ossClient = new OSSClient(context, aliOSSBucket.getEndpointName(), credentialProvider);

                    PutObjectRequest request_source = generalPutObjectRequest(aliOSSBucket, false, false);

                    request_source.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            if (aliOSSCallback != null) {
                                ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileProgress(0, totalSize, currentSize));
                            }
                        }
                    });

                    // The thumbnail put starts only from inside this success handler, so the
                    // original is always uploaded before its thumbnail.
                    ossClient.asyncPutObject(request_source, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // When no callback is given, a successful original upload triggers no
                            // thumbnail upload and no further work.
                            if (aliOSSCallback != null) {
                                TLogUtils.e(TAG,"uploadAliOSSFile onStateChanged getAliOSSUrl is " + aliOSSBucket.getAliOSSUrl());

                                TUploadFileResult aliOSSResult = new TUploadFileResult();
                                aliOSSResult.setOriUrl(aliOSSBucket.getAliOSSUrl());
                                aliOSSResult.setMediaInfoMap(aliOSSBucket.getMediaInfoMap());
                                // Video thumbnails use isThumb and image thumbnails use isImg;
                                // both flags select the thumbnail file and path in
                                // generalPutObjectRequest. Success is reported only after the
                                // thumbnail put finishes, and a thumbnail failure is reported as
                                // UploadError even though the original was stored.
                                if(aliOSSResult.getFileType() == TUploadFileType.VIDEO){
                                    PutObjectRequest request_thumb = generalPutObjectRequest(aliOSSBucket, false, true);
                                    ossClient.asyncPutObject(request_thumb, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request_child, PutObjectResult result_child) {
                                            TLogUtils.e(TAG,"uploadAliOSSFile onStateChanged getAliOSSThumbUrl is " + aliOSSBucket.getAliOSSThumbUrl());
                                            aliOSSResult.setThumbUrl(aliOSSBucket.getAliOSSThumbUrl());
                                            ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileSuccess(aliOSSResult));
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request_child, ClientException clientException, ServiceException serviceException) {
                                            ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.UploadError));
                                            if (clientException != null) {
                                                clientException.printStackTrace();
                                                TSentryProvider.getInstance(context).sendSentryExcepiton(clientException);
                                            }
                                            if (serviceException != null) {
                                                serviceException.printStackTrace();
                                                TSentryProvider.getInstance(context).sendSentryExcepiton(serviceException);
                                            }
                                        }
                                    });
                                }else if(aliOSSResult.getFileType() == TUploadFileType.IMAGE){
                                    PutObjectRequest request_thumb = generalPutObjectRequest(aliOSSBucket, true, false);
                                    ossClient.asyncPutObject(request_thumb, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request_child, PutObjectResult result_child) {
                                            TLogUtils.e(TAG,"uploadAliOSSFile onStateChanged getAliOSSThumbUrl is " + aliOSSBucket.getAliOSSThumbUrl());
                                            aliOSSResult.setThumbUrl(aliOSSBucket.getAliOSSThumbUrl());
                                            ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileSuccess(aliOSSResult));
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request_child, ClientException clientException, ServiceException serviceException) {
                                            ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.UploadError));
                                            if (clientException != null) {
                                                clientException.printStackTrace();
                                                TSentryProvider.getInstance(context).sendSentryExcepiton(clientException);
                                            }
                                            if (serviceException != null) {
                                                serviceException.printStackTrace();
                                                TSentryProvider.getInstance(context).sendSentryExcepiton(serviceException);
                                            }
                                        }
                                    });
                                }else{
                                    // Files that are neither video nor image succeed right after
                                    // the original upload, with no thumbnail URL.
                                    ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileSuccess(aliOSSResult));
                                }
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // The async failure path clears the temporary state whatever the value
                            // of isSingle, unlike the blocking path.
                            clearInfo();
                            if (aliOSSCallback != null) {
                                ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.UploadError));
                            }
                            if (clientException != null) {
                                clientException.printStackTrace();
                                TSentryProvider.getInstance(context).sendSentryExcepiton(clientException);
                            }
                            if (serviceException != null) {
                                serviceException.printStackTrace();
                                TSentryProvider.getInstance(context).sendSentryExcepiton(serviceException);
                            }
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (aliOSSCallback != null) {
                ThreadHelper.runOnUiThread(() -> aliOSSCallback.onTUploadFileError(TUploadFileError.UploadError));
            }
        }

    }

    /**
     * Validates the access info before any client is built. An empty STS token is reported as
     * RegionIsNull and a null bucket list as BucketNotExists, both through the callback on the
     * calling thread rather than the UI thread. If both checks pass, the result is the initSuccess
     * flag, which returns false without notifying the callback when initAliyunOSS has not run.
     */
    private boolean isInitSuccess(TUploadFileSTSAccessInfo aliOSSSTSAccessInfo, TUploadFileCallback aliOSSCallback) {
        if (StringUtil.isEmpty(aliOSSSTSAccessInfo.getAccessAliOSSToken())) {
            if (aliOSSCallback != null) {
                aliOSSCallback.onTUploadFileError(TUploadFileError.RegionIsNull);
            }
            TLogUtils.e(TAG,"uploadAliOSSFile isInitSuccess getAccessAliOSSToken is empty ");
            return false;
        }
        if (aliOSSSTSAccessInfo.getBuckets() == null) {
            if (aliOSSCallback != null) {
                aliOSSCallback.onTUploadFileError(TUploadFileError.BucketNotExists);
            }
            TLogUtils.e(TAG,"uploadAliOSSFile isInitSuccess getBuckets is null ");
            return false;
        }
        return initSuccess;
    }

    /**
     * Temporary state reset by clearInfo; nothing else in this class assigns it.
     */
    private TUploadFileCallback tmpCallback;

    /**
     * Called after a single upload (isSingle) and on async failures; logs and resets tmpCallback.
     */
    public void clearInfo() {
        TLogUtils.e(TAG,"uploadAliOSSFile clear ");
        tmpCallback = null;
    }

    /**
     * Requests STS credentials from the server through TServiceFileHelper and parses the
     * response's "data" key into TUploadFileSTSAccessInfo. On a failed response, or a missing
     * "data" object, it shows a toast and calls onResultError. A null cb means the response is
     * ignored entirely, including the toasts.
     */
    private void getAliOSSSTSAccessInfo(TAsyncResult<TUploadFileSTSAccessInfo> cb) {
        TServiceFileHelper.getInstance(context).getAliAccountAuth(response -> {
            if (cb != null) {
                if (response.isSuccess()) {
                    TUploadFileSTSAccessInfo aliOSSSTSAccessInfo = response.getObjectWhitKey("data", TUploadFileSTSAccessInfo.class);
                    if (aliOSSSTSAccessInfo != null) {
                        cb.onResultSuccess(aliOSSSTSAccessInfo);
                    } else {
                        ToastUtil.showToast(context, "AliOSS AccessInfo is Empty!");
                        // The error message here is empty, so the toast is the only description of
                        // this case.
                        cb.onResultError("");
                    }
                } else {
                    ToastUtil.showToast(context, response.getReturnmsg());
                    cb.onResultError(response.getReturnmsg());
                }
            }
        });
    }

}
