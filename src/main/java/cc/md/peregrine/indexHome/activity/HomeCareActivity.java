/*
 * Shows the items of a home-page subject in a grid, with an optional banner header, and opens each
 * item by its subject type. The Subjecter passed in by the launcher supplies the title, the header
 * image, the title flag and the id that getData posts. onInstance must set mSubject before any of
 * these are read. getData replaces the whole list on each response, so the first load and every
 * pull-down refresh behave the same.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import cc.md.peregrine.indexHome.adapter.HomeCareAdapter2;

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
 * 首页提供的特殊服务页面
 */

public class HomeCareActivity extends MiduActivity {

    private HomeCareAdapter2 adapter;
    private Subjecter mSubject;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_home_care);
        // The launch value must be a Subjecter with a non-null subject, because every later step
        // reads from it.
        mSubject = (Subjecter) getLauncher().getIntentValue();

        showToolbar(mSubject.subject.name);
        refreshLayout = getRefreshLayout();
        adapter = new HomeCareAdapter2(this, getRecyclerView(), R.layout.rv_sojourn_grid);
        // Item titles are shown only when has_itemtitle is above zero.
        adapter.has_title = mSubject.subject.has_itemtitle > 0;


        // The header is added only when a banner image name is set. Its height keeps a 1169:540
        // shape against the screen width, so a screen 1080 px wide gives 1080*540/1169 = 498 px
        // after integer division.
        if (!TextUtils.isEmpty(mSubject.subject.banner_image)) {
            View view = View.inflate(this, R.layout.layout_homecare_up, null);
            ImageView imgCover = (ImageView) view.findViewById(R.id.img_cover);
            ViewGroup.LayoutParams ps = imgCover.getLayoutParams();
            ps.height = HuiToolCtx.getInstance().getScreenWidth() * 540 / 1169;
            HuiImage.getInstance().from(this, "http://images.example/f/d/" + mSubject.subject.banner_image).loader(imgCover);
            adapter.setHeaderView(view);
        }
        // build runs after the optional header is set, so the header becomes part of the built
        // grid.
        adapter.figGrid(ContextCompat.getColor(this, R.color.default_eeeeee), null, 4f, 3).build();

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData();
                // The refresh indicator is ended right after the request is sent, without waiting
                // for the reply; on failure it is ended again.
                refreshLayout.refreshComplete();
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                SubjectList sj = adapter.getDatas().get(i);
                SubjectType.startSubjectType(HomeCareActivity.this, sj);
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        });
        getData();
    }

    private void getData() {
        Parameter p = new Parameter();
        p.put("id", mSubject.subject.id);
        httpPost("yqHome/dataMore", p, new FastRequest<ArrayList<SubjectList>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<SubjectList>> respEntity) {
                ArrayList<SubjectList> response = respEntity.getResult();
                adapter.setDatas(response);
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
            }
        });
    }
}
