/*
 * Shows SubjectList images in cells whose image height is a third of the screen width, less 8
 * units of spacing passed through getPxs. A title under each image is shown or hidden according to
 * the public has_title flag. The height is computed once, in the constructor.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.SubjectList;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

public class HomeCareAdapter2 extends HuiAdapter<SubjectList, HomeCareAdapter2.ViewHolder> {
    public final static String BUG = "HomeCareAdapter2";
    /**
     * Read on every bind, so changing it only affects rows bound afterwards unless the list is
     * refreshed.
     */
    public boolean has_title;
    int height;

    public HomeCareAdapter2(Activity mContext, RecyclerView recyclerView, int layout_id) {
        super(mContext, recyclerView, layout_id);
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        // For example, on a 1080 px wide screen where getPxs(8) returns 24, each image is
        // (1080-24)/3 = 352 px tall.
        height = (w - HuiToolCtx.getInstance().getPxs(8)) / 3;
     }

    @Override
    public void getView(ViewHolder h, int position) {
        ViewGroup.LayoutParams param =h.imageView.getLayoutParams();
        // The stored height is applied on every bind, so every row keeps the same image height
        // whatever layout it was inflated with.
        param.height=height;
        SubjectList bean = getDatas().get(position);
         HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + bean.image).figLoading(R.drawable.default_100).loader(h.imageView);
        if (has_title) {
            h.tvTitle.setText(bean.title);
            h.tvTitle.setVisibility(View.VISIBLE);
        } else {
            h.tvTitle.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
