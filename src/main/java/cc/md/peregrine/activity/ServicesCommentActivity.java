/*
 * Lets the buyer of a service order rate it, write text and attach up to four pictures, then posts
 * the comment. The order comes in at launch through consumeValue(0) and fills the header. Picked
 * pictures are shown as thumbnails placed before the add button, and their paths collect in
 * imgPaths. Submitting uploads the paths one at a time through uploadImage, joins the returned
 * links with commas in imgBuilders, and calls submitComment only after the last upload; with no
 * pictures it submits at once. On success, other screens are notified through Mailer and the
 * comment list for the order's goods opens.
 */
package cc.md.peregrine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.http.HttpRequest;
import cc.md.bean.ServiceOrder;
import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;

import cnwq.http.Parameter;
import cnwq.support.widget.ListenerButton;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiFuns;

import event.Mailer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务购买后 - 评论
 */
public class ServicesCommentActivity extends MiduActivity {

    public final static String BUG = "ServicesCommentActivity";

    private ImageView imgView;

    private TextView tvName;

    private EditText et_content;

    private RatingBar ratingBar;

    private LinearLayout layoutImgs;

    /**
     * Local paths still to upload, in the order they were picked; the upload chain drains this
     * list from the front.
     */
    private List<String> imgPaths = new ArrayList<>();

    /**
     * Links already uploaded, joined with commas. It is never cleared here, and submitComment
     * reads it.
     */
    private StringBuilder imgBuilders = new StringBuilder();

    private ServiceOrder mOrder;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_services_order_comment);
        showToolbar("服务评价");

        findViews();

        mOrder = (ServiceOrder) consumeValue(0);

        tvName.setText(mOrder.title);
        imageLoader(imgView, "http://files.example/f/d/" + mOrder.image);

        findViewById(R.id.img_addCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 最后一个子视图是添加按钮，因此 5 个子视图即 4 张图片
                if (layoutImgs.getChildCount() == 5) {
                    showText("最多添加4图片");
                } else {
                    HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                        @Override
                        public void onSuccess(Bitmap bmp, String imgPath) {
                            Log.d(BUG, "pickImage imgPath: " + imgPath);
                            addImage(bmp, imgPath);
                        }

                        @Override
                        public void onFailed(String msg) {
                            showText(msg);
                        }
                    });
                }
            }
        });

        ListenerButton submit = (ListenerButton) findView(R.id.btn_submit);
        submit.setEditText(et_content);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With pictures pending, the upload chain calls submitComment itself, so only one
                // of these two branches runs per tap.
                if (imgPaths.size() > 0) {
                    uploadImage();
                } else {
                    submitComment();
                }
            }
        });
    }

    private void findViews() {
        imgView = (ImageView) findView(R.id.iv_icon);
        tvName = (TextView) findView(R.id.tv_title);
        et_content = (EditText) findView(R.id.et_content);
        ratingBar = (RatingBar) findView(R.id.ratingBar1);
        layoutImgs = (LinearLayout) findView(R.id.liner_evalAddImg);
    }

    private void uploadImage() {

        // The path is taken from the front; a failed upload puts it back so a retry resumes from
        // it, and the links already collected stay in imgBuilders.
        final String imgPath = imgPaths.remove(0);

        final File imageFile = new File(imgPath);
        httpUpload("http://files.example/f/u/", null, "file", imageFile, new FastRequest(false) {

            @Override
            public void onResponse(RespEntity resp) {
                imageFile.deleteOnExit();

                String link = resp.getResult().toString();

                // With paths a and b, the first upload appends its link and a comma, and the
                // second appends its link alone, giving "linkA,linkB".
                imgBuilders.append(link);

                if (imgPaths.size() > 0) {
                    imgBuilders.append(",");
                    uploadImage();
                } else {
                    submitComment();
                }
            }

            @Override
            public void inProgress(float progress) {
                // progress is multiplied by 100 and truncated, so 0.456 shows as 45%.
                setDaisyMsg("上传图片中" + (int) (progress * 100) + "%");
            }

            @Override
            public void handlerFailed(CodeException e) {
                imgPaths.add(0, imgPath);
                super.handlerFailed(e);
            }
        }.figResultKey("shorturl"));
    }

    private void submitComment() {

        // Stays null when no link was collected, so the request carries null rather than an empty
        // string.
        String imgUrls = null;

        if (imgBuilders.length() > 0) {
            imgUrls = imgBuilders.toString();
        }

        // The rating is cast to int, which drops any half step: 3.5 stars is sent as 3.
        Parameter p = HttpRequest.serviceComment(mOrder.id, (int) ratingBar.getRating(), et_content.getText().toString(), imgUrls);

        httpPostToken(p, new HttpCallback<ServiceOrder>() {
            @Override
            public void onResponse(RespEntity<ServiceOrder> resp) {
                ServiceOrder order = resp.getResult();

                // Sends events keyed by class names and by the first and third tab keys of
                // MySubServicePagerActivity; the two tab events carry the order from the response.
                Mailer.getInstance().sendEmail(MySubServiceActivity.class.getName());
                Mailer.getInstance().sendEmail(MySubServicePagerActivity.TABS[0], order);
                Mailer.getInstance().sendEmail(MySubServicePagerActivity.TABS[2], order);
                Mailer.getInstance().sendEmail(ServicesOrderActivity.class.getName());

                // Only the id is set, to the order's goods_id. Since this is not an OrgServices,
                // ServiceCommentListActivity queries with this id in the second slot and 0L in the
                // first.
                ServicesBean bean = new ServicesBean();
                bean.id = mOrder.goods_id;
                startActivity(ServiceCommentListActivity.class, bean);
                finish();

            }
        });
    }

    private void addImage(Bitmap bmp, final String path) {
        int dp = getRoot().dp2px(80);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp, dp);
        p.rightMargin = getRoot().dp2px(8);
        ImageView imgView = new ImageView(this);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setImageBitmap(bmp);
        // Inserting at childCount - 1 keeps the add button as the last child, which the
        // four-picture limit check relies on.
        layoutImgs.addView(imgView, layoutImgs.getChildCount() - 1, p);
        imgPaths.add(path);
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                new AppDialog(ServicesCommentActivity.this).showDialog("删除图片?", new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        layoutImgs.removeView(view);
                        // Removes the first entry equal to this path, so the thumbnail row and the
                        // path list stay in step.
                        imgPaths.remove(path);
                    }
                });
                return false;
            }
        });
    }
}
