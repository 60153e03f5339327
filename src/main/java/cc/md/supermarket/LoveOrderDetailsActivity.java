/*
 * Shows one heart-shop order loaded by id and lets the user change its payment method, cancel it
 * or go on to pay. getData replaces mOrder with the server copy, then sets texts, address, goods
 * thumbnails, the checked payment radio and which pay panels and footer buttons show, based on
 * status and pay. The radio group writes the chosen method back into mOrder.pay, which the cancel
 * prompt and the pay screen then read. Any event delivered here through Mailer reloads the order
 * until onDestroy unregisters it.
 */
package cc.md.supermarket;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.dictionary.Pay;
import cc.md.base.http.HttpRequest;
import cc.md.bean.Address;
import cc.md.bean.Goods;
import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveOrder;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.LoveOrderPayActivity;
import cc.md.peregrine.mine.Views.GoodsImageView;
import cc.md.peregrine.mine.Views.UserAddressView;
import cc.md.peregrine.mine.order.OrderFillListActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.support.view.BaseView;
import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import event.Email;
import event.EventReceiver;
import event.Mailer;

import java.util.ArrayList;

public class LoveOrderDetailsActivity extends MiduActivity {

    public static final String BUG = "OrderDetailsActivity";

    /**
     * 订单详情
     **/

    TextView tvOrderNumber,
            tvOrderTime,
            tvZonge,
            tvOverTime;
    UserAddressView userAddrView;
    GoodsImageView goodsImgView;
    RadioGroup radioPayGroup;
    RadioButton radio_send, radio_payment, rbtn_balance_pay;
    RelativeLayout layout_pay, layout_footer;
    LinearLayout layout_selectPay;
    Button btn_1, btn_2;

