/*
 * Drives MainActivity's home tabs. The first test checks that the home built from home/homeData
 * has its toolbar, banner, function buttons and 3 subject rows; the free-booking button sends a
 * logged-out user to login, and the same button opens the booking form once a login exists. The
 * second test opens tab 4, whose pager pages are child fragments, each showing only the goods of
 * its own TAB_KEY. The page helper finds a page's view by that key.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.WebActivity;
import cc.md.bean.Goods;
import cc.md.peregrine.HostSteps;
import cc.md.peregrine.MainActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.indexHome.View.QRToolBar;
import cc.md.peregrine.indexHome.activity.FreeMakeActivity;
import cc.md.peregrine.indexHome.activity.GoodsScoreListActivity;
import cc.md.peregrine.indexHome.activity.SignInActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.views.ViewPagerBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's Style-driven home: the modules of the Style (toolbar, banner, function modules,
 * subjects with goods) from home/homeData, and the pager home whose tabs each ask home/homeData for
 * their own key.
 */
@RunWith(RobolectricTestRunner.class)
public class HostHomeJobTest {

    @Test
    public void theHomeTabBuildsTheStylesModules() throws Exception {
        // Logging out first is what makes the free-booking button below open login instead of the
        // form.
        HostSteps.logout();
        MainActivity host = HostSteps.host();
        View home = host.findViewById(R.id.layout_fragment);
        RecyclerView subjects = host.findViewById(R.id.rlv);
        // The subject list is complete at 3 rows. The toolbar is then looked for inside the
        // navigation area.
        assertTrue(Screens.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 3));
        assertNotNull(Screens.find(host.findViewById(R.id.navigation), QRToolBar.class));

        ViewPager pager = Screens.find(Screens.find(home, ViewPagerBanner.class), ViewPager.class);
        int at = pager.getCurrentItem();
        ((View) pager.getAdapter().instantiateItem(pager, at)).performClick();
        // As with any auto-moving banner, the expected target follows the clicked item's parity:
        // even items open goods id 1, odd items open the web page titled by the banner.
        if (at % 2 == 0) {
            assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(host));
            assertEquals(1L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);
        } else {
            assertEquals(WebActivity.class.getName(), Screens.nextStartedClassName(host));
            assertEquals("冬季关爱", IntentValue.get(WebActivity.class.getName())[0]);
        }

        host.findViewById(R.id.iv_mianfei).performClick();
        assertEquals(LoginModuleActivity.class.getName(), Screens.nextStartedClassName(host));
        // The points, after-sale and sign-in buttons open their screens while the user is still
        // logged out.
        host.findViewById(R.id.iv_jifen).performClick();
        assertEquals(GoodsScoreListActivity.class.getName(), Screens.nextStartedClassName(host));
        host.findViewById(R.id.iv_shouhou).performClick();
        assertEquals(WebActivity.class.getName(), Screens.nextStartedClassName(host));
        assertEquals("http://shop.example/service/user/serviceView", IntentValue.get(WebActivity.class.getName())[1]);
        host.findViewById(R.id.iv_qiandao).performClick();
        assertEquals(SignInActivity.class.getName(), Screens.nextStartedClassName(host));
        // Login state is read when the button is clicked, so the same view that went to login now
        // opens FreeMakeActivity.
        Screens.login("13500000231", "关羽");
        host.findViewById(R.id.iv_mianfei).performClick();
        assertEquals(FreeMakeActivity.class.getName(), Screens.nextStartedClassName(host));

        // Scrolling to row 1 binds the subject that shows goods. The goods that belong to the
        // pager home's first tab must be absent from it.
        subjects.scrollToPosition(1);
        assertTrue(Screens.await(() -> Screens.shows(home, "老年营养奶粉") && Screens.shows(home, "电子血压计")));
        assertFalse(Screens.shows(home, "加绒棉拖鞋"));
        Screens.tap(home, "电子血压计");
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(host));
        assertEquals(3L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);
    }

    @Test
    public void thePagerHomesTabsShowTheirKeysSubjects() throws Exception {
        // Nothing logs out here, since the pager home's tabs load without a user.
        MainActivity host = HostSteps.host();
        Fragment pagerHome = HostSteps.tab(host, 4);
        assertNotNull(Screens.find(pagerHome.getView(), QRToolBar.class));
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        // The first tab's page is created asynchronously, so its goods are awaited. The second
        // tab's goods, checked next, must not be on it.
        assertTrue(Screens.await(() -> Screens.shows(page(pagerHome, "精选"), "加绒棉拖鞋")));
        assertFalse(Screens.shows(page(pagerHome, "精选"), "老年营养奶粉"));

        tabs.getTabAt(1).select();
        assertTrue(Screens.await(() -> page(pagerHome, "保健") != null && Screens.shows(page(pagerHome, "保健"), "深海鱼油")));
        assertFalse(Screens.shows(page(pagerHome, "保健"), "按摩足浴盆"));
    }

    /** The view of the pager's page for that tab key, once it is made. */
    private static View page(Fragment pagerHome, String key) {
        // Child fragments that are not yet created are not in the list, so the method returns null
        // until the page for the key exists; every child is assumed to carry arguments.
        for (Fragment f : pagerHome.getChildFragmentManager().getFragments()) {
            if (key.equals(f.getArguments().getString(HomePagerFragment.TAB_KEY))) return f.getView();
        }
        return null;
    }
}
