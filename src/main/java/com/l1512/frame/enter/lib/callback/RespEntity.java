/*
 * Holds the parsed reply in plain mutable fields with no checks. code is 0 and the others are null
 * until set, and T is fixed only by the type the caller declares.
 */
package com.l1512.frame.enter.lib.callback;

/**
 * The server's envelope {"code", "msg", "result"} once HttpCallback has parsed it: result is the
 * payload typed as the callback asks, sourceBeforeParser the raw body.
 */
public class RespEntity<T> {

    private int code;
    private String msg;
    private T result;
    private String sourceBeforeParser;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getSourceBeforeParser() {
        return sourceBeforeParser;
    }

    public void setSourceBeforeParser(String sourceBeforeParser) {
        this.sourceBeforeParser = sourceBeforeParser;
    }
}
