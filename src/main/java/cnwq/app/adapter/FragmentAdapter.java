/*
 * ViewPager adapter that creates fragments by reflection from a class array and records each
 * instance by page position, so getFragment can return it later. The page count comes from the
 * class array or, when titles are given, from the titles. A single class is reused for every page.
 * getBundle is a hook for subclasses to supply arguments and returns null here.
 */
package cnwq.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Fragment Adapter
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final static String BUG = "FragmentAdapter";
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Overwritten by both constructors.
     */
    private int count = 1;
    private Class[] fragmentCls;
    private CharSequence[] tabTitles;

    public FragmentAdapter(FragmentManager fm, Class[] fragmentCls) {
        super(fm);
        this.fragmentCls = fragmentCls;
        count = fragmentCls.length;
    }

    public FragmentAdapter(FragmentManager fm, Class[] fragmentCls, CharSequence[] tabTitles) {
        super(fm);
        this.fragmentCls = fragmentCls;
        this.tabTitles = tabTitles;
        // With titles, the count follows tabTitles, so 3 titles and 1 class give three pages of
        // that class. More than one class requires at least as many classes as titles.
        count = tabTitles.length;
    }

    public Bundle getBundle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(BUG, "getItem position: " + position);
        Fragment fragment = null;
        Class cls;
        if (fragmentCls.length == 1) {
            cls = fragmentCls[0];
        } else {
            cls = fragmentCls[position];
        }
        try {
            // newInstance needs an accessible no-arg constructor; any failure is printed and null
            // is returned.
            fragment = (Fragment) cls.newInstance();
            Bundle value = getBundle(position);
            fragment.setArguments(value);
            // Fragments are recorded by page position, so indexes match page positions.
            putFragment(position, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The FragmentManager may hand back an existing fragment without calling getItem, so
        // recording it here keeps the list current after restores.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            putFragment(position, (Fragment) item);
        }
        return item;
    }

    private void putFragment(int position, Fragment fragment) {
        // Pads with nulls so set works, e.g. position 2 on an empty list adds three nulls, then
        // index 2 is replaced.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles == null ? super.getPageTitle(position) : tabTitles[position];
    }

    @SuppressWarnings(value = "unchecked")
    public <F extends Fragment> F getFragment(int curIndex) {
        // Out-of-range positions return null, as do padded slots not yet filled.
        if (curIndex >= 0 && curIndex < fragments.size()) {
            return (F) fragments.get(curIndex);
        }
        return null;
    }
}
