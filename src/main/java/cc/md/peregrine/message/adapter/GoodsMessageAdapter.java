/*
 * Binds goods-related message rows in a RecyclerView. For each position, getView reads the
 * GoodsMessageBean from the adapter's data list and colors the title by read state. When the
 * message carries an order, it shows the first goods image and the buyer-side order status; then
 * it fills the text fields. ViewHolder looks up the row's five child views once, so binding only
 * sets their content.
 */
package cc.md.peregrine.message.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cc.md.base.utils.OrderUtils;
import cc.md.bean.GoodsMessageBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class GoodsMessageAdapter extends HuiAdapter<GoodsMessageBean, GoodsMessageAdapter.ViewHolder> {
    /**
     * Reassigned on every getView call, so it holds only the most recently bound item and is not
     * tied to any one row.
     */
    private GoodsMessageBean data;

    public GoodsMessageAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        data = getDatas().get(position);
        // A read message gets the grey title color, an unread one the layout's dark one, so a
        // recycled holder doesn't keep another row's color.
        holder.title.setTextColor(getContext().getResources().getColor(
                data.read == 1 ? R.color.black_666666 : R.color.black_333333));
        // Messages without an order show the layout's placeholder image and no status.
        if (data.order != null) {
            // Only the first item of goodslist is shown; an empty goodslist loads no image.
            if (!data.order.goodslist.isEmpty()) {
                // The first goods item's image path is appended to the server file prefix. The
                // same default drawable is shown while loading and on error, and the image is
                // cropped into the view.
                HuiImage.getInstance().from(getContext(),
                        "http://app.example/f/d/" + data.order.goodslist.get(0).goods_images)
                        .figError(R.drawable.default_100)
                        .figLoading(R.drawable.default_100)
                        .loaderCrop(holder.iv_image);
            }
             int s = data.order.status;
            holder.message.setText(OrderUtils.getOrderBuyerStatus(s));
        } else {
            // Clears any Glide request attached to this recycled view before the placeholder is
            // set, so an image still loading for an earlier row cannot replace it.
            Glide.clear(holder.iv_image);
            holder.iv_image.setImageResource(R.drawable.default_100);
            holder.message.setText("");
        }
        holder.content.setText(data.content);
        holder.title.setText(data.title);
        holder.time.setText(data.createtime);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView time;
        TextView message;
        TextView title;
        TextView content;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.goods_img);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            message = (TextView) itemView.findViewById(R.id.tv_deal_message);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
