/*
 * Lists the user's collected goods in a pull-to-refresh RecyclerView. onInstance looks up the
 * views, builds GoodsCollectAdapter and wires the listeners; data are loaded in onResume and on
 * each pull-down. A tap passes the tapped Goods to GoodsDetailActivity through IntentValue. A long
 * press asks for confirmation, posts the item's id to "home/unfocus" and then removes that item
 * locally. The placeholder on the refresh layout is reset from the current list after each load
 * and each removal.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.bean.Goods;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.adapter.GoodsCollectAdapter;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectActivity extends MiduActivity {

    private GoodsCollectAdapter adapter;
    private RecyclerView recyclerView;
    PtrClassicFrameLayout refresh;

    @Override
    public void onInstance(Bundle savedInstanceState)
    {
        // The layout must provide the recyclerView and refreshLayout ids that getID looks up.
        setContentView(R.layout.act_all_order);
        showToolbar("我的收藏");

        // Must run before the adapter is built, which takes recyclerView, and before onListener,
        // which uses refresh.
        getID();
        adapter = (GoodsCollectAdapter) new GoodsCollectAdapter(this, recyclerView, R.layout.item_mycollect)
                .figList(getResources().getColor(R.color.divider_d6d6d6), null, 0.5f);
        adapter.build();
        onListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Loading here instead of in onInstance also reloads when the user comes back, e.g. from
        // the detail screen; false means no progress display.
        requestData(false);
    }

    /**
     * 获取ID
     */
    private void getID()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 刷新
        refresh = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        // Sets the hint the placeholder shows when the list is empty.
        getPlaceholderView(refresh).setPlaceHint("没有收藏的商品");
    }

    /**
     * 点击事件
     */
    private void onListener()
    {
        // 刷新
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown()
            {
                requestData(false);
            }
        });
        // 点击事件
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // The value is keyed by the target class name, which is how the tapped Goods is
                // handed to the detail screen.
                IntentValue.put(GoodsDetailActivity.class.getName(), adapter.getDatas().get(position));
                startActivity(GoodsDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, final int position)
            {
                AppDialog dialog = new AppDialog(MyCollectActivity.this);
                dialog.showDialog("是否取消收藏?", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog)
                    {
                        Parameter p = new Parameter();
                        // The item is captured before the request, so the row removed after the
                        // reply is this item even if the list has changed meanwhile.
                        final Goods item = adapter.getDatas().get(position);
                        p.put("goods_id", String.valueOf(item.id));
                        httpPost("home/unfocus", p, new HttpCallback() {
                            @Override
                            public void onResponse(RespEntity response)
                            {
                                Object respResult = response.getResult();
                                // Removes by object rather than by index, so a shifted position
                                // cannot remove a different row.
                                adapter.getDatas().remove(item);
                                adapter.notifyDataSetChanged();
                                showText(respResult.toString());
                                // Resetting with the shrunk list lets the empty hint appear once
                                // the last collected item is removed.
                                getPlaceholderView(refresh).notifyReset(adapter.getDatas());
                            }
                        }.figResultKey("msg"));
                    }
                });
            }
        });
    }

    /**
     * 请求数据
     *
     * @param isPro 是否显示进度
     */
    private void requestData(boolean isPro)
    {
        Parameter p = new Parameter();
        httpPost("home/focuslist", p, new HttpCallback<ArrayList<Goods>>(isPro) {
            @Override
            public void onResponse(RespEntity<ArrayList<Goods>> response)
            {
                ArrayList<Goods> list = response.getResult();
                // Replaces all rows with this reply; an empty result leaves an empty list and the
                // placeholder reset below shows the hint.
                adapter.setDatas(list);
                // refreshComplete is called on success and on failure, so the pull-down animation
                // ends in both cases.
                refresh.refreshComplete();
                getPlaceholderView(refresh).notifyReset(list);
            }

            @Override
            public void handlerFailed(CodeException e)
            {
                // On failure the rows already shown stay in place.
                refresh.refreshComplete();
            }
        });
    }
}
