/*
 * Shows the user's orders in a paged list with pull-to-refresh and load-more, using
 * LoveOrderAdapter in its status-driven mode. Both gestures call getData with a page number, pages
 * are taken to hold 10 orders, and page 1 replaces the list while later pages append. The fragment
 * also registers with Mailer so that any mail, such as the one sent after a cancel, reloads page
 * 1, and it unregisters in onDestroy.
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

public class LoveOrderAllFragment extends MiduFragment {
    private RecyclerView rv;
    private PtrClassicFrameLayout refreshLayout;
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
        adapter.figList(ContextCompat.getColor(getActivity(), R.color.default_eeeeee), null, 8).build();
        // This tab value matches none of the adapter's named tabs, so rows are styled by
        // order.status.
        adapter.setTab("全部订单");
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page from the rows already loaded, rounding up: 20 rows give 29/10+1 = 3,
                // and 15 rows also give 3.
                getData((adapter.getDatas().size() + 9) / 10 + 1);
            }
        });
        refreshLayout.autoRefresh(true);
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LoveOrder order = adapter.getDatas().get(position);
                getMiduActivity().startActivity(LoveOrderDetailsActivity.class, order);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        Mailer.getInstance().register(this, new EventReceiver() {
            @Override
            public void onReceiver(Email m) {
                getData(1);
            }
        });
    }

    private void getData(final int page) {
        // The cast requires this fragment to be hosted by LoveOrderPagerActivity, whose
        // httpPostToken sends the request.
        LoveOrderPagerActivity activity = (LoveOrderPagerActivity) getMiduActivity();
        activity.httpPostToken(HttpRequest.yqheartshop_myorders(0, page), new HttpCallback<List<LoveOrder>>(false) {
            @Override
            public void onResponse(RespEntity<List<LoveOrder>> respEntity) {
                List<LoveOrder> list = respEntity.getResult();
                if (page == 1) {
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(list);
                }
                // Fewer than 10 results is treated as the last page and calls loadMoreComplete; a
                // null list skips this, and on page 1 setDatas still receives the null.
                if (list != null && list.size() < 10) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Both completions are called on failure whatever the page, so neither the refresh
                // nor the load-more state is left running.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later mails from calling getData on a destroyed fragment.
        Mailer.getInstance().unregister(this);
    }
}
