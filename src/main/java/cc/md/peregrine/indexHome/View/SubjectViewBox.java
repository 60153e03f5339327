/*
 * Renders one home-page subject as a title row, an optional cover image, a background color and a
 * single-column grid of item images, all inside the layout it inflates into itself.
 * setDataLargeImage is the public entry: it calls setTitleView, which stores the Subjecter in
 * mSubject, and then rebuilds the grid. Tapping the title row or the cover opens
 * YiYangServiceActivity with mSubject when detailspage is above zero. Grid items report their
 * index through the OnSubjectListener, so both the data and the listener must be set before the
 * user taps.
 */
package cc.md.peregrine.indexHome.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.SubjectList;
import cc.md.bean.SubjectStyle;
import cc.md.bean.Subjecter;
import cc.md.callback.OnSubjectListener;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.YiYangServiceActivity;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

/**
 * 专题富媒体
 */
public class SubjectViewBox extends LinearLayout {
    private LayoutInflater inf;

    private OnSubjectListener onSubjectListener;
    private TextView red_line;
    private TextView tv_title;
    private LinearLayout layout_9;
    private LinearLayout ll_title;
    private ImageView img_cover;
    private Subjecter mSubject;
    private MiduActivity context;
    /**
     * Layout resource id reused as the setTag key, since View.setTag(int, Object) needs an
     * application resource id; it stores each grid item's index.
     */
    private int key = R.layout.layout_subject_box;
    private View default_line;

    public SubjectViewBox(Context context) {
        this(context, null);
    }

