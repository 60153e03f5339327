/*
 * Shows a paged list of goods that can be bought with points, with a popup filter on the point
 * range. onInstance builds the list and sends the first request. The toolbar's right button opens
 * the filter window, and pull-down, load-more and filter picks all go through httpFilterGoods. The
 * fields page and whereScore are the shared request state: each filter pick and each pull resets
 * page to 1, load-more raises it first, and the request reads both when it is built.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Goods;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.adapter.IntegralGoodsAdapter;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;
import cnwq.window.AppPopupWindow;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 说明: 积分商品列表管理
 */
public class GoodsScoreListActivity extends MiduActivity {

    private IntegralGoodsAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;

    private AppPopupWindow filterWindow;
    private Button btn_lastFilter;

    /**
     * Null or empty sends an empty score; otherwise it holds a picked button's text or "4000",
     * which httpFilterGoods reshapes before sending.
     */
    private String whereScore = null; //积分筛选区间,默认全部
    private int page = 1;
    /**
     * These are the six filter buttons of the popup: the first clears the filter, the last sends a
     * fixed value, and the rest send their own label text.
     */
    static final int POUP_IDS[] = {R.id.btn_scorePage1, R.id.btn_scorePage2, R.id.btn_scorePage3, R.id.btn_scorePage4, R.id.btn_scorePage5, R.id.btn_scorePage6 };

    @Override
    public void onInstance(Bundle bundle) {
        setContentView(R.layout.act_integral_goodslist);
        ToolBar tb = showToolbar("积分换购");
        tb.setRightViewImage(R.drawable.ic_filter);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);

        // The cast is needed because figList returns the adapter under a more general type, and
        // build must follow the setup calls.
        adapter = (IntegralGoodsAdapter) new IntegralGoodsAdapter(this, recyclerView, R.layout.rv_integral_goods).figList(getRoot().getColor(R.color.default_eeeeee), null, 0.5f);
        adapter.build();
        getPlaceholderView(refreshLayout).setPlaceHint("没有可以换购的商品");
        // The first load runs as a pull, so it replaces the list and ends the refresh.
        httpFilterGoods(true);
        tb.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFoward() {
                setFilterPopupWindow(tb.getToolbarLayout());
            }
        });
        setListener();
    }

    //获取筛选积分的商品列表
    private void httpFilterGoods(final boolean isPull) {
        String score = "";
        if (!TextUtils.isEmpty(whereScore)) {
            // A range label is split on the separator character and rejoined with a tilde, so "200
            // 一 500" gives "200~500"; a label without the separator, such as "4000", passes
            // through trimmed.
            String[] arr = whereScore.split("一");
            StringBuilder builder = new StringBuilder(arr[0].trim());
            if (arr.length > 1) {
                builder.append("~").append(arr[1].trim());
            }
            score = builder.toString();
        }
        Parameter p = new Parameter();
        p.put("page", String.valueOf(page));
        p.put("score",score);
        httpPost("score/goodslist", p, new FastRequest<ArrayList<Goods>>() {
            @Override
            public void onResponse(RespEntity<ArrayList<Goods>> respEntity) {
                ArrayList<Goods> list = respEntity.getResult();
                // A pull replaces the adapter data and a load-more appends to it; a page shorter
                // than 20 items ends load-more, so 20 acts as the page size.
                if (isPull) {
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(list);
                    if (list.size() < 20) refreshLayout.loadMoreComplete();
                }
                // The placeholder is updated from this page's list in both the pull and the
                // load-more case.
                getPlaceholderView(R.id.refreshLayout).notifyReset(list);
            }

            @Override
            public void handlerFailed(CodeException e) {
                // On failure the list is left as it was, the empty hint is set and a pull is ended.
                getPlaceholderView(refreshLayout).setPlaceHint("没有可以换购的商品");
                if (isPull) refreshLayout.refreshComplete();
            }
        });
    }


    //设置筛选弹出框
    private void setFilterPopupWindow(View view) {
        // The window and its listener are built once and reused on later opens, so the selected
        // button state carries over between opens.
        if (filterWindow == null) {
            filterWindow = new AppPopupWindow(this, R.layout.window_integral_goods_filter);
            filterWindow.addListenerIds(POUP_IDS);
            filterWindow.setOnWindowListerner(new AppPopupWindow.OnPopupWindowListener() {
                @Override
                public void windowCallback(AppPopupWindow pw, View v) {
                    // Any filter pick restarts from page 1 and reloads as a pull, which replaces
                    // the whole list.
                    page = 1;
                    pw.dismiss();
                    Button button = (Button) v;
                    switch (v.getId()){
                        case R.id.btn_scorePage1:
                            whereScore = null;
                            httpFilterGoods(true);
                            break;
                        case R.id.btn_scorePage6:
                            whereScore = "4000";
                            httpFilterGoods(true);
                            break;
                        default:
                            whereScore = button.getText().toString();
                            httpFilterGoods(true);
                            break;
                    }
                    // The clicked button is marked selected and the previous one is cleared, which
                    // keeps a single highlighted choice.
                    v.setSelected(true);
                    if (btn_lastFilter != null) btn_lastFilter.setSelected(false);
                    btn_lastFilter = button;
                }
            });
        }
        filterWindow.flushWindowAlpha();
        filterWindow.showAsDropDown(view);
    }

    private void setListener(){
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped goods item is passed as the launch value of the detail screen.
                getLauncher().startAction(GoodsScoreDetailActivity.class, adapter.getDatas().get(position));
            }
            @Override public void onItemLongClick(View v, int position) { }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                page = 1;
                httpFilterGoods(true);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, so the request asks for the next page.
                page++;
                httpFilterGoods(false);
            }
        });
    }

}
