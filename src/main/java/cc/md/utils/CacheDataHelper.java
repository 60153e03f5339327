/*
 * Caches objects and lists as JSON strings in CacheDataBean rows looked up by a string key through
 * HuiDb. Writes go through update, which rewrites the first row found for the key or saves a new
 * one. Reads use the same "key = ?" query and parse the first non-null value found with Gson.
 */
package cc.md.utils;

import android.util.Log;

import cc.md.bean.CacheDataBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.l1512.frame.enter.HuiDb;

import java.util.ArrayList;
import java.util.List;

public class CacheDataHelper {
    private static final String BUG = "CacheDataHelper";

    public static void deleteByKey(String key) {
        HuiDb.getInstance().deleteByWhere(CacheDataBean.class, "key = ?", key);
    }

    /**
     * Returns null when no row matches. If rows exist but every value is null, v stays null and
     * Gson's fromJson on a null string also returns null.
     */
    public static <T> T findObjByKey(String key, Class<T> clazz) {
        List<CacheDataBean> list = HuiDb.getInstance().findByWhere(CacheDataBean.class, "key = ?", key);
        if (list != null && !list.isEmpty()) {
            Log.d(BUG, "findObjByKey list size： " + list.size());
            String v = null;
            for (CacheDataBean cache : list) {
                v = cache.getValue();
                if (v != null) {
                    break;
                }
            }
            return new Gson().fromJson(v, clazz);
        }
        return null;
    }

    /**
     * Unlike findObjByKey, a key with no rows yields a new empty list rather than null. Rows whose
     * values are all null still give null from Gson.
     */
    public static <T> List<T> findListByKey(String key, TypeToken<List<T>> typeOfT) {
        List<CacheDataBean> list = HuiDb.getInstance().findByWhere(CacheDataBean.class, "key = ?", key);
        if (list != null && !list.isEmpty()) {
            Log.d(BUG, "findListByKey list size： " + list.size());
            String v = null;
            for (CacheDataBean cache : list) {
                v = cache.getValue();
                if (v != null) {
                    break;
                }
            }
            return new Gson().fromJson(v, typeOfT.getType());
        }
        return new ArrayList<>();
    }

    /**
     * A null bean is ignored, so it never clears an existing entry; deleteByKey removes one.
     */
    public static <T> void updateByKey(String key, T bean) {
        if (bean != null)
            update(key, new Gson().toJson(bean));
    }

    public static <T> void updateByKey(String key, List<T> list) {
        if (list != null) {
            update(key, new Gson().toJson(list));
        }
    }

    /**
     * Only the first matching row is rewritten, so any further rows with the same key keep their
     * old values.
     */
    private static void update(String key, String value) {
        List<CacheDataBean> ls = HuiDb.getInstance().findByWhere(CacheDataBean.class, "key = ?", key);
        if (ls == null || ls.isEmpty()) {
            CacheDataBean data = new CacheDataBean(key, value);
            HuiDb.getInstance().save(data);
        } else {
            CacheDataBean c = ls.get(0);
            c.setKey(key);
            c.setValue(value);
            HuiDb.getInstance().updateOne(c);
        }
    }
}
