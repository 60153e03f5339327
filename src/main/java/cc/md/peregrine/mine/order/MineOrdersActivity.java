/*
 * Shows the user's orders of every status as a paged, pull-to-refresh list. The shared page
 * counter drives requestData: page 1 replaces the adapter data and ends the refresh, while later
 * pages append. Pull-down and any "order.action" broadcast reset to page 1 and reload. Load-more
 * increments the page, and tapping a row opens its details. The broadcast registration made in
 * onInstance is released in onDestroy.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.app.listener.BroadcastListener;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MineOrdersActivity extends MiduActivity implements BroadcastListener {

    private MineOrdersAdapter adapter;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refresh;

    /**
     * Page to request next; the refresh, load-more and broadcast handlers set it just before each
     * requestData call.
     */
    private int page = 1;

    @Override
    public void onInstance(Bundle savedInstanceState) {

        setContentView(R.layout.act_all_order);

        showToolbar("全部订单");

        // Views must be found first, because the adapter needs recyclerView and onListener needs
        // both refresh and the adapter.
        getID();
        adapter = (MineOrdersAdapter) new MineOrdersAdapter(this, recyclerView).figList(
                getResources().getColor(R.color.default_eeeeee), null, 15);
        adapter.build();

        onListener();
        requestData(true);

        getLauncher().registerBroadcast(this, "order.action");

    }

    private void getID() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refresh = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        getPlaceholderView(refresh).setPlaceHint("您还没有相关订单");
    }

    public void requestData(boolean isProgress) {

        Parameter p = new Parameter();
        p.put("status", "all");
        p.put("page", page);

        httpPost("goods/orderlist", p, new FastRequest<ArrayList<OrderInfo>>(isProgress) {

            @Override
            public void onResponse(RespEntity<ArrayList<OrderInfo>> respEntity) {

                ArrayList<OrderInfo> list = respEntity.getResult();

                // Only the first page replaces the data, ends the pull-down refresh and updates
                // the placeholder with its list.
                if (page == 1) {
                    adapter.setDatas(list);
                    refresh.refreshComplete();
                    getPlaceholderView(refresh).notifyReset(list);
                } else {
                    adapter.addDatas(list);
                }

                // A response with fewer than 20 orders, including an empty one, marks load-more
                // complete.
                if (list.size() < 20) {
                    refresh.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Only a first-page request runs under a pull-down refresh that must be ended.
                if (page == 1) refresh.refreshComplete();
            }
        });

    }

    private void onListener() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                page = 1;
                requestData(false);
            }
        });

        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                requestData(false);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // The position indexes the adapter's current data list, which the adapter may have
                // shrunk after cancel or delete.
                OrderInfo orderInfo = adapter.getDatas().get(position);
                getLauncher().startAction(OrderDetailsActivity.class, orderInfo);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getLauncher().unRegisterBroadcast();
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        // Any order broadcast reloads from the first page, with isProgress false.
        page = 1;
        requestData(false);
    }
}
