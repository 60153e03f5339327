/*
 * Renders one row per LoveOrder in the order lists, with controls chosen by a tab string as well
 * as by the order. Each bind rebuilds the thumbnail strip and sums item counts, then takes one of
 * four branches: the three named tabs show fixed controls, while any other tab, such as 全部订单 set
 * by LoveOrderAllFragment, picks controls from order.status. Cancel and pay buttons act on the
 * bound order; cancelling goes through a confirmation dialog and a request, then Mailer notices
 * addressed to the unpaid and all-orders fragments make them reload, since the adapter does not
 * change its own data.
 */
package cc.md.supermarket;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveOrder;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.LoveOrderPayActivity;

import cnwq.http.Parameter;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import event.Mailer;

import java.util.List;

public class LoveOrderAdapter extends HuiAdapter<LoveOrder, LoveOrderAdapter.Holder> {
    private MiduActivity activity;
    /**
     * Shared by every thumbnail this adapter creates: a square of getPxs(70) with a right margin
     * of getPxs(15), computed once in the constructor.
     */
    final LinearLayout.LayoutParams imgParams;
    /**
     * Must be set before the first bind, because getView calls tab.equals and a null tab would
     * throw NullPointerException.
     */
    private String tab;

    public void setTab(String tab) {
        this.tab = tab;
    }

