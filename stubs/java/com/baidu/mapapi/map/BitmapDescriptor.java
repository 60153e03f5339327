/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), a native GL map that can't be had here.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
