/*
 * Binds each record row in a RecyclerView: the user from getBee with avatar, name, text and time,
 * then a media block (one video with a locally cached copy, one image, or an image grid), then a
 * footer of likes, comments and gifts drawn as colored spans. getView wires every tap. A like
 * posts to the server and swaps in the returned record, delete asks for confirmation and then
 * calls doDelete, and comment, message and gift taps are passed to an outside ClickListener. The
 * shared index field records which row's action bar is open. Taps set or reset it and call
 * notifyDataSetChanged so every row re-binds against it.
 */
package cc.md.peregrine.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.bean.CommentsBean;
import cc.md.bean.GiftsBean;
import cc.md.bean.OldManBean;
import cc.md.bean.TakeNoteBean;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.Image_ShowActivity;
import cc.md.peregrine.activity.TakeNotesActivity;
import cc.md.peregrine.activity.VideoPreviewActivity2;
import cc.md.peregrine.mdk.detail.ImagePagerActivity;
import cc.md.utils.ConsHB;
import cc.md.utils.ImageUtils;

import com.activeandroid.util.Log;
import cnwq.app.launcher.IntentValue;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.utils.HuiToolUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class TakeNotesAdapter extends HuiAdapter<TakeNoteBean, TakeNotesAdapter.ViewHolder> {

    /**
     * Host activity, used for image loading, HTTP posts and downloads, starting activities,
     * dialogs and resource lookups.
     */
    MiduActivity mContext;
    public ClickListener clickListener;
    public LinearLayout ll_comment;

    /**
     * Pixel side of a single image and width of the video tile, fixed in the constructor.
     */
    private final int dp;
    /**
     * Pixel side of one cell in the multi-image grid, fixed in the constructor.
     */
    private final int dp1;
    /**
     * Square dp by dp params shared by every single-image view.
     */
    private final LinearLayout.LayoutParams p;
    /**
     * Video tile params: dp wide and three quarters of dp high, e.g. 540 by 405 when dp is 540.
     */
    private final RelativeLayout.LayoutParams rp1;

    /**
     * Video cache directory, read once in the constructor; downLoadFile and the long-press handler
     * append a short url to it to get the local file path.
     */
    private String filePath;
    /**
     * Set through setOldMan and read only by doDelete; while it is null the delete request sends
     * old_man_id -1.
     */
    private OldManBean oldManBean;
    /**
     * When false, getView leaves the avatar tap unwired.
     */
    private boolean click = true;
    /**
     * Position whose comment bar toggles on its next bind; -1 matches no row, so every bar closes
     * on the next refresh.
     */
    public int index = -1;
    private boolean b;

    public TakeNotesAdapter(final MiduActivity context, RecyclerView lv_list) {
        super(context, lv_list, R.layout.item_take_notes);
        mContext = context;
        // Two thirds of the width left after getPxs(90); the division runs before the doubling.
        // With a 1080 px screen and getPxs(90) returning 270: (1080 - 270) / 3 = 270, times 2 =
        // 540.
        dp = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(90)) / 3 * 2;
        // A third of the width left after getPxs(95); with getPxs(95) at 285 on the same screen,
        // (1080 - 285) / 3 = 265.
        dp1 = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(95)) / 3;
        p = new LinearLayout.LayoutParams(dp, dp);
        rp1 = new RelativeLayout.LayoutParams(dp, dp * 3 / 4);
        filePath = HuiCache.getInstance().getPathToVideo();
    }
    /**
     * Needed before a delete so the request can name the elder; without it doDelete sends -1.
     */
    public void setOldMan(OldManBean old){
        oldManBean=old;
    }
    @Override
    public void getView(final ViewHolder holder, final int position) {
        // getBee must return non-null, because its fields are read directly below.
        final TakeNoteBean bean = getDatas().get(position);
        final User bee = bean.getBee(); // 被关心的人

        holder.tvTime.setText(bean.getUpdatetime());
        holder.tvName.setText(bee.fullname);
        ImageUtils.setUserBackground(bee, holder.ivImage);
        // Loads the avatar as a circle from the file server prefix joined with bee.image, falling
        // back to the default user drawable.
        mContext.imageLoaderCircleDefault(holder.ivImage, "http://app.example/f/d/" + bee.image, R.drawable.default_user_image);
        holder.tvText.setText(bean.getContent());
        // The delete button shows only when editable is exactly 1; any other value hides it.
        if (bean.getBee().editable == 1) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doDelete runs only on confirm, and it reads the item at position at that moment,
                // not the bean captured for this bind.
                HuiComments.showAlertDialog(getContext(), "提示", "是否确定删除该条记录？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        doDelete(getDatas().get(position));
                    }
                });
            }
        });
        // Each rebind flips the bar of the row equal to index and closes every other row. Example:
        // tapping the comment icon on row 2 sets index to 2 and row 2 opens; tapping it again
        // keeps index at 2, so row 2 closes.
        if (index == position) {
            if (holder.ll_comment.getVisibility() == View.VISIBLE) {
                holder.ll_comment.setVisibility(View.GONE);
            } else {
                holder.ll_comment.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ll_comment.setVisibility(View.GONE);
        }
        b = true;
        // When wired, the avatar tap puts bee into ConsHB.cqyCache under "user" rather than into
        // the intent, then opens TakeNotesActivity.
        if (click) {
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsHB.cqyCache.put("user", bee);
                    mContext.startActivity(TakeNotesActivity.class);
                }
            });
        }

        holder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any value set here takes effect only through the full rebind that follows.
                index = position;
                notifyDataSetChanged();

            }
        });
        holder.tv_messsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record id and position with no comment argument. The bar is then
                // hidden directly on this row, with no rebind and no change to index.
                if (clickListener != null) {
                    clickListener.onClickListener(bean.getId(), position);
                }
                holder.ll_comment.setVisibility(View.INVISIBLE);
            }
        });
        holder.tv_liwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passes the constant -1713 in the id slot in place of the record id.
                    clickListener.onClickListener(-1713, position);
                }
                holder.ll_comment.setVisibility(View.INVISIBLE);
            }
        });
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the map built by old_life_pop. On success it toasts the server message,
                // replaces the record at position with the returned one and closes all bars.
                mContext.httpPost(old_life_pop(mContext.getAccess_token(), "" + bean.getId()), new HttpCallback<TakeNoteBean>(false) {
                    @Override
                    public void onResponse(RespEntity<TakeNoteBean> respEntity) {
                        Toast.makeText(getContext(), respEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        getDatas().set(position, respEntity.getResult());
                        index = -1;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        // A failed like still closes every bar before the default failure handling
                        // runs.
                        index = -1;
                        notifyDataSetChanged();
                        super.handlerFailed(e);
                    }
                });
            }
        });
        // Holders are recycled, so children added by an earlier bind are removed here; without
        // this, old comments and gifts would pile up under the new row.
        holder.ll_comments.removeAllViews();
        holder.ll_gift.removeAllViews();
        // The footer hides only when pops is empty, comments is empty and gifts is null or empty.
        // comments is read without a null check, so it must be non-null.
        if (TextUtils.isEmpty(bean.pops) && bean.comments.size() <= 0 && (bean.gifts == null || bean.gifts.size() <= 0)) {  // 如果没有赞 和 评论，赠送,那么整个尾部都可以隐藏
            // 隐藏 list
            holder.ll_foot.setVisibility(View.GONE);
        } else {
            holder.ll_foot.setVisibility(View.VISIBLE);
            // 第一部分赞显示  如果赞的集合是空的  那么隐藏掉
            if (!TextUtils.isEmpty(bean.pops)) {
                // The like names arrive as one ready-made string and are shown as they are.
                holder.tv_zan_list.setText(bean.pops);
                holder.ll_zan_list.setVisibility(View.VISIBLE);
                holder.tv_zan_list.setVisibility(View.VISIBLE);
            } else {
                holder.ll_zan_list.setVisibility(View.GONE);
                holder.tv_zan_list.setVisibility(View.GONE);
            }
            // 第一部分赞显示 结束
            if (bean.comments.size() <= 0 && (bean.gifts == null || bean.gifts.size() <= 0)) {
                // With no comments and no gifts there is nothing more to build, so the divider
                // stays hidden.
                holder.line.setVisibility(View.GONE);
            } else {
                // Both builders are reused inside the loops and cleared before each entry is
                // appended.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableStringBuilder builderGift = new SpannableStringBuilder();
                // The divider appears only when likes sit above comments or gifts.
                if (!TextUtils.isEmpty(bean.pops)) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }

                if (bean.comments.size() > 0) {
                    for (final CommentsBean cb : bean.comments) {
                        builder.clear();
                        // A comment with no replyname renders as "fullname：content", with the name
                        // colored.
                        if (TextUtils.isEmpty(cb.replyname)) {
                            TextView tv = new TextView(getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, HuiToolCtx.getInstance().getPxs(4), 0, 0);
                            tv.setLayoutParams(layoutParams);

                            // Example: fullname "Ann" with content "hi" gives "Ann：hi", and the
                            // name span covers offsets 0 to 3.
                            builder.append(cb.fullname + "：" + cb.content);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));
                            ForegroundColorSpan contentSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_content_color));

                            if (!TextUtils.isEmpty(cb.fullname)) {
                                builder.setSpan(redSpan, 0, cb.fullname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            tv.setTextSize(14);
                            tv.setText(builder);
                            // The tapped CommentsBean is passed as the third argument, so the
                            // listener learns which comment was chosen.
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (clickListener != null) {
                                        clickListener.onClickListener(bean.getId(), position, cb);
                                    }
                                }
                            });
                            holder.ll_comments.addView(tv);
                        } else {
                            TextView tv = new TextView(getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, HuiToolCtx.getInstance().getPxs(4), 0, 0);
                            tv.setLayoutParams(layoutParams);

                            // A reply renders as fullname, the reply separator, replyname, then
                            // "：" and the content, with both names colored.
                            builder.append(cb.fullname + " 回复 " + cb.replyname + "：" + cb.content);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));
                            ForegroundColorSpan contentSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));

                            if (!TextUtils.isEmpty(cb.fullname)) {
                                builder.setSpan(redSpan, 0, cb.fullname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if (!TextUtils.isEmpty(cb.replyname)) {
                                // The reply name starts after the name and the four-character
                                // separator. Example: fullname "Ann" and replyname "Bob" give a
                                // span from 3 + 4 = 7 to 7 + 3 = 10, which covers "Bob".
                                builder.setSpan(contentSpan, cb.fullname.length() + " 回复 ".length(), cb.fullname.length() + " 回复 ".length() + cb.replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            tv.setTextSize(14);
                            tv.setText(builder);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (clickListener != null) {
                                        clickListener.onClickListener(bean.getId(), position, cb);
                                    }
                                }
                            });

                            holder.ll_comments.addView(tv);

                        }
                    }
                }
                // Each gift becomes its own wrap-content TextView with no tap handler.
                if (bean.gifts != null && bean.gifts.size() > 0) {
                    for (GiftsBean gb : bean.gifts) {
                        builderGift.clear();
                        TextView tv = new TextView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, HuiToolCtx.getInstance().getPxs(4), 0, 0);
                        tv.setLayoutParams(layoutParams);

                        // Text takes the form name, gift phrase with the fixed count 1, unit, a
                        // space, gift name, a space, then tail.
                        builderGift.append(gb.fullname + " 赠送了1" + gb.gift_unit + " " + gb.gift_name + " " + gb.tail);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.weixin_comment_color));
                        ForegroundColorSpan contentSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.primary_yellow));

                        if (!TextUtils.isEmpty(gb.fullname)) {
                            builderGift.setSpan(redSpan, 0, gb.fullname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (!TextUtils.isEmpty(gb.gift_name)) {
                            // The gift name starts after the name, the five-character phrase, the
                            // unit and one space. Example: "Ann", unit length 1 and gift name
                            // "Rose" give a start of 3 + 5 + 1 + 1 = 10 and an end of 14.
                            builderGift.setSpan(contentSpan, gb.fullname.length() + " 赠送了1".length() + gb.gift_unit.length() + 1, gb.fullname.length() + " 赠送了1".length() + gb.gift_unit.length() + 1 + gb.gift_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv.setTextSize(14);
                        tv.setText(builderGift);
                        holder.ll_gift.addView(tv);
                    }
                }
            }

        }
        //*****记录内容板块*******//
        holder.ll_content.removeAllViews();
        // The media block stays hidden unless images holds a non-empty comma-separated list of
        // short urls.
        holder.ll_content.setVisibility(View.GONE);
        if (bean.getImages() != null && !bean.getImages().equalsIgnoreCase("")) {

            holder.ll_content.setVisibility(View.VISIBLE);
            final String[] images_source = bean.getImages().split(",");                         // 切割为单张图片

            // Type 1 is a video. Entry 0 is the video's short url and entry 1 is its thumbnail, so
            // the list needs at least two entries.
            if (bean.type == 1) {
                View view = View.inflate(getContext(), R.layout.item_video_image, null);
                view.setLayoutParams(rp1);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                ProgressBar progressBar_loading = (ProgressBar) view.findViewById(R.id.progressBar_loading);
                mContext.imageLoader(image, "http://app.example/f/d/" + images_source[1], R.drawable.default_100, "");
                // The ImageView tag gets the local file path once the video is cached, and the
                // progress bar hides then.
                downLoadFile(images_source[0], image, progressBar_loading);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player opens only after the progress bar is hidden, with request
                        // code 110. The bars close whether or not the player opens.
                        if (progressBar_loading.getVisibility() == View.GONE) {
                            Intent intent = new Intent(getContext(), VideoPreviewActivity2.class);
                            intent.putExtra("path", images_source[0]);
                            String path = " ";
                            if (image.getTag() != null) {
                                path = (String) image.getTag();
                            }
                            if (!TextUtils.isEmpty(path)) {
                                intent.putExtra("path", path);
                            } else {
                                intent.putExtra("path", "http://app.example/f/d/" + images_source[0]);
                            }
                            mContext.startActivityForResult(intent, 110);
                        }
                        index = -1;
                        notifyDataSetChanged();

                    }
                });
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Re-splits the record now at position instead of using the array from
                        // this bind.
                        final String[] images_source = getDatas().get(position).getImages().split(",");                         // 切割为单张图片
                        mContext.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                // Deletes the cached video and rebinds, so downLoadFile finds no
                                // file and fetches it again. If no file exists, nothing happens.
                                String path = HuiCache.getInstance().getPathToVideo() + images_source[0];
                                File delFile = new File(path);
                                if (delFile.exists()) {
                                    mContext.showLog(path);
                                    delFile.delete();
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                holder.ll_content.addView(view);
            } else {

                // A single entry is drawn only when type is 0. Other types with one entry add
                // nothing, though the block was made visible above.
                if (images_source.length == 1) {  //一张图
                    if (bean.type == 0) {
                        ImageView imgView = new ImageView(getContext());
                        imgView.setLayoutParams(p);
                        imgView.setScaleType(ImageView.ScaleType.FIT_START);
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), Image_ShowActivity.class);
                                // The viewer gets the bare short url under "short_url".
                                intent.putExtra("short_url", images_source[0]);
                                mContext.startActivity(intent);
                                index = -1;
                                notifyDataSetChanged();
                            }
                        });
                        // Loads the 200x200 variant, using default_100 both while loading and on
                        // error.
                        HuiImage.getInstance().from(mContext, "http://app.example/f/d/" + images_source[0] + "/200x200").figLoading(R.drawable.default_100).figError(R.drawable.default_100).loader(imgView);   // 设置图片
                        holder.ll_content.addView(imgView);
                    }
                } else {

                    // This local p shadows the field p. Cells are dp1 square with a getPxs(5)
                    // right margin, and p1 gives a cell zero size so it takes no space.
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp1, dp1);             // 空白还是正常大小
                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, 0);
                    p.setMargins(0, 0, HuiToolCtx.getInstance().getPxs(5), 0);
                    View view = View.inflate(getContext(), R.layout.layout_six_image, null);
                    ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                    ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
                    ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);
                    ImageView iv_4 = (ImageView) view.findViewById(R.id.iv_4);
                    ImageView iv_5 = (ImageView) view.findViewById(R.id.iv_5);
                    // Each cell's tap sends the whole image list together with the start index
                    // written into that handler, then closes all bars.
                    iv_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The pager gets the full image list and a start index through
                            // IntentValue, keyed by its class name, not through the intent.
                            Object[] val = new Object[]{Arrays.asList(images_source), 0};
                            IntentValue.put(ImagePagerActivity.class.getName(), val);
                            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                            mContext.startActivity(intent);
                            index = -1;
                            notifyDataSetChanged();
                        }
                    });
                    iv_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object[] val = new Object[]{Arrays.asList(images_source), 1};
                            IntentValue.put(ImagePagerActivity.class.getName(), val);
                            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                            mContext.startActivity(intent);
                            index = -1;
                            notifyDataSetChanged();
                        }
                    });
                    iv_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object[] val = new Object[]{Arrays.asList(images_source), 2};
                            IntentValue.put(ImagePagerActivity.class.getName(), val);
                            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                            mContext.startActivity(intent);
                            index = -1;
                            notifyDataSetChanged();
                        }
                    });
                    iv_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object[] val = new Object[]{Arrays.asList(images_source), 2};
                            IntentValue.put(ImagePagerActivity.class.getName(), val);
                            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                            mContext.startActivity(intent);
                            index = -1;
                            notifyDataSetChanged();
                        }
                    });
                    iv_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object[] val = new Object[]{Arrays.asList(images_source), 3};
                            IntentValue.put(ImagePagerActivity.class.getName(), val);
                            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                            mContext.startActivity(intent);
                            index = -1;
                            notifyDataSetChanged();
                        }
                    });
                    // With four images, iv_3 is zeroed and images 0 to 3 go into iv_1, iv_2, iv_4
                    // and iv_5 in that order.
                    if (images_source.length == 4) {
                        iv_1.setLayoutParams(p);
                        iv_2.setLayoutParams(p);
                        iv_3.setLayoutParams(p1);
                        iv_4.setLayoutParams(p);
                        iv_5.setLayoutParams(p);
                        mContext.imageLoader(iv_1, "http://app.example/f/d/" + images_source[0], R.drawable.default_100, "");
                        mContext.imageLoader(iv_2, "http://app.example/f/d/" + images_source[1], R.drawable.default_100, "");
                        mContext.imageLoader(iv_4, "http://app.example/f/d/" + images_source[2], R.drawable.default_100, "");
                        mContext.imageLoader(iv_5, "http://app.example/f/d/" + images_source[3], R.drawable.default_100, "");
                    } else {
                        // For any other count, iv_1 to iv_3 are sized and iv_4 and iv_5 are
                        // zeroed. The loop loads images only for indexes 0 to 2; cases 3 to 5 load
                        // nothing.
                        iv_1.setLayoutParams(p);
                        iv_2.setLayoutParams(p);
                        iv_3.setLayoutParams(p);
                        iv_4.setLayoutParams(p1);
                        iv_5.setLayoutParams(p1);
                        for (int i = 0; i < images_source.length; i++) {
                            switch (i) {
                                case 0:
                                    mContext.imageLoader(iv_1, "http://app.example/f/d/" + images_source[i], R.drawable.default_100, "");
                                    break;
                                case 1:
                                    mContext.imageLoader(iv_2, "http://app.example/f/d/" + images_source[i], R.drawable.default_100, "");
                                    break;
                                case 2:
                                    mContext.imageLoader(iv_3, "http://app.example/f/d/" + images_source[i], R.drawable.default_100, "");
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    break;
                                case 5:
                                    break;
                            }
                        }
                    }

                    holder.ll_content.addView(view);
                }
            }
        }
    }

    /**
     * Deletion is sent as an edit request with delete set to "1", empty content and images, type
     * "0", and the record's own privately value.
     */
    private void doDelete(TakeNoteBean bean) {
        int oldmanId = -1;
        if (oldManBean != null) {
            oldmanId = oldManBean.getId();
        }
        HashMap map = new HashMap<>();
        map.put("access_token", mContext.getAccess_token());
        map.put("old_man_id", oldmanId + "");
        map.put("id", bean.getId() + "");
        map.put("content", "");
        map.put("images", "");
        map.put("delete", "1");
        map.put("privately", bean.getPrivately() + "");
        map.put("type", "0");

        // The endpoint goes straight to HuiHttp here, while the like request passes it inside the
        // map under HUI_URL.
        HuiHttp.getInstance().post("https://app.example/service/app/member/old_life_edit", map, new HttpCallback(true) {
            @Override
            public void onResponse(RespEntity respEntity) {
                HuiComments.showText(getContext(), respEntity.getMsg());
                // This record itself is removed, so earlier removals cannot make it drop a
                // different row, then the whole list refreshes.
                getDatas().remove(bean);
                notifyDataSetChanged();
                // Announces the deletion through the host's broadWatch under the key "delete".
                mContext.broadWatch("delete", true);
            }
        });
    }

    /**
     * Looks up each row view once when the holder is built, so getView only sets content and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvText;
        TextView tv_delete;
        LinearLayout ll_content;
        TextView tvTime;
        TextView tv_liwu;
        LinearLayout ll_comment, ll_zan_list;
        ImageView iv_comment;
        TextView tv_zan;
        TextView tv_messsage;
        TextView tv_zan_list, line;
        LinearLayout ll_foot, ll_gift;
        LinearLayout ll_comments;

        ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvText = (TextView) view.findViewById(R.id.tv_text);

            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tv_liwu = (TextView) view.findViewById(R.id.tv_liwu);
            ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
            ll_zan_list = (LinearLayout) view.findViewById(R.id.ll_zan_list);
            iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_messsage = (TextView) view.findViewById(R.id.tv_messsage);
            tv_zan_list = (TextView) view.findViewById(R.id.tv_zan_list);
            line = (TextView) view.findViewById(R.id.line);
            ll_foot = (LinearLayout) view.findViewById(R.id.ll_foot);

            ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);
            ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * While no listener is set, message, gift and comment taps are not passed on, because every
     * call site checks for null.
     */
    public void setOnClickListener(ClickListener l) {
        clickListener = l;
    }

    /**
     * cb is empty for message and gift taps and holds one element for comment taps.
     */
    public interface ClickListener {

        public void onClickListener(int id, int position, CommentsBean... cb);
    }

    /**
     * Affects only rows bound after the call, because getView reads the flag during binding.
     */
    public void setClick(boolean b) {
        click = b;
    }

    /**
     * A blank short url does nothing. If the file already sits in the cache, the tag is set and
     * the bar hidden at once; otherwise the file is downloaded under the short url's name.
     */
    public void downLoadFile(final String shorturl, final ImageView iv, final ProgressBar progressBar_loading) {
        if (!HuiToolUtils.isBlank(shorturl)) {
            File file = new File(filePath + shorturl);
            if (file.exists()) {
                iv.setTag(filePath + shorturl);
                progressBar_loading.setVisibility(View.GONE);
            } else {
                // Downloads from the file server prefix into filePath, using shorturl as the file
                // name, so the existence check above finds it on the next bind.
                mContext.httpDownLoad("http://app.example/f/d/" + shorturl, null, filePath, shorturl, new HttpCallback(false) {
                    @Override
                    public void onStart() {
                        // The bar shows while the download runs, which keeps the tap handler from
                        // opening the player.
                        progressBar_loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(RespEntity responseInfo) {
                        HuiComments.showLog(responseInfo.getCode() + responseInfo.getMsg() + responseInfo.getResult());
                        // The tag is set only after a successful download; the tap handler reads
                        // it as the local path.
                        iv.setTag(filePath + shorturl);
                        progressBar_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void handlerFailed(CodeException error) {
                        Log.e("asdasd", "---------------handlerFailed-");
                        // After a failure the bar stays visible, so a tap does not open the player
                        // until a later bind or the long-press retry.
                        progressBar_loading.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void inProgress(float progress) {
                    }
                });
            }
        }
    }

    /**
     * Builds the like request parameters. The endpoint goes in the same map under HUI_URL for
     * mContext.httpPost, and the device is always "android".
     */
    public HashMap old_life_pop(String access_token, String old_life_records_id) {
        HashMap map = new HashMap();
        map.put("HUI_URL", "https://app.example/service/app/member/old_life_pop");
        map.put("access_token", access_token);
        map.put("old_life_records_id", old_life_records_id);
        map.put("device", "android");
        return map;
    }
}
