/*
 * Binds each order awaiting receipt to a row and handles the row's actions. Goods thumbnails and
 * the single-good block follow the same rules as the unpaid list. The order's status then decides
 * which buttons appear: status 3 shows the logistics and confirm-receipt buttons with the label
 * "已发货", and any other value shows only cancel with "未发货". Confirm and cancel each open an
 * AppDialog whose callback posts to the server. On a reply, that callback removes the order from
 * the adapter's data, refreshes the whole list and toasts the result.
 */
package cc.md.peregrine.mine.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.CommentBean;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.http.Parameter;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.List;

public class UnReceiveAdapter
        extends HuiAdapter<OrderInfo, UnReceiveAdapter.Holder> {
    public UnReceiveAdapter(Activity context,RecyclerView mRecyclerView, int layout_id) {
        super(context,mRecyclerView, layout_id);
        MiduActivity activity = (MiduActivity) context;
        // The cast requires a MiduActivity context, which is used to turn 70dp into the pixel size
        // of each thumbnail.
        int dp = activity.getRoot().dp2px(70);
        imgParams = new LinearLayout.LayoutParams(dp, dp);
        imgParams.rightMargin = 35;
    }
    /**
     * One shared LayoutParams for every thumbnail: 70dp square with a 35px right margin.
     */
    final LinearLayout.LayoutParams imgParams;
    /**
     * Builds a centre-cropped thumbnail whose image name is appended to a fixed base address
     * before HuiImage loads it.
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
        final OrderInfo bean= getDatas().get(position);
        holder.tv_date.setText(String.format("%s", bean.getCreatetime()));
        holder.tv_1.setText(String.format("¥ %s", bean.price));
        holder.tv_count.setText(String.format("共%s件商品", bean.done_count));

        List<CommentBean> list = bean.getGoodslist();
        final int size = list.size();
        int len;
        // Recycled rows keep the old order's thumbnails, so the container is emptied before new
        // ones are added.
        holder.liner_containerView.removeAllViews();
        if (size > 1) {
            if (size > 3) {
                // This always equals 3. For example, 6 goods give 6 - (6 - 3) = 3, so at most
                // three thumbnails are added.
                len = size - (size - 3);
            } else {
                len = size;
            }
            for (int i = 0; i < len; i++) {
                holder.liner_containerView.addView(getImageView(list.get(i).goods_images));
            }
            holder.layoutBlock.setVisibility(View.GONE);
        } else if (size == 1) {
            // Handles a single item. An empty goods list hides the single-item block.
            holder.liner_containerView.addView(getImageView(list.get(0).goods_images));
            holder.tv_goodsName.setText(		list.get(0).goods_name);
            holder.tv_goodsCount.setText(String.format("X %s", bean.done_count));
            holder.layoutBlock.setVisibility(View.VISIBLE);
        } else {
            holder.layoutBlock.setVisibility(View.GONE);
        }
        // Each branch sets all three buttons and the label, so a recycled row never keeps the
        // visibility from its previous order.
        if (bean.status == 3) {
            // 确认收货状态下
            holder.tv_cancelOrder.setVisibility(View.GONE);
            holder.tv_startLogistics.setVisibility(View.VISIBLE);
            holder.tv_take.setVisibility(View.VISIBLE);
            holder.tv_status.setText("已发货");
        } else {
            holder.tv_cancelOrder.setVisibility(View.VISIBLE);
            holder.tv_startLogistics.setVisibility(View.GONE);
            holder.tv_take.setVisibility(View.GONE);
            holder.tv_status.setText("未发货");
        }
        holder.tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // getContext must be a MiduActivity, because its httpPost sends the confirm
                // request.
                final MiduActivity activity = (MiduActivity) getContext();
                AppDialog dialog = new AppDialog(getContext());
                dialog.showDialog("请确认您是否已经收货？", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        Parameter p=new Parameter();
                        // confirmReceive sends the order's id under "order_id", while cancelorder
                        // below sends it under "id".
                        p.put("order_id",bean.id);
                        activity.httpPost("user/confirmReceive", p, new FastRequest(){
                            @Override
                            public void onResponse(RespEntity respEntity) {
                                // Removes this order itself, so earlier removals that shifted the
                                // rows cannot make it drop a different order.
                                getDatas().remove(bean);
                                notifyDataSetChanged();
                                Toast.makeText(getContext(),respEntity.getResult().toString(),Toast.LENGTH_SHORT).show();
                            }
                        }.figResultKey("msg"));
                    }
                });
            }
        });


        // 点击查看物流状态
        holder.tv_startLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiduActivity activity = (MiduActivity) getContext();
                // Opens the logistics timeline with the bound order passed along.
                activity.getLauncher().startAction(LogisticsTimeLineActivity.class, bean);
            }
        });
        // 点击取消订单
        holder.tv_cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MiduActivity activity = (MiduActivity) getContext();
                AppDialog dialog = new AppDialog(getContext());
                // The cancel button is shown only when status is not 3, so this dialog is reached
                // only for those orders.
                dialog.showDialog("卖家还未发货,确认要取消订单吗?", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        Parameter p = new Parameter();
                        p.put("id", bean.id);
                        activity.httpPost("goods/cancelorder", p, new FastRequest() {
                            @Override
                            public void onResponse(RespEntity respEntity) {
                                // Same as after confirm receipt: this order itself is removed
                                // and the whole list is refreshed.
                                getDatas().remove(bean);
                                notifyDataSetChanged();
                                Toast.makeText(getContext(),respEntity.getResult().toString(),Toast.LENGTH_SHORT).show();
                            }
                        }.figResultKey("msg"));
                    }
                });
            }
        });
    }
    class Holder extends RecyclerView.ViewHolder {

        LinearLayout liner_containerView;             // 图片容器

        View layoutBlock;                              // 单个商品时显示的名称与数量栏
        TextView tv_date;                              // 时间
        TextView tv_count;                              // 共件商品
        TextView tv_take;                              // 确认收货
        TextView tv_status;                            // 订单状态

        TextView tv_1;                                 // 价格
        TextView tv_goodsName;                        // 商品名称
        TextView tv_goodsCount;                       // 商品 X 数量

        TextView tv_startLogistics;                  // 查看物流
        TextView tv_cancelOrder;                    // 取消订单


        public Holder(View itemV) {
            super(itemV);
            liner_containerView = (LinearLayout) itemV.findViewById(R.id.liner_containerView);

            layoutBlock = itemV.findViewById(R.id.layout_block);
            tv_date = (TextView) itemV.findViewById(R.id.tv_date);
            tv_count = (TextView) itemV.findViewById(R.id.tv_count);
            tv_take = (TextView) itemV.findViewById(R.id.tv_take);
            tv_status = (TextView) itemV.findViewById(R.id.tv_status);

            tv_1 = (TextView) itemV.findViewById(R.id.tv_1);
            tv_goodsName = (TextView) itemV.findViewById(R.id.tv_goodsName);
            tv_goodsCount = (TextView) itemV.findViewById(R.id.tv_goodsCount);

            tv_startLogistics = (TextView) itemV.findViewById(R.id.tv_startLogistics);
            // The field is bound to the layout id btn_cancelOrder, not tv_cancelOrder.
            tv_cancelOrder = (TextView) itemV.findViewById(R.id.btn_cancelOrder);

        }
    }
}
