/*
 * Shows SubjectList images two per screen width, with the image size chosen from the Subjecter's
 * style. A title appears under each image when the subject's has_itemtitle is positive.
 * setSubjecter builds one shared LayoutParams that getView applies to every row. lps stays null
 * until setSubjecter runs, so it has to be called before any rows bind.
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
import com.l1512.frame.utils.HuiToolCtx;

public class NNTwoImgAdapter extends HuiAdapter<SubjectList, NNTwoImgAdapter.ViewHolder> {

    private Subjecter subjecter;
    private LinearLayout.LayoutParams lps;

    public NNTwoImgAdapter(Activity mContext, RecyclerView recyclerView, int layout_id) {
        super(mContext, recyclerView, layout_id);
    }

    public void setSubjecter(Subjecter subjecter) {
        this.subjecter = subjecter;
        // Style 2.0 uses a 156:431 height-to-width ratio, e.g. on a 1080 px screen w = 540 and the
        // height is 540*156/431 = 195 px.
        if(subjecter.subject.style==2.0) {
            int w = HuiToolCtx.getInstance().getScreenWidth() / 2;

            lps = new LinearLayout.LayoutParams(w, w * 156 / 431);//图片高宽比
        }else
        {
            int w = HuiToolCtx.getInstance().getScreenWidth() / 2;

            // Any other style uses 330:574, e.g. w = 540 gives 540*330/574 = 310 px.
            lps = new LinearLayout.LayoutParams(w, w * 330 / 574);//图片高宽比
        }
    }

    @Override
    public void getView(ViewHolder h, int position) {
        SubjectList bean = getDatas().get(position);

        // Every row gets the same LayoutParams instance created in setSubjecter.
        h.imageView.setLayoutParams(lps);

        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + bean.image).figLoading(R.drawable.default_jg).loader(h.imageView);

        // Without a subjecter, or with has_itemtitle at 0 or below, titles stay hidden.
        if (subjecter !=null && subjecter.subject.has_itemtitle > 0) {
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
