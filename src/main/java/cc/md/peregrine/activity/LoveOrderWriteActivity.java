/*
 * Builds the order form for supermarket goods from the selected cart goods and the prepared price
 * summary passed in the launching intent, plus the shop cached under "supermarket". It shows item
 * images, the server price and the balance, then loads the user's default address. delivery_type
 * (1 home delivery, 2 in-store pickup) is switched by setAddress, which also fills the address
 * view. setAddrViewClickListener must run after setAddress, because it reads delivery_type to
 * decide whether tapping the address opens the picker. Submitting checks that an address is shown
 * and confirms cash on delivery. createOrder then posts the goods, signals the cart screen, and
 * opens order details or payment.
 */
package cc.md.peregrine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.http.HttpRequest;
import cc.md.bean.Address;
import cc.md.bean.Goods;
import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveOrder;
import cc.md.bean.LoveShop;
import cc.md.bean.LoveSubGoods;
import cc.md.peregrine.R;
import cc.md.peregrine.mine.Views.GoodsImageView;
import cc.md.peregrine.mine.Views.UserAddressView;
import cc.md.peregrine.mine.order.OrderAddressListActivity;
import cc.md.peregrine.mine.order.OrderFillListActivity;
import cc.md.supermarket.LoveOrderDetailsActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.support.view.BaseView;

import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:
 * 商超填写订单
 */
public class LoveOrderWriteActivity extends MiduActivity {

    /**
     * Request code for the address picker; onActivityResult matches it to read back the chosen
     * address.
     */
    static final int REQ_ADDRLIST = 101;

    @SuppressWarnings("unused")
    private static final String TAG = "OrderWriteActivity";

    private TextView tvSendHome;
    private TextView tvTake;
    private RadioGroup radioGroupPay;
    private RadioButton radioBalance;
    private Button btnSubmit;
    /**
     * Payment code sent with the order, set by the radio group listener to one of "weixin",
     * "alipay", "package" or "cod". "cod" adds a confirm dialog and changes the screen opened
     * after the order is created.
     */
    private String pay = "weixin";
    //当前选择收货方式，默认是1，送货上门
    private int delivery_type = 1;
    private TextView tvOrderPrice;

    private List<GoodsHeart> goodsHearts;
    private LoveSubGoods subGoods;
    private LoveShop shop;
    private UserAddressView userAddrView;
    private GoodsImageView goodsImgView;

