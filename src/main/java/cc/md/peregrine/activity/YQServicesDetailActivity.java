/*
 * Shows one service's detail screen. A caller stores the goods id through a static setSubject
 * overload, and onInstance reads it back, binds the views and posts one detail request. The
 * response fills the banner, shop, price, tag, comment and web-content views, and it is kept in
 * mServicesBean, which the click handlers read. Clicks open the shop, dial its phone, list
 * comments, start a booking or toggle the collected state. That toggle flips isfocus locally once
 * the server answers, redraws the icon and broadcasts under the collected-services fragment's
 * class name.
 */
package cc.md.peregrine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.base.utils.DateUtils;
import cc.md.bean.GoodsComment;
import cc.md.bean.ServicesBean;
import cc.md.bean.SubjectList;
import cc.md.peregrine.R;
import cc.md.peregrine.fragment.CollectServiceFragment;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.indexHome.activity.SubscribeOrderActivity;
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

public class YQServicesDetailActivity extends MiduActivity {

    private ImageView    ivServiceVip;
    private ImageView    ivCollect;
    private Button       btnSubmit;
    private BannerView   bannerView;
    private FrameLayout  layoutBanner;
    private TextView     tvActionTitle;
    private TextView     tvServiceName;
    private TextView     tvName;
    private TextView     tvTitle;
    private TextView     tvTag;
    private TextView     tvAddr;
    private TextView     tvPrice;
    private TextView     tvOldPrice;
    private TextView     tvCommentCount;
    private TextView     tvTextVip;
    private WebView      webView;
    private LinearLayout layoutComment;
    private LinearLayout layout_comment_gone;
    /**
     * Null until the detail response arrives. onClick, setCollectImage and the banner item click
     * all read it.
     */
    private ServicesBean mServicesBean;

    /**
     * Stores a new SubjectList carrying only goods_id under this class's name. It must run before
     * the activity starts, because onInstance reads that key.
     */
    public static void setSubject(long id) {
        SubjectList sj = new SubjectList();
        sj.goods_id = id;
        IntentValue.put(YQServicesDetailActivity.class.getName(), sj);
    }

    /**
     * Stores an Object[] holding the SubjectList and the vip flag. onInstance only casts element
     * [0].
     */
    public static void setSubject(long id, boolean isVip) {
        SubjectList sj = new SubjectList();
        sj.goods_id = id;
        Object[] val = {sj, isVip};
        IntentValue.put(YQServicesDetailActivity.class.getName(), val);
    }

