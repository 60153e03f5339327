/*
 * Renders LoveOrder rows with the creation time, price, total item count and thumbnails of the
 * order's subgoods. An order with one item shows one thumbnail plus a block with the item's name
 * and quantity. Other orders show up to three thumbnails and hide that block. Thumbnails are
 * ImageViews created in code, and all of them share one LayoutParams set up in the constructor.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveOrder;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.List;

public class NearLoveOrderAdapter extends HuiAdapter<LoveOrder, NearLoveOrderAdapter.Holder> {
	private MiduActivity activity;
	private String tab;
	/**
	 * One LayoutParams object is shared by every thumbnail: a square of HuiToolCtx.getPxs(70) with
	 * a right margin of getPxs(15).
	 */
	final LinearLayout.LayoutParams imgParams;

	public void setTab(String tab) {
		this.tab = tab;
	}

	public NearLoveOrderAdapter(Activity context, RecyclerView mRecyclerView) {
		super(context, mRecyclerView, R.layout.item_love_nearorder);
		activity = (MiduActivity) context;

        int dp = HuiToolCtx.getInstance().getPxs(70);
		imgParams = new LinearLayout.LayoutParams(dp, dp);
		imgParams.rightMargin =HuiToolCtx.getInstance().getPxs(15);
	}

	/**
	 * Builds a new centre-cropped thumbnail from an image name appended to the fixed base path;
	 * the caller adds it to the row container.
	 */
	private ImageView getImageView(String url) {
		ImageView img = new ImageView(getContext());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setLayoutParams(imgParams);
		HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + url).loaderCrop(img);
		return img;
	}

	@Override
	public void getView(Holder h, int position) {
		LoveOrder order = getDatas().get(position);
		h.tv_date.setText(String.format("%s", order.createtime));
		h.tv_1.setText(String.format("¥ %s", order.price));
		// Thumbnails are added fresh on every bind, so those left in a recycled row must be
		// removed first.
		h.liner_containerView.removeAllViews();

		List<GoodsHeart> list = order.subgoods;
		// An empty subgoods list takes the else branch, where len is 0, so no thumbnails are added
		// and the block is hidden.
		if (list.size() == 1) {
			GoodsHeart gh = list.get(0);
			h.liner_containerView.addView(getImageView(gh.image));
			h.tv_goodsName.setText(gh.name);
			h.tv_goodsCount.setText(String.format("X %s", gh.count));
			h.layoutBlock.setVisibility(View.VISIBLE);
		} else {
			int len = 0;
			// Caps the thumbnails at three, so 5 items give a len of 3 and 2 items give 2.
			if (list.size() > 3) {
                len = 3;
			} else {
                len = list.size();
			}
			for (int i = 0; i < len; i++) {
				h.liner_containerView.addView(getImageView(list.get(i).image));
			}
			h.layoutBlock.setVisibility(View.GONE);
		}
		// Sums each item's count rather than counting entries, so counts of 2 and 3 show 共5件商品.
		int count = 0;
		for (GoodsHeart goodsHeart : list) {
			count += goodsHeart.count;
		}
		h.tv_count.setText(String.format("共%s件商品", count));
	}

	class Holder extends RecyclerView.ViewHolder {
		LinearLayout liner_containerView;
		View layoutBlock;
		TextView tv_count, tv_date, tv_take, tv_1, tv_goodsName, tv_goodsCount;
		ImageView iv_delete, iv_done;
		TextView tv_status1, tv_status2, tv_orderStatus;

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
