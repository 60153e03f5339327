/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: a small
 * working replacement on OkHttp 2.7.5 with just the members the project calls.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;

/**
 * Holds the one OkHttpClient and the main-thread handler that callbacks are delivered on.
 */
public class OkHttpClientManager {

    private static OkHttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Runs on the main thread: at once when already there, else posted.
     */
    public void deliver(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            delivery.post(runnable);
        }
    }

    public void cancelTag(Object tag) {
        client.cancel(tag);
    }
}
