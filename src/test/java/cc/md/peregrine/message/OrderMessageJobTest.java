/*
 * Drives the order-message flow from start to finish. OrderSteps places an order for a logged-in
 * user, then pays for it and ships it. The message centre's order row then opens OrderMessage,
 * whose list is read back row by row by title. The centre is opened a second time, with settle
 * pauses around it, to check that the list still holds exactly two rows. Finally, the first row of
 * the first list opens the order detail screen, which must show the order's number.
 */
package cc.md.peregrine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mine.order.OrderDetailsActivity;
import cc.md.peregrine.mine.order.OrderSteps;

/**
 * Order messages from the message centre: the user's order events, newest first; opening them again
 * shows each message once (the stand-in delivers each once, the app's cache keeps them); a tap opens
 * the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMessageJobTest {

    /**
     * Reads the title text of row i through OrderSteps.row, so i follows the list's display order.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) OrderSteps.row(list, i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void orderEventsListOnceAndOpenTheOrder() throws Exception {
        User user = Screens.login("13800000160", "韩梅");
        OrderSteps.address(user, "韩梅");
        OrderInfo order = OrderSteps.order(user, 2, 1);
        // Paying and then shipping produces the two events asserted below, in that order.
        OrderSteps.pay(user, order);
        OrderSteps.ship(user, order);

        MsgActivity centre = Robolectric.buildActivity(MsgActivity.class).setup().get();
        centre.findViewById(R.id.rl_order).performClick();
        OrderMessage messages = Screens.next(centre, OrderMessage.class);
        RecyclerView list = Screens.rows(messages.findViewById(R.id.rlv_message), 2);
        // Newest first: the shipping event sits at index 0 and the payment at index 1.
        assertEquals("订单已发货", title(list, 0));
        assertEquals("订单已支付", title(list, 1));

        // The pause lets the first visit's loading finish before the row is tapped again. The
        // reopened list must still count two rows, and it is checked again after a second pause so
        // that late results cannot add duplicates.
        Screens.settle(500);
        centre.findViewById(R.id.rl_order).performClick();
        OrderMessage again = Screens.next(centre, OrderMessage.class);
        RecyclerView refreshed = Screens.rows(again.findViewById(R.id.rlv_message), 2);
        Screens.settle(500);
        Screens.rows(refreshed, 2);

        // The click goes to the first screen's list, not the refreshed one, and the detail is
        // looked up as started from that first OrderMessage.
        OrderSteps.row(list, 0).performClick();
        OrderDetailsActivity detail = Screens.next(messages, OrderDetailsActivity.class);
        // The label and the number are joined by two spaces, matching the detail's text exactly.
        assertTrue(Screens.await(() -> Screens.shows(detail, "订单号  " + order.number)));
    }
}
