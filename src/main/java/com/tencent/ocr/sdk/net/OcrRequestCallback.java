/*
 * Handles the outcome of an OCR network request on behalf of the detect fragment. Both outcomes
 * first cancel the fragment's timeout task and end its loading state. On success the body is
 * parsed as JSON and its "Response" object and "RequestId" are read; a Response carrying "Error"
 * is forwarded as a failure with the server's code, message and request id, otherwise the Response
 * text and the fragment's image data go to the registered result listener, if any, and then to
 * ResultOcrEntityUtil for decoding. A network failure is only logged.
 */
package com.tencent.ocr.sdk.net;

import com.tencent.could.component.common.net.RequestCallback;
import com.tencent.could.component.common.utils.LogUtils;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.fragment.DetectResultHandler;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.tencent.ocr.sdk.utils.ResultOcrEntityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class OcrRequestCallback implements RequestCallback {
    /**
     * Although typed as OcrRequestInfo, this must be a DetectResultHandler, because both methods
     * cast it.
     */
    public final OcrRequestInfo owner;

    public OcrRequestCallback(OcrRequestInfo owner) {
        this.owner = owner;
    }

    @Override // com.tencent.could.component.common.net.RequestCallback
    public void onSuccess(Object obj) {
        String responseText = (String) obj;
        DetectResultHandler handler = (DetectResultHandler) this.owner;
        OcrDetectFragment detectFragment = handler.fragment;
        // Cancelling the timeout first keeps it from firing after a response has arrived.
        OcrDetectFragment.removeTimeout(detectFragment, detectFragment.timeoutTask);
        // A null or empty body stops the loading state and is reported like a parse failure.
        if (responseText == null || responseText.isEmpty()) {
            OcrDetectFragment.stopLoading(handler.fragment);
            OcrDetectFragment.onRequestFailed(handler.fragment, "400", "Empty response", "");
            return;
        }
        try {
            // A body without "Response" or "RequestId" throws JSONException and is reported with
            // code "400" and an empty request id.
            JSONObject response = new JSONObject(responseText).getJSONObject("Response");
            String requestId = response.getString("RequestId");
            if (response.has("Error")) {
                JSONObject error = response.getJSONObject("Error");
                String code = error.getString("Code");
                String message = error.getString("Message");
                OcrDetectFragment.stopLoading(handler.fragment);
                OcrDetectFragment.onRequestFailed(handler.fragment, code, message, requestId);
                return;
            }
            OcrDetectFragment.stopLoading(handler.fragment);
            // The result passed on is the inner Response object re-serialised, not the raw body.
            String result = response.toString();
            String imageData = handler.fragment.imageData;
            ISDKKitResultListener resultListener = OcrSdkManager.SdkCallbackHolder.INSTANCE.resultListener;
            if (resultListener != null) {
                resultListener.onProcessSucceed(result, imageData, requestId);
            }
            // Decoding runs whether or not a result listener is registered.
            ResultOcrEntityUtil.doDecodeResultString(OcrSdkManager.SdkCallbackHolder.INSTANCE.ocrType, result,
                    imageData);
        } catch (JSONException e) {
            OcrDetectFragment.stopLoading(handler.fragment);
            OcrDetectFragment.onRequestFailed(handler.fragment, "400", e.getMessage(), "");
        }
    }

    @Override // com.tencent.could.component.common.net.RequestCallback
    public void onFailed() {
        DetectResultHandler handler = (DetectResultHandler) this.owner;
        OcrDetectFragment detectFragment = handler.fragment;
        OcrDetectFragment.removeTimeout(detectFragment, detectFragment.timeoutTask);
        LogUtils.getInstance().logError("OcrDetectFragment", "ocr\u8bc6\u522b\u8bf7\u6c42\u5931\u8d25\uff01");
        OcrDetectFragment.stopLoading(handler.fragment);
    }
}
