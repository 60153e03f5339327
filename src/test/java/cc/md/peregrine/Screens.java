package cc.md.peregrine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.Callable;

/**
 * What the job tests share: the back-end stand-in, started once, and waiting on the main looper
 * while the app's requests run.
 */
public final class Screens {

    public static Backend backend;

    public static synchronized Backend backend() {
        if (backend == null) backend = Backend.start(0);
        return backend;
    }

    /** Registers a user through the back end's own paths (once); returns its record. */
    public static JsonObject register(String mobile, String name, String password) throws Exception {
        if (backend().user(mobile) == null) {
            post("user/sendcode", "mobile", mobile, "way", "1");
            post("user/regist", "mobile", mobile, "code", backend.lastCode(mobile), "name", name,
                    "password", password, "gender", "1");
        }
        return backend.user(mobile);
    }

    /** Posts form fields to a path of the back end; returns the answer, which must be code 1. */
    public static JsonObject post(String action, String... kv) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://app.example/service/yqyy/" + action).post(form.build()).build())
                .execute().body().string();
        JsonObject answer = new JsonParser().parse(body).getAsJsonObject();
        if (answer.get("code").getAsInt() != 1) throw new IllegalStateException(body);
        return answer;
    }

    /** Runs the main looper until the condition holds (or 30 s pass); returns the condition. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** Runs the main looper for about ms of wall time, so requests can answer. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Whether a shown TextView in the tree holds this text. */
    public static boolean shows(View view, String text) {
        return text(view, text) != null;
    }

    /** The first view of that class in the tree, or null. */
    public static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown TextView with this text, or its nearest ancestor that listens to clicks. */
    public static void tap(View view, String text) {
        View v = text(view, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
