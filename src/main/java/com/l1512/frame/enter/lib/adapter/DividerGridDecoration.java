/*
 * Spaces and paints dividers between items of RecyclerViews using grid or staggered-grid layouts.
 * On the first getItemOffsets call, init reads the span count and detects a staggered layout. When
 * the adapter is a HuiAdapter, or an AnimatorAdapter wrapping one, init also gets its
 * AdapterProxy, which says whether a header, footer or load-more item exists. getItemOffsets
 * reserves a gap around each item, and onDraw paints divider_drawable_row and divider_drawable_col
 * into those gaps, leaving header, footer and load-more items without gaps or lines where the
 * layout calls for it.
 */
package com.l1512.frame.enter.lib.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.R;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import it.gmariotti.recyclerview.adapter.AnimatorAdapter;

/**
 * 适用于 Grid GridStaggered 布局
 * <p>
 * 目前支持
 * GridLayoutManager 网格 水平纵向
 * StaggeredGridLayoutManager 瀑布流 水平纵向
 */

public class DividerGridDecoration extends RecyclerView.ItemDecoration {

    /**
     * Vertical gap in pixels between rows; starts at the default_divider_grid_space dimension and
     * is replaced by setSpace or by a non-color drawable's intrinsic height.
     */
    private int divider_space_row;

    /**
     * Horizontal gap in pixels between columns; same default, replaced by setSpace or by a
     * non-color drawable's intrinsic width.
     */
    private int divider_space_col;
    private Drawable divider_drawable_row;

    private Drawable divider_drawable_col;

    RecyclerView recyclerView;
    private Context context;

    /**
     * In vertical grids, true keeps the right gap on last-column items and gives full-width
     * header, footer and load-more items a right gap as well.
     */
    private boolean sameWidth = false;

    //方向 纵向
    private int mOrientation = StaggeredGridLayoutManager.VERTICAL;
    //瀑布流布局
    private boolean isStaggeredGrid = false;

    /**
     * Makes init read span count and adapter proxy only on the first getItemOffsets call; later
     * changes to the layout manager or adapter are not seen.
     */
    private boolean isInit = false;
    private int spanCount;
    /**
     * Stays null unless the adapter is a HuiAdapter or wraps one, and then every has check returns
     * false.
     */
    private AdapterProxy adapterProxy;

    /**
     * Starts with equal row and column spacing from resources and a single ColorDrawable in the
     * default divider color shared by both directions.
     */
    public DividerGridDecoration(Context context) {
        this.context = context;
        divider_space_row = context.getResources().getDimensionPixelOffset(R.dimen.default_divider_grid_space);
        divider_space_col = divider_space_row;
        this.setDividerColor(context.getResources().getColor(R.color.default_divider));
    }

    public DividerGridDecoration setOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    /**
     * dp_space is converted to pixels by HuiToolCtx.getPxs and used for both directions.
     */
    public DividerGridDecoration setSpace(int dp_space) {
        divider_space_row = HuiToolCtx.getInstance().getPxs(dp_space);
        divider_space_col = divider_space_row;
        return this;
    }

    public DividerGridDecoration setSpace(float dp_space_row, float dp_space_col) {
        divider_space_row = HuiToolCtx.getInstance().getPxs(dp_space_row);
        divider_space_col = HuiToolCtx.getInstance().getPxs(dp_space_col);
        return this;
    }


    /**
     * 是否占满 宽度
     */
    public DividerGridDecoration sameWidth(boolean same) {
        this.sameWidth = same;
        return this;
    }


    /**
     * Two nulls change nothing, and a single null side becomes a transparent ColorDrawable. A
     * ColorDrawable has no intrinsic size, so only other drawables replace the spacing: rows take
     * the intrinsic height and columns the intrinsic width.
     */
    public DividerGridDecoration setDivider(Drawable divider_row, Drawable divider_col) {
        if (divider_row != null || divider_col != null) {

            if (divider_row == null) {
                divider_row = new ColorDrawable(Color.TRANSPARENT);
            }

            if (divider_col == null) {
                divider_col = new ColorDrawable(Color.TRANSPARENT);
            }

            this.divider_drawable_row = divider_row;
            this.divider_drawable_col = divider_col;

            if (!(this.divider_drawable_row instanceof ColorDrawable)) {
                this.divider_space_row = divider_drawable_row.getIntrinsicHeight();
            }

            if (!(this.divider_drawable_col instanceof ColorDrawable)) {
                this.divider_space_col = divider_drawable_col.getIntrinsicWidth();
            }
        }
        return this;
    }

    /**
     * One resource serves both directions and always sets the spacing from its intrinsic size; a
     * res of 0 or below leaves everything unchanged.
     */
    public DividerGridDecoration setDivider(int res) {
        if (res > 0) {
            this.divider_drawable_row = context.getResources().getDrawable(res);
            this.divider_drawable_col = divider_drawable_row;
            this.divider_space_row = divider_drawable_row.getIntrinsicHeight();
            this.divider_space_col = divider_drawable_col.getIntrinsicWidth();
        }
        return this;
    }


