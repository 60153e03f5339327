package cc.md.peregrine.mine.order;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.l1512.frame.enter.HuiAdapter;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cc.md.App;
import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cnwq.app.launcher.IntentValue;

/** What the order tests share: a logged-in user, the stand-in's paths, the app's dialogs. */
public final class OrderSteps {

    /** Registers the user (once) and makes it the app's logged-in user. */
    public static User login(String mobile, String name) throws Exception {
        Screens.backend();
        User user = new Gson().fromJson(Screens.register(mobile, name, "pw15"), User.class);
        ((App) RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    /** Posts to a path of the stand-in (with the user's token) and returns the whole answer. */
    public static JsonObject post(User user, String action, String... kv) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder().add("access_token", user.access_token);
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://app.example/service/yqyy/" + action).post(form.build()).build())
                .execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Adds a delivery address through the stand-in; the user's first one is the default. */
    public static void address(User user, String name) throws Exception {
        post(user, "addr/newaddr", "name", name, "mobile", user.mobile, "addr", "长安街1号",
                "province", "北京市", "city", "北京市", "area", "东城区", "status", "0");
    }

    /** Puts goods lines ("goods_id", number, ...) into the user's cart; returns the cart as the app reads it. */
    public static Carts cart(User user, int... goodsAndNumber) throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < goodsAndNumber.length; i += 2) {
            lines.append(lines.length() == 0 ? "[" : ",").append("{\"goods_id\":").append(goodsAndNumber[i])
                    .append(",\"number\":").append(goodsAndNumber[i + 1]).append("}");
        }
        post(user, "goods/addtocar", "goodscar", lines + "]", "sets_ids", "[]");
        return new Gson().fromJson(post(user, "goods/carlist"), Carts.class);
    }

    /** An order of those cart lines made through the stand-in (pay "package": the wallet), as the app reads it. */
    public static OrderInfo order(User user, int... goodsAndNumber) throws Exception {
        Carts carts = cart(user, goodsAndNumber);
        StringBuilder cid = new StringBuilder();
        for (CartBean line : carts.result) cid.append(cid.length() == 0 ? "" : ",").append(line.id);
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
        Screens.post("recharge/paid", "number", recharge.get("number").getAsString());
    }

    /** Pays the order from the wallet through the stand-in (topping the balance up by its price first). */
    public static void pay(User user, OrderInfo order) throws Exception {
        topUp(user, order.price);
        post(user, "order/usewallet", "order_id", String.valueOf(order.id));
    }

    /** The seller ships the order: the stand-in's own path. */
    public static void ship(User user, OrderInfo order) throws Exception {
        post(user, "seller/ship", "order_id", String.valueOf(order.id));
    }

    /** The list of the fragment of that class shown in the activity. */
    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> cls) throws Exception {
        final RecyclerView[] found = new RecyclerView[1];
        assertTrue(Screens.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) found[0] = f.getView().findViewById(R.id.recyclerView);
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Waits until the list holds that many rows (of data; a load-more footer aside). */
    public static RecyclerView rows(RecyclerView list, int count) throws Exception {
        assertTrue(Screens.await(() -> list.getAdapter() instanceof HuiAdapter
                && ((HuiAdapter<?, ?>) list.getAdapter()).getDatas().size() == count));
        return list;
    }

    /** Row i of the list, as the list lays it out. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /** The activity that the screen started last, built with the intent it was started with. */
    public static <A extends Activity> A next(Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the order's detail as the lists do: the order handed over to the launcher. */
    public static OrderDetailsActivity detail(OrderInfo order) throws Exception {
        IntentValue.put(OrderDetailsActivity.class.getName(), order);
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(detail, "订单号  " + order.number)));
        return detail;
    }

    /** Answers the screen's gallery pick with a small image the test makes. */
    public static void photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The app's latest shown (AppDialog) alert, once it is there. */
    public static AlertDialog dialog() throws Exception {
        final AlertDialog[] found = new AlertDialog[1];
        assertTrue(Screens.await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) found[0] = (AlertDialog) shown.get(i);
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Confirms the app's latest dialog. */
    public static void confirm() throws Exception {
        AlertDialog d = dialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
    }

    /** Picks an item of the app's latest item dialog. */
    public static void pick(int which) throws Exception {
        AlertDialog d = dialog();
        d.getListView().performItemClick(null, which, which);
        Screens.settle(50);
    }
}
