/*
 * Helper that a HuiAdapter delegates to: it holds the data list and maps adapter positions onto an
 * optional header row, the data rows, an optional footer row and an optional trailing load-more
 * row. The adapter's item views are bound through HuiAdapter.getView and inflated through
 * onInflaterHolderView, with view holders created reflectively. build installs either the adapter
 * or an animation wrapper on the RecyclerView and makes the extra rows span a full grid row.
 * Load-more state moves through setIsLoadMoreDoing, loadMoreComplete, loadMoreReopen and
 * loadMoreFailed, and a scroll listener fires OnLoadMoreListener when the last row becomes
 * visible.
 */
package com.l1512.frame.libf;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.R;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.AnimatorAdapter;
import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInBottomAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInLeftAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInRightAnimatorAdapter;
import it.gmariotti.recyclerview.itemanimator.BaseItemAnimator;
import it.gmariotti.recyclerview.itemanimator.ScaleInOutItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideInOutBottomItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideInOutLeftItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideInOutRightItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideScaleInOutRightItemAnimator;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class AdapterProxy<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Backing list for the data rows. Adapter position p maps to index p-1 when a header exists
     * and to p otherwise.
     */
    public List<T> datas = new ArrayList<>();

	public OnItemClickListener mOnItemClickListener;

    // type的值
    public final int TYPE_LOADMORE = 160301;
    /**
     * The four view-type ids only need to differ from one another. getItemViewType returns one of
     * them and onCreateViewHolder branches on it.
     */
    public final int TYPE_ITEM = 160302;
    public final int TYPE_HEADER = 160303;
    public final int TYPE_FOOTER = 160304;

    /**
     * Holder class read from the adapter's generic superclass. onCreateViewHolder instantiates it
     * reflectively for every TYPE_ITEM row.
     */
    private Class<VH> cls;

    private Activity context;

    /**
     * Row built by initLoadMoreView. Child 0 is the progress bar and child 1 the TextView, and
     * setIsLoadMoreDoing and loadMoreFailed rely on this order.
     */
    private LinearLayout loadMoreView;

    private View headerView = null;
    private View footerView = null;
    private OnLoadMoreListener moreListener;
    /**
     * While true, getItemCount adds one trailing row, and the last position becomes the load-more
     * row.
     */
    private boolean loadMoreEnable = false;
    /**
     * Set while a load is running, so the scroll listener does not fire onLoadMore again until
     * setDatas, addDatas or a failure clears the way.
     */
    private boolean loadMoreDoing = false;
    // 加载更多失败之后  规避loadMoreDoing为真时再加载失败无法滑动触发加载的bug
    private boolean loadMoreFailed = false;

    /**
     * When figAnimationAdapter has set this, build installs the wrapper on the RecyclerView in
     * place of the plain adapter.
     */
    public AnimatorAdapter animAdapter;
    private BaseItemAnimator animItem;
    HuiAdapter adapter;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener ;
    }

    RecyclerView mRecyclerView;
    /**
     * The layout manager and any animation choice are read later, in build and
     * setOnLoaderMoreListener, not here.
     */
    public AdapterProxy(Activity context, HuiAdapter adapter, RecyclerView mRecyclerView) {
        this.context = context;
        this.adapter = adapter;

        Type type = adapter.getClass().getGenericSuperclass();
        // Precondition: the adapter's class must directly extend a parameterized type whose second
        // type argument is the holder class. Otherwise this cast fails.
        cls = (Class<VH>) ((ParameterizedType) type).getActualTypeArguments()[1];

        this.mRecyclerView = mRecyclerView;

        // Built up front, because setDatas and the load-more methods touch loadMoreView from the
        // first call on.
        initLoadMoreView();
    }


    /**
     * Call this after figAnimationAdapter and figAnimationItem and after the RecyclerView has its
     * layout manager, because both are read only at this point.
     */
    public HuiAdapter build(){
        if ( animAdapter == null ){
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecyclerView.setAdapter(animAdapter);
        }

        if ( animItem != null ){
            mRecyclerView.setItemAnimator(animItem);
        }

        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Header, footer and load-more rows take every span. For example, with a span count of
            // 3, each data row has span 1 and the footer has span 3, so it fills a whole line.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isLoadMoreView(position) || isHeadView(position) || isFootView(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
        return adapter;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Resets load-more state before replacing the list. If load-more is enabled, only the spinner
     * row is hidden. If it is disabled, loadMoreReopen enables it again, but only when a load-more
     * listener was registered.
     */
    public void setDatas(List<T> datas) {
        if (isLoadMoreEnable()) {
            setIsLoadMoreDoing(false);
        } else {
            loadMoreReopen();
        }
        // A null argument becomes an empty list. Otherwise the caller's list object itself is
        // stored.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends one page. The loading flag is cleared even when the page is null or empty, and in
     * that case the list is left unchanged and no refresh is issued.
     */
    public void addDatas(List<T> datas) {
        if (isLoadMoreEnable()) {
            setIsLoadMoreDoing(false);
        }
        if (datas != null && datas.size() != 0) {
            this.datas.addAll(datas);
            if ( animAdapter == null ){
                adapter.notifyDataSetChanged();
            } else {

                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Builds a holder for each view type. Item holders get click handlers that report data
     * indices, and the other types wrap the single header, footer or load-more view.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_ITEM) {

                // Looks up a constructor taking the adapter instance and a View. An inner holder
                // class declared in the adapter has this shape, with the adapter as its enclosing
                // instance.
                final Constructor<?> constructor = cls.getDeclaredConstructor(adapter.getClass(), View.class);
                constructor.setAccessible(true);
                View itemView = adapter.onInflaterHolderView(parent);

                holder = (VH) constructor.newInstance(adapter, itemView);

                final VH viewHolder = (VH) holder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            int position = viewHolder.getLayoutPosition();
                            // Converts the adapter position into a data index. With a header
                            // present, layout position 1 becomes index 0.
                            if ( isExistHeader() ){ position-- ; }
                            mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                        }
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemClickListener != null) {
                            int position = viewHolder.getLayoutPosition();
                            if ( isExistHeader() ){ position-- ; }
                            mOnItemClickListener.onItemLongClick(viewHolder.itemView,position );
                        }
                        //true 消费了长按事件 否则会 既长按又单击
                        return true ;
                    }
                });
            } else if (viewType == TYPE_LOADMORE) {
                // Every load-more holder wraps the same loadMoreView instance created in
                // initLoadMoreView.
                holder = new RecyclerView.ViewHolder(loadMoreView) {
                };
                // Full width, with a height taken from HuiToolCtx.getPxs(50).
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HuiToolCtx.getInstance().getPxs(50)));
            } else if (viewType == TYPE_HEADER) {
                holder = new RecyclerView.ViewHolder(headerView) {
                };
            } else if (viewType == TYPE_FOOTER) {
                holder = new RecyclerView.ViewHolder(footerView) {
                };
            }

            return holder;
        } catch ( Exception e ) {
            // Any reflection or inflation failure is shown through HuiComments and then rethrown
            // unchecked, so no null holder is returned for a TYPE_ITEM row.
            HuiComments.showError(e);
            throw new RuntimeException(e);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound. Header, footer and load-more rows keep the views they were
        // created with.
        if (getItemViewType(position) == TYPE_ITEM) {
            // Shifts past the header so getView receives an index into datas.
            if ( isExistHeader() ) position --;
            adapter.getView(holder, position);
        }
    }


    public boolean isExistHeader() {
        return headerView != null;
    }

    public boolean isExistFooter() {
        return footerView != null;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * The header, when present, always takes position 0.
     */
    private boolean isHeadView(int position) {
        return headerView != null && position == 0;
    }

    /**
     * The footer sits just before the load-more row when one exists. For example, with a header, 3
     * data rows, a footer and load-more there are 6 rows, so the footer is at position 4 and
     * load-more at position 5.
     */
    private boolean isFootView(int position) {
        if (footerView == null) {
            return false;
        } else {
            if (isLoadMoreEnable()) {
                return position == getItemCount() - 2;
            } else {
                return position == getItemCount() - 1;
            }
        }
    }

    public int getItemViewType(int position) {
        // Load-more is checked first, then header, then footer, and every other position is a data
        // row.
        return isLoadMoreView(position) ? TYPE_LOADMORE : (isHeadView(position) ? TYPE_HEADER : (isFootView(position) ? TYPE_FOOTER : TYPE_ITEM));
    }

    /**
     * Adds one row each for load-more, footer and header. For example, 3 items plus a header and a
     * footer with load-more off gives 5.
     */
    public int getItemCount() {
        int count = datas.size();
        if (isLoadMoreEnable()) {
            count++;
        }
        if (isExistFooter()) {
            count++;
        }
        if (isExistHeader()) {
            count++;
        }
        return count;
    }

    /**
     * Load-more is always the last position, and only while it is enabled.
     */
    private boolean isLoadMoreView(int position) {
        return isLoadMoreEnable() && (position == getItemCount() - 1);
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * true shows the spinner and resets the label text. false hides the whole row, although the
     * row still counts in getItemCount while load-more is enabled.
     */
    private void setIsLoadMoreDoing(boolean flag) {
        loadMoreDoing = flag;
        if (flag) {
            loadMoreView.getChildAt(0).setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.VISIBLE);
            ((TextView) loadMoreView.getChildAt(1)).setText("加载更多...");
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends paging: the row is hidden and load-more is disabled, so the trailing row disappears
     * from getItemCount.
     */
    public void loadMoreComplete() {
        setIsLoadMoreDoing(false);
        setLoadMoreEnable(false);
    }

    /**
     * Has no effect until a load-more listener has been set, so a list without paging never gets
     * the extra row.
     */
    public void loadMoreReopen() {
        if ( moreListener != null ) {
            setIsLoadMoreDoing(false);
            setLoadMoreEnable(true);
        }
    }

    /**
     * Hides the spinner and shows a failure label. The flag lets the next idle scroll at the
     * bottom fire onLoadMore again, even though loadMoreDoing is still true.
     */
    public void loadMoreFailed() {
        loadMoreFailed = true;
        loadMoreView.getChildAt(0).setVisibility(View.GONE);
        ((TextView) loadMoreView.getChildAt(1)).setText("加载失败！");
    }


    /**
     * Builds the load-more row as a centered horizontal layout of a progress bar and a label. The
     * children must be added in this order, because other methods reach them by index.
     */
    private void initLoadMoreView() {
        ProgressBar progressBar = new ProgressBar(context);
        loadMoreView = new LinearLayout(context);
        loadMoreView.setOrientation(LinearLayout.HORIZONTAL);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.addView(progressBar, HuiToolCtx.getInstance().getPxs(18), HuiToolCtx.getInstance().getPxs(18));
        TextView textView = new TextView(context);
        textView.setText("加载更多..");
        textView.setTextSize(14);
        textView.setPadding(HuiToolCtx.getInstance().getPxs(10), 0, 0, 0);
        textView.setTextColor(context.getResources().getColor(R.color.gray));
        loadMoreView.addView(textView);


    }

    /**
     * Registers the listener, enables the load-more row and attaches a scroll listener that
     * requests the next page once scrolling stops at the end of the list.
     */
    private void setOnLoaderMoreListener(OnLoadMoreListener listener) {
        moreListener = listener;
        setLoadMoreEnable( true );
        setIsLoadMoreDoing( false );

        // The layout manager is captured once, so it must already be set on the RecyclerView and
        // not be replaced afterwards.
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling settles, while load-more is on, and either when no
                // load is running or when the previous load failed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLoadMoreEnable()
                        && (!loadMoreDoing || loadMoreFailed)) {
                    int lastVisibleItemPosition;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last-visible position per span. The largest
                        // of these is treated as the last visible row.
                        int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                        lastVisibleItemPosition = findMax(into);
                    } else {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // Fires when the last row (the load-more row) is visible and the list holds
                    // more rows than are laid out, so a list that fits on one screen never
                    // triggers paging.
                    if ( layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                        // Clears the failure mark and shows the spinner before calling the
                        // listener, so the listener may report loadMoreFailed or set new data
                        // right away.
                        loadMoreFailed = false;
                        setIsLoadMoreDoing(true);
                        moreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Returns the largest entry. The array must not be empty, because entry 0 seeds the maximum.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Makes header, footer and load-more rows span every column of a StaggeredGridLayoutManager,
     * the counterpart of the span lookup set in build.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (isLoadMoreView(holder.getLayoutPosition()) || isHeadView(holder.getLayoutPosition()) || isFootView(holder.getLayoutPosition())) {
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    public enum AnimType {
        Alpha, Slide_left, Slide_right, Slide_bottom, Scale
    }

    /**
     * Only stores the animation wrapper. build puts it on the RecyclerView, so this must be called
     * before build. A null type throws.
     */
    public HuiAdapter figAnimationAdapter(AnimType animType){
        if ( animType == null ) {
            throw new RuntimeException("animType 不能为空");
        }
        switch ( animType ) {
            case Alpha :
                animAdapter = new AlphaAnimatorAdapter(adapter, mRecyclerView);
                break;
            case Slide_left :
                animAdapter = new SlideInLeftAnimatorAdapter(adapter, mRecyclerView);
                break;
            case Slide_right :
                animAdapter = new SlideInRightAnimatorAdapter(adapter, mRecyclerView);
                break;
            case Slide_bottom :
                animAdapter = new SlideInBottomAnimatorAdapter(adapter, mRecyclerView);
                break;
            case Scale :
                animAdapter = new ScaleInAnimatorAdapter(adapter, mRecyclerView);
                break;
        }
        return adapter;
    }

    /**
     * Stores the item animator that build applies. Alpha maps to SlideScaleInOutRightItemAnimator
     * here. A null type throws.
     */
    public HuiAdapter figAnimationItem(AnimType animType){
        if ( animType == null ) {
            throw new RuntimeException("animType 不能为空");
        }
        switch ( animType ) {
            case Alpha :
                animItem = new SlideScaleInOutRightItemAnimator(mRecyclerView);
                break;
            case Slide_left :
                animItem = new SlideInOutLeftItemAnimator(mRecyclerView);
                break;
            case Slide_right :
                animItem = new SlideInOutRightItemAnimator(mRecyclerView);
                break;
            case Slide_bottom :
                animItem = new SlideInOutBottomItemAnimator(mRecyclerView);
                break;
            case Scale :
                animItem = new ScaleInOutItemAnimator(mRecyclerView);
                break;
        }
        return adapter;
    }

    /**
     *	item点击事件
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
        void onItemLongClick(View view, int position);
    }

}
