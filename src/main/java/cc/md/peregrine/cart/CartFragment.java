/*
 * Shows the logged-in user's cart as a list that switches between a pay mode (select rows, see the
 * total, check out) and an edit mode (select rows, delete them). refresh posts the access token to
 * the cart-list endpoint, stores the parsed Carts in CartsHelper, and hands it to upView, which
 * rebuilds the flat row list and the adapter. Selection lives in each row bean's selected flag.
 * The two "all" checkboxes set every flag through setChecked, and a "changeprice" broadcast
 * re-syncs those boxes, pushes the rows through upCart and recomputes the total. Deleting zeroes
 * the number of the selected rows; upCart then copies every row into the shared cart, and
 * upAdapter posts it to goods/addtocar, whose response redraws the list. The receiver is
 * registered in onFragmentCreated and unregistered in onDestroy.
 */
package cc.md.peregrine.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cc.md.base.App.MiduFragment;
import cc.md.bean.Cart;
import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.bean.ResultSet;
import cc.md.bean.User;
import cc.md.peregrine.MainActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.cart.adapter.CartListAdapter2;
import cc.md.peregrine.cart.utils.CartsHelper;
import cc.md.peregrine.cart.utils.MinTool;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.order.OrderWriteActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.ToolBar;
import cnwq.window.AppDialog;

