/*
 * Shows one product's detail page and loads its data on demand. After the view is built,
 * onFragmentCreated takes the product passed under the GoodsDetailActivity key and posts its id to
 * home/goods. The reply is stored in mGoods and rendered: setData fills the text, badges, banner,
 * gift, set and attribute rows; getCommentLayout builds the comment list; the WebView loads the
 * description. The attribute popup is created on the first tap of the attribute row. Each
 * selection calls updata, which replaces mGoods, renders again and passes the count and a
 * selection flag to the host GoodsDetailActivity.
 */
package cc.md.peregrine.mdk.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.App.WebActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.view.GoodsAttrs;
import cc.md.bean.Goods;
import cc.md.bean.GoodsComment;
import cc.md.bean.GoodsHandsel;
import cc.md.bean.SetBean;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.login.LoginModuleActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.app.listener.FragmentCallback;
import cnwq.http.Parameter;
import cnwq.utils.ArrayUtils;
import cnwq.utils.DecimalUtil;
import cnwq.window.AppDialog;
import cnwq.window.AppWindow;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiToolCtx;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Several methods cast getActivity() to GoodsDetailActivity and use its shareView, attrs, count,
 * viewPager and login helpers, so this fragment works only inside that activity.
 */
public class GoodsFragment extends MiduFragment implements View.OnClickListener {

    WebView webView;
    BannerView bannerView;
    LinearLayout linerComment;
    TextView tvGoodsName;
    TextView tvGoodsPrice;
    TextView tvMarketPrice;
    TextView tvCommentCount;
    TextView tvPraise;
    ImageView imgZpbz;
    ImageView imgBaoyou;
    ImageView imgBaoxiu;
    LinearLayout ll_attrs;
    private TextView tv_attrs;
    private LinearLayout ll_zengpin;
    private TextView tv_zengpin;
    private LinearLayout ll_taozhuang;
    private TextView tv_taozhuang;
    private LinearLayout ll_group;
    private ImageView iv_shop;
    private TextView tv_title;
    private TextView tv_phone;
    private LinearLayout layout_lookShopInfo;
    /**
     * Set in onAttach and given each loaded Goods, so the host gets the same object this fragment
     * renders.
     */
    FragmentCallback fragmentCallback;
    private List<GoodsHandsel> ghData;// 赠品列表
    private List<SetBean> showgoods;//套装列表
    private LinearLayout ll_showgoods;

