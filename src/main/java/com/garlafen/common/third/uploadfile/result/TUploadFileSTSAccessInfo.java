/*
 * Holds temporary storage credentials and bucket configuration for two providers, Ali OSS and AWS
 * S3, and turns them into a TUploadFileBucket for one upload. The two providers share accessKeyId
 * but read separate secrets, tokens, protocols and bucket tables. generalAwsS3Bucket and
 * generalAliOSSBucket each pick the bucket entry for a TUploadFileBucketType. When that entry is
 * unusable they report BucketNotExists through the callback. Otherwise they fill a new
 * TUploadFileBucket with the name, endpoint, path and protocol.
 */
package com.garlafen.common.third.uploadfile.result;

import com.briribex.common.bean.BaseBean;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucket;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucketType;
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallback;
import com.garlafen.common.third.uploadfile.listener.TUploadFileError;

public class TUploadFileSTSAccessInfo extends BaseBean {
    private static final String TAG = TUploadFileSTSAccessInfo.class.getSimpleName();
    /**
     * securityToken and accessKeySecret are the Ali OSS token and secret. accessKeyId is shared
     * with S3 through getAccessAwsS3Key.
     */
    private String securityToken;
    private String accessKeySecret;
    private String accessKeyId;
    private String protocol;//  AliOSS 协议
    private String regionId;//  AliOSS 区域
    private String ossEndPoint;//  AliOSS EndPoint
    /**
     * Ali OSS bucket table read by generalAliOSSBucket. It must be set before that method runs,
     * since the switch dereferences it directly.
     */
    private TUploadFileBucketInfoBean buckets;

    private String s3Protocol;  //  AwsS3 协议
    private String sessionToken;//  AwsS3 token
    private String secretAccessKey;// awsS3 secretAccessKey

    private String s3Region;    //  AwsS3 区域
    /**
     * S3 bucket table read by generalAwsS3Bucket, under the same precondition.
     */
    private TUploadFileBucketInfoBean s3Buckets;

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getS3Region() {
        return s3Region;
    }

    public void setS3Region(String s3Region) {
        this.s3Region = s3Region;
    }

    public TUploadFileBucketInfoBean getS3Buckets() {
        return s3Buckets;
    }

    public TUploadFileBucketInfoBean getBuckets() {
        return buckets;
    }

    public void setBuckets(TUploadFileBucketInfoBean buckets) {
        this.buckets = buckets;
    }

    public void setS3Buckets(TUploadFileBucketInfoBean s3Buckets) {
        this.s3Buckets = s3Buckets;
    }

