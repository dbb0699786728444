// Stand-in for the Baidu location SDK (com.baidu.location) written for this app.
package com.baidu.location;

/** How a LocationClient locates. Every fix is one-shot. */
public class LocationClientOption {
    // false: only the network provider is used
    boolean openGps = false;
    // only stored: coordinates are returned as Android reports them (WGS84)
    String coorType = "gcj02";
    // true: province/city/district/address are looked up with Geocoder
    boolean needAddress = false;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
