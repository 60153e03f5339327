/*
 * Hosts the four heart-shop order lists as swipeable tabs, one fragment class per tab title.
 */
package cc.md.supermarket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.adapter.FragmentAdapter;

public class LoveOrderPagerActivity extends MiduActivity {
    /**
     * TABS and cls are parallel: title i belongs to fragment class i, so both must keep the same
     * length and order.
     */
    static final String[] TABS = new String[]{"待付款", "待收货", "待评价", "全部订单"};
    static final Class[] cls = new Class[]{
            LoveOrderUnPayFragment.class,
            LoveOrderUnReceiveFragment.class,
            LoveOrderUnCommentFragment.class,
            LoveOrderAllFragment.class
    };

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_order_pager);
        showToolbar("爱心超市订单");

        TabLayout tabLayout = (TabLayout) findView(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findView(R.id.viewPager);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), cls, TABS);

        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the tab strip follow the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
