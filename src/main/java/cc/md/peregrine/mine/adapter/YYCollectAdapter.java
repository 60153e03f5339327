/*
 * Binds collected Institution items into rows built from item_nnmedical. Each row shows name,
 * address, tag, distance, a type badge and a banner image. The constructor measures the screen
 * width once and builds one LayoutParams sized from it. getView gives that same object to every
 * row's image, so all banners share one size.
 */
package cc.md.peregrine.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.Institution;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class YYCollectAdapter extends HuiAdapter<Institution, YYCollectAdapter.ViewHolder> {

	/**
	 * Holds the same Activity that is passed to the superclass.
	 */
	public Context context;
	/**
	 * One shared LayoutParams instance, built once in the constructor and set on every bound row's
	 * image.
	 */
	FrameLayout.LayoutParams p;
	private int w ;
	public YYCollectAdapter(Activity context, RecyclerView mRecyclerView) {
		super(context, mRecyclerView, R.layout.item_nnmedical);
		this.context = context;
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Example: a 1080-pixel-wide screen gives 1080*133/357 = 143640/357, which integer
		// division truncates to 402 pixels of height. Multiplying before dividing keeps the
		// precision.
		w = dm.widthPixels;
		// full screen width, height at a 357:133 ratio
		p = new FrameLayout.LayoutParams(w,w*133/357);
	}


	@Override
	public void getView(ViewHolder holder, int position) {
		// Applied before the image loads, so the banner takes its full-width ratio size whether or
		// not the picture has arrived.
		holder.iv.setLayoutParams(p);
		Institution is = getDatas().get(position);
		holder.tv_name.setText(is.name);
		holder.tv_addr.setText(is.addr);
		holder.tv_tag.setText(is.tag);
		holder.tv_distance.setText(is.distance);
		// The badge shows only for type 1. Any other value uses GONE, which also removes its space
		// from the layout.
		holder.iv_type.setVisibility(is.type == 1 ? View.VISIBLE : View.GONE);
		// default_jg is shown while the image loads. The URL is the fixed path plus the
		// institution's image field.
		HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + is.image).
					figLoading(R.drawable.default_jg).loader(holder.iv);

	}

	class ViewHolder extends RecyclerView.ViewHolder {

		FrameLayout rl;
		ImageView iv;
		ImageView iv_type;
		TextView tv_name;
		TextView tv_addr;
		TextView tv_tag;
		TextView tv_distance;

		public ViewHolder(View itemView) {
			super(itemView);
			rl = (FrameLayout) itemView.findViewById(R.id.rl);
			iv = (ImageView) itemView.findViewById(R.id.iv);
			iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
			tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
			tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
		}
	}
}
