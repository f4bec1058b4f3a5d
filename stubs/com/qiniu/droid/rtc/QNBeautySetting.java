// Stand-in for com.qiniu.droid.rtc.QNBeautySetting: the Qiniu RTC SDK's beauty filter settings.
package com.qiniu.droid.rtc;

public class QNBeautySetting {
    private final float beautyLevel;
    private final float whiten;
    private final float redden;
    private boolean enable;

    public QNBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
