/*
 * Plain stand-in for the Hyphenate chat SDK (com.hyphenate), an IM service that can't be had here.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