    public SubjectViewBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectViewBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException unless the view is created from a MiduActivity, whose
        // launcher the click handlers use.
        this.context = (MiduActivity) context;
        init();
        inf = LayoutInflater.from(context);
    }

    private void init() {
        View view = View.inflate(context, R.layout.layout_subject_box, this);

        default_line = view.findViewById(R.id.default_line);
        red_line = (TextView) view.findViewById(R.id.red_line);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        layout_9 = (LinearLayout) view.findViewById(R.id.layout_1);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        img_cover = (ImageView) view.findViewById(R.id.img_cover);

        ll_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSubject is assigned only in setTitleView, so this handler depends on
                // setDataLargeImage having run first.
                if (mSubject.subject.detailspage > 0) {
                    context.getLauncher().startAction(YiYangServiceActivity.class, mSubject);
                }
            }
        });
    }

    public void hideDefaultLine() {
        default_line.setVisibility(View.GONE);
    }

    private void setTitleView(Subjecter subjecter) {
        mSubject = subjecter;
        SubjectStyle subject = subjecter.subject;
        tv_title.setText(subject.name);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                subject.detailspage > 0 ? R.drawable.ic_more_arrow : 0, 0);
        red_line.setVisibility(subject.nameicon > 0 ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(subject.banner_image)) {
            img_cover.setVisibility(GONE);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_cover.getLayoutParams();
            int w = HuiToolCtx.getInstance().getScreenWidth();
            // Style 1.1 puts the same margin on each side of the cover and takes both margins off
            // the width, so the height below follows the narrower image.
            if (subjecter.subject.style == 1.1) {
                int px = HuiToolCtx.getInstance().getPxs(4f);
                lp.leftMargin = px;
                lp.rightMargin = px;
                w -= px * 2;
            }
            // Multiplying before dividing keeps integer precision: a 1080 px screen gives
            // 1080*540/1169 = 498, and with a 12 px inset w is 1056 and the height is 487.
            lp.height = w * 540 / 1169;
            img_cover.setVisibility(VISIBLE);
            HuiImage.getInstance().from(context, "http://content.example/f/d/" + subject.banner_image)
                    .figLoading(R.drawable.default_jg).loader(img_cover);

            img_cover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSubject.subject.detailspage > 0) {
                        context.getLauncher().startAction(YiYangServiceActivity.class, mSubject);
                    }
                }
            });
        }

        // An empty name hides the whole title row, including its click target.
        if (TextUtils.isEmpty(subject.name)) {
            ll_title.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(subject.bgcolor)) {
            // Only a bare six-character value gets a leading #, so "ff0000" becomes "#ff0000"; any
            // other value is passed unchanged and must already be a form Color.parseColor accepts,
            // or that call throws IllegalArgumentException.
            if (subject.bgcolor.startsWith("#") || subject.bgcolor.length() != 6) {
                layout_9.setBackgroundColor(Color.parseColor(subject.bgcolor));
            } else {
                layout_9.setBackgroundColor(Color.parseColor("#" + subject.bgcolor));
            }
        }
    }

    public void setDataLargeImage(Subjecter subjecter) {
        setTitleView(subjecter);
        // A null or empty list keeps the title and cover and leaves the inflated body as it is.
        if (subjecter.list == null || subjecter.list.isEmpty()) {
            return;
        }
        int px = 0;
        // Style 1.1 gives the body the same side inset that setTitleView gave the cover.
        if (subjecter.subject.style == 1.1) {
            px = HuiToolCtx.getInstance().getPxs(4f);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_9.getLayoutParams();
            lp.leftMargin = px;
            lp.rightMargin = px;
        }
        layout_9.removeAllViews();
        LayoutInflater ifr = LayoutInflater.from(getContext());
        final int columnCount = 1;

        int orizSpace = HuiToolCtx.getInstance().getPxs(4f);
        int h = 0;
        int screenWidth = HuiToolCtx.getInstance().getScreenWidth();
        // Item height scales with screen width: style 1.0 uses 391/906 (1080 px gives 466), and
        // every other style, 1.1 included, uses 409/906 (1080 px gives 487).
        if (subjecter.subject.style == 1.0) {
            h = screenWidth * 391 / 906;
        } else {
            h = screenWidth * 409 / 906;
        }

        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < subjecter.list.size(); i++) {
            // Inflated without a parent, so the grid's layout params are supplied at addView; the
            // code relies on child 0 being the image and child 1 the title text.
            LinearLayout linearLayout = (LinearLayout) ifr.inflate(R.layout.rv_sojourn_grid, null);
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            imageView.getLayoutParams().height = h;
            SubjectList subjectList = subjecter.list.get(i);
            HuiImage.getInstance().from(getContext(), "http://content.example/f/d/" + subjectList.image)
                    .figLoading(R.drawable.default_100).loader(imageView);

            // Item titles are shown only when has_itemtitle is above zero; otherwise the text view
            // keeps the visibility set in its layout.
            if (subjecter.subject.has_itemtitle > 0) {
                TextView textView = (TextView) linearLayout.getChildAt(1);
                textView.setText(subjectList.title);
                textView.setVisibility(VISIBLE);
            }

            // The index tag lets the one shared clickListener tell which item was tapped.
            linearLayout.setTag(key, i);
            linearLayout.setOnClickListener(clickListener);
            GridLayout.LayoutParams layoutParams = getGridLayoutParams(i, columnCount, orizSpace);
            gridLayout.addView(linearLayout, layoutParams);
        }
        layout_9.addView(gridLayout);
    }

    /**
     * Places item i at row i / columnCount and column i % columnCount with weight 1, so with
     * columnCount 1 item 3 lands in row 3, column 0. Every cell gets the bottom gap, and only
     * cells after the first column get a left gap.
     */
    private GridLayout.LayoutParams getGridLayoutParams(int i, int columnCount, int space) {
        //指定该view 位于哪一行
        GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount);
        //指定该view 位于哪一列
        GridLayout.Spec columnSpec = GridLayout.spec(i % columnCount, 1f);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        // 宽度设为0，由列的权重填满
        layoutParams.width = 0;
        layoutParams.bottomMargin = space;
        if (i % columnCount != 0) layoutParams.leftMargin = space;
        return layoutParams;
    }

    public void setOnSubjectListener(OnSubjectListener onSubjectListener) {
        this.onSubjectListener = onSubjectListener;
    }

    /**
     * Shared by all grid items: taps are dropped while no OnSubjectListener is set, and otherwise
     * the tag index is passed along with the stored Subjecter.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onSubjectListener != null) {
                int position = (int) v.getTag(key);
                onSubjectListener.onSubject(mSubject, position);
            }
        }
    };
}
