/*
 * Shows the user's collected institutions in a pull-to-refresh RecyclerView. onInstance builds the
 * adapter, registers the pull-down listener through onListener, and then calls autoRefresh. The
 * listener runs onLoad, which posts an empty Parameter to "yqHome/listfocus". The response's
 * servicelist then replaces the adapter's data.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.CollectBean;
import cc.md.bean.Institution;
import cc.md.peregrine.R;
import cc.md.peregrine.mine.adapter.YYCollectAdapter;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

public class YYMyCollectActivity extends MiduActivity {
    private PtrClassicFrameLayout refresh;
    private RecyclerView rlv;
    private YYCollectAdapter adapter;
    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yymy_collect);
        showToolbar("收藏");
        refresh = (PtrClassicFrameLayout) findView(R.id.refresh);
        rlv = (RecyclerView) findView(R.id.rlv);

        // figList is called on the fresh adapter, and its return value is cast back to
        // YYCollectAdapter before build() is called on it.
        adapter = (YYCollectAdapter) new YYCollectAdapter(this, rlv).figList(0, null, 0);
        adapter.build();
        onListener();
        // The listener is registered on the line before, so it is already in place when this
        // refresh starts.
        refresh.autoRefresh();
    }

    public void onListener() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                onLoad();
                // refreshComplete runs as soon as the request is issued, not when the response
                // arrives, so the refresh indicator can close before the list updates.
                refresh.refreshComplete();
            }
        });

    }

    @Override
    public void onLoad() {
        Parameter p = new Parameter();
        httpPost("yqHome/listfocus", p, new FastRequest<CollectBean>(false) {
            @Override
            public void onResponse(RespEntity<CollectBean> respEntity) {
                CollectBean result = respEntity.getResult();
                List<Institution> servicelist = result.servicelist;
                // setDatas swaps in the whole servicelist, so each refresh replaces the rows
                // rather than appending to them.
                adapter.setDatas(servicelist);
            }
        });
    }
}
