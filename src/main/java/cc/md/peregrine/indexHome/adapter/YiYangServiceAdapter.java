/*
 * Binds SubjectList items to rows whose image spans the full display width at a fixed aspect
 * ratio. Each image loads from a path built from the item's image name. Whether titles show is
 * decided for all rows at once by the Subjecter passed in.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class YiYangServiceAdapter extends HuiAdapter<SubjectList, YiYangServiceAdapter.ViewHolder> {

    private LinearLayout.LayoutParams lps;
    public Subjecter subjecter;

    public YiYangServiceAdapter(Activity context, RecyclerView mRecyclerView, Subjecter subjecter) {
        super(context, mRecyclerView, R.layout.rv_sojourn_grid);
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // The height keeps a 906:391 ratio. For a 1080-pixel width it is 1080*391/906 = 466 after
        // integer division.
        int height = w * 391 / 906;

        // One params object is built once and shared by every row's image view.
        lps = new LinearLayout.LayoutParams(w, height);
        this.subjecter = subjecter;

    }

    @Override
    public void getView(ViewHolder h, int position) {
        SubjectList bean = getDatas().get(position);
        h.imageView.setLayoutParams(lps);
        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + bean.image).figLoading(R.drawable.default_jg).loader(h.imageView);
        // Titles show only when a Subjecter is present and its subject.has_itemtitle is positive.
        // Otherwise they are hidden, which also resets recycled rows.
        if (subjecter != null && subjecter.subject.has_itemtitle > 0) {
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
