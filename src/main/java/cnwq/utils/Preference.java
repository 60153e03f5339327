/*
 * Reads and writes int, boolean and string values in one private SharedPreferences file through a
 * static singleton that holds a Context. intance must be called with a context before any get or
 * put, because getPres reads that stored context on every call. Puts commit synchronously and
 * return whether the write succeeded. Missing keys read back as -1, null or false.
 */
package cnwq.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件
 */
@SuppressLint("CommitPrefEdits")
public class Preference {

	private static final String presNmae = "presAndroidWq";

	private static Preference instance = new Preference();

	private Context context;

	private Preference create(Context context){
		this.context = context;
		return this;
	}

	/**
	 * Overwrites the shared context, so the most recent caller's context serves every later read
	 * and write.
	 */
	public static void intance(Context context) {
		instance.context = context;
	}

	public static SharedPreferences getPres() {
		return instance.context.getSharedPreferences(presNmae,
				Activity.MODE_PRIVATE);
	}

	public static boolean putInt(String key, int v) {
		return getPres().edit().putInt(key, v).commit();
	}

	public static boolean putBoolean(String key, boolean v) {
		return getPres().edit().putBoolean(key, v).commit();
	}

	public static boolean putString(String key, String v) {
		return getPres().edit().putString(key, v).commit();
	}

	public static int getInt(String key) {
		return getPres().getInt(key, -1);
	}

	public static String getString(String key) {
		return getPres().getString(key, null);
	}

	public static boolean getBoolean(String key) {
		return getPres().getBoolean(key, false);
	}

}
