/*
 * Shows the ServicesBean list fetched with focusList code 3 in a pull-to-refresh view. onViewInit
 * builds the adapter and calls onListener straight away, so the pull-down, tap and long-press
 * callbacks are set before onFragmentCreated starts the first refresh. onFragmentCreated also
 * registers a watch on the services detail screen. Each reload goes through loadData, which always
 * requests page 1 with a FastRequest and hands the whole result to the adapter.
 */
package cc.md.peregrine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.MiduFragment;
import cc.md.base.http.FastRequest;
import cc.md.base.http.HttpRequest;
import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.YQServicesDetailActivity;
import cc.md.peregrine.adapter.ServicesListAdapter;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;

import cnwq.support.widget.PlaceholderView;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class CollectServiceFragment extends MiduFragment {
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rv;
    private ServicesListAdapter servicesListAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.fra_collect;
    }

    @Override
    public void onViewInit() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        rv = (RecyclerView) findView(R.id.recyclerView);
        // figList returns a type that is cast back to ServicesListAdapter before build is called.
        servicesListAdapter = (ServicesListAdapter) new ServicesListAdapter(getActivity(), rv).figList(0, null, 0.5f);
        servicesListAdapter.build();
        onListener();

        PlaceholderView placeholderView = getPlaceholderView(refreshLayout);
        placeholderView.setCustomerView(R.layout.place_collect_layout);
    }

    @Override
    public void onFragmentCreated() {
        // autoRefresh runs before the watch is registered and relies on the listener that
        // onListener set during onViewInit.
        refreshLayout.autoRefresh(true);
        // The watch is keyed by this fragment's class name, and each report from the detail
        // activity reloads page 1.
        getMiduActivity().watch(YQServicesDetailActivity.class, CollectServiceFragment.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                loadData();
            }
        });
    }

    /**
     * This needs refreshLayout and servicesListAdapter already assigned, which onViewInit ensures
     * by calling it after building the adapter.
     */
    public void onListener() {
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                loadData();
            }
        });
        servicesListAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ServicesBean service = servicesListAdapter.getDatas().get(position);
                // The id goes through YQServicesDetailActivity's static setSubject before
                // startAction, so it is in place before the launch.
                YQServicesDetailActivity.setSubject(service.id);
                startAction(YQServicesDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                ServicesBean bean = servicesListAdapter.getDatas().get(position);
                MyYYCollectActivity activity = (MyYYCollectActivity) getActivity();
                // Code 3 matches loadData's request, and the cast needs a MyYYCollectActivity
                // host.
                activity.showUnfocusDialog(3, bean.id, position, servicesListAdapter, getPlaceholderView(refreshLayout));
            }
        });
    }

    private void loadData() {
        MiduActivity activity = getMiduActivity();
        activity.httpPostToken(HttpRequest.focusList(3, 1), new FastRequest<ArrayList<ServicesBean>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<ServicesBean>> respEntity) {
                servicesListAdapter.setDatas(respEntity.getResult());
                refreshLayout.refreshComplete();
                // getResult is read a second time for the size check; an empty result, for example
                // 0 services, shows the placeholder.
                getPlaceholderView(refreshLayout).showPlaceholder(respEntity.getResult().isEmpty());
            }

            @Override
            public void handlerFailed(CodeException e) {
                // The base FastRequest failure handling runs first, then the refresh stops and the
                // placeholder is shown.
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                getPlaceholderView(refreshLayout).showPlaceholder(true);
            }
        });
    }
}
