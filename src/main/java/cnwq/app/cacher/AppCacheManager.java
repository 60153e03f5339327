package cnwq.app.cacher;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用程序缓存管理
 *
 */
public class AppCacheManager {
	/**
	 * Only the contents of the app's internal cache directory are deleted. Files in the app's
	 * other directories are untouched.
	 */
	private static final String TAG = "AppCacheManager";

	/**
	 * 清除应用内部缓存
	 * 
	 * @param context
	 */
	public static void cleanInternalCache(Context context) {
		deleteFileByDirectory(context.getCacheDir());
	}

	/**
	 * 根据目录删除其中的文件，目录本身保留
	 * 
	 * @param file
	 */
	private static void deleteFileByDirectory(File file) {
		// A null argument is ignored. Subdirectories are walked recursively and only their files
		// are deleted, so the directory tree itself stays in place.
		if (file != null) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						deleteFileByDirectory(f);
					} else {
						f.delete();
					}
				}
			} else {
				file.delete();
			}
		}
	}

	/**
	 * 获取指定文件夹内所有文件大小的和
	 * 
	 * @param file
	 * @return
	 */
	public static long getFolderSize(File file) {
		// Recursive sum of file lengths. Directories add only the sizes of the files inside them.
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/**
	 * 获取缓存大小
	 * 
	 * @param file
	 * @return
	 */
	public static String getCacheSize(File file) {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * Sizes of a megabyte or more are shown in megabytes, smaller ones in kilobytes. For example,
	 * 1,572,864 bytes gives "1.50M" and 307,200 bytes gives "300.00KB"; 0 bytes gives "0KB".
	 */
	public static String getFormatSize(long size) {
		double megaByte = size / 1024.0 / 1024;
		String result = "0KB";
		if (megaByte == 0) {
			result ="0KB";
		} else if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(megaByte * 1024));
			result = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		} else {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			result = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "M";
		}
		return result;
	}
}
