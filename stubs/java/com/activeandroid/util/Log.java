/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on SQLite with just the members the project calls.
 */
package com.activeandroid.util;

public final class Log {

    public static int e(String tag, String msg) {
        // Always logs, unlike ActiveAndroid's Log, which logs only when logging is enabled.
        return android.util.Log.e(tag, msg);
    }
}
