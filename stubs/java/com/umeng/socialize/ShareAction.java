/*
 * Plain stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which can't be had
 * here.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.Map;

/**
 * share() answers later on the main thread with what a test set through
 * {@link #answer(SHARE_MEDIA, Throwable)}, else cancelled.
 */
public class ShareAction {
    private static final Map<SHARE_MEDIA, Throwable> answers = new EnumMap<>(SHARE_MEDIA.class);
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** Test hook: the next share to {@code platform} succeeds (error null) or fails with error. */
    public static void answer(SHARE_MEDIA platform, Throwable error) {
        synchronized (answers) {
            answers.put(platform, error);
        }
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This and the other content setters keep nothing, so a share here carries no title, text,
     * link or image; the SDK sends them to the platform.
     */
    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        final boolean answered;
        final Throwable error;
        synchronized (answers) {
            answered = answers.containsKey(platform);
            error = answers.remove(platform);
        }
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!answered) listener.onCancel(platform);
                else if (error != null) listener.onError(platform, error);
                else listener.onResult(platform);
            }
        });
    }
}
