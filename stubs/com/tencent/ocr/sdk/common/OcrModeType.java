// Stand-in for com.tencent.ocr.sdk.common.OcrModeType: the Tencent OCR SDK's detect mode.
package com.tencent.ocr.sdk.common;

public enum OcrModeType {
    OCR_DETECT_MANUAL
}
