/*
 * Shows one service in detail: a banner of images, its name, tag and price, and a web page of
 * content, with buttons to call, chat or book. Callers store the service's id and name with
 * setArgument before starting the screen. onInstance loads the full record and keeps it in mBean,
 * which the phone and booking buttons need. Chat and booking first send users who are not logged
 * in to the login screen.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.Institution;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.indexHome.activity.IWantYuYueActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.message.ChatModuleActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.Arrays;

public class RoadDetailActivity extends MiduActivity {

    private TextView tvName, tvTitle, tv_oldPrice;
    private TextView tvMoney;
    private BannerView bannerView;
    private Institution mBean;
    private WebView webView;

    /**
     * Only name and id are set on the stored Institution; the other fields come from the server
     * response.
     */
    public static void setArgument(long id, String name) {
        Institution is = new Institution();
        is.name = name;
        is.id = id;
        IntentValue.put(RoadDetailActivity.class.getName(), is);
    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_roaddetail);

        findViews();
        // The argument is the Institution that setArgument puts; its id selects the service to load
        // and its name becomes the toolbar text.
        Institution is = (Institution) IntentValue.get(RoadDetailActivity.class.getName())[0];
        showToolbar(is.name);

        Parameter param = HttpRequest.detailServcie(is.id, -1d, -1d);
        httpPostToken(param, new HttpCallback<Institution>() {
            @Override
            public void onResponse(RespEntity<Institution> respEntity) {
                Institution bean = respEntity.getResult();
                // bean.images is a comma-separated list for the banner, and content is loaded as a URL.
                bannerView.setUrlDatas(Arrays.asList(bean.images.split(",")));
                tvName.setText(bean.name);
                tvTitle.setText(bean.tag);
                tvMoney.setText(String.format("¥ %s", bean.price));
                webView.loadUrl(bean.content);
                // mBean is set only after the views are filled, and from then on the phone and
                // booking buttons act.
                mBean = bean;
            }
        });
    }

    private void findViews() {
        // These three views route their clicks to onClick below.
        findViewListener(R.id.btn_submit);
        findViewListener(R.id.iv_startChat);
        findViewListener(R.id.iv_callPhone);

        bannerView = (BannerView) findView(R.id.banner);
        webView = (WebView) findView(R.id.webView);
        tv_oldPrice = (TextView) findView(R.id.tv_oldPrice);
        tvName = (TextView) findView(R.id.tv_name);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvMoney = (TextView) findView(R.id.tv_money);
        // WebSettings属性
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for the page loaded from the content field, and windows the page opens
        // are allowed without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// JS可自动打开窗口
        webSettings.setJavaScriptEnabled(true);// JS可用
        webView.setWebChromeClient(new WebChromeClient());
        ViewGroup.LayoutParams bannerParam = bannerView.getLayoutParams();
        // The banner height follows the screen width at a ratio of 5 to 9. For example, a screen
        // 1080 pixels wide gives 1080 * 5 / 9 = 600 pixels, and integer division drops any
        // remainder.
        bannerParam.height = getRoot().getScreenWidth() * 5 / 9;
        Spannable spn = new SpannableString("¥6000");
        // The strike-through span covers the whole fixed text, from index 0 to its length.
        spn.setSpan(new StrikethroughSpan(), 0, spn.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_oldPrice.setText(spn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_callPhone) {
            // Until the detail response has set mBean, a tap on the call button does nothing.
            if (mBean == null) {
                return;
            }
            final AppDialog appDialog = new AppDialog(RoadDetailActivity.this);
            appDialog.showDialog(mBean.phone, new AppDialog.OnDialogCallback() {
                @Override
                public void callback(View v, AppDialog dialog) {
                    getRoot().callPhone(mBean.phone);
                }
            });
        } else if (id == R.id.iv_startChat) {
            // If getUser_2 returns null the user goes to the login screen; otherwise the chat
            // screen opens with no argument.
            if (getUser_2() == null) {
                startAction(LoginModuleActivity.class);
            } else {
                startAction(ChatModuleActivity.class);
            }
        } else if (id == R.id.btn_submit) {
            if (getUser_2() == null) {
                startAction(LoginModuleActivity.class);
            } else if (mBean != null) {
                // The booking screen reads the type 2 (a service) and the service's id from
                // IntentValue under its own class name, so they are stored before the screen starts.
                IntentValue.put(IWantYuYueActivity.class.getName(), 2, mBean.id);
                startAction(IWantYuYueActivity.class);
            }
        }
    }
}