    /**
     * Home delivery address, either the default one or the one picked. It stays null if neither
     * exists, so switching to home delivery then shows no address and submit is blocked.
     */
    private Address addressBean;
    /**
     * Built once from the cached shop by updateShopAddress and shown only for pickup; its id is
     * never set.
     */
    private Address shopAddress;//门店地址

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_orderwrite);
        showToolbar("填写订单");

        //初始化数据
        goodsHearts = (List<GoodsHeart>) getIntentValue(0);
        // Intent positions 0 and 1 match the cart's call
        // startActivity(LoveOrderWriteActivity.class, payGoods, result).
        subGoods = (LoveSubGoods) getIntentValue(1);
        // The cached shop supplies the pickup address here and shop.id in createOrder, so it must
        // be present before this screen opens.
        shop = (LoveShop) CacheValue.get("supermarket");

        //绑定控件
        findViews();
        //设置监听
        setListener();
        //设置商品图片
        setGoodsImage();
        //设置收货地址点击事件
        setAddrViewClickListener();
        //设置门店地址信息
        updateShopAddress();

        // Shows the price from the server's prepared summary rather than a sum of the goods
        // computed here.
        tvOrderPrice.setText("¥" + subGoods.price);
        radioBalance.setText(String.format("  余额支付(剩余%s元)", getUser_2().money));

        //获取用户默认地址
        httpPost("addr/userdefaultaddr", new Parameter(), new FastRequest<Address>() {
            @Override
            public void onResponse(RespEntity<Address> respEntity) {
                Address address = respEntity.getResult();
                if (address != null && address.id > 0) {
                    // Applying it also forces delivery_type back to 1, even if pickup was tapped
                    // before the response arrived.
                    setAddress(address, 1);
                    addressBean = address;
                }
            }

            @Override
            public void handlerFailed(CodeException e) {

            }
        });
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        btnSubmit = findViewListener(R.id.btn_submit);
        tvSendHome = findViewListener(R.id.tv_send_home);
        tvTake = findViewListener(R.id.tv_take);

        radioGroupPay = findView(R.id.radiogroup);
        radioBalance = findView(R.id.radio3);

        tvOrderPrice = findView(R.id.tv_orderPrice);
        userAddrView = new UserAddressView(this, R.id.layout_userAddr);
        goodsImgView = new GoodsImageView(this);
    }

    /**
     * 设置门店地址信息
     */
    private void updateShopAddress() {
        // Copies the shop's contact and location into an Address so the same address view can
        // render it for pickup.
        shopAddress = new Address();
        shopAddress.name = shop.name;
        shopAddress.mobile = shop.phone;
        shopAddress.province = shop.province;
        shopAddress.city = shop.city;
        shopAddress.area = shop.area;
        shopAddress.addr = shop.addr;
    }

    /**
     * 显示商品图片
     */
    private void setGoodsImage() {
        ArrayList<String> imgUrls = new ArrayList<>();
        int count = 0;
        // count is the total quantity, not the number of items. For example, goods with cartCount
        // 2 and 3 give 5 while two images are shown.
        for (GoodsHeart gh : goodsHearts) {
            imgUrls.add(gh.image);
            count += gh.cartCount;
        }
        goodsImgView.addGoodsImage(imgUrls);
        goodsImgView.setImageCount(count);
        // Tapping the image strip converts each GoodsHeart into a Goods and hands the list to the
        // goods list screen through IntentValue, keyed by that screen's class name.
        goodsImgView.setBaseViewCallback(new BaseView.OnBaseViewCallback() {
            @Override
            public void onBaseCallback(Object data) {
                List<Goods> list = new ArrayList<>();
                for (GoodsHeart gh : goodsHearts) {
                    Goods g = new Goods();
                    g.id = (long) gh.id;
                    g.name = gh.name;
                    g.image = gh.image;
                    g.price = gh.price;
                    g.count = gh.cartCount;
                    list.add(g);
                }
                IntentValue.put(OrderFillListActivity.class.getName(), list);
                startAction(OrderFillListActivity.class);
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener() {
        radioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than radio1 to radio3, including radio4, selects "cod".
                if (checkedId == R.id.radio1) {
                    pay = "weixin";
                } else if (checkedId == R.id.radio2) {
                    pay = "alipay";
                } else if (checkedId == R.id.radio3) {
                    pay = "package";
                } else {
                    pay = "cod";
                }
                // Only cash on delivery labels the button as a plain submit; every other method
                // leads to a payment step.
                btnSubmit.setText(checkedId == R.id.radio4 ? "提交" : "去结算");
            }
        });
    }

    /**
     * 设置收货地址点击事件
     */
    private void setAddrViewClickListener() {
        // The picker is reachable only for home delivery. With a null callback, tapping the shop
        // address does nothing.
        if (delivery_type == 1) {
            userAddrView.setBaseViewCallback(new BaseView.OnBaseViewCallback() {

                @Override
                public void onBaseCallback(Object data) {
                    getLauncher().startActionForResult(REQ_ADDRLIST, OrderAddressListActivity.class);
                }
            });
        } else {
            userAddrView.setBaseViewCallback(null);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_send_home) {
            //送货上门
            setAddress(addressBean, 1);
            setAddrViewClickListener();

        } else if (viewId == R.id.tv_take) {
            //到店自取
            setAddress(shopAddress, 2);
            setAddrViewClickListener();

        } else if (viewId == R.id.btn_submit) {

            // Checks the address actually displayed, e.g. home delivery with no default or picked
            // address.
            if (userAddrView.getData() == null) {
                showText("请添加收货地址");
                return;
            }
            if (pay.equals("cod")) {//货到付款，先显示提示框，点确定再创建订单
                showAlertDialog("确定要货到付款吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        createOrder();
                    }
                });
            } else {
                createOrder();
            }
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // Goods are sent as a JSON array of string maps, e.g. [{"id":"7","count":"2"}].
        List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
        for (GoodsHeart gh : goodsHearts) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", "" + gh.id);
            map.put("count", "" + gh.cartCount);
            listMap.add(map);
        }
        // Pickup sends addr_id 0. Home delivery sends addressBean's id narrowed to int.
        int addr_id = 0;
        if (delivery_type == 1 && addressBean != null) {
            addr_id = (int) addressBean.id;
        }
        httpPostToken(
                HttpRequest.suboodscreateorder(new Gson().toJson(listMap), shop.id, delivery_type, pay, addr_id),
                new HttpCallback<LoveOrder>() {
                    @Override
                    public void onResponse(RespEntity<LoveOrder> respEntity) {
                        // Signals the cart, which watches under its own class name, so it removes
                        // the ordered goods and closes.
                        broadWatch(LoveSuperCartActivity.class.getName(), null);
                        // The LoveOrder returned by the server is passed on: cash on delivery goes
                        // to order details, every other method to the payment screen.
                        if (pay.equals("cod")) {
                            startActivity(LoveOrderDetailsActivity.class, respEntity.getResult());
                        } else {
                            startActivity(LoveOrderPayActivity.class, respEntity.getResult());
                        }
                        // Finishing removes the submitted form from the back stack.
                        finish();
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                    }
                });
    }

    /**
     * 设置收货地址，和选择收货地址回调公用
     *
     * @param bean 收货地址相关的bean
     * @param type 1是送货上门，2是到店自取
     */
    private void setAddress(Address bean, int type) {
        // Any type other than 1 is styled and treated as pickup.
        delivery_type = type;
        if (delivery_type == 1) {
            tvSendHome.setBackgroundResource(R.drawable.shap_send_home_selecte);
            tvTake.setBackgroundResource(R.drawable.shap_send_home_def);
            tvSendHome.setTextColor(ContextCompat.getColor(this, R.color.primary_tool_bar));
            tvTake.setTextColor(ContextCompat.getColor(this, R.color.black_666666));
            userAddrView.showArrows(true);
        } else {
            tvSendHome.setBackgroundResource(R.drawable.shap_send_home_def);
            tvTake.setBackgroundResource(R.drawable.shap_send_home_selecte);
            tvSendHome.setTextColor(ContextCompat.getColor(this, R.color.black_666666));
            tvTake.setTextColor(ContextCompat.getColor(this, R.color.primary_tool_bar));
            userAddrView.showArrows(false);
        }
        // bean may be null here; submit then refuses because getData returns it.
        userAddrView.setData(bean);
        userAddrView.updateAddrView(delivery_type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current address and delivery mode unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_ADDRLIST:
                    Object[] value = getLauncher().getBackResults(OrderAddressListActivity.class);
                    if (value != null) {
                        // A picked address becomes the home address and switches the mode back to
                        // home delivery.
                        addressBean = (Address) value[0];
                        setAddress(addressBean, 1);
                    }
                    break;
            }
        }
    }
}
