/*
 * Builds a two-pane shop screen: a category list on the left, a grid of goods for the selected
 * category and shop on the right, and a cart badge. On create it fetches shops and categories for
 * the device location. It selects the first shop and fetches goods per category, caching each
 * result in mapGoods by category name. cartMap holds the current shop's cart: refreshCartCount
 * loads it through LoveCartHelper, addCartMap grows it, and saveCartGoodsDb writes it back on
 * pause and before a shop switch. getGoodssort and updateShop read shopBasedatas, so they only
 * work after the first response has set it.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsHeart;
import cc.md.bean.GoodsSort2;
import cc.md.bean.LoveShop;
import cc.md.bean.ShopBasedatas;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.LoveSupermarketLeftAdapter;
import cc.md.peregrine.adapter.LoveSupermarketRightAdapter;
import cc.md.supermarket.LoveCartHelper;
import cc.md.supermarket.LoveGoodsDetailActivity;
import cc.md.supermarket.LoveGoodsSearchActivity;
import cc.md.utils.CacheDataHelper;
import cc.md.view.TypeWindow;

import com.baidu.location.BDLocation;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoveSupermarketActivity extends MiduActivity {

	private View actionBar;
	private RecyclerView left_rv, right_rv;
	private TextView tvCartCount, tv_option_window;
	private ShopBasedatas shopBasedatas;
	private LoveSupermarketRightAdapter rightAdapter;
	private LoveSupermarketLeftAdapter leftAdapter;
	private TypeWindow shopOptionWindow;
	private LoveShop mShop;

/**
 * Goods lists keyed by category name, valid only for mShop; the shop-switch handler clears it
 * before any fetch for the new shop.
 */
private HashMap<String, List<GoodsSort2>> mapGoods = new HashMap<>();
/**
 * Cart entries keyed by "" + goods.id. Insertion order is kept, and saveCartGoodsDb passes entries
 * to LoveCartHelper in that order.
 */
