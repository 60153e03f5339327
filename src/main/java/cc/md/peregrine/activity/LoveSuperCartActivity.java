/*
 * Shows the cached shop's cart from LoveCartHelper with every item unselected, and toggles between
 * a delete bar and a pay bar. Selection lives in each GoodsHeart.selected (0 or 1). calculatePrice
 * sums the selected items into totalPrice, which the delete and pay buttons use to tell whether
 * anything is selected. The select-all checkboxes and checkAllSelected stay in step through the
 * cancelAll flag. Pay collects the selected items into payGoods, fetches a prepared summary and
 * opens the order form. When that form reports a created order, the paid items are removed and the
 * screen finishes. finish saves the adapter's list back through LoveCartHelper.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveShop;
import cc.md.bean.LoveSubGoods;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.LoveCartAdapter;
import cc.md.supermarket.LoveCartHelper;

import cnwq.support.view.ToolBar;

import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * Description:
 * 商超热爱购物车
 */
public class LoveSuperCartActivity extends MiduActivity{

    public static final String BUG = "LoveSuperCartActivity";
    
    private CheckBox cbSelectPay;
    private CheckBox cbSelectDelete;
    private TextView tvTotalPrice;
    private Button btnDelete;
    private Button btnPay;
    
    private LoveCartAdapter adapter;
    private RelativeLayout layoutDelete;
    private RelativeLayout layoutPay;
    
