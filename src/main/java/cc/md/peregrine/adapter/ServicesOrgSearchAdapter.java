/*
 * Shows search results as organization rows, each with a nested list of that organization's
 * services, in a RecyclerView through HuiAdapter. getView fills the organization fields, rebuilds
 * the service sub-rows and wires taps. A service row opens YQServicesDetailActivity and the
 * organization block opens YQOrgDetailActivity, each after passing the id through that activity's
 * static setSubject.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.OrgServices;
import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.activity.YQServicesDetailActivity;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class ServicesOrgSearchAdapter extends HuiAdapter<OrgServices, ServicesOrgSearchAdapter.Holder>{
    /**
     * Used to start the detail screens; the constructor throws ClassCastException if the given
     * Activity is not a MiduActivity.
     */
    private MiduActivity activity;
    private LayoutInflater li;
    public ServicesOrgSearchAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_search_org_seavices);
        activity = (MiduActivity) context;
        li = LayoutInflater.from(context);
    }

    @Override
    public void getView(Holder h, int position) {
        final OrgServices org = getDatas().get(position);
        h.tvName.setText(org.name);
        h.tvTitle.setText(org.tag);
        h.tvAddr.setText(org.addr);
        // The image path is appended to a fixed URL prefix exactly as stored.
        HuiImage.getInstance().from(getContext(), "http://shop.example/f/d/" + org.image).loader(h.imgView);
        // Holders are recycled, so the previous binding's service views must be dropped first, or
        // sub-rows would pile up across binds.
        h.layout_service.removeAllViews();
        // A null or empty services list leaves the service area empty, but the organization click
        // below is still set.
        if (org.services != null && !org.services.isEmpty()){
            for (final ServicesBean service : org.services){
                // One sub-row is inflated per service; only the price gets a yen-sign prefix,
                // while the old price and sold count are set as stored.
                View view = li.inflate(R.layout.item_search_services, null);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
                TextView tvSold = (TextView) view.findViewById(R.id.tv_sold);
                tvPrice.setText("¥ " + service.price);
                tvName.setText(service.name);
                tvOldPrice.setText(service.old_price);
                tvSold.setText(service.selled);
                h.layout_service.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id goes through a static setter before the start call, so it must be
                        // set first for the detail screen to read it.
                        YQServicesDetailActivity.setSubject(service.id);
                        activity.startActivity(YQServicesDetailActivity.class);
                    }
                });
            }
        }
        h.layout_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YQOrgDetailActivity.setSubject(org.id);
                activity.startActivity(YQOrgDetailActivity.class);
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder{
        ImageView imgView;
        TextView tvName,tvTitle,tvAddr;
        LinearLayout layout_org,layout_service;
        public Holder(View view) {
            super(view);
            imgView = (ImageView)view.findViewById(R.id.img_view);
            tvName = (TextView)view.findViewById(R.id.tv_name);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvAddr = (TextView)view.findViewById(R.id.tv_addr);
            layout_org = (LinearLayout)view.findViewById(R.id.layout_org);
            layout_service = (LinearLayout)view.findViewById(R.id.layout_service);
        }
    }
}
