package cnwq.app.launcher;

import android.support.v4.util.ArrayMap;

/**
 * Static in-memory store shared by the whole process, keyed by receiving class name or broadcast
 * action. The values do not travel in the Intent itself.
 */
public final class IntentValue {
    /**
     * 存储Intent传递的数据.
     */
    final static ArrayMap<String, Object[]> INTENT_VAL = new ArrayMap<>();

    /**
     * 存储要传递给某个{@link Activity}的数据.<br>
     * <b>注意：如果{@link IntentValue#clearCache()}被调用，
     * 那么{@link cnwq.app.listener.LauncherListener#getIntentValue()}将获得一个空值。</b>
     *
     * @param receiveCls {@link Activity}的接收类.
     * @param value      要传递的数据.
     */
    public static void put(String receiveCls, Object... value) {
        // Null or empty value arrays are not stored. A new put for the same key replaces the
        // earlier array.
        if (value != null && value.length > 0)
            INTENT_VAL.put(receiveCls, value);
    }

    /**
     * 获取数据，如果需要获取到的数据不存在，将返回null.<br>
     * <b>注意：通过此方法获取缓存数据后，该缓存会被删除</b>
     *
     * @param receiveCls 存储时候的key.
     * @return 获取到的数据.
     */
    public static Object[] get(String receiveCls) {
        // Removing on read means each stored value can be read only once. A second get returns
        // null.
        return INTENT_VAL.remove(receiveCls);
    }

    /**
     * 移除一个传递值.
     *
     * @param cacheName
     * @return
     */
    public static Object[] remove(String cacheName) {
        return INTENT_VAL.remove(cacheName);
    }

    /**
     * 清空所有缓存.
     */
    public static void clearCache() {
        INTENT_VAL.clear();
    }

    /**
     * 获取缓存数.
     *
     * @return
     */
    public static int size() {
        return INTENT_VAL.size();
    }

    /**
     * 通过变量的key获取存储的value，获取后该缓存会被删除.
     *
     * @param receiveCls 存储时候的key.
     * @return 获取到的值.
     */
    public static <T> T getValue(String receiveCls) {
        Object[] val = remove(receiveCls);
        // Returns only the first element and consumes the whole entry.
        return (val == null || val.length == 0) ? null : (T) val[0];
    }

    /**
     * 通过变量的key获取存储的value.
     *
     * @param receiveCls 存储时候的key.
     * @return 获取到的值.
     */
    public static <T> T getVal(String receiveCls) {
        // Unlike getValue, this leaves the entry in place for later reads.
        Object[] val = INTENT_VAL.get(receiveCls);
        return (val == null || val.length == 0) ? null : (T) val[0];
    }
}
