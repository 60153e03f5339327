/*
 * ViewPager adapter over either a fixed fragment list or classes instantiated by reflection, one
 * per page. In class mode, instantiateItem records each fragment, whether new or restored by the
 * FragmentManager, at its position so getFragment can find it. In list mode the given list is both
 * the source of pages and the count.
 */
package cnwq.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FragmentStateAdapter extends FragmentPagerAdapter {
    private static final String TAG = "FragmentAdapter3";
    final String F_KEY = "_fragment";
    private CharSequence[] pageTitles;
    private Class[] classes;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Only this constructor leaves classes null; the given fragments are then used directly.
     */
    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentStateAdapter(FragmentManager fm, Class[] classes) {
        super(fm);
        this.classes = classes;
    }

    public FragmentStateAdapter(FragmentManager fm, Class[] classes, CharSequence[] pageTitles) {
        super(fm);
        this.classes = classes;
        this.pageTitles = pageTitles;
    }

    @Override
    public Fragment getItem(int position) {
        if (classes == null) return fragments.get(position);
        Fragment fragment;
        try {
            fragment = (Fragment) classes[position].newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // If reflection fails, a blank Fragment is used so the pager still gets a page.
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (classes != null) {
            while (fragments.size() <= position) fragments.add(null);
            fragments.set(position, (Fragment) item);
        }
        return item;
    }

    /**
     * Returns null when the fragment at position has not been instantiated yet.
     */
    public Fragment getFragment(int position) {
        return position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // In class mode the count is fixed by the class array, not by how many fragments have been
        // recorded.
        return classes == null ? fragments.size() : classes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles == null ? super.getPageTitle(position) : pageTitles[position];
    }
}
