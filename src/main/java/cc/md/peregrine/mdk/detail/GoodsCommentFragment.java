/*
 * Shows one tab of a product's comments, filtered by the "level" argument (0 all, 1 good, 2
 * medium, 3 bad). It fetches pages from "home/commentlist" through the host GoodsDetailActivity.
 * onFragmentCreated requests the first page, builds the adapter and attaches pull-down and
 * load-more handlers. Load-more increments page and fetches again; a response for page 1 replaces
 * the list, while any later page is appended. The host must be GoodsDetailActivity, since both the
 * goods and the HTTP call are taken from it.
 */
package cc.md.peregrine.mdk.detail;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cc.md.base.App.MiduFragment;
import cc.md.base.http.FastRequest;
import cc.md.bean.GoodsComment;
import cc.md.peregrine.R;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class GoodsCommentFragment extends MiduFragment {

    private static final String BUG = "GoodsCommentFragment";
    GoodsCommentAdapter adapter;

    /**
     * GoodsCommentParentFragment creates one tab for each value from level to level3, and the
     * value is sent as the "level" parameter.
     */
    public static final int level = 0;// 全部
    public static final int level1 = 1; // 好评
    public static final int level2 = 2; // 中评
    public static final int level3 = 3; // 差评

    RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;

    boolean isFirstLoad = true;
    /**
     * Page numbers start at 1 and only increase; nothing in this class resets them.
     */
    int page = 1;

    @Override
    public int getLayoutID() {
        return R.layout.fra_goods_comment;
    }

    @Override
    public void onViewInit() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(BUG, "onResume ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(BUG, "setUserVisibleHint ");

    }

    @Override
    public void onFragmentCreated() {
        getLeveComment(getArguments().getInt("level"));
        adapter = (GoodsCommentAdapter) new GoodsCommentAdapter(getActivity(), recyclerView, R.layout.rv_goods_comment)
                .figList(getResources().getColor(R.color.divider_d6d6d6), null, 0f);
        adapter.build();
        // Pull-down just ends the refresh animation without fetching again.
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                refreshLayout.refreshComplete();
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the request, so the callback's page == 1 test is false
                // for every load-more response.
                page++;
                getLeveComment(getArguments().getInt("level"));
            }
        });

        Log.d(BUG, "onFragmentCreated ");

    }

    private void getLeveComment(int leve) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();

        // No request is made while the host has no goods, so the list stays empty; a load-more
        // still increments page.
        if (activity.mGoods != null) {
            Parameter p = new Parameter();
            p.put("goods_id", String.valueOf(activity.mGoods.id));
            p.put("level", String.valueOf(leve));
            p.put("page", page);

            activity.httpPost("home/commentlist", p, new FastRequest<ArrayList<GoodsComment>>(false) {
                @Override
                public void onResponse(RespEntity<ArrayList<GoodsComment>> respEntity) {
                    ArrayList<GoodsComment> list = respEntity.getResult();

                    if (page == 1) {
                        adapter.setDatas(list);
                    } else {
                        adapter.addDatas(list);
                    }

                    // Paging treats 20 items as a full page. A page of 20 keeps load-more enabled,
                    // while 7 items or a null result ends it.
                    if (list == null || list.size() < 20) {
                        refreshLayout.loadMoreComplete();
                    }
                }
            });
        }
    }
}
