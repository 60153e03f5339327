package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cc.md.App;
import cc.md.bean.User;
import cc.md.peregrine.Screens;

/** What the account tests share: a logged-in user, the stand-in's paths, the next screen, typing. */
final class AccountSteps {

    /** Registers the user (once, password "pw18") and makes it the app's logged-in user. */
    static User login(String mobile, String name) throws Exception {
        Screens.backend();
        User user = new Gson().fromJson(Screens.register(mobile, name, "pw18"), User.class);
        app().setUser(user);
        return user;
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Posts to a path of the stand-in and returns the whole answer. */
    static JsonObject post(String action, String... kv) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://app.example/service/yqyy/" + action).post(form.build()).build())
                .execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** The screen that from started last, which must be of that class; the intent it was given. */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen that from started last, as the system would. */
    static <A extends Activity> A next(Activity from, Class<A> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Confirms the app's latest dialog (AppDialog's alert). */
    static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
    }

    /** Types the mobile, taps the screen's send-code view and returns the code the stand-in sent. */
    static String sendCode(Activity screen, int mobileId, String mobile, int sendId) throws Exception {
        type(screen, mobileId, mobile);
        screen.findViewById(sendId).performClick();
        assertTrue(Screens.await(() -> Screens.backend().lastCode(mobile) != null));
        return Screens.backend().lastCode(mobile);
    }

    /** A code that is not the one sent. */
    static String wrong(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }
}
