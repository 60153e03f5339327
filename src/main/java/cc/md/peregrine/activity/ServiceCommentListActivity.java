/*
 * Shows the comments for either an organisation's services or a single service, chosen by the
 * object handed in at launch, in a list that loads 20 per page. The pull-down and load-more
 * listeners both call getData with a page number. Its callback replaces the adapter's items on
 * page 1 or appends them on later pages, then ends the matching indicator. getData uses the
 * adapter and data, so both are set up before autoRefresh starts the first request.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsComment;
import cc.md.bean.OrgServices;
import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.ServiceCommentAdapter;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

/**
 * 服务 - 评论列表
 */
public class ServiceCommentListActivity extends MiduActivity {

    private ServiceCommentAdapter adapter;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Holds either an OrgServices or a ServicesBean from the launcher; getData casts anything that
     * is not an OrgServices to ServicesBean.
     */
    private Object data;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_service_comment_list);
        showToolbar("全部评价");

        data = consumeValue(0);

        adapter = (ServiceCommentAdapter) new ServiceCommentAdapter(this, getRecyclerView()).figList(0, null, 0.5f);
        adapter.build();

        //下拉刷新
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rounds the loaded count up to whole pages and asks for the next one: 20 items
                // gives 39/20+1 = 2, and 25 gives 44/20+1 = 3.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });

        refreshLayout.autoRefresh(true);
    }

    private void getData(final int page) {

        Parameter parameter;

        // The id of the kind not passed in is sent as 0L: an OrgServices fills the first id slot,
        // and a ServicesBean fills the second.
        if (data instanceof OrgServices) {
            OrgServices org = (OrgServices) data;
            parameter = HttpRequest.commentlist(org.id, 0L, page);
        } else {
            ServicesBean ser = (ServicesBean) data;
            parameter = HttpRequest.commentlist(0L, ser.id, page);
        }

        httpPostToken(parameter, new HttpCallback<List<GoodsComment>>(false) {

            @Override
            public void onResponse(RespEntity<List<GoodsComment>> resp) {
                List<GoodsComment> result = resp.getResult();

                if (page == 1) {
                    adapter.setDatas(result);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(result);
                }

                // A short page is treated as the last, so a final page of 7 stops load-more. A
                // full 20 leaves it open until a later page comes back short, and a null result
                // leaves it unchanged.
                if (result != null && result.size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }
}