    public LoveOrderAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_love_allorder);
        // The cast means this adapter can only be created from a MiduActivity; the field is later
        // used for dialogs, requests and starting screens.
        activity = (MiduActivity) context;
        int dp = HuiToolCtx.getInstance().getPxs(70);
        imgParams = new LinearLayout.LayoutParams(dp, dp);
        imgParams.rightMargin = HuiToolCtx.getInstance().getPxs(15);
    }

    private ImageView getImageView(String url) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(imgParams);
        // Each call builds a fresh ImageView, so callers must remove old ones before adding more.
        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + url)
                .loaderCrop(img);
        return img;
    }

    @Override
    public void getView(Holder h, int position) {
        final LoveOrder order = getDatas().get(position);
        //创建时间
        h.tv_date.setText(String.format("%s", order.createtime));
        //价格
        h.tv_1.setText(String.format("¥%s", order.price));
        //商品  圖片
        h.liner_containerView.removeAllViews();
        // Holders are recycled, so the strip has just been emptied; otherwise thumbnails from the
        // previously bound order would pile up. order.subgoods must be non-null because size() is
        // called on it.
        List<GoodsHeart> list = order.subgoods;
        // A single item gets one thumbnail plus its name and quantity in layoutBlock.
        if (list.size() == 1) {
            GoodsHeart gh = list.get(0);
            h.liner_containerView.addView(getImageView(gh.image));

            h.tv_goodsName.setText(gh.simplename);
            h.tv_goodsCount.setText(String.format("X %s", gh.count));

            h.layoutBlock.setVisibility(View.VISIBLE);
        } else {
            // Several items show at most three thumbnails and no name block: five items give len
            // 3, two give len 2, and an empty list draws none.
            int len = list.size() > 3 ? 3 : list.size();
            for (int i = 0; i < len; i++) {
                h.liner_containerView.addView(getImageView(list.get(i).image));
            }
            h.layoutBlock.setVisibility(View.GONE);
        }
        //商品数量
        int count = 0;
        // The total counts units, not lines: items with counts 2 and 3 show 共5件商品.
        for (GoodsHeart gh : list) {
            count += gh.count;
        }
        h.tv_count.setText(String.format("共%s件商品", count));
        //订单状态

        if (tab.equals("待付款")) {
            //待付款
            h.iv_done.setVisibility(View.GONE);
            // In the awaiting-payment tab the cancel button always shows, while the pay button,
            // labelled 支付, is hidden for cash-on-delivery orders whose pay is cod.
            h.tv_status1.setVisibility(View.VISIBLE);
            h.tv_status2.setText("支付");
            h.tv_orderStatus.setText(LoveOrder.getOrderStatus(order.status));
            if (order.pay.equals("cod")) {//货到付款
                h.tv_status2.setVisibility(View.GONE);
            } else {
                h.tv_status2.setVisibility(View.VISIBLE);
                // Listeners are reassigned on every bind so that a recycled holder acts on the
                // order now bound, captured as the final local order.
                h.tv_status2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //立即支付
                        activity.startActivity(LoveOrderPayActivity.class, order);
                    }
                });
            }
            h.tv_status1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未付款取消订单
                    cancelOrder(order);
                }
            });
        } else if (tab.equals("待收货")) {
            h.iv_done.setVisibility(View.GONE);

            // The awaiting-delivery tab shows no action buttons, only the status text.
            h.tv_status1.setVisibility(View.GONE);
            h.tv_status2.setVisibility(View.GONE);
            h.tv_orderStatus.setVisibility(View.VISIBLE);

            h.tv_orderStatus.setText(order.delivery_type == 1 ? "送货到家" : "门店自取");

            h.tv_orderStatus.setText(LoveOrder.getOrderStatus(order.status));
        } else if (tab.equals("待评价")) {
            h.iv_done.setVisibility(View.GONE);

            h.tv_status1.setVisibility(View.GONE);
            // The awaiting-review tab shows only the second button, relabelled 评价晒单, and blanks
            // the status text.
            h.tv_status2.setVisibility(View.VISIBLE);

            h.tv_status2.setText("评价晒单");
            h.tv_orderStatus.setText(null);
        } else {
            // Any other tab value lands here; the text colour is set only in this branch, grey for
            // cancelled (-1) and the toolbar colour for every other status.
            h.tv_orderStatus.setText(LoveOrder.getOrderStatus(order.status));
            if (order.status == -1) {
                h.tv_orderStatus.setTextColor(Color.GRAY);
            } else {
                h.tv_orderStatus.setTextColor(ContextCompat.getColor(activity, R.color.primary_tool_bar));
            }
            // Status 1 shows both cancel and pay, wired to the same actions as in the
            // awaiting-payment tab; 2, 3 and -1 hide both buttons; 4 hides them and adds the done
            // icon.
            if (order.status == 1) {//待付款
                h.iv_done.setVisibility(View.GONE);
                h.tv_status1.setVisibility(View.VISIBLE);
                h.tv_status2.setVisibility(View.VISIBLE);
                h.tv_status2.setText("支付");
                //取消订单
                h.tv_status1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //未付款取消订单
                        cancelOrder(order);
                    }
                });
                //支付
                h.tv_status2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //立即支付
                        activity.startActivity(LoveOrderPayActivity.class, order);
                    }
                });
            } else if (order.status == 2) {//待收货
                h.iv_done.setVisibility(View.GONE);
                h.tv_status1.setVisibility(View.GONE);
                h.tv_status2.setVisibility(View.GONE);
            } else if (order.status == 3) {//待评价
                h.iv_done.setVisibility(View.GONE);
                h.tv_status1.setVisibility(View.GONE);
                h.tv_status2.setVisibility(View.GONE);
            } else if (order.status == 4) {//已完成
                h.iv_done.setVisibility(View.VISIBLE);
                h.tv_status1.setVisibility(View.GONE);
                h.tv_status2.setVisibility(View.GONE);
            } else if (order.status == -1) {//已取消
                h.iv_done.setVisibility(View.GONE);
                h.tv_status1.setVisibility(View.GONE);
                h.tv_status2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the message differs for cod orders, and order.pay must be non-null. The cancel request
     * is sent from the dialog callback, and its response leaves this adapter's data untouched, so
     * the list changes only when the notified fragments reload.
     */
    private void cancelOrder(final LoveOrder order) {
        String s = "订单还未支付，确定要取消吗？";
        if (order.pay.equals("cod")) {
            s = "您已选择货到付款，确定要取消吗？";
        }
        activity.showAlertDialog(s, "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                Parameter p = HttpRequest.yqheartshop_cancelorder(order.id + "");
                activity.httpPostToken(p, new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        // Mails are addressed by fragment class name; LoveOrderAllFragment answers
                        // any mail by reloading page 1.
                        Mailer.getInstance().sendEmail(LoveOrderUnPayFragment.class.getName());
                        Mailer.getInstance().sendEmail(LoveOrderAllFragment.class.getName());
                    }
                });
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_count;//几件商品

        TextView tv_date;
        TextView tv_take;//送货到家 门店自取
        TextView tv_1;//价格
        TextView tv_goodsName;//商品名称
        TextView tv_goodsCount;//商品数量

        ImageView iv_delete;//丢垃圾桶 删除
        ImageView iv_done;//已完成

        TextView tv_status1;
        TextView tv_status2;

        TextView tv_orderStatus;//订单状态

        LinearLayout liner_containerView;//商品图片

        /**
         * Holds the product name and quantity, visible only for single-item orders.
         */
        View layoutBlock;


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
            iv_delete = (ImageView) itemV.findViewById(R.id.img_deleteOrder);
            iv_done = (ImageView) itemV.findViewById(R.id.img_ywc);
            tv_status1 = (TextView) itemV.findViewById(R.id.tv_status1);
            tv_status2 = (TextView) itemV.findViewById(R.id.tv_status2);
            tv_orderStatus = (TextView) itemV.findViewById(R.id.tv_orderStatus);
        }
    }
}
