/*
 * Background for a view that shows a solid color while pressed and otherwise keeps the view's own
 * background captured at construction, so set that background before building this.
 */
package com.l1512.frame.views;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.l1512.frame.enter.R;

public class PressDrawable extends StateListDrawable {

    public PressDrawable(View v) {
        addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(v.getResources().getColor(R.color.gray_light)));
        // The empty state set matches any state, so it is added last as the fallback after the
        // pressed state.
        addState(new int[]{}, v.getBackground());
    }

    public PressDrawable(View v,int color_press) {
        addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color_press));
        addState(new int[]{}, v.getBackground());
    }


}
