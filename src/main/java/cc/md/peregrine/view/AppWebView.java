/*
 * Every constructor calls init, so a view built in code and one inflated from XML get the same
 * settings.
 */
package cc.md.peregrine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for the app's detail pages: JavaScript on, links stay in the view.
 */
public class AppWebView extends WebView {

    public AppWebView(Context context) {
        super(context);
        init();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Enables the page's localStorage and sessionStorage.
        getSettings().setDomStorageEnabled(true);
        // The page is laid out at its viewport width, then zoomed out to fit the screen.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        // A plain WebViewClient makes the WebView load clicked links itself instead of handing
        // them to another app.
        setWebViewClient(new WebViewClient());
    }
}
