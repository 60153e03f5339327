/*
 * Static helpers for the Robolectric job tests. The back end is one instance for the whole run,
 * started lazily and reused. register and post send form requests to it with their own OkHttp
 * client, so test set-up bypasses the app. Every wait goes through await, which idles the main
 * looper between checks so the app's posted callbacks run; settle, answered, alert, rows and
 * awaitNext are built on it. The view helpers search a tree depth first and skip hidden branches.
 * started and next take an activity's latest started intent from its shadow and build the activity
 * it names.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import cc.md.App;
import cc.md.bean.User;
import cc.md.peregrine.login.LoginModuleActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.l1512.frame.enter.HuiAdapter;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpClientManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the job tests share: the back-end stand-in, started once, and waiting on the main looper
 * while the app's requests run.
 */
public final class Screens {

    /**
     * Public so tests can pass it to inbox helpers; it is null until backend() is first called.
     */
    public static Backend backend;

    /**
     * Synchronized, so two callers cannot each start a back end.
     */
    public static synchronized Backend backend() {
        if (backend == null) backend = Backend.start(0);
        return backend;
    }

    /** Registers a user through the back end's own paths (once); returns its record. */
    public static JsonObject register(String mobile, String name, String password) throws Exception {
        // This lookup is what keeps registration to once per mobile for the life of the back end.
        if (backend().user(mobile) == null) {
            post("user/sendcode", "mobile", mobile, "way", "1");
            // The code comes straight from the back end's record for this mobile, and the field is
            // set by the backend() call above.
            post("user/regist", "mobile", mobile, "code", backend.lastCode(mobile), "name", name,
                    "password", password, "gender", "1");
        }
        return backend.user(mobile);
    }

