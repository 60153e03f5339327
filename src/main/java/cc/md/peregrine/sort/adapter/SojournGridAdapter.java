/*
 * Shows each Subject as a full-width image loaded from the images host plus the subject's image
 * path. Every image is held at the same height, derived from the screen width.
 */
package cc.md.peregrine.sort.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.bean.Subject;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

public class SojournGridAdapter extends HuiAdapter<Subject, SojournGridAdapter.Holder> {
    /**
     * A single LayoutParams instance is shared by every bound image, so all images get the same
     * size.
     */
    LinearLayout.LayoutParams bannerParam;

    public SojournGridAdapter(Activity context, RecyclerView rv) {
        super(context, rv, R.layout.rv_sojourn_image);
        // The height keeps a 1242:560 width-to-height ratio using integer division. A
        // 1080-pixel-wide screen gives 1080*560/1242 = 486.
        int h = HuiToolCtx.getInstance().getScreenWidth() * 560 / 1242;
        bannerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
    }

    @Override
    public void getView(Holder h, int position) {
        Subject m = getDatas().get(position);

        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + m.image).figLoading(R.drawable.default_100).loader(h.imgView);
        h.imgView.setLayoutParams(bannerParam);

    }


    class Holder extends RecyclerView.ViewHolder {

        ImageView imgView;

        public Holder(View itemV) {
            super(itemV);
            imgView = (ImageView) itemV.findViewById(R.id.img_view);
        }
    }
}
