/*
 * Helpers shared by the order tests. They set up orders by calling backend paths with the user's
 * token, reach the lists shown by an activity's fragments, lay out and read rows, and open the
 * order detail. The setup calls must follow the order's life cycle: address, then order (which
 * fills the cart first), then pay (which tops the balance up first), then ship, then confirm
 * receipt through post. Each state-changing call leaves its effect in the backend, which stored
 * reads back.
 */
package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cnwq.app.launcher.IntentValue;

/** What the order tests share: the stand-in's paths with the user's token, orders, lists, item dialogs. */
public final class OrderSteps {

    /** Posts to a path of the stand-in (with the user's token) and returns the whole answer. */
    public static JsonObject post(User user, String action, String... kv) throws Exception {
        // Prepends the token pair to the caller's key/value pairs. For example, kv of length 4
        // gives an array of 6 starting with access_token and user.access_token.
        String[] all = new String[kv.length + 2];
        all[0] = "access_token";
        all[1] = user.access_token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return Screens.postUnchecked(action, all);
    }

    /** Adds a delivery address through the stand-in; the user's first one is the default. */
    public static void address(User user, String name) throws Exception {
        // Status "0" is sent for every address. The order call below reads the default address
        // back rather than using the one posted here.
        post(user, "addr/newaddr", "name", name, "mobile", user.mobile, "addr", "长安街1号",
                "province", "北京市", "city", "北京市", "area", "东城区", "status", "0");
    }

    /** Puts goods lines ("goods_id", number, ...) into the user's cart; returns the cart as the app reads it. */
    public static Carts cart(User user, int... goodsAndNumber) throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < goodsAndNumber.length; i += 2) {
            // Builds a JSON array from consecutive pairs. For example, cart(user, 2, 1, 6, 1)
            // gives [{"goods_id":2,"number":1},{"goods_id":6,"number":1}]. The pair count must be
            // even, or goodsAndNumber[i + 1] runs past the end.
            lines.append(lines.length() == 0 ? "[" : ",").append("{\"goods_id\":").append(goodsAndNumber[i])
                    .append(",\"number\":").append(goodsAndNumber[i + 1]).append("}");
        }
        // The closing bracket is added here. An empty goodsAndNumber would therefore send only
        // "]".
        post(user, "goods/addtocar", "goodscar", lines + "]", "sets_ids", "[]");
        return new Gson().fromJson(post(user, "goods/carlist"), Carts.class);
    }

    /** An order of those cart lines made through the stand-in (pay "package": the wallet), as the app reads it. */
    public static OrderInfo order(User user, int... goodsAndNumber) throws Exception {
        Carts carts = cart(user, goodsAndNumber);
        StringBuilder cid = new StringBuilder();
        // Joins the ids of every cart line into a comma list, so lines already in the cart before
        // this call join the order as well.
        for (CartBean line : carts.result) cid.append(cid.length() == 0 ? "" : ",").append(line.id);
        // The order is placed at the user's default address, so address must be called before the
        // first order.
        String addr = post(user, "addr/userdefaultaddr").getAsJsonObject("result").get("id").getAsString();
        return new Gson().fromJson(post(user, "goods/createorder", "cid", cid.toString(), "addr", addr,
                "pay", "package").get("result"), OrderInfo.class);
    }

    /** The order as the stand-in holds it now. */
    public static JsonObject stored(User user, long orderId) throws Exception {
        return post(user, "order/info", "order_id", String.valueOf(orderId)).getAsJsonObject("result");
    }

    /** A top-up of the user's balance, paid on the pay service's side. */
    public static void topUp(User user, double money) throws Exception {
        JsonObject recharge = post(user, "goods/recharge", "money", String.valueOf(money), "pay", "alipay").getAsJsonObject("result");
        // Marks the top-up as paid by its number through the backend.
        Screens.post("recharge/paid", "number", recharge.get("number").getAsString());
    }

    /** Pays the order from the wallet through the stand-in (topping the balance up by its price first). */
    public static void pay(User user, OrderInfo order) throws Exception {
        // Topping up by exactly the price first means the wallet payment never depends on the
        // balance left by earlier steps.
        topUp(user, order.price);
        post(user, "order/usewallet", "order_id", String.valueOf(order.id));
    }

    /** The seller ships the order: the stand-in's own path. */
    public static void ship(User user, OrderInfo order) throws Exception {
        post(user, "seller/ship", "order_id", String.valueOf(order.id));
    }

    /** The list of the fragment of that class shown in the activity. */
    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> cls) throws Exception {
        // A one-slot array, because the lambda cannot assign a local. Once set, the slot keeps its
        // value, and if several fragments match, the last one with a view wins.
        final RecyclerView[] found = new RecyclerView[1];
        // Polls until a fragment of that class has created its view. A ViewPager page that has not
        // been built yet has no view.
        assertTrue(Screens.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) found[0] = f.getView().findViewById(R.id.recyclerView);
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Row i of the list, as the list lays it out. */
    public static View row(RecyclerView list, int i) {
        // Forces an exact 1080×4000 measure and layout, so that the adapter's rows become
        // children. getChildAt indexes laid-out children, so a row that does not fit in the 4000
        // px height comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /** Opens the order's detail as the lists do: the order handed over to the launcher. */
    public static OrderDetailsActivity detail(OrderInfo order) throws Exception {
        // The order is stored under the activity's class name before the activity is built, so it
        // is already in place when the activity starts.
        IntentValue.put(OrderDetailsActivity.class.getName(), order);
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class).setup().get();
        // Returns only after the order number has rendered, so callers can query the footer right
        // away.
        assertTrue(Screens.await(() -> Screens.shows(detail, "订单号  " + order.number)));
        return detail;
    }

    /** Picks an item of the app's latest item dialog. */
    public static void pick(int which) throws Exception {
        ((AlertDialog) Screens.alert()).getListView().performItemClick(null, which, which);
        // Gives the dialog item's effect a moment to run before the caller continues.
        Screens.settle(50);
    }
}
