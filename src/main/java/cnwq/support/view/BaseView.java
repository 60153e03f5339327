/*
 * Wraps a view with a data item of type T and two click paths: taps on chosen children go to
 * OnViewCallback with the tapped View, and taps on the root go to OnBaseViewCallback with the
 * current data. Only the layout-id constructor looks up the view, calls onViewCreated and attaches
 * the root listener; the View constructor just stores the view, so onViewCreated never runs and
 * root taps are not wired.
 */
package cnwq.support.view;

import android.app.Activity;
import android.view.View;

/**
 * description：对于view的一个包装壳，自带的listener回调响应
 */

public abstract class BaseView<T> {

    private static final String TAG = BaseView.class.getSimpleName();
    private View contentView = null;
    private T data;

    private OnViewCallback viewCallback;

    private OnBaseViewCallback baseViewCallback;

    private Activity context;

    /**
     * Shared by every child registered in setListenerIds; it reads viewCallback at click time, so
     * a callback set later still receives taps.
     */
    private View.OnClickListener clickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewCallback != null) {
                viewCallback.callback(v);
            }
        }
    };

    /**
     * Always 0 here; subclasses may assign it.
     */
    protected int position = 0;

    public BaseView(Activity context, final int contentViewResId) {
        this.context = context;
        // The id must already be in the activity's inflated content view, or contentView is null.
        contentView = context.findViewById(contentViewResId);
        // Runs inside the superclass constructor, before the subclass's own field initializers, so
        // those fields are not yet set here.
        onViewCreated(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseViewCallback != null) {
                    // Reads data at click time, so values passed to setData later are what the
                    // callback receives.
                    baseViewCallback.onBaseCallback(data);
                }
            }
        });
    }

    public BaseView(Activity context, final View contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    public Activity getContext() {
        return context;
    }


    /**
     * A null or empty array does nothing; ids not found under contentView are skipped.
     */
    public void setListenerIds(int[] ids) {
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                View childV = contentView.findViewById(id);
                if (childV != null) {
                    childV.setOnClickListener(clickListener);
                }
            }
        }
    }

    public abstract void onViewCreated(View rootView);

    public void setData(T t) {
        data = t;
    }

    public T getData() {
        return data;
    }


    public void setViewCallback(OnViewCallback callback) {
        viewCallback = callback;
    }

    public void setBaseViewCallback(OnBaseViewCallback callback) {
        baseViewCallback = callback;
    }

    public View getContentView() {
        return contentView;
    }

    public <V extends View> V findViewById(int id) {
        return (V) contentView.findViewById(id);
    }

    public int getWidth() {
        return contentView.getWidth();
    }

    public int getHeight() {
        return contentView.getHeight();
    }

    public int getPosition() {
        return position;
    }

    public int getVisibility() {
        return contentView.getVisibility();
    }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setBackground(int resId) {
        // Zero or negative ids and a missing content view are ignored.
        if (resId > 0 && contentView != null) {
            contentView.setBackgroundResource(resId);
        }
    }

    public interface OnViewCallback {
        void callback(View v);
    }

    public interface OnBaseViewCallback {
        void onBaseCallback(Object obj);
    }

}
