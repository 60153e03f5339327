/*
 * Lists paid orders not yet received, page by page, from goods/orderlist with status "unget", and
 * opens OrderDetailsActivity with the tapped order. Pull-down sets page to 1 and replaces the
 * adapter's data, while load-more raises page and appends. The shared page field is read by the
 * reply handler when the reply arrives to choose between the two. A watch on OrderDetailsActivity
 * reloads from page 1, so the list follows changes made there.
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
 * 已支付未收货订单
 */
public class OrderUnTakeFragment extends MiduFragment {

    private static final String BUG = "OrderUnTakeFragment";
    /**
     * 1-based. Page 1 replaces the adapter's data, and any later page is appended.
     */
    private int page = 1;


    private RecyclerView rv;
    private UnReceiveAdapter adapter;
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
        // Built on rv, which getID finds during onViewInit, so that lookup must already have run.
        adapter = (UnReceiveAdapter) new UnReceiveAdapter(getActivity(), rv, R.layout.item_unreceive).figList(getResources().getColor(R.color.default_eeeeee), null, 8f);
        adapter.build();
        setListener();
        // Keyed by this class's name. Every report from OrderDetailsActivity triggers a reload of
        // page 1.
        getMiduActivity().watch(OrderDetailsActivity.class, OrderUnTakeFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                page = 1;
                requestData();
            }
        });
        // Nothing else requests the first page, so the initial list relies on this refresh
        // reaching the pull-down listener.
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
                // Raised before sending. If the request fails, the value stays raised.
                page++;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is taken from the adapter's current data, which holds all pages loaded
                // so far.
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
        p.put("status", "unget");
        p.put("page", page);
        activity.httpPost(
                "goods/orderlist", p,
                new FastRequest<ArrayList<OrderInfo>>(false) {
                    @Override
                    public void onResponse(RespEntity<ArrayList<OrderInfo>> respEntity) {
                        ArrayList<OrderInfo> list = respEntity.getResult();
                        // page is read as it stands when the reply arrives.
                        if (page == 1) {
                            adapter.setDatas(list);
                            refreshLayout.refreshComplete();
                            // The placeholder is reset against the fresh list, which lets it show
                            // its hint for an empty first page.
                            getPlaceholderView(refreshLayout).notifyReset(list);
                        } else {
                            adapter.addDatas(list);
                        }

                        // A page shorter than 20 is treated as the last one. For example, 5 items
                        // on page 4 are appended and load-more ends, while a full page of 20 leads
                        // to one more request.
                        if (list.size() < 20) {
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        // The superclass handles the failure first. Only a failed first page needs
                        // the pull-down indicator closed.
                        if (page == 1) refreshLayout.refreshComplete();
                    }
                });

    }
}
