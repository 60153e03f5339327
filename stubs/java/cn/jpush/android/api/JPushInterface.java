/*
 * Plain stand-in for the JPush client SDK (cn.jpush.android.api), a push service that can't be had
 * here.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {
    /** Every alias is taken: the callback gets code 0 later on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        // No server is asked; the SDK registers the alias with the JPush service.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }
}
