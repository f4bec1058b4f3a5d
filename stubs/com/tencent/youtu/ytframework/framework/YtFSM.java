// Stand-in for com.tencent.youtu.ytframework.framework.YtFSM: the Youtu SDK's state machine; it keeps the camera preview size.
package com.tencent.youtu.ytframework.framework;

import android.hardware.Camera;


public class YtFSM {
    private static final YtFSM INSTANCE = new YtFSM();
    private Camera.Size cameraSize;

    public static YtFSM getInstance() {
        return INSTANCE;
    }

    public void setCameraSupperSize(Camera.Size size) {
        this.cameraSize = size;
    }
}
