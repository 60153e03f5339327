/*
 * Tests CartActivity against the backend through Screens. One test logs in and adds a goods line
 * and a set line with goods/addtocar. It then drives the rows, selection boxes and buttons while
 * reading the server's cart back with cart(). Data handed to the next screen is read from
 * IntentValue under that screen's class name. A second test sends a logged-out user to login and
 * closes the cart on a cancelled result; a third gives an empty Carts to both CartsHelper classes.
 */
package cc.md.peregrine.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.md.App;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.order.OrderWriteActivity;
import cnwq.app.launcher.IntentValue;

/**
 * The cart job: the toolbar's cart shows the stand-in's cart of goods and sets; quantities, the
 * selection and its total, checkout of the selected lines, and removal all go back to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {

    /**
     * Fetches the server's current cart for a token. Its "result" array holds the goods lines and
     * "resultSets" holds the set lines.
     */
    public static JsonObject cart(String token) throws Exception {
        return Screens.post("goods/carlist", "access_token", token);
    }

    @Test
    public void theCartShowsTheStandInsLinesAndSendsChangesBack() throws Exception {
        String token = Screens.login("13600000141", "王芳").access_token;
        // Adds one unit of goods 1 and one of set 501, each sent as a JSON array string in its own
        // form field.
        Screens.post("goods/addtocar", "access_token", token,
                "goodscar", "[{\"goods_id\":\"1\",\"number\":\"1\"}]",
                "sets_ids", "[{\"sets_id\":\"501\",\"number\":\"1\"}]");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        ListView lv = cart.findViewById(R.id.lv);
        // Rows are found by the title they show, and both lines must be present before anything is
        // tapped.
        assertTrue(Screens.await(() -> Screens.row(lv, "老年营养奶粉") != null && Screens.row(lv, "血压计助行套装") != null));

        // Tapping an item name inside the set's row opens that item's detail, which receives the
        // Goods with id 3 rather than the set.
        Screens.tap(Screens.row(lv, "血压计助行套装"), "电子血压计");
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(cart));
        assertEquals(3L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);

        // iv_2 raises the quantity. The server's first line goes from 1 to 2, and the row then
        // shows 2.
        Screens.row(lv, "老年营养奶粉").findViewById(R.id.iv_2).performClick();
        assertTrue(Screens.await(() -> cart(token).getAsJsonArray("result").get(0).getAsJsonObject()
                .get("number").getAsInt() == 2));
        assertTrue(Screens.await(() -> Screens.shows(Screens.row(lv, "老年营养奶粉"), "2")));

        // Selecting only this line makes the total ¥256.00. Checking cb_select_pay then selects
        // every line and raises the total to ¥693.00.
        Screens.row(lv, "老年营养奶粉").findViewById(R.id.iv_check).performClick();
        assertTrue(Screens.await(() -> "¥ 256.00".contentEquals(((TextView) cart.findViewById(R.id.tv_2)).getText())));
        cart.findViewById(R.id.cb_select_pay).performClick();
        assertEquals("¥ 693.00", ((TextView) cart.findViewById(R.id.tv_2)).getText().toString());
        // Checkout hands OrderWriteActivity a Carts holding the selected lines, here one goods
        // line and one set line.
        cart.findViewById(R.id.btn_1).performClick();
        assertEquals(OrderWriteActivity.class.getName(), Screens.nextStartedClassName(cart));
        Carts handed = (Carts) IntentValue.get(OrderWriteActivity.class.getName())[0];
        assertEquals(1, handed.result.size());
        assertEquals(1, handed.resultSets.size());

        ((TextView) cart.findViewById(R.id.actionbar_rightBtn)).performClick();
        // The right toolbar button is tapped first so that the delete-all box and the delete
        // button take effect. The delete itself needs the confirmation dialog.
        cart.findViewById(R.id.cb_select_delete).performClick();
        cart.findViewById(R.id.btn_delete).performClick();
        Screens.confirm();
        // Both server lists end up empty, and then iv_bg becomes visible.
        assertTrue(Screens.await(() -> cart(token).getAsJsonArray("result").size() == 0));
        assertEquals(0, cart(token).getAsJsonArray("resultSets").size());
        assertTrue(Screens.await(() -> cart.findViewById(R.id.iv_bg).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInAndLeavesTheCartWithoutLoggingIn() {
        ((App) RuntimeEnvironment.getApplication()).setUser(null);
        // With App's user cleared, setting up the cart immediately starts LoginModuleActivity.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        Intent login = shadowOf(cart).getNextStartedActivity();
        assertEquals(LoginModuleActivity.class.getName(), login.getComponent().getClassName());
        // Returning RESULT_CANCELED from login closes the cart without a login having happened.
        shadowOf(cart).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void bothCartHelpersFillAListTheServersCartLacks() {
        // The first call uses the CartsHelper in the utils package and the second uses this
        // package's. Each takes a Carts straight from its no-arg constructor and then reports zero
        // lines.
        cc.md.peregrine.cart.utils.CartsHelper.updateCart(new Carts());
        CartsHelper.updateCart(new Carts());
        assertEquals(0, cc.md.peregrine.cart.utils.CartsHelper.getCount());
        assertEquals(0, cc.md.peregrine.cart.utils.CartsHelper.getAllGoods().size());
        assertEquals(0, CartsHelper.getCount());
    }
}
