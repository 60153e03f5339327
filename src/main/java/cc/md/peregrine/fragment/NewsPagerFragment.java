/*
 * Shows one category of news as a paged, pull-to-refresh list and opens a detail screen when an
 * item is tapped. The category arrives as a serialized NewsSort in the fragment arguments and is
 * read in onCreate. Pull-down and load-more both go through requestData, and they share the page
 * field: a refresh resets it to 1 and each load-more increments it. The request goes through the
 * hosting NewsPagerActivity. The reply replaces the list on page 1 and appends to it on later
 * pages.
 */
package cc.md.peregrine.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduFragment;
import cc.md.bean.News;
import cc.md.bean.NewsSort;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.indexHome.activity.NewsPagerActivity;
import cc.md.peregrine.indexHome.adapter.NewsAdapter;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class NewsPagerFragment extends MiduFragment {

    /**
     * Argument key holding the NewsSort; without it newsSort stays null and requestData sends
     * nothing.
     */
    public static final String SORT_KEY = "sort_id";

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rv;

    private NewsSort newsSort;

    private NewsAdapter newsAdapter;

    /**
     * One-based page number. The response callback reads this field when the reply arrives, not
     * the value that was sent, to choose between replacing and appending.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            newsSort = (NewsSort) bundle.getSerializable(SORT_KEY);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fra_newspager;
    }

    @Override
    public void onViewInit() {
        refreshLayout = findView(R.id.refreshLayout);
        rv = findView(R.id.recyclerView);
    }

    @Override
    public void onFragmentCreated() {
        newsAdapter = new NewsAdapter(getActivity(), rv);
        newsAdapter.figList(getResources().getColor(R.color.divider_d6d6d6), null, 0.5f).build();
        newsAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped News is handed over through IntentValue, keyed by the detail
                // activity's class name, before that activity starts.
                News ns = newsAdapter.getDatas().get(position);
                IntentValue.put(NewsDetailActivity.class.getName(), ns);
                startAction(NewsDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Resetting to 1 makes the reply replace the adapter data and end the refresh
                // animation.
                page = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoaderMoreListener(newsAdapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }
        });

        // Starts the first load. It runs through the pull-down listener registered above, so that
        // listener must be set before this call.
        refreshLayout.autoRefresh(true);

    }

    private void requestData() {

        if (newsSort != null) {
            // The cast requires the hosting activity to be a NewsPagerActivity, since the POST is
            // issued through it.
            NewsPagerActivity activity = (NewsPagerActivity) getActivity();

            Parameter p = new Parameter();
            p.put("page", page);
            p.put("id", newsSort.id);
            activity.httpPost("yqHome/newsCategory", p, new HttpCallback<ArrayList<News>>(false) {
                @Override
                public void onResponse(RespEntity<ArrayList<News>> respEntity) {

                    ArrayList<News> list = respEntity.getResult();
                    if (page == 1) {
                        newsAdapter.setDatas(list);
                        refreshLayout.refreshComplete();
                    } else {
                        newsAdapter.addDatas(list);
                    }
                    // A page with fewer than 20 items ends load-more. For example, 13 results stop
                    // further loading, while exactly 20 leave it open.
                    if (list.size() < 20) {
                        refreshLayout.loadMoreComplete();
                    }

                }

                @Override
                public void handlerFailed(CodeException e) {
                    // Both indicators are stopped because a failure can come from either a refresh
                    // or a load-more.
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete();
                }
            });
        }
    }
}
