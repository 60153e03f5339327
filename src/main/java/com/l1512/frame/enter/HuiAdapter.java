/*
 * Wraps a RecyclerView in an abstract adapter that hands nearly all of its work to one
 * AdapterProxy built in the constructor from the activity, this adapter and the RecyclerView. That
 * work covers the list data, view holder creation and binding, item count, view types, the click
 * listener, header and footer views and animations. The fig methods configure the RecyclerView
 * directly: each sets a layout manager, adds a divider decoration and returns this, so calls can
 * be chained after construction. Subclasses supply getView to render a holder, and
 * onInflaterHolderView inflates the row layout given at construction. The itemAdd, itemRemove and
 * itemChange helpers edit the proxy's list and then send the matching change notice.
 */
package com.l1512.frame.enter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.l1512.frame.enter.lib.adapter.DividerGridDecoration;
import com.l1512.frame.enter.lib.adapter.DividerListDecoration;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.List;

/**
 * 列表创建视图
 */
public abstract class HuiAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AdapterProxy adapterProxy;
    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }
    private RecyclerView mRecyclerView;
    int layout_id;
    private Activity context;

    public HuiAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        // The proxy is created only here and never replaced, so every delegating method below
        // works on this single instance.
        this.adapterProxy=new AdapterProxy<T,VH>(context,this,mRecyclerView);
        this.layout_id=layout_id;
        this.mRecyclerView=mRecyclerView;
        this.context=context;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * 通常建议比 this 多实现一个泛型参数
     * 用来链式构建回调方法
     */
    public <VT extends HuiAdapter> VT build() {
        // The cast is unchecked. VT is inferred from the caller's target type, so a wrong type
        // fails with a ClassCastException where the result is assigned, not inside this method.
        return (VT)adapterProxy.build();
    }


    public void setOnItemClickListener(AdapterProxy.OnItemClickListener mOnItemClickListener) {
        adapterProxy.setOnItemClickListener(mOnItemClickListener);
    }





    public List<T> getDatas() {
        return adapterProxy.getDatas();
    }

    public void setDatas(List<T> datas) {
        adapterProxy.setDatas(datas);
    }

    public void addDatas(List<T> datas) {
        adapterProxy.addDatas(datas);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapterProxy.onCreateViewHolder(parent,viewType);
    }

    /**
     * 子类根据holder渲染数据
     * @param holder
     * @param position
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        adapterProxy.onBindViewHolder(holder, position);
    }

    public abstract void getView(final VH holder, final int position);
    @Override
    public int getItemCount() {
        return adapterProxy.getItemCount();
    }





    /**
     * 添加一条数据 position 一般为 0
     * @param itemData
     */
    public void itemAdd(T itemData, int position) {
            // The list comes from the proxy, so it must be mutable. The position must lie between
            // 0 and the list size inclusive, otherwise add throws before any notification is sent.
            getDatas().add(position, itemData);

        // The notice is sent only after the list has changed, so the RecyclerView sees the new
        // item when it reacts.
        notifyItemInserted(position);
    }

    public void itemRemove(int position) {
        // remove(int) removes by index, not by value, so position must be below the current list
        // size.
        getDatas().remove(position);
        notifyItemRemoved(position);
    }

    public void itemChange(int position) {
        // This only signals a redraw; the caller must change the item in getDatas before calling
        // it.
        notifyItemChanged(position);
    }


    /**
     * 创建动画适配器
     */
    public <VT extends HuiAdapter> VT figAnimationAdapter(AdapterProxy.AnimType animType) {
        return (VT)adapterProxy.figAnimationAdapter(animType);
    }







    /**
     * grid 格子列表
     * @param divider_color
     * @param divider_drawable
     * @param divider_dp_space
     * @param numColumns
     */
    public <VT extends HuiAdapter> VT figGrid(int divider_color, Drawable divider_drawable, float divider_dp_space, int numColumns) {
        // The layout manager is replaced on each call, but addItemDecoration adds another
        // decoration each time, so calling fig methods twice draws the dividers twice.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), numColumns, LinearLayoutManager.VERTICAL, false));
        // The one spacing value is used for both the row and the column gap, and the same drawable
        // is used for both divider directions.
        mRecyclerView.addItemDecoration(new DividerGridDecoration(getContext())
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setSpace(divider_dp_space, divider_dp_space)
                .setDividerColor(divider_color)
                .setDivider(divider_drawable,
                        divider_drawable));
        return (VT)this;
    }

    public <VT extends HuiAdapter> VT figGrid(int divider_color, Drawable divider_drawable, float divider_dp_row,float divider_dp_col,int numColumns) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), numColumns, LinearLayoutManager.VERTICAL, false));
        // This works like the overload above, except that the row and column gaps are set
        // separately.
        mRecyclerView.addItemDecoration(new DividerGridDecoration(getContext())
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setSpace(divider_dp_row,  divider_dp_col)
                .setDividerColor(divider_color)
                .setDivider(divider_drawable,
                        divider_drawable));
        return (VT)this;
    }



    @Deprecated
    public <VT extends HuiAdapter> VT figGridSameWidth(int divider_color, Drawable divider_drawable, float divider_dp_row, float divider_dp_col, int numColumns) {
        // Column gaps below 4 are rejected before the RecyclerView is touched, so a failed call
        // leaves its layout unchanged.
        if (divider_dp_col<4) throw new RuntimeException("左右间距宽度小于4，用 figGridSameWidth 没任何意义，建议使用 figGrid 方法");

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), numColumns, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerGridDecoration(getContext())
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setSpace(divider_dp_row,  divider_dp_col)
                .sameWidth(true)
                .setDividerColor(divider_color)
                .setDivider(divider_drawable,
                        divider_drawable));
        // Widens the RecyclerView beyond the screen by one column gap, so its layout params must
        // already exist. For example, if getScreenWidth returns 1080 and getPxs returns 24, the
        // width becomes 1104.
        mRecyclerView.getLayoutParams().width
                =HuiToolCtx.getInstance().getScreenWidth()
                +HuiToolCtx.getInstance().getPxs(divider_dp_col);//这里的宽度放大
        return (VT)this;
    }


    public <VT extends HuiAdapter> VT figGridStaggered(int divider_color, Drawable divider_drawable, float divider_dp_space, int numColumns) {
        // StaggeredGridLayoutManager takes no context. The decoration setup matches the
        // single-spacing figGrid.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(numColumns, LinearLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new DividerGridDecoration(getContext())
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setSpace(divider_dp_space, divider_dp_space)
                .setDividerColor(divider_color)
                .setDivider(divider_drawable,
                        divider_drawable));
        return (VT)this;
    }

    /**
     * 长列表
     */
    public <VT extends HuiAdapter> VT figList(int divider_color,  Drawable divider_drawable, float divider_dp_space) {
        // Uses a vertical, non-reversed linear layout with one list divider of the given spacing
        // and drawable.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerListDecoration(getContext())
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setDividerColor(divider_color)
                .setSpace(divider_dp_space)
                .setDivider(divider_drawable));
        return (VT)this;
    }



    /**
     * 设置条目动画
     */
    public <VT extends HuiAdapter> VT figAnimationItem(AdapterProxy.AnimType animType) {
        return (VT)adapterProxy.figAnimationItem(animType);
    }



    /**
     * 异样
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        return adapterProxy.getItemViewType(position);
    }

    public AdapterProxy getAdapterProxy() {
        return adapterProxy;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The base behavior runs before the holder is handed to the proxy.
        super.onViewAttachedToWindow(holder);
        adapterProxy.onViewAttachedToWindow(holder);
    }

    /**
     * 头视图
     */
    public void setHeaderView(View headerView) {
        adapterProxy.setHeaderView(headerView);
    }
    /**
     * 脚视图
     */
    public void setFooterView(View footerView) {
        adapterProxy.setFooterView(footerView);
    }

    public View onInflaterHolderView(ViewGroup parent){
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies layout params for the row's root view.
        return LayoutInflater.from(context).inflate(layout_id, parent, false);
    }
}
