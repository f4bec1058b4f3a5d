package com.zenbevel.ichat.ui.discover;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service as a test plays it: Android's Geocoder answers the address the
 * test names for a point (within about 100 m), none elsewhere.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static final List<Address> known = new ArrayList<>();

    /** The address at lat/lng: its street line, suburb and place name. */
    static void knows(double lat, double lng, String line, String suburb, String place) {
        Address a = new Address(Locale.US);
        a.setLatitude(lat);
        a.setLongitude(lng);
        a.setAddressLine(0, line);
        a.setSubLocality(suburb);
        a.setFeatureName(place);
        known.add(a);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : known) {
            if (Math.abs(a.getLatitude() - latitude) < 0.001 && Math.abs(a.getLongitude() - longitude) < 0.001 && found.size() < maxResults) {
                found.add(a);
            }
        }
        return found;
    }

    @Resetter
    public static void reset() {
        known.clear();
    }
}
