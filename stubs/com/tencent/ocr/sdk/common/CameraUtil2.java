// Stand-in for com.tencent.ocr.sdk.common.CameraUtil2: the Tencent OCR SDK's camera orientation helper (computed from the camera info and the display rotation).
package com.tencent.ocr.sdk.common;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;


public class CameraUtil2 {
    private static int displayDegrees(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The clockwise rotation (0, 90, 180, 270) that turns the camera image upright. */
    public static int getCameraRotation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayDegrees(context);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Sets the preview orientation; 0 on success, -1 when the camera refused it. */
    public static int setCameraDisplayOrientation(Context context, Camera camera, int cameraId) {
        try {
            camera.setDisplayOrientation(getCameraRotation(context, cameraId));
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
