/*
 * Builds a tabbed pager from style module "8" of the hosting MainActivity. onCreate turns that
 * module into a Module and sizes the title array. onViewInit binds the views and adds a QRToolBar
 * when the module has a navigation value. onFragmentCreated fills the titles and connects the
 * adapter, ViewPager and TabLayout. The code relies on onCreate having set module before the other
 * two callbacks read it.
 */
package cc.md.peregrine.indexHome;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;

import cc.md.base.App.MiduFragment;
import cc.md.peregrine.MainActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.View.QRToolBar;
import cc.md.style.Module;

import cnwq.app.adapter.FragmentAdapter;

import com.google.gson.Gson;

public class HomePagerFragment extends MiduFragment{
    public static final String TAB_KEY = "tab_key";
    private String[] tabTitles;
    private ViewPager viewPager;
    private Module module;
    private LinearLayout liner_container;

    @Override
    public int getLayoutID() {
        return R.layout.fra_homepager;
    }

    @Override
    public void onViewInit() {
        viewPager = findView(R.id.viewPager);
        tabLayout = findView(R.id.tabLayout);
        liner_container = findView(R.id.liner_container);
        // The toolbar is added only when navigation is non-null; module must already be set by
        // onCreate, or this dereference throws.
        if(null!= module.navigation ){
            QRToolBar qrToolBar = new QRToolBar(getActivity());
            liner_container.addView(qrToolBar);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabSelected");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private TabLayout tabLayout;
    private static final String TAG = "HomePagerFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        Gson g = new Gson();
        // The map entry is serialized and parsed back, so whatever object the map holds for key
        // "8" becomes a typed Module.
        String tbStyle8 = g.toJson(activity.mStyle.module.get("8"));
        module = g.fromJson(tbStyle8,Module.class);
        // Sized to the menu count here and filled in onFragmentCreated, so both methods depend on
        // the same menus list.
        tabTitles = new String[module.menus.size()];
    }

    @Override
    public void onFragmentCreated() {
        for(int i = 0;i<module.menus.size();i++){
            tabTitles[i] = module.menus.get(i);
        }
        // Every tab gets the single HomeFragment class; pages differ only by the bundle built in
        // getBundle.
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), new Class[]{HomeFragment.class},tabTitles);

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so it must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class HomeFragmentPagerAdapter extends FragmentAdapter {

        public HomeFragmentPagerAdapter(FragmentManager fm, Class[] fragmentCls, CharSequence[] tabTitles) {
            super(fm, fragmentCls, tabTitles);
        }

        @Override
        public Bundle getBundle(int position) {
            Bundle args = new Bundle();
            args.putString( "Style", "8" );
            args.putString(TAB_KEY,tabTitles[position]);
            return args;
        }


    }
}
