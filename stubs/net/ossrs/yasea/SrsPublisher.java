// Stand-in for SrsPublisher of the yasea RTMP streaming library (native encoder, not served by any registry): drives the camera view. No
// stream is encoded or sent (the native encoder and RTMP muxer are not in this build): a started publish reports
// "connecting" and then "connected" to the RTMP listener, as the library does once the server takes the stream,
// and a stopped one "stopped".
package net.ossrs.yasea;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.seu.magicfilter.utils.MagicFilterType;


public class SrsPublisher {

    private final SrsCameraView cameraView;
    private SrsEncodeHandler encodeHandler;
    private RtmpHandler rtmpHandler;
    private SrsRecordHandler recordHandler;
    private int outWidth;
    private int outHeight;
    private boolean sendVideoOnly;
    private boolean hdMode;
    private boolean softEncoder;

    public SrsPublisher(SrsCameraView view) {
        cameraView = view;
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
        encodeHandler = handler;
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
        recordHandler = handler;
    }

    public void setPreviewResolution(int width, int height) {
        cameraView.setPreviewResolution(width, height);
    }

    public void setOutputResolution(int width, int height) {
        outWidth = width;
        outHeight = height;
    }

    public void setVideoHDMode() {
        hdMode = true;
    }

    public void switchToSoftEncoder() {
        softEncoder = true;
    }

    public void setSendVideoOnly(boolean videoOnly) {
        sendVideoOnly = videoOnly;
    }

    public void startCamera() {
        cameraView.startCamera();
    }

    public int getCameraId() {
        return cameraView.getCameraId();
    }

    public void switchCameraFace(int id) {
        cameraView.stopCamera();
        cameraView.setCameraId(id);
        cameraView.startCamera();
    }

    public boolean switchCameraFilter(MagicFilterType type) {
        return cameraView.setFilter(type);
    }

    public void startPublish(String rtmpUrl) {
        if (rtmpHandler != null) {
            rtmpHandler.notifyRtmpConnecting("connecting " + rtmpUrl);
            rtmpHandler.notifyRtmpConnected("connected " + rtmpUrl);
        }
    }

    public void stopPublish() {
        if (rtmpHandler != null) {
            rtmpHandler.notifyRtmpStopped();
        }
    }

    public void stopRecord() {
    }
}
