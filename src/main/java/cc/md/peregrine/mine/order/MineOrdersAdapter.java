/*
 * Binds each order row of the order list: date, price, goods count, status text, up to three goods
 * thumbnails or a single-goods block, and up to three action buttons. The numeric status, 1 to 5,
 * decides in buttonStaus which buttons show and with what text. The click listeners check the same
 * status to choose an action: cancel, pay, track, confirm receipt, review, buy again or delete.
 * Server calls go through the hosting MiduActivity's httpPost, so the context must be a
 * MiduActivity. Cancel and delete remove the row from getDatas() only inside the server response.
 */
package cc.md.peregrine.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.utils.OrderUtils;
import cc.md.bean.CommentBean;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.List;

public class MineOrdersAdapter extends HuiAdapter<OrderInfo, MineOrdersAdapter.Holder> {

    /**
     * One LayoutParams instance reused by every thumbnail: a 70dp square with a right margin of 35
     * raw pixels, not converted from dp.
     */
    final LinearLayout.LayoutParams imgParams;

    public MineOrdersAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_mine_orders);

        // This cast means the adapter only works inside a MiduActivity.
        int dp = ((MiduActivity) context).getRoot().dp2px(70);
        imgParams = new LinearLayout.LayoutParams(dp, dp);
        imgParams.rightMargin = 35;
    }

    private ImageView getImageView(String url) {

        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(imgParams);

        // Thumbnails whose load fails show default_100 instead.
        HuiImage.getInstance().from(getContext(), "http://files.example/f/d/" + url).figError(R.drawable.default_100)
                .loader(img);

        return img;
    }

    @Override
    public void getView(final Holder h, final int position) {

        final OrderInfo bean = getDatas().get(position);

        h.tv_date.setText(String.format("%s", bean.createtime));
        h.tv_1.setText(String.format("¥ %s", bean.price));
        h.tv_count.setText(String.format("共%s件商品", bean.done_count));
        h.tv_orderStatus.setText(OrderUtils.getOrderBuyerStatus(bean.status));

        // Holders are recycled, so the previous row's thumbnails are cleared before this row's are
        // added.
        h.liner_containerView.removeAllViews();

        List<CommentBean> list = bean.getGoodslist();
        int size = list.size();

        if (size > 1) {

            int len = 0;

            if (size > 3) {
                // This always evaluates to 3, so at most three thumbnails show: six goods give 6 -
                // (6 - 3) = 3 thumbnails, while two goods show both.
                len = size - (size - 3);
            } else {
                len = size;
            }

            for (int i = 0; i < len; i++) {
                h.liner_containerView.addView(getImageView(list.get(i).goods_images));
            }
            // Several goods show only thumbnails, so the single-goods name and count block is
            // hidden.
            h.layoutBlock.setVisibility(View.GONE);

        } else if (size == 1) {
            // Exactly one item; an empty goods list hides the single-item block instead.
            h.liner_containerView.addView(getImageView(list.get(0).goods_images));

            h.tv_goodsName.setText(list.get(0).goods_name);
            // The single item's count line shows the order's done_count.
            h.tv_goodsCount.setText(String.format("X %s", bean.done_count));

            h.layoutBlock.setVisibility(View.VISIBLE);
        } else {
            h.layoutBlock.setVisibility(View.GONE);
        }

        buttonStaus(bean.status, h);

//        1: 待付款
//        2: 待发货
//        3: 待收货
//        4: 待评价
//        5: 已评价

        final MiduActivity activity = (MiduActivity) getContext();

        h.tv_status1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // tv_status1 is visible only for status 2, where it cancels the order after the
                // user confirms.
                if (bean.status == 2) { //取消订单

                    AppDialog dialog = new AppDialog(getContext());
                    dialog.showDialog("卖家还未发货,确认要取消订单吗?", new AppDialog.OnDialogCallback() {

                        @Override
                        public void callback(View v, AppDialog dialog) {

                            Parameter p = new Parameter();
                            p.put("id", bean.id);

                            activity.httpPost("goods/cancelorder", p,
                                              new FastRequest() {

                                                  @Override
                                                  public void onResponse(RespEntity respEntity) {
                                                      // This order itself is removed after the server
                                                      // confirms, so earlier removals cannot make it drop
                                                      // a different row.
                                                      getDatas().remove(bean);
                                                      notifyDataSetChanged();

                                                      // The request is configured with result key msg, and
                                                      // the response result is shown as the toast text.
                                                      Toast.makeText(activity, respEntity.getResult().toString(),
                                                                     Toast.LENGTH_SHORT).show();
                                                  }
                                              }.figResultKey("msg"));
                        }
                    });

                } else if (bean.status == 2) {

                }

            }
        });

        h.tv_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bean.status == 5 || bean.status == 4) {
                    // For statuses 4 and 5, the order is handed over through IntentValue under
                    // UnCommentActivity's class name before the plain Intent starts that screen.
                    IntentValue.put(UnCommentActivity.class.getName(), bean);
                    getContext().startActivity(new Intent(getContext(), UnCommentActivity.class));

                } else if (bean.status == 3) {//查看物流
                    MiduActivity activity = (MiduActivity) getContext();
                    // Status 3 opens the logistics timeline for this order.
                    activity.getLauncher().startAction(LogisticsTimeLineActivity.class, bean);

                }
            }
        });

        h.tv_status3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bean.status == 1) {

                    // Status 1 opens payment the same way, keyed by OrderPayActivity's class name.
                    IntentValue.put(OrderPayActivity.class.getName(), bean);
                    getContext().startActivity(new Intent(getContext(), OrderPayActivity.class));

                } else if (bean.status == 3) {

                    AppDialog dialog = new AppDialog(getContext());
                    dialog.showDialog("请确认您是否已经收货？", new AppDialog.OnDialogCallback() {

                        @Override
                        public void callback(View v, AppDialog dialog) {

                            Parameter p = new Parameter();
                            p.put("order_id", bean.id);

                            activity.httpPost("user/confirmReceive", p,
                                              new FastRequest() {

                                                  @Override
                                                  public void onResponse(RespEntity respEntity) {
                                                      // Only a toast follows; the row is not changed here,
                                                      // so it keeps showing status 3 until the list is
                                                      // reloaded.
                                                      Toast.makeText(getContext(), respEntity.getResult().toString(),
                                                                     Toast.LENGTH_SHORT).show();
                                                  }
                                              }.figResultKey("msg"));
                        }
                    });

                } else if (bean.status == 5 || bean.status == 4) { //再次购买

                    Parameter p = new Parameter();
                    p.put("order_id", bean.id);

                    activity.httpPost("goods/buyagain", p,
                                      new FastRequest<OrderInfo>() {
                                          @Override
                                          public void onResponse(RespEntity<OrderInfo> respEntity) {
                                              // Buy again receives an OrderInfo from the server
                                              // and opens it in order details.
                                              activity.getLauncher().startAction(OrderDetailsActivity.class,
                                                                                 respEntity.getResult());
                                          }
                                      });
                }
            }
        });

        h.img_deleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AppDialog delDialog = new AppDialog(getContext());
                delDialog.showDialog("订单删除后将无法恢复,确认要删除吗?", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {

                        Parameter p = new Parameter();
                        // The delete icon is visible only for statuses 4 and 5, and this request
                        // sends the id as a string.
                        p.put("order_id", String.valueOf(bean.id));

                        MiduActivity activity = (MiduActivity) getContext();
                        activity.httpPost("goods/deleteorder", p,
                                          new FastRequest() {

                                              @Override
                                              public void onResponse(RespEntity respEntity) {
                                                  // The row is removed only in the response callback,
                                                  // after the server has handled the delete.
                                                  getDatas().remove(bean);
                                                  notifyDataSetChanged();

                                                  Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                              }
                                          });
                    }
                });
            }
        });

    }

    /**
     * Sets one row's buttons by status. Statuses 4 and 5 show the finished marker and delete icon
     * instead of the status text. 1 shows only the pay button in tv_status3, and 2 only the cancel
     * button in tv_status1. 3 shows tv_status2 and confirm receipt in tv_status3, and 4 shows
     * review in tv_status2 and buy again in tv_status3. 5 shows only buy again, and any other
     * value hides all three buttons.
     */
    private void buttonStaus(int status, Holder h) {
        if (status == 5 || status == 4) {
            h.img_ywc.setVisibility(View.VISIBLE);
            h.img_deleteOrder.setVisibility(View.VISIBLE);
            h.tv_orderStatus.setVisibility(View.GONE);

        } else {
            h.img_ywc.setVisibility(View.GONE);
            h.img_deleteOrder.setVisibility(View.GONE);
            h.tv_orderStatus.setVisibility(View.VISIBLE);
        }
//		1: 待付款
//		2: 待发货
//		3: 待收货
//		4: 待评价
//		5: 已评价

        if (status == 1) {

            h.tv_status1.setVisibility(View.GONE);
            h.tv_status2.setVisibility(View.GONE);

            h.tv_status3.setVisibility(View.VISIBLE);
            h.tv_status3.setText("去支付");

        } else if (status == 2) {
            h.tv_status1.setVisibility(View.VISIBLE);
            h.tv_status2.setVisibility(View.GONE);
            h.tv_status3.setVisibility(View.GONE);

            h.tv_status1.setText("取消订单");

        } else if (status == 3) {
            // For status 3, tv_status2 is shown but its text is not set here.
            h.tv_status1.setVisibility(View.GONE);
            h.tv_status2.setVisibility(View.VISIBLE);
            h.tv_status3.setVisibility(View.VISIBLE);

            h.tv_status3.setText("确认收货");

        } else if (status == 4) {
            h.tv_status1.setVisibility(View.GONE);
            h.tv_status2.setVisibility(View.VISIBLE);
            h.tv_status3.setVisibility(View.VISIBLE);

            h.tv_status2.setText("评价晒单");
            h.tv_status3.setText("再次购买");

        } else if (status == 5) {
            h.tv_status1.setVisibility(View.GONE);
            h.tv_status2.setVisibility(View.GONE);

            h.tv_status3.setVisibility(View.VISIBLE);
            h.tv_status3.setText("再次购买");
        } else {
            h.tv_status1.setVisibility(View.GONE);
            h.tv_status2.setVisibility(View.GONE);
            h.tv_status3.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one row's views, looked up once by id when the holder is built.
     */
    class Holder extends RecyclerView.ViewHolder {

        LinearLayout liner_containerView;
        ImageView img_ywc;
        TextView tv_date, tv_1, tv_count;
        TextView tv_status1, tv_status2, tv_status3;
        TextView tv_goodsName, tv_goodsCount;
        View layoutBlock;
        //订单状态
        TextView tv_orderStatus;
        //删除订单
        ImageView img_deleteOrder;

        public Holder(View itemV) {
            super(itemV);

            liner_containerView = (LinearLayout) itemV.findViewById(R.id.liner_containerView);
            // layoutBlock holds the single-goods name and count, and getView shows it only when an
            // order has exactly one item.
            layoutBlock = itemV.findViewById(R.id.layout_block);

            img_ywc = (ImageView) itemV.findViewById(R.id.img_ywc);
            tv_date = (TextView) itemV.findViewById(R.id.tv_date);
            tv_count = (TextView) itemV.findViewById(R.id.tv_count);
            tv_1 = (TextView) itemV.findViewById(R.id.tv_1);
            tv_status1 = (TextView) itemV.findViewById(R.id.tv_status1);
            tv_status2 = (TextView) itemV.findViewById(R.id.tv_status2);
            tv_status3 = (TextView) itemV.findViewById(R.id.tv_status3);
            tv_goodsName = (TextView) itemV.findViewById(R.id.tv_goodsName);
            tv_goodsCount = (TextView) itemV.findViewById(R.id.tv_goodsCount);

            tv_orderStatus = (TextView) itemV.findViewById(R.id.tv_orderStatus);
            img_deleteOrder = (ImageView) itemV.findViewById(R.id.img_deleteOrder);
        }
    }


}
