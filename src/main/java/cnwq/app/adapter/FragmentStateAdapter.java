package cnwq.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
     * Only this constructor leaves classes null, so getCount and getItem throw with it.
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
        Fragment fragment;
        try {
            fragment = (Fragment) classes[position].newInstance();
            // Recorded in creation order, which may differ from pager positions when pages are
            // recreated.
            fragments.add(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to an empty Fragment so the pager never gets null.
            fragment = new Fragment();
        }
        return fragment;
    }

    /**
     * Throws when fewer fragments have been created than position requires.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return classes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles == null ? super.getPageTitle(position) : pageTitles[position];
    }
}
