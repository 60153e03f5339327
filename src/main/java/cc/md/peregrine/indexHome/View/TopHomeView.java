/*
 * Builds the top of the home screen: a banner carousel, seven fixed shortcut views and a body with
 * one subject view per Subjecter. setData sizes the banner from its scale, hands the banners to
 * BannerView and rebuilds the body, picking SubjectViewBox or SubjectView by style. Shortcut taps
 * go through this class's own OnClickListener interface, and banner taps are turned into a
 * SubjectList and opened through SubjectType. The context must be a MiduActivity because
 * getActivity casts it. setOnSubjectListener must run before setData, because each subject view
 * gets the listener only when it is built.
 */
package cc.md.peregrine.indexHome.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.base.App.MiduActivity;
import cc.md.base.constant.SubjectType;
import cc.md.bean.Banner;
import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.bean.YQHomeData;
import cc.md.callback.OnSubjectListener;
import cc.md.peregrine.R;

import com.l1512.frame.utils.HuiToolCtx;

public class TopHomeView extends LinearLayout implements View.OnClickListener {

    /**
     * Log tag for the size output in setBannerWH.
     */
    private static final String BUG = "TopHomeView";
    private BannerView bv;
    private LinearLayout ll_body;
    private Context context;
    private OnClickListener onClickListener;
    /**
     * Kept so a banner tap can look up its Banner by position.
     */
    private YQHomeData mData;
    private OnSubjectListener onSubjectListener;

    public TopHomeView(Context context) {
        this(context, null);
    }

    public TopHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOnSubjectListener(OnSubjectListener l) {
        onSubjectListener = l;
    }

