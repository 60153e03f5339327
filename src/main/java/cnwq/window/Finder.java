/*
 * Keeps one static binding to an activity, or to a fragment and its view, so that static calls can
 * find views and attach a shared click listener. A binder call must come before findView,
 * findViewListener or inflateView, since each of them reads the instance. Binding again replaces
 * the previous binding, and clear drops it.
 */
package cnwq.window;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

public class Finder {

	private final Activity activity;

	private Fragment fragment;

	private View fragmentV;

	private Finder(Activity activity, View.OnClickListener listener) {
		this.activity = activity;
		clickListener = listener;
	}

	private Finder(View fragmentView, Fragment fragment,
			View.OnClickListener listener) {
		// The activity comes from the fragment, so the fragment must be attached when binding.
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		this.fragmentV = fragmentView;
		clickListener = listener;
	}

	private static Finder instance;

	/**
	 * 在activity中绑定findbyId
	 */
	public static void binder(Activity activity, View.OnClickListener listener) {
		instance = new Finder(activity, listener);
	}

	/**
	 * 在Fragment中绑定findbyId
	 */
	public static void binder(View fragmentView, Fragment fragment,
			View.OnClickListener listener) {
		instance = new Finder(fragmentView, fragment, listener);
	}

	/**
	 * 销毁绑定
	 */
	public static void clear() {
		instance = null;
	}

	/**
	 * 通过findViewById 获取控件
	 * 
	 * @param idName
	 *            bindId
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(int idName) {
		View v = findViewById(idName);
		return (T) v;
	}

	private View.OnClickListener clickListener;

	/**
	 * 通过findViewById 获取控件 添加点击事件
	 * 
	 * @param idName
	 *            bindId
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewListener(int idName) {
		View v = findViewById(idName);
		// v must exist in the bound view; the listener is attached only if one was given.
		if (instance.clickListener != null)
			v.setOnClickListener(instance.clickListener);
		return (T) v;
	}

	static View findViewById(int idName) {
		// When a fragment view is bound it is searched instead of the activity.
		return instance.fragmentV == null ? instance.activity
				.findViewById(idName) : instance.fragmentV
				.findViewById(idName);
	}

	public static View inflateView(int layoutRes) {
		// Inflates with no parent, so the layout root's layout params are not applied.
		return LayoutInflater.from(instance.activity).inflate(layoutRes, null);
	}
}
