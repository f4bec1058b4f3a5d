// Stand-in for BDLocation of the Baidu Location SDK (not served by any registry): one position fix (locType 61 for a GPS fix, 161 for a network fix, 62 when
// no position could be had).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;

    public BDLocation(int locType, double latitude, double longitude, float radius, float direction) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** The fixes come from Android's own providers: WGS84 coordinates. */
    public String getCoorType() {
        return "wgs84";
    }

    /** No reverse geocoding is done for a fix: the region names are unknown. */
    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    /** 0: the fix was not judged to be simulated. */
    public int getMockGpsStrategy() {
        return 0;
    }

    /** The fix as measured, which is this one (no correction is applied). */
    public BDLocation getReallLocation() {
        return this;
    }
}
