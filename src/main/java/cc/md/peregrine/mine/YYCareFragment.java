/*
 * Builds a home screen: a toolbar with a search button, and a RecyclerView whose header view holds
 * a banner and a column of subject blocks, all filled from one yqHealth/homeData request.
 * onViewInit has to run getID, then onLoad, then requestData, because the listeners and the
 * response handler use the views getID creates. Pull-to-refresh calls requestData again. Each
 * response resizes the banner from its scale, sets the banner items and rebuilds the subject
 * blocks; success and failure both end the refresh. Taps on banners and subjects both go through
 * SubjectType.startSubjectType.
 */
package cc.md.peregrine.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.md.base.App.MiduFragment;
import cc.md.base.constant.SubjectType;
import cc.md.bean.Banner;
import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.bean.YQHomeData;
import cc.md.callback.OnSubjectListener;
import cc.md.peregrine.R;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.indexHome.View.SubjectView;
import cc.md.peregrine.indexHome.View.SubjectViewBox;
import cc.md.peregrine.indexHome.adapter.NullAdapter;
import cc.md.peregrine.search.SearchModuleActivity;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

public class YYCareFragment extends MiduFragment {

    private static final String TAG = "YYCareFragment";


    private RecyclerView recyclerView;
    private NullAdapter adapter;
    private LinearLayout layout_parent;
    private BannerView vp_banner;
    private PtrClassicFrameLayout refreshLayout;//自定义下拉刷新控件

    @Override
    public int getLayoutID() {
        return R.layout.fra_yycare;
    }

    @Override
    public void onViewInit() {
        ToolBar tb = showToolBar("医养");
        tb.setRightViewImage(R.drawable.icon_search);
        tb.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(SearchModuleActivity.class);
            }
        });
        // Order matters: views first, then the listeners that use them, then the request whose
        // response fills them.
        getID();
        onLoad();
        requestData();
    }


    private void requestData() {
        // Casts the host to YYMainActivity, so this fragment works only inside that activity.
        YYMainActivity activity = (YYMainActivity) getActivity();
        activity.httpPost("yqHealth/homeData", new Parameter(), new HttpCallback<YQHomeData>(false) {
            @Override
            public void onResponse(RespEntity<YQHomeData> respEntity) {
                YQHomeData bean = respEntity.getResult();
                // The banner height is set before its data, from the scale the server sends.
                setBannerWH(bean.banner_scales);
                vp_banner.setData(bean.banner);
                setData(bean.subject);

                // The refresh is ended on success here and on failure below, so the pull indicator
                // always stops.
                refreshLayout.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
            }
        });
    }
    //banner主题和加载事件
    private void onLoad() {
        vp_banner.setOnItemClickBanner(new BannerView.OnItemClickBannerListener() {
            @Override
            public void onItemClickBannerListener(Object data, int position) {

                // Banner items are copied into a SubjectList so they open through the same path as
                // subject items.
                Banner bannerBean = (Banner) data;
                SubjectList sj = new SubjectList();
                sj.goods_id = bannerBean.goods_id;
                sj.body_type = bannerBean.body_type;
                sj.category = bannerBean.category;
                sj.url = bannerBean.url;
                sj.title = bannerBean.name;

                SubjectType.startSubjectType(getMiduActivity(),sj);

            }
        });

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // A pull-down re-sends the full home request; setData then rebuilds the blocks
                // from the new list.
                requestData();
            }
        });

    }

    //根据不同的subData.subject.style值来区分解析风格
    private void setData(List<Subjecter> list) {
        // Old blocks are cleared only when the new list is non-empty; otherwise the blocks already
        // shown stay. Entries with a null subject are skipped.
        if (!list.isEmpty()) {
            layout_parent.removeAllViews();
            for (final Subjecter subjecter : list) {
                if (subjecter.subject == null) {
                    continue;
                }
                // The style picks the view: 1 or 1.1 gives a large-image box, 2 uses style 3, 3 is
                // text only, 1.2 uses style 5; any other style adds nothing.
                if (subjecter.subject.style == 1 || subjecter.subject.style == 1.1) {
                    SubjectViewBox subjectView = new SubjectViewBox(getActivity());
                    subjectView.setDataLargeImage(subjecter);subjectView.setOnSubjectListener(onSubjectListener);
                    layout_parent.addView(subjectView);
                } else if (subjecter.subject.style == 2) {
                    SubjectView subjectView = new SubjectView(getActivity());
                    subjectView.setDataStyle3(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    layout_parent.addView(subjectView);
                } else if (subjecter.subject.style == 3) {
                    SubjectView subjectView = new SubjectView(getActivity());
                    subjectView.setDataText(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    layout_parent.addView(subjectView);
                } else if(subjecter.subject.style == 1.2){
                    SubjectView subjectView = new SubjectView(getActivity());
                    subjectView.setDataStyle5(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    layout_parent.addView(subjectView);
                }
            }
        }


    }
    /**
     * position indexes into subjecter.list; that entry is what gets opened.
     */
    private OnSubjectListener onSubjectListener = new OnSubjectListener() {
        @Override
        public void onSubject(Subjecter subjecter, int position) {//记住Subjecter和position
            SubjectType.startSubjectType(getMiduActivity(), subjecter.list.get(position));
        }
    };


    /**
     * Sets the banner height to screen width divided by the scale: a width of 1080 and a scale of
     * 2.0 give a height of 540; a scale of 0 or less makes the banner square.
     */
    private void setBannerWH(double scales) {
        int w = HuiToolCtx.getInstance().getScreenWidth();
        //获取banner布局参数LayoutParams 设置宽高
        ViewGroup.LayoutParams lp = vp_banner.getLayoutParams();
        if (scales > 0) {
            int i = (int) (w / scales);
            lp.height = (int) (w / scales);
        } else {
            lp.height = w;
        }
    }
    //layout_top_care2.xml的对应控件
    private void getID() {
        // The header is inflated with no parent, so its views are found on v; recyclerView and
        // refreshLayout come from the fragment's own layout through findView.
        View v = View.inflate(getContext(), R.layout.layout_top_care2, null);
        vp_banner = (BannerView) v.findViewById(R.id.vp_banner);
        layout_parent = (LinearLayout) v.findViewById(R.id.layout_parent);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);

        adapter = (NullAdapter) new NullAdapter(getMiduActivity(), recyclerView, R.layout.item_sort_right).figList(0, null, 0);
        // The banner and subject container reach the screen only as this header, set before build.
        adapter.setHeaderView(v);
        adapter.build();

    }

    @Override
    public void onFragmentCreated() {

    }
}
