/*
 * Binds each CommentBean to a row showing name, formatted price, date and item count, plus a
 * cropped image loaded from the image host joined with the bean's image path. Tapping the status
 * text opens MineCommentActivity for a result with REQ_COMMENT, so UnCommentActivity's
 * onActivityResult receives the review.
 */
package cc.md.peregrine.mine.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.CommentBean;
import cc.md.peregrine.R;

import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

/** 待评价商品列表 Adapter */
public class UnCommentAdapter extends HuiAdapter<CommentBean, UnCommentAdapter.Holder> {
    public UnCommentAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(Holder holder, final int position) {
        // The bean is captured as final, so the click handler reads its iscomment at tap time and
        // sees later updates.
        final CommentBean bean = getDatas().get(position);

        holder.tv_name.setText(bean.goods_name); //商品名称

        holder.tv_price.setText(String.format("¥ %s", DecimalUtil.format(bean.price)));
        holder.tv_date.setText(bean.createtime);
        holder.tv_count.setText(String.format("共%s件商品", bean.count));

        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + bean.getGoods_images()).loaderCrop(holder.iv_1);

        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows already reviewed, with iscomment other than 0, ignore taps.
                if (bean.getIscomment() == 0) {
                    // The context must be a MiduActivity, as the hosting UnCommentActivity is, for
                    // the launcher call.
                    MiduActivity ma = (MiduActivity) getContext();
                    ma.getLauncher().startActionForResult(UnCommentActivity.REQ_COMMENT, MineCommentActivity.class, bean);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_1;//商品图片
        TextView iv_2; //评价
        TextView tv_price, tv_date, tv_name, tv_count;
        TextView btn_callBuyGoods;
        ImageView imgDeleteOrder;

        /**
         * iv_2 is the TextView bound to R.id.iv_status and carries the review click.
         */
        public Holder(View itemV) {
            super(itemV);
            iv_1 = (ImageView) itemV.findViewById(R.id.icon);
            iv_2 = (TextView) itemV.findViewById(R.id.iv_status);
            tv_date = (TextView) itemV.findViewById(R.id.tv_date);
            tv_price = (TextView) itemV.findViewById(R.id.tv_price);
            tv_name = (TextView) itemV.findViewById(R.id.tv_name);
            tv_count = (TextView) itemV.findViewById(R.id.tv_count);
        }
    }
}
