/*
 * Binds each GoodsHeart search result to one row, showing its short name, price, comment count,
 * stock and a thumbnail loaded from the image host path plus bean.image.
 */
package cc.md.supermarket;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.GoodsHeart;
import cc.md.peregrine.R;

import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class LoveGoodsSearchAdapter extends HuiAdapter<GoodsHeart, LoveGoodsSearchAdapter.Holder> {

    public LoveGoodsSearchAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_lovegoods_search);
    }

    @Override
    public void getView(Holder h, int position) {
        GoodsHeart bean = getDatas().get(position);
        h.tv_title.setText(bean.simplename);
        // Price goes through DecimalUtil.format before the ¥ sign is added; comments and stock use
        // %s, so a comment count of 12 shows as 12人评论.
        h.tv_price.setText(String.format("¥%s", DecimalUtil.format(bean.price)));
        h.tv_comment.setText(String.format("%s人评论", bean.comments));
        h.tv_inventory.setText(String.format("库存%s", bean.count));

        // If the image fails to load, default_100 is shown instead; loaderCrop places the result
        // into the row's icon view.
        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + bean.image)
                .figError(R.drawable.default_100)
                .loaderCrop(h.iv_image);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        TextView tv_price;
        TextView tv_comment;
        TextView tv_inventory;

        public Holder(View itemV) {
            super(itemV);
            iv_image = (ImageView) itemV.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemV.findViewById(R.id.tv_title);
            // The price text lives in the view with id tv_1.
            tv_price = (TextView) itemV.findViewById(R.id.tv_1);
            tv_comment = (TextView) itemV.findViewById(R.id.tv_comment);
            tv_inventory = (TextView) itemV.findViewById(R.id.tv_inventory);
        }
    }
}
