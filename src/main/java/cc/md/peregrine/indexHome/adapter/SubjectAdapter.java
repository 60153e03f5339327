/*
 * Binds SubjectBean.ListBean items to rows that show an image, a price, a title and a subtitle.
 * The image is loaded from a fixed path joined with the item's image name and uses a placeholder
 * both while loading and on error. Each image is forced square at half of the screen width, after
 * an inset is taken off. Alternating positions get side padding on opposite sides.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.bean.SubjectBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

public class SubjectAdapter extends HuiAdapter<SubjectBean.ListBean, SubjectAdapter.ViewHoder> {

    public SubjectAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(ViewHoder holder, int position) {
        SubjectBean.ListBean listBean = getDatas().get(position);
        HuiImage.getInstance().from(getContext(),"http://img.example/f/d/"+listBean.image).figLoading(R.drawable.default_100).figError(R.drawable.default_100).loaderCrop(holder.iv_goods);
        // The width is the screen width less getPxs(24.0F). The integer halving below drops any
        // odd pixel, so if that call returns 72 on a 1080-pixel screen, each image is 504 square.
        int w = HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(24.0F);
        w = w / 2;
        // The layout params are changed in place on the holder's image view, so every bind
        // re-applies the same square size.
        ViewGroup.LayoutParams layoutParams = holder.iv_goods.getLayoutParams();
        layoutParams.height = w;
        layoutParams.width = w;
        holder.tv_price.setText("¥"+listBean.price);
        holder.tv_title.setText(listBean.title);
        holder.tv_subtitle.setText(listBean.subtitle);
        // Even positions get left padding and odd positions get right padding, for example
        // position 0 left and position 1 right. Both branches set all four sides because holders
        // are reused.
        if (position%2==0){
            holder.rl_lift.setPadding(HuiToolCtx.getInstance().getPxs(8.0F),0,0,0);
        }else {
            holder.rl_lift.setPadding(0,0,HuiToolCtx.getInstance().getPxs(8.0F),0);
        }
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        ImageView iv_goods;
        TextView
                tv_price,
                tv_title,
                tv_subtitle;
        LinearLayout ll;
        RelativeLayout rl_lift;

        public ViewHoder(View v) {
            super(v);
            iv_goods =(ImageView)v.findViewById(R.id.iv_image);
            tv_price =(TextView)v.findViewById(R.id.tv_price);
            tv_title =(TextView)v.findViewById(R.id.tv_title);
            tv_subtitle =(TextView)v.findViewById(R.id.tv_subtitle);
            ll = (LinearLayout)v.findViewById(R.id.ll);
            rl_lift = (RelativeLayout)v.findViewById(R.id.rl_lift);
        }
    }
}
