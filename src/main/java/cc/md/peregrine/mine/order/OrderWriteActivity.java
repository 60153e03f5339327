/*
 * Builds the order-confirmation screen for cart contents handed over through IntentValue, then
 * creates the order on the server. On start it loads the default address and the user's balance.
 * Choosing an address, whether the default or one from the address list, triggers a freight
 * request that fills the price fields and decides whether balance payment may be selected. The
 * cart and set ids are joined once into cart_ID and reused by both the freight and the
 * create-order calls, together with the chosen address, pay method and optional invoice. A
 * zero-priced order skips payment and goes straight to the success screen.
 */
package cc.md.peregrine.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Address;
import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.Freight;
import cc.md.bean.Goods;
import cc.md.bean.Invoice;
import cc.md.bean.OrderInfo;
import cc.md.bean.ResultSet;
import cc.md.bean.SetGoods;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.mine.Views.GoodsImageView;
import cc.md.peregrine.mine.Views.InvoiceView;
import cc.md.peregrine.mine.Views.UserAddressView;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.support.view.BaseView;
import cnwq.utils.ArrayUtils;
import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.ArrayList;

public class OrderWriteActivity extends MiduActivity {
    private final static String TAG = "OrderWriteActivity";

    /**
     * Request codes for the address list and invoice screens; onActivityResult tells the two
     * results apart by these.
     */
    static final int REQ_ADDRLIST = 101;
    static final int REQ_INVOICE = 102;

    GoodsImageView goodsImgView;
    UserAddressView userAddrView;
    InvoiceView invoiceView;
    TextView tvFreight, tvZonge, tvOrderPrice;//商品金额
    RadioButton radioBalance;
    RadioGroup radioGroupPay;

    /**
     * Set only through setAddress. Submit is refused while it is null, which is what lets
     * createOrder read its id.
     */
    Address addressBean; //订单地址
    Carts mCarts;        //要提交的购物车信息

