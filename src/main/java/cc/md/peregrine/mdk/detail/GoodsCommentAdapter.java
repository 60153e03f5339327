/*
 * Binds each GoodsComment to a RecyclerView row: the author's avatar and name, the text, a
 * formatted date, the star rating and a strip of at most four thumbnails. The thumbnails are built
 * from the comment's comma-separated image names. Tapping the strip hands the full list of names
 * to ImagePagerActivity through IntentValue, keyed by that activity's class name, then starts it.
 * Holder caches the row's views, and the constructor casts the context to MiduActivity, so the
 * adapter must be created with one.
 */
package cc.md.peregrine.mdk.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.utils.DateUtils;
import cc.md.bean.GoodsComment;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.Arrays;

public class GoodsCommentAdapter extends HuiAdapter<GoodsComment, GoodsCommentAdapter.Holder> {
    /**
     * The same object as the constructor's context, used to create thumbnail views and load their
     * images.
     */
    private MiduActivity activity;

    public GoodsCommentAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
        activity = (MiduActivity) context;
    }

    @Override
    public void getView(Holder h, int position) {

        final GoodsComment com = getDatas().get(position);

        // The avatar and name are set only when the comment carries userInfo.
        if (com.userInfo != null) {
            // The stored image name is appended to a fixed base URL, loaded as a circle, with a
            // default user drawable on error.
            HuiImage.getInstance().from(getContext(), "http://resources.example/f/d/" + com.userInfo.img)
                    .figError(R.drawable.img_user_def)
                    .loaderCircle(h.imgCommentHead);
            h.tvName.setText(com.userInfo.name);

        }
        h.tvContent.setText(com.content);
        h.tvDate.setText(DateUtils.subDate(com.createtime));
        h.ratingComment.setRating(com.star);
        if (!TextUtils.isEmpty(com.images)) {

            // Rows are recycled, so old thumbnails must be removed first; otherwise images from an
            // earlier comment would pile up in this row.
            h.linerCommentImager.removeAllViews();
            final String[] imgUrls = com.images.split(",");

            // This works out to the smaller of the count and 4. For example, 6 names gives 6 - (6
            // - 4) = 4, while 3 names gives 3.
            int len;//去多余评论图片进行容错处理
            if (imgUrls.length > 4) {
                len = imgUrls.length - (imgUrls.length - 4);
            } else {
                len = imgUrls.length;
            }

            // One 70-unit square LayoutParams, converted by getPxs, is shared by every thumbnail;
            // the 25 right margin is in raw pixels.
            int dp = HuiToolCtx.getInstance().getPxs(70);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp, dp);
            p.rightMargin = 25;
            for (int i = 0; i < len; i++) {
                ImageView commentImg = new ImageView(activity);
                commentImg.setLayoutParams(p);
                commentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                h.linerCommentImager.addView(commentImg);
                HuiImage.getInstance().from(activity, "http://resources.example/f/d/" + imgUrls[i])
                        .loaderCrop(commentImg);
            }
            h.linerCommentImager.setVisibility(View.VISIBLE);
            h.linerCommentImager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager receives every name, including any past the fourth that the strip
                    // does not show.
                    IntentValue.put(ImagePagerActivity.class.getName(), Arrays.asList(imgUrls));
                    getContext().startActivity(new Intent(getContext(), ImagePagerActivity.class));
                }
            });
        } else {
            h.linerCommentImager.setVisibility(View.GONE);
        }

    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgCommentHead;
        TextView tvName;
        TextView tvDate;
        TextView tvContent;
        RatingBar ratingComment;
        LinearLayout linerCommentImager;

        public Holder(View v) {
            super(v);
            imgCommentHead = (ImageView) v.findViewById(R.id.img_commentHead);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            linerCommentImager = (LinearLayout) v.findViewById(R.id.liner_commentImager);
            ratingComment = (RatingBar) v.findViewById(R.id.rating_comment);

        }
    }
}
