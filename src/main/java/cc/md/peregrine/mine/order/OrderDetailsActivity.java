/*
 * Shows one order's details. The order passed in by the launcher only supplies an id: requestData
 * posts "order/info" with it. On each reply the activity stores the order in mOrder, fills the
 * views, picks the footer buttons for the status, wires their clicks and restarts the payment
 * countdown. Views must be bound by getWidget before any reply arrives. Listeners read mOrder at
 * click time, and it stays null until the first reply. An "order.action" broadcast reloads the
 * order, and footer actions notify the order list fragments through broadWatch before closing.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.dictionary.Pay;
import cc.md.base.http.FastRequest;
import cc.md.bean.CommentBean;
import cc.md.bean.Goods;
import cc.md.bean.Invoice;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;
import cc.md.peregrine.mine.Views.GoodsImageView;
import cc.md.peregrine.mine.Views.InvoiceView;
import cc.md.peregrine.mine.Views.UserAddressView;

import cnwq.app.launcher.IntentValue;
import cnwq.app.listener.BroadcastListener;
import cnwq.http.Parameter;
import cnwq.support.view.BaseView;
import cnwq.support.view.RootView;
import cnwq.utils.DecimalUtil;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends MiduActivity implements BroadcastListener{
    public static final String BUG = OrderDetailsActivity.class.getSimpleName();
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_orderdetail);
        showToolbar("订单详情");
        // Views must be bound first, because the order/info reply and the listeners set here write
        // into them.
        getWidget();
        // Only the id of this launcher value is used; every displayed field comes from the server
        // reply.
        OrderInfo mOrderInfo = (OrderInfo) getLauncher().getIntentValue();
        requestData(mOrderInfo);
        getLauncher().registerBroadcast(this, "order.action");
    }
    /**
     * Null until the first order/info reply, then replaced by each later reply; click handlers
     * read it when they run.
     */
    OrderInfo mOrder;
    /**
     * The parameter shadows the field, and only its id is sent.
     */
    private void requestData(OrderInfo mOrder) {
        Parameter para = new Parameter();
        para.put("order_id", mOrder.id);
        httpPost("order/info", para, new FastRequest<OrderInfo>() {
            @Override
            public void onResponse(RespEntity<OrderInfo> respEntity) {
                OrderInfo result = respEntity.getResult();
                // Stored before the calls below, because updaterFooterView reads mOrder and
                // initData reads mOrder.pay when the status is 1.
                OrderDetailsActivity.this.mOrder = result;
                initData(result);
                updaterFooterView();
                // The footer callback captures the order from this reply, so each reload installs
                // a fresh callback bound to the newer object.
                setOrderFooterListener();
                // over_time is taken as seconds and turned into milliseconds with a long literal,
                // so large values do not overflow int. For example, 1800 gives 1,800,000 ms, a 30
                // minute countdown ticking each second. Each reply cancels the previous timer
                // before starting a new one, so only one timer writes to the TextView.
                if (unPayTimer != null) {
                    unPayTimer.cancel();
                }
                unPayTimer = new UnPayTimer(tvOverTime, result.over_time * 1000L, 1000L);
                unPayTimer.start();
            }
        });
    }
    TextView tvOrderNumber, tvOrderTime,
    tvPost, tvZonge, tvFreight, tvOrderPrice, tvOverTime;

    UserAddressView userAddrView;
    InvoiceView invoiceView;
    GoodsImageView goodsImgView;
    LinearLayout linerDfk, linerDsh, linerDpj;
    RadioGroup radioGroup;
    RootView footerView;
    RelativeLayout layoutGoLogistics,layout_pay;
    LinearLayout layout_selectPay;
    private RadioButton rbtn_balanceAlipay;

    private void getWidget() {
        tvOrderNumber = findView(R.id.tv_orderNumber);
        tvOrderTime = findView(R.id.tv_orderTime);
        tvPost = findView(R.id.tv_post);
        tvZonge = findView(R.id.tv_zong);
        tvFreight = findView(R.id.tv_freight);
        tvOrderPrice = findView(R.id.tv_orderPrice);
        tvOverTime = findView(R.id.tv_overTime);

        userAddrView = new UserAddressView(this, R.id.layout_userAddr);

        invoiceView = new InvoiceView(this, R.id.layout_invoice);

        goodsImgView = new GoodsImageView(this);

        // Wraps the footer container; its content view is hidden for status 5 and above and for
        // unknown statuses.
        footerView = new RootView(this, R.id.liner_orderFooter);
        // Three button groups keyed by status: linerDfk for 1, linerDsh for 2 and 3, linerDpj for
        // 4.
        linerDfk = findView(R.id.liner_dfk);
        linerDsh = findView(R.id.liner_dsh);
        linerDpj = findView(R.id.liner_dpj);

        rbtn_balanceAlipay = findView(R.id.rbtn_balanceAlipay);
        radioGroup = findView(R.id.radiogroup);
        layoutGoLogistics = findView(R.id.layout_goLogistics);
        layout_pay = findView(R.id.layout_pay);
        layout_selectPay = findView(R.id.layout_selectPay);
        // Called last because it attaches listeners to goodsImgView, radioGroup and
        // layoutGoLogistics, which must already be bound.
        setListener();
    }
    private void setListener() {
        // Opens the full goods list. It reads mOrder at click time; a click before the first
        // response arrives does nothing.
        goodsImgView.setBaseViewCallback(new BaseView.OnBaseViewCallback() {
            @Override
            public void onBaseCallback(Object data) {
                if (mOrder == null) return;
                // Copies id, name, price, image and count from each CommentBean into a Goods, then
                // passes the list through IntentValue under OrderFillListActivity's class name,
                // which that screen reads back.
                List<CommentBean> goodslist = mOrder.goodslist;
                ArrayList<Goods> goodses = new ArrayList<Goods>();
                for (CommentBean commentBean : goodslist) {
                    Goods goods = new Goods();
                    goods.id = commentBean.goods_id;
                    goods.name = commentBean.goods_name;
                    goods.price = commentBean.price;
                    goods.image = commentBean.goods_images;
                    goods.count = commentBean.count;
                    goodses.add(goods);
                }
                IntentValue.put(OrderFillListActivity.class.getName(), goodses);
                startAction(OrderFillListActivity.class);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The order's pay field is changed in place. The WeChat button gives "weixin", the
                // Alipay button gives "alipay", and any other id, including the balance button,
                // gives "package". The pay button later hands this same object to
                // OrderPayActivity.
                if (mOrder == null) return;
                mOrder.pay = checkedId == R.id.rbtn_payWeixin ?
                        "weixin" : checkedId == R.id.rbtn_payAlipay ?
                        "alipay" : "package";
            }
        });
        layoutGoLogistics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // This button is only visible for status 3 and above, as set in initData.
               getLauncher().startAction(LogisticsTimeLineActivity.class, mOrder);
            }
        });
    }

    private void initData(OrderInfo orderInfo) {
        tvOrderNumber.setText(String.format("订单号  %s", orderInfo.number));//订单编号 number
        tvOrderTime.setText(String.format("下单时间  %s", orderInfo.createtime));//下单日期 createtime
        // Trimmed so stray whitespace around the delivery plan is not shown.
        tvPost.setText(orderInfo.post.trim());//配送方案
        // 收货地址
        userAddrView.setData(orderInfo.addr);
        userAddrView.updateAddrView();
        userAddrView.showArrows(false);
        // 商品列表
        ArrayList<String> imgUrls = new ArrayList<String>();
        // Image URLs keep goodslist order, while the count shown comes from done_count rather than
        // the list size.
        for (CommentBean commentBean : orderInfo.goodslist) {
            imgUrls.add(commentBean.goods_images);
        }
        goodsImgView.addGoodsImage(imgUrls);
        goodsImgView.setImageCount(orderInfo.done_count);
        // 发票信息
        Invoice invoice = TextUtils.isEmpty(orderInfo.invoice_title) ? null :
                new Invoice(orderInfo.invoice_title, orderInfo.invoice_content);
        invoiceView.setData(invoice);
        invoiceView.updateView();
        invoiceView.goneEndImg();

        tvZonge.setText(getString(R.string.f_price, DecimalUtil.format(orderInfo.done_price)));// 商品总价 done_price
        tvFreight.setText(getString(R.string.f_price, DecimalUtil.format(orderInfo.fare)));// 运费 fare
        tvOrderPrice.setText(getString(R.string.f_price, DecimalUtil.format(orderInfo.price)));// 商品价格 price

        rbtn_balanceAlipay.setText(String.format("  余额支付 (剩余%s元)", getUser_2().money));
        //关闭第二个rb,余额不足
        if (orderInfo.price > getUser_2().money) {
            // The comparison is strict. A price of 120 with a balance of 100 disables and unchecks
            // the balance option, while 100 against 100 leaves it enabled.
            rbtn_balanceAlipay.setEnabled(false);
            rbtn_balanceAlipay.setChecked(false);
        } else {
            rbtn_balanceAlipay.setEnabled(true);
        }

        // 待支付，显示选择支付方式，否则显示订单的支付方式
        if (orderInfo.status != 1) {
            layout_selectPay.setVisibility(View.GONE);
            layout_pay.setVisibility(View.VISIBLE);
            // The second child of layout_pay is a RadioButton used only as a label for the order's
            // stored payment method.
            RadioButton rb = (RadioButton) layout_pay.getChildAt(1);
            rb.setText(" "+ Pay.payToStr(orderInfo.pay));
        } else {
            // Preselects WeChat for "weixin", Alipay for "alipay" and balance for anything else.
            // mOrder is the same object as orderInfo here. The check fires the listener in
            // setListener, which writes pay back, so a stored balance value becomes "package".
            radioGroup.check(
                    orderInfo.pay.equals("weixin") ? R.id.rbtn_payWeixin :
                    mOrder.pay.equals("alipay") ? R.id.rbtn_payAlipay :
                    R.id.rbtn_balanceAlipay);
            layout_selectPay.setVisibility(View.VISIBLE);
            layout_pay.setVisibility(View.GONE);
        }
        // 如果未付款,隐藏查看物流按钮
        layoutGoLogistics.setVisibility(orderInfo.status > 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the footer buttons from mOrder.status. Within linerDsh, status 2 shows only the cancel
     * button, while status 3 hides cancel and shows the logistics and confirm-receipt buttons.
     */
    private void updaterFooterView() {
        OrderInfo orderInfo = mOrder;
        int status = orderInfo.status;
        if(status == 1){//1=待付款
            linerDfk.setVisibility(View.VISIBLE);
            linerDsh.setVisibility(View.GONE);
            linerDpj.setVisibility(View.GONE);
        }else if(status == 2){//2=待发货
            linerDfk.setVisibility(View.GONE);
            linerDpj.setVisibility(View.GONE);
            linerDsh.setVisibility(View.VISIBLE);
            linerDsh.findViewById(R.id.btn_cancelOrder2).setVisibility(View.VISIBLE);
            linerDsh.findViewById(R.id.tv_returnGoods2).setVisibility(View.GONE);
            linerDsh.findViewById(R.id.btn_checkLogistics).setVisibility(View.GONE);
            linerDsh.findViewById(R.id.btn_receivingGoods).setVisibility(View.GONE);
        }else if(status == 3){//3=待收货
            linerDfk.setVisibility(View.GONE);
            linerDpj.setVisibility(View.GONE);
            linerDsh.setVisibility(View.VISIBLE);
            linerDsh.findViewById(R.id.btn_cancelOrder2).setVisibility(View.GONE);
            linerDsh.findViewById(R.id.btn_checkLogistics).setVisibility(View.VISIBLE);
            linerDsh.findViewById(R.id.btn_receivingGoods).setVisibility(View.VISIBLE);
        }else if(status == 4){//4=待评价
            linerDsh.setVisibility(View.GONE);
            linerDfk.setVisibility(View.GONE);
            linerDpj.setVisibility(View.VISIBLE);
        }else if(status == 5){//5=申请退货
            footerView.getContentView().setVisibility(View.GONE);
        }else if(status == 6){//6=同意退货
            footerView.getContentView().setVisibility(View.GONE);
        }else if(status == 7){//7=不予退货
            footerView.getContentView().setVisibility(View.GONE);
        }else if(status == 8){//8=订单完成
            footerView.getContentView().setVisibility(View.GONE);
        }else if(status == 9){//9=订单关闭
            footerView.getContentView().setVisibility(View.GONE);
        }else{//没有状态
            footerView.getContentView().setVisibility(View.GONE);
        }
    }
    /**
     * Request code for the return-goods screen, matched in onActivityResult.
     */
    static final int REQ_TUIKUAN= 101;
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_TUIKUAN){
            // Any non-null back result stored for this class closes the details screen; a null
            // result leaves it open.
            Object backResult = getLauncher().getBackResult(OrderDetailsActivity.class);
            if(backResult != null){
                finish();
            }
        }
    }

    private void setOrderFooterListener() {
        // Snapshot of the order at wiring time, used by most branches; the confirm-receipt branch
        // reads mOrder instead when its dialog is confirmed.
        final OrderInfo order = mOrder;
        int[] ids = new int[]{R.id.btn_cancelOrder, R.id.btn_payOrder,
                R.id.tv_returnGoods2, R.id.btn_cancelOrder2, R.id.btn_checkLogistics,
                R.id.btn_receivingGoods, R.id.tv_returnGoods, R.id.btn_baskOrder};
        // footerView forwards clicks on these ids to the callback below.
        footerView.setListenerIds(ids);
        footerView.setViewCallback(new BaseView.OnViewCallback() {
            @Override
            public void callback(View v) {
                int vid = v.getId();
                // Both cancel buttons confirm first, then post the id, refresh the all-orders and
                // unpaid lists, and close.
                if (vid == R.id.btn_cancelOrder || vid == R.id.btn_cancelOrder2) {
                    AppDialog dlg = new AppDialog(OrderDetailsActivity.this);
                    dlg.showDialog("确认要取消订单吗?", new AppDialog.OnDialogCallback() {
                        @Override
                        public void callback(View v, AppDialog dlg) {
                            Parameter para = new Parameter();
                            para.put("id", order.id);
                            httpPost("goods/cancelorder", para, new FastRequest() {
                                @Override
                                public void onResponse(RespEntity respEntity) {
                                    broadWatch(OrderAllFragment.class.getName(), null);
                                    broadWatch(OrderUnPayFragment.class.getName(), null);
                                    finish();
                                }
                            });
                        }
                    });
                } else if (vid == R.id.btn_payOrder) {
                    // Passes the order, with the pay value chosen in the radio group, to the
                    // payment screen and closes this one.
                    IntentValue.put(OrderPayActivity.class.getName(), order);
                    startAction(OrderPayActivity.class);
                    finish();
                } else if (vid == R.id.btn_checkLogistics) {
                    getLauncher().startAction(LogisticsTimeLineActivity.class, order);
                } else if (vid == R.id.btn_receivingGoods) { // 确认收货
                    AppDialog dlg = new AppDialog(OrderDetailsActivity.this);
                    dlg.showDialog("请确认您是否已经收货？", new AppDialog.OnDialogCallback() {
                        @Override
                        public void callback(View v, AppDialog dlg) {
                            Parameter para = new Parameter();
                            para.put("order_id", mOrder.id);
                            // The request is configured with figResultKey("msg"), and whatever
                            // result it yields is shown as text before the all-orders and
                            // to-receive lists are refreshed.
                            httpPost("user/confirmReceive", para, new FastRequest(){
                                @Override
                                public void onResponse(RespEntity respEntity) {
                                    showText(respEntity.getResult().toString());
                                    broadWatch(OrderAllFragment.class.getName(), null);
                                    broadWatch(OrderUnTakeFragment.class.getName(), null);
                                    finish();
                                }
                            }.figResultKey("msg"));
                        }
                    });
                } else if(vid == R.id.tv_deleteOrder){
                    AppDialog appdialog;
                    {
                        appdialog = new AppDialog(OrderDetailsActivity.this);
                        appdialog.showDialog("订单删除后将无法恢复,确认要删除吗?", new AppDialog.OnDialogCallback() {
                            @Override
                            public void callback(View v, AppDialog dlg) {
                                Parameter para = new Parameter();
                                para.put("order_id",order.id);
                                httpPost("goods/deleteorder",para,new FastRequest() {
                                    @Override
                                    public void onResponse(RespEntity respEntity) {
                                        showText("删除成功");
                                        broadWatch(OrderAllFragment.class.getName(), null);
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                }else if( vid == R.id.tv_returnGoods || vid == R.id.tv_returnGoods2){
                    // Opened for a result with REQ_TUIKUAN, so a non-null back result from the
                    // return flow closes this screen.
                    getLauncher().startActionForResult(REQ_TUIKUAN, ReturnGoodsActivity.class, order);
                } else if (v.getId() == R.id.btn_baskOrder) {//晒单
                    // The order is handed over through IntentValue under UnCommentActivity's class
                    // name.
                    IntentValue.put(UnCommentActivity.class.getName(), order);
                    startActivity(UnCommentActivity.class);
                } else if(v.getId() == R.id.btn_callBuyGoods){//再次购买订单
                    Parameter para = new Parameter();
                    para.put("order_id",String.valueOf(order.id));
                    httpPost("goods/buyagain",para,new FastRequest<OrderInfo>() {
                        @Override
                        public void onResponse(RespEntity<OrderInfo> respEntity) {
                            getLauncher().startAction(OrderDetailsActivity.class,respEntity.getResult());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the timer only exists once the order details have been loaded
        if (unPayTimer != null) {
            unPayTimer.cancel();
        }
        // Pairs with the registerBroadcast call in onInstance.
        getLauncher().unRegisterBroadcast();
    }

    UnPayTimer unPayTimer;
    @Override
    public void onReceive(Context context, Intent intent, String action) {
        // Reloads only once an order has arrived, using the current order's id.
        if (mOrder != null) {
            requestData(mOrder);
        }
    }

    /**
     * Countdown that writes the remaining payment time into a TextView each tick and a
     * closed-order message at the end.
     */
    class UnPayTimer extends CountDownTimer{
        private static final String BUG = "UnPayTimer";
        private TextView textView;
        public UnPayTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Milliseconds become whole seconds. For example, 5400 s gives "1小时30分钟", with
            // leftover seconds dropped. Exactly 3600 s falls to the minute branch as "60分钟", 125 s
            // gives "2分5秒", and 60 s gives "60秒".
            long time = millisUntilFinished / 1000;
            if (time > 3600) {
                long hours = time / (60 * 60);
                textView.setText(time % 3600 == 0 ? String.format("%s小时", hours) :
                String.format("%s小时%s分钟", hours, (time % 3600) / 60));
            } else if (time > 60) {
                long minute = time / 60;
                textView.setText(time % 60 == 0 ? String.format("%s分钟", minute) :
                String.format("%s分%s秒", minute, time % 60));
            } else {
                textView.setText(String.format("%s秒", time));
            }
        }
        @Override
        public void onFinish(){
            textView.setText("订单已关闭");
        }
    }
}
