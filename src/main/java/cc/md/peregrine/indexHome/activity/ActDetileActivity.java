/*
 * Shows one charity activity: a header view sized to the screen, a paged list of its comments, and
 * a share popup opened by the toolbar's right icon. The activity arrives through IntentValue under
 * this class's name, and its id goes with every request. Pull-down sets page to 1 and replaces the
 * list, and scrolling to the end raises page and appends. Both paths end in onLoad, which posts
 * the same request and then tells the refresh layout whether the load finished or failed.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.base.view.ShareView2;
import cc.md.bean.CharitableBean;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.CharitableTop;
import cc.md.peregrine.indexHome.adapter.ActDetileAdapter;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;
import cnwq.window.AppWindow;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

public class ActDetileActivity extends MiduActivity {
    private ToolBar tb;
    private CharitableTop view;
    private RecyclerView rlv;
    private PtrClassicFrameLayout refresh;
    private ActDetileAdapter adapter;
    private CharitableBean data;
    /**
     * Page number sent to the server; a pull-down refresh sets it to 1 and each load-more adds
     * one.
     */
    private int page;
    private AppWindow appWindow;
    private ShareView2 shareView;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_act_detile);
        tb = showToolbar("活动详情");
        tb.setRightViewImage(R.drawable.ic_share);
        view = new CharitableTop(This);
        int w = HuiToolCtx.getInstance().getScreenWidth();
        // The header keeps a 9:5 width-to-height ratio with integer division; a 1080-pixel-wide
        // screen gives 1080 * 5 / 9 = 600.
        int h = w * 5 / 9;
        view.setHeight(h);
        refresh = (PtrClassicFrameLayout) findView(R.id.refresh);
        rlv = (RecyclerView) findView(R.id.rlv);
        adapter = (ActDetileAdapter) new ActDetileAdapter(This, rlv).figList(0, null, 0);
        adapter.setHeaderView(view);
        adapter.build();
        Object[] objects = IntentValue.get(ActDetileActivity.class.getName());
        // The first stored value is the bean that CharitableActivity puts under this class's name
        // before starting this screen; only its id is used here.
        data = (CharitableBean) objects[0];

        shareView = new ShareView2(This);
        appWindow = new AppWindow(This, shareView);
        shareView.setData("安康之家", "安康之家，专注老年人的健康~！", "http://app.example/mobile", new UMImage(This, R.drawable.ic_share_app));
        // The share view sits inside the popup window, and both its cancel and its share callbacks
        // just close that popup.
        shareView.setCancelOnClickListener(new ShareView2.CancelOnClickListener() {
            @Override
            public void setCancelOnClickListener(View view) {
                appWindow.dismiss();
            }
        });
        shareView.setShareOnClickListener(new ShareView2.ShareOnClickListener() {
            @Override
            public void setShareOnClickListener(View v) {
                appWindow.dismiss();
            }
        });
        onListener();
        // Called after onListener, so the refresh listener registered there handles this first
        // load.
        refresh.autoRefresh();

    }

    private void onListener() {
        tb.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindow.show();
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                page = 1;
                onLoad(true);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                onLoad(false);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View v, int positions) {

            }
        });
    }

    /**
     * b is true for a refresh and false for a load-more; it decides whether the returned comments
     * replace or extend the adapter's list, and which completion call the refresh layout gets.
     */
    private void onLoad(final boolean b) {
        Map<String, String> params = new Parameter();
        params.put("page", "" + page);
        params.put("id", "" + data.id);
        httpPost("yqHome/charitableDetail", params, new FastRequest<CharitableBean>(false) {
            @Override
            public void onResponse(RespEntity<CharitableBean> respEntity) {
                CharitableBean charitableBean = respEntity.getResult();
                // The header is redrawn from every response, load-more pages included.
                view.setData(charitableBean, false);
                if (b) {
                    adapter.setDatas(charitableBean.comment);
                    refresh.refreshComplete();
                } else {
                    adapter.addDatas(charitableBean.comment);
                    // A page with fewer than 20 comments counts as the last one, so load-more is
                    // closed; a full page of 20 leaves it open for another request.
                    if (charitableBean.comment.size() < 20) {
                        refresh.loadMoreComplete();
                    }
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                if (b) refresh.refreshComplete();
                else {
                    // The failed page is asked for again at the next scroll to the end.
                    page -= 1;
                    refresh.loadMoreFailed();
                }
            }
        });
    }
}
