package com.zj.zjsdk.api.v2.rewarded;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Loading a rewarded video ad starts the ad SDK first, then asks for the slot; with no ad to show the listener hears "no ad". */
@RunWith(RobolectricTestRunner.class)
public class ZJRewardedAdTest {
    @Test
    public void loadReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ZJRewardedAd.loadAd(activity, "reward-1", "u-1", new ZJRewardedAdLoadListener() {
            public void onRewardedAdLoaded(ZJRewardedAd ad) {
                answers.add("loaded");
            }

            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        assertEquals(List.of("204 no ad"), answers);
    }
}
