// Stand-in for com.qiniu.droid.rtc.QNRTCSetting: the Qiniu RTC SDK's engine settings (kept, chainable).
package com.qiniu.droid.rtc;

public class QNRTCSetting {
    public enum CAMERA_FACING_ID {
        BACK,
        FRONT
    }

    /**
     * These settings are only stored here and nothing reads them back, while the Qiniu SDK applies
     * them to capture, encoding and audio when createEngine builds its engine.
     */
    private CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.FRONT;
    private boolean hwCodecEnabled;
    private QNVideoFormat previewFormat;
    private QNVideoFormat encodeFormat;
    private boolean lowAudioSampleRateEnabled;
    private boolean aec3Enabled;
    private boolean defaultAudioRouteToSpeakerphone;
    private boolean communicationModeOn;

    public QNRTCSetting setCameraID(CAMERA_FACING_ID cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public QNRTCSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }

    public QNRTCSetting setVideoPreviewFormat(QNVideoFormat format) {
        this.previewFormat = format;
        return this;
    }

    public QNRTCSetting setVideoEncodeFormat(QNVideoFormat format) {
        this.encodeFormat = format;
        return this;
    }

    public QNRTCSetting setLowAudioSampleRateEnabled(boolean enabled) {
        this.lowAudioSampleRateEnabled = enabled;
        return this;
    }

    public QNRTCSetting setAEC3Enabled(boolean enabled) {
        this.aec3Enabled = enabled;
        return this;
    }

    public QNRTCSetting setDefaultAudioRouteToSpeakerphone(boolean toSpeaker) {
        this.defaultAudioRouteToSpeakerphone = toSpeaker;
        return this;
    }

    public QNRTCSetting setCommunicationModeOn(boolean on) {
        this.communicationModeOn = on;
        return this;
    }
}
