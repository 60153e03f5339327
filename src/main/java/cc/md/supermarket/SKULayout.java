/*
 * Provides a self-contained panel that shows a GoodsHeart's image, name and price, plus a row of
 * SKU option chips built from its sku_group_goods. The chips are created once, on the first
 * setData that has SKU data. The first chip starts highlighted, and tapping any chip highlights it
 * and greys the rest. Each chip stores its list index as its tag, and the click handler reports
 * that index through the optional SKUCallback.
 */
package cc.md.supermarket;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.bean.GoodsHeart;
import cc.md.bean.SKUhearts;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.FlowLayout;

public class SKULayout extends FrameLayout {

    private ImageView iv_goods;
    private TextView tvGoodsName;
    private TextView tvPrice;
    private TextView tvSku;
    private FlowLayout layoutSku;

    private GoodsHeart mGoods;
    private SKUCallback skuCallback;

    public SKULayout(Context context) {
        super(context);
        init();
    }

    public SKULayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SKULayout(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the panel with no parent and then adds it as this FrameLayout's only child, so
        // all constructors share the same view tree.
        View v = View.inflate(getContext(), R.layout.window_lovegoods_sku, null);
        iv_goods = (ImageView) v.findViewById(R.id.iv_goods);
        tvGoodsName = (TextView) v.findViewById(R.id.tv_goods_name);
        tvPrice = (TextView) v.findViewById(R.id.tv_price);
        tvSku = (TextView) v.findViewById(R.id.tv_sku);
        layoutSku = (FlowLayout) v.findViewById(R.id.layout_add_sku);
        addView(v);
    }

    public void setData(GoodsHeart gh) {
        if (gh != null) {
            // A null argument leaves the panel and mGoods unchanged.
            mGoods = gh;
            tvGoodsName.setText(gh.name);
            tvPrice.setText("¥ " + gh.price);
            HuiImage
                    .getInstance()
                    .from(getContext(), "http://media.example/f/d/" + gh.image)
                    .loader(iv_goods);
            if (gh.sku_group_goods != null) {
                // Chips are built only while the flow layout is empty. Later calls update name,
                // price and image but keep the first goods' SKU chips and the current selection.
                if (layoutSku.getChildCount() == 0) {
                    groupSKU(gh.sku_group_goods);
                }
            }
        }
    }

    private void groupSKU(SKUhearts sku) {
        if (sku != null) {
            tvSku.setText(sku.group_lable);
            if (sku.group_list != null) {
                layoutSku.removeAllViews();
                Context ctx = getContext();
                // One LayoutParams object, with a 10-unit right margin, is shared by every chip.
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lps.rightMargin = HuiToolCtx.getInstance().getPxs(10);
                int gray = ContextCompat.getColor(getContext(), R.color.black_666666);
                // Horizontal padding is 15 units and vertical padding is 6 units, both converted
                // by getPxs.
                int p1 = HuiToolCtx.getInstance().getPxs(15);
                int p2 = HuiToolCtx.getInstance().getPxs(6);
                for (int i = 0; i < sku.group_list.size(); i++) {
                    TextView tvp = new TextView(ctx);
                    tvp.setPadding(p1, p2, p1, p2);
                    tvp.setLayoutParams(lps);
                    tvp.setSingleLine();
                    tvp.setText(sku.group_list.get(i).sku_props_value1);
                    tvp.setOnClickListener(clickListener);
                    // The tag holds the chip's index in group_list; the click handler reads it
                    // back to report the selection.
                    tvp.setTag(i);
                    // Index 0 starts selected (primary background, white text), and every other
                    // chip starts grey on white.
                    if (i == 0) {
                        tvp.setTextColor(Color.WHITE);
                        tvp.setBackgroundResource(R.drawable.shap_primary_button);
                    } else {
                        tvp.setTextColor(gray);
                        tvp.setBackgroundResource(R.drawable.shap_white_button);
                    }
                    layoutSku.addView(tvp);
                }
            }
        }
    }

    public void setSkuCallback(SKUCallback callback) {
        this.skuCallback = callback;
    }

    /**
     * Highlights the tapped chip and resets every other child. The cast of each child to TextView
     * assumes the flow layout holds only chips built by groupSKU.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            textView.setBackgroundResource(R.drawable.shap_primary_button);
            textView.setTextColor(Color.WHITE);
            int gray = ContextCompat.getColor(getContext(), R.color.black_666666);
            int count = layoutSku.getChildCount();
            for (int i = 0; i < count; i++) {
                TextView childView = (TextView) layoutSku.getChildAt(i);
                if (childView != textView) {
                    childView.setBackgroundResource(R.drawable.shap_white_button);
                    childView.setTextColor(gray);
                }
            }
            if (skuCallback != null) {
                // The tag is an autoboxed Integer from setTag(i); the cast unboxes it to the
                // chip's index.
                int i = (int) v.getTag();
                skuCallback.callback(i);
            }
        }
    };

    public interface SKUCallback {

        /**
         * Receives the index of the selected chip within group_list, not a quantity.
         */
        public void callback(int count);
    }
}
