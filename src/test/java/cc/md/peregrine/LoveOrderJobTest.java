/*
 * Runs love-supermarket orders from the market grid through the cart, write, pay, detail and order
 * pages against the test backend. checkout() builds the usual basket and keeps the cart in a field
 * so the first test can check it afterwards. Each test logs in its own mobile, so orders,
 * addresses and balances stay apart. Orders that need no UI are placed straight through
 * OrderSteps.post with the user's session. Results are checked on screen and in the backend's
 * order lists, stock and wallet.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import cc.md.App;
import cc.md.bean.Address;
import cc.md.bean.LoveOrder;
import cc.md.bean.User;
import cc.md.peregrine.activity.LoveOrderPayActivity;
import cc.md.peregrine.activity.OrderModuleActivity;
import cc.md.peregrine.activity.LoveOrderWriteActivity;
import cc.md.peregrine.activity.LoveSuperCartActivity;
import cc.md.peregrine.activity.LoveSupermarketActivity;
import cc.md.peregrine.mine.order.OrderAddressListActivity;
import cc.md.peregrine.mine.order.OrderSteps;
import cc.md.supermarket.LoveGoodsMeCommentActivity;
import cc.md.supermarket.LoveOrderCommentActivity;
import cc.md.supermarket.LoveOrderDetailsActivity;
import cc.md.supermarket.LoveOrderPagerActivity;

import cn.beecloud.BCPay;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.l1512.frame.enter.CacheValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Love orders: the cart's checked lines become an order written with delivery or pick-up, an address
 * and a pay choice; the wallet pays it, WeChat and Alipay answer unpaid; my love orders by status,
 * their detail, cancel, comment and my comment.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveOrderJobTest {

    private User user;

    @Before
    public void backend() {
        Screens.backend();
        // Clears CacheValue so a value pushed by an earlier test, such as the pay screen's default
        // order, cannot reach this one.
        CacheValue.clearAll();
    }

    private void address(String name, String area, String addr) throws Exception {
        // Adds an address for the logged-in user, always in the same province and city. The order
        // address later reads province, city, area, then addr joined.
        OrderSteps.post(user, "addr/newaddr", "name", name, "mobile", user.mobile, "province", "北京市", "city", "北京市", "area", area, "addr", addr);
    }

    /** The stock of the goods in the nearest shop. */
    private static int stock(String goods) throws Exception {
        // Asks the backend for the goods' details in shop 2 and reads its count field.
        return Screens.post("yqheartshop/goods_details", "goods_id", goods, "shop_id", "2").getAsJsonObject("result").get("count").getAsInt();
    }

    /** Two 5 kg rice and a noodles from the nearest shop's grid, checked out from the cart. */
    private LoveOrderWriteActivity checkout() throws Exception {
        ActivityController<LoveSupermarketActivity> market = HeartShopJobTest.marketFromHome();
        RecyclerView grid = market.get().findViewById(R.id.right_rv);
        // Two taps on the rice's add button put two in the cart, and the noodles go in once. The
        // 88.3 total the tests expect is for this basket.
        Screens.row(grid, "东北大米5kg").findViewById(R.id.layout_add_cart).performClick();
        Screens.row(grid, "东北大米5kg").findViewById(R.id.layout_add_cart).performClick();
        Screens.row(grid, "手工挂面").findViewById(R.id.layout_add_cart).performClick();
        // The market is paused, as it would be behind the cart, before the cart is taken as the
        // next activity.
        market.get().findViewById(R.id.iv_cart).performClick();
        market.pause();
        cart = Screens.next(market.get(), LoveSuperCartActivity.class);
        ((CheckBox) cart.findViewById(R.id.cb_select_pay)).setChecked(true);
        // cb_select_pay is checked first, so pay takes the lines to the order writing screen.
        cart.findViewById(R.id.btn_pay).performClick();
        return Screens.awaitNext(cart, LoveOrderWriteActivity.class);
    }

    /**
     * Set by checkout(). The first test reads it after submitting to check the cart finished and
     * emptied.
     */
    private LoveSuperCartActivity cart;

    @Test
    public void orderToThePickedAddressLeavesTheCartAndGoesToPayment() throws Exception {
        user = Screens.login("13800000171", "吴芳");
        address("吴芳", "东城区", "东四十条5号");
        address("吴强", "朝阳区", "望京西路9号");
        LoveOrderWriteActivity write = checkout();
        // The write screen is expected to load the first added address as the receiver.
        assertTrue(Screens.await(() -> Screens.shows(write, "收货人 : 吴芳")));
        assertTrue(Screens.shows(write, "¥88.3"));

        write.findViewById(R.id.layout_userAddr).performClick();
        // The address list is started for a result. If the same intent was also recorded as a
        // plain start, it is taken off here so it does not turn up as a later next-started
        // activity.
        ShadowActivity.IntentForResult toList = shadowOf(write).getNextStartedActivityForResult();
        if (toList.intent.filterEquals(shadowOf(write).peekNextStartedActivity())) shadowOf(write).getNextStartedActivity();
        // The list is built by hand from that intent, since nothing here launches it.
        OrderAddressListActivity list = Robolectric.buildActivity(OrderAddressListActivity.class, toList.intent).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        assertTrue(Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        // Picks whichever index holds the second address, so the test does not depend on the
        // list's order.
        int at = ((Address) lv.getAdapter().getItem(0)).name.equals("吴强") ? 0 : 1;
        lv.performItemClick(null, at, at);
        // The result is handed back to the write screen by hand, after the item click has picked
        // the address. The screen then shows the new receiver.
        shadowOf(write).receiveResult(toList.intent, Activity.RESULT_OK, null);
        assertTrue(Screens.shows(write, "收货人 : 吴强"));

        ((RadioButton) write.findViewById(R.id.radio2)).setChecked(true);
        // With radio2 checked, the submitted order is expected to be stored with pay set to
        // alipay.
        write.findViewById(R.id.btn_submit).performClick();
        LoveOrderPayActivity pay = Screens.awaitNext(write, LoveOrderPayActivity.class);
        assertTrue(Screens.shows(pay, "¥ 88.3"));
        // Submitting finishes the cart and leaves its list empty.
        assertTrue(cart.isFinishing());
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The status 1 query is where the new order is first. Its address is province, city, area
        // and street joined, and it has one goods line per basket item.
        JsonObject order = OrderSteps.post(user, "yqheartshop/myorders", "status", "1", "page", "1").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("北京市北京市朝阳区望京西路9号", order.get("reiceve_addr").getAsString());
        assertEquals("alipay", order.get("pay").getAsString());
        assertEquals(2, order.getAsJsonArray("subgoods").size());
    }

    @Test
    public void pickUpWithCashOnDeliveryOpensTheOrderDetailAtTheShop() throws Exception {
        user = Screens.login("13800000172", "郑红");
        LoveOrderWriteActivity write = checkout();
        write.findViewById(R.id.btn_submit).performClick();
        // Submitting delivery with no address is refused with a toast and stays on the write
        // screen.
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

        // tv_take switches to pick-up, which shows the shop instead of an address.
        write.findViewById(R.id.tv_take).performClick();
        assertTrue(Screens.shows(write, "店铺信息 :  东城爱心超市"));
        ((RadioButton) write.findViewById(R.id.radio4)).setChecked(true);
        // With pick-up and radio4, submitting asks for confirmation and then opens the order
        // detail rather than the pay screen.
        write.findViewById(R.id.btn_submit).performClick();
        Screens.confirm();
        LoveOrderDetailsActivity detail = Screens.awaitNext(write, LoveOrderDetailsActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "  门店自取")));
        // The detail shows the shop's own address for pick-up and offers cancellation.
        assertTrue(Screens.shows(detail, "北京市北京市东城区东单北大街8号"));
        assertTrue(Screens.shows(detail, "  货到付款"));
        assertTrue(Screens.shows(detail, "取消订单"));
    }

    @Test
    public void moreThanTheShopHoldsIsRefusedAtCheckout() throws Exception {
        user = Screens.login("13800000177", "沈伟");
        ActivityController<LoveSupermarketActivity> market = HeartShopJobTest.marketFromHome();
        Screens.tap(market.get().getWindow().getDecorView(), "保健康复");
        assertTrue(Screens.await(() -> Screens.shows(market.get(), "拐杖")));
        Screens.row(market.get().findViewById(R.id.right_rv), "拐杖").findViewById(R.id.layout_add_cart).performClick();
        market.get().findViewById(R.id.iv_cart).performClick();
        market.pause();
        LoveSuperCartActivity cart = Screens.next(market.get(), LoveSuperCartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.recyclerView);
        // The line holds one after the single add. If each iv_2 tap adds one, tapping once per
        // unit of stock leaves one more than the shop holds, for example 11 for a stock of 10.
        for (int i = stock("107"); i > 0; i--) Screens.row(lines, "拐杖").findViewById(R.id.iv_2).performClick();
        ((CheckBox) cart.findViewById(R.id.cb_select_pay)).setChecked(true);
        cart.findViewById(R.id.btn_pay).performClick();
        // Checkout is refused with a stock toast for that goods, and no screen is started.
        assertTrue(Screens.await(() -> "拐杖库存不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void walletPaysWhenTheBalanceCoversTheOrder() throws Exception {
        user = Screens.login("13800000173", "冯军");
        address("冯军", "西城区", "西单北大街1号");
        LoveOrderWriteActivity write = checkout();
        assertTrue(Screens.await(() -> Screens.shows(write, "收货人 : 冯军")));
        ((RadioButton) write.findViewById(R.id.radio3)).setChecked(true);
        // radio3 is the wallet choice used for payment below.
        write.findViewById(R.id.btn_submit).performClick();
        LoveOrderPayActivity pay = Screens.awaitNext(write, LoveOrderPayActivity.class);

        // The first attempt fails for lack of balance. After a top-up of 100 the same button and
        // confirmation pay the order.
        pay.findViewById(R.id.btn_ok).performClick();
        Screens.confirm();
        assertTrue(Screens.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        OrderSteps.topUp(user, 100);
        pay.findViewById(R.id.btn_ok).performClick();
        Screens.confirm();
        LoveOrderDetailsActivity detail = Screens.awaitNext(pay, LoveOrderDetailsActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "  余额支付")));
        // 100 minus the 88.3 total leaves 11.7, both on the backend and in the App's user, and the
        // order's status becomes 2.
        assertEquals(11.7, Screens.backend().user(user.mobile).get("money").getAsDouble(), 0.001);
        assertEquals(11.7, ((App) pay.getApplication()).getUser_2().money, 0.001);
        assertEquals(2, OrderSteps.post(user, "yqheartshop/myorders", "status", "2", "page", "1").getAsJsonArray("result").get(0)
                .getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidAndWithoutWeChatTheScreenSaysSo() throws Exception {
        user = Screens.login("13800000174", "褚静");
        LoveOrderWriteActivity write = checkout();
        write.findViewById(R.id.tv_take).performClick();
        write.findViewById(R.id.btn_submit).performClick();
        LoveOrderPayActivity pay = Screens.awaitNext(write, LoveOrderPayActivity.class);
        // WeChat is reported missing for one click and switched back in finally, so later clicks
        // and tests see it available.
        BCPay.wechat(false);
        try {
            pay.findViewById(R.id.btn_ok).performClick();
            assertEquals("未安装微信或微信版本不支持支付", ShadowToast.getTextOfLatestToast());
        } finally {
            BCPay.wechat(true);
        }
        // The second click is expected to come back cancelled, leaving exactly one unpaid order
        // under status 1.
        pay.findViewById(R.id.btn_ok).performClick();
        assertTrue(Screens.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, OrderSteps.post(user, "yqheartshop/myorders", "status", "1", "page", "1").getAsJsonArray("result").size());

        // An alipay order for two of goods 103 and one of 106 is created directly with shop 2,
        // delivery type 2 and reiceve_addr_id 0.
        JsonObject order = OrderSteps.post(user, "yqheartshop/suboodscreateorder", "jsongoods", "[{\"id\":\"103\",\"count\":\"2\"},{\"id\":\"106\",\"count\":\"1\"}]",
                "shop_id", "2", "delivery_type", "2", "pay", "alipay", "reiceve_addr_id", "0").getAsJsonObject("result");
        // Pushing the parsed order as the pay screen's default intent value lets the screen be
        // built with no intent and still pay this order.
        CacheValue.push(LoveOrderPayActivity.class.getName(), "DEFAULT_INTENT_VALUE", new Object[]{new Gson().fromJson(order, LoveOrder.class)});
        Robolectric.buildActivity(LoveOrderPayActivity.class).setup().get().findViewById(R.id.btn_ok).performClick();
        // The bill is logged in cents, so the order's total of 32.80 is expected as 3280.
        assertTrue(Screens.await(() -> ShadowLog.getLogsForTag("BillInfo").stream()
                .anyMatch(log -> log.msg.equals("订单金额, 单位为分:3280"))));
    }

    @Test
    public void myLoveOrdersCancelDeliverCommentAndMyComment() throws Exception {
        user = Screens.login("13800000175", "卫兰");
        // Two direct orders are placed. Goods 103 is left unpaid, and goods 104 is paid from the
        // wallet after a top-up of 100 and then delivered.
        String unpaid = "[{\"id\":\"103\",\"count\":\"1\"}]", paid = "[{\"id\":\"104\",\"count\":\"1\"}]";
        // Goods 103's stock before the unpaid order. It is compared again after the cancel.
        int stock = stock("103");
        OrderSteps.post(user, "yqheartshop/suboodscreateorder", "jsongoods", unpaid, "shop_id", "2", "delivery_type", "2", "pay", "alipay", "reiceve_addr_id", "0");
        JsonObject order = OrderSteps.post(user, "yqheartshop/suboodscreateorder", "jsongoods", paid, "shop_id", "2", "delivery_type", "2", "pay", "package", "reiceve_addr_id", "0")
                .getAsJsonObject("result");
        OrderSteps.topUp(user, 100);
        OrderSteps.post(user, "order/usewallet", "order_id", order.get("id").getAsString(), "way", "1");
        Screens.post("yqheartshop/deliver", "order_id", order.get("id").getAsString());

        // The order hub shows the paid order's goods. Tapping them opens the detail, which must
        // show that order's number.
        OrderModuleActivity hub = Robolectric.buildActivity(OrderModuleActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(hub, "压榨花生油 5L")));
        Screens.tap(hub.getWindow().getDecorView(), "压榨花生油 5L");
        LoveOrderDetailsActivity detail = Screens.next(hub, LoveOrderDetailsActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "订 单 号 : " + order.get("number").getAsString())));
        Screens.tap(hub.getWindow().getDecorView(), "爱心超市订单");
        LoveOrderPagerActivity pager = Screens.next(hub, LoveOrderPagerActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(pager, "手工挂面")));
        // Cancelling the unpaid order removes it from the page, sets its status to -1 and returns
        // its unit to stock.
        Screens.tap(pager.getWindow().getDecorView(), "取消订单");
        Screens.confirm();
        assertTrue(Screens.await(() -> !Screens.shows(pager, "手工挂面")));
        JsonArray all = OrderSteps.post(user, "yqheartshop/myorders", "status", "0", "page", "1").getAsJsonArray("result");
        // In the full list (status 0), index 1 is expected to be the unpaid order, the earlier of
        // the two.
        assertEquals(-1, all.get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(stock, stock("103"));

        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the pager is where the delivered order offers a comment.
        assertTrue(Screens.await(() -> Screens.shows(pager, "压榨花生油 5L")));
        Screens.tap(pager.getWindow().getDecorView(), "评价");
        LoveOrderCommentActivity comment = Screens.next(pager, LoveOrderCommentActivity.class);
        comment.findViewById(R.id.img_addCommit).performClick();
        ShadowActivity.IntentForResult toPick = shadowOf(comment).getNextStartedActivityForResult();
        // An 8 by 8 PNG is registered under a content URI and returned as the picker's result, so
        // the comment screen reads real image bytes.
        Uri photo = Uri.parse("content://media/photo/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(comment.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(comment).receiveResult(toPick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ((EditText) comment.findViewById(R.id.et_content)).setText("油很香，送得快");
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(comment::isFinishing));

        // The backend's first comment on goods 104 holds the typed text and an image name ending
        // in .jpg.
        JsonObject mine = Screens.post("yqheartshop/commentlist", "goods_id", "104", "page", "1").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("油很香，送得快", mine.get("content").getAsString());
        assertTrue(mine.get("images").getAsString().endsWith(".jpg"));
        // After commenting, the page offers to view the comment, and that opens the member's own
        // comment.
        assertTrue(Screens.await(() -> Screens.shows(pager, "查看评价")));
        Screens.tap(pager.getWindow().getDecorView(), "查看评价");
        LoveGoodsMeCommentActivity me = Screens.next(pager, LoveGoodsMeCommentActivity.class);
        assertTrue(Screens.shows(me, "油很香，送得快"));
    }
}
