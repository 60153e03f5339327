/*
 * Renders one home-page topic: a title row, an optional cover image and a grid of item cells built
 * from a Subjecter. Each public setData method first calls setTitleView, which stores the
 * Subjecter for later clicks and sets up the title, cover and background. It then rebuilds the
 * grid in layout_9 with its own column count and cell height ratio. Cells carry their list index
 * as a tag, and one shared listener passes that index and the stored Subjecter to the
 * OnSubjectListener; clicks on the title row or cover open a detail activity chosen by the
 * subject's style.
 */
package cc.md.peregrine.indexHome.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.SubjectList;
import cc.md.bean.SubjectStyle;
import cc.md.bean.Subjecter;
import cc.md.callback.OnSubjectListener;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.HomeCareActivity;
import cc.md.peregrine.indexHome.activity.NNTwoImgActivity;
import cc.md.peregrine.indexHome.activity.YiYangServiceActivity;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

/**
 * Description 专题
 */
public class SubjectView extends LinearLayout {
    /**
     * Set by setTitleView and read at click time by startDetailPage and clickListener.
     */
    private Subjecter subjecter;
    public static final String BUG = "SubjectView";
    private OnSubjectListener onSubjectListener;
    private TextView red_line;
    private MiduActivity context;
    private ImageView img_cover;
    private LinearLayout layout_9;
    private TextView tv_title;
    private LinearLayout ll_title;
    private LayoutInflater inflater;
    private View default_line;

