/*
 * Shows one institution's details. A caller stores a SubjectList under this class name in
 * IntentValue through either setSubject overload, then starts the screen. onInstance reads it and
 * requests the detail by goods_id. On success it fills the header, banner, service rows, comment
 * rows and WebView; on failure the screen closes. The response is kept in mOrgServices, which
 * banner taps, every click branch and the collect toggle read, so clicks do nothing until it
 * arrives. Collecting requires login, and it flips isfocus locally only after the server answers,
 * then notifies the collected-institutions list.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.WebActivity;
import cc.md.base.http.HttpRequest;
import cc.md.base.utils.DateUtils;
import cc.md.bean.GoodsComment;
import cc.md.bean.OrgServices;
import cc.md.bean.ServicesBean;
import cc.md.bean.SubjectList;
import cc.md.peregrine.R;
import cc.md.peregrine.fragment.CollectOrgFragment;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mdk.detail.ImagePagerActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.window.AppDialog;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.Arrays;
import java.util.List;

public class YQOrgDetailActivity extends MiduActivity {

    private FrameLayout layoutBanner;
    private BannerView bannerView;
    private TextView tvActionTitle, tvName, tvTitle, tvAddr, tvCommentCount, tvServiceCount;
    private ImageView ivType, ivCollect;
    private TextView tv_doctor_web;
    private LinearLayout layoutServices, layoutComment;
    private WebView webView;
    /**
     * Detail response, null until it arrives. Its isfocus value is flipped in place by the collect
     * toggle.
     */
    private OrgServices mOrgServices;
    /**
     * Containers made visible only when the matching services or comment list has entries.
     */
    private LinearLayout layout_services_gone, layout_comment_gone;

    /**
     * Builds a SubjectList with only goods_id set, which is the only field onInstance reads.
     */
    public static void setSubject(long id) {
        SubjectList sj = new SubjectList();
        sj.goods_id = id;
        IntentValue.put(YQOrgDetailActivity.class.getName(), sj);
    }

    public static void setSubject(SubjectList sj) {
        IntentValue.put(YQOrgDetailActivity.class.getName(), sj);
    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_yqorg_detail);
        findViews();
        tvActionTitle.setText("机构详情");
        SubjectList sj = (SubjectList) IntentValue.getValue(getClass().getName());
        // goods_id is sent as a string, so id 42 becomes "42".
        httpPostToken(HttpRequest.detailOrg(sj.goods_id+""), new HttpCallback<OrgServices>() {

            @Override
            public void onResponse(RespEntity<OrgServices> respEntity) {
                final OrgServices org = respEntity.getResult();
                // Assigned before setCollectImage, which reads this field and would fail if it
                // were still null.
                mOrgServices = org;
                // images is a comma-separated list, so "a.jpg,b.jpg" gives two banner pages. When
                // it is empty, the banner keeps its layout visibility.
                if (!TextUtils.isEmpty(org.images)) {
                    layoutBanner.setVisibility(View.VISIBLE);
                    bannerView.setUrlDatas(Arrays.asList(org.images.split(",")));
                }
                setCollectImage();
                tvName.setText(org.name);
                tvCommentCount.setText(org.comments + "条评价");
                tvServiceCount.setText(org.services_count + "项服务");
                if (org.type == 1) {
                    ivType.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(org.tag)) {
                    tvTitle.setText(org.tag);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                // An empty addr shows "无" even if province, city and area are set. Otherwise the
                // four parts are joined with no separator, so "A", "B", "C", "D" shows "ABCD".
                if (TextUtils.isEmpty(org.addr)) {
                    tvAddr.setText("无");
                } else {
                    tvAddr.setText(org.province + org.city + org.area + org.addr);
                }
                // Only category 1 reveals the tv_doctor_web link handled in onClick.
                if(org.category==1){
                    tv_doctor_web.setVisibility(View.VISIBLE);
                }
                setServices(org);
                setComment(org);
                // content is loaded as a URL, not as HTML text.
                webView.loadUrl(org.content);
            }

            @Override
            public void handlerFailed(CodeException e) {
                // After the base failure handling runs, the screen closes, so none of the detail
                // views are left half-filled.
                super.handlerFailed(e);
                finish();
            }
        });
        // JavaScript and automatic window opening are enabled, and a WebChromeClient is attached,
        // for the page loaded from content.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void findViews() {
        layoutBanner = (FrameLayout) findView(R.id.layout_banner);
        bannerView = (BannerView) findView(R.id.banner);
        webView = (WebView) findView(R.id.webView);
        tvActionTitle = (TextView) findView(R.id.tv_actionTitle);
        tvName = (TextView) findView(R.id.tv_name);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvAddr = (TextView) findView(R.id.tv_addr);
        tvCommentCount = (TextView) findView(R.id.tv_comment_count);
        tvServiceCount = (TextView) findView(R.id.tv_service_count);
        ivType = (ImageView) findView(R.id.iv_type);
        // findViewListener returns the view as well as registering this activity's onClick for it.
        ivCollect = (ImageView) findViewListener(R.id.iv_collect);
        tv_doctor_web = (TextView) findViewListener(R.id.tv_doctor_web);
        layoutServices = (LinearLayout) findView(R.id.layout_services);
        layoutComment = (LinearLayout) findView(R.id.layout_comment);
        layout_services_gone = (LinearLayout) findView(R.id.layout_services_gone);
        layout_comment_gone = (LinearLayout) findView(R.id.layout_comment_gone);
        findViewListener(R.id.iv_back);
        findViewListener(R.id.iv_callPhone);
        findViewListener(R.id.layout_map);
        findViewListener(R.id.layout_services_list);
        findViewListener(R.id.layout_comment_list);
        ViewGroup.LayoutParams bannerParam = bannerView.getLayoutParams();
        // The banner height is 5/9 of the screen width; for example, a 1080 px width gives 1080 *
        // 5 / 9 = 600. Multiplying before dividing avoids losing precision to integer division.
        bannerParam.height = HuiToolCtx.getInstance().getScreenWidth() * 5 / 9;
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The same images string is split again, so the tapped position matches the banner
                // page index.
                ImagePagerActivity.setArgument(Arrays.asList(mOrgServices.images.split(",")), position, false);
                startAction(ImagePagerActivity.class);
            }
        });
    }

    private void setCollectImage() {
        // Uses ic_jigou_collect2 when isfocus is 1, and ic_jigou_collect for any other value.
        ivCollect.setImageResource(mOrgServices.isfocus == 1 ? R.drawable.ic_jigou_collect2 : R.drawable.ic_jigou_collect);
    }

    @Override
    public void onClick(View v) {
        // Every tap, including back, is ignored until the detail response has been stored.
        if (mOrgServices != null) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.iv_callPhone) {
                // The dialog shows the phone number, and its callback dials that number.
                new AppDialog(This).showDialog(mOrgServices.phone, new AppDialog.OnDialogCallback() {
                    @Override
                    public void callback(View v, AppDialog dialog) {
                        HuiToolCtx.getInstance().sendCall(This, mOrgServices.phone);
                    }
                });
            } else if (id == R.id.layout_map) {
                startActivity(OrgMapActivity.class, mOrgServices);
            } else if (id == R.id.layout_services_list) {
                startActivity(ServicesListActivity.class, mOrgServices);
            } else if (id == R.id.layout_comment_list) {
                startActivity(ServiceCommentListActivity.class, mOrgServices);
            } else if (id == R.id.tv_doctor_web) {
                // WebActivity receives a two-element array: a fixed title and the address from
                // remark.
                Object[] val = {"就诊先知", mOrgServices.remark};
                IntentValue.put(WebActivity.class.getName(), val);
                startActivity(WebActivity.class);
            }
            // This is a separate if rather than part of the chain, but iv_collect matches none of
            // the ids above, so only this branch runs for it.
            if (id == R.id.iv_collect) {
                if (!isLogin()) {
                    // A user who is not logged in is sent to login, and no request is made.
                    startAction(LoginModuleActivity.class);
                } else {
                    // The current isfocus value chooses the endpoint: 1 sends the un-focus
                    // request, anything else sends the focus request.
                    httpPostToken(mOrgServices.isfocus == 1 ? HttpRequest.unFocusOrgService(4, mOrgServices.id) : HttpRequest.focusOrgService(4, mOrgServices.id), new HttpCallback() {
                        @Override
                        public void onResponse(RespEntity respEntity) {
                            // The state flips only after the server responds, so the icon tracks
                            // what the request did. For example, 1 becomes 0 and the icon switches
                            // back.
                            mOrgServices.isfocus = mOrgServices.isfocus == 1 ? 0 : 1;
                            setCollectImage();
                            // Notifies the collected-institutions list so it can refresh.
                            broadWatch(CollectOrgFragment.class.getName(), null);
                            showText(respEntity.getMsg());
                        }
                    });

                }
            }
        }
    }

    /**
     * Adds one inflated row per service to layoutServices, each followed by a divider (including
     * after the last row). Rows are appended, so the method relies on being called once per
     * response.
     */
    private void setServices(OrgServices orgServices) {
        if (orgServices.services != null && !orgServices.services.isEmpty()) {
            layout_services_gone.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams dividerP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getRoot().px2dp(1));
            final int dividerColor = ContextCompat.getColor(this, R.color.default_divider);
            final LayoutInflater li = LayoutInflater.from(this);
            for (final ServicesBean ser : orgServices.services) {
                View view = li.inflate(R.layout.item_services, null);
                ImageView imgView = (ImageView) view.findViewById(R.id.img_view);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvSold = (TextView) view.findViewById(R.id.tv_sold);
                tvName.setText(ser.name);
                // The price is shown with a ¥ prefix, for example 99 shows "¥99".
                tvPrice.setText("¥" + ser.price);
                tvSold.setText(ser.selled);
                // The image name is appended to a fixed file-server base path, and default_100 is
                // shown if loading fails.
                HuiImage.getInstance().from(this, "http://files.example/f/d/" + ser.image).figError(R.drawable.default_100).loader(imgView);
                View divider = new View(this);
                divider.setBackgroundColor(dividerColor);
                layoutServices.addView(view);
                layoutServices.addView(divider, dividerP);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ser is final and captured per iteration, so each row opens its own
                        // service id.
                        YQServicesDetailActivity.setSubject(ser.id);
                        startActivity(YQServicesDetailActivity.class);
                    }
                });
            }
        }
    }

    /**
     * Adds one row per comment to layoutComment, showing the author, text, date, star rating and
     * avatar. Attached images become 80 dp squares with an 8 dp right margin, and each row is
     * followed by a divider.
     */
    private void setComment(OrgServices orgServices) {
        if (orgServices.commentlist != null && !orgServices.commentlist.isEmpty()) {
            layout_comment_gone.setVisibility(View.VISIBLE);
            int w = getRoot().dp2px(80);
            final LinearLayout.LayoutParams imageP = new LinearLayout.LayoutParams(w, w);
            imageP.rightMargin = getRoot().dp2px(8);

            final LinearLayout.LayoutParams dividerP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getRoot().px2dp(1));
            final int dividerColor = ContextCompat.getColor(this, R.color.default_divider);
            final LayoutInflater li = LayoutInflater.from(this);
            for (GoodsComment comment : orgServices.commentlist) {
                View view = li.inflate(R.layout.item_service_comment, null);
                ImageView imgHeader = (ImageView) view.findViewById(R.id.img_view);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                RatingBar rating = (RatingBar) view.findViewById(R.id.rating);
                LinearLayout layoutImage = (LinearLayout) view.findViewById(R.id.layout_image);
                tvName.setText(comment.userInfo.name);
                tvContent.setText(comment.content);
                tvTime.setText(DateUtils.subYmd(comment.createtime));
                rating.setRating(comment.star);
                // The avatar uses the same base path and is loaded as a circle, with img_user_def
                // shown if loading fails.
                HuiImage.getInstance().from(this, "http://files.example/f/d/" + comment.userInfo.img).figError(R.drawable.img_user_def).loaderCircle(imgHeader);
                if (!TextUtils.isEmpty(comment.images)) {
                    final List<String> urls = Arrays.asList(comment.images.split(","));
                    for (int i = 0; i < urls.size(); i++) {
                        // The loop index is copied to a final local for the listener, so tapping
                        // the third image opens the pager at index 2.
                        final int index = i;
                        ImageView imgView = new ImageView(this);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        HuiImage.getInstance().from(this, "http://files.example/f/d/" + urls.get(i)).loader(imgView);
                        layoutImage.addView(imgView, imageP);
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagePagerActivity.setArgument(urls, index, false);
                                startActivity(ImagePagerActivity.class);
                            }
                        });
                    }
                } else {
                    // The image strip is hidden for comments that have no images.
                    layoutImage.setVisibility(View.GONE);
                }
                View divider = new View(this);
                divider.setBackgroundColor(dividerColor);
                layoutComment.addView(view);
                layoutComment.addView(divider, dividerP);
            }
        }
    }
}
