// Stand-in for React Native's UiThreadUtil (part of the Jitsi Meet SDK, not served here): checks that the
// caller is on the main thread.
package com.facebook.react.bridge;

import android.os.Looper;

public class UiThreadUtil {

    public static void assertOnUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AssertionError("Expected to run on UI thread!");
        }
    }
}
