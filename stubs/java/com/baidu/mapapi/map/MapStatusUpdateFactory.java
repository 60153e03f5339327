/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), a native GL map that can't be had here.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    /**
     * The zoom and the target are dropped, so every update is empty.
     */
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate();
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate();
    }
}
