/*
 * Binds GoodsComment records into rows showing the author's avatar, name, text, date, star rating
 * and a strip of attached photos. Tapping a photo opens ImagePagerActivity on all of that
 * comment's photos, starting at the tapped one. The constructor requires the Activity to be a
 * MiduActivity, which is used for image loading and to start the viewer.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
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
import cc.md.peregrine.mdk.detail.ImagePagerActivity;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.Arrays;
import java.util.List;

// 服务点评

public class ServiceCommentAdapter extends HuiAdapter<GoodsComment, ServiceCommentAdapter.Holder> {

    /**
     * Cast from the constructor argument, so passing any other kind of Activity throws
     * ClassCastException at construction.
     */
    private MiduActivity activity;
    /**
     * A single layout params object, 80 square with a right margin of 8 (both passed through
     * getPxs). Every thumbnail added in getView shares it.
     */
    private LinearLayout.LayoutParams imageP;

    public ServiceCommentAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_service_comment);
        activity = (MiduActivity) context;
        int w = HuiToolCtx.getInstance().getPxs(80.0F);
        imageP = new LinearLayout.LayoutParams(w, w);
        imageP.rightMargin = HuiToolCtx.getInstance().getPxs(8.0F);
    }

    @Override
    public void getView(Holder h, int position) {
        GoodsComment comment = getDatas().get(position);
        h.tvName.setText(comment.userInfo.name);
        h.tvContent.setText(comment.content);

        h.tvTime.setText(DateUtils.subYmd(comment.createtime));
        h.rating.setRating(comment.star);

        // The avatar URL is the file prefix plus userInfo.img. If loading fails, img_user_def is
        // shown, drawn as a circle.
        HuiImage.getInstance().from(activity, "http://files.example/f/d/" + comment.userInfo.img)
                .figError(R.drawable.img_user_def).loaderCircle(h.imgHeader);

        // images holds comma-separated file names. For example, "a.jpg,b.jpg" yields two
        // thumbnails, each loaded from the file prefix plus its name.
        if (!TextUtils.isEmpty(comment.images)) {
            // Clearing first stops a recycled row from keeping an earlier comment's thumbnails.
            // When there are no images, the layout is hidden instead.
            h.layoutImage.removeAllViews();
            final List<String> urls = Arrays.asList(comment.images.split(","));
            ImageView imgView;
            for (int i = 0; i < urls.size(); i++) {
                // The click listener needs a final copy of i to capture the tapped photo's
                // position.
                final int index = i;
                imgView = new ImageView(activity);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HuiImage.getInstance().from(activity, "http://files.example/f/d/" + urls.get(i)).loader(imgView);
                h.layoutImage.addView(imgView, imageP);

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole list and the tapped index are handed to ImagePagerActivity
                        // before it is started. The false argument is passed as is.
                        ImagePagerActivity.setArgument(urls, index, false);
                        activity.startActivity(ImagePagerActivity.class);
                    }
                });
            }
            h.layoutImage.setVisibility(View.VISIBLE);
        } else {
            h.layoutImage.setVisibility(View.GONE);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgHeader;
        TextView tvName, tvContent;
        TextView tvTime;
        RatingBar rating;
        LinearLayout layoutImage;

        public Holder(View view) {
            super(view);
            imgHeader = (ImageView) view.findViewById(R.id.img_view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rating = (RatingBar) view.findViewById(R.id.rating);
            layoutImage = (LinearLayout) view.findViewById(R.id.layout_image);
        }
    }
}
