/*
 * Wraps a Baidu location client: the constructor creates it with a cached default option set,
 * callers register a listener, and start and stop control updates. Only the most recently
 * registered listener is remembered, so unregisterListener stops the client and detaches just that
 * one. A custom option can replace the defaults, but applying it stops the client, so start must
 * be called again afterwards.
 */
package cc.md.base.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService {
	static final String BUG = "LocationService";
	private LocationClient client = null;
	private BDLocationListener locationListener;
	private LocationClientOption mOption, DIYoption;

	/**
	 * 
	 * 构造函数
	 * @param locationContext
	 */
	public LocationService(Context locationContext) {
		if (client == null) {
			client = new LocationClient(locationContext);
			client.setLocOption(getLocationClientOption());
		}
	}

	/***
	 * 注册定位监听
	 * @param listener
	 */
	public void registerListener(BDLocationListener listener) {
		if (listener != null) {
			client.registerLocationListener(listener);
			locationListener = listener;
		}
	}

	public void unregisterListener() {
		stop();
		if (locationListener != null) {
			client.unRegisterLocationListener(locationListener);
		}
	}

	/**
	 * 启动
	 */
	public void start() {
		if (client != null && !client.isStarted()) {
			client.start();
		}
	}

	/**
	 * 停止 
	 */
	public void stop() {
		if (client != null && client.isStarted()) {
			client.stop();
		}
	}

	/**
	 * 设置定位参数
	 * 
	 * @param option
	 */
	public void setLocationOption(LocationClientOption option) {
		// Stops the client before applying the new option; DIYoption keeps it for getOption while
		// mOption keeps the defaults untouched.
		if (option != null) {
			stop();
			DIYoption = option;
			client.setLocOption(option);
		}

	}

	/**
	 * Returns null until setLocationOption has received a non-null option; the defaults are not
	 * returned here.
	 */
	public LocationClientOption getOption() {
		return DIYoption;
	}

	/**
	 * Debug listener that only logs the location type and address fields; this class never
	 * registers it itself.
	 */
	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation loc) {
			StringBuilder sb = new StringBuilder();
			sb.append("loc type: ").append(loc.getLocType());
			sb.append("省份： ").append(loc.getProvince())
			  .append("城市： ").append(loc.getCity())
			  .append("getAddress: ").append(loc.getAddress())
			  .append("getStreet: ").append(loc.getStreet())
			  .append("getAddrStr: ").append(loc.getAddrStr())
			  .append("getStreetNumber: ").append(loc.getStreetNumber())
		;
			
			Log.d(BUG, sb.toString());
		}

	}
	
	/**
	 * Only the two type codes checked here count as a successful fix; a null location counts as
	 * failure.
	 */
	public static boolean isLocationSuccess(BDLocation location ){
		boolean flag = false;
		if(location != null){
			int loctype = location.getLocType();
			if(loctype == 61 || loctype == 161){
				flag = true;
			}
		}
		return flag;
	}

	/***
	 * 获取默认定位参数配置
	 * 
	 * @return
	 */

	public LocationClientOption getLocationClientOption() {

		// Built once and cached, so every later call returns the same instance and a caller
		// editing it changes the stored defaults.
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			mOption.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			mOption.setIsNeedAddress(true);// 设置是否需要地址信息
			mOption.setIsNeedLocationDescribe(true); // 设置是否需要地址描述
			mOption.setNeedDeviceDirect(false);// 设置是否需要设备方向结果
			mOption.setLocationNotify(false);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
			mOption.setIgnoreKillProcess(true);// 设置stop时是否不杀死定位进程
			mOption.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
			mOption.setIsNeedLocationPoiList(true);// 设置是否需要POI结果
			mOption.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
		}
		return mOption;

	}

}
