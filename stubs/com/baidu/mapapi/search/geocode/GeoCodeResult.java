// Stand-in for GeoCodeResult of the Baidu Map SDK (not served by any registry): the point found for an address.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

    public int describeContents() {
        return 0;
    }
}
