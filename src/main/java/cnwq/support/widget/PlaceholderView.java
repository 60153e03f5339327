/*
 * A FrameLayout that switches between a bound content view and an empty-state area inside its own
 * inflated layout. init inflates that layout and places a default image-and-text view in the empty
 * area. setCustomerView replaces that view, and showPlaceholder or notifyReset choose which side
 * is visible. bindView must come before showing or resetting, since those calls change the bound
 * view's visibility.
 */
package cnwq.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import midu.com.applibrary.R;

/**
 * Function: 代替ListView加载数据为空时的视图
 * <pre>
 * RecyclerView mRecyclerView=...;
 * View view=activity.findViewById(R.id.content_view);
 * placeholderView=(PlaceholderView)activity.findViewById(R.id.placeholder);
 * placeholderView.bindView(mRecyclerView);
 * if(录表为空时){
 *   placeholderView.setCustomerView(R.layout.placeholder_customer_layout);
 *   placeholderView.setPlaceHint(isExistsnetwork ? "网络加载失败" : "加载成功,暂无数据");
 *   placeholderView.showPlaceholder(true);
 * }
 * </pre>
 */

public class PlaceholderView extends FrameLayout {
    /**
     * Assigned in init only to instances that have no id of their own.
     */
    public static final int ID = 1374;
    private TextView tv_place;
    private ImageView img_place;
    private RelativeLayout defView;
    private RelativeLayout layout_empty;
    private View contentView;
    private View customerView;

    public PlaceholderView(Context context) {
        super(context);
        init(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Instances without an id from the layout share the fixed id, so lookups by ID return only
        // one of them.
        if (getId() == View.NO_ID) {
            setId(ID);
        }
        // The placeholder layout must contain a RelativeLayout with id layout_empty, which the
        // next lines look up and fill.
        inflate(context, R.layout.placeholder_layout, this);
        defView = (RelativeLayout) getDefPlaceLayout(context);
        layout_empty = (RelativeLayout) findViewById(R.id.layout_empty);
        layout_empty.addView(defView);
    }

    /**
     * Keeps references to the image and text, so setPlaceHint always edits this default view's
     * text whether or not it is currently shown.
     */
    private View getDefPlaceLayout(Context context) {
        View defView = View.inflate(context, R.layout.placeholder_def_layout, null);
        img_place = (ImageView) defView.findViewById(R.id.img_place);
        tv_place  = (TextView) defView.findViewById(R.id.tv_place);
        return defView;
    }

    public void bindView(View contentView) {
        this.contentView = contentView;
    }

    public void setPlaceHint(CharSequence place) {
        tv_place.setText(place);
    }

    /**
     * The hidden side is set to GONE, so it takes no space in the layout.
     */
    public void showPlaceholder(boolean isPlaceholder) {
        if (isPlaceholder) {
            layout_empty.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            layout_empty.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setCustomerView(View cusView) {
        // The default view and any earlier custom view are removed before the new one is added.
        layout_empty.removeView(defView);
        if (customerView != null) {
            layout_empty.removeView(customerView);
        }
        layout_empty.addView(cusView);
        customerView = cusView;
    }

    /**
     * Inflated with no parent and then attached by the overload above.
     */
    public void setCustomerView(int resource) {
        setCustomerView(inflate(getContext(), resource, null));
    }

    public View getCustomerView() {
        return customerView;
    }


    /**
     * A null or empty list shows the placeholder, and a list with one or more items shows the
     * content.
     */
    public <E> void notifyReset(List<E> list) {
        showPlaceholder(list == null || list.size() == 0);
    }

    /**
     * Any non-null object counts as data. An argument whose static type is a List resolves to the
     * generic overload instead.
     */
    public void notifyReset(Object obj) {
        showPlaceholder(obj == null);
    }
}
