/*
 * Lists member services 20 per page with pull-to-refresh and load-more, and opens a service's
 * detail screen on tap. Both gestures call getData with a page number: page 1 replaces the
 * adapter's items and ends the refresh indicator, and later pages append. A page shorter than 20
 * ends load-more. A tap hands the item's id, with a second argument true, to
 * YQServicesDetailActivity through its static setSubject, and only then starts that activity, so
 * the subject is in place when the detail screen opens.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.ServicesBean;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.ServiceVipListAdapter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

/**
 * 会员服务列表页
 */
public class ServiceVipListActivity extends MiduActivity {


    private ServiceVipListAdapter adapter;

    private PtrClassicFrameLayout refreshLayout;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_service_vip_list);
        showToolbar("会员优惠");

        refreshLayout = getRefreshLayout();

        adapter = (ServiceVipListAdapter) new ServiceVipListAdapter(this, getRecyclerView())
                .figList(0, null, 0.5f);
        adapter.build();

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });

        refreshLayout.autoRefresh(true);

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rounds the loaded count up to whole pages and asks for the next one: 40 items
                // gives 59/20+1 = 3, and 41 gives 60/20+1 = 4.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes adapter.getDatas() directly, so it relies on the list rows
                // matching the adapter's data order.
                ServicesBean servicesBean = adapter.getDatas().get(position);
                YQServicesDetailActivity.setSubject(servicesBean.id, true);
                startActivity(YQServicesDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void getData(final int page) {
        // On failure a page-1 request ends the refresh indicator; the load-more indicator is not
        // ended here.
        httpPostToken(HttpRequest.member_services(page), new HttpCallback<List<ServicesBean>>(false) {
            @Override
            public void onResponse(RespEntity<List<ServicesBean>> resp) {
                List<ServicesBean> result = resp.getResult();

                if (page == 1) {
                    // This is the same list as result; page 1 replaces whatever was loaded before.
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(result);
                }

                // Fewer than 20 items marks the last page; with a null result the load-more state
                // stays as it was.
                if (result != null && result.size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                if (page == 1) refreshLayout.refreshComplete();
            }
        });
    }
}
