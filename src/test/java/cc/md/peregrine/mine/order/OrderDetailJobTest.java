/*
 * Tests OrderDetailsActivity and the screens it opens. OrderSteps creates orders on the backend
 * and moves them through payment, shipping and receipt. OrderSteps.detail opens the detail screen
 * for an order, and OrderSteps.stored reads the order back from the server to check the outcome.
 * The tests cover a shipped order's logistics and receipt, an unpaid order's payment and a
 * received order's return, and a missing order that ignores broadcasts and taps.
 */
package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cnwq.app.launcher.IntentValue;

/**
 * An order's detail: its footer by status, the logistics of a shipped order and receipt confirmed
 * there; the return of a received order with a reason, a remark and a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest {

    @Test
    public void shippedOrderShowsItsLogisticsAndIsReceived() throws Exception {
        // The user needs an address before an order can be created. Paying and shipping then put
        // the order in the shipped state whose footer is checked.
        User user = Screens.login("13800000157", "卫东");
        OrderSteps.address(user, "卫东");
        OrderInfo order = OrderSteps.order(user, 4, 1);
        OrderSteps.pay(user, order);
        OrderSteps.ship(user, order);
        OrderDetailsActivity detail = OrderSteps.detail(order);
        assertTrue(Screens.shows(detail, "收货人:  卫东"));
        assertTrue(Screens.shows(detail, "普通快递"));
        assertTrue(Screens.shows(detail, " 余额支付"));
        assertTrue(Screens.shows(detail, "¥268.00"));
        // A shipped order's footer offers receipt confirmation and no payment.
        assertTrue(Screens.shows(detail, "确认收货"));
        assertFalse(Screens.shows(detail, "去支付"));

        detail.findViewById(R.id.btn_checkLogistics).performClick();
        // The logistics screen loads asynchronously, so its company line is awaited. The waybill
        // number is "SF" followed by the order id.
        LogisticsTimeLineActivity logistics = Screens.next(detail, LogisticsTimeLineActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(logistics, "快递公司:  顺丰速运")));
        assertTrue(Screens.shows(logistics, "运单编号:  SF" + order.id));
        ListView timeline = logistics.findViewById(R.id.listView);
        assertEquals(1 + 2, timeline.getAdapter().getCount());

        // Confirming receipt goes through the dialog. Afterwards the detail screen closes, a
        // success toast appears and the server holds status 4.
        detail.findViewById(R.id.btn_receivingGoods).performClick();
        Screens.confirm();
        assertTrue(Screens.await(detail::isFinishing));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, OrderSteps.stored(user, order.id).get("status").getAsInt());
    }

    @Test
    public void unpaidOrderOffersPayAndReceivedOrderIsReturned() throws Exception {
        User user = Screens.login("13800000158", "蒋芳");
        OrderSteps.address(user, "蒋芳");
        OrderInfo unpaid = OrderSteps.order(user, 2, 1);
        OrderDetailsActivity detail = OrderSteps.detail(unpaid);
        assertTrue(Screens.shows(detail, "去支付"));
        // An unpaid order shows the pay button and no logistics button. Pay opens OrderPayActivity
        // showing the order's number.
        assertFalse(Screens.shows(detail, "查看物流"));
        detail.findViewById(R.id.btn_payOrder).performClick();
        assertTrue(Screens.shows(Screens.next(detail, OrderPayActivity.class), "订单编号  " + unpaid.number));

        OrderInfo order = OrderSteps.order(user, 5, 1);
        OrderSteps.pay(user, order);
        OrderSteps.ship(user, order);
        // Receipt is confirmed by posting user/confirmReceive directly. This gives a received
        // order whose footer offers a review.
        OrderSteps.post(user, "user/confirmReceive", "order_id", String.valueOf(order.id));
        detail = OrderSteps.detail(order);
        assertTrue(Screens.shows(detail, "评价晒单"));
        detail.findViewById(R.id.tv_returnGoods).performClick();
        // The return screen is started for a result, so it is built from the captured intent and
        // its result is fed back later.
        ShadowActivity.IntentForResult toReturn = shadowOf(detail).getNextStartedActivityForResult();
        ReturnGoodsActivity ret = Robolectric.buildActivity(ReturnGoodsActivity.class, toReturn.intent).setup().get();
        // Submitting before a reason is picked only shows a toast.
        ret.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择退货理由", ShadowToast.getTextOfLatestToast());

        Screens.settle(300);
        // The reasons appear in a ListPopupWindow with four choices. Position 2 is stored as
        // refund_content, as checked below.
        ret.findViewById(R.id.tv_selectRefund).performClick();
        ListView reasons = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(4, reasons.getAdapter().getCount());
        reasons.performItemClick(null, 2, 2);
        ret.findViewById(R.id.img_addRefund).performClick();
        // Screens answers the gallery pick with a photo, so refund_images must be non-empty
        // afterwards.
        Screens.answerGalleryPick(ret);
        ((EditText) ret.findViewById(R.id.et_refundMark)).setText("外壳有裂纹");
        Screens.settle(300);
        ret.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(ret::isFinishing));
        // Feeding RESULT_OK back to the detail closes it. The server then holds status 6 with the
        // chosen reason and the remark.
        shadowOf(detail).receiveResult(toReturn.intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        JsonObject stored = OrderSteps.stored(user, order.id);
        assertEquals(6, stored.get("status").getAsInt());
        assertEquals("商品少件或破损", stored.get("refund_content").getAsString());
        assertEquals("外壳有裂纹", stored.get("refund_remark").getAsString());
        assertFalse(stored.get("refund_images").getAsString().isEmpty());
    }

    @Test
    public void anOrderBroadcastOrTapBeforeTheDetailHasLoadedIsIgnored() throws Exception {
        Screens.login("13800000181", "韩梅");
        // Id 999999 matches no stored order. The detail screen reads it from IntentValue under its
        // class name and shows the not-found toast.
        OrderInfo gone = new OrderInfo();
        gone.id = 999999;
        IntentValue.put(OrderDetailsActivity.class.getName(), gone);
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class).setup().get();
        assertTrue(Screens.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The broadcast is sent and the main looper idled so that any receiver runs before the
        // checks. The detail must still show no pay footer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("order.action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screens.shows(detail, "去支付"));
        // Tapping the image area and rbtn_payAlipay starts no activity while the detail has not
        // loaded.
        detail.findViewById(R.id.layout_imger).performClick();
        detail.findViewById(R.id.rbtn_payAlipay).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
