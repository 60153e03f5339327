/*
 * The image passes through two matrices. base fits the drawable centered inside the view. zoom
 * holds the user's scale and pan on top of it, so scale() == 1 means "fitted". Every change goes
 * through apply, which builds base then zoom, clamps the result over the view, writes that clamp
 * back into zoom and sets the image matrix. Touches feed the pinch detector first, and the pan and
 * double-tap detector only while no pinch is in progress.
 */
package cc.md.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image, zooms by pinch or double tap and pans when zoomed.
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the step so the total zoom stays within 1 to MAX_SCALE. Example: at 3
                // with a factor of 1.5, min(1.5, 4/3) gives 1.33, reaching 4. At 1 with a factor
                // of 0.8, max(1, 0.8) gives 1.
                float s = Math.max(1f / scale(), Math.min(d.getScaleFactor(), MAX_SCALE / scale()));
                zoom.postScale(s, s, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are the old position minus the new one, so they are negated
                // to move the image with the finger.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: a zoomed image resets to fit, and a fitted one doubles around the
                // tapped point.
                if (scale() > 1f) zoom.reset();
                else zoom.postScale(2f, 2f, e.getX(), e.getY());
                apply();
                return true;
            }
        });
    }

    private float scale() {
        // zoom only ever gets uniform scales and translations, so its X scale is the whole zoom
        // level.
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom == null) return; // called by ImageView's constructor
        // A new image drops the previous image's zoom.
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits base to the new size. Any user zoom in zoom is kept.
        fit();
    }

    /** Centres the image inside the view. */
    private void fit() {
        Drawable d = getDrawable();
        // Skips when there is no drawable, when the view has no width yet, or when the drawable
        // reports no intrinsic size, such as a plain color drawable returning -1.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps the zoomed image over the view (or centred when smaller) and shows it. */
    private void apply() {
        Drawable d = getDrawable();
        // Copies base so the fit is never changed by zoom or by clamping.
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(r);
            // An image no wider than the view is centered. A wider one is pulled so no gap shows
            // at either edge. Example: view 1000, image 1500 with left at 100: min(0, -100) +
            // max(0, 1000 - 1600) gives -100, so the left edge moves to 0.
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                    : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                    : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
            // Writing the correction into zoom means the next gesture starts from the clamped
            // state, not from the overshoot.
            zoom.postTranslate(dx, dy);
            m.postTranslate(dx, dy);
        }
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // On each new touch, a zoomed image stops the parent from intercepting, so pans reach
            // this view. A fitted image lets the parent take the gesture.
            getParent().requestDisallowInterceptTouchEvent(scale() > 1f);
        }
        return true;
    }
}
