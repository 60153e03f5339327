/*
 * Shows the sojourn tab: a header holding a banner and a column of subject blocks, placed in a
 * list that refreshes when pulled down. onViewInit inflates the header and wires the refresh,
 * search and banner listeners. onFragmentCreated attaches the header to the list's adapter and
 * makes the first request. Each response from yqSojourn/homeData resizes and fills the banner,
 * then rebuilds the subject blocks from scratch. Taps on banners and subjects are turned into a
 * SubjectList and routed by its body type.
 */
package cc.md.peregrine.sort;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.base.App.MiduFragment;
import cc.md.base.constant.SubjectType;
import cc.md.bean.Banner;
import cc.md.bean.Subject;
import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.bean.YQHomeData;
import cc.md.callback.OnSubjectListener;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.RoadDetailActivity;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.indexHome.View.SubjectView;
import cc.md.peregrine.indexHome.View.SubjectViewBox;
import cc.md.peregrine.indexHome.adapter.NullAdapter;
import cc.md.peregrine.search.SearchModuleActivity;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YYSortFragment extends MiduFragment {

    @Override
    public int getLayoutID() {
        return R.layout.fragment_yysort;
    }

    private RecyclerView rv;
    private BannerView bannerView;
    private LinearLayout layout_parent;
    private NullAdapter adapter;
    private View header;
    /**
     * The last home data received; it is set only after the views have been rebuilt.
     */
    private YQHomeData mSojourn;

    @Override
    public void onViewInit() {
        ToolBar tb = showToolBar("旅居");
        tb.setRightViewImage(R.drawable.icon_search);
        LayoutInflater li = getInflater();
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refreshLayout);
        rv = (RecyclerView) findView(R.id.recyclerView);
        // Inflated with no parent because the adapter, not this layout, places the header in the
        // list.
        header = li.inflate(R.layout.layout_header_yysort,null);
        layout_parent = (LinearLayout)header.findViewById(R.id.layout_parent);
        bannerView = (BannerView)header.findViewById(R.id.bannerView);

        // A pull-down reruns the same request as the first load.
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                requestData();
            }
        });

        tb.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(SearchModuleActivity.class);
            }
        });

        bannerView.setOnItemClickBanner(new BannerView.OnItemClickBannerListener() {
            @Override
            public void onItemClickBannerListener(Object data,int p) {
                Banner banner = (Banner)data;

                // The banner is copied into a SubjectList so it goes through the same subject-type
                // routing as the subject blocks.
                SubjectList sj = new SubjectList();
                sj.goods_id = banner.goods_id;
                sj.body_type = banner.body_type;
                sj.category = banner.category;
                sj.url = banner.url;
                sj.title = banner.name;
                SubjectType.startSubjectType(getMiduActivity(),sj);
            }
        });


    }

    /**
     * Sets the banner height to the screen width divided by scales, which is the width-to-height
     * ratio. For example, a 1080 px screen with scales 2.0 gets a 540 px banner. Zero or negative
     * scales fall back to a square banner as tall as the screen is wide.
     */
    private void setBannerWH(double scales) {
        int w = HuiToolCtx.getInstance().getScreenWidth();
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();

        if (scales > 0.0)lp.height = (int) ((double) w / scales);
        else
            lp.height = w;

    }

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Shared by every subject view added in setData, so every subject tap takes the same route.
     */
    private OnSubjectListener onSubjectListener = new OnSubjectListener() {
        @Override
        public void onSubject(Subjecter subjecter, int position) {
            SubjectList sj = subjecter.list.get(position);
            // a route (a service) of this sojourn tab opens the route detail
            if (sj.body_type == SubjectType.TYPE_SERVICE) {
                RoadDetailActivity.setArgument(sj.goods_id, sj.title);
                startAction(RoadDetailActivity.class);
                return;
            }
            SubjectType.startSubjectType(getMiduActivity(),sj);
        }
    };

    /**
     * Appends one view per subject to layout_parent, in list order, choosing the view type and
     * fill method by style. Style 1 or 1.1 gives a SubjectViewBox with a large image. Styles 2, 3
     * and 1.2 give a SubjectView filled by setDataStyle3, setDataText and setDataStyle5
     * respectively. Any other style adds nothing.
     */
    private void setData(List<Subjecter> list) {
        // Entries with a null subject are skipped.
        if (!list.isEmpty()) {
            for (Subjecter subjecter : list) {
                if (subjecter.subject == null) {
                    continue;
                }
                if (subjecter.subject.style == 1 || subjecter.subject.style == 1.1) {
                    SubjectViewBox subjectView = new SubjectViewBox(getActivity());
                    subjectView.setDataLargeImage(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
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
                } else if (subjecter.subject.style == 1.2) {
                    SubjectView subjectView = new SubjectView(getActivity());
                    subjectView.setDataStyle5(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    layout_parent.addView(subjectView);
                }
            }
        }
    }

    /**
     * Adds one horizontal row of images to layout_parent, one image per module, all at a fixed
     * height of getPxs(100). Each image has width 0 and weight 1, so the images split the row
     * evenly; for example, four modules on a 1080 px wide row get 270 px each.
     */
    private void setModuleImgView(ArrayList<Subject> modules) {
        FragmentActivity activity = getActivity();
        LinearLayout layoutModule = new LinearLayout(activity);
        layoutModule.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutModule.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, HuiToolCtx.getInstance().getPxs(100), 1);
        for(Subject m:modules){
            ImageView imgView = new ImageView(activity);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setLayoutParams(p);
            layoutModule.addView(imgView);
            // Each image URL is the fixed image host path followed by the module's image value;
            // default_100 is shown while the image loads.
            HuiImage.getInstance().from(activity, "http://images.example/f/d/"+m.image)
                    .figLoading(R.drawable.default_100).loaderCrop(imgView);
        }
        layout_parent.addView(layoutModule);
    }

    private void requestData() {
        getMiduActivity().httpPost("yqSojourn/homeData", new Parameter(), new HttpCallback<YQHomeData>(false) {
            @Override
            public void onResponse(RespEntity<YQHomeData> respEntity) {
                YQHomeData data = respEntity.getResult();
                setBannerWH(data.banner_scales);
                bannerView.setData(data.banner);
                // Clearing the old blocks first keeps a refresh from stacking a second copy under
                // the first.
                layout_parent.removeAllViews();
                setData(data.subject);
                refreshLayout.refreshComplete();

                mSojourn = data;
            }

            @Override
            public void handlerFailed(CodeException e) {
                // Completing the refresh on failure as well keeps the pull-down indicator from
                // staying open after an error.
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        adapter = new NullAdapter(getActivity(), rv,R.layout.item_sort_right);
        // The adapter is given no items here, so what the list shows is the header holding the
        // banner and the subject blocks.
        adapter.setHeaderView(header);
        adapter.figList(-1,null,0).build();
        requestData();
    }
}
