/*
 * Binds each GoodsHeart in the adapter's list to one item_lovegoods_collect row showing its short
 * name, price, comment count and a cropped thumbnail. The base HuiAdapter supplies the list and
 * context and calls getView for each position, while Holder finds the row's views once so that
 * getView only fills in their content.
 */
package cc.md.peregrine.adapter;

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

public class CollectLoveGoodsAdapter extends HuiAdapter<GoodsHeart, CollectLoveGoodsAdapter.Holder> {

    public CollectLoveGoodsAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_lovegoods_collect);
    }

    @Override
    public void getView(Holder h, int position) {
        GoodsHeart bean = getDatas().get(position);
        h.tv_title.setText(bean.simplename);
        // DecimalUtil.format produces the price text that follows the ¥ sign, and the comment
        // count is shown followed by 人评论.
        h.tv_price.setText(String
                .format("¥%s", DecimalUtil.format(bean.price)));
        h.tv_comment.setText(String
                .format("%s人评论", bean.comments));
        // The image name is appended to a fixed base path, and the default_100 drawable is shown
        // if loading fails.
        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + bean.image)
                .figError(R.drawable.default_100).loaderCrop(h.iv_image);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_title, tv_price, tv_comment;

        public Holder(View v) {
            super(v);
            iv_image = (ImageView) v.findViewById(R.id.iv_icon);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_price = (TextView) v.findViewById(R.id.tv_1);
            tv_comment = (TextView) v.findViewById(R.id.tv_comment);
        }
    }
}