    /**
     * 设置分割线的颜色
     */
    public DividerGridDecoration setDividerColor(int color) {
        // A color of 0 leaves the drawables unchanged; otherwise both directions share one new
        // ColorDrawable and keep their current spacing.
        if (color != 0) {
            divider_drawable_row = new ColorDrawable(color);
            divider_drawable_col = divider_drawable_row;
        }
        return this;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Staggered layouts paint half gaps on both sides of each item, matching the half-gap
        // offsets from getItemOffsets; grids paint full gaps to the right and below.
        if (isStaggeredGrid) {
            drawStaggeredCol(c, parent);
            drawStaggeredRow(c, parent);
            return;
        }
        drawRow(c, parent);
        drawCol(c, parent);
    }


    /*=================== start 瀑布 布局============*/
    public void drawStaggeredCol(Canvas c, RecyclerView parent) {
        //瀑布流
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            // Right half gap: with a 10px column gap the strip runs from the item's right margin
            // edge to 5px beyond it.
            final int right = left + divider_space_col / 2;

            divider_drawable_col.setBounds(left, top, right, bottom);
            divider_drawable_col.draw(c);
            //对称的线

            final int left2 = child.getLeft() - params.leftMargin - divider_space_col / 2;
            // The mirrored left half runs from 5px before the left margin edge to that edge, so
            // the halves of two neighbours together fill the 10px gutter.
            final int right2 = left2 + divider_space_col / 2;

            divider_drawable_col.setBounds(left2, top, right2, bottom);
            divider_drawable_col.draw(c);

        }
    }

    public void drawStaggeredRow(Canvas c, RecyclerView parent) {

        int childCount = parent.getChildCount();
        // Reads the adapter without a null check, so one must be set before drawing.
        int size = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Footer and load-more items get no horizontal lines, matching their zero offsets in
            // vertical staggered layouts.
            if (isFooter(pos, size) || isLoadMore(pos, size))
                continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin - divider_space_col / 2;
            // Each row strip is widened by half a column gap on both sides so it meets the column
            // strips at the corners.
            final int right = child.getRight() + params.rightMargin + divider_space_col / 2;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider_space_row / 2;

            divider_drawable_row.setBounds(left, top, right, bottom);
            divider_drawable_row.draw(c);

            //------  对称的线 start
            final int top2 = child.getTop() - params.topMargin - divider_space_row / 2;
            final int bottom2 = top2 + divider_space_row / 2;

            divider_drawable_row.setBounds(left, top2, right, bottom2);
            divider_drawable_row.draw(c);
            //------  对称的线 end
        }

    }
    /*=================== end 瀑布 布局============*/

    /*=================== start grid布局============*/
    public void drawRow(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int size = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);

            if (isFooter(pos, size) || isLoadMore(pos, size))
                continue; //不绘制 间隔线
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin;
            // right is extended by a full column gap so the row line also covers the gutter at the
            // item's bottom-right corner.
            final int right = child.getRight() + params.rightMargin + divider_space_col;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider_space_row;
            //对每个 item 都绘制 行分割线
            divider_drawable_row.setBounds(left, top, right, bottom);
            divider_drawable_row.draw(c);
            //对第一排的绘制 顶部间距

            if (isFirstRow(pos)) {
                //该 item 排在第一位 的绘制顶部分割线
                final int top2 = child.getTop() - params.topMargin - divider_space_row;
                final int bottom2 = top2 + divider_space_row;

                // This strip fills the top offset that getItemOffsets gives first-row items; with
                // an 8px row gap it runs from 8px above the item's top margin edge down to that
                // edge.
                divider_drawable_row.setBounds(left, top2, right, bottom2);
                divider_drawable_row.draw(c);
            }
        }
    }

    public void drawCol(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Every visible child gets a strip on its right, including header, footer and load-more;
        // whether space exists there depends on getItemOffsets.
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //列的绘制

            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider_space_col;

            divider_drawable_col.setBounds(left, top, right, bottom);
            divider_drawable_col.draw(c);
        }
    }

    /*=================== end grid布局============*/

    private boolean isLastCol(int pos, int spanCount, int size) {
        // Rebases position and count to ignore header, footer and load-more. E.g. spanCount 3 with
        // a header, 7 items and a footer gives size 9: pos 3 becomes position 2, (2+1)%3 is 0 and
        // 2 is below 7, so it is last in its row.
        int position = pos;
        int childCount = size;

        if (hasHeader()) {
            position = pos - 1;
            childCount = size - 1;
        }

        if (hasFooter()) {
            childCount--;
        }

        if (hasLoadMore()) {
            childCount--;
        }

        // position < childCount excludes footer and load-more positions that happen to land on a
        // multiple of spanCount.
        return (position + 1) % spanCount == 0 && position < childCount;
    }

    private boolean isLastRow(int pos, int spanCount, int size) {
        int position = pos;
        int childCount = size;

        if (hasHeader()) {
            position = pos - 1;
            childCount = size - 1;
        }

        if (hasFooter()) {
            childCount--;
        }
        if (hasLoadMore()) {
            childCount--;
        }
        //计算 每一行开始的位置最后一个 item 的 下标 注意是 从 0开始的
        int last = ((childCount - 1) / spanCount) * spanCount - 1;
        return position > last && position < childCount;//在最后一排
    }

    /**
     * The first spanCount items after any header form the first row: positions 1 to 3 with a
     * header and 3 columns, or 0 to 2 without. The header itself is never included, and spanCount
     * must already be set by init.
     */
    private boolean isFirstRow(int pos) {
        boolean isFistRow = false;

        if (hasHeader()) {
            if (pos > 0 && pos <= spanCount) {
                isFistRow = true;
            }
        } else {
            if (pos < spanCount) {
                isFistRow = true;
            }
        }

        return isFistRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Must run first because every branch below reads spanCount, isStaggeredGrid and
        // adapterProxy.
        init(parent);
        int pos = parent.getChildAdapterPosition(view);
        int size = parent.getAdapter().getItemCount();
        // Default is a full gap to the right and below: a 10px column and 8px row gap gives (0, 0,
        // 10, 8).
        outRect.set(0, 0, divider_space_col, divider_space_row);

        if (isStaggeredGrid) {
            // Half gaps on all four sides let neighbours add up to one full gap; only vertical
            // staggered layouts zero the header, footer and load-more items.
            outRect.set(divider_space_col / 2, divider_space_row / 2, divider_space_col / 2, divider_space_row / 2);
            if (mOrientation == StaggeredGridLayoutManager.VERTICAL) {

                if (isHeader(pos))
                    outRect.set(0, 0, 0, 0);

                if (isFooter(pos, size))
                    outRect.set(0, 0, 0, 0);

                if (isLoadMore(pos, size))
                    outRect.set(0, 0, 0, 0);

            }
            return;//瀑布流结束
        }


        if (mOrientation == StaggeredGridLayoutManager.VERTICAL) {
            /*===============================*/
            if (isLastCol(pos, spanCount, size) && sameWidth == false) {
                // Without sameWidth the last column drops its right gap, so items end flush with
                // the RecyclerView edge.
                outRect.right = 0;
            }
            //第一 items 的顶部的留白
            if (isFirstRow(pos)) {
                // First-row items also get a top gap, which drawRow fills with its top strip.
                outRect.top = this.divider_space_row;
            }

            // Header, footer and load-more span the full width, so they get no gap, or with
            // sameWidth only a right gap that matches the grid items' right gaps.
            if (isHeader(pos)) {
                if (sameWidth) {
                    outRect.set(0, 0, divider_space_col, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
            if (isFooter(pos, size)) {
                if (sameWidth) {
                    outRect.set(0, 0, divider_space_col, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            if (isLoadMore(pos, size)) {
                if (sameWidth) {
                    outRect.set(0, 0, divider_space_col, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
            /*===============================*/
        } else {
            // Horizontal grids reuse isLastCol, so with a span of 3 the third, sixth and later
            // multiples lose their bottom gap.
            if (isLastCol(pos, spanCount, size)) {
                outRect.bottom = 0;//不留底部间隙
            }
        }

    }

    private boolean hasLoadMore() {
        return adapterProxy != null ? adapterProxy.isLoadMoreEnable() : false;
    }

    private boolean isLoadMore(int pos, int size) {
        // When enabled, load-more is always taken to be the adapter's last position.
        return hasLoadMore() && pos == (size - 1);
    }

    private boolean hasHeader() {
        return adapterProxy != null ? adapterProxy.isExistHeader() : false;
    }

    /**
     * 是否是 header 头部
     */
    private boolean isHeader(int pos) {
        return hasHeader() && pos == 0;
    }

    private boolean hasFooter() {
        return adapterProxy != null ? adapterProxy.isExistFooter() : false;
    }

    /**
     * 是否是 footer 尾部
     */
    private boolean isFooter(int pos, int size) {

        //FootLoadMore

        if (hasLoadMore() && hasFooter()) {
            // With load-more enabled the footer sits just before it: size 10 puts the footer at 8
            // and load-more at 9.
            return pos == size - 2;
        }

        if (hasFooter()) {
            // Without load-more the footer is the last position.
            return pos == size - 1;
        }

        return false;
    }


    private void init(RecyclerView parent) {
        // getSpanCount also sets isStaggeredGrid here, and the proxy is looked up only if no
        // RecyclerView was stored yet.
        if (!isInit) {
            isInit = true;
            spanCount = getSpanCount(parent);
            if (recyclerView == null) {
                recyclerView = parent;
                if ((recyclerView.getAdapter() instanceof HuiAdapter) || (recyclerView.getAdapter() instanceof AnimatorAdapter)) {

                    if (recyclerView.getAdapter() instanceof HuiAdapter) {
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

    /**
     * 获取 RecyclerView 的列数。
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // 获取 RecyclerView 的布局。
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager and StaggeredGridLayoutManager are the only accepted managers;
        // anything else, including a plain LinearLayoutManager or none, throws.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            isStaggeredGrid = true;//是 瀑布流
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            throw new RuntimeException("RecycleView 没有添加 LayoutManager");
        }
        return spanCount;
    }

}
