/*
 * Tests the shop home and one subject's goods list. Setup logs in and keeps the token.
 * openFromHomeTab clicks the shop shortcut on the main screen, builds StoreShopActivity from the
 * Intent that click started, and stores it in shop. click() then presses a view on it and returns
 * the next started class name. One test checks the cart badge after a line is added straight
 * through goods/addtocar, each header control's target and a goods tap. The other pages
 * SpecialTopicActivity by load-more to its end and taps the last goods.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.bean.Goods;
import cc.md.bean.SubjectBean;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.cart.CartActivity;
import cc.md.peregrine.indexHome.activity.SpecialTopicActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.order.MineOrdersActivity;
import cc.md.peregrine.search.SearchModuleActivity;
import cc.md.peregrine.search.VoiceActivity;
import cc.md.peregrine.sort.GoodsSortsActivity;

import cnwq.app.launcher.IntentValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The shop home (StoreShopActivity, from the home tab's shop shortcut): home/homeData's subjects
 * with their goods, the cart badge from goods/carlist, the taps; and a subject's goods
 * (SpecialTopicActivity, home/goodsBySubject) paged by load-more to the short last page, and the
 * goods tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeJobTest {

    private String token;
    /**
     * Set by openFromHomeTab; click() reads it, so every test must open the shop first.
     */
    private StoreShopActivity shop;

    @Before
    public void shopHome() throws Exception {
        Screens.backend();
        token = Screens.login("13600000131", "陈静").access_token;
    }

    private ActivityController<StoreShopActivity> openFromHomeTab() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        main.findViewById(R.id.ll_thsc).performClick();
        ActivityController<StoreShopActivity> controller = Robolectric.buildActivity(StoreShopActivity.class,
                Screens.started(main, StoreShopActivity.class)).setup();
        shop = controller.get();
        // Returns only once the first subject's goods is shown, so the badge and taps act on a
        // loaded home.
        assertTrue(Screens.await(() -> Screens.shows(shop, "老年营养奶粉")));
        return controller;
    }

    /**
     * Each call takes the Intent the click started, so one call checks exactly one navigation
     * target.
     */
    private String click(int id) {
        shop.findViewById(id).performClick();
        return Screens.nextStartedClassName(shop);
    }

    @Test
    public void shopHomeShowsSubjectsTheCartBadgeAndOpensItsScreens() throws Exception {
        ActivityController<StoreShopActivity> controller = openFromHomeTab();
        View badge = shop.findViewById(R.id.tv_car_dian);
        // The new user's cart is empty, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        // The line is added on the server, not through the screen; pausing and resuming the shop
        // is what must bring the badge to visible.
        Screens.post("goods/addtocar", "access_token", token, "goodscar", "[{\"goods_id\":\"2\",\"number\":\"1\"}]");
        controller.pause().resume();
        assertTrue(Screens.await(() -> badge.getVisibility() == View.VISIBLE));

        assertEquals(GoodsSortsActivity.class.getName(), click(R.id.img_sort));
        assertEquals(MineOrdersActivity.class.getName(), click(R.id.img_allOrder));
        assertEquals(SearchModuleActivity.class.getName(), click(R.id.et_search));
        // The search screen is handed the text 只搜商品 as its first IntentValue element.
        assertEquals("只搜商品", IntentValue.get(SearchModuleActivity.class.getName())[0]);
        assertEquals(VoiceActivity.class.getName(), click(R.id.iv_voice));
        assertEquals(CartActivity.class.getName(), click(R.id.iv_message));

        Screens.tap(shop.getWindow().getDecorView(), "电子血压计");
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(shop));
        // 电子血压计 is handed to the detail as goods id 3.
        assertEquals(3L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);

        // the second subject has three goods: the odd last one has a row of its own
        RecyclerView list = shop.findViewById(R.id.lv_index);
        list.scrollToPosition(2);
        assertTrue(Screens.await(() -> Screens.shows(shop, "按摩足浴盆")));
    }

    @Test
    public void subjectGoodsLoadTheNextPageAndOpenTheGoods() throws Exception {
        openFromHomeTab();
        assertEquals(SpecialTopicActivity.class.getName(), click(R.id.iv_title));
        // The subject reaches SpecialTopicActivity through IntentValue.getVal, and it must be the
        // one named 健康好物.
        assertEquals("健康好物", ((SubjectBean) IntentValue.getVal(SpecialTopicActivity.class.getName())).subject.name);
        // An empty Intent is enough because the subject arrives through IntentValue, not through
        // extras.
        SpecialTopicActivity topic = Robolectric.buildActivity(SpecialTopicActivity.class, new Intent()).setup().get();
        RecyclerView list = topic.findViewById(R.id.list);
        assertTrue(Screens.await(() -> Screens.shows(topic, "老年营养奶粉")));
        assertEquals(22, list.getAdapter().getItemCount()); // the header, a page of 20 goods, the load-more row

        // Two load-more rounds: each scrolls to the last item, runs five seconds of looper time
        // and expects 40 and then 41 goods, so the second page brings 20 and the third only 1.
        for (int shown : new int[] {40, 41}) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Screens.rows(list, shown);
        }
        // 42 items are the header and 41 goods; with no load-more row left, a third round would
        // have nothing to trigger.
        assertEquals(42, list.getAdapter().getItemCount()); // the short third page ended load-more: its row is gone
        list.scrollToPosition(41);
        // Position 41 is the last goods, the single goods of the third page, handed to the detail
        // as id 65.
        assertTrue(Screens.await(() -> Screens.shows(topic, "珊瑚绒睡衣")));

        Screens.tap(topic.getWindow().getDecorView(), "珊瑚绒睡衣");
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(topic));
        assertEquals(65L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);
    }
}
