/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), a native GL map that can't be had here.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    /**
     * The resource id is ignored, and the descriptor holds no image.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
