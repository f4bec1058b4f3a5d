// Stand-in for SDKInitializer of the Baidu Map SDK (not served by any registry): the SDK's start-up settings, kept here (no map engine runs).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean sAgreed;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        sAgreed = agree;
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }
}
