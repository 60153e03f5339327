/*
 * Binds each CommentBean to a row that shows date, price, name, count and one product image. Each
 * row offers one of two actions, chosen by whether the item already has a comment. A single
 * LayoutParams object sizes every generated image. getView rebuilds the image container and
 * rewires the click listeners on every bind, so recycled holders never show the previous item's
 * image or open the previous item's screen.
 */
package cc.md.supermarket;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.CommentBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

public class LoveOrderUncommentAdapter extends HuiAdapter<CommentBean, LoveOrderUncommentAdapter.Holder> {

    private MiduActivity activity;
    private String tab;
    /**
     * Shared by every ImageView this adapter creates: a 70-unit square with a 15-unit right
     * margin, both converted by getPxs.
     */
    final LinearLayout.LayoutParams imgParams;

    public void setTab(String tab) {
        this.tab = tab;
    }

    public LoveOrderUncommentAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_loveorder_uncomment);
        // The context must be a MiduActivity, because startActivity(Class, Object) is called on it
        // later; any other Activity throws ClassCastException here.
        activity = (MiduActivity) context;
        int dp = HuiToolCtx.getInstance().getPxs(70);
        imgParams = new LinearLayout.LayoutParams(dp, dp);
        imgParams.rightMargin = HuiToolCtx.getInstance().getPxs(15);
    }

    private ImageView getImageView(String url) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(imgParams);

        HuiImage.getInstance().from(getContext(),
                "http://media.example/f/d/" + url)
                .loaderCrop(img);
        return img;
    }

    @Override
    public void getView(Holder h, final int position) {
        final CommentBean goods = getDatas().get(position);
        // String.format with %s prints "null" rather than throwing when createtime or price is
        // missing.
        h.tv_date.setText(String.format("%s", goods.createtime));
        h.tv_1.setText(String.format("¥%s", goods.price));
        // Holders are recycled, so the container is cleared before the new image is added; without
        // this, images would pile up across binds.
        h.liner_containerView.removeAllViews();
        ImageView img = getImageView(goods.image);
        h.liner_containerView.addView(img);

        h.tv_goodsName.setText(goods.name);
        h.tv_goodsCount.setText(String.format("X %s", goods.count));
        // The same count fills both the "X n" quantity and the "共n件商品" total, since each row
        // carries exactly one product.
        h.tv_count.setText(String.format("共%s件商品", goods.count));

        // The delete icon is always hidden and the block always shown in this list.
        h.iv_delete.setVisibility(View.GONE);
        h.layoutBlock.setVisibility(View.VISIBLE);

        // A non-null comment shows tv_status2, which opens the existing comment. Otherwise
        // tv_status1 is shown, which opens the comment-writing screen. Exactly one of the two is
        // visible.
        if (goods.comment != null) {
            h.tv_status1.setVisibility(View.GONE);
            h.tv_status2.setVisibility(View.VISIBLE);
        } else {
            h.tv_status1.setVisibility(View.VISIBLE);
            h.tv_status2.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind so that they capture this position's goods rather
        // than the item previously bound to the holder.
        h.tv_status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(LoveOrderCommentActivity.class, goods);
            }
        });

        h.tv_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(LoveGoodsMeCommentActivity.class, goods);
            }
        });
    }

    /**
     * Looks up every row view once when the holder is created; iv_delete is bound to the
     * img_deleteOrder id.
     */
    class Holder extends RecyclerView.ViewHolder {

        LinearLayout liner_containerView;
        View layoutBlock;
        TextView tv_count;
        ImageView iv_delete;
        TextView tv_date;
        TextView tv_status1;
        TextView tv_status2;
        TextView tv_1;
        TextView tv_goodsName;
        TextView tv_goodsCount;

        public Holder(View itemV) {
            super(itemV);

            liner_containerView = (LinearLayout) itemV.findViewById(R.id.liner_containerView);
            layoutBlock = itemV.findViewById(R.id.layout_block);
            tv_count = (TextView) itemV.findViewById(R.id.tv_count);
            tv_date = (TextView) itemV.findViewById(R.id.tv_date);
            tv_1 = (TextView) itemV.findViewById(R.id.tv_1);
            tv_goodsCount = (TextView) itemV.findViewById(R.id.tv_goodsCount);
            tv_goodsName = (TextView) itemV.findViewById(R.id.tv_goodsName);
            iv_delete = (ImageView) itemV.findViewById(R.id.img_deleteOrder);
            tv_status1 = (TextView) itemV.findViewById(R.id.tv_status1);
            tv_status2 = (TextView) itemV.findViewById(R.id.tv_status2);
        }
    }
}
