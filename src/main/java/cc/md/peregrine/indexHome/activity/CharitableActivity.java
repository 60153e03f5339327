/*
 * Lists charity news under a header view and loads pages from the server with pull-down refresh
 * and load-more. Each response updates the header and is kept in mData. A tap on the header title
 * opens ActDetileActivity with mData, passed through IntentValue under that class's name.
 * Pull-down sets page to 1 and replaces the list, and reaching the end raises page and appends;
 * both go through onLoad.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.CharitableBean;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.CharitableTop;
import cc.md.peregrine.indexHome.adapter.CharitableAdapter;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.Map;

public class CharitableActivity extends MiduActivity {
    private CharitableTop view;
    private RecyclerView rlv;
    private PtrClassicFrameLayout refresh;
    private CharitableAdapter adapter;
    /**
     * Requested page: 1 after a refresh, plus one for each load-more.
     */
    private int page;
    /**
     * Latest response from onLoad; null until the first one arrives.
     */
    private CharitableBean mData;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_charitable);
        showToolbar("公益慈善");
        view = new CharitableTop(This);
        int w = HuiToolCtx.getInstance().getScreenWidth();
        // Header height is five ninths of the screen width; a screen 720 pixels wide gives 720 * 5
        // / 9 = 400.
        int h = w * 5 / 9;
        view.setHeight(h);
        refresh = (PtrClassicFrameLayout) findView(R.id.refresh);
        rlv = (RecyclerView) findView(R.id.rlv);
        adapter = (CharitableAdapter) new CharitableAdapter(This, rlv).figList(0, null, 0);
        adapter.setHeaderView(view);
        adapter.build();
        onListener();
        // Called after onListener, so the refresh listener set there runs this first load.
        refresh.autoRefresh();
    }

    public void onListener() {
        view.iv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentValue.put(ActDetileActivity.class.getName(), mData);
                startAction(ActDetileActivity.class);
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
     * When b is true this is a refresh: the news list is replaced and the pull-down indicator
     * closed. When b is false this is a load-more, and items are appended.
     */
    private void onLoad(final boolean b) {
        Map<String, String> params = new Parameter();
        params.put("page", "" + page);
        httpPost("yqHome/charitable", params, new FastRequest<CharitableBean>(false) {
            @Override
            public void onResponse(RespEntity<CharitableBean> respEntity) {
                CharitableBean charitableBean = respEntity.getResult();
                mData = charitableBean;
                // The header gets the flag true here, while ActDetileActivity passes false to the
                // same view type.
                view.setData(charitableBean, true);
                if (b) {
                    adapter.setDatas(charitableBean.news);
                    refresh.refreshComplete();
                } else {
                    adapter.addDatas(charitableBean.news);
                    // Fewer than 20 items ends load-more; 20 or more keeps it available.
                    if (charitableBean.news.size() < 20) {
                        refresh.loadMoreComplete();
                    }
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // A failed refresh still closes the pull-down indicator, so the layout does not
                // stay in its loading state.
                if (b) refresh.refreshComplete();
            }
        });
    }

}
