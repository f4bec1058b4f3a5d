/*
 * Wraps a receiver for the close-system-dialogs broadcast and maps its reason extra to the
 * listener's two callbacks. setOnHomePressedListener must come first, because it builds the
 * receiver; startWatch registers that receiver on the given context and stopWatch unregisters it,
 * and both do nothing until a listener has been set.
 */
package com.media.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.media.ui.interfaze.OnHomePressedListener;

/**
 * Tells its listener when the home key is pressed (short or long, i.e. the recent apps key),
 * from the system's close-system-dialogs broadcast.
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason, or arriving while the listener is null, are
                // ignored, as are reasons other than the two keys below.
                if (reason == null || HomeWatcher.this.listener == null) {
                    return;
                }
                if (REASON_HOME_KEY.equals(reason)) {
                    HomeWatcher.this.listener.onHomePressed();
                } else if (REASON_RECENT_APPS.equals(reason)) {
                    HomeWatcher.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // so calling stopWatch without startWatch, or twice, does nothing.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not watching
            }
        }
    }
}
