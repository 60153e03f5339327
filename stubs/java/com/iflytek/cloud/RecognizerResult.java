/*
 * Plain stand-in for the iFlytek speech SDK (com.iflytek), a native recognizer that can't be had
 * here.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
