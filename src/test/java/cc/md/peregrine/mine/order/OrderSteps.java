package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cc.md.App;
import cc.md.bean.User;
import cc.md.peregrine.Screens;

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

    /** The app's latest shown (AppDialog) alert, once it is there. */
    static AlertDialog dialog() throws Exception {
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
    static void pick(int which) throws Exception {
        AlertDialog d = dialog();
        d.getListView().performItemClick(null, which, which);
        Screens.settle(50);
    }
}