    /**
     * Stores the caller's SubjectList as given; onInstance reads only its goods_id.
     */
    public static void setSubject(SubjectList sj) {
        IntentValue.put(YQServicesDetailActivity.class.getName(), sj);
    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_yqservices_detail);
        findViews();
        // Only element [0] is read: every setSubject overload stores the SubjectList there; the
        // isVip flag that setSubject(long, boolean) stores is never read here.
        SubjectList sj = (SubjectList) IntentValue.get(getClass().getName())[0];
        httpPostToken(HttpRequest.detailServcie(sj.goods_id, -1.0, -1.0), new HttpCallback<ServicesBean>() {
            @Override
            public void onResponse(RespEntity<ServicesBean> respEntity) {
                ServicesBean ser = respEntity.getResult();
                mServicesBean = ser;
                // images is a comma-separated list, so "a.jpg,b.jpg" gives two banner pages. With
                // no images, layoutBanner keeps whatever visibility the layout gives it.
                if (!TextUtils.isEmpty(ser.images)) {
                    layoutBanner.setVisibility(View.VISIBLE);
                    bannerView.setUrlDatas(Arrays.asList(ser.images.split(",")));
                }
                // endstatus 1 greys the button, and onClick also ignores booking taps for that
                // value. Any other value shows the booking label in the toolbar colour.
                if (ser.endstatus == 1) {
                    btnSubmit.setText("已过期");
                    btnSubmit.setBackgroundColor(Color.parseColor("#c8c8c8"));
                } else {
                    btnSubmit.setText("立即预约");
                    btnSubmit.setBackgroundColor(ContextCompat.getColor(This, R.color.primary_tool_bar));
                }
                if (null != ser.shop) {
                    tvName.setText(ser.shop.name);
                    if (!TextUtils.isEmpty(ser.shop.tag)) {
                        tvTitle.setText(ser.shop.tag);
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                    // The placeholder is used only when both area and addr are empty. Otherwise
                    // the two are joined with no separator.
                    if (TextUtils.isEmpty(ser.shop.area) && TextUtils.isEmpty(ser.shop.addr)) {
                        tvAddr.setText("无");
                    } else {
                        tvAddr.setText(ser.shop.area + ser.shop.addr);
                    }
                }
                // mproperties 1 shows the VIP icon and puts preprice into tvTextVip. Other values
                // leave both as the layout defines them.
                if (ser.mproperties == 1) {
                    ivServiceVip.setVisibility(View.VISIBLE);
                    tvTextVip.setText(ser.preprice);
                }
                if (!TextUtils.isEmpty(ser.tag)) {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(ser.tag);
                }
                // Category 3 picks the first title string, and any other category picks the
                // second.
                tvActionTitle.setText(ser.category == 3 ? "旅居详情" : "服务详情");
                tvServiceName.setText(ser.name);
                // The price gets a yen prefix, so a price of 99 shows "¥99". old_price is shown as
                // it comes.
                tvPrice.setText("¥" + ser.price);
                tvOldPrice.setText(ser.old_price);
                if (null != ser.shop) {
                    tvCommentCount.setText(ser.shop.comments + "条评价");
                }
                // It must follow the assignment of mServicesBean, since setCollectImage reads its
                // isfocus.
                setCollectImage();
                setComment(ser);
                // content is loaded as a URL, not as inline HTML.
                webView.loadUrl(ser.content);
            }

            @Override
            public void handlerFailed(CodeException e) {
                // On failure the screen shows the message and closes, so mServicesBean stays null
                // and no view is left half filled.
                showText(e.getMsg());
                finish();
            }
        });
        // JavaScript is enabled and allowed to open windows. A plain WebChromeClient is attached
        // so the page's JavaScript dialogs and progress get a client.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void findViews() {

        bannerView = findView(R.id.banner);
        layoutBanner = findView(R.id.layout_banner);
        webView = findView(R.id.webView);
        ivServiceVip = findView(R.id.iv_service_vip);
        tvActionTitle = findView(R.id.tv_actionTitle);
        tvServiceName = findView(R.id.tv_service_name);
        tvTag = findView(R.id.tv_tag);
        tvName = findView(R.id.tv_name);
        tvTitle = findView(R.id.tv_title);
        tvAddr = findView(R.id.tv_addr);
        tvPrice = findView(R.id.tv_price);
        tvOldPrice = findView(R.id.tv_old_price);
        tvTextVip = findView(R.id.tv_text);
        tvCommentCount = findView(R.id.tv_comment_count);
        layoutComment = findView(R.id.layout_comment);
        layout_comment_gone = findView(R.id.layout_comment_gone);
        // The ids registered through findViewListener are the ones onClick dispatches on. Views
        // fetched with findView get no click handling here.
        ivCollect = findViewListener(R.id.iv_collect);
        btnSubmit = findViewListener(R.id.btn_submit);
        findViewListener(R.id.iv_back);
        findViewListener(R.id.iv_callPhone);
        findViewListener(R.id.layout_comment_list);
        findViewListener(R.id.layout_org);
        ViewGroup.LayoutParams bannerParam = bannerView.getLayoutParams();
        // The banner height is 5/9 of the screen width, with the multiplication done before the
        // integer division: a width of 1080 px gives 600 px.
        bannerParam.height = getRoot().getScreenWidth() * 5 / 9;
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same comma-split list that fed the banner, so tapping page
                // 2 opens the pager at that image.
                ImagePagerActivity.setArgument(Arrays.asList(mServicesBean.images.split(",")), position, false);
                startAction(ImagePagerActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored, even back, until the detail response has arrived. Handlers below
        // can then read mServicesBean without a null check; shop is checked before it is
        // dereferenced.
        if (mServicesBean == null)
            return;
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.layout_org && mServicesBean.shop != null) {
            YQOrgDetailActivity.setSubject(mServicesBean.shop.id);
            startActivity(YQOrgDetailActivity.class);
        } else if (viewId == R.id.iv_callPhone && mServicesBean.shop != null) {
            // The dialog shows the number, and only its confirm callback places the call.
            new AppDialog(This).showDialog(mServicesBean.shop.phone, new AppDialog.OnDialogCallback() {
                @Override
                public void callback(View v, AppDialog dialog) {
                    HuiToolCtx.getInstance().sendCall(This, mServicesBean.shop.phone);
                }
            });
        } else if (viewId == R.id.layout_comment_list) {
            startActivity(ServiceCommentListActivity.class, mServicesBean);
        } else if (viewId == R.id.btn_submit) {
            if (mServicesBean.endstatus == 1) {
                return;
            }
            // A guest is sent through startLoginActivity, while the collect button below opens
            // LoginModuleActivity directly.
            if (isLogin()) {
                startActivity(SubscribeOrderActivity.class, mServicesBean);
            } else {
                startLoginActivity();
            }
        } else if (viewId == R.id.iv_collect) { //收藏
            if (!isLogin()) {
                startAction(LoginModuleActivity.class);
                return;
            }
            // isfocus 1 sends the unfocus request and any other value sends the focus request.
            // Both calls pass 3 and the service id.
            httpPostToken(mServicesBean.isfocus == 1 ? HttpRequest.unFocusOrgService(3, mServicesBean.id) : HttpRequest.focusOrgService(3,
                    mServicesBean.id), new HttpCallback() {

                @Override
                public void onResponse(RespEntity respEntity) {
                    // Local state flips only after a response, so 1 becomes 0 and 0 becomes 1. The
                    // icon and the broadcast then follow the new value.
                    mServicesBean.isfocus = mServicesBean.isfocus == 1 ? 0 : 1;
                    setCollectImage();
                    broadWatch(CollectServiceFragment.class.getName(), null);
                    showText(respEntity.getMsg());
                }
            });
        }
    }

