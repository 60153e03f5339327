/*
 * Wraps a content view in a popup that fills the screen, with the content on top and a tinted
 * filler below it. Tapping the filler dismisses the popup. On API 24 the drop-down height is
 * limited to the space below the anchor.
 */
package cnwq.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class CompatPopupWindow extends PopupWindow {


    public CompatPopupWindow(Activity activity, View _contentView) {

        // A null view leaves size, content and touch settings unset.
        if (_contentView != null) {

            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

            LinearLayout parent = new LinearLayout(activity);

            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout layout_transparent = new LinearLayout(activity);
            // Zero height with weight 1 makes the filler take whatever height the content leaves.
            layout_transparent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            layout_transparent.setBackgroundColor(Color.parseColor("#30000000"));

            parent.addView(_contentView);
            parent.addView(layout_transparent);
            setContentView(parent);
            setOutsideTouchable(true);
            setTouchable(true);
            layout_transparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public CompatPopupWindow() {
    }

    @Override
    public void showAsDropDown(View anchor) {
        // For example, a 1920 px screen with an anchor bottom of 300 gives a height of 1620.
        if (Build.VERSION.SDK_INT == 24) {//fixed popupWindow occur error at 24API
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
