/*
 * Collects a written review, a star rating and up to four photos for one purchased item, uploads
 * the photos, then posts the review. The item arrives as the first passed value. Picked photos
 * appear as thumbnails in layoutImage, and their local paths are queued in imgFilePaths in the
 * same order. Submit drains that queue one upload at a time, joining the returned short URLs into
 * one string, and submitComment runs only after the last upload succeeds. On success it notifies
 * the pending-review list and closes.
 */
package cc.md.supermarket;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.CommentBean;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.ImagePagerActivity;

import cnwq.http.Parameter;
import cnwq.support.widget.ListenerButton;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiFuns;
import com.l1512.frame.utils.HuiToolCtx;

import event.Mailer;

import java.io.File;
import java.util.ArrayList;

public class LoveOrderCommentActivity extends MiduActivity {
    /**
     * Item under review; its order_id and goods_id identify the review on submit, and its image
     * and names fill the header.
     */
    private CommentBean bean;
    ListenerButton btn_ok;
    ImageView iv_icon;
    TextView tv_title;
    TextView tv_count;
    RatingBar ratingBar1;
    EditText et_content;

    LinearLayout layoutImage;

    /**
     * Local paths of picked photos not yet uploaded, in thumbnail order; the upload chain removes
     * them from the front.
     */
    private ArrayList<String> imgFilePaths = new ArrayList<>();

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_ordercomment);
        showToolbar("评价");

        bean = (CommentBean) consumeValue(0);

        btn_ok = (ListenerButton) findView(R.id.btn_submit);
        iv_icon = (ImageView) findView(R.id.iv_icon);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_count = (TextView) findView(R.id.tv_count);

        ratingBar1 = (RatingBar) findView(R.id.ratingBar1);

        et_content = (EditText) findView(R.id.et_content);

        layoutImage = (LinearLayout) findView(R.id.liner_evalAddImg);

        btn_ok.setEditText(et_content);

        imageLoader(iv_icon, "http://api.market.example/f/d/" + bean.image);

        // TextUtils.isEmpty treats null as empty, so a missing or blank name falls back to
        // simplename.
        tv_title.setText(TextUtils.isEmpty(bean.name) ? bean.simplename : bean.name);

        findViewById(R.id.img_addCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the add button itself is one of the children, so 5 children means 4 images
                if (layoutImage.getChildCount() == 5) {
                    showText("最多添加4图片,请长按删除");
                    return;
                }
                HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, String FilePath) {
                        // The thumbnail and the queued path are added together and only on a
                        // successful pick.
                        addImageView(bitmap, FilePath);
                        imgFilePaths.add(FilePath);
                    }

                    @Override
                    public void onFailed(String msg) {
                        showText(msg);
                    }
                });
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused; text of spaces alone passes.
                if (et_content.length() == 0) {
                    showText("给个评论吧！");
                    return;
                }
                // With photos queued, submission waits for the upload chain; without any, the
                // review goes out at once with allImgUrls still null.
                if (imgFilePaths.size() > 0) {
                    uploadImage(imgFilePaths.remove(0));
                } else {
                    submitComment();
                }
            }
        });
    }

    /**
     * Builds one square thumbnail getPxs(80) on a side with a getPxs(10) right gap, tags it with
     * its path, and wires long press to delete and tap to preview.
     */
    private void addImageView(Bitmap bmp, final String path) {

        int w = HuiToolCtx.getInstance().getPxs(80);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, w);
        p.rightMargin = HuiToolCtx.getInstance().getPxs(10);

        final ImageView imgView = new ImageView(this);

        imgView.setLayoutParams(p);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setImageBitmap(bmp);
        imgView.setTag(path);

        // Inserting at childCount - 1 keeps the add button last; e.g. with two thumbnails plus the
        // button, the new one goes to index 2.
        layoutImage.addView(imgView, layoutImage.getChildCount() - 1);

        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                AppDialog dialog = new AppDialog(LoveOrderCommentActivity.this);
                dialog.showDialog("删除图片?", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        // View and path are dropped together so thumbnail order and imgFilePaths
                        // stay aligned.
                        layoutImage.removeView(view);
                        imgFilePaths.remove(path);
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count = layoutImage.getChildCount();
                // The tapped view's child index is the preview start position in imgFilePaths;
                // this lines up because thumbnails fill indexes from 0 in the order their paths
                // were added.
                for (int i = 0; i < count; i++) {
                    View TItem = layoutImage.getChildAt(i);
                    if (v == TItem) {
                        ImagePagerActivity.setArgument(imgFilePaths, i, true);
                        startActivity(ImagePagerActivity.class);
                        break;
                    }
                }

            }
        });
    }

    /**
     * Comma-joined short URLs of uploaded photos, null until the first upload returns; two uploads
     * give "a,b".
     */
    private String allImgUrls;
    /**
     * Uploads one photo and, from its success callback, starts the next upload or submits, so
     * uploads run strictly one after another.
     */
    private void uploadImage(final String path) {
        httpUpload("http://api.market.example/f/u/", null, "file", new File(path), new HttpCallback() {
            @Override
            public void onResponse(RespEntity respEntity) {
                String short_url = respEntity.getResult().toString();

                if (allImgUrls == null)
                    allImgUrls = short_url;
                else
                    allImgUrls += "," + short_url;

                if (imgFilePaths.isEmpty()) {
                    submitComment();
                } else {
                    uploadImage(imgFilePaths.remove(0));
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                // Putting the path back at the front lets the next submit press retry it first;
                // URLs already gathered stay in allImgUrls.
                imgFilePaths.add(0, path);
                super.handlerFailed(e);
            }

            @Override
            public HttpCallback setDaisyMsg(String daisyMsg) {
                // Ignores the passed text so the progress message always reads as uploading
                // images.
                return super.setDaisyMsg("上传图片中...");
            }
        });

    }

    private void submitComment() {
        // The rating is cast to int, so a half-star value such as 3.5 is sent as 3.
        Parameter p = HttpRequest.yqheartshop_comment("" + bean.order_id,
                "" + bean.goods_id, et_content.getText().toString(), allImgUrls, (int) ratingBar1.getRating());

        httpPostToken(p, new HttpCallback<CommentBean>() {
            @Override
            public void onResponse(RespEntity<CommentBean> respEntity) {
                // Tells receivers registered under the pending-review fragment's class name to
                // reload before this screen closes.
                Mailer.getInstance().sendEmail(LoveOrderUnCommentFragment.class.getName());
                finish();
            }
        });
    }
}
