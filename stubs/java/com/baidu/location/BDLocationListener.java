/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), a device service that no
 * registry serves: the position comes from the JVM properties location.latitude and
 * location.longitude (default 39.9042, 116.4074), the address parts from location.province,
 * location.city and location.street.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
