package com.qiniu.droid.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SDK log lines go to a log file in the app's folder; reporting a file answers that the report is not available. */
@RunWith(RobolectricTestRunner.class)
public class QNFileLogHelperTest {
    private final BlockingQueue<String> reports = new ArrayBlockingQueue<>(4);
    private final QNFileLogHelper.LogReportCallback callback = new QNFileLogHelper.LogReportCallback() {
        public void onReportSuccess(String name) {
            reports.add(name + ": sent");
        }

        public void onReportError(String name, String errorMsg) {
            reports.add(name + ": " + errorMsg);
        }
    };

    @Test
    public void writesLogLinesToFileAndReportsUnavailable() throws Exception {
        QNFileLogHelper helper = QNFileLogHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication());
        helper.setLogFileEnabled(true, "room");
        helper.onLogMessage("I", "QNRTCEngine", "joined\nroom", 7);
        helper.reportLogFile("none.log", callback);
        assertEquals("none.log: File not exist", reports.poll(5, TimeUnit.SECONDS));

        List<String> files = helper.getLogFiles();
        assertEquals(1, files.size());
        assertTrue(files.get(0).startsWith("room-"));
        String text = new String(Files.readAllBytes(new File(helper.getLogDir(), files.get(0)).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.trim().endsWith(" 7 I QNRTCEngine: joinedroom"));

        helper.reportLogFile(files.get(0), callback);
        assertEquals(files.get(0) + ": content invalid", reports.poll(5, TimeUnit.SECONDS));
    }
}
