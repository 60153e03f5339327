/*
 * Hosts the home screen: a toolbar with a search button and a pull-to-refresh RecyclerView whose
 * adapter carries a TopHomeView as its header. Each refresh posts to the home-data endpoint and
 * feeds the result to TopHomeView.setData. Shortcut and subject taps are turned into activity
 * launches here. onViewInit wires the listeners before it starts the first refresh, and every
 * response, success or failure, ends the refresh indicator.
 */
package cc.md.peregrine.indexHome.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduFragment;
import cc.md.base.App.WebActivity;
import cc.md.base.constant.SubjectType;
import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.bean.YQHomeData;
import cc.md.callback.OnSubjectListener;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.ServiceVipListActivity;
import cc.md.peregrine.indexHome.StoreShopActivity;
import cc.md.peregrine.indexHome.activity.CharitableActivity;
import cc.md.peregrine.indexHome.activity.NNMedicalTreatmentActivity;
import cc.md.peregrine.indexHome.activity.NewsPagerActivity;
import cc.md.peregrine.indexHome.adapter.NullAdapter;
import cc.md.peregrine.search.SearchModuleActivity;
import cc.md.peregrine.search.activity.YYScreenActivity;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

public class YYHomeFragment extends MiduFragment {


    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private TopHomeView thv;
    private NullAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.fra_yyhome;
    }

    @Override
    public void onFragmentCreated() {

    }

    @Override
    public void onViewInit() {
        ToolBar tb = showToolBar("首页");
        tb.setRightViewImage(R.drawable.icon_search);
        tb.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(SearchModuleActivity.class);
            }
        });
        recyclerView = (RecyclerView) findView(R.id.lv_index);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        // Created from getContext(), which TopHomeView later casts to MiduActivity.
        thv = new TopHomeView(getContext());

        // The header is set before build(), so the adapter is built with it.
        adapter = (NullAdapter) new NullAdapter(getMiduActivity(), recyclerView, R.layout.item_null).figList(0, null, 0f);
        adapter.setHeaderView(thv);
        adapter.build();

        onListener();
        // Called after onListener, so the refresh listener is already registered when the
        // automatic refresh starts.
        refreshLayout.autoRefresh(true);

        // TopHomeView hands this listener to each subject view as setData builds them, so it must
        // be set before the first response arrives.
        thv.setOnSubjectListener(new OnSubjectListener() {
            @Override
            public void onSubject(Subjecter subjecter, int position) {
                // position is the index the subject view stored in its tag, so it points into
                // subjecter.list.
                SubjectList subjectList = subjecter.list.get(position);
                SubjectType.startSubjectType(getMiduActivity(), subjectList);
            }
        });
    }

    public void onListener() {
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData();
            }
        });

        thv.setOnClickListener(new TopHomeView.OnClickListener() {
            @Override
            public void axcsOnClickListener() {
                // The title and URL are stored in IntentValue under WebActivity's class name
                // before the launch, and the URL includes the current access token.
                Object value[] = new Object[2];
                value[0] = "爱心超市";
                value[1] = "https://content.example/admin/content/show?id=100&access_token=" + getMiduActivity().getAccess_token();
                IntentValue.put(WebActivity.class.getName(), value);
                startAction(WebActivity.class);

            }

            @Override
            public void hyyhOnClickListener() {
                startAction(ServiceVipListActivity.class);
            }

            @Override
            public void gycsOnClickListener() {
                startAction(CharitableActivity.class);
            }

            @Override
            public void jkjtOnClickListener() {
                startAction(NewsPagerActivity.class);
            }

            @Override
            public void thscOnClickListener() {
                startAction(StoreShopActivity.class);
            }

            @Override
            public void leftOnClickListener() {
                startAction(NNMedicalTreatmentActivity.class);
            }

            @Override
            public void RightOnClickListener() {
                startAction(YYScreenActivity.class);
            }
        });
    }

    public void getData() {
        // Sends an empty Parameter, and the result arrives in onResponse as YQHomeData.
        getMiduActivity().httpPost("yqHome/homeData", new Parameter(), new HttpCallback<YQHomeData>(false) {
            @Override
            public void onResponse(RespEntity<YQHomeData> respEntity) {
                // setData rebuilds the header body, and then the refresh indicator is closed.
                thv.setData(respEntity.getResult());
                refreshLayout.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                // The base failure handling runs first, and then the indicator is closed so a
                // failed request does not leave it spinning.
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
            }
        });
    }
}
