/*
 * Lists unpaid orders, page by page, from goods/orderlist with status "unpay", and opens
 * OrderDetailsActivity with the tapped order. Pull-down sets page to 1 and replaces the list,
 * while load-more raises page and appends. The response handler reads the shared page field on
 * arrival to choose between the two. A watch on OrderDetailsActivity reloads from page 1 whenever
 * it fires, so changes made on the details screen show up here.
 */
package cc.md.peregrine.mine.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.FastRequest;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 待支付订单
 */
public class OrderUnPayFragment extends MiduFragment {

    private static final String BUG = "OrderUnPayFragment";
    /**
     * 1-based. Page 1 replaces the adapter's data, and any later page is appended.
     */
    private int page = 1;


    private RecyclerView recyclerView;
    private UnPayAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;


    @Override
    public int getLayoutID() {
        return R.layout.fra_all_order;
    }

    @Override
    public void onViewInit() {
        getID();
    }


    @Override
    public void onFragmentCreated() {
        // Uses recyclerView found in getID during onViewInit, so that lookup must have run first.
        adapter = (UnPayAdapter) new UnPayAdapter(getActivity(), recyclerView, R.layout.item_unpay2).figList(getResources().getColor(R.color.default_eeeeee), null, 8f);
        adapter.build();
        setListener();
        // Registered under this class's name. Each report from OrderDetailsActivity reloads the
        // first page.
        getMiduActivity().watch(OrderDetailsActivity.class, OrderUnPayFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                page = 1;
                requestData();
            }
        });

        // The first page is loaded only through this refresh reaching the pull-down listener
        // registered in setListener.
        refreshLayout.autoRefresh(true);
    }


    private void getID() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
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
                // Advanced before the request; the reply handler reads the new value when the
                // response arrives.
                page++;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, which holds every page loaded so
                // far.
                OrderInfo order = adapter.getDatas().get(position);
                getLauncher().startAction(OrderDetailsActivity.class, order);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void requestData() {

        MiduActivity activity = getMiduActivity();
        Parameter p = new Parameter();
        p.put("status", "unpay");
        p.put("page", page);
        activity.httpPost(
                "goods/orderlist", p,
                new FastRequest<ArrayList<OrderInfo>>(false) {
                    @Override
                    public void onResponse(RespEntity<ArrayList<OrderInfo>> respEntity) {
                        ArrayList<OrderInfo> list = respEntity.getResult();
                        // page is read when the reply arrives, not when the request was sent.
                        if (page == 1) {
                            adapter.setDatas(list);
                            refreshLayout.refreshComplete();
                            // Resetting the placeholder against the list lets it show its hint
                            // when page 1 comes back empty.
                            getPlaceholderView(refreshLayout).notifyReset(list);
                        } else {
                            adapter.addDatas(list);
                        }

                        // Fewer than 20 items ends load-more. For example, 12 items on page 2 are
                        // appended and no further page is requested, while a page of exactly 20
                        // keeps load-more open.
                        if (list.size() < 20) {
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        // Only a failed first page closes the pull-down indicator. A failed
                        // load-more keeps the advanced page value.
                        if (page == 1) refreshLayout.refreshComplete();
                    }
                });

    }
}
