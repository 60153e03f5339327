/*
 * Builds Glide image loads. from creates a Builer that picks a lifecycle-bound RequestManager for
 * the given context and starts a load of the file or URL with full disk caching. Callers
 * optionally set error and placeholder drawables on that request, then finish with one loader
 * method, which may add a crop or bitmap transform before loading into an ImageView. loaderVideo
 * and loaderBitmap instead start a fresh bitmap load through Glide.with, so earlier settings do
 * not reach them. clearCache wipes Glide's disk cache on a new background thread.
 */
package com.l1512.frame.enter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.l1512.frame.enter.lib.callback.BitmapCallback;
import com.l1512.frame.libf.glide.CropCircleTransformation;
import com.l1512.frame.libf.glide.GrayscaleTransformation;
import com.l1512.frame.libf.glide.RoundedCornersTransformation;
import com.l1512.frame.libf.glide.RoundedCropCornersTransformation;

/**
 * 加载图片处理器
 */

public class HuiImage {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static HuiImage instance = null;

    private Context context;

    private Context getContext() {
        return context;
    }

    private void init(Context context) {
        this.context = context;
    }

    private HuiImage() {
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test, under the lock,
     * prevents a second instance.
     */
    public static HuiImage getInstance() {
        if (instance == null) {
            synchronized (HuiHttp.class) {
                if (instance == null) {
                    instance = new HuiImage();
                }
            }
        }
        return instance;
    }

    /**
     * @param context 绑定图片的生命周期 Activity 或者 Fragment
     * @param obj     文件 或者 url
     */
    public Builer from(Context context, Object obj) {
        Builer img = new Builer();
        img.context = context;
        img.text = obj;
        // before needs context and text already set, because it hands them to withGlide and
        // manager.load; a null context throws there.
        img.before();
        return img;
    }

    /**
     * Holds one request created in before. figError and figLoading change it, and each loader
     * method adds any transform and then starts it into the view.
     */
    public class Builer {
        private Context context;
        Object text;
        private RequestManager manager;
        private DrawableRequestBuilder request;

        private Builer() {
        }

        private void before() {
            manager = withGlide(context);
            // DiskCacheStrategy.ALL keeps both the source data and the transformed result in the
            // disk cache.
            request = manager.load(text).diskCacheStrategy(DiskCacheStrategy.ALL);
        }


        public Builer figError(int id) {
            // Zero or negative ids fall back to the frame's own failure drawable, so figError(0)
            // shows frame_failed.
            if (id <= 0) {
                id = R.drawable.frame_failed;
            }
            request.error(id);
            return this;
        }

        public Builer figLoading(int id) {
            // Zero or negative ids fall back to the frame's own loading drawable, so
            // figLoading(-1) shows frame_loading.
            if (id <= 0) {
                id = R.drawable.frame_loading;
            }
            request.placeholder(id);
            return this;
        }

        public void loader(ImageView iv) {
            request.into(iv);
        }

        /**
         * 居中裁剪
         */
        public void loaderCrop(ImageView iv) {
            // centerCrop scales the image to fill the view and trims whatever overflows.
            request.centerCrop();
            request.into(iv);
        }

        /**
         * 圆形
         */
        public void loaderCircle(ImageView iv) {
            // The transform replaces the bitmap with a circular crop before it reaches the view.
            request.bitmapTransform(new CropCircleTransformation(context));
            request.into(iv);
        }

        /**
         * 圆角
         */
        public void loaderCorner(ImageView iv, int radius_dp) {
            request.bitmapTransform(new RoundedCornersTransformation(context, radius_dp, 0));
            request.into(iv);
        }

        /**
         * 圆角剪切 先裁剪 后绘制圆角
         */
        public void loaderCropCorner(ImageView iv, int radius_dp) {
            request.bitmapTransform(new RoundedCropCornersTransformation(context, radius_dp));
            request.into(iv);
        }

        /**
         * 显示黑白图片
         */
        public void loaderGray(ImageView iv) {
            request.bitmapTransform(new GrayscaleTransformation(context));
            request.into(iv);
        }

        @Deprecated
        public void loaderVideo(ImageView iv) {
            // Starts a separate bitmap load from Glide.with(context), so the error, placeholder,
            // disk cache and lifecycle choices made in before do not apply.
            Glide.with(context).load(text).
                    asBitmap().into(iv);
        }

        /**
         * 加载 bitmap
         */
        public void loaderBitmap(final BitmapCallback callback) {
            // Loads into an anonymous target instead of a view, forwarding the bitmap to
            // onBitmapLoader and any failure to onFailed; settings on request are not used.
            Glide.with(context).load(text).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                                            GlideAnimation<? super Bitmap> glideAnimation) {
                    callback.onBitmapLoader(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    callback.onFailed(e);
                }
            });
        }
    }

    /**
     * FragmentActivity is tested before Activity because it is a subclass of it; both bind the
     * load to that activity's lifecycle, while any other Context uses Glide.with(Context).
     */
    private RequestManager withGlide(Context context) {
        if (context == null) {
            throw new RuntimeException("context 不能为空");
        }

        if (context instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) context);
        }

        if (context instanceof Activity) {
            return Glide.with((Activity) context);
        }

        return Glide.with(context);
    }


    /**
     * 清理 缓存 【注意 耗时操作】
     */
    public void clearCache(final Context context) {
        new Thread() {
            @Override
            public void run() {
                // clearDiskCache must not run on the main thread, hence the new Thread; context is
                // final so the anonymous class can capture it.
                Glide.get(context).clearDiskCache();
            }
        }.start();
    }

}
