/*
 * Shows the paged list of orders for the "待付款" tab and keeps it in step with the server.
 * Pull-down, the initial auto-refresh and any Mailer event all reload page 1, and load-more asks
 * for the page after those already shown. getData is the single path to the server. Its callback
 * either replaces the adapter's list (page 1) or appends to it, then tells refreshLayout whether
 * more pages may exist. The Mailer registration made at creation is undone in onDestroy.
 */
package cc.md.supermarket;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduFragment;
import cc.md.base.http.HttpRequest;
import cc.md.bean.LoveOrder;
import cc.md.peregrine.R;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import event.Email;
import event.EventReceiver;
import event.Mailer;

import java.util.List;

public class LoveOrderUnPayFragment extends MiduFragment {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rv;
    private LoveOrderAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.fra_loveorder_fragment;
    }

    @Override
    public void onViewInit() {
        rv = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
    }

    @Override
    public void onFragmentCreated() {
        adapter = new LoveOrderAdapter(getActivity(), rv);
        adapter.figList(ContextCompat.getColor(getActivity(), R.color.default_eeeeee), null, 8)
                .build();
        adapter.setTab("待付款");
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Turns the loaded item count into full pages, rounding up at 10 per page: 10
                // items gives (10+9)/10 = 1, so page 2 is requested, and 15 items gives 2, so page
                // 3 is requested.
                int page = (adapter.getDatas().size() + 9) / 10;
                getData(page + 1);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The position indexes the adapter's data list directly, so the clicked LoveOrder
                // is passed as-is to the details screen.
                LoveOrder order = adapter.getDatas().get(i);
                getMiduActivity().startActivity(LoveOrderDetailsActivity.class, order);
            }

            @Override
            public void onItemLongClick(View view, int i) {
            }
        });
        // Fires the first load as soon as the fragment is created; the refresh and load-more
        // listeners are set above so this request reaches them.
        refreshLayout.autoRefresh(true);

        // Any Email, whatever its content, reloads page 1 of this list. This registration must be
        // matched by the unregister in onDestroy so Mailer stops calling into a destroyed
        // fragment.
        Mailer.getInstance().register(this, new EventReceiver() {
            @Override
            public void onReceiver(Email m) {
                getData(1);
            }
        });
    }

    private void getData(final int page) {
        // The cast assumes this fragment is always hosted by LoveOrderPagerActivity; any other
        // host throws ClassCastException here.
        LoveOrderPagerActivity activity = (LoveOrderPagerActivity) getMiduActivity();
        // The first argument 1 is what separates this list's request from
        // LoveOrderUnReceiveFragment, which passes 2; page is 1-based.
        activity.httpPostToken(HttpRequest.yqheartshop_myorders(1, page), new HttpCallback<List<LoveOrder>>(false) {
            @Override
            public void onResponse(RespEntity<List<LoveOrder>> respEntity) {
                List<LoveOrder> gridTools = respEntity.getResult();
                // Page 1 replaces the whole list and ends the pull-down spinner; later pages only
                // append.
                if (page == 1) {
                    adapter.setDatas(gridTools);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(gridTools);
                }
                // A page shorter than 10 closes load-more, while a full page of 10 leaves it open.
                // A null result appends nothing and leaves load-more state untouched.
                if (gridTools != null && gridTools.size() < 10) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                // On failure both indicators are stopped, because the request may have come from
                // either pull-down or load-more.
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Mailer.getInstance().unregister(this);
    }
}
