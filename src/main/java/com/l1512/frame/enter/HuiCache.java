/*
 * Keeps a disk cache on external storage, split into folders for files, audio, video, strings and
 * images, with a scratch folder inside the image folder. All folder paths are built in init from
 * the root path plus the context's package name, and every save, get, delete and exists method
 * just joins one of those paths with the caller's name or key. The class is a lazily created
 * singleton. It extends Observable, so setData can tell registered observers that cached data
 * changed. clearAllCache wipes the whole root on a background thread and then rebuilds the
 * folders.
 */
package com.l1512.frame.enter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.l1512.frame.utils.HuiComments;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Observable;

/**
 * 文件、音频、视频、字符串和图片的缓存。是缓存到SDcard上
 */
@SuppressWarnings("deprecation")
public class HuiCache extends Observable {

	private String sd_card_path = Environment.getExternalStorageDirectory()
			.getPath();// sd卡路径
	/**
	 * Base for every cache folder; init appends the package name once, e.g.
	 * "<sd>/huasapp/loveyoumybaby/com.example/".
	 */
	private String root_file_path = Environment.getExternalStorageDirectory()
			.getPath() + "/huasapp/loveyoumybaby/";// 根目录路径
	/**
	 * The five folder paths below, and tmp_img_fold, stay null until init has run; methods that
	 * use them before then build names that begin with "null".
	 */
	private String image_path; // 图片存放文件夹的位置
	private String file_path; // 文件存放目录的位置
	private String audio_path; // 音频存放目录的位置
	private String video_path; // 视频存放目录的位置
	private String string_path; // string存放目录的位置
	private Context context;
	private String tmp_img_fold;// 临时图片

	/**
	 * 数据单类的私有化构造函数
	 */
	private HuiCache() {
		// to do nothing
	}

	/**
	 * 返回sd卡路径
	 *
	 * @return sd卡路径
	 */
	public String getPathToSDcard() {
		return sd_card_path;
	}

	/**
	 * 返回文件缓存存放的文件夹路径
	 *
	 * @return 文件夹路径
	 */
	public String getPathToFiles() {
		return file_path;
	}

	/**
	 * 返回音频缓存存放的文件夹路径
	 *
	 * @return 文件夹路径
	 */
	public String getPathToAudio() {
		return audio_path;
	}

	/**
	 * 返回视频缓存存放的文件夹路径
	 *
	 * @return 文件夹路径
	 */
	public String getPathToVideo() {
		return video_path;
	}

	/**
	 * 返回字符串缓存存放的文件夹路径
	 *
	 * @return 文件夹路径
	 */
	public String getPathToStrings() {
		return string_path;
	}

	/**
	 * 返回图片缓存存放的文件夹路径
	 *
	 * @return 文件夹路径
	 */
	public String getPathToBitmaps() {
		return image_path;
	}

	private Context getContext() {
		return this.context;
	}

	/**
	 * 初始化
	 */
	private void init(Context cont) {
		// Order matters: the package name must be appended to root_file_path before the subfolder
		// paths are built from it. Calling this twice would append the package name a second time.
		this.context = cont;
		root_file_path = root_file_path + context.getPackageName() + "/";
		image_path = root_file_path + "image_path/";
		file_path = root_file_path + "file_path/";
		audio_path = root_file_path + "audio_path/";
		video_path = root_file_path + "video_path/";
		string_path = root_file_path + "string_path/";
		File image_root_fold = new File(image_path);
		if (!image_root_fold.exists()) {
			image_root_fold.mkdirs();
		}
		File files_root_fold = new File(file_path);
		if (!files_root_fold.exists()) {
			files_root_fold.mkdirs();
		}
		File audio_root_fold = new File(audio_path);
		if (!audio_root_fold.exists()) {
			audio_root_fold.mkdirs();
		}
		File video_root_fold = new File(video_path);
		if (!video_root_fold.exists()) {
			video_root_fold.mkdirs();
		}
		File string_root_fold = new File(string_path);
		if (!string_root_fold.exists()) {
			string_root_fold.mkdirs();
		}
		// The scratch folder is nested inside the image folder, so deleting the image folder also
		// removes it.
		tmp_img_fold = image_path + "tmp_img_fold/";
		File tmp_img_fold_file = new File(tmp_img_fold);
		if (!tmp_img_fold_file.exists()) {
			tmp_img_fold_file.mkdirs();
		}
	}

	private static HuiCache instance = null;/* 操作数据缓存的单例对象 */