    /**
     * Kept in step with the radio group by its listener; the default equals the value radio1 maps
     * to.
     */
    String pay = "weixin"; //支付方式
    Invoice invoice;  //发票内容
    /**
     * Cache filled by getCID; empty means the ids have not been joined yet.
     */
    String cart_ID = ""; //购物车ID

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_orderwrite);
        showToolbar("填写订单");

        // The cart is handed over through IntentValue under this class's name, not through the
        // Intent extras, and vls[0] must hold a Carts.
        Object[] vls = IntentValue.get(OrderWriteActivity.class.getName());
        mCarts = (Carts) vls[0];

        // getWidget must run before setListener, which attaches listeners to the views getWidget
        // finds and creates.
        getWidget();
        setListener();

        httpPost("addr/userdefaultaddr", new Parameter(), new FastRequest<Address>() {
            @Override
            public void onResponse(RespEntity<Address> respEntity) {
                Address addr = respEntity.getResult();
                // An id of 0 or less is treated as no default address, so the address stays empty
                // until the user picks one.
                if (addr != null && addr.id > 0) {
                    setAddress(addr);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
            }
        });

        // Passes false to FastRequest, the same argument UnCommentActivity supplies as its
        // isProgress flag.
        httpPost("user/userInfo", new Parameter(), new FastRequest<User>(false) {
            @Override
            public void onResponse(RespEntity<User> respEntity) {
                User user = respEntity.getResult();
                // Shows the balance in the balance-payment label; a failed request leaves the
                // label as the layout defines it.
                radioBalance.setText(String.format("  余额支付(剩余%s元)", user.money));

                ((App) getApplication()).setUser(user);
            }

            @Override
            public void handlerFailed(CodeException e) {
            }
        });

        setGoodsImage();
    }

    private void getWidget() {
        findViewListener(R.id.btn_submit);
        radioGroupPay = (RadioGroup) findView(R.id.radiogroup);
        radioBalance = (RadioButton) findView(R.id.radio3);

        tvZonge = (TextView) findView(R.id.tv_zonge);
        tvFreight = (TextView) findView(R.id.tv_yunfei);
        tvOrderPrice = (TextView) findView(R.id.tv_orderPrice);

        userAddrView = new UserAddressView(this, R.id.layout_userAddr);
        invoiceView = new InvoiceView(this, R.id.layout_invoice);
        goodsImgView = new GoodsImageView(this);
    }

    /** 商品图片 */
    private void setGoodsImage() {
        // Nothing is shown when no cart was handed over.
        if (mCarts != null) {
            final Carts cs = mCarts;
            ArrayList<String> urls = new ArrayList<>();
            // There is one thumbnail per line, but the count sums quantities. For example, cart
            // lines with number 2 and 3 plus one set bought once give 3 images and a count of 6.
            int count = 0;
            if (!ArrayUtils.isEmpty(cs.result)) {
                for (CartBean cb : cs.result) {
                    urls.add(cb.goods.image);
                    count += cb.number;
                }
            }
            if (!ArrayUtils.isEmpty(cs.resultSets)) {
                for (ResultSet rs : cs.resultSets) {
                    // A set contributes only its first item's image.
                    urls.add(rs.sets.list.get(0).goods_image);
                    count += rs.number;
                }
            }
            goodsImgView.addGoodsImage(urls);
            goodsImgView.setImageCount(count);
            // Tapping the thumbnails builds the full goods list at that moment from the same
            // captured cart.
            goodsImgView.setBaseViewCallback(new BaseView.OnBaseViewCallback() {
                @Override
                public void onBaseCallback(Object sender) {
                    ArrayList<Goods> ls = new ArrayList<>();
                    if (!ArrayUtils.isEmpty(cs.result)) {
                        for (CartBean cb : cs.result) {
                            // Writes the line quantity onto the cart's own Goods object, so the
                            // cart data itself is modified.
                            cb.goods.count = cb.number;
                            ls.add(cb.goods);
                        }
                    }
                    if (!ArrayUtils.isEmpty(cs.resultSets)) {
                        for (ResultSet rs : cs.resultSets) {
                            for (SetGoods sg : rs.sets.list) {
                                // Each item of a set becomes its own Goods entry with no count
                                // assigned, so a set with three items adds three entries.
                                Goods g = new Goods();
                                g.id = sg.goods_id;
                                g.name = sg.goods_name;
                                g.image = sg.goods_image;
                                g.price = sg.goods_price;

                                ls.add(g);
                            }
                        }
                    }

                    // The list is handed over through IntentValue keyed by the target activity's
                    // name, the same way the cart arrived here.
                    IntentValue.put(OrderFillListActivity.class.getName(), ls);
                    startAction(OrderFillListActivity.class);
                }
            });
        }
    }

    private void setListener() {
        radioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio1 maps to weixin and radio2 to alipay. Any other id, including radio3 (the
                // balance button), maps to package.
                pay = checkedId == R.id.radio1 ? "weixin" : checkedId == R.id.radio2 ? "alipay" : "package";
            }
        });
        userAddrView.setBaseViewCallback(new BaseView.OnBaseViewCallback() {
            @Override
            public void onBaseCallback(Object sender) {
                getLauncher().startActionForResult(REQ_ADDRLIST, OrderAddressListActivity.class);
            }
        });
        invoiceView.setBaseViewCallback(new BaseView.OnBaseViewCallback() {
            @Override
            public void onBaseCallback(Object sender) {
                // Passes the current invoice, which is null before one is chosen, to the invoice
                // screen.
                getLauncher().startActionForResult(REQ_INVOICE, InvoiceActivity.class, invoice);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Without an address createOrder would have no id to send, so submission stops
                // here.
                if (addressBean == null) {
                    showText("请选择收货地址");
                    return;
                }

                httpPost("goods/createorder", createOrder(), new FastRequest<OrderInfo>() {
                    @Override
                    public void onResponse(RespEntity<OrderInfo> respEntity) {
                        OrderInfo order = respEntity.getResult();

                        // A price above zero needs payment. Zero or less goes straight to the
                        // success screen, with the order passed as its launch value.
                        if (order.price > 0) {
                            IntentValue.put(OrderPayActivity.class.getName(), order);
                            startAction(OrderPayActivity.class);
                        } else {
                            OrderWriteActivity.this.showText("商品兑换成功");
                            getLauncher().startAction(OrderPaySuccessActivity.class, order);
                        }
                        // This screen is finished in both branches, so going back does not return
                        // to the filled-in form.
                        finish();
                    }
                });
                break;
        }
    }

    /** 生成订单 */
    private Parameter createOrder() {
        Parameter p = new Parameter();
        // Invoice fields are sent only after an invoice came back from the invoice screen, with
        // invoice set to 1 as the flag.
        if (invoice != null) {
            p.put("title", invoice.title);
            p.put("content", invoice.content);
            p.put("invoice", "1");
        }

        // cid is the comma-joined cart and set ids from getCID; addr relies on the null check in
        // onClick.
        p.put("cid", getCID());                   //购物车ID
        p.put("addr", String.valueOf(addressBean.id));  //地址id
        p.put("pay", pay);                                //支付方式

        return p;
    }

    private void setAddress(Address bean) {
        userAddrView.setData(bean);
        userAddrView.updateAddrView();
        // Each address change re-requests freight, because that request sends the address id.
        calculateFreight(String.valueOf(bean.id));

        addressBean = bean;
    }

    /** 获取购物车ID */
    private String getCID() {
        // Built once and then cached. An empty cart leaves it empty, so it is rebuilt on the next
        // call.
        if (TextUtils.isEmpty(cart_ID)) {
            // mCarts must be non-null here.
            Carts cs = mCarts; //获取购物车内容
            StringBuilder builder = new StringBuilder();
            if (!ArrayUtils.isEmpty(cs.result)) {
                for (CartBean cb : cs.result) {
                    builder.append(cb.id).append(",");
                }
            }
            if (!ArrayUtils.isEmpty(cs.resultSets)) {
                for (ResultSet rs : cs.resultSets) {
                    builder.append(rs.id).append(",");
                }
            }
            // Drops the trailing comma: cart ids 7 and 9 with set id 12 give 7,9,12.
            if (builder.length() > 0) {
                cart_ID = builder.deleteCharAt(builder.length() - 1).toString();
            }
        }

        return cart_ID;
    }

    /** 计算运费和商品总价 */
    private void calculateFreight(final String addressId) {
        cart_ID = getCID(); //购物车ID

        Parameter p = new Parameter();
        p.put("cid", cart_ID);
        p.put("add_id", addressId); //地址ID

        httpPost("goods/getfreight", p, new FastRequest<Freight>() {
            @Override
            public void onResponse(RespEntity<Freight> respEntity) {
                Freight f = respEntity.getResult();
                // The goods subtotal removes fare and coupons from the payable total: price 120,
                // fare 10 and coupons 5 show 105.
                tvZonge.setText(getString(R.string.f_price, DecimalUtil.format(f.price - f.fare - f.coupons))); //商品总价
                tvFreight.setText(getString(R.string.f_price, DecimalUtil.format(f.fare))); //运费
                tvOrderPrice.setText(getString(R.string.f_price, DecimalUtil.format(f.price))); //应付款总额

                //余额判断
                if (f.price > getUser_2().money) {
                    // Balance payment is blocked when the payable total exceeds getUser_2().money.
                    // If it was selected, the group's first button is checked instead, and the
                    // group listener then updates pay.
                    radioBalance.setEnabled(false);
                    if (radioBalance.isChecked()) {
                        radioBalance.setChecked(false);
                        ((RadioButton) radioGroupPay.getChildAt(0)).setChecked(true);
                    }
                } else {
                    radioBalance.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled returns leave the address and invoice unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_ADDRLIST:
                    Object[] vls = getLauncher().getBackResults(OrderAddressListActivity.class);
                    if (vls != null) {
                        // Goes through setAddress so freight and totals follow the new address.
                        setAddress((Address) vls[0]);
                    }
                    break;
                case REQ_INVOICE:
                    // The invoice screen's result is looked up under this activity's class key.
                    vls = getLauncher().getBackResults(OrderWriteActivity.class);
                    if (vls != null) {
                        invoice = (Invoice) vls[0];
                        invoiceView.setData(invoice);
                        invoiceView.updateView();
                    }
                    break;
            }
        }
    }
}
