/*
 * Lists goods awaiting a review page by page, optionally limited to one order passed in through
 * IntentValue. Pull-down resets to page 1 and replaces the list. Load-more increments page and
 * appends. An order.action broadcast reloads from page 1. When the review screen returns a
 * CommentBean, the matching row is marked reviewed locally and no reload is made.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.CommentBean;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.app.listener.BroadcastListener;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnCommentActivity extends MiduActivity implements BroadcastListener {
    public static final int REQ_COMMENT = 1;

    private RecyclerView lv;
    private PtrClassicFrameLayout refresh;
    private UnCommentAdapter adapter;
    /**
     * Current page; when it is 1 the next response replaces the list, and higher values append.
     */
    private int page = 1;

    /**
     * Optional; when present, its id narrows the request to that order.
     */
    private OrderInfo mOrder;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_all_order);
        showToolbar("待评价");

        Object[] obj = IntentValue.get(UnCommentActivity.class.getName());
        if (obj != null) {
            mOrder = (OrderInfo) obj[0];
        }

        getID();
        // The adapter is built before setListener, which hands it to the load-more listener.
        adapter = (UnCommentAdapter) new UnCommentAdapter(this, lv, R.layout.lv_goodcommit).figList(getResources().getColor(R.color.default_eeeeee), null, 15);
        adapter.build();

        setListener();
        requestData(true);

        //订单广播接收
        getLauncher().registerBroadcast(this, "order.action");
    }

    private void getID() {
        lv = (RecyclerView) findViewById(R.id.recyclerView);
        refresh = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);

        getPlaceholderView(refresh).setPlaceHint("您还没有相关订单");
    }

    private void setListener() {
        //刷新
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                page = 1;
                requestData(false);
            }
        });
        //加载更多
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestData(false);
            }
        });
    }

    private void requestData(boolean isProgress) {
        Parameter p = new Parameter();
        p.put("page", page);
        p.put("status", "uncomment");
        if (mOrder != null) {
            p.put("order_id", mOrder.id);
        }

        httpPost("goods/orderlist", p, new FastRequest<ArrayList<CommentBean>>(isProgress) {
            @Override
            public void onResponse(final RespEntity<ArrayList<CommentBean>> respEntity) {
                ArrayList<CommentBean> list = respEntity.getResult();
                // Only the first page ends the pull-down spinner and updates the empty-state
                // placeholder.
                if (page == 1) {
                    adapter.setDatas(list);
                    refresh.refreshComplete();

                    getPlaceholderView(refresh).notifyReset(list);
                } else {
                    adapter.addDatas(list);
                }

                // A response with fewer than 20 items ends load-more: 20 results keep it open,
                // while 13 close it.
                if (list.size() < 20) {
                    refresh.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // On failure, only a first-page load stops the refresh indicator.
                if (page == 1) refresh.refreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a null back result leaves the list as it is.
        switch (requestCode) {
            case REQ_COMMENT: //已评价的商品
                CommentBean bean = (CommentBean) getLauncher().getBackResult(UnCommentActivity.class);
                if (null != bean) {
                    List<CommentBean> orders = adapter.getDatas();
                    for (CommentBean cb : orders) {
                        // Only the first row with the same goods_id is marked. Setting iscomment
                        // to 1 stops the adapter from opening the review screen for that row
                        // again.
                        if (cb.goods_id == bean.goods_id) {
                            cb.iscomment = 1;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged(); //刷新列表
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onInstance.
        getLauncher().unRegisterBroadcast();
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        // Any received action restarts from page 1 without a progress indicator.
        page = 1;
        requestData(false);
    }
}
