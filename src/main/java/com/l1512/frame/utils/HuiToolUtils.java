/*
 * Two null-safe isBlank overloads: one checks a string's content, the other an array's length.
 */
package com.l1512.frame.utils;

/**
 * Static checks on strings.
 */
public class HuiToolUtils {

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String str) {
        // trim drops only characters up to U+0020, so a string made only of ideographic spaces is
        // not blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null or without elements.
     */
    public static boolean isBlank(String[] strs) {
        return strs == null || strs.length == 0;
    }
}
