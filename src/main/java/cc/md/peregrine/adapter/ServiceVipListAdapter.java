/*
 * Shows ServicesBean entries in R.layout.item_service_vip rows with an image, name, price, old
 * price and end time. imgGuoqi is shown over an entry when its endstatus is 1.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class ServiceVipListAdapter extends HuiAdapter<ServicesBean, ServiceVipListAdapter.Holder> {

    public ServiceVipListAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_service_vip);
    }

    @Override
    public void getView(Holder h, int position) {
        ServicesBean bean = getDatas().get(position);
        h.tvName.setText(bean.name);
        // The current price gets a ¥ prefix, while old_price is shown as given.
        h.tvPrice.setText("¥" + bean.price);
        h.tvOldPrice.setText(bean.old_price);
        h.tvTime.setText(bean.endtimeshow);

        // The image URL is the file prefix plus bean.image, with default_100 shown while it loads.
        HuiImage.getInstance().from(getContext(), "http://files.example/f/d/" + bean.image)
                .figLoading(R.drawable.default_100).loader(h.imgView);

        // Both branches set visibility, so a recycled row never keeps the overlay. Any endstatus
        // other than 1 hides it.
        h.imgGuoqi.setVisibility(bean.endstatus == 1 ? View.VISIBLE : View.GONE);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgView, imgGuoqi;
        TextView tvName, tvPrice, tvOldPrice, tvTime;

        public Holder(View v) {
            super(v);
            imgView = (ImageView) v.findViewById(R.id.img_view);
            imgGuoqi = (ImageView) v.findViewById(R.id.img_guoqi);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvPrice = (TextView) v.findViewById(R.id.tv_price);
            tvOldPrice = (TextView) v.findViewById(R.id.tv_old_price);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}
