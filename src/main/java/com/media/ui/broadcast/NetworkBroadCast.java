/*
 * On each broadcast, asks ConnectivityManager for the active network and reports 1 or 0 to a
 * single listener; it does nothing until setNetStateListener is called, and setting another
 * listener replaces the first.
 */
package com.media.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for the connectivity broadcast: tells its listener 0 when the network is gone and
 * 1 when it is connected.
 */
public class NetworkBroadCast extends BroadcastReceiver {

    public interface NetStateListener {
        void onNetStateChanged(int status);
    }

    private NetStateListener netStateListener;

    public void setNetStateListener(NetStateListener listener) {
        this.netStateListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (netStateListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service, no active network and a network that is only connecting all
        // count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        netStateListener.onNetStateChanged(info != null && info.isConnected() ? 1 : 0);
    }
}
