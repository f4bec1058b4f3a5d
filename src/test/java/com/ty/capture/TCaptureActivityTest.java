package com.ty.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.ViewGroup;

import net.ossrs.yasea.SrsCameraView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The capture screen started as Android starts it: it fills the screen with the camera preview and opens the front camera. */
@RunWith(RobolectricTestRunner.class)
public class TCaptureActivityTest {
    @After
    public void removeCameras() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void showsCameraPreviewOfFrontCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Camera.open(0).release();

        TCaptureActivity activity = Robolectric.buildActivity(TCaptureActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof SrsCameraView);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }
}
