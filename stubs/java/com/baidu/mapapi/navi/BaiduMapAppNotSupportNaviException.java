/* Plain stand-in for the Baidu navigation SDK (com.baidu.mapapi.navi), which can't be had here. */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
