/*
 * Batch-upload listener: success returns every result as a list, and an error also carries the
 * image paths.
 */
package com.garlafen.common.third.uploadfile.listener;

import com.garlafen.common.third.uploadfile.result.TUploadFileResult;

import java.util.List;

public interface TUploadFileCallbackList {

    void onTUploadFileSuccess(List<TUploadFileResult> resultList);

    void onTUploadFileError(TUploadFileError error, List<String> imgPaths);

}
