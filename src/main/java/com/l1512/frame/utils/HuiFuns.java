/*
 * Runs a gallery pick for callers that have no onActivityResult of their own. pickImage first
 * registers a one-shot life callback on the HuiCtxProxy, then starts the picker from the proxy's
 * Activity. The callback receives that Activity's results, reads the picked bytes, decodes them at
 * a reduced size, writes a cache file and reports through FunsCallback. Every failure, from the
 * picker not opening to unreadable bytes, ends in onFailed with a message rather than an exception
 * reaching the caller.
 */
package com.l1512.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.l1512.frame.enter.lib.callback.LifeCallback;
import com.l1512.frame.libf.HuiCtxProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Common user functions that run through another Activity.
 */
public class HuiFuns {

    /**
     * Request code matched in onActivityResult, so results of other requests on the same Activity
     * are skipped.
     */
    static final int REQUEST_PICK_IMAGE = 0x1512;
    /**
     * The longest side, in pixels, that the decoded bitmap may have after subsampling.
     */
    private static final int MAX_SIDE = 1280;

    public interface FunsCallback {
        void onSuccess(Bitmap bitmap, String path);

        void onFailed(String msg);
    }

    /**
     * Lets the user pick an image from the gallery. The proxy's Activity gets the result and hands
     * it on: the bitmap (at most 1280 px a side) and a file in the cache folder, which holds that
     * bitmap as JPEG when compress is set, else the picked bytes as they are.
     */
    public static void pickImage(final HuiCtxProxy proxy, final boolean compress, final FunsCallback callback) {
        proxy.addLifeCallback(new LifeCallback() {
            // Set by the first matching result, so any later result with the same request code is
            // ignored by this callback.
            private boolean done;

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (done || requestCode != REQUEST_PICK_IMAGE) return;
                done = true;
                // A cancel, or a result without a content Uri, counts as no image picked.
                if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                    callback.onFailed("未选择图片");
                    return;
                }
                try {
                    Activity context = proxy.getContext();
                    byte[] bytes = read(context.getContentResolver().openInputStream(data.getData()));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    options.inSampleSize = 1;
                    // Doubles the sample size until the longer side fits. A 4000x3000 image goes
                    // from size 1 to 2 (2000) to 4 (1000), then decodes at about 1000x750. Bytes
                    // that are not an image leave outWidth at -1, so the size stays 1 and the full
                    // decode below returns null.
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    if (bitmap == null) {
                        callback.onFailed("图片读取失败");
                        return;
                    }
                    // Uses the external cache when it is available, otherwise the app's internal
                    // cache.
                    File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                    // The millisecond stamp keeps each pick from overwriting the file of an
                    // earlier one.
                    File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // With compress set, the file holds the reduced bitmap at JPEG quality 80.
                        // Otherwise it holds the original bytes, at full size and in whatever
                        // format they came.
                        if (compress) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        } else {
                            out.write(bytes);
                        }
                    } finally {
                        out.close();
                    }
                    // The bitmap and path are handed over only after the file has been closed.
                    callback.onSuccess(bitmap, file.getPath());
                } catch (Exception e) {
                    HuiComments.showError(e);
                    callback.onFailed("图片读取失败");
                }
            }
        });
        // The callback is registered before the picker starts, so the result cannot arrive unseen.
        // If no Activity answers the pick intent, the exception is logged and the caller is told.
        try {
            proxy.getContext().startActivityForResult(
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            HuiComments.showError(e);
            callback.onFailed("无法打开相册");
        }
    }

    /**
     * Reads the whole stream into memory in 8 KB chunks and always closes it, even when reading
     * throws.
     */
    private static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
