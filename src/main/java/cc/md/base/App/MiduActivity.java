/*
 * Base activity that every screen extends. onCreate binds views, creates a launcher and then hands
 * control to the subclass's onInstance; onDestroy releases both. Requests go through httpPost,
 * which resolves relative actions against HttpUrl.URL and adds the user's token, taken from App or
 * else from the "UserConfig" prefs. It also supplies view lookup with click registration, a
 * placeholder for empty content, toolbar creation and image loading.
 */
package cc.md.base.App;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.Map;

import cc.md.App;
import cc.md.base.http.HttpUrl;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.login.LoginModuleActivity;
import cnwq.app.listener.LauncherListener;
import cnwq.app.listenerImpl.LauncherImpl;
import cnwq.app.listenerImpl.Root;
import cnwq.support.view.ToolBar;
import cnwq.support.widget.PlaceholderView;
import cnwq.window.Finder;

/**
 * Base of the app's screens: HuiActivity's request, image and value helpers joined with cnwq's
 * launcher, view finder and toolbar. Subclasses build themselves in {@link #onInstance(Bundle)}.
 */
public abstract class MiduActivity extends HuiActivity implements View.OnClickListener {

    /**
     * Created in onCreate before onInstance runs, so subclasses can use getLauncher from that
     * point; released in onDestroy.
     */
    private LauncherListener launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Finder.binder(this, this);
        launcher = new LauncherImpl(this);
        // Called last so the binder and launcher are ready when the subclass builds its screen.
        onInstance(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Finder.clear();
        launcher.release();
    }

    public abstract void onInstance(Bundle savedInstanceState);

    /**
     * Subclasses that need them call onInit and onLoad themselves.
     */
    @Override
    public void onInit() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onClick(View v) {
    }

    public LauncherListener getLauncher() {
        return launcher;
    }

    public void startAction(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public Root getRoot() {
        return Root.instance(this);
    }

    public <V extends View> V findView(int id) {
        // The cast is unchecked, so a wrong V shows up as a ClassCastException where the caller
        // assigns the result, not here.
        return (V) findViewById(id);
    }

    public <V extends View> V findViewListener(int id) {
        V v = findView(id);
        // A missing id returns null without registering; found views send clicks to this
        // activity's onClick, which subclasses override to switch on the view id.
        if (v != null) v.setOnClickListener(this);
        return v;
    }

    public ToolBar showToolbar(CharSequence title) {
        return new ToolBar(this, title);
    }

    public PtrClassicFrameLayout getRefreshLayout() {
        return findView(R.id.refreshLayout);
    }

    public RecyclerView getRecyclerView() {
        return findView(R.id.recyclerView);
    }

    /**
     * The placeholder shown instead of content when it is empty, placed beside content in its
     * parent the first time.
     */
    public PlaceholderView getPlaceholderView(View content) {
        // content must already sit inside a ViewGroup; later calls find the earlier placeholder by
        // PlaceholderView.ID instead of adding another one.
        ViewGroup parent = (ViewGroup) content.getParent();
        PlaceholderView placeholder = (PlaceholderView) parent.findViewById(PlaceholderView.ID);
        if (placeholder == null) {
            placeholder = new PlaceholderView(this);
            // Inserted right after content with the same layout params, so it can take content's
            // place: content at index 2 puts the placeholder at index 3.
            parent.addView(placeholder, parent.indexOfChild(content) + 1, content.getLayoutParams());
        }
        // Bound on every call, including when an existing placeholder is reused.
        placeholder.bindView(content);
        return placeholder;
    }

    public PlaceholderView getPlaceholderView(int contentId) {
        return getPlaceholderView(findViewById(contentId));
    }

    public void setTranslucentStatus(boolean on) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets or clears only that one flag bit; all other window flags are kept.
        if (on) params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        else params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        getWindow().setAttributes(params);
    }

    public User getUser_2() {
        return ((App) getApplication()).getUser_2();
    }

