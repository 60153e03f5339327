/*
 * Plain stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which can't be had
 * here.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Authorization and the profile answer later on the main thread with the data a test set through
 * {@link #answer(SHARE_MEDIA, Map)}, else cancelled.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> answers = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** Test hook: the data (uid, name...) that {@code platform} answers with; null clears it. */
    public static void answer(SHARE_MEDIA platform, Map<String, String> data) {
        synchronized (answers) {
            if (data == null) answers.remove(platform);
            else answers.put(platform, data);
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reply(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reply(platform, 2, listener);
    }

    /**
     * Does nothing here, as answers come only from the test hook; the SDK's call passes the
     * platform app's sign-in result on to the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void reply(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data;
        synchronized (answers) {
            data = answers.get(platform);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data == null) listener.onCancel(platform, action);
                else listener.onComplete(platform, action, data);
            }
        });
    }
}
