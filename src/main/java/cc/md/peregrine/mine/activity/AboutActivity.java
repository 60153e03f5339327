/*
 * Fetches the about-us page by posting an empty parameter set to "user/aboutus" once the layout
 * and toolbar are shown, then renders the reply in the page's WebView.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.peregrine.R;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;

public class AboutActivity extends MiduActivity {
    @Override
    public void onInstance(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_about);
        showToolbar("关于我们");

        final WebView webview = (WebView) findViewById(R.id.webView);
        httpPost("user/aboutus", new Parameter(), new FastRequest() {
            @Override
            public void onResponse(RespEntity respEntity)
            {
                // The result's toString() is loaded as UTF-8 HTML text, not as a URL, so the
                // server must send markup rather than an address.
                webview.loadDataWithBaseURL("", respEntity.getResult().toString(), "text/html", "UTF-8", "");
            }
        });
    }
}
