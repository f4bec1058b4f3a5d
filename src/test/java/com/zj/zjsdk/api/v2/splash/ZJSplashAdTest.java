package com.zj.zjsdk.api.v2.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Loading a splash ad asks the ad SDK for the slot; with no ad to show the listener hears "no ad". */
@RunWith(RobolectricTestRunner.class)
public class ZJSplashAdTest {
    @Test
    public void loadReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ZJSplashAd.loadAd(activity, "splash-1", new ZJSplashAdLoadListener() {
            public void onSplashAdLoaded(ZJSplashAd ad) {
                answers.add("loaded");
            }

            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        assertEquals(List.of("204 no ad"), answers);
    }
}
