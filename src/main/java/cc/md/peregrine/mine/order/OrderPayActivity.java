/*
 * Shows an order handed over through IntentValue and, when the button is tapped, pays it by one of
 * three routes chosen by the order's pay field: a WeChat request or an Alipay request through the
 * BeeCloud SDK, or a confirmed wallet deduction posted to the server. A showing progress dialog
 * marks a payment in progress and blocks repeat taps; onPause or the end of the wallet request
 * closes it. SDK results come back in bcCallback, which moves to the UI thread, opens
 * OrderPaySuccessActivity on success and then asks BCQuery for the bill so it can be logged.
 * initBeeCloud runs during onInstance, before any request, and onDestroy releases the SDK.
 */
package cc.md.peregrine.mine.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;

import cnwq.app.launcher.IntentValue;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付
 */
public class OrderPayActivity extends MiduActivity {


    /**
     * Log tag for failed SDK payments; the bill query in getBillInfoByID logs under its own tag.
     */
    private static final String TAG = "OrderPayActivity";
    Button btn_ok;
    TextView tv_code;
    TextView tv_orderPrice;

    /**
     * Order being paid, taken from the first slot IntentValue holds under this class name. It
     * supplies the display text, the amount, the SDK bill number and the id for the wallet
     * request, and it is the object passed to the success screen after an SDK payment.
     */
    OrderInfo mOrder;
    /**
     * Built in getID. While it is showing, the pay button's listener ignores taps.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_orderpay);
        showToolbar("支付");
        // Must run before the views and progressDialog are used below and before onListener
        // attaches to btn_ok.
        getID();
        // IntentValue is keyed by the activity's class name, so the caller must store the order
        // under OrderPayActivity's name with the OrderInfo in slot 0.
        Object[] value = IntentValue.get(getClass().getName());
        mOrder = (OrderInfo) value[0];
        tv_code.setText(String.format("订单编号  %s", mOrder.getNumber()));
        tv_orderPrice.setText(String.format("¥ %s", mOrder.getPrice()));
        onListener();
        initBeeCloud();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the activity leaves the foreground, for example when a payment app takes
        // over. The dialog is then gone on return, so the next tap on the button is accepted.
        progressDialog.dismiss();
    }

    /**
     * Sets the SDK credentials and registers the WeChat app id. Every BCPay request below depends
     * on this having run.
     */
    private void initBeeCloud() {
        // 初始化BeeCloud SDK
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        //注册到微信
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
    }

