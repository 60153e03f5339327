/*
 * Exercises the order lists reached from the order hub and the shop home. OrderSteps creates
 * orders through the backend in known states. Each tab fragment of MyOrderActivity is looked up by
 * class, and its rows are checked after a row action or a reload. The first test covers
 * status-based listing, pay, confirming receipt, the shop's all-orders screen and a
 * pull-to-refresh reload. The second test covers cancelling a paid order, which refunds the
 * balance, cancelling from the detail, buy again and delete.
 */
package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.activity.OrderModuleActivity;
import cc.md.peregrine.indexHome.StoreShopActivity;
import com.l1512.frame.views.PtrClassicFrameLayout;

/**
 * The order lists from the order hub (which shows the latest order) and the shop home: unpaid, to
 * receive and all, with the row actions that move an
 * order on (pay, confirm receipt, cancel, buy again, delete), the lists reloading after a change
 * in the order's detail, and a reloaded row keeping its status text.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListsJobTest {

    /**
     * Builds a fresh hub and goes on to the lists, for tests that do not need the hub itself.
     */
    private static MyOrderActivity openLists() {
        return openLists(Robolectric.buildActivity(OrderModuleActivity.class).setup().get());
    }

    /**
     * The tap on the my-goods entry is what starts MyOrderActivity. Screens.next picks that start
     * up from the hub.
     */
    private static MyOrderActivity openLists(OrderModuleActivity hub) {
        hub.findViewById(R.id.tv_my_goods).performClick();
        return Screens.next(hub, MyOrderActivity.class);
    }

    /**
     * Reads the text of a TextView inside an already laid-out row. The row must come from
     * OrderSteps.row, so that it has children.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsShowOrdersByStatusAndConfirmReceipt() throws Exception {
        User user = Screens.login("13800000155", "陈静");
        OrderSteps.address(user, "陈静");
        OrderInfo unpaid = OrderSteps.order(user, 1, 1);
        OrderInfo shipped = OrderSteps.order(user, 3, 1);
        OrderSteps.pay(user, shipped);
        OrderSteps.ship(user, shipped);

        OrderModuleActivity hub = Robolectric.buildActivity(OrderModuleActivity.class).setup().get();
        // The hub's latest-order list holds one row, and the last order created here (goods 3) is
        // the one it shows.
        RecyclerView latest = Screens.rows(hub.findViewById(R.id.rv2), 1);
        assertEquals("电子血压计", text(OrderSteps.row(latest, 0), R.id.tv_goodsName));
        MyOrderActivity lists = openLists(hub);
        RecyclerView unpay = Screens.rows(OrderSteps.list(lists, OrderUnPayFragment.class), 1);
        View row = OrderSteps.row(unpay, 0);
        assertEquals("老年营养奶粉", text(row, R.id.tv_goodsName));
        // On an unpaid row, the take button leads to paying that order.
        row.findViewById(R.id.tv_take).performClick();
        OrderPayActivity pay = Screens.next(lists, OrderPayActivity.class);
        assertTrue(Screens.shows(pay, "订单编号  " + unpaid.number));

        RecyclerView unget = Screens.rows(OrderSteps.list(lists, OrderUnTakeFragment.class), 1);
        row = OrderSteps.row(unget, 0);
        assertEquals("已发货", text(row, R.id.tv_status));
        row.findViewById(R.id.tv_take).performClick();
        Screens.confirm();
        // After confirmation, the to-receive list must empty, and the order's stored status
        // becomes 4.
        Screens.rows(unget, 0);
        assertEquals(4, OrderSteps.stored(user, shipped.id).get("status").getAsInt());

        ((ViewPager) lists.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The order confirmed just above is now the single row of the to-comment tab.
        RecyclerView uncomment = Screens.rows(OrderSteps.list(lists, OrderUnCommentFragment.class), 1);
        assertEquals("电子血压计", text(OrderSteps.row(uncomment, 0), R.id.tv_name));

        StoreShopActivity shop = Robolectric.buildActivity(StoreShopActivity.class).setup().get();
        shop.findViewById(R.id.img_allOrder).performClick();
        MineOrdersActivity all = Screens.next(shop, MineOrdersActivity.class);
        RecyclerView rows = Screens.rows(all.findViewById(R.id.recyclerView), 2);
        // The received order comes first and offers buy again. The unpaid one comes second and
        // offers pay.
        assertEquals("再次购买", text(OrderSteps.row(rows, 0), R.id.tv_status3));
        assertEquals("去支付", text(OrderSteps.row(rows, 1), R.id.tv_status3));

        ((ViewPager) lists.findViewById(R.id.viewPager)).setCurrentItem(3);
        RecyclerView whole = Screens.rows(OrderSteps.list(lists, OrderAllFragment.class), 2);
        // Before the refresh, the top row shows no order-status label.
        assertEquals(View.GONE, OrderSteps.row(whole, 0).findViewById(R.id.tv_orderStatus).getVisibility());
        // A third order, shipped after the all list has loaded, so only a reload can bring it in.
        OrderInfo onItsWay = OrderSteps.order(user, 3, 1);
        OrderSteps.pay(user, onItsWay);
        OrderSteps.ship(user, onItsWay);
        PtrClassicFrameLayout pull = (PtrClassicFrameLayout) whole.getParent();
        // the header moves at once: a scroll's frames would wait on a clock that idle() holds still
        pull.setDurationToClose(0);
        pull.setDurationToCloseHeader(0);
        // The refresh must reload the list to three rows, with the new shipped order on top
        // showing its status label and the confirm-receipt action.
        pull.autoRefresh(true);
        row = OrderSteps.row(Screens.rows(whole, 3), 0);
        assertEquals("确认收货", text(row, R.id.tv_status3));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_orderStatus).getVisibility());
        assertEquals("待收货", text(row, R.id.tv_orderStatus));
    }

    @Test
    public void rowsCancelBuyAgainAndDeleteAndListsReloadAfterTheDetail() throws Exception {
        User user = Screens.login("13800000156", "褚明");
        OrderSteps.address(user, "褚明");
        OrderInfo unpaid = OrderSteps.order(user, 1, 1);
        OrderInfo paid = OrderSteps.order(user, 2, 1);
        OrderSteps.pay(user, paid);
        OrderInfo received = OrderSteps.order(user, 6, 2);
        OrderSteps.pay(user, received);
        OrderSteps.ship(user, received);
        OrderSteps.post(user, "user/confirmReceive", "order_id", String.valueOf(received.id));
        // The balance is read after every top-up and payment above. Cancelling the paid order
        // should add exactly paid.price back to it.
        double balance = Screens.backend.user(user.mobile).get("money").getAsDouble();

        MyOrderActivity lists = openLists();
        RecyclerView unget = Screens.rows(OrderSteps.list(lists, OrderUnTakeFragment.class), 1);
        // Goods 2 was paid but not shipped, and it is the single row of this tab. Cancelling it
        // after the confirm dialog must empty the tab.
        OrderSteps.row(unget, 0).findViewById(R.id.btn_cancelOrder).performClick();
        Screens.confirm();
        Screens.rows(unget, 0);
        assertEquals(-1, OrderSteps.stored(user, paid.id).get("status").getAsInt());
        // Compared within 0.001 because the money values are doubles.
        assertEquals(balance + paid.price, Screens.backend.user(user.mobile).get("money").getAsDouble(), 0.001);

        RecyclerView unpay = Screens.rows(OrderSteps.list(lists, OrderUnPayFragment.class), 1);
        // Tapping the row body, not a button, opens the order's detail.
        OrderSteps.row(unpay, 0).performClick();
        OrderDetailsActivity detail = Screens.next(lists, OrderDetailsActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "订单号  " + unpaid.number)));
        detail.findViewById(R.id.btn_cancelOrder).performClick();
        Screens.confirm();
        assertTrue(Screens.await(detail::isFinishing));
        // Cancelling inside the detail closes it, and the unpaid tab reloads to zero rows without
        // a manual refresh.
        Screens.rows(unpay, 0);
        assertEquals(-1, OrderSteps.stored(user, unpaid.id).get("status").getAsInt());

        ((ViewPager) lists.findViewById(R.id.viewPager)).setCurrentItem(3);
        RecyclerView all = Screens.rows(OrderSteps.list(lists, OrderAllFragment.class), 3);
        View row = OrderSteps.row(all, 0);
        // The top row of the all tab is the received order, and its status3 action reads buy
        // again.
        assertEquals("再次购买", text(row, R.id.tv_status3));
        row.findViewById(R.id.tv_status3).performClick();
        OrderDetailsActivity again = Screens.awaitNext(lists, OrderDetailsActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(again, "去支付")));
        // Buy again makes a new unpaid order. The first unpaid one was cancelled above, so the
        // unpaid list now holds exactly one order.
        assertEquals(2, OrderSteps.post(user, "goods/orderlist", "status", "unpay").getAsJsonArray("result").size() + 1);

        // Deleting the received order, once confirmed, brings the all tab from three rows down to
        // two.
        OrderSteps.row(all, 0).findViewById(R.id.img_deleteOrder).performClick();
        Screens.confirm();
        Screens.rows(all, 2);
        // After the deletion, the backend's lookup of that order answers with code 0.
        assertEquals(0, OrderSteps.post(user, "order/info", "order_id", String.valueOf(received.id)).get("code").getAsInt());

    }
}
