/*
 * Shows the category tab: a header built from the sort list that goods/goodssorts returns, above a
 * grid of goods, with pull-to-refresh and paged load-more. onViewInit finds the views, then
 * onFragmentCreated calls onLoad. The first response in onLoad creates the adapter, and only then
 * are refresh and load-more wired, because both use the adapter and the refresh layout. Later
 * pages go through upData, driven by the shared page counter: refresh resets it to 1 and load-more
 * raises it. Tapping a goods item passes its id to the detail screen.
 */
package cc.md.peregrine.sort;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.FastRequest;
import cc.md.bean.Goods;
import cc.md.bean.Sort;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.QRToolBar;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.search.adapter.ScreenAdapter;
import cc.md.peregrine.search.bean.ScreenBean;
import cc.md.peregrine.sort.view.SortTopView;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFragment extends MiduFragment {
    private ScreenAdapter adapter;
    private RecyclerView rcl_recommend;
    /**
     * Holds the goods from the first load; upData fills its own local lists and leaves this one
     * alone.
     */
    private List<ScreenBean> mData = new ArrayList<>();
    private List<Sort.ListBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_sort;
    }

    @Override
    public void onViewInit() {

        QRToolBar qr_toolbar = (QRToolBar) findView(R.id.qr_toolbar);
        rcl_recommend = (RecyclerView) findView(R.id.rcl_recommend);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findView(R.id.rotate_header_list_view_frame);
        qr_toolbar.setBackgroundColor(getResources().getColor(R.color.primary_tool_bar));


    }


    @Override
    public void onFragmentCreated() {

        onLoad();
    }


    public void onLoad() {
        // getActivity is cast to MiduActivity to reach its httpGet helper, so the fragment must be
        // hosted by a MiduActivity.
        MiduActivity activity = (MiduActivity) getActivity();
        activity.httpGet("goods/goodssorts", new FastRequest<Sort>() {
            @Override
            public void onResponse(RespEntity<Sort> respEntity) {
                Sort response = respEntity.getResult();

                data = response.list;

                // A null goods list is iterated as an empty one, so the grid starts empty instead
                // of failing.
                for (Goods g : response.goods != null ? response.goods : new ArrayList<Goods>()) {
                    ScreenBean s = new ScreenBean();
                    s.id = g.id;
                    s.image = g.image;
                    s.subname = g.subname;
                    s.price = g.price;
                    s.name = g.name;
                    mData.add(s);

                }

                // The header is built once, here, from the sort list; later responses in upData
                // replace data but do not rebuild the header.
                SortTopView stv = new SortTopView(getContext(), data);

                adapter = (ScreenAdapter) new ScreenAdapter(getActivity(), rcl_recommend, R.layout.goods_grid_item, 1).figGrid(0, null, 0, 2);
                adapter.setHeaderView(stv);
                adapter.build();
                adapter.setDatas(mData);
                // Refresh and load-more are registered only at this point, after the adapter
                // exists, because setMore passes the adapter to the refresh layout.
                setFlush(2);
                setMore();

                adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Goods goods = new Goods();
                        // Only the id is copied into a new Goods. The detail screen receives it
                        // through IntentValue, stored under its own class name, before the screen
                        // starts.
                        goods.id = adapter.getDatas().get(position).id;

                        IntentValue.put(GoodsDetailActivity.class.getName(), goods);
                        startActivity(new Intent(getContext(), GoodsDetailActivity.class));

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            }

        });

    }

    /**
     * The page last loaded: the first load is page 1; upData sends no page parameter below 1.
     */
    private int page = 1;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    public void upData() {
        Map<String,String> params = new HashMap<String, String>();
        if (page >= 1) {
            params.put("page",page+"");
        }

        MiduActivity activity = (MiduActivity) getActivity();
        activity.httpPost("goods/goodssorts", params, new FastRequest<Sort>(false) {
            @Override
            public void onResponse(RespEntity<Sort> respEntity) {
                Sort response = respEntity.getResult();
                // Page 1 replaces the grid's items, as after a pull-to-refresh; any later page is
                // appended. For example, with page 3 the third page's goods are added after two
                // full pages of 20.
                if (page == 1) {

                    // This local list shadows the field, so the goods kept from onLoad stay as
                    // they were.
                    List<ScreenBean> mData = new ArrayList<>();
                    data = response.list;

                    for (Goods g : response.goods != null ? response.goods : new ArrayList<Goods>()) {
                        ScreenBean s = new ScreenBean();
                        s.id = g.id;
                        s.image = g.image;
                        s.subname = g.subname;
                        s.price = g.price;
                        s.name = g.name;
                        mData.add(s);

                    }
                    adapter.setDatas(mData);

                } else if (page > 1) {
                    List<ScreenBean> mData = new ArrayList<>();
                    data = response.list;

                    for (Goods g : response.goods != null ? response.goods : new ArrayList<Goods>()) {
                        ScreenBean s = new ScreenBean();
                        s.id = g.id;
                        s.image = g.image;
                        s.subname = g.subname;
                        s.price = g.price;
                        s.name = g.name;
                        mData.add(s);

                    }
                    adapter.addDatas(mData);
                }

                // A page that yields fewer than 20 goods, or none, ends load-more.
                if (response.goods == null ||response.goods.size()<20)
                {
                    ptrClassicFrameLayout.loadMoreComplete();
                }
            }

        });
    }

    public void setFlush(int style) {
        // The style value comes from the caller; onLoad passes 2.
        ptrClassicFrameLayout.setStyle(style);
        ptrClassicFrameLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Resetting page first makes upData request page 1 and replace the grid instead of
                // appending to it.
                page = 1;
                upData();
                ptrClassicFrameLayout.refreshComplete();
            }

        });
    }

    public void setMore() {

        ptrClassicFrameLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page rises before the request, so a load-more after page 1 asks for page 2 and
                // appends it.
                page++;
                upData();
            }


        });
    }
}
