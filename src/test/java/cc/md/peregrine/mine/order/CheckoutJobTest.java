/*
 * Tests ordering and payment. The first test seeds two addresses, a balance of 200 and two cart
 * lines through OrderSteps, then selects all lines in the cart screen. It goes through the order
 * form, handing results back by hand from the address list and the invoice screen, then pays from
 * the wallet and follows the success screen to the orders awaiting receipt. The cart, the order
 * and the balance are each read back from the backend. The other tests pass a prepared order to
 * the pay screen through IntentValue and check a short balance, a cancelled outside payment and
 * the amount logged for Alipay.
 */
package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.cart.CartActivity;
import cnwq.app.launcher.IntentValue;

/**
 * Checkout from the cart screen's selected lines: the default address, another one picked, an
 * invoice, the freight, the wallet chosen; the order made leaves the cart and is paid from the
 * balance, then waits among the orders to receive. A balance short of the price is refused; the WeChat and Alipay stand-in leaves the
 * order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest {

    @Test
    public void cartLinesBecomeAnOrderPaidFromTheWallet() throws Exception {
        User user = Screens.login("13800000153", "郑华");
        OrderSteps.address(user, "郑华");
        OrderSteps.address(user, "郑小华");
        OrderSteps.topUp(user, 200);
        // Two lines are placed, so the cart then shows two rows.
        OrderSteps.cart(user, 2, 1, 6, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        assertTrue(Screens.await(() -> ((ListView) cart.findViewById(R.id.lv)).getAdapter().getCount() == 2));
        // Selecting all is needed before the order button, because checkout takes only the
        // selected lines.
        cart.findViewById(R.id.cb_select_pay).performClick();
        cart.findViewById(R.id.btn_1).performClick();
        OrderWriteActivity write = Screens.next(cart, OrderWriteActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(write, "收货人:  郑华")));
        // The total is goods plus freight: 98.90 + 8.00 = 106.90. The address and totals load
        // asynchronously, so both are waited for.
        assertTrue(Screens.await(() -> Screens.shows(write, "¥106.90")));
        assertTrue(Screens.shows(write, "¥8.00"));
        assertTrue(Screens.shows(write, "¥98.90"));

        write.findViewById(R.id.layout_userAddr).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(write).getNextStartedActivityForResult();
        OrderAddressListActivity list = Robolectric.buildActivity(OrderAddressListActivity.class, toList.intent).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        assertTrue(Screens.await(() -> lv.getAdapter().getCount() == 2));
        // Position 1 is the second address. Its result is handed back with no data intent, and the
        // form then shows that recipient.
        lv.performItemClick(null, 1, 1);
        shadowOf(write).receiveResult(toList.intent, Activity.RESULT_OK, null);
        assertTrue(Screens.await(() -> Screens.shows(write, "收货人:  郑小华")));

        write.findViewById(R.id.layout_invoice).performClick();
        toList = shadowOf(write).getNextStartedActivityForResult();
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, toList.intent).setup().get();
        ((EditText) invoice.findViewById(R.id.et_phone)).setText("郑氏商行");
        ((RadioButton) invoice.findViewById(R.id.radio3)).setChecked(true);
        invoice.findViewById(R.id.btn_submit).performClick();
        shadowOf(write).receiveResult(toList.intent, Activity.RESULT_OK, null);
        assertTrue(Screens.shows(write, "发票抬头：郑氏商行"));

        RadioButton wallet = write.findViewById(R.id.radio3);
        // The wallet option is enabled only once the balance has loaded, here showing the 200
        // topped up.
        assertTrue(Screens.await(() -> Screens.shows(write, "  余额支付(剩余200.0元)")));
        assertTrue(Screens.await(wallet::isEnabled));
        wallet.setChecked(true);
        write.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the form and opens the pay screen; by then the ordered lines are
        // gone from the cart.
        assertTrue(Screens.await(write::isFinishing));
        OrderPayActivity pay = Screens.next(write, OrderPayActivity.class);
        assertEquals(0, OrderSteps.post(user, "goods/carlist").getAsJsonArray("result").size());
        // The newest unpaid order is read from the backend and parsed with Gson into the app's
        // bean, to check the chosen address, the invoice and both goods.
        OrderInfo made = new com.google.gson.Gson().fromJson(OrderSteps.post(user, "goods/orderlist", "status", "unpay")
                .getAsJsonArray("result").get(0), OrderInfo.class);
        assertEquals("郑小华", made.addr.name);
        assertEquals("郑氏商行", made.invoice_title);
        assertEquals("耗材", made.invoice_content);
        assertEquals(2, made.goodslist.size());
        assertTrue(Screens.shows(pay, "¥ 106.9"));

        pay.findViewById(R.id.btn_ok).performClick();
        // Wallet payment asks for confirmation first.
        Screens.confirm();
        assertTrue(Screens.await(pay::isFinishing));
        OrderPaySuccessActivity success = Screens.next(pay, OrderPaySuccessActivity.class);
        assertTrue(Screens.shows(success, "余额支付"));
        // Status 2 is the paid state here. The balance drops from 200 to 200 − 106.9 = 93.1,
        // compared with a 0.001 tolerance for floating point.
        assertEquals(2, OrderSteps.stored(user, made.id).get("status").getAsInt());
        assertEquals(93.1, Screens.backend.user(user.mobile).get("money").getAsDouble(), 0.001);
        success.findViewById(R.id.btn_goOrder).performClick();
        UnReceiveActivity toReceive = Screens.next(success, UnReceiveActivity.class);
        RecyclerView paid = Screens.rows(toReceive.findViewById(R.id.recyclerView), 1);
        // The paid order appears once among the orders to receive, marked 未发货.
        assertTrue(Screens.shows(OrderSteps.row(paid, 0), "未发货"));
    }

    @Test
    public void walletShortOfThePriceIsRefusedAndOtherPayStaysUnpaid() throws Exception {
        User user = Screens.login("13800000154", "冯军");
        OrderSteps.address(user, "冯军");
        OrderInfo order = OrderSteps.order(user, 1, 1);
        // The pay screen reads its order from IntentValue under its class name, so the order must
        // be put there before the screen is built.
        IntentValue.put(OrderPayActivity.class.getName(), order);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
        pay.findViewById(R.id.btn_ok).performClick();
        Screens.confirm();
        // This user has no balance, so paying from the wallet is refused with 余额不足 and the screen
        // stays open.
        assertTrue(Screens.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());

        // Switching pay to alipay and building a new pay screen sends the same order down the
        // outside payment path.
        order.pay = "alipay";
        IntentValue.put(OrderPayActivity.class.getName(), order);
        pay = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
        pay.findViewById(R.id.btn_ok).performClick();
        assertTrue(Screens.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
        JsonObject stored = OrderSteps.stored(user, order.id);
        // The order keeps status 1, unpaid, and the balance stays 0.
        assertEquals(1, stored.get("status").getAsInt());
        assertEquals(0.0, Screens.backend.user(user.mobile).get("money").getAsDouble(), 0.001);
    }

    @Test
    public void alipayIsAskedForTheOrderPriceInWholeFen() throws Exception {
        User user = Screens.login("13800000180", "褚明");
        OrderSteps.address(user, "褚明");
        OrderInfo order = OrderSteps.order(user, 54, 3);
        order.pay = "alipay";
        IntentValue.put(OrderPayActivity.class.getName(), order);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
        pay.findViewById(R.id.btn_ok).performClick();
        // The logged amount must equal the price times 100, rounded to whole fen. For example,
        // 4.35 × 100 evaluates to 434.99999999999994 in double, and Math.round brings it to 435.
        assertTrue(Screens.await(() -> ShadowLog.getLogsForTag("peipei").stream()
                .anyMatch(log -> log.msg.equals("订单金额, 单位为分:" + Math.round(order.price * 100)))));
    }
}
