/*
 * Provides a static startTest entry point that takes an Activity; its body performs no work.
 */
package com.garlafen.common.http;

import android.app.Activity;

public class TestAllApi {

    public static void startTest(Activity activity){
    }
}
