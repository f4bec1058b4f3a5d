/*
 * Runs face login and face registration under Robolectric with the camera shadowed by FaceCamera,
 * whose takePicture hands the screen the bytes of a picture file the test writes. A @Before step
 * registers a back and a front camera and grants the camera permission. Each test then sets
 * FaceCamera.face, opens the face screen from the intent an earlier screen started, fires
 * surfaceCreated on its preview so the screen opens the camera, and taps its button. The checks
 * read the login state and the server's stores: the logged-in user id, the kept face picture and
 * the new account.
 */
package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.account.opencv.RegisteFaceIdOpenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import standin.server.store.Account;

/**
 * Face login and face registration, with a camera stand-in: Robolectric's camera takes empty
 * pictures, so {@link FaceCamera} hands the screen the picture of a file the test writes (the face
 * held up to the camera). The screen saves it, uploads it to the stand-in's object store and
 * sends its address as faceidImage; the stand-in lets a face in only with a picture it keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisteFaceIdOpenActivityTest.FaceCamera.class)
public class RegisteFaceIdOpenActivityTest {

    /** The camera, taking the picture of the file the test holds up. */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        /**
         * Static, because Robolectric creates the shadow itself; a test must set it before the
         * screen takes a picture, or Paths.get receives null and throws a NullPointerException.
         */
        static String face;
        /**
         * Robolectric injects the Camera this shadow belongs to; it is passed to the callback as
         * the camera that took the picture.
         */
        @RealObject
        Camera camera;

        /**
         * Only the jpeg callback gets data; shutter and raw are never called, so the screen
         * receives the picture through jpeg alone.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(Paths.get(face)), camera);
            } catch (IOException e) {
                // A missing or unreadable file fails the test at the tap instead of giving the
                // screen an empty picture.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void camera() {
        // Index 0 is a back camera and index 1 a front camera turned 270 degrees, so a screen
        // looking for a front-facing camera finds one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Granted up front so the screen's camera permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** The system's part: the preview's surface is created, and the screen opens the camera on it. */
    private static void surfaceCreated(RegisteFaceIdOpenActivity face) {
        // The preview SurfaceView is taken as the first child of colorsurface.
        SurfaceView preview = (SurfaceView) ((ViewGroup) face.findViewById(R.id.colorsurface)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // A copy of the callback list is iterated, so a callback that adds or removes callbacks
        // while handling surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void logsInWithTheFaceTheCameraTakes() {
        AccountJobs.launch();
        Account hal = AccountJobs.user("412345607", "hal@example.com", "secret7");
        // The stored face address sits under the same files/ichat-avatar/ prefix that the final
        // check counts.
        hal.faceidImage = "files/ichat-avatar/avatar/hal.jpg";
        FaceCamera.face = AccountJobs.writePicture("hal.jpg", Color.rgb(224, 172, 105));

        LoginUseEmailActivity email = open(LoginUseEmailActivity.class);
        ((TInputTipView) email.findViewById(R.id.inputEmail)).setText("hal@example.com");
        tap(email.findViewById(R.id.tvNext));
        Intent toFace = nextStarted(email, RegisteFaceIdOpenActivity.class);
        // The email login starts the face screen with mType 2, and with that extra the screen is
        // expected to show its llLogin panel.
        assertEquals(2, toFace.getIntExtra("mType", 0));

        RegisteFaceIdOpenActivity face = open(RegisteFaceIdOpenActivity.class, toFace);
        assertEquals(View.VISIBLE, face.findViewById(R.id.llLogin).getVisibility());
        // The screen opens the camera when the surface is created, so this must come before the
        // tap that takes the picture.
        surfaceCreated(face);
        tap(face.findViewById(R.id.tvLoginNext));
        nextStarted(face, GarlaFenMainActivity.class);
        assertTrue(LoginHelper.isLogin());
        assertEquals(hal.userId, MyApplication.getInstance().getLoginUserId());
        // Exactly one file is expected under the prefix once the face login has gone through.
        assertEquals("the face picture kept in the object store", 1,
                AccountJobs.server().store().files.below("files/ichat-avatar/").size());
    }

    @Test
    public void registersWithTheFaceTheCameraTakes() {
        AccountJobs.launch();
        FaceCamera.face = AccountJobs.writePicture("ivy.jpg", Color.rgb(141, 85, 36));

        RegistePhoneActivity phone = open(RegistePhoneActivity.class);
        tap(phone.findViewById(R.id.tvFaceId));
        RegisteFaceIdOpenActivity face = open(RegisteFaceIdOpenActivity.class, nextStarted(phone, RegisteFaceIdOpenActivity.class));
        surfaceCreated(face);
        tap(face.findViewById(R.id.tvNext));
        Intent toName = nextStarted(face, RegisteUsernameActivity.class);
        // isFaceId true on the intent marks the username step as part of face registration.
        assertTrue(toName.getBooleanExtra("isFaceId", false));

        RegisteUsernameActivity name = open(RegisteUsernameActivity.class, toName);
        ((EditText) name.findViewById(R.id.etNick)).setText("ivy");
        tap(name.findViewById(R.id.tvNext));
        nextStarted(name, RegisteNickActivity.class);
        // The account is found by the nick typed on the username screen, and its faceidImage must
        // name a file the server keeps.
        Account ivy = AccountJobs.server().store().accounts.byAccid("ivy");
        assertNotNull("the stand-in holds the face account", ivy);
        assertNotNull("and its face picture", AccountJobs.server().store().files.byUrl(ivy.faceidImage));
        assertTrue(LoginHelper.isLogin());
        assertEquals(ivy.userId, MyApplication.getInstance().getLoginUserId());
    }
}
