/*
 * Plain stand-in for the iFlytek speech SDK (com.iflytek), a native recognizer that can't be had
 * here.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static final SpeechUtility instance = new SpeechUtility();

    /**
     * Ignores params, which the SDK parses.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return instance;
    }
}
