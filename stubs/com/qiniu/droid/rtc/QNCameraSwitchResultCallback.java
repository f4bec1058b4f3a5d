// Stand-in for com.qiniu.droid.rtc.QNCameraSwitchResultCallback: the Qiniu RTC SDK's camera switch result.
package com.qiniu.droid.rtc;

public interface QNCameraSwitchResultCallback {
    void onCameraSwitchDone(boolean isFrontCamera);

    void onCameraSwitchError(String errorMessage);
}
