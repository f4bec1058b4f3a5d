/*
 * Classifies file suffixes against the TUploadFileMimeType table, then derives storage folders and
 * MIME strings from that class. Each helper goes through convertCustomFileType. It lowercases the
 * suffix and returns the custom type of the first table entry whose file type equals it, or
 * UNKNOWN when nothing matches.
 */
package com.garlafen.common.third.uploadfile.result;

import android.text.TextUtils;

import com.briribex.common.util.UUIDUtil;
import com.zenbevel.ichat.util.DateUtils;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileMimeType;

public class TUploadFileConvert {

    private static final String TAG = TUploadFileConvert.class.getSimpleName();

    /**
     * Keeps a recognized suffix. An unrecognized one longer than ten characters becomes png: a
     * 12-character unknown suffix yields png, while a 3-character unknown one is returned
     * unchanged.
     */
    public static String convertSuffix(String fileSuffix) {

        return convertCustomFileType(fileSuffix) != TUploadFileType.UNKNOWN ? fileSuffix :
                fileSuffix.length() > 10 ? "png" : fileSuffix;
    }
    /**
     * Checks run in order image, video, audio, then default, and every folder embeds today's date
     * from DateUtils.
     */
    public static String readFilePathWithBucket(String suffix) {
        if (isImgFile(suffix)) {
            return readFilePathWithBucketToImage();
        } else if (isVideoFile(suffix)) {
            return readFilePathWithBucketToVideo();
        } else if (isAudioFile(suffix)) {
            return readFilePathWithBucketToAudio();
        }
        return readFilePathWithBucketToDefault();
    }

    public static String readFilePathWithBucketToImage() {
        return String.format("data/resources/%s/images/", DateUtils.getToday());
    }

    public static String readFilePathWithBucketToVideo() {
        // Adds a fresh UUID segment, so each video gets its own folder, unlike the shared daily
        // image, audio and default folders.
        return String.format("data/resources/%s/video/%s/", DateUtils.getToday(), UUIDUtil.getUUID());
    }

    public static String readFilePathWithBucketToAudio() {
        return String.format("data/resources/%s/audio/", DateUtils.getToday());
    }

    public static String readFilePathWithBucketToDefault() {
        return String.format("data/resources/%s/default/", DateUtils.getToday());
    }

    public static boolean isImgFile(String fileType) {
        return convertCustomFileType(fileType) == TUploadFileType.IMAGE;
    }

    public static boolean isVideoFile(String fileType) {
        return convertCustomFileType(fileType) == TUploadFileType.VIDEO;
    }

    public static boolean isAudioFile(String fileType) {
        return convertCustomFileType(fileType) == TUploadFileType.AUDIO;
    }

    /**
     * The suffix must be non-null. Matching ignores case only on the input side, since table
     * values are compared as stored.
     */
    public static TUploadFileType convertCustomFileType(String fileType) {
        fileType = fileType.toLowerCase();
        for (TUploadFileMimeType TUploadFileMimeType : TUploadFileMimeType.values()) {
            if (fileType.equals(TUploadFileMimeType.getFileType())) {
                return TUploadFileMimeType.getCustomFileType();
            }
        }
        return TUploadFileType.UNKNOWN;
    }

    /**
     * Returns null for an empty suffix or for one that is not in the table.
     */
    public static String getFileMimeType(String fileType) {
        if (TextUtils.isEmpty(fileType)) {
            return null;
        }
        fileType = fileType.toLowerCase();
        for (TUploadFileMimeType TUploadFileMimeType : TUploadFileMimeType.values()) {
            if (fileType.equals(TUploadFileMimeType.getFileType())) {
                return TUploadFileMimeType.getMineType();
            }
        }
        return null;
    }

}