    public SubjectView(Context context) {
        this(context, null);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast means this view can only be created with a MiduActivity context.
        this.context = (MiduActivity) context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.layout_subject, this);
        default_line = view.findViewById(R.id.default_line);
        red_line = (TextView) view.findViewById(R.id.red_line);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        img_cover = (ImageView) view.findViewById(R.id.img_cover);
        // layout_9 holds the grid and is looked up by the id layout_1.
        layout_9 = (LinearLayout) view.findViewById(R.id.layout_1);
        ll_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailPage();
            }
        });
    }

    public void hideDefaultLine() {
        default_line.setVisibility(View.GONE);
    }

    /**
     * Runs only when detailspage is non-zero; a style that matches none of the branches opens
     * nothing.
     */
    private void startDetailPage() {
        if (subjecter.subject.detailspage != 0) {

            if (subjecter.subject.style == 1) {
                context.getLauncher().startAction(YiYangServiceActivity.class, subjecter);
            } else if (subjecter.subject.style == 1.1) {
                context.getLauncher().startAction(YiYangServiceActivity.class, subjecter);
            } else if (subjecter.subject.style == 2) {
                context.getLauncher().startAction(NNTwoImgActivity.class, subjecter);
            } else if (subjecter.subject.style == 3) {
                context.getLauncher().startAction(HomeCareActivity.class, subjecter);
            } else if (subjecter.subject.style == 1.2) {
                context.getLauncher().startAction(NNTwoImgActivity.class, subjecter);
            }
        }
    }

    private void setTitleView(Subjecter subjecter) {
        this.subjecter = subjecter;
        SubjectStyle sj = subjecter.subject;
        // An empty name hides the whole title row. Otherwise the arrow icon shows only when
        // detailspage is positive, and the red line only when nameicon is positive.
        if (TextUtils.isEmpty(sj.name)) {
            ll_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(sj.name);
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, sj.detailspage > 0 ? R.drawable.ic_more_arrow : 0, 0);
            red_line.setVisibility(sj.nameicon > 0 ? View.VISIBLE : View.GONE);
        }
        // With neither a banner nor a name, layout_9 gets a top margin of getPxs(4).
        if (TextUtils.isEmpty(sj.banner_image) && TextUtils.isEmpty(sj.name)) {
            LinearLayout.LayoutParams param = (LayoutParams) layout_9.getLayoutParams();
            param.topMargin = HuiToolCtx.getInstance().getPxs(4);
        }
        if (TextUtils.isEmpty(sj.banner_image)) {
            img_cover.setVisibility(View.GONE);
        } else {
            img_cover.setVisibility(View.VISIBLE);
            // The cover height keeps a 540:1169 ratio to the width. For example, a 1080px screen
            // with getPxs(8) at 24 gives 1056 * 540 / 1169 = 487px.
            int w = HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(8);
            ViewGroup.LayoutParams params = img_cover.getLayoutParams();
            params.height = w * 540 / 1169;
            HuiImage.getInstance().from(context, "http://img.example/f/d/" + sj.banner_image)
                    .figLoading(R.drawable.default_jg).loader(img_cover);
            img_cover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetailPage();
                }
            });
        }
        if (!TextUtils.isEmpty(sj.bgcolor)) {
            // A value that starts with # or is not six characters long is parsed as is; a bare
            // six-character value such as ff8800 gets # prepended.
            if (sj.bgcolor.startsWith("#") || sj.bgcolor.length() != 6) {
                layout_9.setBackgroundColor(Color.parseColor(sj.bgcolor));
            } else {
                layout_9.setBackgroundColor(Color.parseColor("#" + sj.bgcolor));
            }
        }
    }

    public void setDataStyle3(Subjecter sj) {
        setTitleView(sj);
        // With an empty or missing list the method returns before removeAllViews, so cells from an
        // earlier call stay in place.
        if (sj.list == null || sj.list.isEmpty()) {
            return;
        }
        layout_9.removeAllViews();
        // Two weighted columns split the width, and w is computed only to derive the cell height.
        // For example, a 1080px screen with a 12px margin gives w = (1080 - 36) / 2 = 522 and h =
        // 522 * 156 / 431 = 188.
        final int columnCount = 2;
        final int margin = HuiToolCtx.getInstance().getPxs(4);
        final int marginCount = margin * 3;
        final int w = (HuiToolCtx.getInstance().getScreenWidth() - marginCount) / columnCount;
        final int h = w * 156 / 431;
        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //加载数据
        for (int i = 0; i < sj.list.size(); i++) {
            LinearLayout layout = getLayout(h, i, R.drawable.default_kf, sj);
            GridLayout.LayoutParams gridParams = getGridLayoutParams(i, columnCount, margin);
            gridLayout.addView(layout, gridParams);
        }
        addSingularView(sj.list.size(), columnCount, h, gridLayout, sj.subject.has_itemtitle > 0);
        layout_9.addView(gridLayout);
    }

    public void setDataStyle5(Subjecter sj) {
        setTitleView(sj);
        if (sj.list == null || sj.list.isEmpty()) {
            return;
        }
        layout_9.removeAllViews();
        final int columnCount = 2;
        final int margin = HuiToolCtx.getInstance().getPxs(4);
        final int marginCount = margin * 3;
        final int w = (HuiToolCtx.getInstance().getScreenWidth() - marginCount) / columnCount;
        // Same grid as setDataStyle3 with a taller ratio; with w = 522, h = 522 * 330 / 574 = 300.
        final int h = w * 330 / 574;
        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //加载数据
        for (int i = 0; i < sj.list.size(); i++) {
            LinearLayout layout = getLayout(h, i, R.drawable.default_kf, sj);
            GridLayout.LayoutParams gridParams = getGridLayoutParams(i, columnCount, margin);
            gridLayout.addView(layout, gridParams);
        }
        addSingularView(sj.list.size(), columnCount, h, gridLayout, sj.subject.has_itemtitle > 0);
        layout_9.addView(gridLayout);
    }

    public void setDataText(Subjecter sj) {
        setTitleView(sj);
        if (sj.list == null || sj.list.isEmpty()) {
            return;
        }
        // Cells are square, w by w, across three columns with four gaps.
        layout_9.removeAllViews();
        final int columnCount = 3;
        final int margin = HuiToolCtx.getInstance().getPxs(4);
        final int marginCount = margin * 4;
        // With a 1080px screen and a 12px margin, w = (1080 - 48) / 3 = 344.
        final int w = (HuiToolCtx.getInstance().getScreenWidth() - marginCount) / columnCount;
        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //加载数据
        for (int i = 0; i < sj.list.size(); i++) {
            LinearLayout layout = getLayout(w, i, R.drawable.default_100, sj);
            GridLayout.LayoutParams gridParams = getGridLayoutParams(i, columnCount, margin);
            gridLayout.addView(layout, gridParams);
        }
        addSingularView(sj.list.size(), columnCount, w, gridLayout, sj.subject.has_itemtitle > 0);
        layout_9.addView(gridLayout);
    }

    /**
     * Places cells by index in row-major order: position 7 with 3 columns goes to row 2, column 1.
     * Width 0 with a column weight of 1 makes the grid share the width equally among columns.
     * Every cell gets a bottom margin, and every column except the first gets a left margin.
     */
    private GridLayout.LayoutParams getGridLayoutParams(int position, final int columnCount, final int margin) {
        GridLayout.Spec rowSpec = GridLayout.spec(position / columnCount);
        GridLayout.Spec columnSpec = GridLayout.spec(position % columnCount, 1.0f);
        GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        gridParams.width = 0;
        gridParams.bottomMargin = margin;
        if (position % columnCount != 0) {
            gridParams.leftMargin = margin;
        }
        return gridParams;
    }

    /**
     * Inflates one cell whose first child must be the image and whose second child must be the
     * title; h sets the image height. The index i is stored as the tag so clickListener can report
     * it. Titles are set and shown only when has_itemtitle is positive.
     */
    private LinearLayout getLayout(int h, int i, int drawable, Subjecter sj) {
        LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.rv_sojourn_grid, null);
        ImageView imgView = (ImageView) layout1.getChildAt(0);
        ViewGroup.LayoutParams imgPs = imgView.getLayoutParams();
        imgPs.height = h;
        SubjectList bean = sj.list.get(i);
        HuiImage.getInstance().from(context, "http://img.example/f/d/" + bean.image)
                .figLoading(drawable).loader(imgView);
        if (sj.subject.has_itemtitle > 0) {
            TextView tvTitle = (TextView) layout1.getChildAt(1);
            tvTitle.setText(bean.title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        layout1.setTag(i);
        layout1.setOnClickListener(clickListener);
        return layout1;
    }

    // 用空白格补齐最后一行
    private void addSingularView(int size, int columnCount, int w, GridLayout parent, boolean showText) {
        // Filler cells get the cell height w plus 30px when titles show, to roughly match the height of
        // titled cells; for example, size 5 with 2 columns adds 1 cell at position 5.
        if (size % columnCount != 0) {
            if (showText) w += HuiToolCtx.getInstance().getPxs(30);
            // i starts one below size, so the first filler lands at position size. With size 7 and
            // 3 columns, (7 / 3 + 1) * 3 - 7 = 2 fillers go to positions 7 and 8.
            for (int i = size - 1, data = (size / columnCount + 1) * columnCount - size; data > 0; data--, i++) {
                View sp = new View(context);
                sp.setBackgroundColor(Color.WHITE);
                // A margin of 0 gives filler cells no left or bottom gap.
                GridLayout.LayoutParams lp = getGridLayoutParams(i + 1, columnCount, 0);
                lp.height = w;
                parent.addView(sp, lp);
            }
        }
    }

    public void setOnSubjectListener(OnSubjectListener onSubjectListener) {
        this.onSubjectListener = onSubjectListener;
    }

    /**
     * Shared by every grid cell. It reads the cell's tag set in getLayout and the subjecter stored
     * at click time, and does nothing while no OnSubjectListener is registered.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onSubjectListener != null) {
                final int index = (int) v.getTag();
                onSubjectListener.onSubject(subjecter, index);
            }
        }
    };

}
