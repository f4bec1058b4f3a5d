/*
 * Listener that receives the absolute local path once a download succeeds.
 */
package com.garlafen.common.third.uploadfile.listener;

public interface TUploadFileDownloadCallback {

    void onTUploadFileSuccess(String absPath);

}
