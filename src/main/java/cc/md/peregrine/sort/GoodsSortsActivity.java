/*
 * Shows a two-pane category screen. The left list holds the top-level goods sorts fetched from
 * goods/sortlist, and the right list shows the subsorts of the selected entry, which is the first
 * entry when the screen loads. Both adapters start empty and are filled only when the response
 * arrives. After that, clicks on the left list swap the data in the right list.
 */
package cc.md.peregrine.sort;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.GoodsSort;
import cc.md.peregrine.R;
import cc.md.peregrine.sort.adapter.LeftAdapter;
import cc.md.peregrine.sort.adapter.RightSortAdapter;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.ArrayList;
import java.util.List;

public class GoodsSortsActivity extends MiduActivity {

    private RecyclerView lv_left;
    private LeftAdapter leftAdapter;
    private RightSortAdapter rightSortAdapter;
    private RecyclerView lv_right;
    List<GoodsSort> mData;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_goods_sort);
        init();
    }

    public void init() {
        showToolbar("分类");
        lv_left = (RecyclerView) findViewById(R.id.lv_left);
        lv_right = (RecyclerView) findViewById(R.id.lv_right);

        // Both adapters are configured and built before any data exists, so the response handler
        // only has to call setDatas.
        leftAdapter = (LeftAdapter) new LeftAdapter(this, lv_left, R.layout.item_sort_left).figList(0, null, 0);
        rightSortAdapter = (RightSortAdapter) new RightSortAdapter(this, lv_right, R.layout.item_sort_right).figList(0, null, 0);
        leftAdapter.build();
        rightSortAdapter.build();

        httpPost("goods/sortlist", new Parameter(), new FastRequest<ArrayList<GoodsSort>>() {
            @Override
            public void onResponse(RespEntity<ArrayList<GoodsSort>> respEntity) {
                mData = respEntity.getResult();
                leftAdapter.setDatas(mData);
                // When the list is empty, the right pane is left without data instead of reading
                // index 0.
                if (mData.size() > 0) {
                    rightSortAdapter.setDatas(mData.get(0).subsort);
                }
            }
        });

        leftAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rightSortAdapter.setDatas(mData.get(position).subsort);
                // Storing the position in index and redrawing the whole left list makes every row
                // re-render against the newly selected position.
                leftAdapter.index = position;
                leftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }
}
