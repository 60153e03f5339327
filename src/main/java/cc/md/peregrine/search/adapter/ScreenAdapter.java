/*
 * RecyclerView adapter for ScreenBean goods with two row styles chosen by flag at construction.
 * Flag 0 shows title, price, a market reference price and an image. Any other flag shows title,
 * subtitle, price and a square image sized to half the usable screen width. The holder looks up
 * only the views its style uses, so the layout passed in must contain those ids.
 */
package cc.md.peregrine.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.search.bean.ScreenBean;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

/**
 * 服务选购
 */
public class ScreenAdapter extends HuiAdapter<ScreenBean, ScreenAdapter.ViewHoder> {
	/**
	 * 0 selects the list style and any other value the square-image style, in both getView and the
	 * holder.
	 */
	private int flag;
	private int w;

	public ScreenAdapter(Activity context, RecyclerView recyclerview, int layout_id, int flag) {
		super(context, recyclerview, layout_id);
		this.flag=flag;
		// Square side in px is (screen width minus getPxs(48.0F)) / 2; with a 1080 px screen and
		// 144 px from getPxs, w = (1080 - 144) / 2 = 468.
		w = HuiToolCtx.getInstance().getScreenWidth()-HuiToolCtx.getInstance().getPxs(48.0F);
		w /= 2;
	}

	@Override
	public void getView(ViewHoder holder, int position) {
		if (flag==0){
			holder.tv_title.setText(getDatas().get(position).name);
			holder.tv_price.setText("¥"+getDatas().get(position).price);
			holder.tv_newprice.setText("市场参考价："+getDatas().get(position).old_price);
			// The image path is appended to a fixed base address, and default_100 shows while
			// loading and on error.
			HuiImage.getInstance().from(getContext(), "http://images.example/f/d/"+getDatas().get(position).image).figLoading(R.drawable.default_100).figError(R.drawable.default_100).loaderCrop(holder.iv_goods);

		}else {
			holder.tv_title.setText(getDatas().get(position).name);
			holder.tv_price.setText("¥"+getDatas().get(position).price);
			holder.tv_subtitle.setText(getDatas().get(position).subname);
			HuiImage.getInstance().from(getContext(), "http://images.example/f/d/"+getDatas().get(position).image).figLoading(R.drawable.default_100).figError(R.drawable.default_100).loaderCrop(holder.iv_image);
			// The image and its container are resized on each bind, so recycled rows keep the w by
			// w square.
			ViewGroup.LayoutParams iv_lp = holder.iv_image.getLayoutParams();
			iv_lp.height = w;
			iv_lp.width = w;
			holder.ll.getLayoutParams().width = w;
		}


	}

	public class ViewHoder extends RecyclerView.ViewHolder {
		TextView tv_title,tv_price,tv_newprice,tv_subtitle;
		ImageView iv_goods, iv_image;
		LinearLayout ll;

		public ViewHoder(View v) {
			super(v);
			if (flag==0){
				tv_title=(TextView) v.findViewById(R.id.tv_title);
				tv_price=(TextView) v.findViewById(R.id.tv_price);
				tv_newprice=(TextView) v.findViewById(R.id.tv_price1);
				iv_goods=(ImageView) v.findViewById(R.id.iv_goods);
				ll = (LinearLayout) v.findViewById(R.id.ll);
			}else {
				iv_image = (ImageView) v.findViewById(R.id.iv_image);
				tv_title = (TextView) v.findViewById(R.id.tv_title);
				tv_subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
				tv_price = (TextView) v.findViewById(R.id.tv_price);
				ll = (LinearLayout) v.findViewById(R.id.ll);
			}

		}
	}

}
