/*
 * Shows one supermarket goods fetched from the server: name, price, stock, shop, address, a banner
 * of images, the first comments and a web content page. The goods passed in is refetched at once,
 * and picking an SKU in the popup fetches that SKU's goods_id and redraws the whole screen; each
 * response replaces mGoods. The user can toggle the goods as a favourite, call the shop, and add
 * the goods to a cart map. That map is filled from the shop's cached cart on open and written back
 * to the cache in finish(). The shop is kept under the "supermarket" key, which getData,
 * initCartGoods and finish all read.
 */
package cc.md.supermarket;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveShop;
import cc.md.bean.SKUhearts;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.LoveSuperCartActivity;
import cc.md.peregrine.activity.LoveSupermarketDetailActivity;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.mdk.detail.GoodsCommentAdapter;
import cc.md.peregrine.mdk.detail.ImagePagerActivity;
import cc.md.peregrine.view.AppWebView;
import cc.md.utils.CacheDataHelper;

import cnwq.app.launcher.IntentValue;
import cnwq.window.AppWindow;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 超市-商品详情界面
 */
public class LoveGoodsDetailActivity extends MiduActivity {

    private ImageView iv_focusGoods;
    private BannerView bannerView;
    private TextView tvGoodsName, tvPrice, tvCartCount, tv_old_price;
    private TextView tvSku, tvSkuName, tvCommentCount, tv_addr;
    private GoodsCommentAdapter comentAdapter;
    private LinearLayout layout_comment;
    private GoodsHeart mGoods;
    private LoveShop shop;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_goods_detail);
        showToolbar("商品详情");
        findViews();
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        comentAdapter = new GoodsCommentAdapter(this, recyclerView, R.layout.rv_goods_comment);
        comentAdapter.figList(0,  null, 0.0F)
                .build();
        mGoods = (GoodsHeart) consumeValue(0);
        // Uses the in-memory shop first and falls back to the cached "LoveShop", kept then for the
        // cart and order screens as well; getData needs a non-null shop for its id.
        shop = (LoveShop) CacheValue.get("supermarket");
        if (shop == null) {
            shop = CacheDataHelper.findObjByKey("LoveShop", LoveShop.class);
            CacheValue.push("supermarket", shop);
        }
        // The first load uses SKU index 0, so the SKU row shows the first entry of the group list.
        getData(mGoods.id + "", 0);
        // The cart badge is filled from the cache before any response arrives, so it shows
        // quantities saved by earlier screens.
        initCartGoods();
    }

    private RelativeLayout layoutSku;
    private TextView tvTag;
    private TextView tv_shop_name,tv_inventory;
    private AppWebView webView;

    private void findViews() {
        webView= (AppWebView) findView(R.id.webView);
        bannerView = (BannerView) findView(R.id.banner);
        tvGoodsName = (TextView) findView(R.id.tv_goods_name);
        tv_inventory = (TextView) findView(R.id.tv_inventory);
        tvTag = (TextView) findView(R.id.tv_tag);
        tvPrice = (TextView) findView(R.id.tv_price);
        tv_old_price = (TextView) findView(R.id.tv_old_price);
        tvSku = (TextView) findView(R.id.tv_sku);
        tvSkuName = (TextView) findView(R.id.tv_sku_name);
        tvCommentCount = (TextView) findView(R.id.tv_commentCount);
        tvCartCount = (TextView) findView(R.id.tv_cartNum);
        tv_shop_name = (TextView) findView(R.id.tv_shop_name);
        tv_addr = (TextView) findView(R.id.tv_addr);

        // The views fetched through findViewListener are the ones onClick handles by id.
        iv_focusGoods = (ImageView) findViewListener(R.id.iv_focusGoods);

        layoutSku = (RelativeLayout) findViewListener(R.id.layout_sku);
        layout_comment = (LinearLayout) findViewListener(R.id.layout_comment);
        findViewListener(R.id.iv_callPhone);
        findViewListener(R.id.layout_supermarket);
        findViewListener(R.id.img_toCart);
        findViewListener(R.id.btn_addCart);

        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        // The banner is kept at a 750:650 ratio to the screen width. A width of 1080 gives
        // 1080*650/750 = 936, and the multiplication is done before the integer division.
        layoutParams.height = HuiToolCtx.getInstance().getScreenWidth() * 650 / 750;

        //轮播图事件
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mGoods != null && !TextUtils.isEmpty(mGoods.images)) {
                    // images is a comma-separated list and the whole list goes to the pager,
                    // stored under the pager's class name. The clicked position is not passed on.
                    IntentValue.put(ImagePagerActivity.class.getName(), Arrays.asList(mGoods.images.split(",")));
                    startActivity(ImagePagerActivity.class);
                }
            }
        });
    }

    private AppWindow skuWindow;
    private SKULayout skuWindowLayout;

    /**
     * index picks which entry of the SKU group list is shown as the current value. Goods without
     * an SKU group change nothing here, and the SKU popup is then never created.
     */
    private void setSkuLayout(int index) {
        final GoodsHeart gh = mGoods;
        if (gh.sku_group_goods != null) {
            tvSku.setText(gh.sku_group_goods.group_lable);
            tvSkuName.setText(gh.sku_group_goods.group_list.get(index).sku_props_value1);
            layoutSku.setVisibility(View.VISIBLE);
            // The popup and its callback are created only on the first call. Later calls only hand
            // the popup the new goods through setData.
            if (skuWindowLayout == null) {
                skuWindowLayout = new SKULayout(this);
                skuWindow = new AppWindow(this, skuWindowLayout);
                skuWindowLayout.setSkuCallback(new SKULayout.SKUCallback() {
                    @Override
                    public void callback(int index) {
                        SKUhearts.SKUGroup sku = gh.sku_group_goods.group_list.get(index);
                        // Choosing an entry refetches with that entry's goods_id and its index, so
                        // the reloaded screen shows the chosen value.
                        getData(sku.goods_id, index);
                    }
                });
            }
            skuWindowLayout.setData(gh);
        }
    }

    private void getData(String goods_id, final int skuIndex) {
        // shop must be non-null here, because its id goes into every detail request.
        httpPostToken(HttpRequest.yqheartshop_goods_details(goods_id, shop.id + ""),
                new HttpCallback<GoodsHeart>() {
                    @Override
                    public void onResponse(RespEntity<GoodsHeart> respEntity) {
                        GoodsHeart goods = respEntity.getResult();
                        // The response replaces mGoods, so the clicks, the focus toggle and
                        // add-to-cart all act on the latest goods or SKU.
                        mGoods = goods;

                        tv_inventory.setText("库存" + goods.count);
                        tvGoodsName.setText(goods.name);

                        //组装标签信息
                        if (TextUtils.isEmpty(goods.brand)) {
                            tvTag.setVisibility(View.GONE);
                        } else {
                            tvTag.setText(goods.brand);
                            tvTag.setVisibility(View.VISIBLE);
                        }
                        tvPrice.setText(String.format("¥%s", goods.price));
                        tv_old_price.setText(goods.old_price);

                        tv_shop_name.setText(goods.shop.name);
                        // The address parts are joined with no separator.
                        tv_addr.setText(goods.shop.province + goods.shop.city + goods.shop.area + goods.shop.addr);

                        setSkuLayout(skuIndex);
                        if (!TextUtils.isEmpty(goods.images)) {
                            bannerView.setUrlDatas(Arrays.asList(goods.images.split(",")));
                            bannerView.setVisibility(View.VISIBLE);
                        } else {
                            bannerView.setVisibility(View.GONE);
                        }
                        // The comment count comes from goods.comments, but the section is shown
                        // only when commentlist holds entries.
                        if (goods.commentlist != null && !goods.commentlist.isEmpty()) {
                            tvCommentCount.setText(String.format("(%s人)", goods.comments));
                            comentAdapter.setDatas(goods.commentlist);
                            layout_comment.setVisibility(View.VISIBLE);
                        }else{
                            layout_comment.setVisibility(View.GONE);
                        }
                        setfocusImage();
                        // goods.content is passed to loadUrl as it is.
                        webView.loadUrl(goods.content);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while mGoods is null.
        if (mGoods != null)
        switch (v.getId()) {
            case R.id.layout_supermarket:
                startActivity(LoveSupermarketDetailActivity.class, mGoods.shop);
                break;
            case R.id.img_toCart:
                startActivity(LoveSuperCartActivity.class);
                // Closing here runs finish(), which writes cartMap to the cache.
                finish();
                break;
            case R.id.layout_sku:
                // skuWindow exists only after a response whose goods had an SKU group.
                if (skuWindow != null)
                    skuWindow.show();
                break;
            case R.id.layout_comment:
                startActivity(LoveGoodsCommentListActivity.class, mGoods);
                break;
            case R.id.btn_addCart:
                addCartMap(mGoods);
                break;
            case R.id.iv_callPhone:
                // The shop's phone number is dialed only after the user confirms the dialog.
                showAlertDialog("是否拨打电话" + mGoods.shop.phone + " ？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        HuiToolCtx.getInstance().sendCall(LoveGoodsDetailActivity.this, mGoods.shop.phone);
                    }
                });
                break;
            case R.id.iv_focusGoods:
                changeFoucusGoods();
                break;
        }
    }

    private void setfocusImage() {
        // Any isfocus above 0 shows the collected icon.
        if (mGoods.isfocus > 0) {
            iv_focusGoods.setImageResource(R.drawable.ic_collect);
        } else {
            iv_focusGoods.setImageResource(R.drawable.ic_n_collect);
        }
    }

    private void changeFoucusGoods() {
        // An isfocus of 1 sends the unfocus request and any other value sends focus, both with
        // type 7 and the goods id.
        httpPostToken(mGoods.isfocus == 1 ? HttpRequest.unFocusOrgService(7, mGoods.id) : HttpRequest.focusOrgService(7, mGoods.id), new HttpCallback() {

            @Override
            public void onResponse(RespEntity respEntity) {
                showText(respEntity.getMsg());
                // Only on success does isfocus flip between 1 and 0 and the icon redraw. A failed
                // request leaves both unchanged.
                mGoods.isfocus = mGoods.isfocus == 1 ? 0 : 1;
                setfocusImage();
            }
        });

    }

    //购物车数据集合
    private LinkedHashMap<String, GoodsHeart> cartMap = new LinkedHashMap<>();

    private void initCartGoods() {
        // Rebuilds cartMap from the cached list, keyed by goods id as a string, and totals
        // cartCount for the badge. A total of 0 hides the badge.
        cartMap.clear();
        int count=0;
        // The shop comes from the same "supermarket" key that onInstance filled. A null shop gives
        // an empty list from LoveCartHelper.
        LoveShop shop = (LoveShop) CacheValue.get("supermarket");
        List<GoodsHeart> list = LoveCartHelper.getCartGoods(shop);
        if (!list.isEmpty()) {
            for (GoodsHeart good : list) {
                cartMap.put(good.id + "", good);
                count+=good.cartCount;
            }
        }
        tvCartCount.setText(String.format("%s", count));
        tvCartCount.setVisibility(count>0?View.VISIBLE:View.GONE);
    }

    public void addCartMap(GoodsHeart goods) {
        // A stock count of 0 refuses the add and leaves cartMap and the badge unchanged.
        if (goods.count == 0) {
            showText("库存不足");
        } else {
            GoodsHeart gh = cartMap.get(goods.id + "");
            if (gh != null) {
                // An existing entry grows by one only while its cartCount is below its count. With
                // count 3 and cartCount 3 the add is refused and the method returns before the
                // badge is updated.
                if (gh.count <= gh.cartCount) {
                    showText("购物车" + goods.simplename + "数量不能超过库存上限");
                    return;
                } else
                    gh.cartCount++;
            } else {
                // Goods not yet in the map are stored as the same object, with whatever cartCount
                // it already carries.
                cartMap.put(goods.id + "", goods);
            }
            // The badge total is recomputed over every entry rather than increased by one.
            int count = 0;
            Collection<GoodsHeart> values = cartMap.values();
            for (GoodsHeart value : values) {
                count += value.cartCount;
            }
            tvCartCount.setText(String.format("%s", count));
            tvCartCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {

        // The cart is saved only when the map has entries, so an empty map leaves the cached cart
        // as it was. saveGoods also skips the save when the shop is null.
        if (cartMap.values().size() > 0) {
            LoveShop shop = (LoveShop) CacheValue.get("supermarket");
            List<GoodsHeart> caches = new ArrayList<>();
            caches.addAll(cartMap.values());
            LoveCartHelper.saveGoods(shop, caches);
        }
        super.finish();
    }
}
