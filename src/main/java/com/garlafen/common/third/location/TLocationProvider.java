/*
 * Keeps the device's latest coordinates and, when the platform has a geocoder, the address line
 * and locality of that fix, all in volatile fields read by plain getters. requestLocation first
 * takes a cached fix from an enabled provider, then asks the network provider, or GPS if network
 * is off, for one fresh fix delivered through listener on the main thread. Both paths end in
 * update, which stores the coordinates and starts a background geocode. One shared instance is
 * built lazily from the application context.
 */
package com.garlafen.common.third.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

import utils.AppUtil;

/**
 * Where the phone is, from the system location service: the last fix (network or GPS), a new one
 * on request, and the address and city of the fix (reverse geocoded when the fix changes).
 */
public class TLocationProvider {
    private static final String TAG = "TLocationProvider";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile TLocationProvider instance;

    private final Context context;
    private volatile double latitude;
    private volatile double longitude;
    /**
     * Set by the first fix and never cleared afterwards, so isInChina switches to the coordinate
     * box for good once any fix arrived.
     */
    private volatile boolean locationUpdate;
    /**
     * Address and city start empty rather than null and keep their last values when a geocode
     * finds nothing or fails.
     */
    private volatile String address = "";
    private volatile String cityName = "";

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            update(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private TLocationProvider(Context context) {
        // Only the application context is kept, so the singleton holds no activity; the contexts
        // passed to later getInstance calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static TLocationProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (TLocationProvider.class) {
                if (instance == null) {
                    instance = new TLocationProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Either fine or coarse location is enough; without both, requestLocation returns before
     * touching the location service.
     */
    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Takes the last known fix and asks the location service for a new one (when the app may).
     */
    @SuppressWarnings("MissingPermission")
    public void requestLocation() {
        if (!hasPermission()) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            // Enabled providers are tried in the order the service lists them, and the first one
            // with a cached fix wins, so a stale fix can show at once before the fresh one
            // arrives.
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    update(last);
                    break;
                }
            }
            // Network is tried before GPS; only one single update is requested, on the main
            // looper, so onLocationChanged runs on the UI thread.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                    break;
                }
            }
        } catch (RuntimeException e) {
            // Permission and state errors from the location service arrive as RuntimeExceptions;
            // they are only logged, and the previous values stay.
            Log.w(TAG, "requestLocation: " + e.getMessage());
        }
    }

    private void update(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        locationUpdate = true;
        // The fix is copied into locals so the geocode thread resolves this fix even if another
        // update overwrites the fields meanwhile.
        final double lat = latitude;
        final double lon = longitude;
        if (Geocoder.isPresent()) {
            new Thread(() -> {
                try {
                    List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        address = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
                        cityName = a.getLocality() == null ? "" : a.getLocality();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "geocode: " + e.getMessage());
                }
            }, "TLocationGeocode").start();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * True once a fix was obtained.
     */
    public boolean isLocationUpdate() {
        return locationUpdate;
    }

    /**
     * With a fix: whether it lies in mainland China; without: whether the IP country is China.
     */
    public boolean isInChina() {
        // Example: latitude 39.9 with longitude 116.4 lies inside the box and gives true, while
        // latitude 10.0 gives false whatever the longitude; before any fix, AppUtil.isInChina()
        // decides.
        if (locationUpdate) {
            return latitude > 18.0 && latitude < 53.6 && longitude > 73.5 && longitude < 135.1;
        }
        return AppUtil.isInChina();
    }
}
