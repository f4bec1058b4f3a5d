package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.account.opencv.RegisteFaceIdOpenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.store.Account;

/**
 * Login with face, as far as a camera stand-in lets it: an account with face login bound is sent
 * from the email screen to the face screen, which shows the face login panel and puts the camera
 * preview up (Robolectric's camera delivers no frames, so no face is captured and uploaded); the
 * user takes the screen's "log in with password" way and gets to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteFaceIdOpenActivityTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void faceAccountGetsTheFaceScreenAndItsPasswordWay() {
        AccountJobs.launch();
        Account hal = AccountJobs.user("412345607", "hal@example.com", "secret7");
        hal.faceidImage = "http://127.0.0.1/face/hal.jpg";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        LoginUseEmailActivity email = open(LoginUseEmailActivity.class);
        ((TInputTipView) email.findViewById(R.id.inputEmail)).setText("hal@example.com");
        tap(email.findViewById(R.id.tvNext));
        Intent toFace = nextStarted(email, RegisteFaceIdOpenActivity.class);
        assertEquals(2, toFace.getIntExtra("mType", 0));

        RegisteFaceIdOpenActivity face = open(RegisteFaceIdOpenActivity.class, toFace);
        assertEquals(View.VISIBLE, face.findViewById(R.id.llLogin).getVisibility());
        assertTrue("camera preview in place", ((ViewGroup) face.findViewById(R.id.colorsurface)).getChildCount() > 0);
        tap(face.findViewById(R.id.tvLoginPwdNext));
        Intent toPassword = nextStarted(face, LoginPasswordActivity.class);
        assertTrue(toPassword.getBooleanExtra("isFaceId", false));

        LoginPasswordActivity password = open(LoginPasswordActivity.class, toPassword);
        ((TInputTipView) password.findViewById(R.id.inputView)).setText("secret7");
        tap(password.findViewById(R.id.bt_login));
        nextStarted(password, GarlaFenMainActivity.class);
        assertTrue(LoginHelper.isLogin());
        assertEquals(hal.userId, MyApplication.getInstance().getLoginUserId());
    }
}
