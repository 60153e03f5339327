/*
 * Shared static map cache; getCqyCache returns a stored value cast unchecked to the caller's type.
 */
package cc.md.utils;

import java.util.HashMap;
import java.util.Map;

public class ConsHB {
    public static final String TAG = "tag";
    public static final Map<String, Object> cqyCache = new HashMap<>();

    public static <T> T getCqyCache(String key) {
        return (T) cqyCache.get(key);
    }
}
