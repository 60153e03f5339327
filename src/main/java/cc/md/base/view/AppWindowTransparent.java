/*
 * Wraps a Dialog shown as a full-width panel anchored to the bottom of the screen with the
 * AnimBottom window animation. The public constructors and the static showWindow helpers set its
 * content from a layout id or a view through initWindow. The helper taking click ids also wires
 * those views to one shared listener, which forwards each click, with the dialog and the clicked
 * view, to whatever WindowCallback is set at that moment.
 */
package cc.md.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cc.md.peregrine.R;

public class AppWindowTransparent extends Dialog {
    private static final int DIALOG_STYLE = R.style.AppWindowDialogTransparent;
    private WindowCallback windowCallback;

    /**
     * The private constructors skip initWindow and leave the content and window settings
     * untouched.
     */
    private AppWindowTransparent(Context context) {
        super(context);
    }

    private AppWindowTransparent(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AppWindowTransparent(Context context, int themeResId, int layout) {
        super(context, themeResId);
        initWindow(context, layout, null);
    }

    public AppWindowTransparent(Context context, int themeResId, View layout) {
        super(context, themeResId);
        initWindow(context, 0, layout);
    }

    private AppWindowTransparent(Context context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AppWindowTransparent(Context context, View layout) {
        super(context, DIALOG_STYLE);
        initWindow(context, 0, layout);
    }

    private void initWindow(Context context, int layout, View layoutView) {
        // A positive layout id wins; with 0 the given view is used as content.
        if (layout > 0) {
            setContentView(layout);
        } else {
            setContentView(layoutView);
        }
        // Width MATCH_PARENT with BOTTOM gravity stretches the dialog window across the bottom
        // edge of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    public static AppWindowTransparent showWindow(Context context, int layout) {
        AppWindowTransparent window = new AppWindowTransparent(context, DIALOG_STYLE, layout);
        window.show();
        return window;
    }

    public static AppWindowTransparent showWindow(Context context, View layout) {
        AppWindowTransparent window = new AppWindowTransparent(context, DIALOG_STYLE, layout);
        window.show();
        return window;
    }

    public static AppWindowTransparent showWindow(Context context, int layout, int[] clickIds,
                                                          WindowCallback callback) {
        AppWindowTransparent window = new AppWindowTransparent(context, DIALOG_STYLE, layout);
        window.show();
        // Listeners are attached after show(), once the content from the constructor is in place;
        // the callback may be set afterwards because the listener reads windowCallback only when a
        // click happens.
        window.addListenerByIds(clickIds);
        window.setWindowCallback(callback);
        return window;
    }

    /**
     * 添加点击事件
     *
     * @param ids
     *            如果传入 null,则需要自行添加点击事件
     */
    public void addListenerByIds(int[] ids) {
        // Null or empty leaves the views without listeners; ids not found in the content are
        // skipped silently.
        if (ids == null || ids.length <= 0) {
            return;
        }
        for (int id : ids) {
            View childV = this.findViewById(id);
            if (childV != null) {
                childV.setOnClickListener(listener);
            }
        }
    }

    /**
     * As a field initializer it is assigned before any constructor body runs, so addListenerByIds
     * never attaches null.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks made before a callback is set are ignored.
            if (windowCallback != null) {
                windowCallback.callback(AppWindowTransparent.this, v);
            }
        }
    };

    public void setWindowCallback(WindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    public interface WindowCallback {
        void callback(AppWindowTransparent dialog, View v);
    }
}
