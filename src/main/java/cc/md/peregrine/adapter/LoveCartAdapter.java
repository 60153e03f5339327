/*
 * Lists cart items for LoveSuperCartActivity, one GoodsHeart per row, and lets the user toggle
 * selection and change the quantity in place. Each change is written straight into the shared
 * GoodsHeart object, and then the row asks the activity to recompute: checkAllSelected after a
 * selection toggle, calculatePrice after a quantity change. The adapter must be built with that
 * activity, since the constructor casts the context to it and would otherwise throw a
 * ClassCastException.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.GoodsHeart;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.LoveSuperCartActivity;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class LoveCartAdapter extends HuiAdapter<GoodsHeart, LoveCartAdapter.Holder> {
    private LoveSuperCartActivity activity;

    public LoveCartAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_super_cart);
        activity = (LoveSuperCartActivity) context;
    }

    @Override
    public void getView(Holder h, int position) {
        final GoodsHeart gh = getDatas().get(position);
        h.tvName.setText(gh.simplename);
        h.tvPrice.setText("¥" + gh.price);
        h.tvCount.setText("" + gh.cartCount);

        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + gh.image).loader(h.imgView);
        // selected is kept as 0 or 1, and the checkbox is checked only for 1.
        h.ivCheck.setChecked(gh.selected == 1);
        // Listeners are replaced on every bind, so a recycled row acts on the item it now shows;
        // gh is final so the listeners can capture that item.
        h.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gh.selected == 0) {
                    gh.selected = 1;
                } else {
                    gh.selected = 0;
                }
                activity.checkAllSelected();
            }
        });
        h.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1. At 1 the press changes nothing, but the list
                // is still refreshed and the price recalculated.
                if (gh.cartCount > 1) {
                    gh.cartCount--;
                }
                notifyDataSetChanged();
                activity.calculatePrice();
            }
        });
        h.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press raises the count by one, for example from 3 to 4. notifyDataSetChanged
                // then redraws tvCount with the new value before the activity recalculates the
                // total.
                gh.cartCount++;
                notifyDataSetChanged();
                activity.calculatePrice();
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        CheckBox ivCheck;
        ImageView imgView;
        TextView tvName;
        TextView tvPrice, tvCount;
        ImageView iv1, iv2;

        public Holder(View v) {
            super(v);
            ivCheck = (CheckBox) v.findViewById(R.id.iv_check);
            imgView = (ImageView) v.findViewById(R.id.img_view);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvPrice = (TextView) v.findViewById(R.id.tv_price);
            tvCount = (TextView) v.findViewById(R.id.tv_count);
            iv1 = (ImageView) v.findViewById(R.id.iv_1);
            iv2 = (ImageView) v.findViewById(R.id.iv_2);
        }
    }
}
