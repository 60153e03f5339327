/*
 * Lists ServiceOrder entries with title, quantity, total price and image. For orders whose status
 * is 2 it shows a comment button that opens ServicesCommentActivity with that order. showStatus
 * decides whether the status text is displayed. The constructor casts the context to MiduActivity,
 * whose startActivity is called with the target class and the order.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.ServiceOrder;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.ServicesCommentActivity;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class MySubServicesAdapter extends HuiAdapter<ServiceOrder, MySubServicesAdapter.Holder> {
    private MiduActivity activity;
    /**
     * When false, bound rows show no status text. Set it before the list is redrawn so every row
     * picks it up.
     */
    public boolean showStatus = false;

    public MySubServicesAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_subservices);
        activity = (MiduActivity) context;
    }

    @Override
    public void getView(Holder h, int position) {
        final ServiceOrder ser = getDatas().get(position);
        h.tvName.setText(ser.title);
        h.tvCount.setText("数量 : " + ser.count);
        // The total is unit price times quantity, so a price of 12 with a count of 3 gives a total
        // of 36.
        h.tvPrice.setText("总价 : ¥" + ser.price * ser.count);
        h.tvStatus.setText(ser.getServiceStatus());
        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + ser.image).figLoading(R.drawable.default_100).loaderCrop(h.imgView);
        // This overrides the status text set just above, so showStatus decides what is finally
        // displayed.
        if (showStatus) h.tvStatus.setText(ser.getServiceStatus());
        else h.tvStatus.setText(null);
        // Both branches set visibility, so a recycled row does not keep the button from an earlier
        // status-2 order.
        if (ser.status == 2) {
            h.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(ServicesCommentActivity.class, ser);
                }
            });
            h.tvComment.setVisibility(View.VISIBLE);
        } else {
            h.tvComment.setVisibility(View.GONE);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView tvName;
        TextView tvCount, tvPrice;
        TextView tvStatus;
        TextView tvComment;

        public Holder(View v) {
            super(v);
            imgView = (ImageView) v.findViewById(R.id.img_view);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvCount = (TextView) v.findViewById(R.id.tv_count);
            tvPrice = (TextView) v.findViewById(R.id.tv_price);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
            tvComment = (TextView) v.findViewById(R.id.tv_comment);
        }
    }
}
