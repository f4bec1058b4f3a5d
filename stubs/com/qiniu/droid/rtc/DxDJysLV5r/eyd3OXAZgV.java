// Stand-in for com.qiniu.droid.rtc.DxDJysLV5r.eyd3OXAZgV: an internal of the Qiniu RTC SDK (log report content and address). There is no report server here: no content is built.
package com.qiniu.droid.rtc.DxDJysLV5r;

import java.io.File;


public class eyd3OXAZgV {
    private static final eyd3OXAZgV INSTANCE = new eyd3OXAZgV();

    public static eyd3OXAZgV a() {
        return INSTANCE;
    }

    /** @return null: no report content (nothing is uploaded in this build) */
    public String a(File logFile, String fileInfo) {
        return null;
    }

    /** @return "": no report address */
    public String b() {
        return "";
    }
}
