/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: a small
 * working replacement on OkHttp 2.7.5 with just the members the project calls.
 */
package com.zhy.http.okhttp.callback;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of one request. onBefore, inProgress, onError, onResponse and onAfter run on the main
 * thread; parserResponseInThread runs on the worker with the body (a download's file path).
 */
public abstract class ResultCallback<T> {

    /**
     * The payload type, read from the subclass's type argument; a raw callback takes String.
     */
    public Type mType;

    public ResultCallback() {
        mType = typeArgument(getClass());
    }

    /**
     * Walks up to the first parameterized superclass and falls back to String, where okhttputils
     * reads only the direct superclass and throws when it has no type argument.
     */
    private static Type typeArgument(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != ResultCallback.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return String.class;
    }

    /**
     * Told its request before the request is sent.
     */
    public void setRequest(OkHttpRequest request) {
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void inProgress(float progress) {
    }

    public abstract void onError(Request request, Exception e);

    public abstract Object parserResponseInThread(String response);

    public abstract void onResponse(RespEntity<T> response);
}
