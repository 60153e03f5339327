/*
 * Shows the Institution list fetched with focusList code 4 in a pull-to-refresh view. Unlike its
 * siblings, it wires the pull-down and item callbacks from onViewInit through onListener, right
 * after building the adapter. Those callbacks therefore exist before onFragmentCreated calls
 * autoRefresh. onFragmentCreated also registers a watch on the detail screen. Both that watch and
 * a pull-down lead to loadData, which always asks for page 1 and replaces the rows.
 */
package cc.md.peregrine.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.HttpRequest;
import cc.md.bean.Institution;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.indexHome.adapter.MedicalTreatmentAdapter;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;

import cnwq.support.widget.PlaceholderView;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class CollectOrgFragment extends MiduFragment {
    private MedicalTreatmentAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rv;

    @Override
    public int getLayoutID() {
        return R.layout.fra_collect;
    }

    @Override
    public void onViewInit() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        rv = (RecyclerView) findView(R.id.recyclerView);
        // Unlike the other collection screens, this adapter takes an item layout, and its figList
        // call uses a color read from resources and 6f instead of 0 and 0.5f.
        adapter = (MedicalTreatmentAdapter) new MedicalTreatmentAdapter(getActivity(), rv, R.layout.item_nnmedical).figList(ContextCompat.getColor(getActivity(), R.color.default_eeeeee), null, 6f);
        adapter.build();
        // onListener dereferences refreshLayout and adapter, so it must come after both are
        // assigned above.
        onListener();

        PlaceholderView placeholderView = getPlaceholderView(refreshLayout);
        placeholderView.setCustomerView(R.layout.place_collect_layout);
    }

    @Override
    public void onFragmentCreated() {
        // The refresh listener from onListener is already in place when this refresh starts.
        refreshLayout.autoRefresh(true);
        getMiduActivity().watch(YQOrgDetailActivity.class, CollectOrgFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                loadData();
            }
        });
    }

    /**
     * This method is public but relies on onViewInit having set refreshLayout and adapter; calling
     * it earlier throws NullPointerException.
     */
    public void onListener() {
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                loadData();
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Institution is = adapter.getDatas().get(position);
                // The id goes through YQOrgDetailActivity's static setSubject before startAction,
                // so it is set before the launch.
                YQOrgDetailActivity.setSubject(is.id);
                startAction(YQOrgDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Institution bean = adapter.getDatas().get(position);
                // Code 4 matches loadData's request, and the cast requires a MyYYCollectActivity
                // host.
                MyYYCollectActivity activity = (MyYYCollectActivity) getActivity();
                activity.showUnfocusDialog(4, bean.id, position, adapter, getPlaceholderView(refreshLayout));
            }
        });
    }

    private void loadData() {
        MiduActivity activity = getMiduActivity();
        activity.httpPostToken(HttpRequest.focusList(4, 1), new HttpCallback<ArrayList<Institution>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<Institution>> respEntity) {
                ArrayList<Institution> result = respEntity.getResult();
                adapter.setDatas(result);
                // Here the placeholder is updated before the refresh ends: 0 institutions show it
                // and 2 hide it.
                getPlaceholderView(refreshLayout).showPlaceholder(result.isEmpty());
                refreshLayout.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                getPlaceholderView(refreshLayout).showPlaceholder(true);
            }
        });
    }
}
