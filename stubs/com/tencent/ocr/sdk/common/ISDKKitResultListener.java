// Stand-in for com.tencent.ocr.sdk.common.ISDKKitResultListener: the Tencent OCR SDK's result listener.
package com.tencent.ocr.sdk.common;

public interface ISDKKitResultListener {
    void onProcessSucceed(String response, String srcBase64Image, String requestId);
}
