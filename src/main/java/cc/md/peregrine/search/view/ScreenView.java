/*
 * Builds a search filter panel by inflating layout_shaixuan into itself and filling it with
 * tappable option labels: six memory options over two rows and four screen-size options over two
 * rows, plus a low/high price pair, a submit button and a background frame. Tapping an option
 * restyles every option in its group as unselected, highlights the tapped one and stores its value
 * in ram or size. Submit builds price from the two inputs and passes ram, price and size to the
 * submit listener, while a background tap only notifies the background listener. ram and size stay
 * null until an option in their group is tapped, and keep their last value across submits.
 */
package cc.md.peregrine.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.peregrine.R;

import java.util.ArrayList;
import java.util.List;

/*** 搜索条件筛选View*/
public class ScreenView extends FrameLayout implements View.OnClickListener{

    private LinearLayout ll_neicun1;
    private LinearLayout ll_neicun2;
    private LinearLayout ll_screen1;
    private LinearLayout ll_screen2;
    private EditText price_down,price_up;
    private OnClickBgListener onClickBgListener;
    private Button submit;
    private OnClicViewkListener onClickViewListener;
    /**
     * Background frame behind the panel, public so host code can reach it; its taps are routed
     * through onClick to OnClickBgListener.
     */
    public FrameLayout fl;
    private Context context;
    /**
     * Memory option labels in creation order; upNeicunViews walks this list to clear the previous
     * selection.
     */
    private List<View> neicunViews;
    private List<View> screenViews;
    public View line;
    public RelativeLayout rl_year;
    public HorizontalScrollView gv_biaoqian;
    /**
     * Label text of the last tapped memory option, for example "64G"; null until one is tapped.
     */
    private String ram;
    /**
     * Price string rebuilt on each submit from the two price inputs.
     */
    private String price;
    /**
     * Tag value of the last tapped screen option, for example "4.6~5.0", not its visible label;
     * null until one is tapped.
     */
    private String size;


    public ScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenView(Context context) {
        super(context);
        init(context);
    }

