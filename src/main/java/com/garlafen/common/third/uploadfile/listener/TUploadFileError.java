/*
 * Failure reasons passed to the upload callbacks' error methods.
 */
package com.garlafen.common.third.uploadfile.listener;

public enum TUploadFileError {

    RegionIsNull,
    BucketNotExists,
    UploadCanceled,
    UploadError,
    NetworkError
}
