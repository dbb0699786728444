// Stand-in for the Baidu location SDK (com.baidu.location) written for this app.
package com.baidu.location;

/** One fix. The String fields are never null ("" when unknown). */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerDecryptError = 162;
    public static final int TypeServerError = 167;
    public static final int TypeServerCheckKeyError = 505;

    private int locType;
    private double longitude;
    private double latitude;
    /**
     * Address fields start as "" and every setter turns null into "", so getters here never return
     * null, whereas the Baidu SDK's address getters can return null when no address was requested
     * or found.
     */
    private String adCode = "";
    private String addrStr = "";
    private String province = "";
    private String city = "";
    private String district = "";

    private static String orEmpty(String s) {
        return s != null ? s : "";
    }

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }

    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = orEmpty(adCode); }

    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String addrStr) { this.addrStr = orEmpty(addrStr); }

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = orEmpty(province); }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = orEmpty(city); }

    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = orEmpty(district); }
}
