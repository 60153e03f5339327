/*
 * Seeds one favourite of each kind through the backend's focus endpoint, then opens
 * MyYYCollectActivity and walks its five tabs in order. For each tab it waits for the fragment's
 * first row, checks the expected name and checks that a click starts the matching detail screen.
 * The news tab's row, the last one visited, is then long-pressed and the removal confirmed. After
 * that the news tab must show its placeholder, and the backend must list no news favourite while
 * the love-goods one remains.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.activity.YQServicesDetailActivity;
import cc.md.peregrine.fragment.CollectGoodsFragment;
import cc.md.peregrine.fragment.CollectLoveGoodsFragment;
import cc.md.peregrine.fragment.CollectNewsFragment;
import cc.md.peregrine.fragment.CollectOrgFragment;
import cc.md.peregrine.fragment.CollectServiceFragment;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.supermarket.LoveGoodsDetailActivity;
import cnwq.support.widget.PlaceholderView;

/**
 * Favourites: each tab (service, institution, goods, love goods, news) lists what the user made a
 * favourite of its kind; a tap opens the detail, a long press removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

    /** The view of the tab's fragment once it is there, or null. */
    private static View tab(MyYYCollectActivity collect, Class<?> cls) {
        // Fragments are matched by class rather than by position. One whose view is not created
        // yet counts as absent, so callers can keep polling until it appears.
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The first row of the tab's list, once the tab shows it. */
    private static View firstRow(MyYYCollectActivity collect, int at, Class<?> cls) throws Exception {
        ((TabLayout) collect.findViewById(R.id.tabLayout)).getTabAt(at).select();
        // Waits for two things at once: the tab's fragment must exist with a view, and its
        // RecyclerView must have at least one laid-out child; checking only one would allow a null
        // or empty read below.
        assertTrue(Screens.await(() -> tab(collect, cls) != null
                && ((RecyclerView) tab(collect, cls).findViewById(R.id.recyclerView)).getChildCount() > 0));
        return ((RecyclerView) tab(collect, cls).findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /**
     * Counts favourites of one body type on the first page of yqHome/focuslist, read from the size
     * of its result array.
     */
    private static int favourites(User user, String bodyType) throws Exception {
        return Screens.post("yqHome/focuslist", "access_token", user.access_token, "body_type", bodyType, "page", "1")
                .getAsJsonArray("result").size();
    }

    @Test
    public void tabsListTheFavouritesOpenAndRemoveThem() throws Exception {
        User user = Screens.login("13718000701", "韩梅");
        // The arrays line up by index. For example, index 3 seeds body type "7" with id "101" and
        // expects that name in CollectLoveGoodsFragment, opening LoveGoodsDetailActivity.
        String[] bodyTypes = {"3", "4", "2", "7", "5"}, ids = {"1", "1", "1", "101", "1"};
        String[] names = {"上门助浴", "康乐养老院", "老年营养奶粉", "东北大米5kg", "冬季养生从脚开始"};
        Class<?>[] tabs = {CollectServiceFragment.class, CollectOrgFragment.class, CollectGoodsFragment.class,
                CollectLoveGoodsFragment.class, CollectNewsFragment.class};
        Class<?>[] details = {YQServicesDetailActivity.class, YQOrgDetailActivity.class, GoodsDetailActivity.class,
                LoveGoodsDetailActivity.class, NewsDetailActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // Favourites are created before the activity is built, so each tab's first load
            // already finds its item.
            Screens.post("yqHome/focus", "access_token", user.access_token, "body_type", bodyTypes[i], "goods_id", ids[i]);
        }
        MyYYCollectActivity collect = Robolectric.buildActivity(MyYYCollectActivity.class).setup().get();
        View row = null;
        for (int i = 0; i < tabs.length; i++) {
            row = firstRow(collect, i, tabs[i]);
            assertTrue(names[i], Screens.shows(row, names[i]));
            row.performClick();
            // Each click is checked against the detail class at the same index as the tab.
            Screens.started(collect, details[i].asSubclass(Activity.class));
        }
        // After the loop, row is the news tab's row, so this long press removes the favourite of
        // body type "5".
        row.performLongClick();
        Screens.confirm();
        assertTrue(Screens.await(() -> !Screens.shows(collect, "冬季养生从脚开始")));
        // With its only item gone, the news tab must show its PlaceholderView.
        assertTrue(Screens.find(tab(collect, CollectNewsFragment.class), PlaceholderView.class).isShown());
        assertEquals(0, favourites(user, "5"));
        // Body type "7" still has its one favourite, so the removal touched only the pressed kind.
        assertEquals(1, favourites(user, "7"));
    }
}
