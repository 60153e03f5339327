/*
 * Shows a pull-to-refresh list of items for the Subjecter handed over by the launcher, with an
 * optional banner header above it. onInstance sets up the views, the adapter and the listeners,
 * and then calls autoRefresh. That call fires the refresh listener, which runs requestData.
 * requestData posts the subject id and replaces the adapter's list with the result. The refresh
 * spinner is closed on both success and failure. Tapping a row hands that SubjectList to
 * SubjectType.startSubjectType, which decides where to go next.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.md.base.App.MiduActivity;
import cc.md.base.constant.SubjectType;
import cc.md.base.http.FastRequest;
import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.adapter.YiYangServiceAdapter;

import cnwq.http.Parameter;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * 医养服务
 */

public class YiYangServiceActivity extends MiduActivity {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private Subjecter mSubject;
    private YiYangServiceAdapter adapter;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_yiyangservice);
        // The launcher value must be a Subjecter with a non-null subject; the name, banner, id and
        // style reads below all go through mSubject.subject.
        mSubject = (Subjecter) getLauncher().getIntentValue();
        showToolbar(mSubject.subject.name);
        recyclerView = getRecyclerView();
        refreshLayout = getRefreshLayout();
        adapter = new YiYangServiceAdapter(this,recyclerView,mSubject);


        if(!TextUtils.isEmpty(mSubject.subject.banner_image)){
            View header = View.inflate(this, R.layout.layout_homecare_up, null);
            ImageView imgCover = (ImageView) header.findViewById(R.id.img_cover);
            ViewGroup.LayoutParams ps = imgCover.getLayoutParams();
            // Sizes the banner to a 540:1169 height-to-width ratio using integer division, e.g. a
            // 1080 px screen gives 1080*540/1169 = 498 px.
            ps.height = HuiToolCtx.getInstance().getScreenWidth() * 540 / 1169;
            HuiImage.getInstance().from(this, "http://img.example/f/d/" + mSubject.subject.banner_image).loader(imgCover);
            // The header is only attached when a banner image name is present; otherwise the list
            // starts directly with the items.
            adapter.setHeaderView(header);
        }


        adapter.figList(ContextCompat.getColor(this,R.color.default_eeeeee),null,6f);
        adapter.build();

        if(mSubject.subject.style==1.1){
        }
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Each pull-down reloads the whole list from the server.
                requestData();
            }
        });



        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is looked up in the adapter's current list, so it reflects the most
                // recent successful load.
                SubjectList sj = adapter.getDatas().get(position);
                SubjectType.startSubjectType(YiYangServiceActivity.this,sj);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // This triggers the first load through the listener registered above, so it has to run
        // after setOnRefreshDownListener.
        refreshLayout.autoRefresh(true);
    }

    private void requestData(){
        Parameter p = new Parameter();
        p.put("id",mSubject.subject.id);
        httpPost("yqHome/dataMore",p,new FastRequest<ArrayList<SubjectList>>(false){
            @Override
            public void onResponse(RespEntity<ArrayList<SubjectList>> respEntity) {
                // Replaces the list rather than appending to it, so repeated refreshes never
                // duplicate rows.
                adapter.setDatas(respEntity.getResult());
                refreshLayout.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // The spinner is closed here too, so a failed request does not leave the refresh
                // header stuck open.
                refreshLayout.refreshComplete();
            }
        });
    }
}
