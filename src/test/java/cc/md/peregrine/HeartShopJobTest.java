/*
 * Drives the supermarket screens as a user does, starting each time from the main screen's
 * shortcut and awaiting shown text before acting. The tests cover switching shops and categories,
 * goods detail with SKU and comments, search within the shop, the cart's counts, totals and
 * deletion, and refusal of goods out of stock in the current shop. A last test checks that a
 * favourite reopens with its own shop after the cache is cleared. The cart test relies on carts
 * being kept apart per shop and outliving the market activity.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.md.peregrine.activity.LoveSuperCartActivity;
import cc.md.peregrine.activity.LoveSupermarketActivity;
import cc.md.peregrine.activity.LoveSupermarketDetailActivity;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.supermarket.LoveGoodsCommentListActivity;
import cc.md.supermarket.LoveGoodsDetailActivity;
import cc.md.supermarket.LoveGoodsSearchActivity;
import cc.md.supermarket.MapSupermarketActivity;

import com.l1512.frame.enter.CacheValue;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The love supermarket from the home tab's shortcut: shops nearest first, sorts and their goods,
 * the shop picker, shop detail and map; goods detail with SKU, comments and the shop's search; the
 * local cart kept per shop.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartShopJobTest {

    /**
     * Runs before every test: Screens.backend() is called first, then CacheValue is emptied, so
     * each test starts with an empty cache.
     */
    @Before
    public void backend() {
        Screens.backend();
        CacheValue.clearAll();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the market's lifecycle
     * later, as the cart test does by pausing and destroying it.
     */
    static ActivityController<LoveSupermarketActivity> marketFromHome() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // the boot advert, which the main screen starts
        // The shortcut label shows only once the home screen has loaded, so it is awaited before
        // the tap.
        assertTrue(Screens.await(() -> Screens.shows(main, "爱心好物")));
        Screens.tap(main.getWindow().getDecorView(), "爱心好物");
        // The market is built from the intent that the tap started, so it gets the same extras as
        // a real launch.
        ActivityController<LoveSupermarketActivity> market =
                Robolectric.buildActivity(LoveSupermarketActivity.class, Screens.started(main, LoveSupermarketActivity.class)).setup();
        // A goods name from the category shown on entry proves that the first shop's goods have
        // loaded.
        assertTrue(Screens.await(() -> Screens.shows(market.get(), "东北大米5kg")));
        return market;
    }

    @Test
    public void browseNearestShopSortsPickerDetailAndMap() throws Exception {
        LoveSupermarketActivity market = marketFromHome().get();
        View screen = market.getWindow().getDecorView();
        // The first shop is selected on entry, showing its first category, a sub-category and a
        // stock of 20 on its goods.
        assertTrue(Screens.shows(market, "东城爱心超市"));
        assertTrue(Screens.shows(market, "米面"));
        assertTrue(Screens.shows(market, "库存20"));

        // Picking the second category loads its own goods and sub-category.
        Screens.tap(screen, "日用百货");
        assertTrue(Screens.await(() -> Screens.shows(market, "抽纸6包")));
        assertTrue(Screens.shows(market, "纸品"));

        Screens.tap(screen, "东城爱心超市");
        // Tapping the shop name opens the picker as a popup window, found as the latest one the
        // application showed.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.await(() -> Screens.shows(picker, "海淀爱心超市")));
        Screens.tap(picker, "朝阳爱心超市");
        // After another shop is picked, the goods reload with that shop's stock (9 for the
        // shampoo), and the title shows the new shop.
        assertTrue(Screens.await(() -> Screens.shows(market, "洗发水") && Screens.shows(market, "库存9")));
        assertTrue(Screens.shows(market, "朝阳爱心超市"));

        Screens.tap(screen, "洗发水");
        LoveGoodsDetailActivity detail = Screens.next(market, LoveGoodsDetailActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "草本洗发水 400ml")));
        // From goods detail, the shop row opens shop detail with the full address; its map row
        // then opens the map with the street part.
        detail.findViewById(R.id.layout_supermarket).performClick();
        LoveSupermarketDetailActivity shop = Screens.next(detail, LoveSupermarketDetailActivity.class);
        assertTrue(Screens.shows(shop, "北京市北京市朝阳区朝阳门外大街12号"));
        shop.findViewById(R.id.layout_supermarket_map).performClick();
        assertTrue(Screens.shows(Screens.next(shop, MapSupermarketActivity.class), "朝阳门外大街12号"));
    }

    @Test
    public void goodsDetailSkuCommentsAndSearchInTheShop() throws Exception {
        LoveSupermarketActivity market = marketFromHome().get();
        Screens.tap(market.getWindow().getDecorView(), "东北大米5kg");
        LoveGoodsDetailActivity detail = Screens.next(market, LoveGoodsDetailActivity.class);
        // The detail title joins the goods name and its spec, and the comment count shows 21
        // people.
        assertTrue(Screens.await(() -> Screens.shows(detail, "五常东北大米 5kg")));
        assertTrue(Screens.shows(detail, "(21人)"));

        // The comment list opens from the detail screen and must show a comment and its author.
        detail.findViewById(R.id.layout_comment).performClick();
        LoveGoodsCommentListActivity comments = Screens.next(detail, LoveGoodsCommentListActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(comments, "米很香，煮粥好吃")));
        assertTrue(Screens.shows(comments, "孙奶奶"));

        // Choosing the 10 kg SKU in the dialog updates the title and the stock, now 5, on the same
        // detail screen.
        detail.findViewById(R.id.layout_sku).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        Screens.tap(sku.getWindow().getDecorView(), "10kg");
        assertTrue(Screens.await(() -> Screens.shows(detail, "五常东北大米 10kg")));
        assertTrue(Screens.shows(detail, "库存5"));

        // The search opens from the market screen, which is still alive behind the detail.
        market.findViewById(R.id.et_search).performClick();
        LoveGoodsSearchActivity search = Screens.next(market, LoveGoodsSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("大米");
        // Moves the main looper on by 500 ms, so any delayed search posted by the text change gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Screens.await(() -> Screens.shows(search, "东北大米10kg")));
        assertTrue(Screens.shows(search, "东北大米5kg"));
        // Both rice goods match the keyword and the noodles do not.
        assertTrue(!Screens.shows(search, "手工挂面"));
    }

    @Test
    public void localCartCountsSelectDeleteTotalKeptPerShop() throws Exception {
        ActivityController<LoveSupermarketActivity> controller = marketFromHome();
        LoveSupermarketActivity market = controller.get();
        RecyclerView grid = market.findViewById(R.id.right_rv);
        // Two rice and one noodles go into the cart, so the badge, which counts units, shows 3.
        Screens.row(grid, "东北大米5kg").findViewById(R.id.layout_add_cart).performClick();
        Screens.row(grid, "东北大米5kg").findViewById(R.id.layout_add_cart).performClick();
        Screens.row(grid, "手工挂面").findViewById(R.id.layout_add_cart).performClick();
        assertEquals("3", ((TextView) market.findViewById(R.id.tv_cart_count)).getText().toString());

        market.findViewById(R.id.iv_cart).performClick();
        // Pauses the market as Android does when the cart screen covers it.
        controller.pause();
        LoveSuperCartActivity cart = Screens.next(market, LoveSuperCartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.recyclerView);
        ((CheckBox) cart.findViewById(R.id.cb_select_pay)).setChecked(true);
        assertTrue(Screens.shows(cart, "¥88.3"));
        // iv_2 on the noodles line raises the total by 8.5, to 96.8.
        Screens.row(lines, "手工挂面").findViewById(R.id.iv_2).performClick();
        assertTrue(Screens.shows(cart, "¥96.8"));

        // In edit mode the noodles line is checked for deletion, and the delete is confirmed in a
        // dialog.
        Screens.tap(cart.getWindow().getDecorView(), "编辑");
        Screens.row(lines, "手工挂面").findViewById(R.id.iv_check).performClick();
        cart.findViewById(R.id.btn_delete).performClick();
        Screens.confirm();
        assertTrue(Screens.await(() -> !Screens.shows(cart, "手工挂面")));
        // With the noodles gone the total reads 0.0, so the rice left in the cart is no longer
        // counted in it.
        assertEquals("¥0.0", ((TextView) cart.findViewById(R.id.tv_2)).getText().toString());
        // Both screens are torn down, so the next market is a fresh activity that must find a cart
        // it did not create.
        cart.finish();
        controller.destroy();

        ActivityController<LoveSupermarketActivity> again = marketFromHome();
        TextView badge = again.get().findViewById(R.id.tv_cart_count);
        // The badge shows the two rice left, kept across the destroyed activity.
        assertTrue(Screens.await(() -> "2".contentEquals(badge.getText())));
        Screens.tap(again.get().getWindow().getDecorView(), "东城爱心超市");
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.await(() -> Screens.shows(picker, "朝阳爱心超市")));
        Screens.tap(picker, "朝阳爱心超市");
        // The other shop has its own empty cart, so the badge hides.
        assertTrue(Screens.await(() -> badge.getVisibility() == View.GONE));
    }

    @Test
    public void goodsOutOfStockInTheShopAreRefused() throws Exception {
        LoveSupermarketActivity market = marketFromHome().get();
        Screens.tap(market.getWindow().getDecorView(), "日用百货");
        assertTrue(Screens.await(() -> Screens.shows(market, "洗发水")));
        // In the first shop the shampoo is out of stock. Adding it shows the stock-shortage toast,
        // and the badge stays hidden, so nothing was added.
        Screens.row(market.findViewById(R.id.right_rv), "洗发水").findViewById(R.id.layout_add_cart).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, market.findViewById(R.id.tv_cart_count).getVisibility());
    }

    @Test
    public void favouriteOpensWithItsShopAfterARestartAndFillsThatShopsCart() throws Exception {
        // Logs in so the favourite is made as this user.
        Screens.login("13800000176", "蒋涛");
        ActivityController<LoveSupermarketActivity> market = marketFromHome();
        Screens.tap(market.get().getWindow().getDecorView(), "花生油5L");
        LoveGoodsDetailActivity detail = Screens.next(market.get(), LoveGoodsDetailActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "压榨花生油 5L")));
        detail.findViewById(R.id.iv_focusGoods).performClick();
        // Any toast is awaited only as a sign that the favourite request has answered.
        assertTrue(Screens.await(() -> ShadowToast.getTextOfLatestToast() != null));
        detail.finish();
        // The market and detail are torn down and the cache emptied, so the favourites page cannot
        // lean on a shop chosen earlier.
        market.pause().stop().destroy();
        CacheValue.clearAll();

        MyYYCollectActivity collect = Robolectric.buildActivity(MyYYCollectActivity.class).setup().get();
        ((ViewPager) collect.findViewById(R.id.viewPager)).setCurrentItem(3);
        assertTrue(Screens.await(() -> Screens.shows(collect, "花生油5L")));
        Screens.tap(collect.getWindow().getDecorView(), "花生油5L");
        LoveGoodsDetailActivity again = Screens.next(collect, LoveGoodsDetailActivity.class);
        // The detail opened from the favourite shows the shop it was saved with, and that shop's
        // stock of 12.
        assertTrue(Screens.await(() -> Screens.shows(again, "东城爱心超市")));
        assertTrue(Screens.shows(again, "库存12"));
        // Adding to the cart and then opening the cart shows the goods there.
        again.findViewById(R.id.btn_addCart).performClick();
        again.findViewById(R.id.img_toCart).performClick();
        LoveSuperCartActivity cart = Screens.next(again, LoveSuperCartActivity.class);
        assertTrue(Screens.shows(cart, "花生油5L"));
    }
}
