/*
 * Gives the library's system bar tint manager a name in the framework's package; it adds no
 * behaviour.
 */
package com.l1512.frame.utils;

import android.app.Activity;

/**
 * Tints the system bars of an Activity (readystatesoftware SystemBarTint).
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
