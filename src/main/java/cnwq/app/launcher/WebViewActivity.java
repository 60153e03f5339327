/*
 * Inflates act_web in onInstance and sets up its WebView there. Subclasses then call loadUrl,
 * which needs webView already assigned. Back steps through the page history before leaving.
 */
package cnwq.app.launcher;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import midu.com.applibrary.R;

/**
 * A web page under the actionBar; subclasses set the title (ToolBar) and call {@link #loadUrl}.
 * Back goes back through the page history first.
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_web);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// links open in this view, not in a browser
		webView.setWebViewClient(new WebViewClient());
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// The null check lets back still work if it comes before onInstance.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
