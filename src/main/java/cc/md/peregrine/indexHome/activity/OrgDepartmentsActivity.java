/*
 * One list screen serves two pickers, chosen by orgType from the launch values: 1 lists
 * departments and 2 lists service addresses. Page 1 is loaded on start and again on pull-down
 * refresh, replacing the list. Scrolling up asks for the next page, worked out from the current
 * item count, and appends it. Tapping an item writes its name and id into the "yuyue" preferences
 * under keys that depend on orgType, then closes the screen.
 */
package cc.md.peregrine.indexHome.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.bean.OrgDepartments;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.adapter.OrgDepartmentAdapter;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

/*
所有筛选用到一个页面
orgType 1表示组织科室选择页面
orgType 2表示服务地点选择页面
 */

public class OrgDepartmentsActivity extends MiduActivity {

    private PtrClassicFrameLayout refreshLayout;

    private RecyclerView recyclerView;

    private OrgDepartmentAdapter adapter;

    /**
     * Only 1 and 2 are handled; any other value gives no title and no requests, and taps do
     * nothing.
     */
    private int orgType;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_org_departments);
        // Values are stored under this class name; objects[0] must be a boxed Integer, or the cast
        // and unboxing fail.
        Object[] objects = IntentValue.get(OrgDepartmentsActivity.class.getName());
        orgType = (int) objects[0];
        if (orgType == 1) {
            showToolbar("科室选择");
        } else if (orgType == 2) {
            showToolbar("接受服务地点");
        }
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        // The adapter is built before requestData so that setDatas in the response has a bound
        // list to fill.
        adapter = (OrgDepartmentAdapter) new OrgDepartmentAdapter(this, recyclerView)
                .figList(0, null, 0);
        adapter.build();
        requestData();

        // Listeners are attached after the adapter exists, because the load-more hook takes the
        // adapter itself.
        onListener();
    }

    private void onListener() {
        //下拉刷新
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                requestData();
                // Completes the refresh animation at once; the reloaded data replaces the list
                // later, when the response arrives.
                refreshLayout.refreshComplete();
            }
        });

        //上拉加载
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (orgType == 1) {
                    Parameter p = new Parameter();
                    // Pages are 1-based with 20 items each, so this is ceil(size/20) pages already
                    // held. For example, 20 items give a=1 and request page 2, 25 give (44)/20=2
                    // and request page 3, and 0 give page 1.
                    int a = (adapter.getDatas().size() + 19) / 20;
                    p.put("page", (a + 1) + "");
                    httpPost("yqMine/orgDepartments", p, new HttpCallback<List<OrgDepartments>>(false) {
                        @Override
                        public void onResponse(RespEntity<List<OrgDepartments>> respEntity) {
                            List<OrgDepartments> response = respEntity.getResult();
                            // Appends rather than replaces, so rows already loaded keep their
                            // positions.
                            adapter.addDatas(response);
                            refreshLayout.loadMoreComplete();
                        }

                        @Override
                        public void handlerFailed(CodeException e) {
                            super.handlerFailed(e);
                            // Tells the refresh layout the load failed after the callback's
                            // default failure handling runs.
                            refreshLayout.loadMoreFailed();
                        }
                    });
                } else if (orgType == 2) {
                    Parameter p = new Parameter();
                    // Same page formula as the department branch, applied to the address list.
                    int a = (adapter.getDatas().size() + 19) / 20;
                    p.put("page", (a + 1) + "");
                    httpPost("yqMine/serviceaddr", p, new HttpCallback<List<OrgDepartments>>(false) {
                        @Override
                        public void onResponse(RespEntity<List<OrgDepartments>> respEntity) {
                            List<OrgDepartments> response = respEntity.getResult();
                            adapter.addDatas(response);
                            refreshLayout.loadMoreComplete();
                        }

                        @Override
                        public void handlerFailed(CodeException e) {
                            super.handlerFailed(e);
                            refreshLayout.loadMoreFailed();
                        }
                    });
                }
            }
        });

        //item点击
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (orgType == 1) {
                    SharedPreferences sp = getSharedPreferences("yuyue", Context.MODE_PRIVATE);
                    // commit() writes synchronously, so the values are stored before finish()
                    // returns to the calling screen. The id is saved as its string form.
                    sp.edit().putString("keshi", adapter.getDatas().get(position).name)
                            .putString("keshi_id", adapter.getDatas().get(position).id+"")
                            .commit();
                    finish();
                } else if (orgType == 2) {
                    SharedPreferences sp = getSharedPreferences("yuyue", Context.MODE_PRIVATE);
                    // Addresses use their own keys "addr" and "addr_id", so a department choice
                    // stored earlier is kept.
                    sp.edit().putString("addr", adapter.getDatas().get(position).name)
                            .putString("addr_id", adapter.getDatas().get(position).id+"")
                            .commit();
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }


    /**
     * Always requests page 1 and replaces the whole list. No failure handler is given, so errors
     * get only the callback's default handling.
     */
    private void requestData() {
        if (orgType == 1) {
            Parameter p = new Parameter();
            p.put("page", 1 + "");
            httpPost("yqMine/orgDepartments", p, new HttpCallback<List<OrgDepartments>>(false) {
                @Override
                public void onResponse(RespEntity<List<OrgDepartments>> respEntity) {
                    List<OrgDepartments> response = respEntity.getResult();
                    adapter.setDatas(response);
                }
            });
        } else if (orgType == 2) {
            Parameter p = new Parameter();
            p.put("page", 1 + "");
            httpPost("yqMine/serviceaddr", p, new HttpCallback<List<OrgDepartments>>(false) {
                @Override
                public void onResponse(RespEntity<List<OrgDepartments>> respEntity) {
                    List<OrgDepartments> response = respEntity.getResult();
                    adapter.setDatas(response);
                }
            });
        }
    }

}
