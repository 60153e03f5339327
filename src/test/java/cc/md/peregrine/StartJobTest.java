/*
 * Checks the launch path. The splash finishes and starts either the guide or the main activity,
 * depending on the firstLogin preference. The guide's enter button then leads to a main screen
 * whose home tab has loaded its sections and a non-empty banner. afterSplash is shared by both
 * tests and returns the one intent the splash started.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cc.md.peregrine.indexHome.View.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start job: splash, the guide on the first launch, then the main screen whose home tab shows
 * yqHome/homeData from the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void backend() {
        // Runs before each test, so the home tab's requests are answered.
        Screens.backend();
    }

    private Intent afterSplash() {
        BootStartActivity boot = Robolectric.setupActivity(BootStartActivity.class);
        // 1.5 s of virtual time lets the splash's delayed step run, after which the splash must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(boot.isFinishing());
        // A null here means the splash started nothing, and the callers' getComponent would then
        // throw.
        return shadowOf(boot).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheHomeTab() throws Exception {
        Intent toGuide = afterSplash();
        assertEquals(GuidePagerActivity.class.getName(), toGuide.getComponent().getClassName());

        GuidePagerActivity guide = Robolectric.buildActivity(GuidePagerActivity.class, toGuide).setup().get();
        ViewGroup content = guide.findViewById(android.R.id.content);
        // The pager is the first child of the content root's first child. It must have 3 pages, so
        // index 2 is the last one.
        ViewPager pages = (ViewPager) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Enter is pressed only after moving to the last page.
        guide.findViewById(R.id.btn_enterApp).performClick();

        final YYMainActivity main = Screens.next(guide, YYMainActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(main, "医养服务")));
        assertTrue(Screens.shows(main, "精选推荐"));
        assertTrue(Screens.shows(main, "居家护理"));
        BannerView banner = Screens.find(main.getWindow().getDecorView(), BannerView.class);
        // The banner's inner pager must have at least one page, which shows the banner data
        // arrived.
        assertTrue(Screens.find(banner, ViewPager.class).getAdapter().getCount() > 0);
    }

    @Test
    public void laterLaunchesGoStraightToTheMainScreen() {
        // A true firstLogin in the firstLogin preferences file marks an earlier launch, so the
        // splash must skip the guide. commit writes synchronously, before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("firstLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("firstLogin", true).commit();
        assertEquals(YYMainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
