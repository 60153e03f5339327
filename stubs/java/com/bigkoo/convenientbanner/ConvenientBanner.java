/*
 * Small working replacement for ConvenientBanner (com.bigkoo.convenientbanner), which no registry
 * serves: an image banner on a ViewPager that can loop and turn by itself. Only the members the
 * app calls.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    /** Page count of a looping banner; a page maps to the item (page % size). */
    static final int LOOP_PAGES = 16000;

    private ViewPager pager;
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> creator;
    private OnItemClickListener clickListener;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && datas.size() > 1) {
                int next = pager.getCurrentItem() + 1;
                pager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
                postDelayed(this, turningTime);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return canLoop && datas.size() > 1 ? LOOP_PAGES : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            final int position = page % datas.size();
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onItemClick(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(adapter);
    }

    /** Shows one page per item, each made by a holder from the creator; starts at item 0. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
        this.creator = creator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        return reset();
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return reset();
    }

    private ConvenientBanner<T> reset() {
        adapter.notifyDataSetChanged();
        int n = datas.size();
        pager.setCurrentItem(adapter.getCount() == LOOP_PAGES ? LOOP_PAGES / 2 - LOOP_PAGES / 2 % n : 0, false);
        return this;
    }

    /** Moves to a page: of a looping banner that is item (page % size). */
    public ConvenientBanner<T> setcurrentitem(int page) {
        pager.setCurrentItem(page, false);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Turns to the next page every time ms. */
    public ConvenientBanner<T> startTurning(long time) {
        // Touching the banner does not pause turning here, unlike ConvenientBanner, which stops
        // turning on a touch and starts again when the touch ends.
        turningTime = time;
        turning = true;
        removeCallbacks(turnTask);
        postDelayed(turnTask, time);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }
}
