/*
 * Goods search screen. onInstance turns the passed value into a key, category and title, onInit
 * wires the list and the four filter panels, and onLoad fetches the brand-panel data and the first
 * page. Every filter change goes through search, which closes the panels and reloads page 1 with
 * all current fields. Pull-down reloads page 1, and load-more asks for the next page. The filter
 * fields are the only state the requests share, and upData sends each one only when it is set.
 */
package cc.md.peregrine.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.base.http.HttpUrl;
import cc.md.bean.Goods;
import cc.md.bean.SearchKey;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.search.adapter.ScreenAdapter;
import cc.md.peregrine.search.bean.CataBean;
import cc.md.peregrine.search.bean.ScreenBean;
import cc.md.peregrine.search.view.BrandsListView;
import cc.md.peregrine.search.view.BrandsView;
import cc.md.peregrine.search.view.ScreenView;
import cc.md.peregrine.search.view.SortView;
import cc.md.peregrine.search.view.YYAreaView;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

/**
 * Goods search result with its filter bar: sort (SortView), brand/category (BrandsListView), area
 * (YYAreaView) and price etc. (ScreenView). Takes through IntentValue under its class name a
 * [SearchKey], a [String] (spoken text) or [null, Goods] (a category as Goods{id,name}).
 */
public class ScreenModuleActivity extends MiduActivity {
    /**
     * Results per page as this screen counts them: a page shorter than this ends load-more, and
     * the next page number is derived from it.
     */
    private static final int PAGE_SIZE = 20;

    private PtrClassicFrameLayout refreshLayout;
    private ScreenAdapter adapter;
    private ImageView iv_null;
    private TextView tv_sort, tv_brand, tv_area, tv_screen;
    private SortView sortView;
    private BrandsListView brandsView;
    private YYAreaView areaView;
    private ScreenView screenView;
    /**
     * Filled in onInit in this order; showPanel keeps at most one of them visible.
     */
    private View[] panels;
    /**
     * Kept from onLoad so a category position from the brand panel can be turned into its id; null
     * until that reply arrives.
     */
    private CataBean cata;

