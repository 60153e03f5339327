/*
 * Shows the GoodsHeart list fetched with focusList code 7 in a pull-to-refresh view. onViewInit
 * builds the adapter and the empty-state view. onFragmentCreated wires the pull-down and item
 * callbacks and then starts a refresh, so it depends on the fields onViewInit set. Unlike the
 * sibling screens it registers no watch, so returning from the detail screen does not reload the
 * list.
 */
package cc.md.peregrine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsHeart;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.CollectLoveGoodsAdapter;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.supermarket.LoveGoodsDetailActivity;

import cnwq.support.widget.PlaceholderView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class CollectLoveGoodsFragment extends MiduFragment {
    private CollectLoveGoodsAdapter adapter;
    private PtrClassicFrameLayout refresh;

    @Override
    public int getLayoutID() {
        return R.layout.fra_collect;
    }

    @Override
    public void onViewInit() {
        RecyclerView rv = (RecyclerView) findView(R.id.recyclerView);
        refresh = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        this.adapter = (CollectLoveGoodsAdapter) new CollectLoveGoodsAdapter(getActivity(), rv).figList(0, null, 0.5f);
        adapter.figList(0, null, 0.5f).build();
        PlaceholderView placeholderView = getPlaceholderView(refresh);
        placeholderView.setCustomerView(R.layout.place_collect_layout);
    }

    @Override
    public void onFragmentCreated() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Only page 1 is ever requested, so getData's page argument is always 1 here.
                getData(1);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsHeart goodsHeart = adapter.getDatas().get(position);
                // The tapped GoodsHeart is passed straight to startActivity with the target class,
                // instead of through IntentValue.
                getMiduActivity().startActivity(LoveGoodsDetailActivity.class, goodsHeart);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                GoodsHeart goodsHeart = adapter.getDatas().get(position);
                MyYYCollectActivity activity = (MyYYCollectActivity) getActivity();
                // Code 7 matches getData's focusList request. The id, row position, adapter and
                // placeholder go to the host's dialog, and the cast requires the host to be
                // MyYYCollectActivity.
                activity.showUnfocusDialog(7, goodsHeart.id, position, adapter, getPlaceholderView(refresh));
            }
        });
        refresh.autoRefresh(true);
    }

    private void getData(int page) {
        MiduActivity activity = getMiduActivity();
        activity.httpPostToken(HttpRequest.focusList(7, page), new HttpCallback<ArrayList<GoodsHeart>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<GoodsHeart>> respEntity) {
                ArrayList<GoodsHeart> list = respEntity.getResult();
                // The returned list becomes the adapter's data. An empty list, for example 0
                // items, then shows the placeholder, and any other size hides it.
                adapter.setDatas(list);
                refresh.refreshComplete();
                getPlaceholderView(refresh).showPlaceholder(list.isEmpty());
            }

            @Override
            public void handlerFailed(CodeException e) {
                // A failure ends both the refresh and the load-more state before the placeholder
                // is shown.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
                getPlaceholderView(refresh).showPlaceholder(true);
            }
        });
    }

}
