/*
 * Binds each unpaid order to a row showing its date, price and item count, plus goods thumbnails
 * built again at every bind. With several goods, up to three thumbnails are shown and the
 * name/quantity block is hidden. With exactly one good, the block shows that good's name and the
 * order's done_count. The pay button passes the order to OrderPayActivity through IntentValue.
 */
package cc.md.peregrine.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.CommentBean;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import java.util.List;

public class UnPayAdapter
        extends HuiAdapter<OrderInfo, UnPayAdapter.Holder> {
    public UnPayAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
        // The context must be a MiduActivity, because the cast is used to convert 70dp to pixels
        // for the thumbnail size.
        MiduActivity activity = (MiduActivity) context;
        int dp = activity.getRoot().dp2px(70);
        imgParams = new LinearLayout.LayoutParams(dp, dp);
        // A LayoutParams margin is in pixels, so this gap is 35px, while the width and height are
        // converted from dp.
        imgParams.rightMargin = 35;
    }


    /**
     * One LayoutParams instance, set once in the constructor and shared by every thumbnail this
     * adapter creates.
     */
    final LinearLayout.LayoutParams imgParams;


    /**
     * Each call creates a new centre-cropped ImageView. url is appended to a fixed base address
     * and loaded into the view by HuiImage.
     */
    private ImageView getImageView(String url) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(imgParams);
        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + url).
                        loaderCrop(img);
        return img;
    }

    @Override

    public void getView(Holder holder, int position) {
        final OrderInfo bean = getDatas().get(position);
        holder.tv_date.setText(String.format("%s", bean.createtime));
        holder.tv_1.setText(String.format("¥ %s", bean.price));
        holder.tv_count.setText(String.format("共%s件商品", bean.done_count));
        // Rows are recycled, so the previous order's thumbnails are cleared before this order's
        // are added.
        holder.liner_containerView.removeAllViews();

        List<CommentBean> list = bean.getGoodslist();
        final int size = list.size();
        int len;
        if (size > 1) {
            if (size > 3) {
                // This always gives 3. With 5 goods, 5 - (5 - 3) = 3, so only the first three
                // thumbnails appear.
                len = size - (size - 3);
            } else {
                len = size;
            }
            for (int i = 0; i < len; i++) {
                holder.liner_containerView.addView(getImageView(list.get(i).goods_images));
            }
            // With two or more goods, only thumbnails are shown and the name/quantity block is
            // hidden.
            holder.layoutBlock.setVisibility(View.GONE);
        } else if (size == 1) {
            // Reached when the list holds exactly one item; an empty list hides the block instead.
            holder.liner_containerView.addView(getImageView(list.get(0).goods_images));
            holder.tv_goodsName.setText(list.get(0).goods_name);
            // The quantity shown is the order's done_count, not a count read from the single good.
            holder.tv_goodsCount.setText(String.format("X %s", bean.done_count));
            holder.layoutBlock.setVisibility(View.VISIBLE);
        } else {
            holder.layoutBlock.setVisibility(View.GONE);
        }

        // A new listener is set at each bind, so a click always uses the order currently bound to
        // this row.
        holder.tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is stored under OrderPayActivity's class name before the activity
                // starts. The Intent itself carries no extras.
                IntentValue.put(OrderPayActivity.class.getName(), bean);
                Intent intent = new Intent(getContext(), OrderPayActivity.class);
                getContext().startActivity(intent);
            }
        });


    }

    class Holder extends RecyclerView.ViewHolder {

        LinearLayout liner_containerView;             // 图片容器

        View layoutBlock;                              // 单个商品时显示的名称与数量栏

        TextView tv_count;                              // 共件商品
        TextView tv_date;                              // 时间
        TextView tv_take;                              // 去付款
        TextView tv_1;                                 // 价格

        TextView tv_goodsName;                        // 商品名称
        TextView tv_goodsCount;                       // 商品 X 数量


        public Holder(View itemV) {
            super(itemV);
            liner_containerView = (LinearLayout) itemV.findViewById(R.id.liner_containerView);

            layoutBlock = itemV.findViewById(R.id.layout_block);
            tv_count = (TextView) itemV.findViewById(R.id.tv_count);
            tv_date = (TextView) itemV.findViewById(R.id.tv_date);
            tv_take = (TextView) itemV.findViewById(R.id.tv_take);
            tv_1 = (TextView) itemV.findViewById(R.id.tv_1);
            tv_goodsName = (TextView) itemV.findViewById(R.id.tv_goodsName);
            tv_goodsCount = (TextView) itemV.findViewById(R.id.tv_goodsCount);

        }
    }
}
