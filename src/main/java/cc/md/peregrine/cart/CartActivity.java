/*
 * Shows the signed-in user's shopping cart, lets the user select rows to check out or delete, and
 * keeps the list in step with the server. refresh loads the cart, and upView stores it in
 * CartsHelper, flattens bundle sets and single goods into one Cart row list, and switches between
 * the pay bar, the delete bar and the empty-cart image. Local edits go through upCart, which
 * writes every row back into cart and CartsHelper; upAdapter then posts CartsHelper's goods and
 * redraws from the reply. upDataAll decides whether toggling a select-all box also changes every
 * row's selection, and rightTag marks edit mode.
 */
package cc.md.peregrine.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.bean.Cart;
import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.bean.ResultSet;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.cart.adapter.CartListAdapter2;
import cc.md.peregrine.cart.utils.MinTool;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.order.OrderWriteActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;
import cnwq.utils.ArrayUtils;
import cnwq.window.AppDialog;

import com.google.gson.Gson;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartActivity extends MiduActivity {
    private static final String BUG = "CartFragment";
    /**
     * onActivityResult matches this code to decide whether to close the cart after the login
     * screen that onResume opens.
     */
    private static final int REQ_LOGIN = 111;
    private CartListAdapter2 adapter2;

    private ListView lv;
    private ImageView iv_bg;
    private SwipeRefreshLayout superswiperefreshlayout;
    private TextView tb_right, tv_price;
    private Button btn_ok, btn_delete;
    private CheckBox select_cart, delete_cart;
    /**
     * Last read back from CartsHelper in refresh or upView; upCart replaces its two lists, so a
     * load must have finished before upCart runs.
     */
    private Carts cart;
    /**
     * Recomputed only by setPrice and zeroed in onResume; the checkout button refuses to continue
     * while it is 0.
     */
    private double allPrice;
    private List<Cart> carts;
    private RelativeLayout layout_pay, layout_delete;
    /**
     * True in edit mode, where the delete bar replaces the pay bar and row taps do not open goods
     * details.
     */
    private boolean rightTag;
    /**
     * When true, toggling a select-all box also sets every row's selected flag; code that only
     * wants to change the box clears it around the setChecked call.
     */
    private boolean upDataAll = true;

    /**
     * onInstance calls this before attaching any listener, because the listeners use these fields.
     */
    private void onViewInit() {
        ToolBar tb = showToolbar("购物车");
        tb_right = tb.getRightView();
        tb_right.setText("编辑");

        superswiperefreshlayout = (SwipeRefreshLayout) findView(R.id.superswiperefreshlayout);
        superswiperefreshlayout.setColorSchemeColors(getResources().getColor(R.color.primary_tool_bar));
        lv = (ListView) findView(R.id.lv);
        iv_bg = (ImageView) findView(R.id.iv_bg);
        tv_price = (TextView) findView(R.id.tv_2);
        select_cart = (CheckBox) findView(R.id.cb_select_pay);
        delete_cart = (CheckBox) findView(R.id.cb_select_delete);
        btn_ok = (Button) findView(R.id.btn_1);
        btn_delete = (Button) findView(R.id.btn_delete);
        layout_pay = (RelativeLayout) findView(R.id.layout_pay);
        layout_delete = (RelativeLayout) findView(R.id.layout_delete);
        select_cart.setChecked(false);
        // carts has not been loaded at this point; rows arrive later through upView's setDatas.
        adapter2 = new CartListAdapter2(getContext(), carts);
        lv.setAdapter(adapter2);
    }

    private Context getContext() {
        return this;
    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cart);
        onViewInit();
        // Both select-all boxes are cleared first while upDataAll is true, so a box that was
        // checked also deselects every row through its listener.
        tb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_cart.setChecked(false);
                delete_cart.setChecked(false);
                if (rightTag) {
                    adapter2.notifyDataSetChanged();
                    rightTag = false;
                    tb_right.setText("编辑");
                    layout_pay.setVisibility(View.VISIBLE);
                    layout_delete.setVisibility(View.GONE);
                    setPrice();
                } else {
                    adapter2.notifyDataSetChanged();
                    rightTag = true;
                    layout_pay.setVisibility(View.GONE);
                    layout_delete.setVisibility(View.VISIBLE);
                    tb_right.setText("完成");
                }

                // An empty list overrides both branches, leaving only the empty-cart image shown.
                if (ArrayUtils.isEmpty(adapter2.getData())){
                    iv_bg.setVisibility(View.VISIBLE);
                    layout_pay.setVisibility(View.GONE);
                    layout_delete.setVisibility(View.GONE);
                }
            }
        });

        // Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
        // activity's whole life.
        registerBoradcastReceiver();
        onListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(BUG, "onResume");

        User user = getUser_2();
        // Without a signed-in user, the login screen is opened for a result instead of loading the
        // cart.
        if (user == null) {
            startActivityForResult(new Intent(getContext(), LoginModuleActivity.class), REQ_LOGIN);
        } else {
            allPrice = 0;
            layout_delete.setVisibility(View.GONE);
            // refresh is asynchronous, so the checks below still see the rows from the previous
            // load; upView sets the final visibility when the reply arrives.
            refresh();
            if (null != adapter2 && !ArrayUtils.isEmpty(adapter2.getData())) {
                layout_pay.setVisibility(View.VISIBLE);
            }
            tb_right.setText("编辑");
            rightTag = false;

            if (null != adapter2 && ArrayUtils.isEmpty(adapter2.getData())) {
                tb_right.setVisibility(View.INVISIBLE);
            } else {
                tb_right.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from login without a user leaves the cart instead of reopening login.
        if (requestCode == REQ_LOGIN && getUser_2() == null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private boolean isFastDoubleClick = false;

    /**
     * Sets every row's selected flag, on goods and set beans alike, to 1 when b is true or 0 when
     * it is false, but only if l is true; setChecked(true, false) changes nothing.
     */
    public void setChecked(boolean b, boolean l) {
        if (l) {
            if (b) {
                for (Cart c : adapter2.getData()) {
                    if (c.cartBean != null) {
                        c.cartBean.selected = 1;
                    }
                    if (c.setBean != null) {
                        c.setBean.selected = 1;
                    }
                }
            } else {
                for (Cart c : adapter2.getData()) {
                    if (c.cartBean != null) {
                        c.cartBean.selected = 0;
                    }
                    if (c.setBean != null) {
                        c.setBean.selected = 0;
                    }
                }
            }
        }
    }

    public void onListener() {
        superswiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(YYMainActivity.class);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared again at the end of both branches, so it only guards the
                // time this handler runs.
                if (!isFastDoubleClick) {
                    isFastDoubleClick = true;
                    // A total of 0, for example when nothing is selected, shows a toast and stays
                    // on the cart.
                    if (allPrice == 0) {
                        Toast.makeText(getContext(), "您没有要购买的宝贝", Toast.LENGTH_SHORT).show();
                        isFastDoubleClick = false;
                    } else {
                        // Only selected rows are copied, goods into result and sets into
                        // resultSets, and the order screen gets them through IntentValue under its
                        // class name rather than as an Intent extra.
                        Carts cs = new Carts();
                        cs.result = new ArrayList<>();
                        cs.resultSets = new ArrayList<>();
                        for (Cart c : adapter2.getData()) {
                            if (c.cartBean != null && c.cartBean.selected == 1) {
                                cs.result.add(c.cartBean);
                            }
                            if (c.setBean != null && c.setBean.selected == 1) {
                                cs.resultSets.add(c.setBean);
                            }
                        }

                        IntentValue.put(OrderWriteActivity.class.getName(), cs);
                        Intent intent = new Intent(getContext(), OrderWriteActivity.class);
                        startActivity(intent);
                        isFastDoubleClick = false;
                    }
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps work only outside edit mode and only on goods rows; set rows have no
                // cartBean and do nothing. The Goods passed on carries just the id.
                if (!rightTag) {

                    if (adapter2.getData().get(position).cartBean != null) {
                        Cart cart = adapter2.getData().get(position);
                        Goods goods = new Goods();
                        goods.id = cart.cartBean.goods.id;
                        ((MiduActivity) getContext()).getLauncher().startAction(GoodsDetailActivity.class, goods);
                    }
                }
            }
        });

        // Applies the box to all rows when upDataAll is true, then redraws and recomputes the
        // total.
        select_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setChecked(isChecked, upDataAll);
                adapter2.notifyDataSetChanged();
                setPrice();
            }
        });
        // Same as the pay-bar box, except that the total is not recomputed.
        delete_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setChecked(isChecked, upDataAll);
                adapter2.notifyDataSetChanged();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected goods and selected sets both count; two goods and one set give 3 for
                // the confirmation text.
                int delete = 0;
                for (Cart c : adapter2.getData()) {
                    if (c.cartBean != null && c.cartBean.selected == 1) {
                        delete++;
                    }

                    if (c.setBean != null && c.setBean.selected == 1) {
                        delete++;
                    }
                }

                if (delete != 0) {
                    final AppDialog dialog = new AppDialog(getContext());
                    dialog.showDialog("您确定要删除这" + delete + "项商品吗", new AppDialog.OnDialogCallback() {
                        @Override
                        public void callback(View v, AppDialog dialog) {
                            dialog.dismiss();
                            List<Cart> carts = adapter2.getData();
                            for (Cart c : carts) {
                                if (c.cartBean != null && c.cartBean.selected == 1) {
                                    // A delete is sent as a quantity of 0 for each selected row;
                                    // upCart then posts the whole cart and redraws from the server
                                    // reply.
                                    c.cartBean.number = 0;
                                }

                                if (c.setBean != null && c.setBean.selected == 1) {
                                    c.setBean.number = 0;
                                }
                            }
                            // Flips the mode; coming from edit mode this leaves it, so the upView
                            // after the reply shows the pay bar if any rows remain.
                            rightTag = !rightTag ? true : false;

                            upCart(carts);
                            // These run before the server reply, so setPrice sums the local list,
                            // where the deleted rows now add nothing because their number is 0.
                            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            tb_right.setText("编辑");
                            setPrice();
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "您没有选择删除的商品", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Writes every row, selected or not, back into cart's two lists, hands cart to CartsHelper and
     * posts through upAdapter. Any unselected row clears both select-all boxes: a box that was
     * checked runs its listener with upDataAll true and deselects every row, while a box that is
     * already unchecked fires nothing.
     */
    public void upCart(List<Cart> carts) {
        ArrayList<ResultSet> resultSets = new ArrayList<>();
        ArrayList<CartBean> result = new ArrayList<>();
        for (Cart c : carts) {
            if (c.cartBean != null) {
                result.add(c.cartBean);
                if (c.cartBean.selected == 0) {
                    select_cart.setChecked(false);
                    delete_cart.setChecked(false);
                }
            }
            if (c.setBean != null) {
                resultSets.add(c.setBean);
                if (c.setBean.selected == 0) {
                    select_cart.setChecked(false);
                    delete_cart.setChecked(false);
                }
            }
        }

        cart.resultSets = resultSets;
        cart.result = result;

        cc.md.peregrine.cart.utils.CartsHelper.updateCart(cart);

        upAdapter();
    }

    /**
     * Posts the user's access token, then parses the reply into Carts, stores and draws it through
     * upView, stops the pull-to-refresh spinner and recomputes the total. getUser_2 must return a
     * user here; onResume calls this only after checking for one.
     */
    public void refresh() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getUser_2().access_token);
        HuiHttp.getInstance().post("https://shop.example/service/app/goods/carlist", params, new HttpCallback(false) {
            @Override
            public void onResponse(RespEntity respEntity) {
                String json = respEntity.getSourceBeforeParser();
                Gson gs = new Gson();
                Carts cs = gs.fromJson(json, Carts.class);
                cc.md.peregrine.cart.utils.CartsHelper.updateCart(cs);
                cart = cc.md.peregrine.cart.utils.CartsHelper.getCart();
                upView(cs);
                superswiperefreshlayout.setRefreshing(false);
                setPrice();
            }
        }, getCtxProxy());
    }

    /**
     * Sends CartsHelper.getAllGoods to goods/addtocar; the reply is the updated cart, which
     * replaces the rows through upView.
     */
    public void upAdapter() {
        Map<String, String> params = new HashMap<>();
        params.putAll(cc.md.peregrine.cart.utils.CartsHelper.getAllGoods());
        httpPost("goods/addtocar", params, new HttpCallback() {

            @Override
            public void onResponse(RespEntity respEntity) {
                String json = respEntity.getSourceBeforeParser();
                Gson gs = new Gson();
                Carts cs = gs.fromJson(json, Carts.class);
                upView(cs);

            }
        });
    }

    /**
     * Rebuilds the rows from the cart that CartsHelper holds after storing cs, with set rows first
     * and then goods rows, each Cart holding exactly one bean; 2 sets and 3 goods give 5 rows,
     * with the sets at positions 0 and 1.
     */
    public void upView(Carts cs) {
        cc.md.peregrine.cart.utils.CartsHelper.updateCart(cs);
        cart = cc.md.peregrine.cart.utils.CartsHelper.getCart();

        carts = new ArrayList<>();
        for (ResultSet r : cart.resultSets) {
            Cart c = new Cart();
            c.setBean = r;
            carts.add(c);
        }

        for (CartBean c : cart.result) {
            Cart c1 = new Cart();
            c1.cartBean = c;
            carts.add(c1);
        }

        adapter2.setDatas(carts);
        adapter2.notifyDataSetChanged();
        // In each mode its select-all box is unchecked after a reload; with upDataAll false, as in
        // the broadcast receiver, the items keep their selection.
        upDataAll = false;
        // With rows, the edit button and the bar for the current mode are shown; without rows, the
        // empty-cart image is shown, and tapping it opens the main screen.
        if (carts.size() > 0) {
            tb_right.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.GONE);
            if (rightTag) {
                layout_pay.setVisibility(View.GONE);
                layout_delete.setVisibility(View.VISIBLE);
                delete_cart.setChecked(false);
            } else {
                select_cart.setChecked(false);
                layout_pay.setVisibility(View.VISIBLE);
                layout_delete.setVisibility(View.GONE);
            }
        } else {
            iv_bg.setVisibility(View.VISIBLE);
            layout_pay.setVisibility(View.GONE);
            layout_delete.setVisibility(View.GONE);
        }
        upDataAll = true;
    }

    /**
     * Adds number times unit price for each selected row and skips rows whose goods, set or price
     * is null; 2 of a 9.5 item plus 1 set at 20 gives 39.0.
     */
    public void setPrice() {
        allPrice = 0;
        for (Cart c : adapter2.getData()) {
            if (c.cartBean != null && c.cartBean.selected == 1 && c.cartBean.goods != null && c.cartBean.goods.price != null) {
                allPrice = allPrice + c.cartBean.number * c.cartBean.goods.price;
            }

            if (c.setBean != null && c.setBean.selected == 1 && c.setBean.sets != null && c.setBean.sets.price != null) {
                allPrice = allPrice + c.setBean.number * c.setBean.sets.price;
            }
        }

        if (!TextUtils.equals("¥ " + MinTool.formatDouble(allPrice, 2), "0.00")) {
            tv_price.setText("¥ " + MinTool.formatDouble(allPrice, 2));
        } else {
            tv_price.setText("¥ 0");
        }
    }

    /**
     * Handles changeprice broadcasts: it syncs both select-all boxes with the rows, posts the cart
     * unless the sender asks not to, and always recomputes the total.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            int code = intent.getIntExtra(CartFragment.class.getName(), 0);
            if (action.equals("changeprice")) {
                // b stays true only if no row is unselected, so an empty list also checks both
                // boxes.
                boolean b = true;
                for (Cart c : adapter2.getData()) {
                    if (c.cartBean != null && c.cartBean.selected == 0) {
                        b = false;
                    }
                    if (c.setBean != null && c.setBean.selected == 0) {
                        b = false;
                    }
                }
                if (b) {
                    select_cart.setChecked(true);
                    delete_cart.setChecked(true);
                } else {
                    upDataAll = false;
                    select_cart.setChecked(false);
                    delete_cart.setChecked(false);
                    upDataAll = true;
                }
                // The int extra is keyed by CartFragment's class name, and a missing extra reads
                // as 0, so the cart is posted unless the sender passes 1.
                if (code != 1) {
                    upCart(adapter2.getData());
                }

                setPrice();
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeprice");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private static long lastClickTime;

}