    /**
     * Lazily defaults an empty protocol to https and stores it, so this getter changes state and
     * later reads return https.
     */
    public String getProtocol() {
        if (StringUtil.isEmpty(protocol)) setProtocol("https");
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Applies the same lazy https default as getProtocol, kept separate so each provider may use
     * its own scheme.
     */
    public String getS3Protocol() {
        if (StringUtil.isEmpty(s3Protocol)) setS3Protocol("https");
        return s3Protocol;
    }

    public void setS3Protocol(String s3Protocol) {
        this.s3Protocol = s3Protocol;
    }

    /**
     * The region used for S3 access comes from s3Region, not regionId.
     */
    public String getAccessRegion() {
        return getS3Region();
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    /**
     * Accessors named by provider: S3 reads accessKeyId, secretAccessKey and sessionToken, while
     * Ali OSS reads accessKeyId, accessKeySecret and securityToken.
     */
    public String getAccessAwsS3Key() {
        return getAccessKeyId();
    }

    public String getAccessAwsS3Secret() {
        return getSecretAccessKey();
    }

    public String getAccessAwsS3Token() {
        return getSessionToken();
    }

    public String getAccessAliOSSKeyID() {
        return getAccessKeyId();
    }

    public String getAccessAliOSSKeySecret() {
        return getAccessKeySecret();
    }

    public String getAccessAliOSSToken() {
        return getSecurityToken();
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getOssEndPoint() {
        return ossEndPoint;
    }

    public void setOssEndPoint(String ossEndPoint) {
        this.ossEndPoint = ossEndPoint;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Returns null when the chosen entry is missing or has an empty name, after logging and
     * reporting BucketNotExists if a callback is given, so callers must check the result before
     * uploading. For example, requesting avatar while s3Buckets has no avatar entry yields null
     * and one error callback.
     */
    public TUploadFileBucket generalAwsS3Bucket(String fileName, TUploadFileBucketType uploadBucketType, TUploadFileCallback callback) {
        TUploadFileBucketInfoBean.TUploadFileBucketInfoItemBean awsS3BucketItemBean;
        // Each case reads the same-named field of s3Buckets, so s3Buckets must be non-null for any
        // type.
        switch (uploadBucketType) {
            case app:
                awsS3BucketItemBean = getS3Buckets().getApp();
                break;
            case news:
                awsS3BucketItemBean = getS3Buckets().getNews();
                break;
            case hihi:
                awsS3BucketItemBean = getS3Buckets().getHihi();
                break;
            case mall:
                awsS3BucketItemBean = getS3Buckets().getMall();
                break;
            case idcard:
                awsS3BucketItemBean = getS3Buckets().getIdcard();
                break;
            case evaluate:
                awsS3BucketItemBean = getS3Buckets().getEvaluate();
                break;
            case media:
                awsS3BucketItemBean = getS3Buckets().getMedia();
                break;
            case homepage:
                awsS3BucketItemBean = getS3Buckets().getHomepage();
                break;
            case live:
                awsS3BucketItemBean = getS3Buckets().getLive();
                break;
            case moments:
                awsS3BucketItemBean = getS3Buckets().getMoments();
                break;
            case avatar:
                awsS3BucketItemBean = getS3Buckets().getAvatar();
                break;
            case chat:
                awsS3BucketItemBean = getS3Buckets().getChat();
                break;
            // Any bucket type without its own case is treated as a missing bucket.
            default:
                awsS3BucketItemBean = null;
        }
        // An entry with a name but no domain passes this check, because only the name is required.
        if (awsS3BucketItemBean == null || StringUtil.isEmpty(awsS3BucketItemBean.getName())) {
            if (callback != null) callback.onTUploadFileError(TUploadFileError.BucketNotExists);
            TLogUtils.e(TAG, "uploadS3File checkBucketConfigInfo awsS3BucketItemBean is null or awsS3BucketItemBean'name is empty ");
            return null;
        }
        TUploadFileBucket uploadFileBucket = new TUploadFileBucket();
        uploadFileBucket.setBucketName(awsS3BucketItemBean.getName());
        // For S3, the entry's domain becomes the endpoint.
        uploadFileBucket.setEndpointName(awsS3BucketItemBean.getDomain());
        uploadFileBucket.setFileFullPath(fileName, uploadBucketType.getType());
        // Reading the protocol here applies the https default if none was supplied.
        uploadFileBucket.setProtocol(getS3Protocol());
        return uploadFileBucket;
    }

    /**
     * Mirrors generalAwsS3Bucket on the Ali OSS table, with the same null return and callback for
     * a missing or nameless entry.
     */
    public TUploadFileBucket generalAliOSSBucket(String fileName, TUploadFileBucketType uploadBucketType, TUploadFileCallback callback) {
        TUploadFileBucketInfoBean.TUploadFileBucketInfoItemBean aliOSSBucketItemBean;
        switch (uploadBucketType) {
            case app:
                aliOSSBucketItemBean = getBuckets().getApp();
                break;
            case news:
                aliOSSBucketItemBean = getBuckets().getNews();
                break;
            case hihi:
                aliOSSBucketItemBean = getBuckets().getHihi();
                break;
            case mall:
                aliOSSBucketItemBean = getBuckets().getMall();
                break;
            case idcard:
                aliOSSBucketItemBean = getBuckets().getIdcard();
                break;
            case evaluate:
                aliOSSBucketItemBean = getBuckets().getEvaluate();
                break;
            case media:
                aliOSSBucketItemBean = getBuckets().getMedia();
                break;
            case homepage:
                aliOSSBucketItemBean = getBuckets().getHomepage();
                break;
            case live:
                aliOSSBucketItemBean = getBuckets().getLive();
                break;
            case moments:
                aliOSSBucketItemBean = getBuckets().getMoments();
                break;
            case avatar:
                aliOSSBucketItemBean = getBuckets().getAvatar();
                break;
            case chat:
                aliOSSBucketItemBean = getBuckets().getChat();
                break;
            default:
                aliOSSBucketItemBean = null;
        }
        if (aliOSSBucketItemBean == null || StringUtil.isEmpty(aliOSSBucketItemBean.getName())) {
            if (callback != null) callback.onTUploadFileError(TUploadFileError.BucketNotExists);
            TLogUtils.e(TAG, "uploadS3File checkBucketConfigInfo aliOSSBucketItemBean is null or aliOSSBucketItemBean'name is empty ");
            return null;
        }
        TUploadFileBucket uploadFileBucket = new TUploadFileBucket();
        // Unlike S3, the endpoint comes from the shared ossEndPoint, and the entry's domain is
        // stored separately as the Ali OSS domain.
        uploadFileBucket.setEndpointName(getOssEndPoint());
        uploadFileBucket.setBucketName(aliOSSBucketItemBean.getName());
        uploadFileBucket.setAliOSSDomain(aliOSSBucketItemBean.getDomain());
        uploadFileBucket.setFileFullPath(fileName, uploadBucketType.getType());
        // Uses the Ali OSS protocol, which defaults to https.
        uploadFileBucket.setProtocol(getProtocol());
        return uploadFileBucket;
    }


}
