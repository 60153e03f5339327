/*
 * Shows a full-size ViewPager of guide images in which the last page is a separately inflated
 * layout holding the last image and an enter button. init creates the pager and inflates that
 * final page once. setImageResource puts the last image on it and installs an adapter that builds
 * a center-cropped ImageView for every earlier position and reuses the single final page at the
 * last position.
 */
package cc.md.base.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.md.peregrine.R;

public class GuidePager2 extends FrameLayout {
    private ViewPager viewPager;
    private static final String TAG = "GuidePagerView";
    private GuidePagerAdapter guideAdapter;
    private ImageView imgLastGuider;
    private View lastPager;

    public GuidePager2(Context context) {
        super(context);
        init(context);
    }

    public GuidePager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuidePager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ct) {
        viewPager = new ViewPager(ct);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewPager);
        // Inflated once in init, so getEnterButton works before any images are set and the same
        // view is reused whenever the pager rebuilds the last page.
        lastPager = LayoutInflater.from(ct).inflate(R.layout.guidpager_enter_layout, null);
        imgLastGuider = (ImageView) lastPager.findViewById(R.id.img_lastGuider);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    public Button getEnterButton(){
        return (Button) lastPager.findViewById(R.id.btn_enterApp);
    }

    /**
     * 设置引导图片，最后一张同时用于进入页
     *
     */
    public void setImageResource(int[] imgResource) {
        // Null or empty arrays are ignored and leave any earlier adapter in place.
        if (imgResource == null || imgResource.length <= 0) {
            return;
        }
        // Example: with three images, positions 0 and 1 become ImageViews and position 2 shows the
        // third image on the enter page.
        imgLastGuider.setImageResource(imgResource[imgResource.length - 1]);
        guideAdapter = new GuidePagerAdapter(imgResource);
        viewPager.setAdapter(guideAdapter);
    }

    private class GuidePagerAdapter extends PagerAdapter {
        private int[] imgResource;

        public GuidePagerAdapter(int[] imgResource) {
            this.imgResource = imgResource;
        }

        @Override
        public int getCount() {
            return imgResource.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches them.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // The shared lastPager view is added here and removed in destroyItem, the same way as
            // the ImageViews.
            if (position == imgResource.length - 1) {
                container.addView(lastPager);
                view = lastPager;
            } else {
                ImageView imageView = new ImageView(getContext());
                view = imageView;
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(imgResource[position]);
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }
}