    /**
     * dp转px
     * @param context
     * @param dpValue 需要转换的值
     * @return  转换后的值
     */
    public static int dip2px(Context context,float dpValue) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28 instead of the truncated 27.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale+0.5f);
    }
    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search the panel's own children.
        View view = View.inflate(context, R.layout.layout_shaixuan, this);
        ll_neicun1 = (LinearLayout) view.findViewById(R.id.ll_neicun1);
        ll_neicun2 = (LinearLayout) view.findViewById(R.id.ll_neicun2);
        ll_screen1 = (LinearLayout) view.findViewById(R.id.ll_screen1);
        ll_screen2 = (LinearLayout) view.findViewById(R.id.ll_screen2);
        price_down = (EditText) view.findViewById(R.id.et_price_down);
        price_up = (EditText) view.findViewById(R.id.et_price_up);
        submit = (Button) view.findViewById(R.id.btn_submit);
        fl = (FrameLayout) view.findViewById(R.id.fl_bg);

        onLoad();
    }

    /*** 数据加载*/
    private void onLoad() {
        // One params object is shared by every option label; weight 1 makes the labels in a row
        // share its width equally, so editing lp later changes all of them.
        LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);//两个控件间的比例为1:1
        lp.setMargins(0, 0, dip2px(context, 20), 0);//设置右边距为20
        neicunViews = new ArrayList<View>();
        screenViews = new ArrayList<>();
        // screens only sets the loop count for the size options, while their labels and values
        // come from sc, so both arrays must keep the same length.
        final String screens[] = new String[]{"3英寸及以下","3.1-4.5 英寸","4.6-5.0 英寸","5英寸及以上"};
        String rams[] = new String[]{"16G","32G","64G","128G","256G","其他"};
        for (int i = 0; i < rams.length; i++) {
            TextView tv = new TextView(context);
            tv.setText(rams[i]);
            tv.setBackgroundResource(R.drawable.search_textview);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            // Padding is set again after each background change because setting a background
            // resource can replace the view's padding with the drawable's own.
            tv.setPadding(0, dip2px(context, 10), 0, dip2px(context, 10));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the whole group first leaves exactly one memory option highlighted
                    // after the tap.
                    upNeicunViews(v);
                    TextView tv = (TextView) v;
                    tv.setBackgroundResource(R.drawable.search_textview_selected);
                    tv.setTextColor(getResources().getColor(R.color.primary_tool_bar));
                    tv.setPadding(0, dip2px(context, 10), 0, dip2px(context, 10));
                    ram = tv.getText().toString();
                }
            });
            // rams.length/2 is 3, so indices 0 to 2 fill the first row and 3 to 5 the second.
            if(i<rams.length/2){
                ll_neicun1.addView(tv);
            }else{
                ll_neicun2.addView(tv);
            }
            neicunViews.add(tv);
        }

        final String sc[][] = new String[][]{{"3英寸及以下","0~3.0"},{"3.1-4.5 英寸","3.1~4.5"},{"4.6-5.0 英寸","4.6~5.0"},{"5英寸及以上","5.0"}};

        for (int i = 0; i < screens.length; i++) {
            TextView tv = new TextView(context);
            tv.setText(sc[i][0]);
            tv.setBackgroundResource(R.drawable.search_textview);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            tv.setPadding(0, dip2px(context, 10), 0, dip2px(context, 10));
            tv.setTextColor(getResources().getColor(R.color.gray_primary));
            // The tag carries the range value sent on submit, for example "0~3.0" for the first
            // option.
            tv.setTag(sc[i][1]);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("asd","///////////////////"+v.getTag());
                    upScreenViews(v);
                    TextView tv = (TextView) v;
                    tv.setBackgroundResource(R.drawable.search_textview_selected);
                    tv.setTextColor(getResources().getColor(R.color.primary_tool_bar));
                    tv.setPadding(0, dip2px(context, 10), 0, dip2px(context, 10));
                    size = (String) v.getTag();
                }
            });
            // screens.length/2 is 2, so two size options go in each row.
            if(i<screens.length/2){
                ll_screen1.addView(tv);
            }else{
                ll_screen2.addView(tv);
            }
            screenViews.add(tv);
        }

        // The background and the submit button share this view's onClick, which tells them apart
        // by view id.
        fl.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Restores every screen option to the unselected background, padding and gray text; the click
     * handler then highlights the tapped one.
     */
    public void upScreenViews(View v){
        for (int i = 0; i < screenViews.size(); i++) {
            TextView tv = (TextView) screenViews.get(i);
            tv.setBackgroundResource(R.drawable.search_textview);
            tv.setPadding(0, dip2px(context, 10), 0, dip2px(context, 10));
            tv.setTextColor(getResources().getColor(R.color.gray_primary));
        }
    }

    public void upNeicunViews(View v){
        for (int i = 0; i < neicunViews.size(); i++) {
            TextView tv = (TextView) neicunViews.get(i);
            tv.setBackgroundResource(R.drawable.search_textview);
            tv.setPadding(0, dip2px(context, 10), 0, dip2px(context, 10));
            tv.setTextColor(getResources().getColor(R.color.gray_primary));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_bg:
                if(onClickBgListener!=null){
                    onClickBgListener.onClickBgListener();
                }
                break;
            case R.id.btn_submit:
                // Nothing is composed or sent when no submit listener is set, so price keeps its
                // previous value.
                if(onClickViewListener!=null){
                    Log.e("asd","-*****************************");
                    String price_down_str = price_down.getText().toString();
                    String price_up_str = price_up.getText().toString();
                    // Both empty gives "0"; only high "1000" gives "0~1000"; only low "500" gives
                    // "500"; both give "500~1000".
                    if(TextUtils.isEmpty(price_down_str) && TextUtils.isEmpty(price_up_str)){
                        price = "0";
                    }else if (TextUtils.isEmpty(price_down_str)){
                        price = "0~" + price_up_str;
                    }else if (TextUtils.isEmpty(price_up_str)){
                        price = price_down_str;
                    }else{
                        price = price_down_str + "~" + price_up_str;
                    }
                    // ram or size may still be null here if no option in that group was ever
                    // tapped.
                    onClickViewListener.onClickViewListener(ram, price, size);
                }
                break;

            default:
                break;
        }

    }

    public interface OnClickBgListener{
        void onClickBgListener();
    }

    public void setOnBgClickListener(OnClickBgListener listener){
        this.onClickBgListener = listener;
    }

    /**
     * 点击提交的监听
     * @param listener
     */
    public void setOnClicViewkListener(OnClicViewkListener listener){
        this.onClickViewListener = listener;
    }

    /**
     * Receives the memory label, the composed price and the screen-size tag on submit.
     */
    public interface OnClicViewkListener{
        void onClickViewListener(String ram, String price, String size);
    }
}
