// Stand-in for com.tencent.ocr.sdk.common.OcrSDKKit: the Tencent OCR SDK entry (not served by any registry). It keeps the configuration; no recognition runs in this build.
package com.tencent.ocr.sdk.common;

import android.content.Context;


public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        OcrSdkManager.SdkCallbackHolder.INSTANCE.ocrType = config.getOcrType();
    }
}
