/*
 * Plain stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which can't be had
 * here.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
