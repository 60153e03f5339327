/*
 * Reads the title and content passed through IntentValue, puts the title in the toolbar and shows
 * the content in a WebView with JavaScript on.
 */
package cc.md.base.App;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.md.peregrine.R;
import cnwq.app.launcher.IntentValue;
import cnwq.utils.BaseUtil;

/**
 * Shows a page under a title; both come through IntentValue under this class's name as
 * {title, url or html}. A value that is not a link is shown as HTML content.
 */
public class WebActivity extends MiduActivity {

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_web);
        Object[] value = IntentValue.get(WebActivity.class.getName());
        String title = value == null ? "" : String.valueOf(value[0]);
        // A missing array, a missing second slot or a null value gives empty content, which goes
        // to the HTML branch as an empty page.
        String content = value == null || value.length < 2 || value[1] == null ? "" : String.valueOf(value[1]);
        showToolbar(title);
        WebView webView = findView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        String link = content.trim();
        if (link.startsWith("http://") || link.startsWith("https://")) {
            webView.loadUrl(link);
        } else if (link.startsWith("www.")) {
            webView.loadUrl("http://" + link);
        } else {
            // The untrimmed content is passed through BaseUtil.autoWebViewImg before display.
            webView.loadDataWithBaseURL(null, BaseUtil.autoWebViewImg(content), "text/html", "utf-8", null);
        }
    }
}
