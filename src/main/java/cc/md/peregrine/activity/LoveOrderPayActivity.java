/*
 * Pays for one LoveOrder, passed in as the first consumed value, and shows its number and price.
 * The OK button picks a route from the order's pay field. weixin and alipay go through BeeCloud
 * with the price in fen. package asks for confirmation and then charges the wallet through
 * order/usewallet. On success every route ends the same way: LoveOrderDetailsActivity and
 * LoveOrderUnPayFragment are notified through Mailer, the details screen opens with the order, and
 * this activity finishes. progressDialog also acts as a busy flag that blocks repeated taps.
 */
package cc.md.peregrine.activity;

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
import cc.md.bean.LoveOrder;
import cc.md.peregrine.R;
import cc.md.supermarket.LoveOrderDetailsActivity;
import cc.md.supermarket.LoveOrderUnPayFragment;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;

import event.Mailer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoveOrderPayActivity extends MiduActivity
{

    private static final String TAG = "OrderPayActivity";

    Button btn_ok;
    TextView tv_code,tv_orderPrice;
    LoveOrder mOrder;
    /**
     * The dialog is shown while a payment attempt runs. Its isShowing state is what rejects a
     * second tap, and dismissing it makes the button usable again.
     */
    private ProgressDialog progressDialog;

    private void getID(){
        btn_ok=(Button)findViewById(R.id.btn_ok);
        tv_code=(TextView)findViewById(R.id.tv_code);
        tv_orderPrice=(TextView)findViewById(R.id.tv_orderPrice);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在启动支付...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_orderpay);
        showToolbar("支付");

        getID();
        // The order is read before the labels are filled, because both text lines format its
        // fields.
        mOrder = (LoveOrder)consumeValue(0);
        tv_code.setText(String.format("订单编号  %s",mOrder.number));
        tv_orderPrice.setText(String.format("¥ %s",mOrder.price));
        onListener();
        // BeeCloud and WeChat pay are set up once at creation and released in onDestroy.
        initBeeCloud();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the screen is paused, for example when a payment app
        // comes to the front. This also lets the OK button accept a new tap afterwards.
        progressDialog.dismiss();
    }

    private void initBeeCloud() {
        BeeCloud.setAppIdAndSecret(
                "YOUR_BEECLOUD_APP_ID",
                "YOUR_BEECLOUD_APP_SECRET");
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
    }
    private void onListener(){
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the dialog is showing, which keeps payment attempts to
                // one at a time.
                if (mOrder == null  || progressDialog.isShowing()) return;

                progressDialog.show();

                // The price is converted to whole fen with rounding. For example, 0.29 * 100 is
                // 28.999999999999996 as a double; rounding gives 29, where a plain cast would give
                // 28.
                int rmb = (int) Math.round(mOrder.price*100);
                String pay=mOrder.pay;
                if(TextUtils.equals(pay,"weixin")){
                    Map<String, String> mapOption = new HashMap<String, String>();
                    // This map is passed as the optional data of the WeChat request; the alipay
                    // request passes null instead.
                    mapOption.put("android","pay");
                    // Both WeChat being installed and its support for payment are required.
                    // Otherwise the dialog is closed here, since no callback will follow.
                    if(BCPay.isWXAppInstalledAndSupported()&&BCPay.isWXPaySupported()) {
                        BCPay.getInstance(LoveOrderPayActivity.this).reqWXPaymentAsync(
                                mOrder.number,
                                rmb,
                                mOrder.number,
                                mapOption,
                                bcCallback);
                    }else{
                        progressDialog.dismiss();
                        showText("未安装微信或微信版本不支持支付");
                    }
                }else if(TextUtils.equals(pay,"alipay")){
                    // The order number fills both the first and the third argument, and the same
                    // bcCallback receives the result.
                    BCPay.getInstance(LoveOrderPayActivity.this).reqAliPaymentAsync(
                            mOrder.number,
                            rmb,
                            mOrder.number,
                            null,
                            bcCallback);
                }else if(TextUtils.equals(pay,"package")){
                    // Wallet payment needs an extra confirmation; the cancel callback closes the
                    // progress dialog so the button works again.
                    HuiComments.showAlertDialog(LoveOrderPayActivity.this, "提示", "确认使用余额支付吗？", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            Map<String , String> params = new HashMap<String , String>();
                            params.put("order_id",mOrder.id+"");
                            params.put("way","1");

                            httpPost("order/usewallet", params, new FastRequest<LoveOrder>() {
                                @Override
                                public void onResponse(RespEntity<LoveOrder> respEntity) {
                                    progressDialog.dismiss();
                                    // The returned order carries a user that replaces the one held
                                    // by App.
                                    LoveOrder order = respEntity.getResult();
                                    ((App)getApplication()).setUser(order.user);

                                    // Mailer messages are addressed by the receivers' class names,
                                    // so the details screen and the unpaid list both get notified.
                                    Mailer.getInstance().sendEmail(LoveOrderDetailsActivity.class.getName());
                                    Mailer.getInstance().sendEmail(LoveOrderUnPayFragment.class.getName());
                                    startActivity(LoveOrderDetailsActivity.class,order);
                                    finish();
                                }

                                @Override
                                public void handlerFailed(CodeException e) {
                                    // The dialog is dismissed before the default failure handling,
                                    // so a failed wallet charge leaves the screen ready for
                                    // another try.
                                    progressDialog.dismiss();
                                    super.handlerFailed(e);
                                }
                            });

                        }
                    }, new DialogCallback() {
                        @Override
                        public void callback() {
                            progressDialog.dismiss();
                        }
                    });
                }

            }
        });
    }

    /**
     * This callback is shared by the WeChat and Alipay requests. The result handling is posted
     * with runOnUiThread before it shows toasts or starts activities.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        String result = bcPayResult.getResult();
                            // Only SUCCESS leaves the screen. FAIL also logs the error code,
                            // message and detail; CANCEL and any unknown value only show a toast.
                            switch (result){
                                case "SUCCESS":      //支付成功
                                    Mailer.getInstance().sendEmail(LoveOrderDetailsActivity.class.getName());
                                    Mailer.getInstance().sendEmail(LoveOrderUnPayFragment.class.getName());
                                    startActivity(LoveOrderDetailsActivity.class,mOrder);
                                    finish();
                                    break;
                                case "FAIL":
                                    Toast.makeText(LoveOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    Log.d(TAG, "Code: " + bcPayResult.getErrCode() +
                                            " errMsg: " + bcPayResult.getErrMsg() + " detail: " + bcPayResult.getDetailInfo());
                                    break;
                                case "CANCEL":
                                    Toast.makeText(LoveOrderPayActivity.this, "支付已取消", Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    Toast.makeText(LoveOrderPayActivity.this, "订单错误", Toast.LENGTH_LONG).show();
                                    break;
                            }

                            // Whenever a bill id comes back, whatever the result, that bill is
                            // queried, and the query only writes to the log.
                            if (bcPayResult.getId() != null) {
                                getBillInfoByID(bcPayResult.getId());
                            }
                    }
                });
            }
        };
    /**
     * Queries the bill by id and writes its status and details under the BillInfo log tag without
     * changing any state.
     */
    void getBillInfoByID(String id){
        BCQuery.getInstance().queryBillByIDAsync(
                id,
                new BCCallback() {
                    @Override
                    public void done(BCResult bcResult) {
                        BCQueryBillResult bcQueryBillResult = (BCQueryBillResult) bcResult;
                        Log.d("BillInfo", "------ response info ------");
                        Log.d("BillInfo", "------getResultCode------" + bcQueryBillResult.getResultCode());
                        Log.d("BillInfo", "------getResultMsg------" + bcQueryBillResult.getResultMsg());
                        Log.d("BillInfo", "------getErrDetail------" + bcQueryBillResult.getErrDetail());
                        Log.d("BillInfo", "------- bill info ------");
                        BCBillOrder bcBillOrder = bcQueryBillResult.getBill();
                        // When no bill came back, the method stops after the response codes are
                        // logged.
                        if (bcBillOrder == null) return;
                        Log.d("BillInfo", "订单号:" + bcBillOrder.getBillNum());
                        Log.d("BillInfo", "订单金额, 单位为分:" + bcBillOrder.getTotalFee());
                        Log.d("BillInfo", "渠道类型:" +
                                BCReqParams.BCChannelTypes.getTranslatedChannelName(bcBillOrder
                                        .getChannel()));
                        Log.d("BillInfo", "子渠道类型:" +
                                BCReqParams.BCChannelTypes.getTranslatedChannelName(bcBillOrder
                                        .getSubChannel()));
                        Log.d("BillInfo", "订单是否成功:" + bcBillOrder.getPayResult());
                        // The trade number is logged only for a paid bill; an unpaid bill logs its
                        // revert status instead.
                        if (bcBillOrder.getPayResult()) {
                            Log.d("BillInfo", "渠道返回的交易号，未支付成功时，是不含该参数的:" + bcBillOrder.getTradeNum());
                        } else {
                            Log.d("BillInfo", "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:" + bcBillOrder.getRevertResult());
                        }
                        // The Date constructor reads getCreatedTime as milliseconds since the
                        // epoch.
                        Log.d("BillInfo", "订单创建时间:" + new Date(bcBillOrder.getCreatedTime()));
                        Log.d("BillInfo", "扩展参数:" + bcBillOrder.getOptional());
                    }
                }
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases what initBeeCloud and the payment calls set up, including the WeChat
        // attachment.
        BCPay.clear();
        BCPay.detachWechat();
    }
}
