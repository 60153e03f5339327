package cnwq.app.listener;

import android.support.v4.app.Fragment;

/**
 * Fragment的回调.
 * 
 */
public interface FragmentCallback {
	/**
	 * @param fragment 发生回调的Fragment
	 * @param data 回调传递过来的数据.
	 */
	void callback(Fragment fragment, Object data);
}
