package com.zj.zjsdk.api.v2.news;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loading a news-feed ad asks the ad SDK for the slot; with no ad to show the listener hears "no ad". */
@RunWith(RobolectricTestRunner.class)
public class ZJNewsAdTest {
    @Test
    public void loadReportsNoAd() {
        List<String> answers = new ArrayList<>();
        ZJNewsAd.loadAd("news-1", "u-1", new ZJNewsAdLoadListener() {
            public void onNewsAdLoaded(ZJNewsAd ad) {
                answers.add("loaded");
            }

            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        assertEquals(List.of("204 no ad"), answers);
    }
}
