// Stand-in for com.tencent.ocr.sdk.net.OcrRequestInfo: the Tencent OCR SDK's owner of an OCR request.
package com.tencent.ocr.sdk.net;

public interface OcrRequestInfo {
}
