/*
 * Builds a vertical list with one item per Sort.ListBean. Each item has a category image and a
 * ViewPager that shows the bean's subsorts eight per page through SortVPAdapter. When there is
 * more than one page, a row of dots marks the current page, and onPageSelected turns the selected
 * dot green. All items are built once, when the view is constructed.
 */
package cc.md.peregrine.sort.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.bean.Sort;
import cc.md.peregrine.R;
import cc.md.peregrine.sort.adapter.SortVPAdapter;

import com.l1512.frame.enter.HuiImage;

import java.util.ArrayList;
import java.util.List;

public class SortTopView extends LinearLayout {
    View convertView;
    List<Sort.ListBean> data;
    private LinearLayout ll_list;

    public SortTopView(Context context, List<Sort.ListBean> data) {
        super(context);
        this.data = data;
        initView();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.layout_mall_top, this);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

        // One LayoutParams instance with a 16dp bottom margin is shared by every item.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, getPx(16));
        for (int i = 0; i < data.size(); i++) {
            // Clearing convertView makes getView inflate a new item on each pass; reusing one view
            // would add the same child to ll_list twice.
            convertView = null;
            View view1 = getView(i);
            view1.setLayoutParams(lp);
            ll_list.addView(view1);
        }
    }

    public View getView(int position) {
        ViewHoder vh;
        final Sort.ListBean listBean = data.get(position);

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_sort_listview, null);
            vh = new ViewHoder();
            vh.iv_sort = (ImageView) convertView.findViewById(R.id.iv_sort);
            vh.vp_sort = (ViewPager) convertView.findViewById(R.id.vp_sort);
            vh.ll_dian = (LinearLayout) convertView.findViewById(R.id.ll_dian);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }

        HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + listBean.images).figLoading(R.drawable.default_100).figError(R.drawable.default_100).loaderCrop(vh.iv_sort);

        // Four or fewer subsorts fit in one row, so the pager is 100dp tall; otherwise it is
        // 250dp, room for two rows.
        if (listBean.subsort.size() <= 4) {
            ViewGroup.LayoutParams layoutParams = vh.vp_sort.getLayoutParams();
            layoutParams.height = getPx(100);
        } else {
            ViewGroup.LayoutParams layoutParams = vh.vp_sort.getLayoutParams();
            layoutParams.height = getPx(250);
        }
        // The page count is the subsort count divided by eight, rounded up: 10 subsorts give 1,
        // plus 1 for the remainder of 2, so 2 pages. With no subsorts there are no pages.
        int page = listBean.subsort.size() / 8;
        if (listBean.subsort.size() % 8 > 0) {
            page += 1;
        }

        List<View> vpData = new ArrayList<>();
        vh.ll_dian.removeAllViews();
        for (int i = 0; i < page; i++) {
            View v = View.inflate(getContext(), R.layout.item_vp_sort, null);
            vpData.add(v);

            ImageView iv = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(layoutParams);
            iv.setImageResource(R.drawable.ic_dian_hui);
            if (i == 0) {
                iv.setImageResource(R.drawable.ic_dian_green);
            }
            // Dots are added only when there are several pages, so a single-page item shows no
            // indicator.
            if (page > 1) {
                vh.ll_dian.addView(iv);
            }
        }
        List<Sort.ListBean.SubsortBean> subsort = listBean.subsort;
        SortVPAdapter adapter = new SortVPAdapter(vpData, subsort, getContext());
        vh.vp_sort.setAdapter(adapter);
        final ViewHoder hoder = vh;
        vh.vp_sort.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dot children line up with page positions because one dot is added per page, in
                // order.
                ImageView iv = (ImageView) hoder.ll_dian.getChildAt(position);

                for (int i = 0; i < hoder.ll_dian.getChildCount(); i++) {
                    ImageView ivChild = (ImageView) hoder.ll_dian.getChildAt(i);
                    ivChild.setImageResource(R.drawable.ic_dian_hui);
                }
                iv.setImageResource(R.drawable.ic_dian_green);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return convertView;
    }

    class ViewHoder {
        ImageView iv_sort;
        ViewPager vp_sort;
        LinearLayout ll_dian;
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. 100dp at density 2.75 gives 275.5,
     * which truncates to 275.
     */
    public int getPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


}
