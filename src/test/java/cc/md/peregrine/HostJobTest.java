/*
 * Drives the launch flow through HostSteps and checks which screens the advert starts and which
 * fragments the host shows. Each test rebuilds the path from the splash, so the advert, host and
 * tabs come from the backend as it stands. The web-advert test changes the backend's boot advert
 * and puts it back in a finally block, so later tests see the goods advert again.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cc.md.bean.Goods;
import cc.md.peregrine.cart.CartFragment;
import cc.md.peregrine.indexHome.HomeFragment;
import cc.md.peregrine.indexHome.HomePagerFragment;
import cc.md.peregrine.login.EWebActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.MineFragment;
import cc.md.peregrine.sort.SortFragment;

import cnwq.app.launcher.IntentValue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The boot advert and the Style-driven host: the advert of a later launch shows the boot-start
 * image, then the main screen with the host above it; skip leaves at once; a tap opens the
 * advertised goods (or, for type 1, the web page) above them. The host's tabs are the ones the Style's tab bar names, and chat
 * messages reach the notifier.
 */
@RunWith(RobolectricTestRunner.class)
public class HostJobTest {

    @Test
    public void theAdvertShowsThenTheHostOpensWithTheStylesTabs() throws Exception {
        MainActivity host = HostSteps.host();
        // The tab bar has five children, and the checks below reach tabs 0 to 4 by index, so they
        // pin the order of the tabs.
        assertEquals(5, host.tabBar.getChildCount());
        assertTrue(HostSteps.tab(host, 0) instanceof HomeFragment);
        assertTrue(HostSteps.tab(host, 1) instanceof SortFragment);
        assertTrue(HostSteps.tab(host, 3) instanceof MineFragment);
        assertTrue(HostSteps.tab(host, 4) instanceof HomePagerFragment);
        // Tab 2 is checked only after a login, and is then expected to hold CartFragment.
        Screens.login("13500000201", "赵云");
        assertTrue(HostSteps.tab(host, 2) instanceof CartFragment);
    }

    @Test
    public void skipLeavesAtOnceForTheMainScreen() throws Exception {
        AdvertisementActivity ad = HostSteps.advert();
        ad.findViewById(R.id.ll_return).performClick();
        assertTrue(ad.isFinishing());
        // Skip finishes the advert and starts exactly the main screen.
        assertEquals(YYMainActivity.class.getName(), Screens.nextStartedClassName(ad));
        // 1600 ms is longer than the 1500 ms HostSteps idles for the advert's time to run out, so
        // a start still due from that timer would show up in the next assertion.
        Screens.settle(1600);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void aTapOpensTheAdvertisedGoodsAboveTheMainScreen() throws Exception {
        AdvertisementActivity ad = HostSteps.advert();
        ad.findViewById(R.id.img_advertisement).performClick();
        // The tap starts three screens in this order: goods detail, host, main screen. The goods
        // is expected to carry id 5, read from the IntentValue stored under GoodsDetailActivity's
        // name.
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(ad));
        assertEquals(MainActivity.class.getName(), Screens.nextStartedClassName(ad));
        assertEquals(YYMainActivity.class.getName(), Screens.nextStartedClassName(ad));
        assertEquals(5L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);
    }

    @Test
    public void aWebAdvertOpensItsPageAboveTheMainScreen() throws Exception {
        Screens.backend();
        // The post comes before the advert is opened, so the advert reads type 1 with this name
        // and url and opens the web page on a tap.
        Screens.post("setting/bootad", "home_banner_type", "1", "name", "冬季关爱", "url", "http://content.example/show/7");
        try {
            AdvertisementActivity ad = HostSteps.advert();
            ad.findViewById(R.id.img_advertisement).performClick();
            assertEquals(EWebActivity.class.getName(), Screens.nextStartedClassName(ad));
            Object[] page = IntentValue.get(EWebActivity.class.getName());
            assertEquals("冬季关爱", page[0]);
            assertEquals("http://content.example/show/7", page[1]);
        } finally {
            // Restores type 2 and the earlier name, which the other tests' goods advert relies on.
            Screens.post("setting/bootad", "home_banner_type", "2", "name", "冬季暖心购");
        }
    }

    @Test
    public void aChatMessageReachesTheNotifierAndTheUsersOwnOnlyRings() throws Exception {
        Screens.login("13500000202", "孙尚香");
        HostSteps.host();
        EaseNotifier notifier = EaseUI.getInstance().getNotifier();
        // A message from another sender is expected as the notifier's newest message.
        EMMessage fromService = EMClient.receive("kefu01", "您的订单已发货");
        assertSame(fromService, notifier.lastNewMsg);
        // This sender is the logged-in user's name with a suffix appended, and the message is
        // expected in the notifier's lastTone.
        EMMessage own = EMClient.receive("孙尚香yqyy", "提醒");
        assertSame(own, notifier.lastTone);
    }
}