import com.google.gson.Gson;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFragment extends MiduFragment {

    private static final String BUG = "CartFragment";
    /**
     * Request code for the login screen started from onResume; onActivityResult matches on it.
     */
    private static final int REQ_LOGIN = 111;
    private SwipeRefreshLayout superswiperefreshlayout;
    private ListView lv;

    /**
     * Flat rows built by upView; each Cart wraps exactly one bean, either a set or a goods entry.
     */
    private List<Cart> carts;
    /**
     * Shared Carts from CartsHelper, reassigned after every reload; upCart overwrites both of its
     * lists with the current rows.
     */
    private Carts cart;

    private TextView tb_right;
    private CheckBox select_cart;
    private CheckBox delete_cart;
    private ImageView iv_bg;

    private Button btn_ok;
    private Button btn_delete;
    private TextView tv_price;
    private RelativeLayout layout_delete;
    private RelativeLayout layout_pay;


    private CartListAdapter2 adapter2;


    /**
     * Set to true while the delete bar is shown and the toolbar reads 完成. Item clicks open goods
     * details only while it is false.
     */
    private boolean rightTag;//true=编辑，false=完成
    /**
     * Read by setChecked as a guard. Callers set it to false around programmatic unchecking of the
     * all-boxes, so the checkbox listeners leave the rows' selected flags alone.
     */
    private boolean upDataAll = true;
    /**
     * Set while a checkout click is processed and cleared on every exit path of that handler.
     */
    private boolean isFastDoubleClick; // 防重复提交

    /**
     * Sum of number × unit price over the selected rows, recomputed by setPrice. A value of 0
     * blocks checkout.
     */
    private double allPrice;


    @Override
    public int getLayoutID() {
        return R.layout.fragment_cart;
    }

    @Override
    public void onViewInit() {

        // The toolbar's right view serves as the edit/done toggle wired in onFragmentCreated.
        ToolBar tb = showToolBar("购物车");
        tb_right = tb.getRightView();
        tb_right.setText("编辑");


        superswiperefreshlayout = (SwipeRefreshLayout) findView(R.id.superswiperefreshlayout);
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

        // Rows reach the adapter later, through setDatas in upView.
        adapter2 = new CartListAdapter2(getContext(), carts);
        lv.setAdapter(adapter2);
    }

    @Override
    public void onFragmentCreated() {
        // Toggles between pay and edit mode. Unchecking both all-boxes first fires their listeners
        // while upDataAll is true, so any box that was checked clears every row's selection on a
        // mode switch.
        tb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_cart.setChecked(false);
                delete_cart.setChecked(false);
                if (rightTag == false) {
                    adapter2.notifyDataSetChanged();
                    rightTag = true;
                    layout_pay.setVisibility(View.GONE);
                    layout_delete.setVisibility(View.VISIBLE);
                    tb_right.setText("完成");

                } else {
                    adapter2.notifyDataSetChanged();
                    rightTag = false;
                    tb_right.setText("编辑");
                    layout_pay.setVisibility(View.VISIBLE);
                    layout_delete.setVisibility(View.GONE);
                    // The selection may have changed in edit mode, so the pay bar's total is
                    // recomputed on return.
                    setPrice();

                }
                // With no rows, the empty-cart image replaces both bars, whichever mode was just
                // entered.
                if (adapter2.getData().size() == 0) {
                    iv_bg.setVisibility(View.VISIBLE);
                    layout_pay.setVisibility(View.GONE);
                    layout_delete.setVisibility(View.GONE);
                }


            }
        });
        // Paired with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
        onListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(BUG, "onResume");

        // Without a user, the login screen opens; onActivityResult sends the app to tab 0 if login
        // still yields no user.
        User user = getMiduActivity().getUser_2();
        if (user == null) {
            startActivityForResult(new Intent(getContext(), LoginModuleActivity.class), REQ_LOGIN);
        } else {

            allPrice = 0;
            layout_delete.setVisibility(View.GONE);
            // The checks below use the rows the adapter holds at this point; upView sets the same
            // views again when the reload answers.
            refresh();


            if (adapter2 != null && adapter2.getData() != null && adapter2.getData().size() > 0) {
                layout_pay.setVisibility(View.VISIBLE);
            }
            tb_right.setText("编辑");
            // Every resume returns to pay mode.
            rightTag = false;
            if (adapter2 != null && adapter2.getData() != null && adapter2.getData().size() == 0) {
                tb_right.setVisibility(View.INVISIBLE);
            } else {
                tb_right.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Sets selected to 1 or 0 on both beans of every row, and does nothing when upDataAll is
     * false. Callers pass the field of the same name and must refresh the adapter themselves.
     */
    public void setChecked(boolean isChecked, boolean upDataAll) {
        if (upDataAll) {
            if (isChecked) {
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

        // Pull-to-refresh reloads from the server; refresh stops the spinner when the response
        // arrives.
        superswiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-cart image switches the host MainActivity to tab 0.
                MainActivity activity = (MainActivity) getActivity();
                activity.tabBar.setCurrentTab(0);
            }
        });
        //去结算
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick) {
                    isFastDoubleClick = true;


                    // A zero total blocks checkout, whether it comes from an empty selection or
                    // from zero-priced rows.
                    if (allPrice == 0) {
                        Toast.makeText(getActivity(), "您没有要购买的宝贝", Toast.LENGTH_SHORT).show();
                        isFastDoubleClick = false;
                        return;
                    } else {
                        // Collects only the selected goods and sets into a fresh Carts for the
                        // order screen.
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
                        // Stored under OrderWriteActivity's class name before that activity is
                        // started.
                        IntentValue.put(OrderWriteActivity.class.getName(), cs);
                        Intent intent = new Intent(getActivity(), OrderWriteActivity.class);
                        startActivity(intent);
                        isFastDoubleClick = false;
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only goods rows in pay mode open a details page. Set rows and edit-mode clicks
                // are ignored, and the Goods passed on carries only the id.
                if (rightTag == false && adapter2.getData().get(position).cartBean != null) {
                    Cart cart = adapter2.getData().get(position);
                    Goods goods = new Goods();
                    goods.id = cart.cartBean.goods.id;

                    ((MiduActivity) getContext()).getLauncher().startAction(GoodsDetailActivity.class, goods);
                }
            }
        });
        // Pay-bar select-all marks or clears every row (when upDataAll allows it), redraws, and
        // recomputes the total.
        select_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setChecked(isChecked, upDataAll);
                adapter2.notifyDataSetChanged();
                setPrice();
            }
        });
        // Same as the pay-bar box, except the total is not recomputed here.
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
                // Counts selected goods and set entries separately. For example, 2 goods plus 1
                // set gives 3, and the dialog asks about 3 items.
                int delete = 0;
                for (Cart c : adapter2.getData()) {
                    if (c.cartBean != null && c.cartBean.selected == 1) {
                        delete++;
                    }
                    if (c.setBean != null && c.setBean.selected == 1) {
                        delete++;
                    }
                }
                // Effectively final copy for the dialog callback.
                int finalDelete = delete;
                if(delete!=0)
                {
                    AppDialog dialog = new AppDialog(getActivity());
                    dialog.showDialog("您确定要删除这" + finalDelete + "项商品吗", new AppDialog.OnDialogCallback() {
                        @Override
                        public void callback(View v, AppDialog dialog) {
                            dialog.dismiss();

                            // Selected entries are kept but their number is set to 0 before the
                            // whole list is sent through upCart.
                            List<Cart> carts = adapter2.getData();
                            for (Cart c : carts) {
                                if (c.cartBean != null && c.cartBean.selected == 1) {
                                    c.cartBean.number = 0;
                                }
                                if (c.setBean != null && c.setBean.selected == 1) {
                                    c.setBean.number = 0;
                                }
                            }
                            // Flipped rather than set, so from edit mode upView then shows the pay
                            // bar.
                            rightTag = !rightTag;
                            upCart(carts);


                            // Shown right after the request is started, not after the server
                            // answers.
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                        }
                    });





                }else{

                    Toast.makeText(getActivity(), "您没有选择删除的商品", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * Copies every row (zero-number ones included) into the shared cart in row order. If any entry
     * is unselected, both all-boxes are unchecked, which keeps them consistent with the flags.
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
        // The cart is stored back into CartsHelper before upAdapter serializes it from there.
        CartsHelper.updateCart(cart);
        upAdapter();

    }


    public void refresh() {
        final MiduActivity activity = (MiduActivity) getActivity();
        Map<String, String> params = new HashMap<>();

        // The only parameter is the login token; the response body is the whole cart.
        params.put("access_token", getMiduActivity().getLoinToken());
        HuiHttp.getInstance().post("https://cart.example/service/shop/goods/carlist", params, new HttpCallback(false) {
            @Override
            public void onResponse(RespEntity respEntity) {
                // The raw response text is parsed with Gson into Carts.
                String json = respEntity.getSourceBeforeParser();

                Gson gs = new Gson();
                Carts cs = gs.fromJson(json, Carts.class);
                CartsHelper.updateCart(cs);
                cart = CartsHelper.getCart();
                upView(cs);

                // The spinner is stopped only from this response path.
                superswiperefreshlayout.setRefreshing(false);
            }


        }, activity.getCtxProxy());

    }


    public void upAdapter() {
        final MiduActivity activity = (MiduActivity) getActivity();
        Map<String, String> params = new HashMap<>();
        // Parameters come from CartsHelper.getAllGoods: JSON-string sets_ids and goodscar entries,
        // each omitted when its list is empty.
        params.putAll(CartsHelper.getAllGoods());
        activity.httpPost("goods/addtocar", params, new HttpCallback() {
            @Override
            public void onResponse(RespEntity respEntity) {
                String json = respEntity.getSourceBeforeParser();

                Gson gs = new Gson();
                // The server's reply replaces the cart and redraws the list through upView.
                Carts cs = gs.fromJson(json, Carts.class);
                upView(cs);
            }


        });


    }


    public void upView(Carts cs) {

        // Replaces the shared cart. If cs is null, getCart substitutes an empty Carts, and it
        // fills in any null list, so the loops below are safe on an empty or missing response.
        CartsHelper.updateCart(cs);
        cart = CartsHelper.getCart();
        carts = new ArrayList();


        // Set rows come first, then goods rows; item clicks and deletes index into this order.
        for (ResultSet r : cart.resultSets) {

            Cart c1 = new Cart();
            c1.setBean = r;
            carts.add(c1);
        }
        for (CartBean c : cart.result) {
            Cart c1 = new Cart();
            c1.cartBean = c;
            carts.add(c1);
        }

        adapter2.setDatas(carts);
        adapter2.notifyDataSetChanged();

        // The boxes are unchecked after a reload without clearing the items' selection.
        upDataAll = false;
        // A non-empty cart shows the bar for the current mode; otherwise the empty-cart image
        // replaces both bars.
        if (carts.size() > 0) {
            tb_right.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.GONE);
            // The total is not recomputed here; the unchecked boxes keep each row's selected flag
            // because upDataAll is false.
            if (rightTag) //true=编辑，false=完成
            {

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
        // Restored so that user clicks on the all-boxes change the rows again.
        upDataAll = true;

    }

    /**
     * Sums number × unit price for selected rows, skipping rows whose goods or set, or its price,
     * is null. For example, 2 × 12.5 plus 1 × 30 gives 55.0, which is shown through
     * MinTool.formatDouble(allPrice, 2).
     */
    public void setPrice() {
        allPrice = 0;
        for (Cart c : adapter2.getData()) {

            if (c.cartBean != null && c.cartBean.selected == 1) {

                if (c.cartBean.goods != null && c.cartBean.goods.price != null) {
                    allPrice = allPrice + c.cartBean.number * c.cartBean.goods.price;
                }
            }
            if (c.setBean != null && c.setBean.selected == 1) {
                if (c.setBean.sets != null && c.setBean.sets.price != null) {
                    allPrice = allPrice + c.setBean.number * c.setBean.sets.price;
                }

            }


        }
        if (!TextUtils.equals("¥ " + MinTool.formatDouble(allPrice, 2), "0.00")) {
            tv_price.setText("¥ " + MinTool.formatDouble(allPrice, 2));
        } else {
            tv_price.setText("¥ 0");
        }

    }


    /**
     * Listens on the activity for the "changeprice" action handled by mBroadcastReceiver.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeprice");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);


    }

    /**
     * Handles "changeprice": syncs both all-boxes with the rows' flags, sends the rows through
     * upCart unless the int extra keyed by CartFragment's class name is 1 (default 0), then
     * recomputes the total. With no rows, allChecked stays true and both boxes get checked.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction(); // 得到action

            int code = intent.getIntExtra(CartFragment.class.getName(), 0);
            if (action.equals("changeprice")) {

                boolean allChecked = true;
                for (Cart c : adapter2.getData()) {
                    if (c.cartBean != null && c.cartBean.selected == 0) {
                        allChecked = false;
                    }
                    if (c.setBean != null && c.setBean.selected == 0) {
                        allChecked = false;
                    }
                }
                if (allChecked) {
                    // Checking fires setChecked(true) with upDataAll true, which only re-marks
                    // rows that are already all selected.
                    select_cart.setChecked(true);
                    delete_cart.setChecked(true);

                } else {
                    // Unchecking happens with upDataAll false so the rows that are still selected
                    // keep their flags.
                    upDataAll = false;
                    select_cart.setChecked(false);
                    delete_cart.setChecked(false);
                    upDataAll = true;

                }
                if (code != 1)
                {
                    upCart(CartFragment.this.adapter2.getData());
                }
                setPrice();

            }

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A login screen that returns without a user sends the app to tab 0 instead of leaving an
        // empty cart.
        if (requestCode == REQ_LOGIN) {
            if (getMiduActivity().getUser_2() == null) {
                MainActivity activity = (MainActivity) getActivity();
                activity.tabBar.setCurrentTab(0);
            }

        }

    }


}