    /**
     * isfocus 1 shows ic_collect, and any other value shows ic_n_collect.
     */
    private void setCollectImage() {
        ivCollect.setImageResource(mServicesBean.isfocus == 1 ? R.drawable.ic_collect : R.drawable.ic_n_collect);
    }

    private void setComment(ServicesBean orgServices) {
        // A null or empty list adds nothing and leaves layout_comment_gone as the layout sets it.
        if (orgServices.commentlist == null || orgServices.commentlist.isEmpty()) {
            return;
        }
        layout_comment_gone.setVisibility(View.VISIBLE);
        // Every thumbnail shares one LayoutParams instance: 80 dp square with an 8 dp right
        // margin.
        final int dp = getRoot().dp2px(80.0F);
        LinearLayout.LayoutParams imageP = new LinearLayout.LayoutParams(dp, dp);
        imageP.rightMargin = getRoot().dp2px(8.0F);
        // The divider spans the full width, and its height comes from px2dp(1.0F).
        LinearLayout.LayoutParams dividerP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getRoot().px2dp(1.0F));

        int dividerColor = ContextCompat.getColor(this, R.color.default_divider);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (GoodsComment comment : orgServices.commentlist) {

            // Each row is inflated with no parent and attached to layoutComment further down.
            View view = inflater.inflate(R.layout.item_service_comment, null);
            ImageView imgHeader = (ImageView) view.findViewById(R.id.img_view);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            RatingBar rating = (RatingBar) view.findViewById(R.id.rating);
            final LinearLayout layoutImage = (LinearLayout) view.findViewById(R.id.layout_image);
            tvName.setText(comment.userInfo.name);
            tvContent.setText(comment.content);
            tvTime.setText(DateUtils.subYmd(comment.createtime));
            rating.setRating(comment.star);
            // The avatar URL is the fixed media base plus userInfo.img, and default_user_image is
            // used as the fallback image.
            imageLoaderCircleDefault(imgHeader, ("http://media.example/f/d/" + comment.userInfo.img), R.drawable.default_user_image);

            if (!TextUtils.isEmpty(comment.images)) {
                // Each comment keeps its own urls list, and each thumbnail captures its own index.
                // Tapping a comment's third image therefore opens the pager at 2 within that
                // comment's images only.
                final List<String> urls = Arrays.asList(comment.images.split(","));
                for (int i = 0; i < urls.size(); i++) {
                    final int index = i;
                    ImageView imgView = new ImageView(this);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    HuiImage.getInstance().from(this, "http://media.example/f/d/" + urls.get(i)).loader(imgView);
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
                // Comments without images collapse the image row so it takes no space.
                layoutImage.setVisibility(View.GONE);
            }

            View divider = new View(this);
            divider.setBackgroundColor(dividerColor);

            // The row is added before its divider, so every comment, the last included, is
            // followed by one divider.
            layoutComment.addView(view);
            layoutComment.addView(divider, dividerP);
        }

    }
}
