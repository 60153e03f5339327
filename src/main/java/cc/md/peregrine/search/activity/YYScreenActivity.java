/*
 * Shows a pull-to-refresh, paged list of service institutions near the device, filtered by three
 * dropdown filters. The titles, choices and request keys of those filters come from the
 * "base_data" value in IntentValue. initView reads the location, builds the filter views and
 * popups, wires the listeners, then seeds the shared filterPara with the first choice of each
 * filter and loads page 1. Each checkbox opens its popup under the divider and unchecks the other
 * two; picking an entry writes it into filterPara and reloads page 1. upData merges filterPara
 * into the request and either replaces or appends the adapter's rows.
 */
package cc.md.peregrine.search.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cc.md.App;
import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.AreaInfo;
import cc.md.bean.BaseDatasBean;
import cc.md.bean.Institution;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.indexHome.adapter.MedicalTreatmentAdapter;
import cc.md.peregrine.search.view.YYTypeView;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppPopupWindow;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约机构筛选结果页
 */

public class YYScreenActivity extends MiduActivity {

    /**
     * Tab checkboxes for the three filters; at most one stays checked, since checking one unchecks
     * the other two.
     */
    private CheckBox rb_1,rb_2,rb_3;
    private RecyclerView lv_index;
    private PtrClassicFrameLayout refreshLayout;
    private View line;
    private MedicalTreatmentAdapter adapter;
    /**
     * Popups wrapping filterView1, filterView2 and filterView3 in that order; each is shown or
     * dismissed by its checkbox's listener.
     */
    private AppPopupWindow p_area,p_type,p_order;
    /**
     * Device coordinates as strings; they stay null when the app has no location and are passed as
     * they are into every request.
     */
    private String latitude;
    private String longitude;
    private YYTypeView filterView1;
    private YYTypeView filterView2;
    private YYTypeView filterView3;
    private ImageView iv_null;
    /**
     * Filter values keyed by each filter's args and shared by all requests, so a pick in one
     * dropdown keeps the current values of the other two.
     */
    private Parameter filterPara = new Parameter();

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yyscreen);
        initView();
    }

    private void initView() {
        showToolbar("服务机构");
        // Location is read once here, so later location changes don't reach this page's requests.
        App app = (App) getApplication();
        if (app.getBDLocation()!=null){
            latitude=app.getBDLocation().getLatitude()+"";
            longitude=app.getBDLocation().getLongitude()+"";
        }
        rb_1 = (CheckBox) findView(R.id.rb_1);
        rb_2 = (CheckBox) findView(R.id.rb_2);
        rb_3 = (CheckBox) findView(R.id.rb_3);
        line = findView(R.id.line);
        iv_null = (ImageView) findView(R.id.iv_null);
        lv_index = (RecyclerView) findView(R.id.lv_index);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        
        // Must run after the checkboxes are found, because it sets their titles, and before the
        // popups are built, because they wrap the views it creates.
        setFilterData();

        p_area=new AppPopupWindow(filterView1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p_area.setOutsideTouchable(true);
        p_type=new AppPopupWindow(filterView2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p_type.setOutsideTouchable(true);
        p_order=new AppPopupWindow(filterView3, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p_order.setOutsideTouchable(true);

        // The adapter must exist before onListener, which hands it to the load-more listener and
        // reads its rows on clicks.
        adapter = (MedicalTreatmentAdapter) new MedicalTreatmentAdapter(YYScreenActivity.this, lv_index, R.layout.item_nnmedical).figList(ContextCompat.getColor(this, R.color.default_eeeeee), null, 6f);
        adapter.build();

        onListener();

        // Initial query uses the first body entry of each filter as its default; nothing loads
        // when base_data or its orgfilter is missing.
        BaseDatasBean baseData = (BaseDatasBean) IntentValue.getVal("base_data");
        if (baseData != null && baseData.orgfilter != null) {
            filterPara.put(baseData.orgfilter.param1.args, baseData.orgfilter.param1.body[0]);
            filterPara.put(baseData.orgfilter.param2.args, baseData.orgfilter.param2.body[0]);
            filterPara.put(baseData.orgfilter.param3.args, baseData.orgfilter.param3.body[0]);
            upData(filterPara, 1, true);
        }

    }

    /**
     * Builds one YYTypeView per filter from that filter's body strings, each wrapped as an
     * AreaInfo, and labels the three checkboxes with the filter titles; when base_data is absent
     * the views stay null.
     */
    private void setFilterData() {
        BaseDatasBean baseData = (BaseDatasBean) IntentValue.getVal("base_data");
        if (baseData != null && baseData.orgfilter != null) {
            List<AreaInfo> list=new ArrayList<>();
            for (String param : baseData.orgfilter.param1.body) {
                list.add(new AreaInfo(param));
            }
            filterView1 = new YYTypeView(this);
            filterView1.setData(list);

            List<AreaInfo> list2=new ArrayList<>();
            for (String param : baseData.orgfilter.param2.body) {
                list2.add(new AreaInfo(param));
            }
            filterView2 = new YYTypeView(this);
            filterView2.setData(list2);

            List<AreaInfo> list3=new ArrayList<>();
            for (String param : baseData.orgfilter.param3.body) {
                list3.add(new AreaInfo(param));
            }
            filterView3 = new YYTypeView(this);
            filterView3.setData(list3);

            rb_1.setText(baseData.orgfilter.param1.title);
            rb_2.setText(baseData.orgfilter.param2.title);
            rb_3.setText(baseData.orgfilter.param3.title);
        }
    }

    /**
     * Every listener here, including refresh, load-more and item clicks, is registered only when
     * setFilterData created the filter views.
     */
    private void onListener() {
        if (filterView1!=null){
            refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {//下拉刷新
                @Override
                public void onRefreshDown() {
                    upData(filterPara,1,false);

                }
            });
            refreshLayout.setOnLoaderMoreListener(adapter,new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Next page from the rows held, at 20 per page with partial pages rounded up:
                    // 0 rows gives 1, 20 gives 39/20+1 = 2, and 25 gives 44/20+1 = 3.
                    int page = (adapter.getDatas().size()+19)/20+1;
                    upData(filterPara,page,false);

                }
            });

            adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Passes the tapped institution's id through the static setSubject before
                    // starting the detail screen.
                    Institution is = adapter.getDatas().get(position);
                    YQOrgDetailActivity.setSubject(is.id);
                    startActivity(YQOrgDetailActivity.class);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

            // Tapping a popup's background closes it by unchecking its tab; for the second and
            // third filters the unchecked listener does the dismiss.
            filterView1.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p_area.dismiss();
                    rb_1.setChecked(false);
                }
            });
            filterView2.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_2.setChecked(false);
                }
            });
            filterView3.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb_3.setChecked(false);
                }
            });

            // Checking shows this popup under the divider and unchecks the other tabs, whose own
            // listeners then dismiss their popups.
            rb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        p_area.showAsDropDown(line);
                        rb_2.setChecked(false);
                        rb_3.setChecked(false);
                    }else {
                        p_area.dismiss();
                    }
                }
            });
            rb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        p_type.showAsDropDown(line);
                        rb_1.setChecked(false);
                        rb_3.setChecked(false);
                    }else {
                        p_type.dismiss();
                    }
                }
            });
            rb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        p_order.showAsDropDown(line);
                        rb_2.setChecked(false);
                        rb_1.setChecked(false);
                    }else {
                        p_order.dismiss();
                    }
                }
            });

            // Picking an entry closes the popup, stores the choice in filterPara and reloads from
            // page 1.
            filterView1.setOnClickListener(new YYTypeView.ClickListener() {
                @Override
                public void onClickListener(int index) {
                    rb_1.setChecked(false);
                    upData(getFilterParameter(filterView1),1,true);
                }
            });
            filterView2.setOnClickListener(new YYTypeView.ClickListener() {
                @Override
                public void onClickListener(int index) {
                    rb_2.setChecked(false);
                    upData(getFilterParameter(filterView2),1,true);
                }
            });
            filterView3.setOnClickListener(new YYTypeView.ClickListener() {
                @Override
                public void onClickListener(int index) {
                    rb_3.setChecked(false);
                    upData(getFilterParameter(filterView3),1,true);
                }
            });

        }
    }

    /**
     * Writes the chosen body entry of the given view's filter into filterPara under that filter's
     * args and returns the same shared object. Any view other than filterView1 or filterView2 is
     * treated as the third filter. It reads base_data again and indexes body by the view's current
     * position.
     */
    private Parameter getFilterParameter(YYTypeView filterView) {
        BaseDatasBean baseData = (BaseDatasBean) IntentValue.getVal("base_data");
        if (filterView == filterView1) {
            filterPara.put(baseData.orgfilter.param1.args, baseData.orgfilter.param1.body[filterView1.getPosition()]);
        } else if (filterView == filterView2) {
            filterPara.put(baseData.orgfilter.param2.args, baseData.orgfilter.param2.body[filterView2.getPosition()]);
        } else {
            filterPara.put(baseData.orgfilter.param3.args, baseData.orgfilter.param3.body[filterView3.getPosition()]);
        }

        return filterPara;
    }

    private void upData(Parameter filters,final int page, boolean procss){
        // Base query from HttpRequest.institutions with the location and page; the filters are
        // added after it.
        Parameter p = HttpRequest.institutions(2, null,latitude,longitude, page);
        if (filters!=null){
            p.putAll(filters);
        }
        // procss goes to the HttpCallback constructor; callers pass true for the first load and
        // for filter picks, and false for pull-to-refresh and load-more.
        httpPostToken(p, new HttpCallback<ArrayList<Institution>>(procss) {
            @Override
            public void onResponse(RespEntity<ArrayList<Institution>> respEntity) {

                ArrayList<Institution> list = respEntity.getResult();
                // Page 1 replaces the rows and ends the pull-to-refresh; later pages are appended.
                if (page==1) {
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                }else {
                    adapter.addDatas(list);
                }
                // A page of fewer than 20 rows is taken as the last and ends load-more; a null
                // result skips this check.
                if (list != null && list.size()<20) {
                    refreshLayout.loadMoreComplete();
                }

                // The empty-state image shows whenever the adapter holds no rows after the update.
                if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                    iv_null.setVisibility(View.GONE);
                }else {
                    iv_null.setVisibility(View.VISIBLE);
                }


            }
            @Override
            public void handlerFailed(CodeException e) {
                // Both indicators are ended because the failed request may have come from either
                // pull-to-refresh or load-more.
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });

    }
    /**
     * Popups are dismissed so that none outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        p_area.dismiss();
        p_type.dismiss();
        p_order.dismiss();
    }

}
