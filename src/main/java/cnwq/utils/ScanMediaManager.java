/*
 * Scans external storage for JPEG and PNG images on a background thread and groups their paths by
 * parent folder name. The finished map goes to the handler and reaches the listener with what set
 * to SCAN_IMAGE and obj holding the map. The listener is set only when the context passed in
 * implements OnScanMediaListener.
 */
package cnwq.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanMediaManager {

	private Context context;

	private OnScanMediaListener mediaListener;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the manager, so
	 * listener calls run there and not on the scan thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mediaListener != null){
				mediaListener.scanMedia(msg.what,msg.obj);
			}
		}
	};

	public static final int SCAN_IMAGE=1;

	public ScanMediaManager(Context context){
		this.context = context;
		// Any other context leaves mediaListener null, and scan results are then dropped in
		// handleMessage.
		if (context instanceof OnScanMediaListener){
			mediaListener= (OnScanMediaListener) context;
		}
	}

	/**
	 * 开启扫描图片
	 */
	public void scanImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Sorting by DATE_MODIFIED ascending puts each folder's paths in oldest-first
				// order.
				Cursor cr = context.getContentResolver().query(imageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				if (cr == null)
					return;
				ArrayMap<String, List<String>> imgMap =new ArrayMap<>();
				while (cr.moveToNext()) {
					String path = cr.getString(cr
							.getColumnIndex(MediaStore.Images.Media.DATA));
					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
						continue;
					// Keys are the bare folder name, so folders with the same name under different
					// paths share one list.
					String parentName = parentFile.getName();
					if (imgMap.containsKey(parentName)) {
						imgMap.get(parentName).add(path);
					} else {
						List<String> childList = new ArrayList<String>();
						childList.add(path);
						imgMap.put(parentName, childList);
					}
				}
				cr.close();
				// The map is sent once, after the cursor is closed.
				handler.sendMessage(handler.obtainMessage(SCAN_IMAGE,imgMap));
			}
		}).start();
	}

	public interface OnScanMediaListener {
		void scanMedia(int what, Object value);
	}
}
