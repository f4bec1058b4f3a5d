package com.zenbevel.base.app;

import android.content.Context;

import com.zenbevel.ichat.MyApplication;

/**
 * The application context for the base library.
 */
public class AppInit {

    public static Context getContext() {
        return MyApplication.getContext();
    }
}
