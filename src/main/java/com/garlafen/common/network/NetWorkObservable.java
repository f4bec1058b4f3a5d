/*
 * Registers a connectivity broadcast receiver on the application context when it is built, and on
 * each broadcast works out whether an active mobile or Wi-Fi network is connected and passes that
 * to every registered observer. The observer list is guarded by this object's lock, and callbacks
 * run on a copy, so an observer may unregister itself from inside its callback. release()
 * unregisters the receiver, after which no further changes are reported.
 */
package com.garlafen.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the network connection and tells its observers whether the phone is connected (mobile
 * data or Wi-Fi) each time the connectivity changes.
 */
public class NetWorkObservable {

    /**
     * Told the new state after each connectivity change.
     */
    public interface NetWorkObserver {
        void onNetWorkChanged(boolean connected);
    }

    private final Context context;
    private final List<NetWorkObserver> observers = new ArrayList<>();
    private BroadcastReceiver receiver;

    public NetWorkObservable(Context context) {
        // The application context keeps the receiver from holding on to an Activity for the life
        // of this object.
        this.context = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Runs on the main thread, which is where registerReceiver without a handler
                // delivers, so observers are called there too.
                notifyObservers(isGprsOrWifiConnected());
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void registerObserver(NetWorkObserver observer) {
        // Null and observers that are already registered are ignored, so each one is told at most
        // once per change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(NetWorkObserver observer) {
        observers.remove(observer);
    }

    private void notifyObservers(boolean connected) {
        List<NetWorkObserver> copy;
        synchronized (this) {
            // The copy is taken under the lock and callbacks run outside it, so an observer can
            // register or unregister without a ConcurrentModificationException.
            copy = new ArrayList<>(observers);
        }
        for (NetWorkObserver observer : copy) {
            observer.onNetWorkChanged(connected);
        }
    }

    /**
     * True when mobile data or Wi-Fi is connected.
     */
    public boolean isGprsOrWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Any other network type, or a network that is active but not yet connected, counts as not
        // connected.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_MOBILE || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Stops watching and forgets the observers.
     */
    public synchronized void release() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered any more
            }
            // Clearing the field makes a second release skip the unregister.
            receiver = null;
        }
        observers.clear();
    }
}
