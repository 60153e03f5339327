/*
 * Drives the cart as tab 2 of MainActivity against the same server cart that CartJobTest reads
 * through its cart helper. The logged-in test raises a quantity, waits for the server's answer to
 * rebuild the rows, selects one line and checks the total and the checkout hand-off. It then
 * deletes every line and follows the empty picture back to the home fragment. The logged-out test
 * checks that opening the tab asks for login and that cancelling the login returns to the first
 * tab.
 */
package cc.md.peregrine.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;

import cc.md.bean.Cart;
import cc.md.bean.Carts;
import cc.md.peregrine.HostSteps;
import cc.md.peregrine.MainActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.cart.adapter.CartListAdapter2;
import cc.md.peregrine.indexHome.HomeFragment;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mine.order.OrderWriteActivity;

import cnwq.app.launcher.IntentValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's cart tab: the same cart of the user that the stand-in keeps for the cart screen;
 * quantities, selection and total, checkout of the selected lines, removal, and the empty cart's
 * picture leading back to the first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTabJobTest {

    @Test
    public void theCartTabShowsTheUsersCartAndSendsChangesBack() throws Exception {
        String token = Screens.login("13500000251", "马超").access_token;
        // Two goods lines are stored: id 2 at quantity 1 and id 6 at quantity 3. Only the first is
        // changed and checked out below.
        Screens.post("goods/addtocar", "access_token", token,
                "goodscar", "[{\"goods_id\":\"2\",\"number\":\"1\"},{\"goods_id\":\"6\",\"number\":\"3\"}]");
        MainActivity host = HostSteps.host();
        HostSteps.tab(host, 2);
        ListView lv = host.findViewById(R.id.lv);
        assertTrue(Screens.await(() -> Screens.row(lv, "无糖营养麦片") != null && Screens.row(lv, "纯棉保暖护膝") != null));

        // The adapter's current list is kept so the wait below can tell, by reference, when the
        // server's answer has replaced it with a new list.
        List<Cart> shown = ((CartListAdapter2) lv.getAdapter()).getData();
        Screens.row(lv, "无糖营养麦片").findViewById(R.id.iv_2).performClick();
        assertTrue(Screens.await(() -> CartJobTest.cart(token).getAsJsonArray("result").get(0).getAsJsonObject()
                .get("number").getAsInt() == 2));
        // the server's answer rebuilds the rows, unchecked, so the check waits for it
        assertTrue(Screens.await(() -> ((CartListAdapter2) lv.getAdapter()).getData() != shown
                && Screens.shows(Screens.row(lv, "无糖营养麦片"), "2")));
        // The line is checked only after the rebuild, because a rebuild resets every row to
        // unchecked and would undo an earlier check.
        Screens.row(lv, "无糖营养麦片").findViewById(R.id.iv_check).performClick();
        TextView total = host.findViewById(R.id.tv_2);
        // Worked total: the changed line at quantity 2 gives 79.80, that is 39.90 a unit. The
        // unchecked line at quantity 3 adds nothing.
        assertTrue(Screens.await(() -> "¥ 79.80".contentEquals(total.getText())));
        host.findViewById(R.id.btn_1).performClick();
        assertEquals(OrderWriteActivity.class.getName(), Screens.nextStartedClassName(host));
        Carts handed = (Carts) IntentValue.get(OrderWriteActivity.class.getName())[0];
        assertEquals(1, handed.result.size());
        // Only the checked line reaches OrderWriteActivity, and its goods id is 2.
        assertEquals(2L, (long) handed.result.get(0).goods.id);

        ((TextView) host.findViewById(R.id.actionbar_rightBtn)).performClick();
        host.findViewById(R.id.cb_select_delete).performClick();
        host.findViewById(R.id.btn_delete).performClick();
        Screens.confirm();
        assertTrue(Screens.await(() -> CartJobTest.cart(token).getAsJsonArray("result").size() == 0));
        View empty = host.findViewById(R.id.iv_bg);
        assertTrue(Screens.await(() -> empty.getVisibility() == View.VISIBLE));
        empty.performClick();
        // The main looper is idled after the empty picture's click, so the posted tab switch has
        // run before the current tab and fragment are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.tabBar.getCurrentTab());
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof HomeFragment);
    }

    @Test
    public void loggedOutTheCartTabAsksForLoginAndWithoutItGoesBackToTheFirstTab() throws Exception {
        HostSteps.logout();
        MainActivity host = HostSteps.host();
        HostSteps.tab(host, 2);
        // The tab starts login for a result rather than with a plain start, which is why the
        // request is read with getNextStartedActivityForResult.
        Intent toLogin = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LoginModuleActivity.class.getName(), toLogin.getComponent().getClassName());
        // A cancelled result, with no login made, sends the bar back to tab 0.
        shadowOf(host).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        assertEquals(0, host.tabBar.getCurrentTab());
    }
}
