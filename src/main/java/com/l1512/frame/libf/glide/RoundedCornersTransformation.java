/*
 * Draws the source into a new transparent bitmap of the same size, filling only a rounded
 * rectangle from a clamped bitmap shader, so the corners and the margin band stay transparent. The
 * static round does the work and is shared with RoundedCropCornersTransformation, which passes a
 * radius in pixels and no margin. getId folds both settings into the cache key, so copies rounded
 * differently are cached apart.
 */
package com.l1512.frame.libf.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the whole image by radius pixels, inset by margin pixels.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Corner radius in pixels, used for both the x and the y radius.
     */
    private final int radius;
    /**
     * Inset in pixels from every edge; nothing is drawn inside this band.
     */
    private final int margin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    static Bitmap round(Bitmap source, float radius, float margin) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With a margin of 5 on a 100x80 source the rectangle runs from (5,5) to (95,75). The
        // shader has no local matrix, so source pixels stay at their own positions and are cut off
        // by the rectangle rather than shrunk into it.
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        new Canvas(result).drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return round(source, radius, margin);
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
