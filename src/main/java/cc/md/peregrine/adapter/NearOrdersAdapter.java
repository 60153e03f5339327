/*
 * Renders OrderInfo rows with the creation time, price, done_count, a buyer status text from
 * OrderUtils and thumbnails of the order's goods list. With more than one item, up to three
 * thumbnails are shown and the single-item block is hidden. With exactly one item, that item's
 * name and the order's done_count fill the block. The constructor casts the context to
 * MiduActivity to convert 70dp into pixels.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.utils.OrderUtils;
import cc.md.bean.CommentBean;
import cc.md.bean.OrderInfo;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import java.util.List;

public class NearOrdersAdapter extends HuiAdapter<OrderInfo, NearOrdersAdapter.Holder> {
	/**
	 * Shared by every thumbnail: a square of 70dp converted to pixels, with a right margin of 35
	 * raw pixels that is not scaled by density.
	 */
	final LinearLayout.LayoutParams imgParams;

	public NearOrdersAdapter(Activity context, RecyclerView mRecyclerView) {
		super(context, mRecyclerView, R.layout.item_mine_nearorders);
		int dp = ((MiduActivity) context).getRoot().dp2px(70);
		imgParams = new LinearLayout.LayoutParams(dp, dp);
		imgParams.rightMargin = 35;
	}

	/**
	 * Creates a centre-cropped thumbnail from one goods image name appended to the fixed base
	 * path, falling back to default_100 if the load fails.
	 */
	private ImageView getImageView(String url) {
		ImageView img = new ImageView(getContext());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setLayoutParams(imgParams);
		HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + url).figError(R.drawable.default_100).loader(img);
		return img;
	}

	@Override
	public void getView(Holder h, final int position) {
		OrderInfo bean = getDatas().get(position);
		h.tv_date.setText(String.format("%s", bean.createtime));
		h.tv_1.setText(String.format("¥ %s", bean.price));
		h.tv_count.setText(String.format("共%s件商品", bean.done_count));
		h.tv_orderStatus.setText(OrderUtils.getOrderBuyerStatus(bean.status));
		// Cleared on each bind because thumbnails are appended below, and a recycled row would
		// otherwise keep its old ones.
		h.liner_containerView.removeAllViews();
		List<CommentBean> list = bean.getGoodslist();
		// An empty goods list shows no thumbnails and hides the single-item block.
		int size = list.size();
		if (size > 1) {
			// show at most three thumbnails
			int len = size;
			if (size > 3) {
                // size - (size - 3) equals 3, so 5 goods give 3 thumbnails and 2 goods give 2.
                len = size - (size - 3);
			}
			for (int i = 0; i < len; i++) {
				h.liner_containerView.addView(getImageView(list.get(i).goods_images));
			}
			h.layoutBlock.setVisibility(View.GONE);
		} else if (size == 1) {
			h.liner_containerView.addView(getImageView(list.get(0).goods_images));
			h.tv_goodsName.setText(list.get(0).goods_name);
			// The quantity shown is the order's done_count, not a field of the single goods entry.
			h.tv_goodsCount.setText(String.format("X %s", bean.done_count));
			h.layoutBlock.setVisibility(View.VISIBLE);
		} else {
			h.layoutBlock.setVisibility(View.GONE);
		}
	}

	class Holder extends RecyclerView.ViewHolder {
		LinearLayout liner_containerView;
		View layoutBlock;
		ImageView img_ywc;
		TextView tv_count, tv_date, tv_1, tv_status1, tv_status2, tv_status3, tv_goodsName, tv_goodsCount, tv_orderStatus;
		ImageView img_deleteOrder;

		public Holder(View itemV) {
			super(itemV);
			liner_containerView = (LinearLayout) itemV.findViewById(R.id.liner_containerView);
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
