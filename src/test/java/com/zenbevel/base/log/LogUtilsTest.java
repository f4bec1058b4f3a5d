package com.zenbevel.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbevel.base.app.AppConfig;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Log lines are written only while logging is switched on, under the app's tag with their kind and the calling place. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @After
    public void switchOff() {
        AppConfig.isLogEnabled = false;
    }

    @Test
    public void logsWithCallerOnlyWhenEnabled() {
        LogUtils.httpLog().d("GET /user/get");
        assertTrue(ShadowLog.getLogsForTag(LogUtils.tag).isEmpty());

        AppConfig.isLogEnabled = true;
        LogUtils.httpLog().d("GET /user/get");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogUtils.tag);
        assertEquals(1, logs.size());
        String msg = logs.get(0).msg;
        assertTrue(msg, msg.startsWith("@httpLog@[ ") && msg.contains("LogUtilsTest.java:"));
        assertTrue(msg, msg.endsWith("logsWithCallerOnlyWhenEnabled ] - GET /user/get"));
    }
}
