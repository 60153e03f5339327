/*
 * Receives the result of a bitmap load: the decoded image, or the exception that stopped it.
 */
package com.l1512.frame.enter.lib.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmapLoader(Bitmap bitmap);

    public void onFailed(Exception e);

}
