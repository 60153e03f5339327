package cnwq.app.listener;

import android.util.DisplayMetrics;

/**
 * 获取设备，系统版本等信息.
 *
 */
public interface DevicesInfoFactory {
	/** 调用电话拨号程序 */
	void callPhone(String phone_num);

	/** 得到屏幕的所有宽高等信息.**/
	DisplayMetrics getMetrics();

	/** 获取当前应用的包名. */
	String getPackageName();

	/** 获取当前应用的版本号. */
	int getVersionCode();

	/** 获取当前应用的版本号名字. */
	String getVersionName();

	/** 判断是否有网络 */
	boolean isNetworkAvailable();

	/** 设备的像素宽 */
	int getScreenWidth();

	/** 设备的像素高 */
	int getScreenHeight();

	/** dp转px */
	int dp2px(float dp);

	/** px转为dp */
	int px2dp(float pxValue);
}
