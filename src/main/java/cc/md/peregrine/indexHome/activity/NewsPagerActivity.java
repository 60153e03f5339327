/*
 * Shows news as swipeable pages, one page per category, with a tab strip and a pop-up grid for
 * picking a category. The category list comes from "yqHome/category" and is kept in newsList. It
 * supplies the tab titles, the pop-up grid's items and each page's "sort_id" argument, so index i
 * means the same category everywhere. The checkbox builds the pop-up on its first change and then
 * shows or hides it. Dismissing the pop-up in any way unchecks the box.
 */
package cc.md.peregrine.indexHome.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.NewsSort;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.NewsTabAdapter;
import cc.md.peregrine.fragment.NewsPagerFragment;

import cnwq.app.adapter.FragmentAdapter;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.libf.AdapterProxy;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsPagerActivity extends MiduActivity {

	private static final String BUG = "KbmPagerActivity";
	private TabLayout tabIndicator;
	private ViewPager viewPager;

	private CheckBox ckSelectTab;
	private LinearLayout layoutTab;

	private TextView tvTabLabel;

	/**
	 * Null until the category response arrives; entries are read by position for the grid and for
	 * each page's arguments.
	 */
	private ArrayList<NewsSort> newsList;

	/**
	 * Built lazily by the first checkbox change and reused afterwards.
	 */
	private PopupWindow tabWindow;
	/**
	 * Stays null until the pop-up is first built, which is why onResponse checks it before use.
	 */
	private NewsTabAdapter newsTabAdapter;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_newspager);
		showToolbar("健康讲堂");
		// Must run before the request and the listeners below, because they use the view fields it
		// assigns.
		getID();

		httpPost("yqHome/category", new Parameter(), new HttpCallback<ArrayList<NewsSort>>(false) {

			@Override
			public void onResponse(RespEntity<ArrayList<NewsSort>> respEntity) {
				ArrayList<NewsSort> list=respEntity.getResult();
				newsList=list;
				// Covers the case where the pop-up was opened before the list arrived.
				if (newsTabAdapter != null) newsTabAdapter.setDatas(list);
				// Titles keep the server order, so tab i, page i and grid cell i all refer to
				// list.get(i).
				String[] listStr = new String[list.size()];
				for(int i=0; i<listStr.length; i++){
					listStr[i] = list.get(i).name;
				}

				viewPager.setAdapter(new NewsPagerAdapter(listStr));
				// Rebuilds the tabs from the adapter's page titles; this has to come after
				// setAdapter.
				tabIndicator.setupWithViewPager(viewPager);
			}
			@Override
			public void handlerFailed(CodeException codeException) {
				super.handlerFailed(codeException);
			}
		});

		tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		ckSelectTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (tabWindow == null) {
					View contentV = getLayoutInflater().inflate(R.layout.window_news_tab, null);


					RecyclerView rv = (RecyclerView) contentV.findViewById(R.id.recyclerView);
					newsTabAdapter=new NewsTabAdapter(NewsPagerActivity.this,rv);
					// Lays the pop-up's RecyclerView out as a grid; build() attaches the adapter
					// to rv.
					newsTabAdapter.figGrid(Color.parseColor("#F7F5F5"), null, 20f, 0, 4)
							.build();

					// The popup is built once; if the category list arrives later, onResponse
					// fills its grid.
					newsTabAdapter.setDatas(newsList);

					// The pop-up fills the screen; the visible list is anchored below layoutTab
					// when shown.
					tabWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					tabWindow.setContentView(contentV);
					contentV.findViewById(R.id.layout_dismiss).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tabWindow.dismiss();
						}
					});

					newsTabAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// Grid position equals pager index because both come from newsList;
							// false jumps there without a scroll animation.
							viewPager.setCurrentItem(position, false);
							tabWindow.dismiss();
							newsTabAdapter.selectedIndex = position;
							newsTabAdapter.notifyDataSetChanged();
						}

						@Override
						public void onItemLongClick(View view, int position) {

						}
					});


					tabWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							tvTabLabel.setVisibility(View.GONE);
							// Unchecking fires the checkbox listener again with isChecked false,
							// which calls dismiss once more on the already closed window.
							ckSelectTab.setChecked(false);
						}
					});
				}

				// Re-syncs the highlighted cell with the current tab on every toggle, since the
				// tab may have changed by swiping.
				newsTabAdapter.selectedIndex = tabIndicator.getSelectedTabPosition();
				newsTabAdapter.notifyDataSetChanged();
				if (isChecked) {
					// Drops the pop-up directly under the tab row, offset one pixel down.
					tabWindow.showAsDropDown(layoutTab, 0, 1);
					tvTabLabel.setVisibility(View.VISIBLE);
				} else
					tabWindow.dismiss();
			}
		});
	}

	private void getID() {
		tabIndicator = (TabLayout) findView(R.id.tabLayout);
		viewPager = (ViewPager) findView(R.id.viewPager);
		ckSelectTab = (CheckBox) findView(R.id.ck_selectTab);
		layoutTab = (LinearLayout) findView(R.id.layout_tab);
		tvTabLabel = (TextView) findView(R.id.tvTabLabel);
	}

	/**
	 * Every page uses NewsPagerFragment; only the title and the bundle from getBundle differ by
	 * position.
	 */
	class NewsPagerAdapter extends FragmentAdapter{

		public NewsPagerAdapter(CharSequence[] tabTitles) {
			super(NewsPagerActivity.this.getSupportFragmentManager(),
					new Class[]{NewsPagerFragment.class},
					tabTitles);
		}

		@Override
		public Bundle getBundle(int position) {
			Bundle bundle=new Bundle();
			// The cast needs NewsSort to be Serializable, otherwise it throws ClassCastException.
			// newsList is set in onResponse before this adapter exists, so it is non-null here.
			bundle.putSerializable("sort_id",(Serializable) newsList.get(position));
			return bundle;
		}
	}
}
