/*
 * Shows a four-tab pager of service bookings. One fragment class, SubServiceFragment, is handed to
 * FragmentAdapter with the tab titles. For each page, getBundle passes a status under STATUS_KEY,
 * taken from STATUS by position.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.fragment.SubServiceFragment;

import cnwq.app.adapter.FragmentAdapter;

public class MySubServicePagerActivity extends MiduActivity {

	public static final String STATUS_KEY = "status_key";

	public static String[] TABS = { "全部", "待服务", "待评价", "已过期" };

	/**
	 * STATUS is indexed in step with TABS. For example, the third tab (position 2) gets status 2.
	 */
	int[] STATUS = new int[]{0,1,2,3};

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_subservices_pager);
		showToolbar("全部服务");

		TabLayout tabLayout = (TabLayout) findView(R.id.tabLayout);
		ViewPager viewPager = (ViewPager) findView(R.id.viewPager);

		ServicePagerAdapter adapter = new ServicePagerAdapter(getSupportFragmentManager(), new Class[]{SubServiceFragment.class}, TABS);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
	}


	private class ServicePagerAdapter extends FragmentAdapter {

		public ServicePagerAdapter(FragmentManager fm, Class[] fragmentCls, CharSequence[] tabTitles) {
			super(fm, fragmentCls, tabTitles);
		}

		@Override
		public Bundle getBundle(int position) {
			Bundle arguments = new Bundle();
			// position must fall within STATUS, which has four entries, one per tab title.
			arguments.putInt(STATUS_KEY, STATUS[position]);
			return arguments;
		}
	}
}
