// Stand-in for ReverseGeoCodeResult of the Baidu Map SDK (not served by any registry): the address found for a point.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    private final String address;
    private final String businessCircle;
    private final String sematicDescription;

    ReverseGeoCodeResult(String address, String businessCircle, String sematicDescription) {
        this.address = address;
        this.businessCircle = businessCircle;
        this.sematicDescription = sematicDescription;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }
}
