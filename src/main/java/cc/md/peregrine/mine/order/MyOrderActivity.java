/*
 * Shows the user's orders in four swipeable tabs, unpaid, awaiting receipt, awaiting review and
 * all orders, each backed by its own fragment class.
 */
package cc.md.peregrine.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.adapter.FragmentAdapter;

public class MyOrderActivity extends MiduActivity {

	/**
	 * TABS and fragment_cls are matched by index, so a tab must be added or reordered in both
	 * arrays together.
	 */
	static final String[] TABS = new String[] { "待付款", "待收货", "待评价", "全部订单" };
	Class[] fragment_cls = new Class[] { OrderUnPayFragment.class,
			OrderUnTakeFragment.class, OrderUnCommentFragment.class,
			OrderAllFragment.class };

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_myorder);

		showToolbar("我的订单");

		TabLayout tabLayout = (TabLayout) findView(R.id.tabLayout);
		final ViewPager viewPager = (ViewPager) findView(R.id.viewPager);

		FragmentPagerAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager(), fragment_cls, TABS);
		viewPager.setAdapter(adapter);

		// Creates one tab per adapter page and keeps tab taps and page swipes in sync.
		tabLayout.setupWithViewPager(viewPager);

	}
}
