/*
 * Shows the News list fetched with focusList code 5 in a pull-to-refresh view and keeps it
 * current. onViewInit assigns the layout, adapter and empty-state view. onFragmentCreated uses
 * them to wire the pull-down, tap, long-press and watch callbacks, then starts a refresh. The
 * pull-down handler and the watch callback both lead to loadData, which always requests page 1
 * through a FastRequest.
 */
package cc.md.peregrine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.FastRequest;
import cc.md.base.http.HttpRequest;
import cc.md.bean.News;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.indexHome.adapter.NewsAdapter;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.support.widget.PlaceholderView;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class CollectNewsFragment extends MiduFragment {

    private PtrClassicFrameLayout refreshLayout;
    private NewsAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.fra_collect;
    }

    @Override
    public void onViewInit() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        RecyclerView rv = (RecyclerView) findView(R.id.recyclerView);
        // figList's return is cast back to NewsAdapter, and build runs only after that
        // configuration.
        adapter = (NewsAdapter) new NewsAdapter(getActivity(), rv).figList(0, null, 0.5f);
        adapter.build();
        PlaceholderView placeholderView = getPlaceholderView(refreshLayout);
        placeholderView.setCustomerView(R.layout.place_collect_layout);
    }

    @Override
    public void onFragmentCreated() {
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                loadData();
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The news item is stored under NewsDetailActivity's class name before
                // startAction, so it is already stored when the detail screen starts.
                IntentValue.put(NewsDetailActivity.class.getName(), adapter.getDatas().get(position));
                startAction(NewsDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                News bean = adapter.getDatas().get(position);
                // A long press needs a MyYYCollectActivity host; code 5 here matches the one
                // loadData requests.
                MyYYCollectActivity activity = (MyYYCollectActivity) getActivity();
                activity.showUnfocusDialog(5, bean.id, position, adapter, getPlaceholderView(refreshLayout));
            }
        });

        // The watch is keyed by this fragment's class name, and whenever the news detail activity
        // reports back the list reloads from page 1.
        getMiduActivity().watch(NewsDetailActivity.class, CollectNewsFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                loadData();
            }
        });

        refreshLayout.autoRefresh(true);
    }

    private void loadData() {
        MiduActivity activity = getMiduActivity();
        activity.httpPostToken(HttpRequest.focusList(5, 1), new FastRequest<ArrayList<News>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<News>> respEntity) {
                ArrayList<News> body = respEntity.getResult();
                adapter.setDatas(body);
                refreshLayout.refreshComplete();
                // The placeholder follows the result size: 0 items show it and 4 items hide it.
                getPlaceholderView(refreshLayout).showPlaceholder(body.isEmpty());
            }

            @Override
            public void handlerFailed(CodeException e) {
                // The base FastRequest failure handling runs first. Then the spinner stops and the
                // placeholder is shown, whatever rows are already on screen.
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                getPlaceholderView(refreshLayout).showPlaceholder(true);
            }
        });
    }
}
