/*
 * Lists the services of one organisation, 20 per page, with pull-to-refresh and load-more, and
 * opens a service's detail screen on tap. The OrgServices object handed in at launch supplies the
 * id for every request, so it is read before autoRefresh triggers the first getData. Page 1
 * replaces the adapter's items and ends the refresh indicator, while later pages append. A failed
 * request ends both indicators.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.OrgServices;
import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.ServicesListAdapter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

/**
 * 服务 列表页
 */
public class ServicesListActivity extends MiduActivity {

    private ServicesListAdapter adapter;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Read once in onInstance through consumeValue(0); only its id is used.
     */
    private OrgServices orgServices;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_services_list);
        showToolbar("全部服务");

        refreshLayout = getRefreshLayout();

        orgServices = (OrgServices) consumeValue(0);

        adapter = (ServicesListAdapter) new ServicesListAdapter(this, getRecyclerView())
                .figList(0, null, 0.5f);
        adapter.build();

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ServicesBean servicesBean = adapter.getDatas().get(position);
                // Sets the detail screen's subject with the one-argument setSubject before
                // starting it; the member list uses the two-argument form with true.
                YQServicesDetailActivity.setSubject(servicesBean.id);
                startActivity(YQServicesDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the ones already held: 0 items gives page 1, 20 gives
                // page 2, and 21 gives page 3.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });

        refreshLayout.autoRefresh(true);
    }

    private void getData(final int page) {
        httpPostToken(HttpRequest.orgServices(orgServices.id, page), new HttpCallback<List<ServicesBean>>(false) {
            @Override
            public void onResponse(RespEntity<List<ServicesBean>> resp) {
                List<ServicesBean> result = resp.getResult();

                if (page == 1) {
                    adapter.setDatas(result);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(result);
                }

                // A page under 20 is treated as the last. After a full page of 20, load-more stays
                // open and ends only once a later page comes back short.
                if (result != null && result.size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }
}
