package com.zenbevel.ichat.util;

import android.content.Context;

import com.zenbevel.ichat.bean.User;

import java.util.Locale;

/**
 * Sizes of list and chat views, and distances shown under nearby users.
 */
public class DisplayUtil {

    private static final double EARTH_RADIUS_M = 6371000d;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The distance from the given point to the user's location, as "350m" below a kilometre
     * and "1.2km" from there; "" when the user has no location.
     */
    public static String getDistance(double latitude, double longitude, User user) {
        if (user == null || user.getLoc() == null) {
            return "";
        }
        double meters = distance(latitude, longitude, user.getLoc().getLat(), user.getLoc().getLng());
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000d);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The width of a voice bubble: 70dp for a clip of up to two seconds, 4dp more for every
     * further second, at most 60% of the screen width.
     */
    public static int getVoiceViewWidth(Context context, int seconds) {
        int min = dip2px(context, 70);
        int max = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f);
        int width = min + dip2px(context, 4) * Math.max(0, seconds - 2);
        return Math.max(min, Math.min(width, max));
    }
}
