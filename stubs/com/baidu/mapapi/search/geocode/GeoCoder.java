// Stand-in for GeoCoder of the Baidu Map SDK (not served by any registry): finds the address of a point with Android's Geocoder on a worker thread and
// hands it to the listener on the main thread (empty texts when none is found).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    /** The app's context (the SDK is given none): the process's current Application. */
    private static Context currentApplication() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        new Thread(() -> {
            String address = "";
            String circle = "";
            String description = "";
            try {
                android.location.Geocoder geocoder = new android.location.Geocoder(currentApplication(),
                        Locale.getDefault());
                List<Address> found = geocoder.getFromLocation(option.location.latitude, option.location.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    address = a.getAddressLine(0) != null ? a.getAddressLine(0) : "";
                    circle = a.getSubLocality() != null ? a.getSubLocality() : "";
                    description = a.getFeatureName() != null ? a.getFeatureName() : "";
                }
            } catch (Exception e) {
                // no geocoder answer: empty address
            }
            final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, circle, description);
            main.post(() -> {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            });
        }, "reverse-geocode").start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