    private void getID() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_orderPrice = (TextView) findViewById(R.id.tv_orderPrice);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在启动支付...");
        // Taps outside the dialog cannot close it, so they cannot clear the in-progress state
        // partway through a payment.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void onListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the null check and the isShowing check must pass, so a second tap while the
                // dialog shows starts nothing.
                if (mOrder != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    // Price in yuan is converted to whole fen and rounded, e.g. 12.5 becomes
                    // 1250 and 0.29 becomes 29.
                    int rmb = (int) Math.round(mOrder.price * 100);
                    // Only "weixin" and "alipay" pick an SDK channel. Any other value, null
                    // included, goes to the wallet branch.
                    if (TextUtils.equals(mOrder.pay, "weixin")) {
                        Map<String, String> mapOptional = new HashMap<>();
                        // 在mapOptional中添加开发者的扩展信息
                        mapOptional.put("android", "pay");
                        // The WeChat request is sent only when the app is installed and supports
                        // payment. Otherwise this branch sends nothing.
                        if (BCPay.isWXAppInstalledAndSupported() &&
                                BCPay.isWXPaySupported()) {
                            // The order number goes in both string slots and rmb is the amount in
                            // fen. The result arrives in bcCallback.
                            BCPay.getInstance(OrderPayActivity.this).reqWXPaymentAsync(
                                    mOrder.getNumber(),
                                    rmb,
                                    mOrder.getNumber(),
                                    mapOptional, // 扩展参数(可以null)
                                    bcCallback); // 支付完成后回调入口
                        }
                    } else if (TextUtils.equals(mOrder.pay, "alipay")) {
                        // Same call shape for Alipay, but with no extension map and no check that
                        // an app is installed.
                        BCPay.getInstance(OrderPayActivity.this).reqAliPaymentAsync(
                                mOrder.getNumber(),
                                rmb,
                                mOrder.getNumber(),
                                null,
                                bcCallback);
                    } else {
                        // Only the confirm callback sends the wallet request. The server then
                        // charges the balance and replies with the updated order.
                        AppDialog dialog = new AppDialog(OrderPayActivity.this);
                        dialog.showDialog("确认要使用余额支付吗?", new AppDialog.OnDialogCallback() {
                            @Override
                            public void callback(View v, AppDialog dialog) {
                                Map<String, String> params = new HashMap<String, String>();
                                // The server finds the order by its numeric id, not by the order
                                // number shown on screen.
                                params.put("order_id", "" + mOrder.id);
                                httpPost("order/usewallet", params, new FastRequest<OrderInfo>() {
                                    @Override
                                    public void onResponse(RespEntity<OrderInfo> respEntity) {
                                        OrderInfo response = respEntity.getResult();
                                        progressDialog.dismiss();
                                        ((App) getApplication()).setUser(response.user);
                                        // The success screen gets the server's order object here,
                                        // not mOrder.
                                        getLauncher().startAction(OrderPaySuccessActivity.class, response);
                                        finish();
                                    }

                                    @Override
                                    public void handlerFailed(CodeException e) {
                                        // The activity stays open after a failure and the dialog
                                        // is closed, so the user can tap again.
                                        progressDialog.dismiss();
                                        Toast.makeText(OrderPayActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shared callback for the WeChat and Alipay requests. The result is read on the main thread
     * through runOnUiThread because each branch touches views or starts activities.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // The cast assumes the SDK always hands a payment result to this callback.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            OrderPayActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();
                    switch (result) {
                        case "SUCCESS":
                            // Passes the local mOrder, so the success screen shows the price and
                            // channel as they were loaded into this screen.
                            getLauncher().startAction(OrderPaySuccessActivity.class, mOrder);
                            finish();
                            break;
                        case "FAIL":
                            Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "Code: " + bcPayResult.getErrCode()
                                    + " errMsg: " + bcPayResult.getErrMsg()
                                    + " detail: " + bcPayResult.getDetailInfo());
                            break;
                        case "CANCEL":
                            Toast.makeText(OrderPayActivity.this, "支付已取消", Toast.LENGTH_LONG).show();
                            break;
                        // Any result string other than the three handled ones shows the
                        // order-error toast.
                        default:
                            Toast.makeText(OrderPayActivity.this, "订单错误", Toast.LENGTH_LONG).show();
                            break;
                    }
                    // Runs after every outcome, including success after finish(). Whenever the SDK
                    // returns a bill id, the bill is fetched and logged.
                    if (bcPayResult.getId() != null) {
                        OrderPayActivity.this.getBillInfoByID(bcPayResult.getId());
                    }
                }
            });
        }
    };

    /**
     * 根据账单号查询账单
     */
    void getBillInfoByID(String id) {
        // Logs the SDK's bill record for the given id. A failed query with no bill logs only the
        // response info.
        BCQuery.getInstance().queryBillByIDAsync(
                id,
                new BCCallback() {
                    @Override
                    public void done(BCResult result) {
                        // The cast assumes a query callback always receives a bill query result.
                        final BCQueryBillResult billResult = (BCQueryBillResult) result;

                        Log.d("peipei", "------ response info ------");
                        Log.d("peipei", "------getResultCode------" + billResult.getResultCode());
                        Log.d("peipei", "------getResultMsg------" + billResult.getResultMsg());
                        Log.d("peipei", "------getErrDetail------" + billResult.getErrDetail());

                        Log.d("peipei", "------- bill info ------");
                        BCBillOrder billOrder = billResult.getBill();
                        // The response fields above are logged first, so a failed lookup still
                        // leaves its code and message in the log.
                        if (billOrder == null) {
                            return;
                        }

                        Log.d("peipei", "订单号:" + billOrder.getBillNum());
                        // The SDK reports the total in fen, so 1250 here matches an order priced
                        // at 12.5.
                        Log.d("peipei", "订单金额, 单位为分:" + billOrder.getTotalFee());

                        //渠道类型
                        Log.d("peipei", "渠道类型:" +
                                BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getChannel()));
                        //子渠道类型
                        Log.d("peipei", "子渠道类型:" +
                                BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getSubChannel()));

                        Log.d("peipei", "订单是否成功:" + billOrder.getPayResult());
                        // The trade number is logged only for paid bills. Otherwise the revert
                        // flag is logged.
                        if (billOrder.getPayResult()) {
                            //渠道返回的交易号，未支付成功时，是不含该参数的
                            Log.d("peipei", "渠道返回的交易号，未支付成功时，是不含该参数的:" + billOrder.getTradeNum());
                        } else {
                            //订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效
                            Log.d("peipei", "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:" + billOrder.getRevertResult());
                        }
                        // The created time is treated as epoch milliseconds, the unit Date
                        // expects.
                        Log.d("peipei", "订单创建时间:" + new Date(billOrder.getCreatedTime()));
                        Log.d("peipei", "扩展参数:" + billOrder.getOptional());
                    }
                }
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what the SDK holds for this activity, along with the WeChat registration made
        // in initBeeCloud.
        BCPay.clear();
        BCPay.detachWechat();
    }

}
