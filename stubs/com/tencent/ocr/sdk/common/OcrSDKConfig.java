// Stand-in for com.tencent.ocr.sdk.common.OcrSDKConfig: the Tencent OCR SDK's configuration (keys, card kind, detect mode).
package com.tencent.ocr.sdk.common;

public class OcrSDKConfig {
    private final String secretId;
    private final String secretKey;
    private final String tempToken;
    private final OcrType ocrType;
    private final OcrModeType modeType;

    private OcrSDKConfig(Builder builder) {
        this.secretId = builder.secretId;
        this.secretKey = builder.secretKey;
        this.tempToken = builder.tempToken;
        this.ocrType = builder.ocrType;
        this.modeType = builder.modeType;
    }

    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder(secretId, secretKey, tempToken);
    }

    public OcrType getOcrType() {
        return ocrType;
    }

    public OcrModeType getModeType() {
        return modeType;
    }

    public static class Builder {
        private final String secretId;
        private final String secretKey;
        private final String tempToken;
        private OcrType ocrType;
        private OcrModeType modeType;

        Builder(String secretId, String secretKey, String tempToken) {
            this.secretId = secretId;
            this.secretKey = secretKey;
            this.tempToken = tempToken;
        }

        public Builder ocrType(OcrType ocrType) {
            this.ocrType = ocrType;
            return this;
        }

        public Builder setModeType(OcrModeType modeType) {
            this.modeType = modeType;
            return this;
        }

        public OcrSDKConfig build() {
            return new OcrSDKConfig(this);
        }
    }
}
