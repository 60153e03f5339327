/*
 * Shows the goods content page in a WebView with JavaScript enabled, loading mGoods.content from
 * the host activity at most once. The load happens in onViewInit or setUserVisibleHint, whichever
 * first finds the tab visible, the goods loaded and, for the hint, the view created. The remaining
 * overrides only log.
 */
package cc.md.peregrine.mdk.detail;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cc.md.base.App.MiduFragment;
import cc.md.peregrine.R;

public class GoodsDetailFragment extends MiduFragment {

    private static final String BUG = "GoodsDetailFragment";

    @Override
    public int getLayoutID() {
        return R.layout.fra_goods_webview;
    }

    WebView webView;
    /**
     * Cleared after the first load, so later visibility changes do not reload the page.
     */
    private boolean isLoad = true;

    @Override
    public void onViewInit() {
        webView = (WebView) findView(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webView.setWebChromeClient(new WebChromeClient());
        GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();
        // Covers the case where the tab became visible before its view existed, so
        // setUserVisibleHint could not load it.
        if (isLoad && getUserVisibleHint() && activity != null && activity.mGoods != null) {
            webView.loadUrl(activity.mGoods.content);
            isLoad = false;
        }
        Log.d(BUG, "onViewInit ");
    }

    @Override
    public void onFragmentCreated() {
        Log.d(BUG, "onFragmentCreated ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(BUG, "onResume ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();
        // webView is null when the hint arrives before onViewInit; the load is then left to
        // onViewInit.
        if (isLoad && isVisibleToUser && activity != null && webView != null && activity.mGoods!=null) {
            webView.loadUrl(activity.mGoods.content);
            isLoad = false;
        }
        Log.d(BUG, "setUserVisibleHint ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(BUG, "onDestroyView ");
    }
}
