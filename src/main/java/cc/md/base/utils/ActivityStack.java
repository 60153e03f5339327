package cc.md.base.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 当APP退出时，杀死所有的Activity
 */
public class ActivityStack {
	static private final LinkedHashMap<String, Activity> map = new LinkedHashMap<String, Activity>();

	/**
	 * 将Activity写入栈底
	 * 
	 * @param activity
	 */

	public static void add(Activity activity) {
		// Keyed by class name and instance identity, so instances of the same Activity class
		// are kept side by side and all finished by finishStack.
		map.put(activity.getClass().getName() + "@" + System.identityHashCode(activity), activity);
	}

	/**
	 * 将Activity移除
	 * 
	 * @param activity
	 */

	public static void remove(Activity activity) {
		map.remove(activity.getClass().getName() + "@" + System.identityHashCode(activity));
	}

	/**
	 * 清空堆栈内所有元素
	 */

	public static void clearStack() {
		map.clear();
	}

	/**
	 * 关闭当前堆栈的所有Activity
	 */

	public static void finishStack() {
		if (map.size() != 0) {
			Set<Map.Entry<String, Activity>> entries = map.entrySet();
			// Iterates in insertion order; the map is cleared only after the loop, since clearing
			// inside it would break the iteration.
			for (Map.Entry<String, Activity> o : entries) {
				Activity activity = o.getValue();
				if (activity != null)
					activity.finish();
			}
			clearStack();
		}
	}
}
