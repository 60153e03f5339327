/*
 * Lets the user rate and review a purchased item, attach up to four pictures and submit the
 * review. The item arrives as a CommentBean from the launcher and fills the header image and
 * title. Each picked picture is shown as a thumbnail at once and uploaded in the background. Its
 * returned server path goes onto the thumbnail's tag and into imgFilePaths. A long press removes a
 * thumbnail and its path. Submitting posts the rating, the text and the comma-joined paths, then
 * hands the result back to UnCommentActivity and notifies OrderUnCommentFragment.
 */
package cc.md.peregrine.mine.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.CommentBean;
import cc.md.peregrine.R;

import cnwq.http.Parameter;
import cnwq.support.widget.ListenerButton;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiFuns;

import java.io.File;
import java.util.ArrayList;

public class MineCommentActivity extends MiduActivity {

    ListenerButton btn_ok;
    ImageView iv_icon;
    RatingBar ratingBar1;
    TextView tv_title, tv_count;
    EditText et_content;
    LinearLayout linerEvalAddImg;
    private CommentBean bean;

    /**
     * Server paths of uploaded pictures, in the order their uploads answered; shared by the upload
     * callback, the delete dialog and getImgFileAllPath.
     */
    private ArrayList<String> imgFilePaths = new ArrayList<>();

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_ordercommit);
        showToolbar("评价");
        bean = (CommentBean) getLauncher().getIntentValue();

        btn_ok = (ListenerButton) findView(R.id.btn_submit);
        iv_icon = (ImageView) findView(R.id.iv_icon);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_count = (TextView) findView(R.id.tv_count);
        ratingBar1 = (RatingBar) findView(R.id.ratingBar1);
        et_content = (EditText) findView(R.id.et_content);
        linerEvalAddImg = (LinearLayout) findView(R.id.liner_evalAddImg);

        btn_ok.setEditText(et_content);
        imageLoader(iv_icon, "http://files.example/f/d/" + bean.getGoods_images());
        tv_title.setText(bean.getGoods_name());

        findViewById(R.id.img_addCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Thumbnails are inserted before the container's last child, so with that one
                // extra child, five children means four pictures are already there.
                if (linerEvalAddImg.getChildCount() == 5) {
                    showText("最多添加4图片哦");
                } else {
                    HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                        @Override
                        public void onSuccess(Bitmap outputBitmap, String outputFilePath) {

                            setBmpWithAddLayout(outputBitmap);
                            // The new thumbnail was inserted just before the last child, so it
                            // sits at index count minus 2. It is captured now because more
                            // thumbnails may be added before the upload answers.
                            final View imgView = linerEvalAddImg.getChildAt(linerEvalAddImg.getChildCount() - 2);

                            httpUpload("http://files.example/f/u/", null, "file",
                                       new File(outputFilePath), new FastRequest(false) {

                                    @Override
                                    public void onResponse(RespEntity respEntity) {
                                        String path = respEntity.getResult().toString();
                                        // A thumbnail deleted before its upload finished has no
                                        // parent, so its path is neither tagged nor recorded and
                                        // will not be submitted.
                                        if (imgView.getParent() != null) {
                                            imgView.setTag(path);
                                            imgFilePaths.add(path);
                                        }
                                    }
                                });
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            showText(errorMessage);
                        }
                    });
                }

            }
        });

        onListener();
    }

    /**
     * 添加到图片到评论添加图片依赖布局
     */
    private void setBmpWithAddLayout(Bitmap bmp) {

        // Thumbnails are 80dp squares, cropped to fill, with a 10dp gap on the right.
        int dp = getRoot().dp2px(80);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp, dp);
        p.rightMargin = getRoot().dp2px(10);

        final ImageView imgView = new ImageView(this);
        imgView.setLayoutParams(p);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setImageBitmap(bmp);

        // Inserting at count minus 1 keeps the container's last child at the end.
        linerEvalAddImg.addView(imgView, linerEvalAddImg.getChildCount() - 1);

        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                new AppDialog(MineCommentActivity.this).showDialog("删除图片?", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        // The view and its uploaded path are both removed.
                        linerEvalAddImg.removeView(imgView);
                        // Before the upload answers, the tag is still null and the list holds no
                        // nulls, so nothing is removed here; the pending upload then skips the
                        // detached view.
                        imgFilePaths.remove(imgView.getTag());
                    }
                });

                return false;
            }
        });

    }

    /**
     * 按上传图片文件先后返回对应的路径
     */
    private String getImgFileAllPath() {

        // With no pictures, the images parameter is an empty string.
        if (imgFilePaths.size() == 0)
            return "";

        StringBuilder builder = new StringBuilder("");
        for (String path : imgFilePaths) {
            builder.append(path).append(",");
        }
        // Drops the trailing comma: paths a and b build "a,b," and return "a,b".
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    private void onListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Parameter map = new Parameter();
                map.put("goods_id", String.valueOf(bean.goods_id));
                map.put("order_id", String.valueOf(bean.order_id));
                map.put("content", et_content.getText().toString());
                // The rating is truncated, so 4.5 stars is sent as 4.
                map.put("star", (int) ratingBar1.getRating());
                map.put("images", getImgFileAllPath());

                httpPost("home/comment", map, new FastRequest<CommentBean>() {

                    @Override
                    public void onResponse(RespEntity<CommentBean> respEntity) {

                        // Returns the created comment to UnCommentActivity as this screen's
                        // result, then broadcasts under OrderUnCommentFragment's class name so
                        // that list can react.
                        getLauncher().finishResult(UnCommentActivity.class, respEntity.getResult());
                        broadWatch(OrderUnCommentFragment.class.getName(), null);
                    }
                });

            }
        });

    }

}
