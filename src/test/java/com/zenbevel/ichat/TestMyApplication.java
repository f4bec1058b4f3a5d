package com.zenbevel.ichat;

import android.os.Environment;

import java.io.File;

/**
 * The application of the Robolectric tests: Robolectric takes a class named Test + the manifest's
 * application class in its place. It is MyApplication with the server setting pointed at the
 * JVM's stand-in before MyApplication starts, so every test's app calls the stand-in and never an
 * address of its own, and with the app's data folder in place as a device has it.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StandInSetting.server();
        dataFolder(getPackageName());
        super.onCreate();
    }

    /**
     * The app's data folder as a device has it ("/data/data/" + package, the folder
     * InternationalizationHelper.DB_PATH names), where the app copies constant.db on first use.
     * The machine lacks it; a device creates it when the app is installed.
     */
    static void dataFolder(String packageName) {
        new File("/data" + Environment.getDataDirectory().getAbsolutePath(), packageName).mkdirs();
    }
}
