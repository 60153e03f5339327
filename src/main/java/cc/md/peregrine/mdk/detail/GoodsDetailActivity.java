/*
 * Shows one goods item on a screen with three tabs and a footer of actions. The item arrives from
 * a hosted fragment through callback and is stored in mGoods. The footer actions, the cart badge
 * and the focus icon all read mGoods. Adding to the cart and buying now first change the local
 * cart in CartsHelper. They then post the whole cart, replace the local cart with the server's
 * reply, and either refresh the badge or open the order screen for this item. onResume reloads the
 * server cart once the user is logged in and the goods have loaded, so the badge stays current
 * after returning to this screen.
 */
package cc.md.peregrine.mdk.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.http.HttpRequest;
import cc.md.base.view.ShareView;
import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.CustomerService;
import cc.md.bean.Goods;
import cc.md.bean.MessageChatBean;
import cc.md.bean.ResultSet;
import cc.md.peregrine.R;
import cc.md.peregrine.cart.CartActivity;
import cc.md.peregrine.cart.CartsHelper;
import cc.md.peregrine.fragment.CollectGoodsFragment;
import cc.md.peregrine.message.ChatModuleActivity;
import cc.md.peregrine.mine.order.OrderWriteActivity;

import cnwq.app.adapter.FragmentAdapter;
import cnwq.app.launcher.IntentValue;
import cnwq.app.launcher.StateDrawable;
import cnwq.app.listener.FragmentCallback;
import cnwq.http.Parameter;
import cnwq.support.view.BaseView;
import cnwq.support.view.RootView;
import cnwq.window.AppWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends MiduActivity
        implements FragmentCallback {

    private static final String TAG = "GoodsDetailActivity";
    public ViewPager viewPager;
    TextView tvCartNum;
    ImageView imgFocusGoods;
    /**
     * F_CLS and PAGE_TITLES are parallel arrays, so index i of one pairs with index i of the
     * other. buyNow and addToCart cast adapter.getFragment(0) to GoodsFragment, so GoodsFragment
     * must stay first.
     */
    static final Class[] F_CLS = {GoodsFragment.class, GoodsDetailFragment.class, GoodsCommentParentFragment.class};
    static final CharSequence[] PAGE_TITLES = new CharSequence[]{"商品", "详情", "评价"};
    FragmentAdapter adapter;
    TabLayout tabLayout;

    private AppWindow appWindow;
    public ShareView shareView;

    /**
     * Stays null until callback delivers the goods, so every action that reads it checks for null
     * first.
     */
    public Goods mGoods;

    /**
     * When true, the actions use count as it stands. When false, they open the attribute picker on
     * the goods tab instead of touching the cart.
     */
    public boolean attrs = true;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        // The layout must be set before getWidget, because findView looks its views up in it.
        setContentView(R.layout.act_goods_detail);
        getWidget();
        shareView = new ShareView(this);
        // The share popup wraps shareView. Both the share and the cancel listeners only dismiss
        // it.
        appWindow = new AppWindow(this, shareView);
        adapter = new FragmentAdapter(getSupportFragmentManager(), F_CLS, PAGE_TITLES);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        shareView.setShareOnClickListener(new ShareView.ShareOnClickListener() {
            @Override
            public void setShareOnClickListener(View v) {
                appWindow.dismiss();
            }
        });
        shareView.setCancelOnClickListener(new ShareView.CancelOnClickListener() {
            @Override
            public void setCancelOnClickListener(View v) {
                appWindow.dismiss();
            }
        });
    }


    private void getWidget() {
        tabLayout = (TabLayout) findView(R.id.tab_bar);
        viewPager = (ViewPager) findView(R.id.viewPager);
        tvCartNum = (TextView) findView(R.id.tv_cartNum);
        imgFocusGoods = (ImageView) findView(R.id.img_focusGoods);
        // These two ids are the ones onClick below handles.
        findViewListener(R.id.iv_back);
        findViewListener(R.id.iv_share);

        // The icon's look follows the view's selected state, which the focus toggle and callback
        // set through setSelected.
        imgFocusGoods.setImageDrawable(new StateDrawable(this, R.drawable.ic_n_collect, R.drawable.ic_collect));
        // The footer listeners are wired here, so they exist before any goods have loaded.
        setDetailFooter();
    }

    /**
     * Quantity handed to CartsHelper by buyNow and addToCart; it starts at 1.
     */
    public int count = 1;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_share) {
            appWindow.show();
        } else if (viewId == R.id.iv_back) {
            finish();
        }
    }

    private void setDetailFooter() {
        int rlIds[] = {R.id.img_focusGoods, R.id.img_consultGoods, R.id.img_toCart, R.id.btn_addCart, R.id.btn_atPayOrder};
        // Each of the five footer ids goes to the one callback below. A tap from a logged-out user
        // opens the login screen instead of acting.
        RootView rootView = new RootView(this, R.id.rl_goodsDetailFooter);
        rootView.setListenerIds(rlIds);
        rootView.setViewCallback(new BaseView.OnViewCallback() {
            @Override
            public void callback(final View v) {
                if (isLogin()) {
                    final int ID = v.getId();
                    if (ID == R.id.img_focusGoods && mGoods != null) {
                        Parameter parameter;
                        // isfocus 0 sends a focus request and any other value sends an unfocus
                        // request. Both pass 2 along with the goods id.
                        if (mGoods.isfocus == 0) {
                            parameter = HttpRequest.focusOrgService(2, mGoods.id);
                        } else {
                            parameter = HttpRequest.unFocusOrgService(2, mGoods.id);
                        }
                        httpPostToken(parameter, new HttpCallback() {
                            @Override
                            public void onResponse(RespEntity respEntity) {
                                showText(respEntity.getResult().toString());
                                // The local flag flips only after the server replies. For example,
                                // 0 becomes 1 and the icon is selected. The broadcast then tells
                                // the watcher registered under CollectGoodsFragment's class name
                                // to refresh.
                                mGoods.isfocus = mGoods.isfocus == 0 ? 1 : 0;
                                imgFocusGoods.setSelected(mGoods.isfocus == 1);
                                broadWatch(CollectGoodsFragment.class.getName(), null);
                            }
                        }.figResultKey("msg"));
                    } else if (ID == R.id.img_consultGoods && mGoods != null) {
                        // The button stays disabled while the customer-service lookup runs, so
                        // repeated taps send no extra requests. Both onResponse and handlerFailed
                        // re-enable it.
                        v.setClickable(false);
                        final Intent intent = new Intent(GoodsDetailActivity.this, ChatModuleActivity.class);
                        final MessageChatBean messageChatBean = new MessageChatBean();
                        // Like the focus branch, this one is ignored until the goods have loaded.
                        messageChatBean.id = mGoods.id;
                        messageChatBean.image = mGoods.image;
                        messageChatBean.title = mGoods.name;
                        messageChatBean.price = mGoods.price;
                        messageChatBean.type = 2;
                        intent.putExtra("MessageChatBean", messageChatBean);
                        // The intent already holds the bean. Because extras are set on the same
                        // object reference, the service agent's id, name and image must be filled
                        // in before startActivity launches the chat screen.
                        HuiHttp.getInstance().post("http://shop.example/service/user/customerservice", new Parameter(), new FastRequest<CustomerService>() {
                            @Override
                            public void onResponse(RespEntity<CustomerService> respEntity) {
                                CustomerService response = respEntity.getResult();
                                messageChatBean.user_id = response.id;
                                messageChatBean.user_name = response.name;
                                messageChatBean.user_image = response.img;
                                startActivity(intent);
                                v.setClickable(true);
                            }

                            @Override
                            public void handlerFailed(CodeException exception) {
                                v.setClickable(true);
                                // A toast is shown only for error code 0. Other failure codes only
                                // re-enable the button.
                                if (exception.getCode() == 0) Toast.makeText(GoodsDetailActivity.this, "暂时无客服", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if (ID == R.id.img_toCart) {
                        startAction(CartActivity.class);
                    } else if (ID == R.id.btn_addCart) {
                        addToCart();
                    } else if (ID == R.id.btn_atPayOrder) {
                        buyNow();
                    }
                } else startLoginActivity();
            }
        });
    }

    /**
     * Uses CartsHelper.addGoods, where addToCart uses addGoodsUpdateNum. It then syncs the cart
     * and, with shouldPay true, goes on to the order screen.
     */
    public void buyNow() {
        if (mGoods == null) return;
        if (attrs) {
            CartsHelper.addGoods(mGoods, count);
            addGoodsToCart(true);
        } else {
            GoodsFragment f = (GoodsFragment) adapter.getFragment(0);
            f.showGoodsSort();
        }
    }

    public void addToCart() {
        if (mGoods == null) return;
        if (attrs) {
            CartsHelper.addGoodsUpdateNum(mGoods, count);
            addGoodsToCart(false);
        } else {
            GoodsFragment f = (GoodsFragment) adapter.getFragment(0);
            f.showGoodsSort();
        }
    }

    /**
     * Posts every goods entry in the local cart, not just this one. The raw response is parsed by
     * hand into a Carts object, which then replaces the local cart.
     */
    public void addGoodsToCart(final boolean shouldPay) {
        Parameter p = new Parameter();
        p.putAll(CartsHelper.getAllGoods());
        httpPost("goods/addtocar", p, new HttpCallback<Object[]>() {
            @Override
            public void onResponse(RespEntity<Object[]> respEntity) {
                try {
                    JSONObject jsonObject = new JSONObject(respEntity.getSourceBeforeParser());
                    JSONArray result = jsonObject.getJSONArray("result");
                    JSONArray resultSets = jsonObject.getJSONArray("resultSets");
                    Gson gson = new Gson();
                    Carts cs = new Carts();
                    // An empty array leaves that field of cs as Carts initialises it, so nothing
                    // is parsed for it.
                    if (result.length() > 0) {
                        cs.result = gson.fromJson(result.toString(), new TypeToken<ArrayList<CartBean>>() {}.getType());
                    }
                    if (resultSets.length() > 0) {
                        cs.resultSets = gson.fromJson(resultSets.toString(), new TypeToken<ArrayList<ResultSet>>() {}.getType());
                    }
                    CartsHelper.updateCart(cs);
                    if (shouldPay) {
                        ArrayList<CartBean> cbs = new ArrayList<>();
                        // Takes the first cart entry whose goods_id matches the shown goods and
                        // stops there, so at most one entry goes to the order.
                        for (CartBean cb : cs.result) {
                            if (cb.goods_id == mGoods.id) {
                                cbs.add(cb);
                                break;
                            }
                        }
                        // The order data is handed over through IntentValue, keyed by the target
                        // activity's class name, rather than through intent extras.
                        IntentValue.put(OrderWriteActivity.class.getName(), CartsHelper.getOrderCarts(cbs, null));
                        startAction(OrderWriteActivity.class);
                    } else {
                        updateCartsNumber();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the success text also shows when parsing
                // threw.
                showText("加入购物车成功");
            }

            @Override
            public void handlerFailed(CodeException exception) {
                super.handlerFailed(exception);

            }
        });
    }

    /**
     * Reloads the server cart with an empty parameter set. It then replaces the local cart and
     * refreshes the badge, the same way addGoodsToCart does without paying.
     */
    private void getHttpCarts() {
        Parameter p = new Parameter();
        httpPost("goods/carlist", p, new HttpCallback<Object[]>(false) {
            @Override
            public void onResponse(RespEntity<Object[]> respEntity) {
                try {
                    JSONObject jsonObject = new JSONObject(respEntity.getSourceBeforeParser());
                    JSONArray result = jsonObject.getJSONArray("result");
                    JSONArray resultSets = jsonObject.getJSONArray("resultSets");
                    Gson gson = new Gson();
                    Carts cs = new Carts();
                    if (result.length() > 0) {
                        cs.result = gson.fromJson(result.toString(), new TypeToken<ArrayList<CartBean>>() {}.getType());
                    }
                    if (resultSets.length() > 0) {
                        cs.resultSets = gson.fromJson(resultSets.toString(), new TypeToken<ArrayList<ResultSet>>() {}.getType());
                    }
                    CartsHelper.updateCart(cs);
                    updateCartsNumber();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handlerFailed(CodeException exception) {
                super.handlerFailed(exception);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the goods have loaded; callback makes the first fetch instead.
        if (isLogin() && mGoods != null)
            getHttpCarts();
    }

    private void updateCartsNumber() {
        // This local count hides the quantity field of the same name. For example, a cart count of
        // 0 hides the badge, and 3 shows "3".
        int count = CartsHelper.getCount();
        tvCartNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCartNum.setText(String.format("%s", count));
    }

    @Override
    public void callback(Fragment f, Object data) {
        // Stores the data even when it is null. The icon and the cart are updated only for a
        // non-null item and a logged-in user.
        mGoods = (Goods) data;
        if (mGoods != null && isLogin()) {
            imgFocusGoods.setSelected(mGoods.isfocus == 1);
            getHttpCarts();
        }
    }

}
