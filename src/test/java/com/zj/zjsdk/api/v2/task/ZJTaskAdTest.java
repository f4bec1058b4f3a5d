package com.zj.zjsdk.api.v2.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loading the task (CPL/CPA) ad asks the ad SDK for the slot; with no ad to show the listener hears "no ad". */
@RunWith(RobolectricTestRunner.class)
public class ZJTaskAdTest {
    @Test
    public void loadReportsNoAd() {
        List<String> answers = new ArrayList<>();
        ZJTaskAd.loadAd("task-1", "u-1", new ZJTaskAdLoadListener() {
            public void onTaskAdLoaded(ZJTaskAd ad) {
                answers.add("loaded");
            }

            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        assertEquals(List.of("204 no ad"), answers);
    }
}
