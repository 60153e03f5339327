/*
 * Writes debug messages to the Android log under the given tag.
 */
package cnwq.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class Print {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