    private static final String BUG = "GoodsFragment";

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        fragmentCallback = (FragmentCallback) activity;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fra_goods_detail;
    }

    @Override
    public void onViewInit() {
        // The widgets must be bound before setWebViewSetting and onListener run, because both use
        // the fields that getWidget assigns.
        getWidget();
        setWebViewSetting(webView);
        onListener();
    }

    @Override
    public void onFragmentCreated() {
        int itemHeight;
        int width = HuiToolCtx.getInstance().getScreenWidth();

        //明确轮播图的宽和高
        itemHeight = width * 650 / 750;
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = itemHeight;

        // Only param[0] is read, and only its id is used; every displayed field comes from the
        // server reply. If nothing was stored, no request is made and the page stays empty.
        Object[] param = IntentValue.get(GoodsDetailActivity.class.getName());
        if (param != null) {
            Goods temp = (Goods) param[0];

            Parameter p = new Parameter();
            p.put("goods_id", temp.id.toString());
            MiduActivity ma = (MiduActivity) getActivity();
            ma.httpPost("home/goods", p, new FastRequest<Goods>() {

                @Override
                public void onResponse(RespEntity<Goods> entity) {
                    Goods g = entity.getResult();

                    //店铺信息
                    if (g.shop != null) {
                        layout_lookShopInfo.setVisibility(View.VISIBLE);
                        HuiImage.getInstance()
                                .from(getContext(), "http://shop.example/f/d/" + g.shop.logo)
                                .figLoading(R.drawable.default_100)
                                .figError(R.drawable.default_100)
                                .loaderCrop(iv_shop);
                        tv_phone.setText(g.shop.phone);
                        tv_title.setText(g.shop.shop_name);
                    } else {
                        layout_lookShopInfo.setVisibility(View.GONE);
                    }

                    if (fragmentCallback != null) {
                        fragmentCallback.callback(GoodsFragment.this, g);
                    }

                    // mGoods is assigned before setData and before any click handler can use it;
                    // onClick ignores taps while it is still null.
                    GoodsFragment.this.mGoods = g;
                    setData();

                    getCommentLayout(g);
                    // The product's content field is loaded as a URL, not as inline HTML.
                    webView.loadUrl(g.content);
                    Log.d(BUG, "mGoods: " + mGoods);
                }

                @Override
                public void handlerFailed(CodeException ce) {
                    Toast.makeText(getActivity(), ce.getMsg(), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }

            });

        }

    }

    private Goods mGoods;

    /**
     * Renders whatever mGoods holds at the moment, so it is called for the first reply and again
     * from updata after an attribute choice. It assumes mGoods and its price fields are set.
     */
    public void setData() {

        Goods g = mGoods;
        GoodsDetailActivity act = (GoodsDetailActivity) getActivity();
        // Share data is refreshed on each call, so a variant chosen in the popup also changes the
        // shared title and image.
        act.shareView.setData(g.name, g.subname, "http://shop.example/m/goods/" + g.id,
                new UMImage(getContext(), "http://shop.example/f/d/" + g.image));

        tvGoodsName.setText(g.name);
        tvGoodsPrice.setText(getString(R.string.f_price, DecimalUtil.format(g.price.doubleValue())));
        tvMarketPrice.setText(getString(R.string.f_price, DecimalUtil.format(g.old_price.doubleValue())));
        tvCommentCount.setText(String.format("(%s人)", g.comments));
        tvPraise.setText(String.format("好评度%s％", g.praise));
        // Each badge uses its "on" icon only when the flag equals 1; any other value shows the
        // "off" icon.
        imgZpbz.setImageResource(g.is_inlet == 1 ? R.drawable.ic_zpbz : R.drawable.ic_no_zpbz);
        imgBaoyou.setImageResource(g.is_freesend == 1 ? R.drawable.ic_baoyou : R.drawable.ic_no_baoyou);
        imgBaoxiu.setImageResource(g.is_211 == 1 ? R.drawable.ic_baoxiu : R.drawable.ic_no_baoxiu);

        //轮播图
        if (TextUtils.isEmpty(g.images) == false) {
            List<String> imageUrls = Arrays.asList(g.images.split(","));
            bannerView.setUrlDatas(imageUrls);
            if (imageUrls.size() == 1)
                bannerView.setCanLoop(false);
        }

        //赠品
        if (!ArrayUtils.isEmpty(g.goodsHandsel)) {
            ghData = g.goodsHandsel;
            tv_zengpin.setText(ghData.get(0).goods_name);
            ll_zengpin.setVisibility(View.VISIBLE);
        } else {
            ll_zengpin.setVisibility(View.GONE);
        }


        //套装
        if (!ArrayUtils.isEmpty(g.goodsSets)) {
            showgoods = g.goodsSets;
            ll_taozhuang.setVisibility(View.VISIBLE);
            String goodsName = showgoods.get(0).name;
            tv_taozhuang.setText(goodsName);
        } else {
            ll_taozhuang.setVisibility(View.GONE);
        }

        //属性类型
        if (!ArrayUtils.isEmpty(g.attrList)) {
            act.attrs = false;
            ll_attrs.setVisibility(View.VISIBLE);
        } else {
            act.attrs = true;
            ll_attrs.setVisibility(View.GONE);
        }

    }

    private void getWidget() {
        webView = (WebView) findView(R.id.webView);
        bannerView = (BannerView) findView(R.id.banner);
        linerComment = (LinearLayout) findView(R.id.liner_comment);
        tvGoodsName = (TextView) findView(R.id.tv_goodsName);
        tvGoodsPrice = (TextView) findView(R.id.tv_goodsPrice);
        tvMarketPrice = (TextView) findView(R.id.tv_marketPrice);
        tvCommentCount = (TextView) findView(R.id.tv_commentCount);
        tvPraise = (TextView) findView(R.id.tv_praise);
        imgZpbz = (ImageView) findView(R.id.img_zpbz);
        imgBaoyou = (ImageView) findView(R.id.img_baoyou);
        imgBaoxiu = (ImageView) findView(R.id.img_baoxiu);
        // findViewListener also registers this fragment as the click handler, which routes taps on
        // ll_attrs and layout_lookShopInfo to onClick.
        ll_attrs = (LinearLayout) findViewListener(R.id.ll_attrs);
        tv_attrs = (TextView) findView(R.id.tv_attrs);
        ll_zengpin = (LinearLayout) findView(R.id.ll_zengpin);
        tv_zengpin = (TextView) findView(R.id.tv_zengpin);
        ll_taozhuang = (LinearLayout) findView(R.id.ll_taozhuang);
        tv_taozhuang = (TextView) findView(R.id.tv_taozhuang);
        iv_shop = (ImageView) findView(R.id.iv_shop);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_phone = (TextView) findView(R.id.tv_phone);
        layout_lookShopInfo = (LinearLayout) findView(R.id.layout_lookShopInfo);
        findViewListener(R.id.layout_lookShopInfo);
    }

    AppWindow appPopupWindow;
    GoodsAttrs goodsAttrs;

    /**
     * Builds the attribute popup once and reuses it on later taps. It does nothing when goodsAttrs
     * already exists or the goods has no attributes.
     */
    private void getSort() {
        Goods g = mGoods;
        if (goodsAttrs == null && !ArrayUtils.isEmpty(g.attrList)) {

            goodsAttrs = new GoodsAttrs(getContext(), g);
            appPopupWindow = new AppWindow(getContext(), goodsAttrs);
            // Closing the popup in any way applies the popup's current goods and attribute map, so
            // a choice takes effect even without buying.
            appPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updata(goodsAttrs.mAttrsGoods, goodsAttrs.mAttrMap);
                }
            });
            goodsAttrs.setCancelListener(new GoodsAttrs.CancelListener() {
                @Override
                public void onCancelListener(View v) {
                    appPopupWindow.dismiss();
                }
            });

            goodsAttrs.setGoodsAttrsListener(new GoodsAttrs.GoodsAttrsListener() {
                @Override
                public void buyNow(Goods goods, Map attrMap) {
                    GoodsDetailActivity act = (GoodsDetailActivity) getActivity();
                    if (act.isLogin()) {
                        updata(goods, attrMap);
                        act.buyNow();
                        appPopupWindow.dismiss();
                    } else {
                        act.startLoginActivity();
                    }
                }

                @Override
                public void addToCart(Goods goods, Map attrMap) {
                    GoodsDetailActivity act = (GoodsDetailActivity) getActivity();
                    if (act.isLogin()) {
                        updata(goods, attrMap);
                        act.addToCart();
                        appPopupWindow.dismiss();
                    } else {
                        // This branch opens the login screen through startAction, whereas buyNow
                        // uses the activity's startLoginActivity.
                        startAction(LoginModuleActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Replaces mGoods with the chosen variant and joins the selected values with two spaces each;
     * for example, a map holding "Red" and "XL" shows "Red  XL  ". Order follows the map's key
     * iteration.
     */
    private void updata(Goods goods, Map attrMap) {
        mGoods = goods;
        Iterator<String> attrs = attrMap.keySet().iterator();
        StringBuilder attrNames = new StringBuilder();

        while (attrs.hasNext()) {
            String key = attrs.next();
            String value = (String) attrMap.get(key);
            attrNames.append(value).append("  ");
        }

        tv_attrs.setText(attrNames.toString());
        setData();
        // act.attrs is set to true after setData, because setData sets it to false for goods that
        // have attributes and would otherwise undo the choice.
        GoodsDetailActivity act = (GoodsDetailActivity) getActivity();
        act.count = goodsAttrs.count;
        act.attrs = true;
    }

    /*动态生成评论评论界面*/
    private void getCommentLayout(Goods goods) {

        // Comments are added only when commentCount is present. Each entry is inflated without
        // attaching to the root and then appended to linerComment, so calling this again would add
        // the rows a second time.
        if (goods.commentCount != null) {
            final GoodsDetailActivity act = (GoodsDetailActivity) getActivity();
            LayoutInflater lif = LayoutInflater.from(act);
            // Thumbnails are 70 dp squares; the dp value is converted to pixels by the activity's
            // root helper.
            final int s = act.getRoot().dp2px(70);
            ArrayList<GoodsComment> commentlist = goods.commentCount.commentlist;
            for (GoodsComment gc : commentlist) {

                // A comment without user info gets an empty User, so reading the name and avatar
                // below does not touch a null object.
                if (gc.userInfo == null) {
                    gc.userInfo = new User();
                }
                View comView = lif.inflate(R.layout.rv_goods_comment, linerComment, false);
                final LinearLayout ll_image = (LinearLayout) comView.findViewById(R.id.liner_commentImager);
                ImageView imgHead = (ImageView) comView.findViewById(R.id.img_commentHead);
                RatingBar ratingBar = (RatingBar) comView.findViewById(R.id.rating_comment);
                TextView tvName = (TextView) comView.findViewById(R.id.tv_name);
                TextView tvDate = (TextView) comView.findViewById(R.id.tv_date);
                TextView tvContent = (TextView) comView.findViewById(R.id.tv_content);

                ratingBar.setRating(gc.star);
                tvName.setText(gc.userInfo.name);
                tvDate.setText(gc.createtime);
                tvContent.setText(gc.content);

                HuiImage.getInstance()
                        .from(act, "http://shop.example/f/d/" + gc.userInfo.img)
                        .figError(R.drawable.img_user_def)
                        .loaderCircle(imgHead);
                int icount;
                if (!TextUtils.isEmpty(gc.images)) {
                    LinearLayout.LayoutParams img = new LinearLayout.LayoutParams(s, s);
                    img.rightMargin = 25;
                    final String[] str = gc.images.split(",");
                    // At most four thumbnails are drawn: with 6 images, icount = 6 - (6 - 4) = 4;
                    // with 3 images, icount is 3.
                    if (str.length > 4) {
                        icount = str.length - (str.length - 4);
                    } else {
                        icount = str.length;
                    }
                    for (int i = 0; i < icount; i++) {
                        ImageView iv = new ImageView(act);
                        iv.setLayoutParams(img);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        HuiImage.getInstance()
                                .from(act, "http://shop.example/f/d/" + str[i])
                                .loaderCrop(iv);
                        ll_image.addView(iv);
                    }
                    // Tapping the thumbnail strip opens the image pager with every image of this
                    // comment, including those beyond the four shown.
                    ll_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentValue.put(ImagePagerActivity.class.getName(), Arrays.asList(str));
                            startAction(ImagePagerActivity.class);
                        }
                    });
                } else {
                    ll_image.setVisibility(View.GONE);
                }

                linerComment.addView(comView);
                comView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a comment row moves the host's pager to page index 2.
                        act.viewPager.setCurrentItem(2);
                    }
                });
            }
        }
    }


    private void onListener() {

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialog wxDialog = new AppDialog(getContext());
                // The dialog offers a single item, the shown phone number, and `which` indexes
                // into that one-element array to build the tel: URI for the dialer.
                final String[] items = new String[]{tv_phone.getText().toString()};
                wxDialog.showItemsDialog("拨打电话", items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items[which]));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
        });

        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not passed on, so the pager gets the whole comma-split
                // image list.
                if (!TextUtils.isEmpty(mGoods.images)) {
                    IntentValue.put(ImagePagerActivity.class.getName(), Arrays.asList(mGoods.images.split(",")));
                    startAction(ImagePagerActivity.class);
                }
            }
        });

        ll_taozhuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ll_zengpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the product has loaded are ignored.
        if (mGoods == null) return;
        //点击属性
        switch (v.getId()) {
            case R.id.ll_attrs:
                showGoodsSort();

                break;
            case R.id.layout_lookShopInfo:
                // Opens a web page titled with the shop-info label showing the shop's remark;
                // mGoods.shop is used without a null check, but the row is shown only when a shop
                // exists.
                IntentValue.put(WebActivity.class.getName(), "商家信息", mGoods.shop.remark);
                startAction(WebActivity.class);
                break;
        }
    }

    // 产品的分类筛选
    public void showGoodsSort() {
        // The popup is created lazily by getSort and then shown.
        getSort();
        appPopupWindow.show();
    }

    private void setWebViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Scripts in the description page may run and open windows; the default WebChromeClient
        // handles the browser-side callbacks.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

}
