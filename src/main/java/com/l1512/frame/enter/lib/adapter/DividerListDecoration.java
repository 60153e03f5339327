package com.l1512.frame.enter.lib.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.R;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import it.gmariotti.recyclerview.adapter.AnimatorAdapter;

/**
 * Draws a divider of divider_space pixels after each item along the orientation and reserves the
 * same space in item offsets, except after the last adapter position.
 */
public class DividerListDecoration extends RecyclerView.ItemDecoration {
    RecyclerView recyclerView;
    private Drawable divider_drawable;
    private int divider_space;
    private Context context;
    private int mOrientation = LinearLayoutManager.VERTICAL;


    private AdapterProxy adapterProxy;
    private boolean isInit=false;
    public DividerListDecoration(Context context) {
        this.context = context;

        // Defaults come from resources; setSpace, setDivider or setDividerColor override them
        // afterwards.
        divider_space = context.getResources().getDimensionPixelOffset(R.dimen.default_divider_space);
        setDividerColor(context.getResources().getColor(R.color.default_divider));
    }

    public DividerListDecoration setOrientation(int orientation) {

        mOrientation = orientation;
        return this;
    }

    /**
     * dp_space is converted to pixels through HuiToolCtx, so the stored space is always in px.
     */
    public DividerListDecoration setSpace(float dp_space) {
        divider_space = HuiToolCtx.getInstance().getPxs(dp_space);
        return this;
    }

    public DividerListDecoration setDivider(Drawable drawable) {
        if (drawable != null) {
            this.divider_drawable = drawable;
            // A ColorDrawable has no intrinsic size, so it keeps the current divider_space; other
            // drawables impose their own height or width.
            if (!(drawable instanceof ColorDrawable)) {
                // Reads mOrientation at call time, so setOrientation must come before setDivider
                // to pick the right dimension.
                if (mOrientation == LinearLayoutManager.VERTICAL) {
                    divider_space = drawable.getIntrinsicHeight();
                } else {
                    divider_space = drawable.getIntrinsicWidth();
                }
            }
        }
        return this;
    }

    public DividerListDecoration setDivider(int drawable_res) {
        // Non-positive ids are ignored and leave the previous drawable in place.
        if (drawable_res > 0) {


            divider_drawable = context.getResources().getDrawable(drawable_res);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                divider_space = divider_drawable.getIntrinsicHeight();
            } else {
                divider_space = divider_drawable.getIntrinsicWidth();

            }
        }
        return this;
    }

    public DividerListDecoration setDividerColor(int color) {
        // A color of 0 is treated as "not set" and keeps the existing drawable, so fully
        // transparent black cannot be chosen here.
        if (color != 0) {
            divider_drawable = new ColorDrawable(color);
        }
        return this;
    }

    /**
     * Drawing in onDrawOver paints dividers above item content, into the gap reserved by
     * getItemOffsets.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int size = parent.getAdapter().getItemCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Footer and load-more rows get no divider below them; the check relies on
            // adapterProxy having been set by init in getItemOffsets.
            int pos = parent.getChildAdapterPosition(child);
            if (isFooter(pos, size) || isLoadMore(pos, size)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The divider starts below the bottom margin, matching the bottom offset reserved in
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider_space;

            divider_drawable.setBounds(left, top, right, bottom);

            divider_drawable.draw(c);

        }
    }

    /**
     * Unlike drawVertical, every visible child gets a divider here, including footer and load-more
     * rows.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider_space;

            divider_drawable.setBounds(left, top, right, bottom);

            divider_drawable.draw(c);
        }
    }

    private boolean isLastRow(RecyclerView parent, View view) {
        int size = parent.getAdapter().getItemCount();
        // Compares against the adapter position, so it is false for a view whose position is
        // NO_POSITION (-1) unless the adapter is empty.
        return size - 1 == parent.getChildAdapterPosition(view);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Adapter lookup happens once on first layout; an adapter swapped in later is not picked
        // up.
        init(parent);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider_space);
            // The last item gets no trailing space; with 10 items, only position 9 has offset 0.
            if (isLastRow(parent, view)) {
                outRect.bottom = 0;
            }
        } else {
            outRect.set(0, 0, divider_space, 0);

            if (isLastRow(parent, view)) {
                outRect.right = 0;
            }
        }
    }

    private boolean hasFooter() {
        return adapterProxy != null ? adapterProxy.isExistFooter() : false;
    }

    /**
     * With both load-more and footer, the footer sits second to last; with 10 items it is position
     * 8 and load-more is 9.
     */
    private boolean isFooter(int pos, int size) {
        if (hasLoadMore() && hasFooter()) {
            return pos == size - 2;
        } else if (hasFooter()) {
            return pos == size - 1;
        }
        return false;
    }

    private boolean hasLoadMore() {
        return adapterProxy != null ? adapterProxy.isLoadMoreEnable() : false;
    }

    private boolean isLoadMore(int pos, int size) {
        return hasLoadMore() && pos == size - 1 ;
    }

    private void init(RecyclerView parent) {
        if (!isInit) {
            isInit=true;
            if (recyclerView == null) {
                recyclerView = parent;
                if ((recyclerView.getAdapter() instanceof HuiAdapter) ||
                        (recyclerView.getAdapter() instanceof AnimatorAdapter)) {

                    if ((recyclerView.getAdapter() instanceof HuiAdapter)) {

                        adapterProxy = ((HuiAdapter) recyclerView.getAdapter()).getAdapterProxy();

                    } else if (((AnimatorAdapter) recyclerView.getAdapter()).mAdapter instanceof HuiAdapter) {
                        // Only a wrapped HuiAdapter supplies a proxy; any other wrapped adapter
                        // leaves it null.
                        adapterProxy = ((HuiAdapter) ((AnimatorAdapter) recyclerView.getAdapter()).mAdapter).getAdapterProxy();

                    }


                }


            }
        }
    }
}
