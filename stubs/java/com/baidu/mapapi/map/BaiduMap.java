/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), a native GL map that can't be had here.
 */
package com.baidu.mapapi.map;

/** Draws nothing: status updates and markers are taken and dropped. */
public class BaiduMap {
    public void setMapStatus(MapStatusUpdate update) {
    }

    public Marker addOverlay(MarkerOptions options) {
        return new Marker();
    }
}
