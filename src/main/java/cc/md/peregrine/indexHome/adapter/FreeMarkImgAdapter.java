/*
 * Drives a single-choice image picker over a list of FreeService items. bindView loads each image
 * cropped, with a placeholder while loading, and shows the marker view only for the item whose
 * selected flag is 1. Tapping an image clears every flag, marks the tapped item and redraws all
 * rows. Only then does it report the position to the optional ClickItemListener.
 */
package cc.md.peregrine.indexHome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.FreeService;
import cc.md.peregrine.R;

import cnwq.app.adapter.RootAdapter;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

public class FreeMarkImgAdapter extends RootAdapter<FreeService> {

    private static final String TAG = "FreeMarkImgAdapter";
    private ClickItemListener clickItemListener;

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    public FreeMarkImgAdapter(Context mContext, List<FreeService> mList, int mlayoutId) {
        super(mContext, mList, mlayoutId);
    }

    @Override
    public void bindView(View mView, final int position, FreeService t) {
        // Views are fetched through the recycled row's holder, so everything set here must be
        // reset for every item.
        ViewHolder viewHolder = ViewHolder.getHolder(mView);
        ImageView img_freeMark = (ImageView) viewHolder.getItemV(R.id.img_freeMark);
        final TextView img_freeMark_shope = (TextView) viewHolder.getItemV(R.id.img_freeMark_shope);
        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + t.image)
                .figLoading(R.drawable.default_100)
                .loaderCrop(img_freeMark);
        // Both branches set visibility because a recycled row could otherwise keep the marker from
        // a previously selected item.
        if(t.selected==1) {
            img_freeMark_shope.setVisibility(View.VISIBLE);
        }else {
            img_freeMark_shope.setVisibility(View.GONE);
        }
        final FreeService f = t;
        img_freeMark.setOnClickListener(v -> {
            // Clearing all flags first keeps at most one item selected, e.g. tapping item 2 while
            // item 0 is selected leaves only item 2 at 1.
            for (FreeService free : getList()) {
                free.selected = 0;
            }
            f.selected = 1;
            // The flags change before the callback runs, so the listener can read the new
            // selection from the list.
            FreeMarkImgAdapter.this.notifyDataSetChanged();
            if (clickItemListener != null) {

                clickItemListener.onClickItemListener(position);
            }
        });
    }

    public interface ClickItemListener {
        void onClickItemListener(int Positon);

    }
}
