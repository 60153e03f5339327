/*
 * Shows the Goods list fetched with focusList code 2 in a pull-to-refresh view. onViewInit assigns
 * the layout, adapter and empty-state view. onFragmentCreated then uses those fields to wire the
 * pull-down, tap, long-press and watch callbacks and start a refresh, so it relies on onViewInit
 * having run first. Every reload goes through loadData, which always asks for page 1 and hands the
 * whole result to the adapter.
 */
package cc.md.peregrine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.HttpRequest;
import cc.md.bean.Goods;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.peregrine.mine.adapter.GoodsCollectAdapter;

import cnwq.app.launcher.IntentValue;
import cnwq.support.widget.PlaceholderView;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class CollectGoodsFragment extends MiduFragment {
    private GoodsCollectAdapter adapter;
    private PtrClassicFrameLayout refresh;

    @Override
    public int getLayoutID() {
        return R.layout.fra_collect;
    }

    @Override
    public void onViewInit() {
        RecyclerView rv = (RecyclerView) findView(R.id.recyclerView);
        refresh = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        // figList returns a type that must be cast back to GoodsCollectAdapter, and build is
        // called only after that configuration.
        adapter = (GoodsCollectAdapter) new GoodsCollectAdapter(getActivity(), rv, R.layout.item_mycollect).figList(0, null, 0.5f);
        adapter.build();
        PlaceholderView placeholderView = getPlaceholderView(refresh);
        placeholderView.setCustomerView(R.layout.place_collect_layout);
    }

    @Override
    public void onFragmentCreated() {
        // This is registered before autoRefresh below, so the refresh that call starts has a
        // handler; each pull reloads page 1.
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                loadData();
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item is stored under the detail activity's class name before
                // startAction, so it is already in place when that screen starts.
                IntentValue.put(GoodsDetailActivity.class.getName(), adapter.getDatas().get(position));
                startAction(GoodsDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Goods bean = adapter.getDatas().get(position);
                // The cast requires a MyYYCollectActivity host, or a long press throws
                // ClassCastException; code 2 matches loadData's request.
                MyYYCollectActivity activity = (MyYYCollectActivity) getActivity();
                activity.showUnfocusDialog(2, bean.id, position, adapter, getPlaceholderView(refresh));
            }
        });

        // The watch is keyed by this fragment's class name, and each report from the detail
        // activity fetches the list again.
        getMiduActivity().watch(GoodsDetailActivity.class, CollectGoodsFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                loadData();
            }
        });

        refresh.autoRefresh(true);
    }


    private void loadData() {
        MiduActivity activity = getMiduActivity();
        activity.httpPostToken(HttpRequest.focusList(2, 1), new HttpCallback<ArrayList<Goods>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<Goods>> respEntity) {
                ArrayList<Goods> list = respEntity.getResult();
                // The result becomes the adapter's full list for page 1, and the placeholder
                // follows its size: 0 items show it and 3 items hide it.
                adapter.setDatas(list);
                refresh.refreshComplete();
                getPlaceholderView(refresh).showPlaceholder(list.isEmpty());

            }

            @Override
            public void handlerFailed(CodeException e) {
                // On failure the spinner stops and the placeholder is shown, even if rows from an
                // earlier load are still listed.
                refresh.refreshComplete();
                getPlaceholderView(refresh).showPlaceholder(true);
            }
        });
    }

}
