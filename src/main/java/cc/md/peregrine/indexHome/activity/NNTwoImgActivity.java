/*
 * Shows the items of one subject, passed in by the launcher, in a grid with an optional banner
 * header, and opens a tapped item through SubjectType. The whole list is fetched in one request to
 * yqHome/dataMore keyed by the subject id. Each reply replaces the adapter's data, and a pull-down
 * repeats the request.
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
import cc.md.peregrine.indexHome.adapter.NNTwoImgAdapter;

import cnwq.http.Parameter;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class NNTwoImgActivity extends MiduActivity {

    private Subjecter mSubject;

    private PtrClassicFrameLayout refreshLayout;
    private NNTwoImgAdapter adapter;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_home_care);

        // The launcher must have passed a Subjecter. Its subject supplies the title, the banner
        // image and the request id.
        mSubject = (Subjecter) getLauncher().getIntentValue();
        showToolbar(mSubject.subject.name);

        refreshLayout = getRefreshLayout();
        adapter = new NNTwoImgAdapter(this,getRecyclerView(),R.layout.rv_sojourn_grid);

        if (!TextUtils.isEmpty(mSubject.subject.banner_image))
        {
            View header = View.inflate(this,R.layout.layout_homecare_up,null);
            ImageView imgCover = (ImageView) header.findViewById(R.id.img_cover);

            ViewGroup.LayoutParams ps = imgCover.getLayoutParams();
            // The height follows the screen width at 540/1169 with integer division. A
            // 1080-pixel-wide screen gives 1080*540/1169 = 498.
            ps.height = HuiToolCtx.getInstance().getScreenWidth() * 540/1169;

            HuiImage.getInstance().from(this, "http://images.example/f/d/"+mSubject.subject.banner_image).loader(imgCover);
            adapter.setHeaderView(header);
        }

        adapter.figGrid(ContextCompat.getColor(this,R.color.default_eeeeee),null,4f,2)
                .build();

        adapter.setSubjecter(mSubject);

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // The indicator is stopped right after the request is sent, not when it returns,
                // so a slow reply can still replace the grid after the spinner is gone.
                getData();
                refreshLayout.refreshComplete();
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped SubjectList is passed to SubjectType, which picks the screen that
                // opens next.
                SubjectList sj = adapter.getDatas().get(position);
                SubjectType.startSubjectType(NNTwoImgActivity.this,sj);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        getData();
    }

    private void getData() {
        Parameter p = new Parameter();
        p.put("id",mSubject.subject.id);
        httpPost("yqHome/dataMore", p, new FastRequest<ArrayList<SubjectList>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<SubjectList>> respEntity) {
                ArrayList<SubjectList> response = respEntity.getResult();
                // The reply replaces the entire grid; there is no paging, so every refresh reloads
                // all items.
                adapter.setDatas(response);

            }

            @Override
            public void handlerFailed(CodeException exc) {
                super.handlerFailed(exc);
                // A failure also stops the refresh indicator, which covers the first load, since
                // that load is not started by a pull-down.
                refreshLayout.refreshComplete();
            }
        });
    }
}
