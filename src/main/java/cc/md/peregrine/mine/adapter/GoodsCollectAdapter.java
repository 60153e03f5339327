/*
 * Binds collected Goods into RecyclerView rows. Each row gets the goods name, a yuan-prefixed
 * formatted price, a comment count and a cropped image. The image URL is built from a fixed host
 * path plus the bean's image field.
 */
package cc.md.peregrine.mine.adapter;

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

public class GoodsCollectAdapter extends HuiAdapter<Goods, GoodsCollectAdapter.Holder> {

    public GoodsCollectAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(Holder holder, int position) {
        Goods bean = getDatas().get(position);
        holder.tv_title.setText(bean.name);
        // The BigDecimal price becomes a double, DecimalUtil.format formats it, and "¥" is put in
        // front.
        holder.tv_price.setText(String.format("¥%s", DecimalUtil.format(bean.price.doubleValue())));
        // The count goes into the "人评论" template, so comments 8 becomes "8人评论".
        holder.tv_comment.setText(String.format("%s人评论", bean.comments));
        // bean.image is added straight to the fixed path. If the load fails, default_100 is shown
        // and the image is cropped into iv_image.
        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + bean.image)
                .figError(R.drawable.default_100)
                .loaderCrop(holder.iv_image);
    }

    /**
     * Caches the row's views once per holder. The price TextView is found under R.id.tv_1, not
     * under a price-named id.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        TextView tv_price;
        TextView tv_comment;

        public Holder(View itemV) {
            super(itemV);
            iv_image = (ImageView) itemV.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemV.findViewById(R.id.tv_title);
            tv_price = (TextView) itemV.findViewById(R.id.tv_1);
            tv_comment = (TextView) itemV.findViewById(R.id.tv_comment);
        }
    }
}
