/*
 * A ViewPager whose swiping stays off until setScrollble(true); while off, both touch handlers
 * return false without running the pager's own logic.
 */
package cnwq.support.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description：支持可控制是否可以滑动的ViewPager
 */
public class SlideViewPager extends ViewPager {

    private boolean isSlide = false; //默认禁止滑动

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The short-circuit skips super when off, so the pager neither scrolls nor consumes the
        // event.
        return isSlide && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    public void setScrollble(boolean scroll) {
        this.isSlide = scroll;
    }
}
