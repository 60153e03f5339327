/*
 * A horizontal row of equal-width tabs, one selected at a time, each a TextView with a top
 * drawable. A tab gets either a normal/selected image pair swapped by a StateListDrawable, or one
 * image tinted with the active and default colors. A click finds the tab's index among the
 * children and goes through setCurrentTab to switchTab, which moves the selected state, records
 * the previous index and notifies the listener. currentTab and lastTab are child positions, so
 * adding or removing children elsewhere shifts what they refer to.
 */
package cnwq.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Function:用于TabWidget
 */
public class TabBar extends LinearLayout {
    private static final String BUG="TabBar";
    /**
     * Starts at 0 before any tab exists.
     */
    private int currentTab;
    private int lastTab=0;
    private OnTabBarListener tabBarListener;
    private int activeColor;
    private  int defaultColor;
    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Read only when a tinted tab is created, so set both colors before addTab(int); changing them
     * later leaves existing tabs unchanged. Unset colors stay 0, which is fully transparent.
     */
    public TabBar setActiveColor(@ColorInt int activeColor) {
        this.activeColor = activeColor;
        return this;
    }

    public TabBar setDefalutColor(@ColorInt int defaultColor) {
        this.defaultColor = defaultColor;
        return this;
    }

    private TextView newTab(StateListDrawable stateDrawable) {
        // Zero width with weight 1 splits the row evenly; four tabs each take a quarter.
        LayoutParams p=new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
        TextView tab=new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, stateDrawable, null, null);
        tab.setLayoutParams(p);
        tab.setOnClickListener(onClickListener);
        return tab;
    }

    private TextView newTab(@DrawableRes int resDrawable) {
        Drawable drawable=getTintDrawable(resDrawable);
        LayoutParams p=new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
        TextView tab=new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        tab.setLayoutParams(p);
        tab.setOnClickListener(onClickListener);
        return tab;
    }
    public TextView addTab(TabDrawable drawableState) {
        TextView tab=newTab(getStateDrawable(drawableState));
        addView(tab);
        return tab;
    }

    public TextView addTab(@DrawableRes int resDrawable) {
        TextView tab=newTab(resDrawable);
        addView(tab);
        return tab;
    }

    /**
     * Each row gives the normal drawable at index 0 and the selected one at index 1. It ends by
     * selecting tab 0, so at least one row is needed.
     */
    public TabBar setUpTabs(int[][] drawables){
        for(int i=0;i<drawables.length;i++){
            addTab(new TabDrawable(drawables[i][0],drawables[i][1]));
        }
        switchTab(0);
        return this;
    }

    private  StateListDrawable getStateDrawable(TabDrawable tabDraw){
        StateListDrawable sd = new StateListDrawable();
        // The two states are mutually exclusive, so each tab shows exactly one image of the pair.
        sd.addState(new int[]{-android.R.attr.state_selected}, getResources().getDrawable(tabDraw.normalDrawable));
        sd.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(tabDraw.stateDrawable));
        return sd;
    }

    public int getLastTab(){
        return lastTab;
    }

    public int getCurrentTab(){
        return currentTab;
    }

    @UiThread
    public void setCurrentTab(int index) {
        // Selecting the current tab again does nothing and does not call the listener.
        if (currentTab != index)
            switchTab(index);
    }
    /*切换主tab*/
    public void switchTab(int index) {
        // Both currentTab and index must be existing child positions, because getChildAt returns
        // null otherwise. A direct call with the current index, as setUpTabs makes with 0,
        // deselects and reselects the same tab and still calls the listener.
        lastTab=currentTab;
        getChildAt(currentTab).setSelected(false);
        View tab=getChildAt(index);
        tab.setSelected(true);
        currentTab=index;
        if(tabBarListener!=null)
            tabBarListener.onTabSelected(index, tab);
    }
    public void setOnTabListener(OnTabBarListener listener){
        this.tabBarListener=listener;
    }

    private final OnClickListener onClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int count = getChildCount();
            // Matches by identity; a view that is not a child matches nothing.
            for (int i = 0; i < count; i++) {
                if (v==getChildAt(i)) {
                    setCurrentTab(i);
                    break;
                }
            }
        }
    };

    /**
     * 对drawable着色
     */
    public Drawable getTintDrawable(int drawable) {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        {android.R.attr.state_selected},
                        {-android.R.attr.state_selected}}
                ,
                new int[]{activeColor, defaultColor}
        );
        // The drawable is wrapped so the support library can apply the tint list to it.
        Drawable draw = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), drawable));
        DrawableCompat.setTintList(draw, colorStateList);
        return draw;
    }
    /**
     * Holds the resource ids of one tab's normal and selected images.
     */
    public static class TabDrawable{
        public int normalDrawable;
        public int stateDrawable;

        public View customView;

        public TabDrawable(int normalDrawable,int stateDrawable){
            this.normalDrawable=normalDrawable;
            this.stateDrawable=stateDrawable;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
        }
    }
    public interface OnTabBarListener{
        void onTabSelected(int position, View itemView);
    }
}
