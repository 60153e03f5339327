/*
 * Opens UnPayActivity and UnReceiveActivity directly, with one unpaid order and one shipped order
 * created through the backend. The unpaid row must lead to the order detail. The to-receive row's
 * take button, after the confirm dialog, must empty the list and push the shipped order past
 * status 3, while the unpaid order stays at 1.
 */
package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop host's own order lists, as its mine rows open them: the unpaid list holds the unpaid
 * order and opens its detail; the to-receive list holds the shipped one, whose receipt it
 * confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyOrderListsJobTest {

    @Test
    public void unpaidAndToReceiveListsShowTheirOrdersAndReceiptIsConfirmed() throws Exception {
        User user = Screens.login("13721000801", "老订单");
        OrderSteps.address(user, "老订单");
        // Two separate orders are created, one for goods 2 and one for goods 6. Only the second is
        // paid and shipped, so each list holds exactly one row.
        OrderInfo unpaid = OrderSteps.order(user, 2, 1);
        OrderInfo shipped = OrderSteps.order(user, 6, 1);
        OrderSteps.pay(user, shipped);
        OrderSteps.ship(user, shipped);

        UnPayActivity unpay = Robolectric.buildActivity(UnPayActivity.class).setup().get();
        RecyclerView toPay = Screens.rows(unpay.findViewById(R.id.recyclerView), 1);
        // The row count alone does not prove the content has bound, so this waits for the goods
        // name to appear.
        assertTrue(Screens.await(() -> Screens.shows(unpay, "无糖营养麦片")));
        OrderSteps.row(toPay, 0).performClick();
        Screens.next(unpay, OrderDetailsActivity.class);

        UnReceiveActivity receive = Robolectric.buildActivity(UnReceiveActivity.class).setup().get();
        RecyclerView toReceive = Screens.rows(receive.findViewById(R.id.recyclerView), 1);
        assertTrue(Screens.await(() -> Screens.shows(receive, "纯棉保暖护膝") && Screens.shows(receive, "已发货")));
        // The take button on a to-receive row confirms receipt. It needs the dialog answered on
        // the next line.
        OrderSteps.row(toReceive, 0).findViewById(R.id.tv_take).performClick();
        Screens.confirm();
        // The confirmed order must leave the list, bringing it down to zero rows.
        Screens.rows(toReceive, 0);
        assertTrue(OrderSteps.stored(user, shipped.id).get("status").getAsInt() > 3);
        // The unpaid order must be unaffected by confirming the other one, so its status stays at
        // 1.
        assertEquals(1, OrderSteps.stored(user, unpaid.id).get("status").getAsInt());
        assertFalse(Screens.shows(receive, "纯棉保暖护膝"));
    }
}
