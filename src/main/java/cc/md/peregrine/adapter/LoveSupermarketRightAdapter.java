/*
 * Shows the goods of LoveSupermarketActivity in rows that carry a category header, name, stock,
 * price and image, and passes taps on a row's add-to-cart area to the activity's addCartMap. The
 * category header appears only on the first row of each run of equal sort_name values, so a list
 * grouped by category shows one header per group. The constructor casts the context to
 * LoveSupermarketActivity, so the adapter must be built with that activity.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.bean.GoodsHeart;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.LoveSupermarketActivity;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class LoveSupermarketRightAdapter extends HuiAdapter<GoodsHeart, LoveSupermarketRightAdapter.Holder> {
    private LoveSupermarketActivity activity;

    public LoveSupermarketRightAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_supermarket_goods_right2);
        activity = (LoveSupermarketActivity) context;
    }

    @Override
    public void getView(Holder h, int position) {
        final GoodsHeart gh = getDatas().get(position);
        h.tvSort.setText(gh.sort_name);
        h.tvName.setText(gh.simplename);
        h.tv_inventory.setText("库存" + gh.count);
        h.tvPrice.setText("¥" + gh.price);
        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + gh.image).figError(R.drawable.default_100).loader(h.imgView);
        h.layout_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.addCartMap(gh);
            }
        });
        // The header is hidden when the previous row has the same sort_name, so sort names A, A, B
        // show headers A, blank, B. INVISIBLE keeps the header's space so the rows stay aligned.
        // Position 0 always shows its header.
        if (position > 0 && getDatas().get(position - 1).sort_name.equals(gh.sort_name))
            h.tvSort.setVisibility(View.INVISIBLE);
        else h.tvSort.setVisibility(View.VISIBLE);
        // Items whose id is 0 or less make layout_null invisible while keeping its space; items
        // with a positive id show it.
        h.layout_null.setVisibility(gh.id <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvSort;
        ImageView imgView;
        TextView tvName, tv_inventory;
        TextView tvPrice;
        FrameLayout layout_add_cart;
        LinearLayout layout_null;

        public Holder(View v) {
            super(v);
            tvSort = (TextView) v.findViewById(R.id.tv_sort);
            imgView = (ImageView) v.findViewById(R.id.img_view);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tv_inventory = (TextView) v.findViewById(R.id.tv_inventory);
            tvPrice = (TextView) v.findViewById(R.id.tv_price);
            layout_add_cart = (FrameLayout) v.findViewById(R.id.layout_add_cart);
            layout_null = (LinearLayout) v.findViewById(R.id.layout_null);
        }
    }
}
