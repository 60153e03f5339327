/*
 * Plain stand-in for the iFlytek speech SDK (com.iflytek), a native recognizer that can't be had
 * here.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (code " + code + ")" : getMessage();
    }
}
