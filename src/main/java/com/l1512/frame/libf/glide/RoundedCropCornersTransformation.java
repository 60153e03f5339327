/*
 * First centre-crops the source to exactly the size Glide asks for, then rounds its corners with
 * RoundedCornersTransformation.round and no margin. The radius is kept in dp and converted with
 * the density read once in the constructor, so the corners look the same size on screens of
 * different density.
 */
package com.l1512.frame.libf.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Crops the image to the target size first, then rounds its corners by radius_dp.
 */
public class RoundedCropCornersTransformation extends BitmapTransformation {

    private final int radiusDp;
    private final float density;

    public RoundedCropCornersTransformation(Context context, int radius_dp) {
        super(context);
        radiusDp = radius_dp;
        // Pixels per dp: with 8 dp and a density of 2, the corners get a 16 px radius.
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(null, source, outWidth, outHeight);
        return RoundedCornersTransformation.round(cropped, radiusDp * density, 0);
    }

    @Override
    public String getId() {
        return "RoundedCropCornersTransformation(radius=" + radiusDp + ")";
    }
}
