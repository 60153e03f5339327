/*
 * Plain stand-in for the iFlytek speech SDK (com.iflytek), a native recognizer that can't be had
 * here.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