	/**
	 * 缓存数据
	 *
	 * @return 返回操作数据缓存单例
	 */
	public static HuiCache getInstance() {
		if (instance == null) {
			// Double-checked creation: the second null test stops two threads that both passed the
			// first test from each making an instance.
			synchronized (HuiHttp.class) {
				if (instance == null) {
					instance = new HuiCache();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns a new File object on each call; it does not create the folder.
	 */
	public File getTmp_img_fold() {
		return new File(tmp_img_fold);
	}

	/**
	 * 将文件保存到缓存文件夹
	 *
	 * @param fileName
	 *            文件名称
	 * @param file_stream
	 *            输入流
	 * @return 文件
	 */
	public File saveFile(String fileName, InputStream file_stream) {
		// An existing file with the same name is truncated and overwritten. The input stream is
		// read to its end but never closed here, so the caller must close it.
		File file = new File(file_path + fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];// buffer字节
			int len = 0;
			// 从输入流中读取字节然后写到文件中
			while ((len = file_stream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// On any I/O error the error is only reported, and the method still returns the File.
			// The file may then be partial or missing, so check it before use.
			out.flush();
		} catch (FileNotFoundException e) {
			HuiComments.showError(e);
		} catch (IOException e) {
			HuiComments.showError(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				HuiComments.showError(e);
			}
		}
		return file;
	}

	/**
	 * 获取缓存的文件
	 *
	 * @param fileName
	 *            文件名称
	 * @return 缓存的文件
	 */
	public File getFile(String fileName) {
		File file = new File(file_path + fileName);
		return file;
	}

	/**
	 * 删除缓存的文件
	 *
	 * @param fileName
	 *            文件名称
	 */
	public void deleteFile(String fileName) {
		File olf_File_File = new File(file_path + fileName);
		if (olf_File_File.exists()) {
			olf_File_File.delete();
		}
	}

	/**
	 * 缓存音频文件
	 *
	 * @param fileName
	 *            文件名称
	 * @param file_stream
	 *            音频输入流
	 * @return 音频文件
	 */
	public File saveAudio(String fileName, InputStream file_stream) {
		// Same copy loop as saveFile, but it targets the audio folder.
		File file = new File(audio_path + fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];// buffer字节
			int len = 0;
			// 从输入流中读取字节然后写到文件中
			while ((len = file_stream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (FileNotFoundException e) {
			HuiComments.showError(e);
		} catch (IOException e) {
			HuiComments.showError(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				HuiComments.showError(e);
			}
		}
		return file;
	}

	/**
	 * 获取缓存的音频
	 *
	 * @param fileName
	 *            文件名称
	 * @return 缓存的音频
	 */
	public File getAudio(String fileName) {
		File file = new File(audio_path + fileName);
		return file;
	}

	/**
	 * 删除缓存的音频
	 *
	 * @param fileName
	 *            音频文件名称
	 */
	public void deleteAudio(String fileName) {
		File audio_file = new File(audio_path + fileName);
		if (audio_file.exists()) {
			audio_file.delete();
		}
	}

	/**
	 * 缓存视频文件
	 *
	 * @param fileName
	 *            文件名称
	 * @param file_stream
	 *            视频输入流
	 * @return 视频文件
	 */
	public File saveVideo(String fileName, InputStream file_stream) {
		// Same copy loop as saveFile, but it targets the video folder.
		File file = new File(video_path + fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];// buffer字节
			int len = 0;
			// 从输入流中读取字节然后写到文件中
			while ((len = file_stream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (FileNotFoundException e) {
			HuiComments.showError(e);
		} catch (IOException e) {
			HuiComments.showError(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				HuiComments.showError(e);
			}
		}
		return file;
	}

	/**
	 * 获取缓存的视频
	 *
	 * @param fileName
	 *            文件名称
	 * @return 缓存的视频
	 */
	public File getVideo(String fileName) {
		File file = new File(video_path + fileName);
		return file;
	}

	/**
	 * 删除缓存的视频
	 *
	 * @param fileName
	 *            视频文件名称
	 */
	public void deleteVideo(String fileName) {
		File olf_video_file = new File(video_path + fileName);
		if (olf_video_file.exists()) {
			olf_video_file.delete();
		}
	}

	/**
	 * 保存字符串到文件夹
	 *
	 * @param key
	 *            key
	 * @param value
	 *            字符串
	 */
	public void saveString(String key, String value) {
		FileOutputStream fout = null;
		try {
			// The key is used directly as the file name, so a key containing "/" points into a
			// subfolder that may not exist.
			fout = new FileOutputStream(string_path + key);
			// Encodes with the platform default charset, which getString also uses when it reads
			// the file back.
			fout.write(value.getBytes());
			fout.flush();
		} catch (FileNotFoundException e) {
			HuiComments.showError(e);
		} catch (Exception e) {
			HuiComments.showError(e);
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (Exception e) {
				HuiComments.showError(e);
			}
		}
	}

	/**
	 * 从文件夹获取字符串
	 *
	 * @param key
	 *            key
	 * @return value字符串
	 */
	public String getString(String key) {
		BufferedReader br = null;
		// Lines are appended without their line breaks, so a saved "a\nb" reads back as "ab".
		StringBuffer sb = new StringBuffer();
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					string_path + key)));
			String txt;
			while ((txt = br.readLine()) != null)
				sb.append(txt);
		} catch (Exception e) {
			// A missing key or a read error is only reported, and the method then returns "" or
			// whatever was read before the failure.
			HuiComments.showError(e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				HuiComments.showError(e);
			}
		}
		return sb.toString();
	}

	/**
	 * 删除字符串
	 *
	 * @param key
	 *            字符串的key
	 */
	public void deleteString(String key) {
		File olf_string_file = new File(string_path + key);
		if (olf_string_file.exists()) {
			olf_string_file.delete();
		}
	}

	/**
	 * 缓存图片
	 *
	 * @param fileName
	 *            图片名称
	 * @param bitmap
	 *            图片
	 */
	public void saveBitmap(String fileName, Bitmap bitmap) {
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(image_path + fileName);
			// PNG is lossless, so the quality value 70 has no effect on the output. The return
			// value of compress is not checked.
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, fout);
		} catch (FileNotFoundException e) {
			HuiComments.showError(e);
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				HuiComments.showError(e);
			}
		}
	}

	/**
	 * 获取缓存的图片
	 *
	 * @param fileName
	 *            图片名称
	 * @return 图片
	 */
	public Bitmap getBitmap(String fileName) {
		Bitmap bitmap = null;
		File file = new File(image_path + fileName);
		if (!file.exists()) {
			return null;
		} else {
			// Returns a downscaled copy through comp rather than the full-size stored image.
			bitmap = comp(image_path + fileName);
		}
		return bitmap;
	}

	/**
	 * 删除缓存的图片
	 *
	 * @param fileName
	 *            图片名称
	 */
	public void deleteBitmap(String fileName) {
		File olf_bitmapfile = new File(image_path + fileName);
		if (olf_bitmapfile.exists()) {
			olf_bitmapfile.delete();
		}
	}

	/**
	 * 压缩图片
	 */
	private Bitmap comp(String str) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight, so no pixel
		// memory is allocated.
		BitmapFactory.decodeFile(str, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		int be = 1;// be=1表示不缩放
		// Only the longer side is compared against its limit. For 1920x1080 the width is larger
		// and over 480, so be = (int)(1920/480) = 4. For 1080x2400 the height is larger and over
		// 800, so be = (int)(2400/800) = 3. A square image matches neither branch and keeps be =
		// 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1, which means no downscaling.
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置缩放比例
		// Second pass with inJustDecodeBounds cleared, so this call decodes the pixels at the
		// chosen sample size.
		return BitmapFactory.decodeFile(str, newOpts);
	}

	/**
	 * 文件是否存在
	 *
	 * @param fileName
	 *            文件名称
	 * @return 存在true，不存在false
	 */
	public boolean isExsitFile(String fileName) {
		boolean result = false;
		File file = new File(file_path + fileName);
		result = file.exists();
		return result;
	}

	/**
	 * 视频是否存在
	 *
	 * @param fileName
	 *            视频名称
	 * @return 存在true，不存在false
	 */
	public boolean isExsitVideo(String fileName) {
		boolean result = false;
		File file = new File(video_path + fileName);
		result = file.exists();
		return result;
	}

	/**
	 * 音频是否存在
	 *
	 * @param fileName
	 *            音频名称
	 * @return 存在true，不存在false
	 */
	public boolean isExsitAudio(String fileName) {
		boolean result = false;
		File file = new File(audio_path + fileName);
		result = file.exists();
		return result;
	}

	/**
	 * 字符串是否存在
	 *
	 * @param key
	 *            字符串key
	 * @return 存在true，不存在false
	 */
	public boolean isExsitString(String key) {
		boolean result = false;
		File file = new File(string_path + key);
		result = file.exists();
		return result;
	}

	/**
	 * 图片是否存在
	 *
	 * @param fileName
	 *            图片名称
	 * @return 存在true，不存在false
	 */
	public boolean isExsitBitmap(String fileName) {
		boolean result = false;
		File file = new File(image_path + fileName);
		result = file.exists();
		return result;
	}

	/**
	 * 清除所有缓存
	 */
	public void clearAllCache() {
		Thread thread_clear_all_cache = new Thread() {

			@Override
			public void run() {
				// Deletes the root folder itself as well as everything under it, so the folders
				// have to be recreated afterwards.
				delAllFile(root_file_path);
				// Runs on the same thread only after the delete finishes. Because the whole job is
				// on a background thread, clearAllCache returns before the cache is actually
				// empty.
				makeFolds();
			}

		};
		thread_clear_all_cache.start();
	}

	private void makeFolds() {
		// image_path is not in this list, but mkdirs on tmp_img_fold recreates it as the parent
		// folder.
		String[] folds = { file_path, audio_path, video_path, string_path, tmp_img_fold };
		for (String fold : folds) {
			if (fold != null) {
				new File(fold).mkdirs();
			}
		}
	}

	/**
	 * 删除fold下的所有文件和视图
	 *
	 * @param fold
	 *            文件夹目录
	 * @return 是否成功删除
	 */
	public boolean delAllFile(String fold) {
		boolean flag = false;
		File folder = new File(fold);

		// A missing path or a plain file returns false and is left untouched.
		if (!folder.exists()) {
			return flag;
		}

		if (!folder.isDirectory()) {
			return flag;
		}

		String[] tempList = folder.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when fold already ends with one.
			if (fold.endsWith(File.separator)) {
				temp = new File(fold + tempList[i]);
			} else {
				temp = new File(fold + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// Each subfolder is emptied recursively, then delFolder removes it. delFolder empties
			// it once more before deleting, so each subfolder is scanned twice.
			if (temp.isDirectory()) {
				delAllFile(fold + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(fold + "/" + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		// Deletes the folder itself after its contents. That is why clearAllCache also removes the
		// root.
		folder.delete(); // 删除自身
		// true only when at least one subfolder was found. A folder that held only files returns
		// false even though everything was deleted.
		return flag;
	}

	/**
	 * 删除folderPath文件夹本身
	 *
	 * @param folderPath
	 *            文件夹目录
	 */
	public void delFolder(String folderPath) {
		try {
			// The inner call also deletes the folder, so the delete on the next line only matters
			// if that one failed.
			delAllFile(folderPath); // 删除完里面所有内容
			new File(folderPath).delete(); // 删除空文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在path文件夹下寻找包含str相关字符的名字的类的名字
	 *
	 * @param path
	 *            文件目录
	 * @param str
	 *            与需要查找的名字相关的字符
	 * @param data
	 *            返回的类名的集合
	 * @return 返回的类名的集合
	 */
	public List<String> FindAllFile(String path, String str, List<String> data) {
		File file = new File(path);
		if (file.exists()) {
			if (!file.isDirectory()) {
				// Both "/" and "\" become dots, so "a/com/x/Foo.class" becomes
				// "a.com.x.Foo.class". The leading folders of path stay in the result.
				String name = file.getPath().replaceAll("/", ".")
						.replaceAll("\\\\",".");
				// The match is tested against the bare file name only: for str "Fo", "Foo.class"
				// matches and "Bar.class" does not.
				if (name.endsWith(".class") && file.getName().indexOf(str) > -1) {
					// Strips the ".class" suffix, giving "a.com.x.Foo" in the example above.
					data.add(name.substring(0, name.lastIndexOf(".")));
				}
			} else {
				String[] files = file.list();
				java.io.File temp = null;
				for (int i = 0; i < files.length; i++) {
					if (path.endsWith(java.io.File.separator)) {
						temp = new java.io.File(path + files[i]);
					} else {
						temp = new java.io.File(path + java.io.File.separator
								+ files[i]);
					}
					// Recurses into each entry. Results pile up in the caller's list, and that
					// same list is returned.
					FindAllFile(temp.getPath(), str, data);
				}
			}
		}
		return data;
	}

	/**
	 * 添加数据改变的消息监听
	 */
	public void setData() {
		// setChanged must come first, because notifyObservers does nothing unless the object is
		// marked changed. The change flag is cleared after observers are notified.
		this.setChanged();
		this.notifyObservers();
	}

	@Override
	public void notifyObservers(Object data) {
		// Only delegates to Observable, passing the argument through to each observer.
		super.notifyObservers(data);
	}

}