    /** The search: key, category, sort code, price range, brand, area and the ScreenView chips. */
    private String key = "", sortId, sort = "1", price, brand, areaId, ram, size;
    /**
     * Taken from a SearchKey and passed to every search request; it stays 0 for the other entry
     * forms.
     */
    private int conditiond;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_screen_module);
        String title = "商品";
        Object[] value = IntentValue.get(ScreenModuleActivity.class.getName());
        // The three entry forms are told apart by the type in each slot; an unknown or missing
        // value keeps the title "商品" and searches with an empty key and no category.
        if (value != null && value.length > 0 && value[0] instanceof SearchKey) {
            SearchKey sk = (SearchKey) value[0];
            // An empty key falls back to the title, then to "", so a SearchKey that has only a
            // title still searches by it.
            key = !TextUtils.isEmpty(sk.key) ? sk.key : sk.title == null ? "" : sk.title;
            conditiond = sk.conditiond;
            // A sort_id of 0 or below adds no category filter.
            if (sk.sort_id > 0) sortId = String.valueOf(sk.sort_id);
            if (!TextUtils.isEmpty(key)) title = key;
        } else if (value != null && value.length > 0 && value[0] instanceof String) {
            key = (String) value[0];
            title = key;
        } else if (value != null && value.length > 1 && value[1] instanceof Goods) {
            Goods goods = (Goods) value[1];
            if (goods.id != null) sortId = String.valueOf(goods.id);
            if (goods.name != null) title = goods.name;
        }
        showToolbar(title);
        // MiduActivity's versions do nothing, so this screen calls its own in this order: views
        // first, then the requests that fill them.
        onInit();
        onLoad();
    }

    @Override
    public void onInit() {
        refreshLayout = getRefreshLayout();
        iv_null = findView(R.id.iv_null);
        tv_sort = findViewListener(R.id.tv_sort);
        tv_brand = findViewListener(R.id.tv_brand);
        tv_area = findViewListener(R.id.tv_area);
        tv_screen = findViewListener(R.id.tv_screen);
        sortView = findView(R.id.sortView);
        brandsView = findView(R.id.brandsView);
        areaView = findView(R.id.areaView);
        screenView = findView(R.id.screenView);
        panels = new View[]{sortView, brandsView, areaView, screenView};

        adapter = new ScreenAdapter(this, getRecyclerView(), R.layout.item_screen_goods, 0)
                .figList(ContextCompat.getColor(this, R.color.default_eeeeee), null, 1f);
        adapter.build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen receives a Goods carrying only the id of the tapped row,
                // through IntentValue under its class name.
                Goods goods = new Goods();
                goods.id = adapter.getDatas().get(position).id;
                IntentValue.put(GoodsDetailActivity.class.getName(), goods);
                startActivity(new Intent(ScreenModuleActivity.this, GoodsDetailActivity.class));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Pull-down reloads page 1 with the current filters, passing false as
                // HttpCallback's process flag.
                upData(1, false);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is one past the pages already held: 20 rows give (20 + 19) / 20 +
                // 1 = 2, and 40 rows give (40 + 19) / 20 + 1 = 3.
                upData((adapter.getDatas().size() + PAGE_SIZE - 1) / PAGE_SIZE + 1, false);
            }
        });

        sortView.setOnViewClickListener(new SortView.OnViewClickListener() {
            @Override
            public void onClickListener(String id, String name) {
                // The chosen sort id replaces the previous one, and the panel's label becomes the
                // bar's text.
                sort = id;
                tv_sort.setText(name);
                search();
            }
        });
        screenView.setOnClicViewkListener(new ScreenView.OnClicViewkListener() {
            @Override
            public void onClickViewListener(String ram, String price, String size) {
                ScreenModuleActivity.this.ram = ram;
                // A price of "0" clears the price filter, so no price field is sent.
                ScreenModuleActivity.this.price = "0".equals(price) ? null : price;
                ScreenModuleActivity.this.size = size;
                search();
            }
        });
        brandsView.setCallback(new BrandsListView.OnItemCallback() {
            @Override
            public void onItemCallback(View v, String name, int position) {
                pickBrand(name);
            }
        });
        brandsView.setBrandCallback(new BrandsListView.OnBrandCallback() {
            @Override
            public void onBrandCallback(View v, String name, int position) {
                pickBrand(name);
            }
        });
        brandsView.setSortCallback(new BrandsListView.OnSortCallback() {
            @Override
            public void onSortCallback(View v, String name, int position) {
                // Ignored until the category list has arrived, or when the position falls outside
                // it.
                if (cata != null && cata.list != null && position < cata.list.size()) {
                    sortId = String.valueOf(cata.list.get(position).id);
                    search();
                }
            }
        });
        brandsView.bv.setOnAllClickCallback(new BrandsView.OnAllClickCallback() {
            @Override
            public void onAllClickCallback(int index, CataBean.ListBean listBean) {
                // Takes the category straight from the entry the brand view hands over, without
                // the position lookup.
                sortId = String.valueOf(listBean.id);
                search();
            }
        });
        brandsView.bv.setOnNoClickCallback(new BrandsView.OnNoClickCallback() {
            @Override
            public void onNoClickCallback() {
                // Clears the brand filter and puts the default label "品牌" back.
                pickBrand(null);
            }
        });
        areaView.setOnClickListener(new YYAreaView.ClickListener() {
            @Override
            public void onClickListener(int id) {
                // Once set, the area stays in every later search.
                areaId = String.valueOf(id);
                search();
            }
        });

        // A tap on a panel's shaded background closes it.
        sortView.setOnBgClickListener(new SortView.OnClickBgListener() {
            @Override
            public void onClickBgListener() {
                showPanel(null);
            }
        });
        screenView.setOnBgClickListener(new ScreenView.OnClickBgListener() {
            @Override
            public void onClickBgListener() {
                showPanel(null);
            }
        });
        brandsView.setClickBgListener(new BrandsListView.OnClickBgListener() {
            @Override
            public void onClickBgListener() {
                showPanel(null);
            }
        });
        areaView.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(null);
            }
        });
    }

    /** Loads the categories and hot brands for the brand panel, then the first page. */
    @Override
    public void onLoad() {
        // The category request is independent of the page request started after it.
        httpPost(HttpUrl.CATA_PATH, new Parameter(), new HttpCallback<CataBean>(false) {
            @Override
            public void onResponse(RespEntity<CataBean> respEntity) {
                cata = respEntity.getResult();
                // An incomplete reply leaves the brand panel empty but still keeps cata, which is
                // why onSortCallback also checks cata.list.
                if (cata == null || cata.hot == null || cata.list == null) return;
                String[] names = new String[cata.hot.size()];
                // The hot entries' names become the labels; the entries themselves and the
                // category list go to the panel as well.
                for (int i = 0; i < names.length; i++) names[i] = cata.hot.get(i).name;
                brandsView.setDatas(ScreenModuleActivity.this, names, cata.hot, cata.list);
            }
        });
        upData(1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort:
                showPanel(sortView);
                break;
            case R.id.tv_brand:
                showPanel(brandsView);
                break;
            case R.id.tv_area:
                showPanel(areaView);
                break;
            case R.id.tv_screen:
                showPanel(screenView);
                break;
        }
    }

    /** Shows that panel, or closes it when it is open; the others close. Null closes all. */
    private void showPanel(View panel) {
        // Tapping the label of the open sort panel: sortView is visible, so open is false and all
        // four close; tapping again shows it and hides the rest.
        boolean open = panel != null && panel.getVisibility() != View.VISIBLE;
        for (View p : panels) p.setVisibility(open && p == panel ? View.VISIBLE : View.GONE);
    }

    /** A brand picked in the brand panel, or none (null). */
    private void pickBrand(String name) {
        brand = name;
        tv_brand.setText(name == null ? "品牌" : name);
        search();
    }

    private void search() {
        // Every filter change closes the panels and starts over at page 1.
        showPanel(null);
        upData(1, true);
    }

    /** Page 1 replaces the list, a later page is added to it; a short page ends load-more. */
    private void upData(final int page, boolean process) {
        // The search_content arguments other than key, conditiond and page are fixed here; the
        // optional filters below are added only when set, so an unset filter is simply not sent.
        Parameter p = HttpRequest.search_content(key, 2, conditiond, 0, 0, page);
        p.put("sort", sort);
        if (sortId != null) p.put("sort_id", sortId);
        if (price != null) p.put("price", price);
        if (brand != null) p.put("brand", brand);
        if (areaId != null) p.put("area_id", areaId);
        if (ram != null) p.put("ram", ram);
        if (size != null) p.put("size", size);
        // httpPostToken takes the address from the map under "URL" and adds the stored token
        // whenever one exists.
        httpPostToken(p, new HttpCallback<List<ScreenBean>>(process) {
            @Override
            public void onResponse(RespEntity<List<ScreenBean>> respEntity) {
                List<ScreenBean> list = respEntity.getResult();
                if (page == 1) {
                    // Page 1 replaces whatever was shown, even rows from an earlier filter, and
                    // ends the pull-down.
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                } else if (list != null) {
                    adapter.addDatas(list);
                }
                // Example: a page of 20 rows leaves load-more on, while a page of 7 or a null
                // result marks the end.
                if (list == null || list.size() < PAGE_SIZE) refreshLayout.loadMoreComplete();
                // The empty image depends on all rows held, not on this page alone.
                boolean empty = adapter.getDatas() == null || adapter.getDatas().isEmpty();
                iv_null.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Both indicators are stopped on failure, since either one could be running.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }
}
