/*
 * Lists medical institutions in a pull-to-refresh, paged RecyclerView and opens the detail screen
 * for a tapped entry. The device position is read once at start from the application object and
 * sent with every page request. Page 1 replaces the adapter's list, later pages are appended, and
 * a page shorter than 20 items marks load-more complete. onLoad wires the pull-down and load-more
 * gestures, and both go through getData.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.Institution;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.indexHome.adapter.MedicalTreatmentAdapter;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class NNMedicalTreatmentActivity extends MiduActivity {

    public PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private MedicalTreatmentAdapter adapter;

    /**
     * Decimal strings built from the application's location at start. Both stay null when no
     * location is available then, and they are not updated later.
     */
    private String latitude,longitude;

    @Override
    public void onInstance(Bundle bundle) {
        setContentView(R.layout.act_nnmedical_treatment);

        App application = (App) getApplication();
        if (application.getBDLocation()!= null)
        {
            latitude = "" + application.getBDLocation().getLatitude();
            longitude = "" + application.getBDLocation().getLongitude();
        }

        new ToolBar(this,"医疗机构");
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = (MedicalTreatmentAdapter) new MedicalTreatmentAdapter(this,
                recyclerView,R.layout.item_nnmedical)
                .figList(ContextCompat
                        .getColor(this,R.color.default_eeeeee),null,8f);
        adapter.build();

        // onLoad runs after the adapter is built because setOnLoaderMoreListener is handed the
        // adapter; calling it earlier would pass null.
        onLoad();
        getData(1);

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the adapter's data list directly. The institution id is
                // handed to YQOrgDetailActivity through a static setter before that screen starts.
                Institution bean = adapter.getDatas().get(position);
                YQOrgDetailActivity.setSubject(bean.id);
                startActivity(YQOrgDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    private void getData(final int page) {
        Parameter p = HttpRequest.institutions(1,null,latitude,longitude, page);
        httpPostToken(p, new HttpCallback<ArrayList<Institution>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<Institution>> respEntity) {
                ArrayList<Institution> list = respEntity.getResult();
                // Only a page-1 reply stops the pull-down indicator, since page 1 is what a
                // pull-down requests.
                if (page == 1)
                {
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                }else
                {
                    adapter.addDatas(list);
                }
                // 20 is the page size the load-more calculation assumes, so a shorter page is
                // treated as the last one.
                if (list.size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException exc) {
                super.handlerFailed(exc);
                // Both indicators are stopped on failure because the failed request may have come
                // from either gesture.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    @Override
    public void onLoad() {
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page number comes from the items held, at 20 per page. For example, 20
                // items gives 39/20+1 = 2, and 40 items gives 59/20+1 = 3.
                int page = (adapter.getDatas().size() + 19)/20 +1;
                getData(page);
            }
        });
    }
}
