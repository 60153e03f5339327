/* Plain stand-in for the Baidu navigation SDK (com.baidu.mapapi.navi), which can't be had here. */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
    /**
     * The points are dropped, because navigation never opens here.
     */
    public NaviParaOption startPoint(LatLng start) {
        return this;
    }

    public NaviParaOption endPoint(LatLng end) {
        return this;
    }
}
