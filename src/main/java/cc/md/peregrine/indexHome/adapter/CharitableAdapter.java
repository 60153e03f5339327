/*
 * Binds News items into item_charitable rows. Each row shows the item's image loaded from the
 * image host, its name as the title, the view count and the creation time. ViewHoder caches the
 * four views for each inflated row.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.News;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class CharitableAdapter extends HuiAdapter<News, CharitableAdapter.ViewHoder> {

    public CharitableAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_charitable);
    }

    @Override
    public void getView(ViewHoder h, int position) {
        News datas = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + datas.image)
                .loader(h.iv_news);
        h.tv_title.setText(datas.name);
        // The view count is turned into a String by concatenation so setText shows the number as
        // text.
        h.tv_newsCount.setText(datas.views+"");
        h.tv_date.setText(datas.createtime);
    }

    public class ViewHoder extends RecyclerView.ViewHolder{

        ImageView iv_news;
        TextView tv_title,tv_newsCount,tv_date;
        public ViewHoder(View v){
            super(v);
            iv_news=(ImageView)v.findViewById(R.id.iv_news);
            tv_newsCount=(TextView)v.findViewById(R.id.tv_newsCount);
            tv_date=(TextView) v.findViewById(R.id.tv_date);
            tv_title=(TextView) v.findViewById(R.id.tv_title);
        }
    }
}
