/*
 * Plain stand-in for the iFlytek speech SDK (com.iflytek), a native recognizer that can't be had
 * here.
 */
package com.iflytek.sunflower;

import android.content.Context;

/** iFlytek's usage statistics: nothing is collected here. */
public class FlowerCollector {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
