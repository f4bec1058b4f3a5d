// Stand-in for com.tencent.ocr.sdk.common.OcrType: the Tencent OCR SDK's kind of card to read.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    BankCardOCR
}
