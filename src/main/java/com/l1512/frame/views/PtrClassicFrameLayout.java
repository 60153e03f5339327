/*
 * Wraps the ultra-ptr classic frame so a pull-down refresh depends on three things: a listener, an
 * enable flag and the content being at its top. Load-more is not handled here; it is handed to the
 * HuiAdapter's AdapterProxy by reflection. This view keeps the adapter so its complete and failed
 * calls can reach the proxy later. setStyle can swap in the material header, and the dispatch flag
 * lets touches skip the pull handling entirely.
 */
package com.l1512.frame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;

import java.lang.reflect.Method;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * Pull-down refresh (ultra-ptr) plus the load-more row of a HuiAdapter list inside it.
 */
public class PtrClassicFrameLayout extends in.srain.cube.views.ptr.PtrClassicFrameLayout {

    /** setStyle value for the material (spinning ring) header. */
    public static final int STYLE_MATERIAL = 2;

    /**
     * Null until setOnRefreshDownListener is called; while it is null, no pull starts a refresh.
     */
    private OnRefreshListener refreshListener;
    private boolean refreshDownEnable = true;
    /**
     * When true, touches bypass the frame's pull logic.
     */
    private boolean dispatch;
    /**
     * Set by setOnLoaderMoreListener; until then the load-more calls do nothing.
     */
    private HuiAdapter adapter;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor, so the handler is in place however the view is created.
     */
    private void init() {
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when it is enabled, a listener is set and the content can
                // no longer scroll up.
                return refreshDownEnable && refreshListener != null
                        && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshListener != null) refreshListener.onRefreshDown();
            }
        });
    }

    /**
     * pullToRefresh: refresh as soon as the pull is long enough, rather than on release.
     */
    public void setOnRefreshDownListener(boolean pullToRefresh, OnRefreshListener listener) {
        setPullToRefresh(pullToRefresh);
        refreshListener = listener;
    }

    public void setRefreshDownEnable(boolean enable) {
        refreshDownEnable = enable;
    }

    /**
     * Arms the adapter's load-more row and scroll watch. Call after figList/figGrid: the proxy
     * reads the layout manager here.
     */
    public void setOnLoaderMoreListener(HuiAdapter adapter, OnLoadMoreListener listener) {
        this.adapter = adapter;
        try {
            // The proxy's method is looked up among its declared methods and made accessible, so
            // its visibility does not matter. Any failure to look it up or call it is rethrown
            // unchecked.
            Method method = AdapterProxy.class.getDeclaredMethod("setOnLoaderMoreListener", OnLoadMoreListener.class);
            method.setAccessible(true);
            method.invoke(adapter.getAdapterProxy(), listener);
        } catch (Exception e) {
            throw new RuntimeException("", e);
        }
        // Refreshes the list so the load-more row shows at once.
        adapter.notifyDataSetChanged();
    }

    /** No more pages: the load-more row goes until fresh data is set. */
    public void loadMoreComplete() {
        if (adapter != null) {
            adapter.getAdapterProxy().loadMoreComplete();
            // The notify makes the list drop the row it was showing.
            adapter.notifyDataSetChanged();
        }
    }

    /** The row says the page failed; the next scroll to the end tries again. */
    public void loadMoreFailed() {
        // Only the proxy's state changes here; no notify is issued.
        if (adapter != null) adapter.getAdapterProxy().loadMoreFailed();
    }

    /** Style 2 swaps the classic header for the material one. */
    public void setStyle(int style) {
        // Any other style, or a second call once the material header is in, changes nothing.
        if (style == STYLE_MATERIAL && !(getHeaderView() instanceof MaterialHeader)) {
            MaterialHeader header = new MaterialHeader(getContext());
            // 12 dp of padding above and below: at a density of 3 that is 36 px.
            int pad = (int) (getResources().getDisplayMetrics().density * 12);
            header.setPadding(0, pad, 0, pad);
            header.setPtrFrameLayout(this);
            // The old header stops receiving pull updates before the new one is installed and
            // registered in its place.
            removePtrUIHandler(getHeader());
            setHeaderView(header);
            addPtrUIHandler(header);
            // Keeps the content in place while the material header is drawn over it during a pull.
            setPinContent(true);
        }
    }

    /** true: touches go straight to the content, with no pull (e.g. while an app bar scrolls). */
    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // dispatchTouchEventSupper goes straight to the ViewGroup's dispatch, skipping the frame's
        // own gesture tracking.
        return dispatch ? dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
    }
}
