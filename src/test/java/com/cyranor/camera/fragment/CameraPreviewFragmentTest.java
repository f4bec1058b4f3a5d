/*
 * Hosts CameraPreviewFragment in a plain FragmentActivity with camera permission granted. It
 * checks that opening the fragment resets the shared CameraParam gallery type to PICTURE, and that
 * a tap on the record button, with Robolectric supplying no camera, shows the no-camera toast.
 */
package com.cyranor.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cyranor.camera.camera.CameraParam;
import com.cyranor.camera.model.GalleryType;
import com.zenbevel.ichat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The camera screen in a host activity, with camera permission: it opens in photo mode, and the shutter says there is no camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewFragmentTest {
    @Test
    public void opensInPhotoModeAndShutterReportsNoCamera() {
        // Granted before the fragment is added, so the fragment sees the permission when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // CameraParam is a process-wide singleton; setting a video mode first lets the assertion
        // below show the fragment itself sets PICTURE.
        CameraParam.getInstance().mGalleryType = GalleryType.VIDEO_60S;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraPreviewFragment fragment = new CameraPreviewFragment();
        // commitNow runs the fragment's lifecycle at once, so its view exists for the lookup
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(GalleryType.PICTURE, CameraParam.getInstance().mGalleryType);
        fragment.getView().findViewById(R.id.btn_record).performClick();
        // The toast appears only after queued main-looper tasks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No camera available", ShadowToast.getTextOfLatestToast());
    }
}
