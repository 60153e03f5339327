/*
 * Shows a four-option sort bar inflated from layout_sort, each option a row holding an icon and a
 * label, over a tappable background frame. Every option tap first calls initState to put all four
 * options back to their unselected icon, gray text and white background, then reports an id and
 * label to OnViewClickListener, then applies the selected icon, highlight text color and light
 * background to the tapped option. The ids sent are "1" for ll_new, "2" for ll_near, "3" for
 * ll_price_up and "4" for ll_price_down. Background taps only go to OnClickBgListener.
 */
package cc.md.peregrine.search.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.peregrine.R;

public class SortView extends FrameLayout {

    /** 展示层 */
    private LinearLayout ll_new;
    private ImageView iv_new;
    private TextView tv_new;
    private LinearLayout ll_near;
    private ImageView iv_near;
    private TextView tv_near;
    private LinearLayout ll_price_up;
    private ImageView iv_price_up;
    private TextView tv_price_up;
    private LinearLayout ll_price_down;
    private ImageView iv_price_down;
    private TextView tv_price_down;
    /**
     * Public so host code can reach the background; its taps are forwarded by the listener set in
     * initListener.
     */
    public FrameLayout fl_bg;

    /** 监听 */
    private OnViewClickListener onViewClickListener;
    private OnClickBgListener onClickBgListener;

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SortView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Attaching the layout to this view lets the plain findViewById calls below find its
        // children.
        View.inflate(context, R.layout.layout_sort, this);

        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        iv_new = (ImageView) findViewById(R.id.iv_new);
        tv_new = (TextView) findViewById(R.id.tv_new);
        ll_near = (LinearLayout) findViewById(R.id.ll_near);
        iv_near = (ImageView) findViewById(R.id.iv_near);
        tv_near = (TextView) findViewById(R.id.tv_near);
        ll_price_up = (LinearLayout) findViewById(R.id.ll_price_up);
        iv_price_up = (ImageView) findViewById(R.id.iv_price_up);
        tv_price_up = (TextView) findViewById(R.id.tv_price_up);
        ll_price_down = (LinearLayout) findViewById(R.id.ll_price_down);
        iv_price_down = (ImageView) findViewById(R.id.iv_price_down);
        tv_price_down = (TextView) findViewById(R.id.tv_price_down);
        fl_bg = (FrameLayout) findViewById(R.id.fl_bg);

        // Listeners are attached only after every field is bound, since each handler touches
        // several of them.
        initListener();
    }

    /*** 设置点击事件监听*/
    public void initListener(){
        /** 点击背景 */
        fl_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background tap with no listener set is ignored.
                if(onClickBgListener!=null){
                    onClickBgListener.onClickBgListener();
                }
            }
        });
        ll_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting before highlighting leaves only this option selected; the listener
                // runs in between, so during the callback no option is shown as selected.
                initState();
                if (onViewClickListener!=null){
                    onViewClickListener.onClickListener("1", "综合排序");
                }
                // The selected style is applied even when no listener is set.
                iv_new.setImageResource(R.drawable.ic_new);
                tv_new.setTextColor(getResources().getColor(R.color.primary_tool_bar));
                ll_new.setBackgroundColor(getResources().getColor(R.color.background_f7f7f7));
            }
        });
        ll_near.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initState();
                if (onViewClickListener!=null){
                    onViewClickListener.onClickListener("2", "销量");
                }
                iv_near.setImageResource(R.drawable.ic_near);
                tv_near.setTextColor(getResources().getColor(R.color.primary_tool_bar));
                ll_near.setBackgroundColor(getResources().getColor(R.color.background_f7f7f7));
            }
        });
        ll_price_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initState();
                if (onViewClickListener!=null){
                    // The price-down option sends "4" and the price-up option below sends "3", so
                    // the ids do not follow the order the handlers are written in.
                    onViewClickListener.onClickListener("4", "价格最低");
                }
                iv_price_down.setImageResource(R.drawable.ic_price_down);
                tv_price_down.setTextColor(getResources().getColor(R.color.primary_tool_bar));
                ll_price_down.setBackgroundColor(getResources().getColor(R.color.background_f7f7f7));
            }
        });
        ll_price_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initState();
                if (onViewClickListener!=null){
                    onViewClickListener.onClickListener("3", "价格最高");
                }
                iv_price_up.setImageResource(R.drawable.ic_price_up);
                tv_price_up.setTextColor(getResources().getColor(R.color.primary_tool_bar));
                ll_price_up.setBackgroundColor(getResources().getColor(R.color.background_f7f7f7));
            }
        });
    }

    /**
     * Public, so callers can clear the selection from outside; it only changes appearance and
     * notifies no listener.
     */
    public void initState(){
        iv_new.setImageResource(R.drawable.ic_unnew);
        tv_new.setTextColor(getResources().getColor(R.color.black_666666));
        iv_near.setImageResource(R.drawable.ic_unnear);
        tv_near.setTextColor(getResources().getColor(R.color.black_666666));
        iv_price_down.setImageResource(R.drawable.ic_unprice_down);
        tv_price_down.setTextColor(getResources().getColor(R.color.black_666666));
        iv_price_up.setImageResource(R.drawable.ic_unprice_up);
        tv_price_up.setTextColor(getResources().getColor(R.color.black_666666));
        ll_new.setBackgroundColor(Color.WHITE);
        ll_near.setBackgroundColor(Color.WHITE);
        ll_price_down.setBackgroundColor(Color.WHITE);
        ll_price_up.setBackgroundColor(Color.WHITE);
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops notifications.
     */
    public void setOnViewClickListener(OnViewClickListener listener){
        this.onViewClickListener = listener;
    }
    public interface OnViewClickListener{
        /**
         * id is the sort code string and name the option's label text, for example "2" with "销量".
         */
        void onClickListener(String id, String name);
    }

    public void setOnBgClickListener(OnClickBgListener listener){
        this.onClickBgListener = listener;
    }
    public interface OnClickBgListener{
        void onClickBgListener();
    }
}
