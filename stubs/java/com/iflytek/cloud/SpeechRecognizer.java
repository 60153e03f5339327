/*
 * Plain stand-in for the iFlytek speech SDK (com.iflytek), a native recognizer that can't be had
 * here.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hears nothing: listening answers, later on the main thread, with the text a test set through
 * {@link #answer(String)} as one final dictation result, else with a SpeechError.
 */
public class SpeechRecognizer {
    private static String text;
    private boolean listening;

    /** Test hook: the text every recognizer hears until it is set again; null gives an error. */
    public static synchronized void answer(String heard) {
        text = heard;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return new SpeechRecognizer();
    }

    /**
     * Ignores every setting and always answers true; the SDK applies the parameters it accepts.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        final String heard;
        synchronized (SpeechRecognizer.class) {
            heard = text;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!listening) return;
                listening = false;
                if (heard == null) {
                    listener.onError(new SpeechError(10118, "no speech heard"));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onResult(result(heard), true);
            }
        });
        return 0;
    }

    /**
     * Drops the pending answer, so no callback comes; the SDK's stopListening ends recording but
     * still delivers a result, and cancel is what discards it.
     */
    public void stopListening() {
        listening = false;
    }

    /** The text in the dictation JSON the SDK gives: {"sn":1,"ls":true,"ws":[{"cw":[{"w":..}]}]}. */
    private static RecognizerResult result(String heard) {
        try {
            JSONObject word = new JSONObject().put("w", heard).put("sc", 0);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new RecognizerResult(new JSONObject().put("sn", 1).put("ls", true)
                    .put("bg", 0).put("ed", 0).put("ws", new JSONArray().put(ws)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
