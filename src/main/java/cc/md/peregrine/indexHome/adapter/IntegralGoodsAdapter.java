package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.Goods;
import cc.md.peregrine.R;

import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

/**
 * Binds Goods into rows that show the product image, its name, its formatted price and a
 * market-price line built from old_price. The row layout is passed in by the caller. Holder finds
 * the four views once for each inflated row.
 */
public class IntegralGoodsAdapter extends HuiAdapter<Goods, IntegralGoodsAdapter.Holder> {
    public IntegralGoodsAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(Holder h, int position) {
        Goods g = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + g.image)
                .figError(R.drawable.default_100)
                .loader(h.imgGoods);
        h.tvGoodsName.setText(g.name);
        // price must be non-null because doubleValue is called on it directly; the same holds for
        // old_price on the next line.
        h.tvGoodsPrice.setText(DecimalUtil.format(g.price.doubleValue()));
        // The market price is formatted the same way as the price and placed into a label
        // template, giving for example "市场价: ¥ " followed by the formatted old_price.
        h.tvMarketPrice.setText(String.format("市场价: ¥ %s", DecimalUtil.format(g.old_price.doubleValue())));

    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgGoods;
        TextView tvGoodsName;
        TextView tvGoodsPrice;
        TextView tvMarketPrice;

        public Holder(View itemView) {
            super(itemView);
            imgGoods = (ImageView) itemView.findViewById(R.id.img_goods);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goodsPrice);
            tvMarketPrice = (TextView) itemView.findViewById(R.id.tv_marketPrice);
        }
    }
}
