/*
 * Uploads local files to Amazon S3 with temporary STS credentials and reports progress, success or
 * error through a TUploadFileCallback. When no access info is given, uploadFile fetches it from
 * the backend through getAwsAccessInfo, checks it with isInitSuccess, and asks it for a
 * TUploadFileBucket describing the target. Sync buckets go through uploadFileWithAmazonS3, which
 * calls putObject on a new thread. The rest go through a TransferUtility from getUtility and its
 * observer events. Videos, and in the direct path images too, get a thumbnail upload before
 * success is reported. initS3 must run before any upload; pause, cancel and resume act on transfer
 * ids in the chat bucket.
 */
package com.garlafen.common.third.s3;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.garlafen.common.http.service.TServiceFileHelper;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucket;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucketType;
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallback;
import com.garlafen.common.third.uploadfile.listener.TUploadFileError;
import com.garlafen.common.third.uploadfile.result.TUploadFileResult;
import com.garlafen.common.third.uploadfile.result.TUploadFileSTSAccessInfo;
import com.garlafen.common.third.uploadfile.result.TUploadFileType;

import helper.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AwsS3Provider {

    private static final String TAG = "AwsS3Provider";

    /**
     * Shared instance; getInstance keeps it and only swaps its context on later calls.
     */
    private static AwsS3Provider instance;
    private Context context;

    private TUploadFileCallback tmpCallback;

    /**
     * Stays false until initS3 runs; isInitSuccess returns it, so every upload returns before
     * starting, with no callback, if initS3 was never called.
     */
    private boolean initSuccess = false;

    public AwsS3Provider(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on first use and initializes the SDK's TransferNetworkLossHandler once
     * with that context. Later calls replace the stored context with the newest one, which
     * getUtility and getAwsAccessInfo then use.
     */
    public static AwsS3Provider getInstance(Context context) {
        if (instance == null) {
            instance = new AwsS3Provider(context);
            TransferNetworkLossHandler.getInstance(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Always reports success and sets initSuccess, which isInitSuccess needs to be true before any
     * upload proceeds.
     */
    public boolean initS3() {
        boolean initResult = true;
        initSuccess = initResult;
        return initResult;
    }

    /**
     * Direct upload path for sync buckets. Progress is reported in fixed steps out of 100 rather
     * than by bytes: 1 before the client is built, 30 before the thread starts, 70 before a
     * thumbnail put, and 100 at the end. The blocking putObject calls run on a new thread, and the
     * final callbacks are posted to the UI thread through ThreadHelper.postUi.
     */
    private void uploadFileWithAmazonS3(TUploadFileBucket bucket, boolean isSingleUpload, TUploadFileSTSAccessInfo currAwsS3AccessInfo, TUploadFileCallback callback) {
        try {
            if (!isInitSuccess(currAwsS3AccessInfo, callback)) {
                return;
            }

            if (callback != null) {
                callback.onTUploadFileProgress(0, 100, 1);
            }

            TLogUtils.e(TAG, "uploadS3File putObject getAccessAwsS3Key is " + currAwsS3AccessInfo.getAccessAwsS3Key());
            TLogUtils.e(TAG, "uploadS3File putObject getAccessRegion is " + currAwsS3AccessInfo.getAccessRegion());
            TLogUtils.e(TAG, "uploadS3File getS3Protocol is " + currAwsS3AccessInfo.getS3Protocol());
            TLogUtils.e(TAG, "uploadS3File putObject getAccessBucket is " + bucket.getBucketName());
            TLogUtils.e(TAG, "uploadS3File putObject filePath is " + bucket.getFilePathToBucket());

            // These credentials read the access info on each call, so the client signs with
            // whatever key, secret and session token it holds at that moment.
            AWSSessionCredentials credentials = new AWSSessionCredentials() {
                @Override
                public String getSessionToken() {
                    return currAwsS3AccessInfo.getSessionToken();
                }

                @Override
                public String getAWSAccessKeyId() {
                    return currAwsS3AccessInfo.getAccessAwsS3Key();
                }

                @Override
                public String getAWSSecretKey() {
                    return currAwsS3AccessInfo.getAccessAwsS3Secret();
                }
            };

            Region region = Region.getRegion(currAwsS3AccessInfo.getAccessRegion());

            // Socket timeout of 120 * 1000 = 120000 ms and at most 2 retries per failed request.
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setSocketTimeout(120 * 1000);
            clientConfiguration.withMaxErrorRetry(2);

            AmazonS3Client amazonS3Client = new AmazonS3Client(credentials, region, clientConfiguration);
            final AmazonS3 s3Client = amazonS3Client;

            // Main object request; the thumbnail request is built only after the main put returns.
            final PutObjectRequest por = generalPutObjectRequest(bucket, false, false);
            if (callback != null) {
                callback.onTUploadFileProgress(0, 100, 30);
            }
            final Thread thread = new Thread(() -> {
                try {
                    PutObjectResult putObjectResult = s3Client.putObject(por);
                    // A null result is treated as a failure and reported as UploadError.
                    if (putObjectResult != null) {
                        // The ETag and Content-MD5 returned by S3 are stored on the bucket object,
                        // so whoever holds it can read them after the upload.
                        bucket.setETag(putObjectResult.getETag());
                        bucket.setContentMd5(putObjectResult.getContentMd5());
                        TLogUtils.e(TAG, "uploadS3File putObjectResult " + putObjectResult + "; s3url is " + bucket.getS3Url());
                        TUploadFileResult awsS3Result = new TUploadFileResult();
                        awsS3Result.setOriUrl(bucket.getS3Url());
                        awsS3Result.setMediaInfoMap(bucket.getMediaInfoMap());
                        // The type is read from the result after setMediaInfoMap. VIDEO and IMAGE
                        // both build the thumbnail request through the same builder, and the flags
                        // only select the thumbnail file and key. A null thumbnail result leaves
                        // thumbUrl unset but still reports success.
                        if (awsS3Result.getFileType() == TUploadFileType.VIDEO) {
                            final PutObjectRequest porThumb = generalPutObjectRequest(bucket, false, true);
                            if (callback != null) {
                                // This progress call runs on the worker thread, unlike the final
                                // callbacks posted below.
                                callback.onTUploadFileProgress(0, 100, 70);
                            }
                            PutObjectResult thumbPutObjectResult = s3Client.putObject(porThumb);
                            if (thumbPutObjectResult != null) {
                                bucket.setETagThumb(thumbPutObjectResult.getETag());
                                bucket.setContentMd5Thumb(thumbPutObjectResult.getContentMd5());
                                awsS3Result.setThumbUrl(bucket.getS3ThumbUrl());
                            }
                        } else if (awsS3Result.getFileType() == TUploadFileType.IMAGE) {
                            final PutObjectRequest porThumb = generalPutObjectRequest(bucket, true, false);
                            if (callback != null) {
                                callback.onTUploadFileProgress(0, 100, 70);
                            }
                            PutObjectResult thumbPutObjectResult = s3Client.putObject(porThumb);
                            if (thumbPutObjectResult != null) {
                                bucket.setETagThumb(thumbPutObjectResult.getETag());
                                bucket.setContentMd5Thumb(thumbPutObjectResult.getContentMd5());
                                awsS3Result.setThumbUrl(bucket.getS3ThumbUrl());
                            }
                        }
                        // clearInfo runs only for single uploads, and it does so on every outcome
                        // of this path.
                        if (isSingleUpload) {
                            clearInfo();
                        }
                        ThreadHelper.postUi(() -> {
                            if (callback != null) {
                                callback.onTUploadFileProgress(0, 100, 100);
                                callback.onTUploadFileSuccess(awsS3Result);
                            }
                        });
                    } else {
                        TLogUtils.e(TAG, "uploadS3File putObjectResult is null ");
                        if (isSingleUpload) {
                            clearInfo();
                        }
                        ThreadHelper.postUi(() -> {
                            if (callback != null) {
                                callback.onTUploadFileProgress(0, 100, 100);
                                callback.onTUploadFileError(TUploadFileError.UploadError);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    TLogUtils.e(TAG, ex);
                    if (isSingleUpload) {
                        clearInfo();
                    }
                    ThreadHelper.postUi(() -> {
                        if (callback != null) {
                            callback.onTUploadFileProgress(0, 100, 100);
                            callback.onTUploadFileError(TUploadFileError.UploadError);
                        }
                    });
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.e(TAG, "uploadS3File putObjectResult is null and exception  " + e);
            if (isSingleUpload) {
                clearInfo();
            }
            if (callback != null) {
                callback.onTUploadFileError(TUploadFileError.UploadError);
            }
        }
    }

    /**
     * Builds the main request from the bucket name, key and file. If either flag is set, that
     * request is replaced with one for the thumbnail key, thumbnail file and thumbnail MIME type.
     * Example: isImage=true and isVideo=false gives the thumbnail request, while both false gives
     * the main file. Every request is public-read, and a content type is set only when the chosen
     * MIME type is non-empty.
     */
    private PutObjectRequest generalPutObjectRequest(TUploadFileBucket bucket, boolean isImage, boolean isVideo) {
        PutObjectRequest por = new PutObjectRequest(bucket.getBucketName(), bucket.getFilePathToBucket(), bucket.getFile());
        String fileMimeType = bucket.getFileMimeType();
        if (isImage || isVideo) {
            fileMimeType = bucket.getFileThumbMimeType();
            por = new PutObjectRequest(bucket.getBucketName(), bucket.getFilePathThumbToBucket(), bucket.getThumbFile());
        }
        por.setCannedAcl(CannedAccessControlList.PublicRead);
        if (!StringUtil.isEmpty(fileMimeType)) {
            ObjectMetadata metadata = por.getMetadata();
            // Creates metadata when the request has none, so the content type can be attached.
            if (metadata == null) {
                metadata = new ObjectMetadata();
            }
            metadata.setContentType(fileMimeType);
            por.setMetadata(metadata);
        }
        return por;
    }

    /**
     * Fetches fresh access info, builds a TransferUtility on the chat bucket and pauses the given
     * id. A failed fetch is ignored, and a JSONException from getUtility is rethrown unchecked
     * inside the result callback.
     */
    public void pause(int id) {
        getAwsAccessInfo(new TAsyncResult<TUploadFileSTSAccessInfo>() {
            @Override
            public void onResultSuccess(TUploadFileSTSAccessInfo awscurrAwsS3AccessInfo) {
                try {
                    TransferUtility utility = getUtility(awscurrAwsS3AccessInfo, awscurrAwsS3AccessInfo.getS3Buckets().getChat().getName());
                    utility.pause(id);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onResultError(String errorDesc) {

            }
        });
    }

    /**
     * Same flow as pause, but cancels the transfer id instead.
     */
    public void cancel(int id) {
        getAwsAccessInfo(new TAsyncResult<TUploadFileSTSAccessInfo>() {
            @Override
            public void onResultSuccess(TUploadFileSTSAccessInfo awscurrAwsS3AccessInfo) {
                try {
                    TransferUtility utility = getUtility(awscurrAwsS3AccessInfo, awscurrAwsS3AccessInfo.getS3Buckets().getChat().getName());
                    utility.cancel(id);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onResultError(String errorDesc) {

            }
        });
    }

    /**
     * Resumes the given transfer id after fetching fresh access info; the bucket built from
     * filePath with the chat type supplies the URLs for the result. If resume returns no observer,
     * no callback is made. A failed fetch reports NetworkError.
     */
    public void resume(int id, String filePath, TUploadFileCallback callback) {
        getAwsAccessInfo(new TAsyncResult<TUploadFileSTSAccessInfo>() {
            @Override
            public void onResultSuccess(TUploadFileSTSAccessInfo awscurrAwsS3AccessInfo) {
                try {
                    TUploadFileBucket awsS3Bucket = awscurrAwsS3AccessInfo.generalAwsS3Bucket(filePath, TUploadFileBucketType.chat, callback);
                    TransferUtility utility = getUtility(awscurrAwsS3AccessInfo, awsS3Bucket.getBucketName());
                    TransferObserver observer = utility.resume(id);
                    if (observer == null) {
                        return;
                    }
                    observer.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            TLogUtils.e(TAG, "resume: uploadS3File onStateChanged " + state);
                            if (state == TransferState.COMPLETED) {
                                if (callback != null) {
                                    TLogUtils.e(TAG, "uploadS3File onStateChanged " + state + "; s3url is " + awsS3Bucket.getS3Url());
                                    TUploadFileResult awsS3Result = new TUploadFileResult();
                                    awsS3Result.setOriUrl(awsS3Bucket.getS3Url());
                                    awsS3Result.setMediaInfoMap(awsS3Bucket.getMediaInfoMap());
                                    if (awsS3Result.getFileType() == TUploadFileType.VIDEO) {
                                        // For videos, the thumbnail is uploaded after the main
                                        // file completes. Success is reported when the thumbnail
                                        // completes or fails, so a thumbnail error only leaves
                                        // thumbUrl empty.
                                        TransferObserver thumbObserver = utility.upload(awsS3Bucket.getFilePathThumbToBucket(), awsS3Bucket.getThumbFile(), CannedAccessControlList.PublicRead);
                                        thumbObserver.setTransferListener(new TransferListener() {
                                            @Override
                                            public void onStateChanged(int id, TransferState state) {
                                                if (state == TransferState.COMPLETED) {
                                                    TLogUtils.e(TAG, "uploadS3File onStateChanged " + state + "; S3ThumbUrl is " + awsS3Bucket.getS3ThumbUrl());
                                                    awsS3Result.setThumbUrl(awsS3Bucket.getS3ThumbUrl());
                                                    callback.onTUploadFileSuccess(awsS3Result);
                                                }
                                            }

                                            @Override
                                            public void onProgressChanged(int id, long currentBytes, long totalBytes) {

                                            }

                                            @Override
                                            public void onError(int id, Exception ex) {
                                                callback.onTUploadFileSuccess(awsS3Result);
                                            }
                                        });
                                    } else {
                                        callback.onTUploadFileSuccess(awsS3Result);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onProgressChanged(int id, long currentBytes, long totalBytes) {
                            if (callback != null) {
                                callback.onTUploadFileProgress(id, totalBytes, currentBytes);
                            }
                            TLogUtils.e(TAG, "resume: uploadS3File onProgressChanged " + currentBytes + "; total is " + totalBytes);
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            TLogUtils.e(TAG, "resume: uploadS3File onError " + ex);
                            ex.printStackTrace();
                            // resume has no isSingleUpload flag, so clearInfo runs on every error.
                            clearInfo();
                            if (callback != null) {
                                callback.onTUploadFileError(TUploadFileError.UploadError);
                            }
                        }
                    });
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onResultError(String errorDesc) {
                if (callback != null) {
                    callback.onTUploadFileError(TUploadFileError.NetworkError);
                }
            }
        });

    }

    /**
     * Builds a TransferUtility bound to one region and bucket through an AWSConfiguration shaped
     * as {"S3TransferUtility": {"Region": region, "Bucket": bucket}}, so upload calls pass only
     * the key and file. The session token comes from getAccessAwsS3Token here, while the direct
     * path uses getSessionToken. The stored context is used, so getInstance must have set one.
     */
    private TransferUtility getUtility(final TUploadFileSTSAccessInfo currAwsS3AccessInfo, String bucket) throws JSONException {
        AWSSessionCredentials credentials = new AWSSessionCredentials() {
            @Override
            public String getSessionToken() {
                return currAwsS3AccessInfo.getAccessAwsS3Token();
            }

            @Override
            public String getAWSAccessKeyId() {
                return currAwsS3AccessInfo.getAccessAwsS3Key();
            }

            @Override
            public String getAWSSecretKey() {
                return currAwsS3AccessInfo.getAccessAwsS3Secret();
            }
        };

        JSONObject jsonObject = new JSONObject();
        JSONObject s3TransferUtility = new JSONObject();
        jsonObject.putOpt("S3TransferUtility", s3TransferUtility);

        s3TransferUtility.put("Region", currAwsS3AccessInfo.getAccessRegion());
        s3TransferUtility.put("Bucket", bucket);

        AWSConfiguration configuration = new AWSConfiguration(jsonObject);

        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        return TransferUtility.builder().context(context).s3Client(s3Client).awsConfiguration(configuration).build();
    }

    /**
     * Entry point for uploads. With null access info, it fetches the info and calls itself again
     * with the fetched non-null value, so the fetch happens at most once per call; a failed fetch
     * reports NetworkError. Next, isInitSuccess validates the info and generalAwsS3Bucket maps
     * filePath and fileType to a bucket, where a null bucket gives UploadError. Sync buckets then
     * take the direct putObject path.
     */
    public void uploadFile(TUploadFileBucketType fileType, String filePath, boolean isSingleUpload, TUploadFileSTSAccessInfo awscurrAwsS3AccessInfo, TUploadFileCallback callback) {
        try {
            if (awscurrAwsS3AccessInfo == null) {
                getAwsAccessInfo(new TAsyncResult<TUploadFileSTSAccessInfo>() {
                    @Override
                    public void onResultSuccess(TUploadFileSTSAccessInfo awscurrAwsS3AccessInfo) {
                        uploadFile(fileType, filePath, isSingleUpload, awscurrAwsS3AccessInfo, callback);
                    }

                    @Override
                    public void onResultError(String errorDesc) {
                        if (callback != null) {
                            callback.onTUploadFileError(TUploadFileError.NetworkError);
                        }
                    }
                });
                return;
            }

            if (!isInitSuccess(awscurrAwsS3AccessInfo, callback)) {
                return;
            }

            TUploadFileBucket awsS3Bucket = awscurrAwsS3AccessInfo.generalAwsS3Bucket(filePath, fileType, callback);
            if (awsS3Bucket == null) {
                if (callback != null) {
                    callback.onTUploadFileError(TUploadFileError.UploadError);
                }
                return;
            }

            if (awsS3Bucket.isSync()) {
                uploadFileWithAmazonS3(awsS3Bucket, isSingleUpload, awscurrAwsS3AccessInfo, callback);
                return;
            }

            TLogUtils.e(TAG, "uploadS3File getAccessAwsS3Key is " + awscurrAwsS3AccessInfo.getAccessAwsS3Key());
            TLogUtils.e(TAG, "uploadS3File getAccessRegion is " + awscurrAwsS3AccessInfo.getAccessRegion());
            TLogUtils.e(TAG, "uploadS3File getS3Protocol is " + awscurrAwsS3AccessInfo.getS3Protocol());
            TLogUtils.e(TAG, "uploadS3File getAccessBucket is " + awsS3Bucket.getBucketName());
            TLogUtils.e(TAG, "uploadS3File filePath is " + awsS3Bucket.getFilePathToBucket());

            // Transfer path: the observer reports state, byte progress and errors, and the
            // callback is called directly from those listener methods.
            TransferUtility utility = getUtility(awscurrAwsS3AccessInfo, awsS3Bucket.getBucketName());

            TransferObserver observer = utility.upload(awsS3Bucket.getFilePathToBucket(), awsS3Bucket.getFile(), CannedAccessControlList.PublicRead);

            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    TLogUtils.e(TAG, "uploadS3File onStateChanged " + state);
                    // COMPLETED and CANCELED both end a single upload and call clearInfo, but only
                    // COMPLETED leads to a success callback; a cancel notifies nothing here.
                    if ((state == TransferState.COMPLETED || state == TransferState.CANCELED) && isSingleUpload) {
                        clearInfo();
                    }
                    if (state == TransferState.COMPLETED) {
                        if (callback != null) {
                            TLogUtils.e(TAG, "uploadS3File onStateChanged " + state + "; s3url is " + awsS3Bucket.getS3Url());
                            TUploadFileResult awsS3Result = new TUploadFileResult();
                            awsS3Result.setOriUrl(awsS3Bucket.getS3Url());
                            awsS3Result.setMediaInfoMap(awsS3Bucket.getMediaInfoMap());
                            // Only VIDEO gets a thumbnail on this path; images finish with the
                            // main file alone. As in resume, a failed thumbnail upload still
                            // reports success, without thumbUrl.
                            if (awsS3Result.getFileType() == TUploadFileType.VIDEO) {
                                TransferObserver thumbObserver = utility.upload(awsS3Bucket.getFilePathThumbToBucket(), awsS3Bucket.getThumbFile(), CannedAccessControlList.PublicRead);
                                thumbObserver.setTransferListener(new TransferListener() {
                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        if (state == TransferState.COMPLETED) {
                                            TLogUtils.e(TAG, "uploadS3File onStateChanged " + state + "; S3ThumbUrl is " + awsS3Bucket.getS3ThumbUrl());
                                            awsS3Result.setThumbUrl(awsS3Bucket.getS3ThumbUrl());
                                            callback.onTUploadFileSuccess(awsS3Result);
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long currentBytes, long totalBytes) {

                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        callback.onTUploadFileSuccess(awsS3Result);
                                    }
                                });
                            } else {
                                callback.onTUploadFileSuccess(awsS3Result);
                            }
                        }
                    }
                }

                @Override
                public void onProgressChanged(int id, long currentBytes, long totalBytes) {
                    if (callback != null) {
                        // Argument order is (id, totalBytes, currentBytes), matching the (0, 100,
                        // step) form used by the direct path.
                        callback.onTUploadFileProgress(id, totalBytes, currentBytes);
                    }
                    TLogUtils.e(TAG, "uploadS3File onProgressChanged " + currentBytes + "; total is " + totalBytes);
                }

                @Override
                public void onError(int id, Exception ex) {
                    TLogUtils.e(TAG, "uploadS3File onError " + ex);
                    if (isSingleUpload) {
                        clearInfo();
                    }
                    clearInfo();
                    if (callback != null) {
                        callback.onTUploadFileError(TUploadFileError.UploadError);
                    }
                    ex.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onTUploadFileError(TUploadFileError.UploadError);
            }
        }
    }

    /**
     * Checks the access info in order: an empty region reports RegionIsNull and a null bucket set
     * reports BucketNotExists, each returning false. Otherwise the result is initSuccess, so
     * before initS3 runs it returns false without calling the callback. The info must be non-null,
     * which both callers ensure.
     */
    private boolean isInitSuccess(TUploadFileSTSAccessInfo currAwsS3AccessInfo, TUploadFileCallback callback) {
        if (StringUtil.isEmpty(currAwsS3AccessInfo.getAccessRegion())) {
            if (callback != null) {
                callback.onTUploadFileError(TUploadFileError.RegionIsNull);
            }
            TLogUtils.e(TAG, "uploadS3File isInitSuccess getAccessRegion is empty ");
            return false;
        }

        if (currAwsS3AccessInfo.getS3Buckets() == null) {
            if (callback != null) {
                callback.onTUploadFileError(TUploadFileError.BucketNotExists);
            }
            TLogUtils.e(TAG, "uploadS3File isInitSuccess getS3Buckets is null ");
            return false;
        }
        return initSuccess;
    }

    /**
     * Drops the held tmpCallback reference and logs each call.
     */
    public void clearInfo() {
        TLogUtils.e(TAG, "uploadS3File clear ");
        tmpCallback = null;
    }


    /**
     * Requests STS access info from the backend and parses the "data" field into
     * TUploadFileSTSAccessInfo. A success response without that object shows a toast and reports
     * an empty error text. A failed response shows and reports the server's return message. With a
     * null asyncResult the response is ignored.
     */
    private void getAwsAccessInfo(TAsyncResult<TUploadFileSTSAccessInfo> asyncResult) {
        TServiceFileHelper.getInstance(context).getAwsAccessInfoWithS3(response -> {
            if (asyncResult != null) {
                if (response.isSuccess()) {
                    TUploadFileSTSAccessInfo currAwsS3AccessInfo = (TUploadFileSTSAccessInfo) response.getObjectWhitKey("data", TUploadFileSTSAccessInfo.class);
                    if (currAwsS3AccessInfo != null) {
                        asyncResult.onResultSuccess(currAwsS3AccessInfo);
                    } else {
                        ToastUtil.showToast(context, "AwsS3 AccessInfo is Empty!");
                        asyncResult.onResultError("");
                    }
                } else {
                    ToastUtil.showToast(context, response.getReturnmsg());
                    asyncResult.onResultError(response.getReturnmsg());
                }
            }
        });
    }
}
