/*
 * Confirms a completed payment by showing the order's channel and formatted price, and broadcasts
 * "order.action" once when the screen is created. The back arrow is hidden, so the screen is left
 * through the toolbar's "完成" text, which only finishes this activity, or through two buttons that
 * open the order list or the home screen and then finish the whole ActivityStack.
 */
package cc.md.peregrine.mine.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.dictionary.Pay;
import cc.md.base.utils.ActivityStack;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;
import cc.md.peregrine.YYMainActivity;

import cnwq.support.view.ToolBar;
import cnwq.utils.DecimalUtil;

/**
 * 支付成功以后
 */
public class OrderPaySuccessActivity extends MiduActivity {


    private TextView tvPayment, tvOrderPrice;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_orderpay_success);
        ToolBar tb = showToolbar("支付成功");
        // The back arrow is hidden and onBack below does nothing, so the right-hand text is the
        // only toolbar exit.
        tb.getLeftView().setVisibility(View.GONE);
        tb.setRightText("完成");
        getID();
        // Either the order OrderPayActivity was paying or the server's reply after a wallet
        // payment, passed through the launcher.
        OrderInfo order = (OrderInfo) getLauncher().getIntentValue();
        tvPayment.setText(Pay.payToStr(order.pay));
        tvOrderPrice.setText(getString(R.string.f_price, DecimalUtil.format(order.price)));
        tb.setToolBarListener(new ToolBar.OnToolBarListener() {

            @Override
            public void onBack() {

            }

            @Override
            public void onFoward() {
                finish();
            }
        });

        // Sent once for each creation of this screen.
        getLauncher().sendBroadcast("order.action");
    }

    private void getID() {
        tvPayment = (TextView) findView(R.id.tv_payment);
        tvOrderPrice = (TextView) findView(R.id.tv_orderPrice);
        findViewListener(R.id.btn_goOrder);
        findViewListener(R.id.btn_backHome);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_goOrder) {
            startAction(UnReceiveActivity.class);
        } else if (id == R.id.btn_backHome) {
            startAction(YYMainActivity.class);
        }
        // Runs for any click that reaches here, after the chosen screen is started. The tracked
        // activities and this one then close.
        ActivityStack.finishStack();
        finish();
    }

}
