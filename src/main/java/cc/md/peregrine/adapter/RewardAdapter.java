/*
 * Pages a list of GiftBean gifts through a ViewPager, eight per page, using page views supplied by
 * the caller. Each page view holds eight slots (ll_n with an image, name and price).
 * instantiateItem fills a page's slots from mData and wires each filled slot's click to
 * selectedView. selectedView records the chosen gift in the public bean field and moves a red
 * highlight to the tapped slot. The selection fields bean and linear are shared across all pages,
 * so only one slot is highlighted at a time. The page count comes from views, not from mData, so
 * the caller's list of views decides how many pages exist.
 */
package cc.md.peregrine.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.GiftBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

public class RewardAdapter extends PagerAdapter {

    /**
     * Holds one prebuilt view per page. getCount returns its size, and both instantiateItem and
     * destroyItem look pages up in it by position.
     */
    List<View> views;

    /**
     * All gifts in display order. Page p shows indices p*8 to p*8+7.
     */
    List<GiftBean> mData;

    /**
     * Index into mData of the slot being filled. It is shared field state, reset at the start of
     * every instantiateItem call.
     */
    private int cursor;

    /**
     * Activity used as the context for image loading.
     */
    MiduActivity centent;

    /**
     * Gift of the most recently tapped slot, set by selectedView. It stays null until a slot is
     * tapped.
     */
    public GiftBean bean;

    /**
     * Slot view that currently has the highlight, kept so the next tap can reset it to the plain
     * background.
     */
    View linear;

    /**
     * Gift index to pre-highlight. Only the fourth slot of a page compares it with cursor.
     */
    int index;

