/*
 * Shows a membership page in a WebView whose address comes from base data stored in IntentValue
 * under "base_data". Below it is a submit button whose label and colour depend on the member state
 * returned by the server. The first response sets the button's look and makes it visible. A tap
 * while tobemember is 0 opens a confirmation dialog whose callback posts the upgrade request, and
 * that response turns the button grey with the server's hint. The member field is shared by both
 * responses and the click listener.
 */
package cc.md.peregrine.activity;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.BaseDatasBean;
import cc.md.bean.Member;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;

/**
 * 开通会员
 */

public class VipWebActivity extends MiduActivity {
    private WebView webView;
    private TextView btn_submit;
    /**
     * Latest member state from either request. It is null until the first response, so taps before
     * then do nothing.
     */
    private Member member;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_vip_web);
        showToolbar("会员中心");
        webView = (WebView) findViewById(R.id.webView);
        WebSettings wenSet = webView.getSettings();
        wenSet.setJavaScriptEnabled(true);
        wenSet.setDefaultTextEncodingName("utf-8");
        wenSet.setUseWideViewPort(true);
        wenSet.setLoadWithOverviewMode(true);
        // Keeps link navigation inside this WebView and stops loading on certificate errors.
        webView.setWebViewClient(

                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the URL into the same view and returning true means links never
                        // open outside the activity.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view,
                                                   final SslErrorHandler handler, SslError error) {
                       // Cancelling means the page is not shown when the certificate check fails,
                       // instead of proceeding with the load.
                       handler.cancel();
                    }
                }
        );
        BaseDatasBean bd = (BaseDatasBean) IntentValue.getVal("base_data");
        // Without base data the WebView stays blank, but the button logic below still runs.
        if (bd != null) {
            webView.loadUrl(bd.member_free);
        }
        btn_submit = (TextView) findView(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-member (tobemember 0) gets the upgrade dialog. Any other state, or no
                // response yet, ignores the tap.
                if (member != null && member.tobemember == 0) {
                    showUpgradeMember(member.tobemember_title);
                }
            }
        });
        // Fetches the current member state that decides the button's label, colour and tap
        // behaviour.
        httpPostToken(HttpRequest.tobe_member_get(), new HttpCallback<Member>() {
            @Override
            public void onResponse(RespEntity<Member> respEntity) {
                member = respEntity.getResult();
                // 0 shows the join label in the toolbar colour. Any other value shows the server's
                // tobemember_hint on grey #b4b4b4.
                if (member.tobemember == 0) {
                    btn_submit.setText("成为会员");
                    btn_submit.setBackgroundColor(ContextCompat.getColor(This, R.color.primary_tool_bar));
                } else {
                    btn_submit.setText(member.tobemember_hint);
                    btn_submit.setBackgroundColor(Color.parseColor("#b4b4b4"));
                }
                // The button is made visible only once its state is known.
                btn_submit.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * msg is the server-provided tobemember_title, shown as the dialog body with no title.
     */
    private void showUpgradeMember(String msg) {
        HuiComments.showAlertDialog(This, null, msg, "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // The dialog callback posts the upgrade request. The button changes only when that
                // request returns a response.
                httpPostToken(HttpRequest.tobe_member(), new HttpCallback<Member>() {
                    @Override
                    public void onResponse(RespEntity<Member> respEntity) {
                        // Storing the new state makes a later tap re-check tobemember. The label
                        // and grey colour are set without checking the returned tobemember.
                        member = respEntity.getResult();
                        btn_submit.setText(member.tobemember_hint);
                        btn_submit.setBackgroundColor(Color.parseColor("#b4b4b4"));
                    }
                });
            }
        });
    }
}
