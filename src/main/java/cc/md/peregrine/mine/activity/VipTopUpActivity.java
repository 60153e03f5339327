/*
 * Tops up the account balance through the BCPay SDK. The submit button validates the amount and
 * posts it with the selected channel to goods/recharge. The order returned by the server is passed
 * to topupMoney, which starts the matching payment in the SDK. bcCallback reports the outcome on
 * the UI thread and closes the screen on success. The balance shown is reloaded in every onResume,
 * and progressDialog both shows progress and blocks repeat submits while it is visible.
 */
package cc.md.peregrine.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;

import cnwq.http.Parameter;
import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.Map;

/* 充值*/
public class VipTopUpActivity extends MiduActivity {

    private TextView tvBalanceMoney;
    private RadioGroup radioGroup;
    private EditText etTopupMoney;
    private User mUser;
    /**
     * Starts as weixin, and the radio group switches it between weixin (radio1) and alipay (any
     * other button).
     */
    private String pay="weixin";
    private ProgressDialog progressDialog;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_viptopup);
        showToolbar("充值");

        tvBalanceMoney=findView(R.id.tv_balanceMoney);
        radioGroup = findView(R.id.radioGroup);
        etTopupMoney = findView(R.id.et_topupMoney);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pay=checkedId==R.id.radio1?"weixin":"alipay";
            }
        });
        findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String money = etTopupMoney.getText().toString();
                if (money.length()==0)
                    showText("请填写充值金额");
                else if(Integer.parseInt(money)<1)
                    showText("最少充值1元");
                else if (!progressDialog.isShowing()){
                    progressDialog.show();
                    Parameter params=new Parameter();
                    params.put("pay",pay);
                    params.put("money",money);
                    httpPost("goods/recharge",params,new FastRequest<OrderInfo>(){
                        @Override
                        public void onResponse(RespEntity<OrderInfo> respEntity) {
                            topupMoney(respEntity.getResult());
                        }
                    });
                }
            }
        });

        // Created after the click listener is set but still inside onInstance, so it exists before
        // any tap can reach it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在启动支付...");
        progressDialog.setCanceledOnTouchOutside(false);
        initBeeCloud();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here hides the dialog when the payment app comes to the front, and the submit
        // button works again on return.
        progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUser = getUser_2();
        // Reread on every resume so the balance shown is current after returning from a payment.
        tvBalanceMoney.setText(getString(R.string.f_price, DecimalUtil.format(mUser.money)));
    }

    private void initBeeCloud(){
        // Must run before topupMoney; it configures the SDK credentials and binds the weixin
        // channel to this activity.
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID","YOUR_BEECLOUD_APP_SECRET");
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
    }

    private void topupMoney(OrderInfo order){
        // The order price is in yuan and the payment SDK takes fen, so 12.5 becomes 1250. It is
        // rounded, so a float like 0.29*100 = 28.999... becomes 29.
        int rmb= (int) Math.round(order.getPrice()*100);
        // The channel comes from the server's order, not from the local pay field.
        if (TextUtils.equals(order.pay, "weixin")) {
            Map<String, String> mapOptional = new HashMap<>();
            mapOptional.put("android","pay"); // 用户自定义信息
            // When the weixin app is missing or unsupported, no payment is requested and the
            // dialog stays until the activity pauses.
            if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                // The order number fills both the first and the third arguments, with the amount
                // in fen from rmb.
                BCPay.getInstance(VipTopUpActivity.this).reqWXPaymentAsync(order.getNumber(),rmb,order.getNumber(),mapOptional, bcCallback);
            }
        }
        else if(TextUtils.equals(order.pay, "alipay")) {
            BCPay.getInstance(VipTopUpActivity.this).reqAliPaymentAsync(order.getNumber(),rmb,order.getNumber(),null, bcCallback);
        }
    }

    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // The SDK may call back off the main thread, so toasts and finish are posted to the UI
            // thread.
            final BCPayResult bcPayResult = (BCPayResult) bcResult; //可以通过返回码转换成相应的处理结果；
            VipTopUpActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();
                    switch (result){
                        case "SUCCESS":
                            Toast.makeText(VipTopUpActivity.this, "充值成功", Toast.LENGTH_LONG).show();
                            // Only SUCCESS closes the screen; CANCEL and FAIL keep it open for
                            // another try, and other result strings show nothing.
                            finish();
                            break;
                        case "CANCEL":
                            Toast.makeText(VipTopUpActivity.this, "充值已取消", Toast.LENGTH_LONG).show();
                            break;
                        case "FAIL":
                            Toast.makeText(VipTopUpActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Any result that carries a bill id also starts a bill lookup by that id.
                    if (bcPayResult.getId()!=null)
                        getBillInfoByID(bcPayResult.getId());
                }
            });
        }
    };

    void getBillInfoByID(String id) {
        // Queries the bill asynchronously; the callback only casts the result to
        // BCQueryBillResult.
        BCQuery.getInstance().queryBillByIDAsync(id, new BCCallback() {
            @Override
            public void done(BCResult result) {
                BCQueryBillResult billResult = (BCQueryBillResult) result;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the BCPay instance and its weixin binding set up for this activity.
        BCPay.clear();
        BCPay.detachWechat();
    }
}
