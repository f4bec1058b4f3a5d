package com.zj.zjsdk.api.v2.tube;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loading a short-video (tube) ad asks the ad SDK for the slot; with no ad to show the listener hears "no ad". */
@RunWith(RobolectricTestRunner.class)
public class ZJTubeAdTest {
    @Test
    public void loadReportsNoAd() {
        List<String> answers = new ArrayList<>();
        ZJTubeAd.loadAd("tube-1", new ZJTubeAdLoadListener() {
            public void onTubeAdLoaded(ZJTubeAd ad) {
                answers.add("loaded");
            }

            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        assertEquals(List.of("204 no ad"), answers);
    }
}
