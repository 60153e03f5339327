/*
 * Shows a full-width, wrap-height, focusable popup that dims the host activity window while it
 * exists. Construction lowers the host window alpha to ALPHA, and the dismiss listener restores it
 * to 1. Clicks on views listed through addListenerIds reach the listener set by
 * setOnWindowListerner, along with this window. On API 24 the drop-down height is first limited to
 * the space below the anchor.
 */
package cnwq.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import midu.com.applibrary.R;

public class AppPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;

    public AppPopupWindow(Context context, int layout) {
        super(context);
        this.context = context;
        init(context, LayoutInflater.from(context).inflate(layout,null));
    }

    public AppPopupWindow(Context context, View contentView) {
        super(context);
        this.context = context;
        init(context, contentView);
    }

    /**
     * Leaves context null and skips init, so none of the dimming, animation or dismiss handling is
     * set up.
     */
    public AppPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }


    /**
     * The host window is dimmed here at construction, not when the popup is shown.
     */
    void init(Context context, View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // A non-null background lets outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimTopWindow);
        flushWindowAlpha();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackground(1f);
            }
        });
    }


    private void setWindowBackground(float alpha) {
        // The cast needs the context to be a FragmentActivity.
        FragmentActivity ativity = (FragmentActivity) context;
        Window window = ativity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Keeps the host window full width while alpha changes.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = alpha;
        window.setAttributes(params);
    }

    final static float ALPHA = 0.8F;

    public void flushWindowAlpha() {
        setWindowBackground(ALPHA);
    }

    public interface OnPopupWindowListener {
        void windowCallback(AppPopupWindow window, View view);
    }

    private OnPopupWindowListener popupWindowListerner;

    public void setOnWindowListerner(OnPopupWindowListener listerner) {
        popupWindowListerner = listerner;
    }

    /**
     * Ids that are not found in the content view are skipped.
     */
    public void addListenerIds(int[] ids) {
        if (ids == null || ids.length <= 0) {
            return;
        }

        View parentV = getContentView();
        for (int id : ids) {
            View v = parentV.findViewById(id);
            if (v == null)
                continue;
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (popupWindowListerner != null) {
            popupWindowListerner.windowCallback(this, v);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // For example, with a 1920 px screen and an anchor bottom of 300, the height becomes 1620.
        if (Build.VERSION.SDK_INT == 24) {//fixed popupWindow occur error at 24API
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
