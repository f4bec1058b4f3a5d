// Stand-in for com.tencent.ocr.sdk.fragment.DetectResultHandler: the Tencent OCR SDK's handler of a scan screen's request.
package com.tencent.ocr.sdk.fragment;

import com.tencent.ocr.sdk.net.OcrRequestInfo;


public class DetectResultHandler implements OcrRequestInfo {
    public OcrDetectFragment fragment;

    public DetectResultHandler(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }
}
