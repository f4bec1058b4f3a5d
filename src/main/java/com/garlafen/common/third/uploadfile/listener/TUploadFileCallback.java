/*
 * Single-upload listener: one result on success, byte progress against total size, or a
 * TUploadFileError on failure.
 */
package com.garlafen.common.third.uploadfile.listener;

import com.garlafen.common.third.uploadfile.result.TUploadFileResult;

public interface TUploadFileCallback {

    void onTUploadFileSuccess(TUploadFileResult result);

    void onTUploadFileProgress(int tCode, long length, long totalSize);

    void onTUploadFileError(TUploadFileError error);

}
