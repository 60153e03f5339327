/*
 * A null-safe emptiness check for any Collection.
 */
package cnwq.utils;

import java.util.Collection;

public class ArrayUtils {

	/**
	 * True for null or an empty collection.
	 */
	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