private LinkedHashMap<String , GoodsHeart> cartMap = new LinkedHashMap<>();
	/**
	 * SHOP is the CacheValue key under which updateShop pushes the selected shop.
	 */
	public static final String BUG ="LoveSupermarketActivity",SHOP="supermarket";

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_love_supermarket);
		findViews();
		// The right list's width is the screen width minus the pixel amount getPxs returns for 90.
		int w = HuiToolCtx.getInstance().getScreenWidth()-HuiToolCtx.getInstance().getPxs(90);
		LinearLayout.LayoutParams ps =(LinearLayout.LayoutParams)right_rv.getLayoutParams();
		ps.width =	w;
	
		// 右侧分类的商品
		rightAdapter = new LoveSupermarketRightAdapter(this, right_rv);
		rightAdapter.figGrid(-1, null, 0, 3, 3).build();
		rightAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				GoodsHeart gh  =	rightAdapter.getDatas().get(position);
				startActivity(LoveGoodsDetailActivity.class, gh);
			}
			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
		// 左侧分类
		leftAdapter = new LoveSupermarketLeftAdapter(this, left_rv, R.layout.item_sort_left);
		leftAdapter.figList(0, null, 0.5f).build();
		leftAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The adapter's index is the selected category. getGoodssort reads it, so it must
				// be set before that call.
				leftAdapter.index = position;
				leftAdapter.notifyDataSetChanged();
				getGoodssort();
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
		//超市选择对话框
		shopOptionWindow = new TypeWindow(this);
		shopOptionWindow.setOnItemClickListener(new TypeWindow.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Order matters here. saveCartGoodsDb runs while mShop is still the old shop, so
				// the old cart is stored under it. updateShop then changes mShop, and only after
				// that are the cart and goods reloaded for the new shop.
				mapGoods.clear();
				saveCartGoodsDb();
				updateShop(position);
				refreshCartCount();
				getGoodssort();
			}
		});

		getHeartShopBasedatas();
	}

	private void findViews() {
		actionBar = findView(R.id.layout_header);
		left_rv = (RecyclerView) findView(R.id.left_rv);
		right_rv = (RecyclerView) findView(R.id.right_rv);

		tvCartCount = (TextView) findView(R.id.tv_cart_count);
		tv_option_window = (TextView) findView(R.id.tv_option_window);
		// Each registered view is routed to onClick below.
		findViewListener(R.id.tv_option_window);
		findViewListener(R.id.iv_cart);
		findViewListener(R.id.et_search);
		findViewListener(R.id.actionbar_leftBtn);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_leftBtn:
			finish();
			break;
		case R.id.tv_option_window:
			shopOptionWindow.showAsDropDown(actionBar);
			break;
		case R.id.iv_cart:
			// cartMap is non-empty only after refreshCartCount found stored goods or addCartMap
			// added one.
			if(cartMap.size()>0) {
				startActivity(LoveSuperCartActivity.class);
			}else{
				showText("请先添加商品哦");
			}
			break;
		case R.id.et_search:
			startActivity(LoveGoodsSearchActivity.class,mShop);
			break;
		}
	}

	/**
	 * 	初始化数据
	 */
	private void getHeartShopBasedatas() {
		// Without a fix, lon and lat stay null and are passed to the request as null.
		BDLocation bd = ((App)getApplication()).getBDLocation();
		String lon =null,lat=null;
		if(bd!=null){
			lon =String.valueOf(bd.getLongitude());
			lat =String.valueOf(bd.getLatitude());
		}
		httpPostToken(HttpRequest.yqheartShopdatas(lon,lat), new HttpCallback<ShopBasedatas>() {
			@Override
			public void onResponse(RespEntity<ShopBasedatas> resp) {
				shopBasedatas = resp.getResult();
				// If either list is missing or empty nothing is shown and mShop stays null.
				if(shopBasedatas.heartshops!=null && shopBasedatas.heartsorts!=null
						&& !shopBasedatas.heartshops.isEmpty() && !shopBasedatas.heartsorts.isEmpty()) {
					// heartsorts is already set on shopBasedatas, which getGoodssort reads.
					// updateShop(0) must come before getGoodssort and refreshCartCount, because
					// both use mShop.
					leftAdapter.setDatas(shopBasedatas.heartsorts);
					updateShop(0);
					getGoodssort();
					refreshCartCount();
					// Names are added in heartshops order, so a window position maps straight back
					// to a heartshops index in updateShop.
					List<String> ls = new ArrayList<>();
					for(LoveShop sp : shopBasedatas.heartshops){
						ls.add(sp.name);
					}
					shopOptionWindow.setData(ls);
				}
			}
		});
	}
	/**
	 * Flattens categories into one list. Each category is padded with empty GoodsHeart items up to
	 * the next multiple of three, and every item is tagged with its category name. Example: 7
	 * goods gives size3 = 6, result = 1 and newResult = 2, so the list becomes 9. Padding is added
	 * to the list passed in, so a cached list already holds its padding. A later call on it finds
	 * size % 3 == 0 and adds nothing.
	 */
	private List<GoodsHeart> getGoodsHeart(List<GoodsSort2> list){
		List<GoodsHeart> ghs = new ArrayList<>();
		for(GoodsSort2 sortItem : list) {
			//	如果长度满足整除3，则跳过，
			//	如果不够则计算需要多少个
			//	最后在末尾补足（3-n）个空商品
			if (sortItem.goodsinsort.size() % 3 != 0) {
				int size = sortItem.goodsinsort.size();
				int size3 = (size / 3) * 3;
				int result = size - size3;
				int newResult = 3 - result;
				for (int i = 0; i < newResult; i += 1) {
					GoodsHeart nullHeart = new GoodsHeart();
					sortItem.goodsinsort.add(nullHeart);
				}
			}
			for (GoodsHeart heart : sortItem.goodsinsort) {
				heart.sort_name = sortItem.name;
				ghs.add(heart);
			}
		}
		return ghs;
	}
	/**
	 * 	筛选分类获取商品数据
	 */
	private void getGoodssort() {
		// The category and shop are captured now so the callback can tell whether the user moved
		// on before the response arrived.
		final GoodsSort2 sort = shopBasedatas.heartsorts.get(leftAdapter.index);
		final LoveShop shop = mShop;
		List<GoodsSort2> list = mapGoods.get(sort.name);
		// An empty cached list counts as a miss and is fetched again.
		if(list==null || list.isEmpty()){
			httpPostToken(HttpRequest.yqheartshopGoodssort(sort.id, mShop.id), new HttpCallback<Map<String, List<GoodsSort2>>>() {
				@Override
				public void onResponse(RespEntity<Map<String, List<GoodsSort2>>> resp) {
					List<GoodsSort2> list = resp.getResult().get("sorts");
					// Responses for a shop that is no longer mShop are dropped, compared by
					// reference. A response for the same shop but another category is still
					// cached, just not shown. A null list is not cached, so the next selection
					// requests it again.
					if(list!=null && shop == mShop) {
						if(shopBasedatas.heartsorts.get(leftAdapter.index) == sort) {
							rightAdapter.setDatas(getGoodsHeart(list));
						}
						mapGoods.put(sort.name,list);
					}
				}
			});
		}else{
			rightAdapter.setDatas(getGoodsHeart(list));
		}
	}

	/**
	 * 	设置适配的超市
	 */
	private void updateShop(int index) {
		// index must lie within heartshops. The chosen shop's name is shown on the dropdown label.
		if(shopBasedatas.heartshops!= null) {
			mShop = shopBasedatas.heartshops.get(index);
			tv_option_window.setText(mShop.name);
			// 设置当前使用的爱心超市，用缓存数据
			CacheValue.push(SHOP, mShop);
		}
	}

	/***
	 * 	过滤库存数量
	 */
	public void addCartMap(GoodsHeart goods) {
		// count is the stock. Zero stock refuses the add and leaves the badge unchanged.
		if(goods.count == 0){
			showText("库存不足");
		}else {

			// For goods already in the cart, cartCount rises by one only while it is below the
			// stock. For a new item, the tapped object itself is stored with its current
			// cartCount, which flushCart sets to 1 for cached goods.
			GoodsHeart gh = cartMap.get("" + goods.id);
			if (gh != null) {
				if (gh.count > gh.cartCount) {
					gh.cartCount += 1;
				} else {
					showText(goods.simplename + "数量不能超过库存上限");
					return;
				}
			} else {
				cartMap.put("" + goods.id, goods);
			}
			showText("加入购物车成功");
			// The badge shows the sum of cartCount over all entries and is hidden when that sum is
			// 0.
			int count = 0;
			Collection<GoodsHeart> values = cartMap.values();
			for (GoodsHeart value : values)
				count += value.cartCount;
			tvCartCount.setText(String.format("%s", count));
			tvCartCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

    /**
     * Sets cartCount to 1 on every cached goods item, padding items included. The next first add
     * of any item therefore starts at quantity 1.
     */
    public void flushCart(){
	    if(mapGoods.size()>0){
		    Collection<List<GoodsSort2>> collection = mapGoods.values();
		    for(List<GoodsSort2> c:collection){
		        for(GoodsSort2 gs : c){
				    Iterator<GoodsHeart>iterator = gs.goodsinsort.iterator();
					while (iterator.hasNext()){
					    iterator.next().cartCount = 1;
				    }

			    }
		    }
	    }
    }

	/**
	 * 	 刷新界面数量
	 */
	private void refreshCartCount() {
		int count = 0;
		// cartMap is rebuilt from storage for mShop, discarding any unsaved in-memory entries.
		cartMap.clear();
		List<GoodsHeart> list = LoveCartHelper.getCartGoods(mShop);
		if(!list.isEmpty()) {
			for (GoodsHeart good : list){
				cartMap.put(""+good.id,good);
				count += good.cartCount;
			}
		}
		tvCartCount.setText(String.format("%s", count));
		tvCartCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	private void saveCartGoodsDb() {
		// 缓存购物车数据
		// 缓存数据为空的情况，下次进入界面时，使用本地
		boolean size = (cartMap.values().size()>0);
		if(size){
			List<GoodsHeart> caches=new ArrayList<>();
			caches.addAll(cartMap.values());
            LoveCartHelper.saveGoods(mShop,caches);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart is reloaded from storage before cached goods are reset, so quantities edited on
		// another screen show up here.
		refreshCartCount();
		flushCart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveCartGoodsDb();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cartMap.clear();
		mapGoods.clear();
		// The last selected shop is also stored under the "LoveShop" key through CacheDataHelper.
		CacheDataHelper.updateByKey("LoveShop",mShop);
	}
}
