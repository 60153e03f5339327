/*
 * Renders ServicesBean entries in R.layout.item_services rows with an image, name, price and sold
 * count. The constructor casts the context to MiduActivity and keeps it, but getView loads images
 * with the base adapter's context.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class ServicesListAdapter extends HuiAdapter<ServicesBean, ServicesListAdapter.Holder> {

    private MiduActivity activity;

    public ServicesListAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_services);
        // Throws ClassCastException unless the Activity passed in is a MiduActivity.
        activity = (MiduActivity) context;
    }

    @Override
    public void getView(Holder h, int position) {
        ServicesBean ser = getDatas().get(position);
        h.tvName.setText(ser.name);
        // The price is shown with a ¥ prefix.
        h.tvPrice.setText("¥" + ser.price);
        h.tvSold.setText(ser.selled);
        // The image URL is the file prefix plus ser.image. default_100 appears only if loading
        // fails; no loading placeholder is set here, unlike in the VIP list.
        HuiImage.getInstance().from(getContext(), "http://files.example/f/d/" + ser.image)
                .figError(R.drawable.default_100).loader(h.imgView);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView tvName, tvPrice, tvSold;

        public Holder(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img_view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvSold = (TextView) view.findViewById(R.id.tv_sold);
        }
    }
}