    public RewardAdapter(MiduActivity context, List<View> views, List<GiftBean> mData) {
        this.mData = mData;
        this.views = views;
        centent = context;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager treat every page as changed on
        // notifyDataSetChanged, so it destroys and rebuilds the pages with fresh slot data.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    //判断　view 是不是 page 的　object （key）
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same prebuilt view that instantiateItem added. The view object stays in
        // views and is reused if the page is created again.
        container.removeView(views.get(position));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view comes from views rather than being inflated, so its slots keep their
        // contents from the last fill unless they are overwritten.
        View view = views.get(position);
        LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        LinearLayout ll_3 = (LinearLayout) view.findViewById(R.id.ll_3);
        LinearLayout ll_4 = (LinearLayout) view.findViewById(R.id.ll_4);
        LinearLayout ll_5 = (LinearLayout) view.findViewById(R.id.ll_5);
        LinearLayout ll_6 = (LinearLayout) view.findViewById(R.id.ll_6);
        LinearLayout ll_7 = (LinearLayout) view.findViewById(R.id.ll_7);
        LinearLayout ll_8 = (LinearLayout) view.findViewById(R.id.ll_8);
        ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        ImageView iv_4 = (ImageView) view.findViewById(R.id.iv_4);
        ImageView iv_5 = (ImageView) view.findViewById(R.id.iv_5);
        ImageView iv_6 = (ImageView) view.findViewById(R.id.iv_6);
        ImageView iv_7 = (ImageView) view.findViewById(R.id.iv_7);
        ImageView iv_8 = (ImageView) view.findViewById(R.id.iv_8);
        TextView tv_name_1 = (TextView) view.findViewById(R.id.tv_name_1);
        TextView tv_name_2 = (TextView) view.findViewById(R.id.tv_name_2);
        TextView tv_name_3 = (TextView) view.findViewById(R.id.tv_name_3);
        TextView tv_name_4 = (TextView) view.findViewById(R.id.tv_name_4);
        TextView tv_name_5 = (TextView) view.findViewById(R.id.tv_name_5);
        TextView tv_name_6 = (TextView) view.findViewById(R.id.tv_name_6);
        TextView tv_name_7 = (TextView) view.findViewById(R.id.tv_name_7);
        TextView tv_name_8 = (TextView) view.findViewById(R.id.tv_name_8);

        TextView tv_price_1 = (TextView) view.findViewById(R.id.tv_price_1);
        TextView tv_price_2 = (TextView) view.findViewById(R.id.tv_price_2);
        TextView tv_price_3 = (TextView) view.findViewById(R.id.tv_price_3);
        TextView tv_price_4 = (TextView) view.findViewById(R.id.tv_price_4);
        TextView tv_price_5 = (TextView) view.findViewById(R.id.tv_price_5);
        TextView tv_price_6 = (TextView) view.findViewById(R.id.tv_price_6);
        TextView tv_price_7 = (TextView) view.findViewById(R.id.tv_price_7);
        TextView tv_price_8 = (TextView) view.findViewById(R.id.tv_price_8);

        // Sets cursor to one before the page's first gift, because each slot pre-increments it.
        // Position 0 gives -1 and position 2 gives 15, so page 2 fills its slots with gifts 16 to
        // 23.
        cursor = (position == 0) ? -1 : (position * 8) - 1;

        //先第一个先填充数据
        if (++cursor < mData.size()) {
            // Each slot block runs only while cursor is still inside mData. With 19 gifts, page 2
            // fills slots one to three (gifts 16 to 18) and leaves slots four to eight as they
            // were.
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_1);
            tv_name_1.setText(mData.get(cursor).getName());
            tv_price_1.setText(mData.get(cursor).getPrice());
            // The tag carries the gift, so selectedView can read it back from the clicked view.
            ll_1.setTag(mData.get(cursor));
            ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //再填充第二个数据
        if (++cursor < mData.size()) {
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_2);
            tv_name_2.setText(mData.get(cursor).getName());
            tv_price_2.setText(mData.get(cursor).getPrice());
            // Slots two, three and five to eight are made visible when filled. Slots one and four
            // keep whatever visibility the layout gives them.
            ll_2.setVisibility(View.VISIBLE);
            ll_2.setTag(mData.get(cursor));
            ll_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //再第三个先填充数据
        if (++cursor < mData.size()) {
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_3);
            tv_name_3.setText(mData.get(cursor).getName());
            tv_price_3.setText(mData.get(cursor).getPrice());
            ll_3.setVisibility(View.VISIBLE);
            ll_3.setTag(mData.get(cursor));
            ll_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //再填充第四个数据
        if (++cursor < mData.size()) {
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_4);
            tv_name_4.setText(mData.get(cursor).getName());
            tv_price_4.setText(mData.get(cursor).getPrice());
            ll_4.setTag(mData.get(cursor));
            // In the fourth slot only, the red background is applied in advance when its gift
            // index equals index.
            if (index == cursor)
                ll_4.setBackgroundResource(R.drawable.shape_rect_gray_red);
            ll_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //再第5个先填充数据
        if (++cursor < mData.size()) {
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_5);
            tv_name_5.setText(mData.get(cursor).getName());
            tv_price_5.setText(mData.get(cursor).getPrice());
            ll_5.setVisibility(View.VISIBLE);
            ll_5.setTag(mData.get(cursor));
            ll_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //再填充第六个数据
        if (++cursor < mData.size()) {
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_6);
            tv_name_6.setText(mData.get(cursor).getName());
            tv_price_6.setText(mData.get(cursor).getPrice());
            ll_6.setVisibility(View.VISIBLE);
            ll_6.setTag(mData.get(cursor));
            ll_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //再第7个先填充数据
        if (++cursor < mData.size()) {
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_7);
            tv_name_7.setText(mData.get(cursor).getName());
            tv_price_7.setText(mData.get(cursor).getPrice());
            ll_7.setVisibility(View.VISIBLE);
            ll_7.setTag(mData.get(cursor));
            ll_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //再填充第8个数据
        if (++cursor < mData.size()) {
            HuiImage.getInstance().from(centent, "http://files.example/f/d/" + mData.get(cursor).getImage())
                    .loader(iv_8);
            tv_name_8.setText(mData.get(cursor).getName());
            tv_price_8.setText(mData.get(cursor).getPrice());
            ll_8.setVisibility(View.VISIBLE);
            ll_8.setTag(mData.get(cursor));
            ll_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        //将该页面添加到容器ViewGroup
        container.addView(view, 0);
        //返回该view对象，作为key
        return view;
    }

    /**
     * Records the tapped gift and moves the highlight. The previously highlighted slot, if any,
     * gets shape_rect_gray_tr back, and the tapped slot gets shape_rect_gray_red. Tapping the same
     * slot twice leaves it highlighted.
     */
    private void selectedView(View v) {
        bean = (GiftBean) v.getTag();
        if (linear != null)
            linear.setBackgroundResource(R.drawable.shape_rect_gray_tr);
        linear = v;
        linear.setBackgroundResource(R.drawable.shape_rect_gray_red);
    }

}