    /**
     * Recomputed only by calculatePrice. A selection whose items all have price 0 leaves it at 0
     * and counts as nothing selected.
     */
    private double totalPrice;
    /**
     * Rebuilt on each pay press and read by the prepare request and by the order-created watch.
     */
    private List<GoodsHeart> payGoods;
    /**
     * When true, checkbox changes fan out to every item. checkAllSelected clears it while it sets
     * a checkbox to mirror the items, so that change does not overwrite the items.
     */
    private boolean cancelAll = true;
    
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.lovesuper_cart);
        
        //绑定控件
        findViews();
        
        //设置toolbar
        final ToolBar toolBar = showToolbar("购物车");
        //设置Adapter
        adapter = new LoveCartAdapter(this, getRecyclerView());
        adapter.figList(0, null, 0.5f).build();
        //获取购物车商品信息
        LoveShop shop = (LoveShop) CacheValue.get("supermarket");
        final List<GoodsHeart> list = LoveCartHelper.getCartGoods(shop);
        // Every item starts unselected whatever state was saved.
        for (GoodsHeart gh : list) {
            gh.selected = 0;
        }
        adapter.setDatas(list);
        
        //toolbar右侧按钮
        toolBar.setRightText("编辑");
        toolBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read from the button text, so the two labels must match
                // exactly.
                if (TextUtils.equals(toolBar.getRightView().getText().toString(), "编辑")) {
                    toolBar.setRightText("完成");
                    layoutDelete.setVisibility(View.VISIBLE);
                    layoutPay.setVisibility(View.GONE);
                } else {
                    toolBar.setRightText("编辑");
                    layoutDelete.setVisibility(View.GONE);
                    layoutPay.setVisibility(View.VISIBLE);
                }
                //防止在编辑删除界面点击编辑时，将已经勾选的select状态全部更改
                if (cbSelectPay.isChecked() || cbSelectDelete.isChecked()) {
                    cbSelectPay.setChecked(false);
                    cbSelectDelete.setChecked(false);
                } else {
                    List<GoodsHeart> list = adapter.getDatas();
                    for (GoodsHeart gh : list) {
                        gh.selected = 0;
                    }
                    adapter.notifyDataSetChanged();
                    calculatePrice();
                }
            }
        });
        
        //设置监听器
        setListener();
        
        //接受提交订单成功消息，删除选中的商品
        watch(LoveOrderWriteActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object data) {
                if (payGoods == null || payGoods.isEmpty()) {
                    return;
                }
                // payGoods holds the same objects taken from the adapter list, so exactly the
                // ordered items are removed.
                adapter.getDatas().removeAll(payGoods);
                adapter.notifyDataSetChanged();
                // finish saves the remaining items back to the cart store.
                finish();
            }
        });
    }
    
    
    private void findViews(){
        layoutDelete = findView(R.id.layout_delete);
        layoutPay = findView(R.id.layout_pay);

        cbSelectPay = findView(R.id.cb_select_pay);
        cbSelectDelete = findView(R.id.cb_select_delete);
        tvTotalPrice = findView(R.id.tv_2);
        btnDelete = findViewListener(R.id.btn_delete);
        btnPay = findViewListener(R.id.btn_pay);
    }
    

    /**
     * 计算购物车中商品的总价
     */
    public void calculatePrice() {
        // Example: selected items priced 2.5 x 3 and 1.2 x 1 sum to 8.7. Rounding is half-up to
        // two places, and doubleValue drops trailing zeros, so 8.70 shows as "¥8.7".
        totalPrice = 0;
        List<GoodsHeart> list = adapter.getDatas();
        for (GoodsHeart gh : list) {
            if (gh.selected == 1) {
                totalPrice += gh.price * gh.cartCount;
            }
        }
        BigDecimal b = new BigDecimal(totalPrice);
        tvTotalPrice.setText("¥" + b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * 检测每个子item的是否全部被选中了
     */
    public void checkAllSelected() {
        // An empty list leaves flag true, so the select-all box becomes checked.
        boolean flag = true;
        List<GoodsHeart> list = adapter.getDatas();
        for (GoodsHeart gh : list) {
            if (gh.selected == 0) {
                flag = false;
                break;
            }
        }
        cancelAll = false;//当全选状态改变时，取消监听事件
        // Only the checkbox in the visible bar is updated.
        if (layoutPay.getVisibility() == View.VISIBLE) {
            cbSelectPay.setChecked(flag);
        } else {
            cbSelectDelete.setChecked(flag);
        }
        adapter.notifyDataSetChanged();
        calculatePrice();
        cancelAll = true;
    }

    /**
     * 选中状态发生改变
     */
    public void checkChangeItem(boolean isChecked) {
        // With no items it returns before refreshing, so the total text is left as it was.
        List<GoodsHeart> list = adapter.getDatas();
        if (list.isEmpty()) {
            return;
        }

        if (isChecked) {
            for (GoodsHeart gh : list) {
                gh.selected = 1;
            }
        } else {
            for (GoodsHeart gh : list) {
                gh.selected = 0;
            }
        }
        adapter.notifyDataSetChanged();
        calculatePrice();
    }

    /**
     * 设置监听器
     */
    private void setListener() {

        cbSelectPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cancelAll) {
                    checkChangeItem(isChecked);
                }
            }
        });
        cbSelectDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cancelAll) {
                    checkChangeItem(isChecked);
                }
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                GoodsHeart goodsHeart = adapter.getDatas().get(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_delete) {
            // A checked select-all delete box empties the whole cart after confirmation.
            if (cbSelectDelete.isChecked() && adapter.getDatas().size() > 0) {
                showAlertDialog("确定要清空购物车吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                        calculatePrice();
                    }
                });
                return;
            }
            // Otherwise deletion needs a positive total, i.e. at least one priced item selected.
            if (!adapter.getDatas().isEmpty() && totalPrice > 0) {
                showAlertDialog("确定要删除选中的商品吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Removing through the iterator lets items be dropped while walking the
                        // list.
                        ListIterator<GoodsHeart> list = adapter.getDatas().listIterator();
                        while (list.hasNext()) {
                            GoodsHeart gh = list.next();
                            if (gh.selected == 1) {
                                list.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        calculatePrice();
                    }
                });
            }

        } else if (viewId == R.id.btn_pay) {
            // Paying requires login; the user is sent to sign in and the selection is kept.
            if (!isLogin()) {
                startLoginActivity();
                return;
            }
            if (adapter.getDatas().isEmpty()) {
                showText("购物车暂时还没有商品");
            } else if (totalPrice <= 0) {
                showText("请选择商品");
            } else {
                payGoods = new ArrayList<>();
                List<GoodsHeart> ls = adapter.getDatas();
                for (GoodsHeart gh : ls) {
                    if (gh.selected == 1) {
                        payGoods.add(gh);
                    }
                }
                getSubgoodsprepare();
            }
        }
    }
    
    /**
     * 获取去结算数据
     */
    private void getSubgoodsprepare() {
        LoveShop shop = (LoveShop) CacheValue.get("supermarket");
        // Same JSON shape the order form uses for creating the order: a list of {"id","count"}
        // string maps.
        List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
        for (GoodsHeart gh : payGoods) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", "" + gh.id);
            map.put("count", "" + gh.cartCount);
            listMap.add(map);
        }
        httpPostToken(HttpRequest.subgoodsprepare(new Gson().toJson(listMap), shop.id),
                new HttpCallback<LoveSubGoods>() {
                    @Override
                    public void onResponse(RespEntity<LoveSubGoods> respEntity) {
                        LoveSubGoods result = respEntity.getResult();
                        // payGoods and the prepared result become intent values 0 and 1 of the
                        // order form.
                        startActivity(LoveOrderWriteActivity.class, payGoods, result);
                    }
                });
    }

    @Override
    public void finish() {
        //保存购物车数据
        LoveShop shop = (LoveShop) CacheValue.get("supermarket");
        // Every way of leaving through finish, including after an order, persists the current
        // list. Removals and deletions are saved only at this point.
        LoveCartHelper.saveGoods(shop, adapter.getDatas());
        super.finish();
    }
}
