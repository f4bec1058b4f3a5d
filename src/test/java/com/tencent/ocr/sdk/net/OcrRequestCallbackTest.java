package com.tencent.ocr.sdk.net;

import static org.junit.Assert.assertEquals;

import com.tencent.ocr.sdk.common.OcrSdkManager;
import com.tencent.ocr.sdk.fragment.DetectResultHandler;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An OCR service answer reaches the result listener as its Response object, with the request id and the scanned image. */
@RunWith(RobolectricTestRunner.class)
public class OcrRequestCallbackTest {
    @Test
    public void passesResponseToResultListener() {
        OcrDetectFragment fragment = new OcrDetectFragment();
        fragment.imageData = "aW1hZ2U=";
        List<String> got = new ArrayList<>();
        OcrSdkManager.SdkCallbackHolder.INSTANCE.resultListener = (response, image, requestId) -> {
            got.add(response);
            got.add(image);
            got.add(requestId);
        };

        new OcrRequestCallback(new DetectResultHandler(fragment))
                .onSuccess("{\"Response\":{\"RequestId\":\"req-1\",\"Name\":\"ZHANG SAN\"}}");

        assertEquals(List.of("{\"RequestId\":\"req-1\",\"Name\":\"ZHANG SAN\"}", "aW1hZ2U=", "req-1"), got);
    }
}
