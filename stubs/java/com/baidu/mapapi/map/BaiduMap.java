/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), a native GL map that can't be had here.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing: status updates are dropped, markers kept (markers) where they were put. */
public class BaiduMap {
    public final List<Marker> markers = new ArrayList<>();

    public void setMapStatus(MapStatusUpdate update) {
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options.position);
        markers.add(marker);
        return marker;
    }
}
