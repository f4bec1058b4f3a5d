package com.tencent.ocr.sdk.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/** The scan screen's preview surface opens the back camera at 720p and releases it when the surface goes away. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewCallbackTest {
    @After
    public void removeCameras() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void opensBackCameraAndReleasesIt() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        Camera device = Camera.open(1);
        ((ShadowCamera.ShadowParameters) Shadow.extract(device.getParameters())).addSupportedPreviewSize(1280, 720);
        device.release();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OcrDetectFragment fragment = new OcrDetectFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "ocr").commitNow();
        SurfaceView surface = new SurfaceView(host);
        CameraPreviewCallback callback = new CameraPreviewCallback(fragment);

        callback.surfaceCreated(surface.getHolder());
        Camera camera = fragment.camera;
        assertEquals(1, fragment.cameraId);
        assertEquals(7, fragment.imageOrientation);
        assertEquals(1280, camera.getParameters().getPreviewSize().width);

        callback.surfaceDestroyed(surface.getHolder());
        assertNull(fragment.camera);
        assertTrue(((ShadowCamera) Shadow.extract(camera)).isReleased());
    }

    @Test
    public void opensBackCameraWithoutHdPreviewSize() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OcrDetectFragment fragment = new OcrDetectFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "ocr").commitNow();
        SurfaceView surface = new SurfaceView(host);

        CameraPreviewCallback callback = new CameraPreviewCallback(fragment);

        callback.surfaceCreated(surface.getHolder());
        assertTrue(fragment.cameraOpened);

        callback.surfaceDestroyed(surface.getHolder());
    }
}
