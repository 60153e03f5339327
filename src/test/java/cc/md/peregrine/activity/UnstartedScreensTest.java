/*
 * Launches screens directly under Robolectric, with no other screen starting them, and checks what
 * each one shows. TabActivity is checked twice: its number list is counted before and after a
 * round trip through the bottom bar's second tab, then a back press must finish it.
 * PriceRecordActivity must show its rows after a filter change. The last three screens are only
 * opened, and their titles or inflated content are checked.
 */
package cc.md.peregrine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mine.MineFragment;
import cc.md.peregrine.mine.TabActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens nothing starts, joined by their manifest entries: each opens and shows what its
 * code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void eachOpensAndShowsWhatItsCodeBuilds() throws Exception {
        Screens.backend();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(30, ((ListView) tabs.findViewById(R.id.listView)).getAdapter().getCount());
        BottomNavigationBar bar = tabs.findViewById(R.id.navigation);
        bar.selectTab(1);
        // The fragment is looked up only after settling, because the bar's tab switch replaces the
        // fragment through a transaction that need not have run when selectTab returns.
        Screens.settle(100);
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof MineFragment);
        bar.selectTab(0);
        Screens.settle(100);
        // The list is found again rather than reused, since switching back to tab 0 can rebuild
        // the view; it must again hold 30 rows, the same count as on first launch.
        ListView numbers = tabs.findViewById(R.id.listView);
        assertEquals(30, numbers.getAdapter().getCount());
        assertTrue(Screens.shows(tabs, "0"));
        // On the first tab a back press must finish the activity itself, not step back to the
        // second tab.
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());

        PriceRecordActivity prices = Robolectric.buildActivity(PriceRecordActivity.class).setup().get();
        ((RadioButton) prices.findViewById(R.id.checkbox2)).setChecked(true);
        Screens.settle(100);
        RecyclerView rows = prices.findViewById(R.id.recyclerView);
        assertEquals(10, rows.getAdapter().getItemCount());

        assertTrue(Screens.shows(Robolectric.setupActivity(ITopUpActivity.class), "我要充值"));
        assertTrue(Screens.shows(Robolectric.setupActivity(IWantRefundActivity.class), "我要退款"));
        ViewGroup content = Robolectric.setupActivity(LoveSuperOrderActivity.class).findViewById(android.R.id.content);
        // One child under the content frame shows that the layout inflated; nothing else on this
        // screen is checked.
        assertEquals(1, content.getChildCount());
    }
}
