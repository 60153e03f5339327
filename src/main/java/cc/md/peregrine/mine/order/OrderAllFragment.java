/*
 * Shows all of the user's orders in a paged list with pull-to-refresh and load-more. The page
 * field is shared state. Refresh and the OrderDetailsActivity watch reset it to 1, load-more
 * increments it, and requestData reads it both to build the request and to decide whether the
 * result replaces or extends the list. Views are found in onViewInit, which must come before
 * onFragmentCreated, because that method builds the adapter over rv and wires the listeners before
 * starting the first refresh. Tapping an order opens its details.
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
 * 全部 --- Fragment
 */
public class OrderAllFragment extends MiduFragment {


    private MineOrdersAdapter adapter;
    private RecyclerView rv;
    private PtrClassicFrameLayout refreshLayout;

    // page
    private int page = 1;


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

        // rv must already be set by getID in onViewInit, or the adapter is built over null.
        adapter = new MineOrdersAdapter(getActivity(), rv);
        adapter.figList(getResources().getColor(R.color.default_eeeeee), null, 8f);
        adapter.build();
        onListener();


        // Whenever OrderDetailsActivity reports back under this key, the list reloads from page 1.
        getMiduActivity().watch(OrderDetailsActivity.class, OrderAllFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                page = 1;
                requestData();
            }
        });

        // onListener has already registered the refresh listener, so it is in place when this
        // refresh starts.
        refreshLayout.autoRefresh(true);
    }


    private void getID() {
        rv = (RecyclerView) getView().findViewById(R.id.recyclerView);
        // 刷新
        refreshLayout = (PtrClassicFrameLayout) getView().findViewById(R.id.refreshLayout);
        // The placeholder wraps the refresh layout and shows this hint when the list is empty.
        getPlaceholderView(refreshLayout).setPlaceHint("您还没有相关订单");
    }


    /**
     * 加载数据
     */
    public void requestData() {
        MiduActivity activity = getMiduActivity();
        Parameter p = new Parameter();
        p.put("status", "all");
        p.put("page", page);
        activity.httpPost("goods/orderlist", p, new FastRequest<ArrayList<OrderInfo>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<OrderInfo>> respEntity) {

                ArrayList<OrderInfo> list = respEntity.getResult();
                // refresh
                if (page == 1) {
                    // Page 1 replaces the data, ends the refresh state and updates the
                    // placeholder; later pages only append.
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                    getPlaceholderView(refreshLayout).notifyReset(list);
                } else {
                    adapter.addDatas(list);
                }

                // 加载更多
                if (list.size() < 20) {
                    // Called only when a page holds fewer than 20 orders, so 20 is the page size
                    // this check assumes: 20 results skip the call, 7 make it.
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Only a first-page failure needs the refresh state ended here.
                if (page == 1) refreshLayout.refreshComplete();
            }
        });
    }


    private void onListener() {

        // 刷新监听
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                page = 1;
                requestData();
            }
        });
        // 加载更多监听
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is bumped before the request, so requestData asks for the next page and
                // appends the result.
                page++;
                requestData();
            }
        });

        // 跳转 详情
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data list, which is page 1 plus any
                // appended pages.
                OrderInfo orderInfo = adapter.getDatas().get(position);
                getLauncher().startAction(OrderDetailsActivity.class, orderInfo);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The launcher's broadcast is unregistered here, when the view is destroyed.
        getLauncher().unRegisterBroadcast();
    }
}
