/*
 * Binds News items, and each row holds two alternative layouts. Items with style 1 show the
 * compact layout: a cropped image with the name, views, ups and date. Any other style shows the
 * large layout: a full-width image with rounded corners and the name, ups, asks and date. The
 * large image size is computed once, in the constructor, and shared by all rows.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.News;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

public class NewsAdapter extends HuiAdapter<News, NewsAdapter.Holder> {

    /**
     * A single LayoutParams instance shared by every large-card image.
     */
    FrameLayout.LayoutParams params;
    public NewsAdapter(Activity context, RecyclerView mRecyclerView){
        super(context, mRecyclerView, R.layout.rv_news_item1);
        // Large card height is a 534:1242 ratio of screen width, e.g. 1242 px gives 534 px.
        int h = HuiToolCtx.getInstance().getScreenWidth() * 534 / 1242;
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
    }

    @Override
    public void getView(Holder h, int position) {
        News n = getDatas().get(position);

        // Only style 1 picks the compact card; every other value, including 0, falls through to
        // the large one.
        if (n.style == 1) {
            // Both layouts are toggled on each bind because a recycled row may still show the
            // other layout.
            h.layoutNewsBig.setVisibility(View.GONE);
            h.layoutNews.setVisibility(View.VISIBLE);

            h.tvTitle.setText(n.name);
            // In the compact card the news-count view shows views and the comment-count view shows
            // ups.
            h.tvNewsCount.setText(n.views + "");
            h.tvCommentCount.setText(n.ups + "");
            h.tvDate.setText(n.createtime);
            HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + n.image)
                    .figLoading(R.drawable.default_100)
                    .loaderCrop(h.ivNews);
        } else {
            h.layoutNews.setVisibility(View.GONE);
            h.layoutNewsBig.setVisibility(View.VISIBLE);

            h.tvTitle1.setText(n.name);
            // In the large card the same pair of views shows ups and asks instead.
            h.tvNewsCount1.setText(n.ups + "");
            h.tvCommentCount1.setText(n.asks + "");
            h.tvDate1.setText(n.createtime);

            // The full-width, fixed-height params are reapplied on each bind so the large image
            // always keeps the 534:1242 ratio.
            h.ivNewsBig.setLayoutParams(params);

            HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + n.image)
                    .loaderCorner(h.ivNewsBig, 5);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView ivNews;
        TextView tvTitle;
        TextView tvNewsCount;
        TextView tvCommentCount;
        TextView tvDate;
        ImageView ivNewsBig;
        TextView tvTitle1;
        TextView tvNewsCount1;
        TextView tvCommentCount1;
        TextView tvDate1;
        View layoutNews;
        View layoutNewsBig;

        public Holder(View itemV) {
            super(itemV);
            ivNews = (ImageView) itemV.findViewById(R.id.iv_news);
            tvTitle = (TextView) itemV.findViewById(R.id.tv_title);
            tvNewsCount = (TextView) itemV.findViewById(R.id.tv_newsCount);
            tvCommentCount = (TextView) itemV.findViewById(R.id.tv_commentCount);
            tvDate = (TextView) itemV.findViewById(R.id.tv_date);

            ivNewsBig = (ImageView) itemV.findViewById(R.id.iv_newsBig);
            tvTitle1 = (TextView) itemV.findViewById(R.id.tv_title1);
            tvNewsCount1 = (TextView) itemV.findViewById(R.id.tv_newsCount1);
            tvCommentCount1 = (TextView) itemV.findViewById(R.id.tv_commentCount1);
            tvDate1 = (TextView) itemV.findViewById(R.id.tv_date1);

            layoutNews = itemV.findViewById(R.id.layout_news);
            layoutNewsBig = itemV.findViewById(R.id.layout_newsBig);
        }
    }
}
