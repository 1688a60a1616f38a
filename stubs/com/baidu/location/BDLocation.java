/*
 * Stand-in for the Baidu location SDK, which no registry serves: the called members only.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address, when the option asked for one ("all") and the Geocoder found it. */
    public String getAddrStr() {
        return addrStr;
    }
}