    /** Registers the user (once, password "pw18") and makes it the app's logged-in user. */
    public static User login(String mobile, String name) throws Exception {
        // Converts the stored record to the app's User with Gson and sets it as logged in,
        // skipping the login screen.
        User user = new Gson().fromJson(register(mobile, name, "pw18"), User.class);
        ((App) RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    /** Posts form fields to a path of the back end; returns the whole answer, whatever its code. */
    public static JsonObject postUnchecked(String action, String... kv) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // kv alternates names and values; an odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // A new client for each call, apart from the app's shared client, so these requests are
        // not counted by answered.
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://app.example/service/yqyy/" + action).post(form.build()).build())
                .execute().body().string();
        // The body must be a JSON object, or parsing fails.
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Posts form fields to a path of the back end; returns the answer, which must be code 1. */
    public static JsonObject post(String action, String... kv) throws Exception {
        JsonObject answer = postUnchecked(action, kv);
        // Any code other than 1 fails, with the whole answer as the message.
        if (answer.get("code").getAsInt() != 1) throw new IllegalStateException(answer.toString());
        return answer;
    }

    /** Runs the main looper until the condition holds (or 30 s pass); returns the condition. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Each pass runs every due task on the main looper, checks, then sleeps 10 ms so
        // background threads can deliver their answers.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(10);
        }
        // One last check after the 30 s, so a condition met right at the deadline still counts.
        return condition.call();
    }

    /**
     * Runs the main looper until no request of the app is in flight and each answer has been
     * handled, so that none comes after the test has ended.
     */
    public static void answered() throws Exception {
        // The dispatcher of the app's shared OkHttp client, which counts its running and queued
        // calls.
        Dispatcher calls = OkHttpClientManager.getInstance().getOkHttpClient().getDispatcher();
        assertTrue(await(() -> calls.getRunningCallCount() + calls.getQueuedCallCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle()));
    }

    /** Runs the main looper for about ms of wall time, so requests can answer. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The condition turns true only after ms have passed, so the looper keeps being idled
        // until then; await's result is not needed.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Whether a shown TextView in the tree holds this text. */
    public static boolean shows(View view, String text) {
        return text(view, text) != null;
    }

    /** The first view of that class in the tree, or null. */
    public static <V extends View> V find(View view, Class<V> cls) {
        // The root itself counts, and the search goes depth first in child order.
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
        // With no shown match this is null, and the loop below throws.
        View v = text(view, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor listens, the top view of the tree is the one clicked.
        v.performClick();
    }

    /** The shown TextView in the tree that holds this text, or null. */
    public static TextView text(View view, String text) {
        // A view that is not visible hides its whole subtree, so nothing inside a hidden group is
        // ever matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The row (child) of the list that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only direct children are rows, so only rows laid out at the moment are seen.
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The intent of the activity that from started last (not yet taken), which must be of that class. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        // Takes the intent from the shadow's queue, so a second call sees the next one; with
        // nothing started, the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the activity that from started last, which must be of that class, with its intent. */
    public static <A extends Activity> A next(Activity from, Class<A> cls) {
        // The controller gets the started intent, so the new activity sees its extras, and setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Waits until from has started an activity, then builds it as next does. */
    public static <A extends Activity> A awaitNext(Activity from, Class<A> cls) throws Exception {
        assertTrue(await(() -> shadowOf(from).peekNextStartedActivity() != null));
        return next(from, cls);
    }

    /** The class name of the activity that from started last (and takes it). */
    public static String nextStartedClassName(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The latest shown alert (framework, not a progress dialog, or support library), once there is one. */
    public static Dialog alert() throws Exception {
        // A one-element array, so the lambda can hand back what it found.
        Dialog[] found = new Dialog[1];
        assertTrue(await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from the newest shown dialog backwards and stops at the first alert still
            // showing.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = shown.get(i);
                // && binds tighter than ||: a support AlertDialog always counts, a framework one
                // only when it is not a ProgressDialog.
                boolean alert = d instanceof AlertDialog || d instanceof android.app.AlertDialog && !(d instanceof ProgressDialog);
                if (alert && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Presses the positive button of the latest shown alert, then lets the app answer for 50 ms. */
    public static void confirm() throws Exception {
        Dialog d = alert();
        // The two alert classes share no getButton, so each is cast to its own class.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    /** Types the mobile and password into the login screen and taps login. */
    public static void submitLogin(LoginModuleActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** How many rows of data the list's adapter holds (-1 before it has any). */
    public static int rows(RecyclerView list) {
        // Any other adapter or none, and a null data list, all count as -1.
        if (!(list.getAdapter() instanceof HuiAdapter)) return -1;
        List<?> datas = ((HuiAdapter<?, ?>) list.getAdapter()).getDatas();
        return datas == null ? -1 : datas.size();
    }

    /** Waits until the list holds that many rows of data (a load-more footer aside); returns it. */
    public static RecyclerView rows(RecyclerView list, int count) throws Exception {
        // The count must match exactly, so a list that jumps past it keeps waiting until the 30 s
        // run out and then fails.
        assertTrue(await(() -> rows(list) == count));
        return list;
    }

    /** The activity's list of that id, once it holds that many rows. */
    public static RecyclerView list(Activity activity, int id, int count) throws Exception {
        return rows(activity.findViewById(id), count);
    }

    /** Scrolls to the end, which loads the next page: the list then holds that many rows. */
    public static void loadMore(RecyclerView list, int count) throws Exception {
        // Scrolling to the last item is what triggers the next page, whose row count is then
        // awaited.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        rows(list, count);
    }

    /** Answers the activity's gallery pick (for a result) with a small image the test makes. */
    public static void answerGalleryPick(Activity activity) throws Exception {
        // The image is written to the activity's cache dir and returned as a file uri.
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick must have been started for a result: it is taken from that queue and must be
        // ACTION_PICK.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // If the same intent also waits in the plain started queue, it is taken there too, so a
        // later next does not find it.
        if (pick.filterEquals(shadowOf(activity).peekNextStartedActivity())) shadowOf(activity).getNextStartedActivity();
        // Delivers RESULT_OK with the image uri, as a gallery answer would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
