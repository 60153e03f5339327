/*
 * Trims date strings by dropping the seconds or everything after the day, and returns null, empty
 * and non-matching input unchanged.
 */
package cc.md.base.utils;

import android.text.TextUtils;

public class DateUtils {
	/**
	 * Only input of exactly 19 characters loses its last three, the :ss part.
	 */
	public static String subDate(String str) {
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			if (len == "yyyy-MM-dd HH:mm:ss".length()) {
				str = str.substring(0, len - 3);
			}
		}
		return str;
	}

	/**
	 * 截取yyyy-MM-dd日期格式之后的所有东西
	 * 
	 * @param str
	 * @return
	 */
	public static String subYmd(String str) {
		if (!TextUtils.isEmpty(str)) {
			int subLen = "yyyy-MM-dd".length();
			if (str.length() > subLen) {
				str = str.substring(0, subLen);
			}
		}
		return str;
	}
}
