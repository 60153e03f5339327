/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), a device service that no
 * registry serves: the position comes from the JVM properties location.latitude and
 * location.longitude (default 39.9042, 116.4074), the address parts from location.province,
 * location.city and location.street.
 */
package com.baidu.location;

public class BDLocation {

    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;

    private final double latitude = Double.parseDouble(System.getProperty("location.latitude", "39.9042"));
    private final double longitude = Double.parseDouble(System.getProperty("location.longitude", "116.4074"));
    private final String province = System.getProperty("location.province", "北京市");
    private final String city = System.getProperty("location.city", "北京市");
    private final String street = System.getProperty("location.street", "长安街");

    /**
     * This is always a GPS fix here, where the SDK also reports other types, such as network fixes
     * and error codes.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return "";
    }

    public String getAddrStr() {
        return province + city + street;
    }

    public String getAddress() {
        return getAddrStr();
    }
}
