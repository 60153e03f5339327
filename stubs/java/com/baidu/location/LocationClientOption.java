/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), a device service that no
 * registry serves: the position comes from the JVM properties location.latitude and
 * location.longitude (default 39.9042, 116.4074), the address parts from location.province,
 * location.city and location.street.
 */
package com.baidu.location;

/**
 * Options are kept but change nothing: the stand-in has one fixed position.
 */
public class LocationClientOption {

    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
