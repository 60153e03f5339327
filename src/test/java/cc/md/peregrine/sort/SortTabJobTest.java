/*
 * Opens the host on tab index 1 and waits for the category grid to fill. A sub-sort tap must start
 * the goods search with the chosen sort handed over through IntentValue. A goods tap must start
 * the detail screen with its Goods, and a scroll to the end must append a second page. The main
 * looper is idled by hand, because layout and loading are posted there.
 */
package cc.md.peregrine.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cc.md.bean.Goods;
import cc.md.peregrine.HostSteps;
import cc.md.peregrine.MainActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.search.ScreenModuleActivity;
import cc.md.peregrine.search.bean.ScreenBean;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The host's category tab: the categories' sub-sorts above a grid of goods in pages of 20; the
 * sub-sorts open the goods search, the goods their detail; the end of the grid loads the next page
 * (page 2, not page 1 again) and appends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SortTabJobTest {

    @Test
    public void theCategoryTabShowsSubSortsAndPagesOfGoods() throws Exception {
        MainActivity host = HostSteps.host();
        HostSteps.tab(host, 1);
        RecyclerView grid = host.findViewById(R.id.rcl_recommend);
        assertTrue(Screens.await(() -> grid.getAdapter() != null && Screens.shows(host, "奶粉麦片")));
        List<ScreenBean> goods = ((HuiAdapter) grid.getAdapter()).getDatas();
        assertEquals(20, goods.size());
        Screens.tap(host.getWindow().getDecorView(), "血压助行");
        assertEquals(ScreenModuleActivity.class.getName(), Screens.nextStartedClassName(host));
        Object[] handed = IntentValue.get(ScreenModuleActivity.class.getName());
        // IntentValue keeps the handed values under the started activity's class name: slot 0 is
        // empty and slot 1 holds the tapped sub-sort as a Goods with id 102.
        assertNull(handed[0]);
        assertEquals(102L, (long) ((Goods) handed[1]).id);
        grid.scrollToPosition(2);
        // Idling lets the grid lay out the scrolled rows, so the goods text can be found and
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(grid, "老年营养奶粉");
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(host));
        assertEquals(1L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);

        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        assertTrue(Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each round advances 100 ms of main-looper time so the smooth scroll and the next
            // load can land; 40 rows means 20 appended to the first 20.
            return Screens.rows(grid) == 40;
        }));
        goods = ((HuiAdapter) grid.getAdapter()).getDatas();
        // Index 20 is the first goods of the appended page, and its id 42 shows a new page arrived
        // rather than a repeat of the first.
        assertEquals(42L, (long) goods.get(20).id);
        assertEquals(46L, (long) goods.get(24).id);
    }
}
