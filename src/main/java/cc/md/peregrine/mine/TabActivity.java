/*
 * Hosts a bottom navigation bar with three tabs and swaps a fragment into layout_fragment whenever
 * a tab is selected. Fragments are created by reflection from fragment_cls on first use and cached
 * in fragmentMap under their tab position, so returning to a tab reuses the same instance. The
 * third tab carries a badge that is toggled on every selection.
 */
package cc.md.peregrine.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

public class TabActivity extends MiduActivity {

    BottomNavigationBar navigationBar;

    /**
     * The index equals the tab position; positions 1 and 2 both use MineFragment but get separate
     * instances, because the cache is keyed by position.
     */
    static final Class[] fragment_cls = {
            TabFragment.class,
            MineFragment.class,
            MineFragment.class
    };

    private final ArrayMap<String, Fragment> fragmentMap = new ArrayMap<>();

    @Override
    public void onInstance(Bundle savedInstanceState) {

        setContentView(R.layout.act_tab_navigation);
        navigationBar = (BottomNavigationBar) findView(R.id.navigation);
        navigationBar.setMode(BottomNavigationBar.MODE_DEFAULT);
        navigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT);
        final BadgeItem badgeItem = new BadgeItem();
        badgeItem.setBorderColor(Color.RED);
        // The badge belongs to the third item; each toggle in onTabSelected flips it between shown
        // and hidden.
        badgeItem.setText("8").setBorderWidth(10);
        final BottomNavigationItem NavigationItem2 = new BottomNavigationItem(R.drawable.ic_home1,"首页").setActiveColor(Color.RED).setInActiveColor(Color.BLUE);
        BottomNavigationItem NavigationItem3 = new BottomNavigationItem(R.drawable.ic_launch2,"我的").setActiveColor(Color.BLUE).setInActiveColor(Color.GRAY);
        BottomNavigationItem NavigationItem4 = new BottomNavigationItem(R.drawable.ic_tv2,"电视").setActiveColor(Color.GREEN).setInActiveColor(Color.GRAY).setBadgeItem(badgeItem);

        navigationBar.setAutoHideEnabled(true);
        navigationBar.addItem(NavigationItem2)
                .addItem(NavigationItem3)
                .addItem(NavigationItem4)
                .setFirstSelectedPosition(0)
                .initialise();
        // Fills the container for the initially selected position 0 directly, before any tab event
        // has happened.
        replaceFragment(0);
        //选择事件监听器
        navigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Every selection replaces the container's fragment and also toggles the badge and
                // shows a toast with the position.
                replaceFragment(position);
                badgeItem.toggle();
                Toast.makeText(TabActivity.this, "position: " + position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    private void replaceFragment(int index) {
        // The position as a string is the cache key, e.g. tab 2 is stored under "2".
        String tag = "" + index;
        Fragment f = fragmentMap.get(tag);
        if (f == null) {
            try {
                // newInstance needs a public no-argument constructor on each class in
                // fragment_cls.
                f = (Fragment) fragment_cls[index].newInstance();
                fragmentMap.put(tag, f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tab switches are not added to the back stack, so Back leaves the activity.
        ft.replace(R.id.layout_fragment, f).commit();
    }
}
