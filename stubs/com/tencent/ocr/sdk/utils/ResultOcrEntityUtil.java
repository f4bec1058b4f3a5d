// Stand-in for com.tencent.ocr.sdk.utils.ResultOcrEntityUtil: the Tencent OCR SDK's result decoder; no recognition runs here, so there is no result entity.
package com.tencent.ocr.sdk.utils;

import com.tencent.ocr.sdk.common.OcrType;


public class ResultOcrEntityUtil {
    public static Object doDecodeResultString(OcrType ocrType, String result, String imageData) {
        return null;
    }
}
