/*
 * Binds Institution items into rows whose image height is fixed from the screen width when the
 * adapter is built. Each row shows the name and the distance. It also shows the address, or a
 * fallback when that is empty, and a tag only when one is present. The first of the
 * comma-separated images loads, or a local default is used when there are none. A badge appears
 * for type 1.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.Institution;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class MedicalTreatmentAdapter extends HuiAdapter<Institution, MedicalTreatmentAdapter.ViewHolder> {

    public Context context;
    private int height;

    public MedicalTreatmentAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);

        this.context = context;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Height keeps a 133:357 ratio to screen width with integer division, e.g. 1080*133/357 =
        // 402 px.
        height = dm.widthPixels * 133 / 357;
    }

    @Override
    public void getView(ViewHolder h, int position) {
        ViewGroup.LayoutParams params=h.iv.getLayoutParams();
        // Applied to every bound row so all images share the height computed in the constructor.
        params.height=height;


        Institution is = getDatas().get(position);
        h.tv_name.setText(is.name);
        h.tv_distance.setText(is.distance);
        // An empty or null address shows "无" instead of a blank line.
        if (TextUtils.isEmpty(is.addr)) {
            h.tv_addr.setText("无");
        } else {
            h.tv_addr.setText(is.addr);
        }
        if (TextUtils.isEmpty(is.tag)) {

            // A missing tag hides the view entirely, and the else branch makes it visible again
            // for recycled rows.
            h.tv_tag.setVisibility(View.GONE);
        } else {
            h.tv_tag.setText(is.tag);
            h.tv_tag.setVisibility(View.VISIBLE);
        }
        // With no image names, the local default drawable is set directly and no load is started.
        if (TextUtils.isEmpty(is.images)) {
            h.iv.setImageResource(R.drawable.default_jg);
        } else {
            // images holds comma-separated names and only the first is shown, e.g. "a.jpg,b.jpg"
            // loads "a.jpg".
            HuiImage.getInstance().from(context, "http://img.example/f/d/" + is.images.split(",")[0])
                    .figError(R.drawable.default_jg)
                    .loaderCrop(h.iv);
        }
        // Only type 1 shows the type badge; every other value hides it.
        if (is.type == 1) {
            h.iv_type.setVisibility(View.VISIBLE);
        } else {
            h.iv_type.setVisibility(View.GONE);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv, iv_type;
        TextView tv_name, tv_addr, tv_distance, tv_tag;
        FrameLayout rl;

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
