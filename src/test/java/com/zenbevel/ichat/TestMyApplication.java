package com.zenbevel.ichat;

/**
 * The application of the Robolectric tests: Robolectric takes a class named Test + the manifest's
 * application class in its place. It is MyApplication with the server setting pointed at the
 * JVM's stand-in before MyApplication starts, so every test's app calls the stand-in and never an
 * address of its own.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StandInSetting.server();
        super.onCreate();
    }
}