    LoveOrder mOrder;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_orderdetail);
        showToolbar("订单详情");

        // setContentView must come first because findViews looks views up in that layout, and
        // setListener needs those views, so it follows findViews.
        findViews();
        setListener();

        // Only this passed order's id is used until getData replaces it.
        mOrder = (LoveOrder) consumeValue(0);

        getData();

        Mailer.getInstance().register(this, new EventReceiver() {
            @Override
            public void onReceiver(Email m) {
                // Reloading on every received event keeps the screen in step with changes other
                // screens announce.
                getData();
            }
        });
    }

    private void getData() {
        httpPostToken(HttpRequest.yqheartshop_ordersdetails("" + mOrder.id), new HttpCallback<LoveOrder>() {
            @Override
            public void onResponse(RespEntity<LoveOrder> respEntity) {
                LoveOrder order = respEntity.getResult();

                // Listeners read mOrder later, so they see the server's copy, including subgoods
                // and pay.
                mOrder = order;

                tvOrderNumber.setText("订 单 号 : " + order.number);
                tvOrderTime.setText("下单时间 : " + order.createtime);
                // delivery_type 1 shows home delivery; any other value shows store pickup.
                radio_send.setText(order.delivery_type == 1 ? "  送货到家" : "  门店自取");
                rbtn_balance_pay.setText(String.format("  余额支付(剩余%s元)", getUser_2().money));

                Address as = new Address();

                as.name = order.reiceve_name;
                as.mobile = order.reiceve_phone;
                as.addr = order.reiceve_addr;

                userAddrView.setData(as);
                userAddrView.updateAddrView(order.delivery_type);
                userAddrView.showArrows(false);

                ArrayList<String> imgUrls = new ArrayList<>();
                int count = 0;

                // The thumbnail row gets one image per line item while the badge sums quantities;
                // lines of 2 and 3 units give 2 images and a count of 5.
                for (GoodsHeart gh : order.subgoods) {
                    imgUrls.add(gh.image);
                    count += gh.count;
                }

                goodsImgView.addGoodsImage(imgUrls);
                goodsImgView.setImageCount(count);

                // check fires the listener set in setListener, which writes the same value back
                // into mOrder.pay; a pay outside these three, such as "cod", leaves no radio
                // checked.
                if (order.pay.equals("weixin")) {
                    radioPayGroup.check(R.id.rbtn_weixin_pay);

                } else if (order.pay.equals("alipay")) {
                    radioPayGroup.check(R.id.rbtn_alipay);

                } else if (order.pay.equals("package")) {
                    radioPayGroup.check(R.id.rbtn_balance_pay);

                }


                tvZonge.setText(getString(R.string.f_price, DecimalUtil.format(order.price)));
                radio_payment.setText("  " + Pay.payToStr(order.pay));

                // Two passes set visibility and, for status 1, the second overrides
                // layout_selectPay. Net: status 1 with cod shows layout_pay and the cancel button;
                // status 1 otherwise shows the method picker with cancel and pay; status 3 shows
                // layout_pay and a footer with both buttons hidden; other statuses show layout_pay
                // and no footer.
                if (order.status == 1) {
                    layout_selectPay.setVisibility(View.VISIBLE);

                    if (order.pay.equals("cod")) {
                        layout_pay.setVisibility(View.VISIBLE);
                    } else {
                        layout_pay.setVisibility(View.GONE);
                    }
                } else {
                    layout_pay.setVisibility(View.VISIBLE);
                    layout_selectPay.setVisibility(View.GONE);
                }

                if (order.status == 1) {
                    if (order.pay.equals("cod")) {
                        btn_2.setVisibility(View.GONE);
                        layout_selectPay.setVisibility(View.GONE);
                    } else {
                        btn_2.setVisibility(View.VISIBLE);
                        layout_selectPay.setVisibility(View.VISIBLE);
                    }

                    btn_1.setVisibility(View.VISIBLE);
                    layout_footer.setVisibility(View.VISIBLE);
                } else if (order.status == 3) {
                    btn_1.setVisibility(View.GONE);
                    btn_2.setVisibility(View.GONE);
                    layout_footer.setVisibility(View.VISIBLE);
                } else {
                    layout_footer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void findViews() {

        tvOrderNumber = (TextView) findView((R.id.tv_orderNumber));
        tvOrderTime = (TextView) findView(R.id.tv_orderTime);
        radio_send = (RadioButton) findView(R.id.radio_send);
        tvZonge = (TextView) findView(R.id.tv_zong);
        tvOverTime = (TextView) findView(R.id.tv_overTime);

        userAddrView = new UserAddressView(this, R.id.layout_userAddr);
        goodsImgView = new GoodsImageView(this);
        rbtn_balance_pay = (RadioButton) findView(R.id.rbtn_balance_pay);
        radio_payment = (RadioButton) findView(R.id.radio_payment);

        radioPayGroup = (RadioGroup) findView(R.id.radiogroup);

        layout_pay = (RelativeLayout) findView(R.id.layout_pay);

        layout_selectPay = (LinearLayout) findView(R.id.layout_selectPay);

        btn_1 = (Button) findView(R.id.btn_1);
        btn_2 = (Button) findView(R.id.btn_2);

        layout_footer = (RelativeLayout) findView(R.id.layout_footer);
    }

    private void setListener() {
        goodsImgView.setBaseViewCallback(new BaseView.OnBaseViewCallback() {
            @Override
            public void onBaseCallback(Object data) {
                // Copies each order line into a Goods with the fields the list screen uses, then
                // hands the list over through IntentValue under that screen's class name before
                // starting it.
                ArrayList<Goods> ls = new ArrayList<>();
                for (GoodsHeart bean : mOrder.subgoods) {
                    Goods g = new Goods();
                    g.id = (long) bean.id;
                    g.name = bean.simplename;
                    g.price = bean.price;
                    g.image = bean.image;
                    g.count = bean.count;
                    ls.add(g);
                }
                IntentValue.put(OrderFillListActivity.class.getName(), ls);
                startAction(OrderFillListActivity.class);
            }
        });

        radioPayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_weixin_pay) {
                    mOrder.pay = "weixin";
                } else if (checkedId == R.id.rbtn_alipay) {
                    mOrder.pay = "alipay";

                } else if (checkedId == R.id.rbtn_balance_pay) {
                    mOrder.pay = "package";

                } else {
                    // Any checked id other than the three online methods maps to cash on delivery.
                    mOrder.pay = "cod";
                }
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompt wording depends on whether the current method is cod.
                String s = mOrder.pay.equals("cod") ? "您已选择货到付款，确定要取消吗？" : "订单还未支付，确定要取消吗？";
                showAlertDialog(s, "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        httpPostToken(HttpRequest.yqheartshop_cancelorder("" + mOrder.id), new HttpCallback() {
                            @Override
                            public void onResponse(RespEntity respEntity) {
                                // Notifies the unpaid and all-orders lists so they reload before
                                // this screen closes.
                                Mailer.getInstance().sendEmail(LoveOrderUnPayFragment.class.getName());
                                Mailer.getInstance().sendEmail(LoveOrderAllFragment.class.getName());
                                finish();
                            }
                        });
                    }
                });
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mOrder, carrying whatever method the radios last set.
                startActivity(LoveOrderPayActivity.class, mOrder);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reloading a destroyed screen.
        Mailer.getInstance().unregister(this);
    }
}
