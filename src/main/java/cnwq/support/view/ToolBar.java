/*
 * Binds a title bar with id actionBar, found in an activity or a fragment's root view, and routes
 * taps on its left image and right text to an OnToolBarListener. Each constructor stores the
 * title, looks up the three children, sets the title and installs a default listener: the activity
 * version finishes the activity on back, and the view version does nothing. If actionBar is
 * absent, init returns early and leaves every view field and the listener null, so the getters
 * return null and the setters need the bar to exist.
 */
package cnwq.support.view;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midu.com.applibrary.R;

/**
 * description:一个toolbar（此处Toolbar非android.support.v7.widget.Toolbar），支持view的获取，文字内容的
 * 设置以及返回和前进的回调
 */
public class ToolBar {

    private CharSequence title;
    private RelativeLayout toolbarLayout;
    private ImageView leftView;
    private TextView titleBtn;
    private TextView rightBtn;

    private OnToolBarListener toolBarListener;

    /**
     * Shared by both buttons; it dispatches on view id and reads toolBarListener at click time, so
     * setToolBarListener takes effect without rebinding.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.actionbar_leftBtn) {
                toolBarListener.onBack();
            } else if (v.getId() == R.id.actionbar_rightBtn) {
                toolBarListener.onFoward();
            }
        }
    };

    public ToolBar(Activity activity, CharSequence title) {
        this.title = title;
        initToolBar(activity);
    }

    public ToolBar(View fragmentView, CharSequence title) {
        this.title = title;
        initToolBar(fragmentView);
    }

    private void initToolBar(final Activity activity) {
        // Searches the activity's content view, so setContentView must run first.
        toolbarLayout = (RelativeLayout) activity.findViewById(R.id.actionBar);
        if (toolbarLayout == null) {
            return;
        }
        leftView = (ImageView) toolbarLayout.findViewById(R.id.actionbar_leftBtn);
        titleBtn = (TextView) toolbarLayout.findViewById(R.id.actionbar_titleBtn);
        rightBtn = (TextView) toolbarLayout.findViewById(R.id.actionbar_rightBtn);
        titleBtn.setText(title);
        //默认的返回与前进回调
        toolBarListener = new OnToolBarListener() {
            @Override
            public void onBack() {
                activity.finish();
            }

            @Override
            public void onFoward() {


            }
        };
        leftView.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
    }

    private void initToolBar(View fragmentView) {
        toolbarLayout = (RelativeLayout) fragmentView.findViewById(R.id.actionBar);
        if (toolbarLayout == null) {
            return;
        }
        leftView = (ImageView) toolbarLayout.findViewById(R.id.actionbar_leftBtn);
        titleBtn = (TextView) toolbarLayout.findViewById(R.id.actionbar_titleBtn);
        rightBtn = (TextView) toolbarLayout.findViewById(R.id.actionbar_rightBtn);
        titleBtn.setText(title);
        //默认的返回与前进回调
        toolBarListener = new OnToolBarListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onFoward() {


            }
        };
        leftView.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
    }

    public RelativeLayout getToolbarLayout() {
        return toolbarLayout;
    }

    public ImageView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleBtn;
    }

    public TextView getRightView() {
        // Getting the right view also makes it visible, so only call this when the button should
        // show.
        rightBtn.setVisibility(View.VISIBLE);
        return rightBtn;
    }


    public void setTitle(CharSequence title) {
        titleBtn.setText(title);
    }

    public void setRightViewImage(@DrawableRes int imgRes) {
        // Places the drawable at the end side (right in left-to-right layouts); the zeros clear
        // any start, top and bottom drawables.
        rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, imgRes, 0);
    }

    public void setRightText(CharSequence text) {
        rightBtn.setText(text);
    }

    /**
     * Replaces the default listener, including the activity version's finish on back.
     */
    public void setToolBarListener(OnToolBarListener listener) {
        toolBarListener = listener;
    }

    public interface OnToolBarListener {
        void onBack();

        void onFoward();
    }
}
