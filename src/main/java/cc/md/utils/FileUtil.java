/*
 * Resolves external storage paths, creates single directories, and checks for or deletes files.
 * getAHDPath builds on getSDPath and returns null when storage is not mounted.
 */
package cc.md.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtil {

    /**
     * 获取sd卡根目录
     **/
    public static String getSDPath() {
        String sdDir = null;
        // Only the MEDIA_MOUNTED state counts, so read-only or removed storage leaves sdDir null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        //判断sd是否存在
        if (sdCardExist) {
            //获取根目录
            File sdDirs = Environment.getExternalStorageDirectory();
            //解析根目录
            sdDir = sdDirs.toString();
        }

        return sdDir;
    }

    /**
     * 获取AHD目录，不存在时创建
     */
    public static String getAHDPath() {
        String path = FileUtil.getSDPath();
        if (!TextUtils.isEmpty(path)) {
            // With a root of /sdcard the result is /sdcard/AHD/, ending in a separator so callers
            // can append file names directly.
            path += File.separator + "AHD" + File.separator;
            File file = new File(path);
            // The result of mkdir is not checked, so the path is returned even if creation failed.
            if (!file.exists()) {
                file.mkdir();//创建当前目录 父目录非存在不创建
            }
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Creates the directory when it is missing; parents are not created.
     */
    public static void createDirIfMissing(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            // The catch covers exceptions thrown while building the File, such as the
            // NullPointerException from a null path, so that input also gives false.
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
            file.delete();
        } else {
            Log.d("cqy", "文件不存在！" + "\n");
        }
    }
}
