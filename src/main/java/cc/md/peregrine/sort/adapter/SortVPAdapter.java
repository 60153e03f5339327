/*
 * Pages through subsort entries eight at a time over a fixed list of page views, with four slots
 * in the top row and four in the bottom row. Page p fills slots p*8 to p*8+7 from sortData. Each
 * filled slot loads an image and a name, and a tap stores a Goods with that id and name in
 * IntentValue, then opens ScreenModuleActivity. Page views are reused, so each instantiateItem
 * clears and rebuilds both rows.
 */
package cc.md.peregrine.sort.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.bean.Goods;
import cc.md.bean.Sort;
import cc.md.peregrine.R;
import cc.md.peregrine.search.ScreenModuleActivity;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

public class SortVPAdapter extends PagerAdapter {
    private List<View> data;
    List<Sort.ListBean.SubsortBean> sortData;
    Context context;

    public SortVPAdapter(List<View> data, List<Sort.ListBean.SubsortBean> sortData, Context context) {
        this.sortData = sortData;
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count comes from the supplied page views, not from sortData, so the caller must
        // pass one view per eight entries.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = data.get(position);
        // First sortData index shown on this page; page 1 starts at 8.
        int i1 = position * 8;
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        ll_top.removeAllViews();
        ll_bottom.removeAllViews();
        // This checks the total entry count, not the count on this page. Four or fewer entries in
        // all means no page ever fills its bottom row.
        if (sortData.size() <= 4) {
            ll_bottom.getLayoutParams().height = 0;
        }
        for (int i = i1; i < i1 + 8; i++) {
            View v = View.inflate(context, R.layout.item_vp_view, null);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.weight = 1;
            v.setLayoutParams(p);

            Sort.ListBean.SubsortBean subsortBean = null;
            if (i < sortData.size()) {
                subsortBean = sortData.get(i);
            }


            ImageView iv_1 = (ImageView) v.findViewById(R.id.iv_1);

            TextView tv_1 = (TextView) v.findViewById(R.id.tv_1);

            // The first four slots of a page go to ll_top. That row also adds empty cells, so its
            // filled cells keep a quarter of the width each.
            if (i < i1 + 4) {
                if (subsortBean != null) {
                    HuiImage.getInstance().from(view.getContext(), "http://images.example/f/d/" + subsortBean.images).loaderCrop(iv_1);
                    tv_1.setText(subsortBean.name);
                    final Sort.ListBean.SubsortBean finalSubsortBean = subsortBean;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ScreenModuleActivity.class);
                            Goods newGoods = new Goods();
                            newGoods.id = finalSubsortBean.id;
                            newGoods.name = finalSubsortBean.name;
                            IntentValue.put(ScreenModuleActivity.class.getName(), null, newGoods);
                            context.startActivity(intent);
                        }
                    });
                }
                ll_top.addView(v);

            } else {
                if (subsortBean != null) {

                    HuiImage.getInstance().from(view.getContext(), "http://images.example/f/d/" + subsortBean.images).loaderCrop(iv_1);
                    tv_1.setText(subsortBean.name);
                    final Sort.ListBean.SubsortBean finalSubsortBean = subsortBean;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ScreenModuleActivity.class);
                            Goods newGoods = new Goods();
                            newGoods.id = finalSubsortBean.id;
                            newGoods.name = finalSubsortBean.name;
                            IntentValue.put(ScreenModuleActivity.class.getName(), null, newGoods);
                            context.startActivity(intent);
                        }
                    });
                    // Bottom cells are added only when they hold an entry, unlike the top row.
                    ll_bottom.addView(v);

                } else if (i == i1 + 4) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bottom.getLayoutParams();
                    layoutParams.height = 0;
                    layoutParams.weight = 0;
                }

            }

        }

        container.addView(view, 0);
        // The page view itself is the key object, which is what the identity check in
        // isViewFromObject relies on.
        return data.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(data.get(position));
    }
}
