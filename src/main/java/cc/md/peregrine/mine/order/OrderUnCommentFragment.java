/*
 * Lists orders awaiting a comment, page by page, from goods/orderlist with status "uncomment",
 * narrowed to a single order when one was stored for UnCommentActivity. Pull-down sets page to 1
 * and replaces the list, while load-more raises page and appends. A watch on MineCommentActivity
 * reloads from page 1 whenever it fires. The page field is shared between the listeners and the
 * response handler, which reads it on arrival to decide between replacing and appending, so it
 * must be set before requestData is called.
 */
package cc.md.peregrine.mine.order;

import android.support.v7.widget.RecyclerView;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.FastRequest;
import cc.md.bean.CommentBean;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 待评价订单(未评价)
 */
public class OrderUnCommentFragment extends MiduFragment {

    private RecyclerView rv;
    private PtrClassicFrameLayout refreshLayout;
    private UnCommentAdapter adapter;

    /**
     * 1-based. Page 1 replaces the adapter's data, and any later page is appended.
     */
    private int page = 1;
    public static final int REQ_COMMENT = 1;

    /**
     * Stays null unless an OrderInfo was found, in which case each request adds its id as
     * order_id.
     */
    private OrderInfo mOrder;

    @Override
    public int getLayoutID() {
        return R.layout.fra_all_order;
    }

    @Override
    public void onViewInit() {
        getID();

        // May be null when nothing was stored under UnCommentActivity's name, which is why the
        // null check follows.
        Object[] obj = IntentValue.get(UnCommentActivity.class.getName());
        // When opened from UnCommentActivity with an order, only that order is requested; without
        // one, all uncommented orders are listed. The key also holds the comment result that
        // MineCommentActivity leaves when this tab started it, which is no order.
        if (obj != null && obj[0] instanceof OrderInfo) mOrder = (OrderInfo) obj[0];
    }

    @Override
    public void onFragmentCreated() {
        // Uses rv found in getID during onViewInit, so the view lookup must already have run.
        adapter = (UnCommentAdapter) new UnCommentAdapter(getActivity(), rv, R.layout.lv_goodcommit).figList(getResources().getColor(R.color.default_eeeeee), null, 8f);
        adapter.build();
        setListener();

        // Registered under this class's name. Every report from MineCommentActivity triggers a
        // full reload from page 1.
        getMiduActivity().watch(MineCommentActivity.class, OrderUnCommentFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                page = 1;
                requestData();
            }
        });

        // No other call requests the first page, so the initial list comes from this refresh
        // reaching the pull-down listener set above.
        refreshLayout.autoRefresh(true);
    }

    private void getID() {
        rv = (RecyclerView) getView().findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) getView().findViewById(R.id.refreshLayout);
        getPlaceholderView(refreshLayout).setPlaceHint("您还没有相关订单");
    }

    private void setListener() {

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                page = 1;
                requestData();
            }
        });

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves before the request is sent, and the reply handler reads it
                // when the response comes back.
                page++;
                requestData();
            }
        });
    }

    private void requestData() {

        MiduActivity activity = getMiduActivity();
        Parameter p = new Parameter();
        p.put("page", page);
        p.put("status", "uncomment");
        if (mOrder != null) p.put("order_id", mOrder.id);
        activity.httpPost(
                "goods/orderlist", p,
                new FastRequest<ArrayList<CommentBean>>(false) {
                    @Override
                    public void onResponse(RespEntity<ArrayList<CommentBean>> respEntity) {
                        ArrayList<CommentBean> list = respEntity.getResult();
                        // page is read when the reply arrives, not when the request was sent.
                        if (page == 1) {
                            adapter.setDatas(list);
                            refreshLayout.refreshComplete();
                            // The placeholder is reset against the new list, so it can show its
                            // hint when page 1 comes back empty.
                            getPlaceholderView(refreshLayout).notifyReset(list);
                        } else {
                            adapter.addDatas(list);
                        }

                        // A short page is taken as the last one. If page 3 returns 7 items they
                        // are appended and load-more ends, while exactly 20 keeps it open, so a
                        // final full page is followed by one more request.
                        if (list.size() < 20) {
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        // The superclass does its own failure handling first. Only a failed first
                        // page needs to end the pull-down animation, and a failed load-more leaves
                        // page where it was advanced.
                        if (page == 1) refreshLayout.refreshComplete();
                    }
                });

    }
}
