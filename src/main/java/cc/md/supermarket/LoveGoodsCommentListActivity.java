/*
 * Shows every comment on one supermarket goods, loaded page by page from the server. The goods
 * comes from the launching screen and its id goes into every request. Pull-down refresh loads page
 * 1 and replaces the list, while load-more works out the next page from how many comments are
 * already shown and appends them. Both the refresh and load-more indicators are ended from the
 * response or failure callbacks.
 */
package cc.md.supermarket;

import android.os.Bundle;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsComment;
import cc.md.bean.GoodsHeart;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.GoodsCommentAdapter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

/**
 * 超市商品评价列表界面
 */
public class LoveGoodsCommentListActivity extends MiduActivity {

    private PtrClassicFrameLayout refreshLayout;
    private GoodsCommentAdapter adapter;
    private GoodsHeart mGoods;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_goods_comment_list);
        showToolbar("全部评价");
        refreshLayout = getRefreshLayout();
        adapter = new GoodsCommentAdapter(this, getRecyclerView(), R.layout.rv_goods_comment);
        adapter.figList(0,  null, 0.0F)
                .build();
        // mGoods has to be set before the refresh below fires, because getData reads mGoods.id.
        mGoods= (GoodsHeart) consumeValue(0);
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The shown count is rounded up to a multiple of 20 and the next page is asked
                // for. 0 items gives page 1, 20 items gives (39/20)+1 = 2, and 25 items gives
                // (44/20)+1 = 3.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
        // Starts a refresh as soon as the screen opens, so the first page loads without a pull.
        refreshLayout.autoRefresh(true);
    }
    private void getData(final int page){
        httpPostToken(HttpRequest.yqheartshop_commentlist(mGoods.id+"",page),
                new HttpCallback<List<GoodsComment>>(false){

                    @Override
                    public void onResponse(RespEntity<List<GoodsComment>> respEntity) {
                        List<GoodsComment> list=respEntity.getResult();
                        // Page 1 replaces the list and ends the pull-down indicator. Any later
                        // page is appended instead.
                        if(page==1){
                            adapter.setDatas(list);
                            refreshLayout.refreshComplete();
                        }else {
                            adapter.addDatas(list);
                        }
                        // A page with fewer than 10 comments ends load-more. A null result leaves
                        // load-more as it was.
                        if(list!=null&&list.size()<10){
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        // On failure both indicators are stopped, so neither stays spinning
                        // whichever request failed.
                        super.handlerFailed(e);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }
}
