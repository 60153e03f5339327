/*
 * Binds one Comment per row of item_act_detile. Each row shows a circular avatar loaded from the
 * image host plus user_image, the user name, the comment text, the creation time and the money
 * amount. ViewHoder looks up the five views once per inflated row, and getView only fills them in.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.Comment;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class ActDetileAdapter  extends HuiAdapter<Comment,ActDetileAdapter.ViewHoder> {

    public ActDetileAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_act_detile);
    }

    @Override
    public void getView(ViewHoder h, int position) {
        Comment datas = getDatas().get(position);
        // The avatar URL is the fixed image-host prefix joined with the stored file name, and
        // loaderCircle crops the image to a circle.
        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + datas.user_image)
                .loaderCircle(h.img_view);
        h.tv_name.setText(datas.user_name);
        h.tv_content.setText(datas.content);
        h.tv_time.setText(datas.createtime);
        // Concatenating with an empty string turns the amount into a String, so setText receives
        // text rather than a number.
        h.tv_price.setText(datas.money+"");
    }

    public class ViewHoder extends RecyclerView.ViewHolder{

        ImageView img_view;
        TextView tv_name,tv_price,tv_content, tv_time;
        public ViewHoder(View v){
            super(v);
            img_view=(ImageView)v.findViewById(R.id.img_view);
            tv_name=(TextView)v.findViewById(R.id.tv_name);
            tv_price=(TextView) v.findViewById(R.id.tv_price);
            tv_content=(TextView) v.findViewById(R.id.tv_content);
            tv_time=(TextView) v.findViewById(R.id.tv_time);
        }
    }
}
