/* Plain stand-in for the Baidu navigation SDK (com.baidu.mapapi.navi), which can't be had here. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    /** The Baidu Map app is never present here, so navigation is always refused. */
    public static void openBaiduMapNavi(NaviParaOption para, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
    }
}
