package com.garlafen.fragments.card;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera for the scan test: its picture is the one the test holds up to it
 * (Robolectric's own camera takes empty pictures).
 */
@Implements(Camera.class)
public class CardPictureCamera extends ShadowCamera {

    static byte[] picture;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, null);
        }
    }
}
