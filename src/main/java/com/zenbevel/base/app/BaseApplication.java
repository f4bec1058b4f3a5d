/*
 * Application subclass that, when the app is created, caches the application context and its
 * resources in static fields.
 */
package com.zenbevel.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class BaseApplication extends Application {
    private static Context context;
    private static BaseApplication application;
    private static Resources resources;
    private Activity ssManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // These statics stay null until onCreate runs.
        context = getApplicationContext();
        resources = context.getResources();

    }

}
