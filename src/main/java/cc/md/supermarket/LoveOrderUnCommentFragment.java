/*
 * Lists the user's orders awaiting review, ten per page, with pull-to-refresh and load-more.
 * Pull-down, load-more and any Mailer event all go through getData, which reloads page 1 or
 * appends a later page. The review screen sends such an event after posting a review. The fragment
 * must sit inside LoveOrderPagerActivity, whose httpPostToken carries the request.
 */
package cc.md.supermarket;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import cc.md.base.App.MiduFragment;
import cc.md.base.http.HttpRequest;
import cc.md.bean.CommentBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import event.Email;
import event.EventReceiver;
import event.Mailer;

import java.util.List;

public class LoveOrderUnCommentFragment extends MiduFragment {
    private PtrClassicFrameLayout refreshLayout;

    private RecyclerView rv;
    private LoveOrderUncommentAdapter adapter;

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
        adapter = new LoveOrderUncommentAdapter(getActivity(), rv);

        adapter.figList(ContextCompat.getColor(getActivity(), R.color.default_eeeeee), null, 8).build();

        adapter.setTab("待评价");
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Pulling down always restarts from the first page.
                getData(1);
            }
        });

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pages hold 10 items; next page after the ones already loaded
                int page = (adapter.getDatas().size() + 9) / 10 + 1;
                // For example, with 20 items loaded, (20 + 9) / 10 + 1 gives page 3.
                getData(page);
            }
        });

        // Any event sent here reloads from page 1, so a just-reviewed order can leave the list.
        Mailer.getInstance().register(this, new EventReceiver() {
            @Override
            public void onReceiver(Email m) {
                getData(1);
            }
        });

        // Asks the layout to refresh at once; the pull-down listener above is what loads page 1.
        refreshLayout.autoRefresh(true);
    }

    private void getData(final int page) {
        // The cast ties this fragment to LoveOrderPagerActivity; under another host it throws
        // ClassCastException.
        LoveOrderPagerActivity activity = (LoveOrderPagerActivity) getMiduActivity();
        activity.httpPostToken(HttpRequest.yqheartshop_myorders(3, page),
                new HttpCallback<List<CommentBean>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<CommentBean>> respEntity) {
                        List<CommentBean> list = respEntity.getResult();

                        // Page 1 replaces the list and closes the pull-down indicator; later pages
                        // append.
                        if (page == 1) {
                            adapter.setDatas(list);
                            refreshLayout.refreshComplete();
                        } else {
                            adapter.addDatas(list);
                        }

                        // A page shorter than ten ends load-more; a null result skips this check.
                        if (list != null && list.size() < 10)
                            refreshLayout.loadMoreComplete();
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        // Both indicators stop because the failed call may have come from either
                        // gesture.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onFragmentCreated.
        Mailer.getInstance().unregister(this);
    }
}
