/*
 * Writes lists under two keys through CacheDataHelper, overwrites one, reads both back through a
 * Gson TypeToken and deletes one. This shows that keys do not disturb each other.
 */
package cc.md.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The carts and search history rest on this: a value stored under a key comes back, and a new
 * value under the same key replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDataHelperTest {

    @Test
    public void storesReadsAndOverwritesByKey() {
        // A key never written reads as null.
        assertNull(CacheDataHelper.findObjByKey("shop", String.class));
        CacheDataHelper.updateByKey("shop", Arrays.asList("a", "b"));
        CacheDataHelper.updateByKey("other", Arrays.asList("x"));
        // This replaces rather than appends: "shop" now reads [c], and "other" stays [x].
        CacheDataHelper.updateByKey("shop", Arrays.asList("c"));

        List<String> list = CacheDataHelper.findListByKey("shop", new TypeToken<List<String>>() {});
        assertEquals(Arrays.asList("c"), list);
        assertEquals(Arrays.asList("x"), CacheDataHelper.findListByKey("other", new TypeToken<List<String>>() {}));

        CacheDataHelper.deleteByKey("shop");
        // A deleted key reads back through findListByKey as an empty list, not null, since size()
        // is called on it.
        assertEquals(0, CacheDataHelper.findListByKey("shop", new TypeToken<List<String>>() {}).size());
    }
}