    public boolean isLogin() {
        // Login is judged only by the user held in App, not by a stored token.
        return getUser_2() != null;
    }

    public void startLoginActivity() {
        startActivity(new Intent(this, LoginModuleActivity.class));
    }

    /**
     * The logged-in user's token, else the one kept at login in the prefs "UserConfig".
     */
    public String getAccess_token() {
        User user = getUser_2();
        // The user's own token wins; the prefs copy written at login is used when App holds no
        // user or the user has no token.
        if (user != null && user.access_token != null) return user.access_token;
        return getSharedPreferences("UserConfig", MODE_PRIVATE).getString("access_token", null);
    }

    public String getLoinToken() {
        return getAccess_token();
    }

    private static String url(String action) {
        // Anything starting with "http" (so also "https") is used as is; "user/login" becomes
        // HttpUrl.URL + "user/login".
        return action.startsWith("http") ? action : HttpUrl.URL + action;
    }

    /**
     * Posts params to an action (relative to HttpUrl.URL, or absolute), with the token of the
     * logged-in user when the caller sent none.
     */
    @Override
    public void httpPost(String action, Map<String, String> params, HttpCallback callback) {
        // Copied so the caller's map is left untouched; null params sends only the token, if one
        // is added.
        Map<String, String> values = new HashMap<>();
        if (params != null) values.putAll(params);
        // These keys only carry the request address for the map-based overloads, so they are
        // stripped and never sent as form fields.
        values.remove("URL");
        values.remove("HUI_URL");
        String token = getAccess_token();
        // Example: a logged-in user with token "t" and params {mobile} sends {mobile,
        // access_token=t}; a caller's own access_token is never replaced.
        if (isLogin() && token != null && !values.containsKey("access_token")) {
            values.put("access_token", token);
        }
        HuiHttp.getInstance().post(url(action), values, callback, getCtxProxy());
    }

    /**
     * Posts a map that carries its action under "HUI_URL"; values of any type are sent as text.
     */
    public void httpPost(Map params, HttpCallback callback) {
        Map<String, String> values = new HashMap<>();
        // The raw map's keys and values all go through String.valueOf, so numbers and other types
        // are sent as their text.
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            values.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        // The "HUI_URL" value becomes the action, and httpPost then removes it from the fields
        // that are sent.
        httpPost(values.get("HUI_URL"), values, callback);
    }

    /**
     * Posts a map made by HttpRequest, which carries its URL under "URL", with the user's token.
     */
    public void httpPostToken(Map<String, String> params, HttpCallback callback) {
        Map<String, String> values = new HashMap<>(params);
        String token = getAccess_token();
        // Set here even when no user is logged in, because the token can come from the prefs;
        // httpPost keeps it because the key is already present.
        if (token != null) values.put("access_token", token);
        // The address is read from the caller's map under "URL"; the copy is what gets sent, minus
        // that key.
        httpPost(params.get("URL"), values, callback);
    }

    @Override
    public void httpGet(String action, HttpCallback callback) {
        // Uses the same address rule as httpPost, but no token is added to GET requests.
        super.httpGet(url(action), callback);
    }

    public void showAlertDialog(String msg, String ok, String cancel, DialogCallback callback) {
        HuiComments.showAlertDialog(this, null, msg, ok, cancel, callback);
    }

    /**
     * Loads url + suffix cropped into the view, with placeholder shown while loading and on error.
     */
    public void imageLoader(ImageView imageView, String url, int placeholder, String suffix) {
        // The suffix is appended directly to url, so it must carry any separator it needs; the
        // same resource serves as the loading and the error image.
        HuiImage.getInstance().from(this, url + suffix).figLoading(placeholder).figError(placeholder)
                .loaderCrop(imageView);
    }

    public void imageLoaderCircleDefault(ImageView imageView, String url, int defRes) {
        HuiImage.getInstance().from(this, url).figLoading(defRes).figError(defRes).loaderCircle(imageView);
    }
}