    public void setData(YQHomeData response) {
        // Runs before the banner data is set, so the carousel already has its height.
        setBannerWH(response.banner_scales);
        this.mData = response;
        bv.setData(response.banner);
        // Clears the previous subject views so a refresh does not append duplicates.
        ll_body.removeAllViews();

        // Entries with a null subject are skipped.
        if (!response.subject.isEmpty()) {
            int size = response.subject.size();
            for (int i = 0; i < size; i++) {
                Subjecter subjecter = response.subject.get(i);
                if (subjecter.subject == null) {
                    continue;
                }
                // Styles 1 and 1.1 use the large-image box, while 2, 3 and 1.2 each use a
                // different SubjectView setter; any other style adds no view.
                if (subjecter.subject.style == 1 || subjecter.subject.style == 1.1) {//大图
                    SubjectViewBox subjectView = new SubjectViewBox(getActivity());
                    subjectView.setDataLargeImage(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    ll_body.addView(subjectView);
                    // Only list index 0 hides its separator, so if entry 0 is skipped for a null
                    // subject, the first view added keeps its line.
                    if (i == 0) {
                        subjectView.hideDefaultLine();
                    }
                } else if (subjecter.subject.style == 2) {
                    SubjectView subjectView = new SubjectView(getActivity());
                    subjectView.setDataStyle3(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    ll_body.addView(subjectView);
                    if (i == 0) {
                        subjectView.hideDefaultLine();
                    }
                } else if (subjecter.subject.style == 3) {
                    SubjectView subjectView = new SubjectView(getActivity());
                    subjectView.setDataText(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    ll_body.addView(subjectView);
                    if (i == 0) {
                        subjectView.hideDefaultLine();
                    }
                } else if (subjecter.subject.style == 1.2) {
                    SubjectView subjectView = new SubjectView(getActivity());
                    subjectView.setDataStyle5(subjecter);
                    subjectView.setOnSubjectListener(onSubjectListener);
                    ll_body.addView(subjectView);
                    if (i == 0) {
                        subjectView.hideDefaultLine();
                    }
                }
            }
        }
    }

    /**
     * The banner height is the screen width divided by scales, so 1080 px with scales 2.5 gives
     * 432; zero or negative scales make the banner square.
     */
    private void setBannerWH(double scales) {
        int w = HuiToolCtx.getInstance().getScreenWidth();
        ViewGroup.LayoutParams lp;
        lp = bv.getLayoutParams();
        if (scales > 0) {
            lp.height = (int) (w / scales);
        } else {
            lp.height = w;
        }

        // ww is only logged next to w and does not change the size.
        int ww = context.getResources().getDisplayMetrics().widthPixels;
        Log.d(BUG, "ww=" + ww + "   w=" + w);
    }

    private void init() {
        View view = View.inflate(context, R.layout.layout_hometop_view, this);
        bv = (BannerView) view.findViewById(R.id.bv);
        ll_body = (LinearLayout) view.findViewById(R.id.ll_body);
        // Each of these ids must exist in layout_hometop_view, because findViewById returns null
        // otherwise and setOnClickListener would throw.
        for (int id : new int[]{R.id.ll_axcs, R.id.ll_hyyh, R.id.ll_gycs, R.id.ll_jkjt, R.id.ll_thsc, R.id.iv_jg_left, R.id.iv_jg_right}) {
            view.findViewById(id).setOnClickListener(this);
        }

        bv.setOnItemClickBanner(new BannerView.OnItemClickBannerListener() {
            @Override
            public void onItemClickBannerListener(Object obj, int position) {
                // position indexes mData.banner, so this relies on setData having stored the same
                // list that BannerView shows.
                Banner banner = mData.banner.get(position);

                // Copies the banner's navigation fields into a SubjectList, so banners open
                // through the same SubjectType route as subject items.
                SubjectList sj = new SubjectList();
                sj.goods_id = banner.goods_id;
                sj.body_type = banner.body_type;
                sj.category = banner.category;
                sj.url = banner.url;
                sj.title = banner.name;

                SubjectType.startSubjectType(getActivity(), sj);
            }
        });
    }

    /**
     * Sets the image height from the screen width. b 1 uses a fifth of the width at 313/225 (1080
     * px gives 216 wide, 300 high). b 2 halves the width less getPxs(12) at 250/430 (with a 36 px
     * margin, 522 wide, 303 high). Any other value leaves the height unchanged.
     */
    public void setWH(ImageView iv, int b) {
        if (b == 1) {
            int w = HuiToolCtx.getInstance().getScreenWidth() / 5;
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            lp.height = w * 313 / 225;
        } else if (b == 2) {
            int ww = HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(12f);
            int w = (ww / 2);
            ViewGroup.LayoutParams lp;
            lp = iv.getLayoutParams();
            lp.height = (w * 250 / 430);
        }
    }


    /**
     * Throws ClassCastException unless the view was built from a MiduActivity.
     */
    private MiduActivity getActivity() {
        return (MiduActivity) context;
    }

    /**
     * Replaces View.setOnClickListener with this class's own listener type: the shortcuts of the
     * layout call it back.
     */
    public void setOnClickListener(OnClickListener l) {
        // Passing null makes every shortcut tap a no-op, since onClick checks for null before each
        // callback.
        this.onClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the callback for that shortcut, and ids not listed are ignored.
        int id = v.getId();
        if (id == R.id.ll_axcs) {//爱心超市
            if (onClickListener != null) {
                onClickListener.axcsOnClickListener();
            }
        } else if (id == R.id.ll_hyyh) {//会员优惠
            if (onClickListener != null) {
                onClickListener.hyyhOnClickListener();
            }
        } else if (id == R.id.ll_gycs) {//公益超市
            if (onClickListener != null) {
                onClickListener.gycsOnClickListener();
            }
        } else if (id == R.id.ll_jkjt) {//健康灸堂
            if (onClickListener != null) {
                onClickListener.jkjtOnClickListener();
            }
        } else if (id == R.id.ll_thsc) {//陶瓷商城
            if (onClickListener != null) {
                onClickListener.thscOnClickListener();
            }
        } else if (id == R.id.iv_jg_left) {//公益游
            if (onClickListener != null) {
                onClickListener.leftOnClickListener();
            }
        } else if (id == R.id.iv_jg_right) {
            if (onClickListener != null) {
                onClickListener.RightOnClickListener();
            }
        }
    }

    /**
     * One callback for each shortcut id registered in init, seven in all.
     */
    public interface OnClickListener {

        void axcsOnClickListener();

        void hyyhOnClickListener();

        void gycsOnClickListener();

        void jkjtOnClickListener();

        void thscOnClickListener();

        void leftOnClickListener();

        void RightOnClickListener();
    }
}
