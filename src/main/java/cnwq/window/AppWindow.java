/*
 * Shows a full-width dialog pinned to the bottom of the screen with a bottom animation, from a
 * layout resource or a ready view. Clicks on the views named by id go through one shared listener
 * to the WindowCallback together with this window. The showWindow factories construct with the
 * AppWindow theme and show at once; the overload with ids also wires the clicks and sets the
 * callback.
 */
package cnwq.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import midu.com.applibrary.R;

public class AppWindow extends Dialog {

    private WindowCallback windowCallback;

    private static final int appWindowTheme = R.style.AppWindowDialog;

    /**
     * Does nothing until a callback is set.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (windowCallback != null) {
                windowCallback.callback(AppWindow.this, v);
            }
        }
    };

    /**
     * These private constructors skip initWindow, so they set no content, width, gravity or
     * animation.
     */
    private AppWindow(Context context) {
        super(context);
    }

    private AppWindow(Context context, int themeResId) {
        super(context, themeResId);
    }

    private AppWindow(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AppWindow(Context context, int themeResId, int contentView) {
        super(context, themeResId);
        initWindow(context, contentView, null);
    }

    public AppWindow(Context context, int themeResId, View contentView) {
        super(context, themeResId);
        initWindow(context, 0, contentView);
    }

    public AppWindow(Context context, View view) {
        super(context, appWindowTheme);
        initWindow(context, 0, view);
    }

    private void initWindow(Context context, int layout, View contentView) {
        // A layout of 0 or below falls back to the view argument.
        if (layout > 0) {
            setContentView(layout);
        } else {
            setContentView(contentView);
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    public static AppWindow showWindow(Context context, int layout) {
        AppWindow window = new AppWindow(context, appWindowTheme, layout);
        window.show();
        return window;
    }

    public static AppWindow showWindow(Context context, View view) {
        AppWindow window = new AppWindow(context, appWindowTheme, view);
        window.show();
        return window;
    }

    /**
     * Listeners are wired after show, and ids not found in the content are skipped.
     */
    public static AppWindow showWindow(Context context, int layout, int[] clickIds, WindowCallback wcb) {
        AppWindow window = new AppWindow(context, appWindowTheme, layout);
        window.show();
        window.addListenerByIds(clickIds);
        window.setWindowCallback(wcb);
        return window;
    }

    /**
     * Uses the dialog's findViewById, so it needs content set beforehand, as every public
     * constructor does.
     */
    public void addListenerByIds(int[] ids) {
        if (ids == null || ids.length <= 0)
            return;
        for (int id : ids) {
            View childV = findViewById(id);
            if (childV == null)
                continue;
            childV.setOnClickListener(listener);
        }
    }

    public static interface WindowCallback {
        void callback(AppWindow window, View view);
    }

    public void setWindowCallback(WindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

}
