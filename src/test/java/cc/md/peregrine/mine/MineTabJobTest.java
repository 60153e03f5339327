/*
 * Builds YYMainActivity, switches to its mine tab and checks that each row starts its screen. A
 * plain user sees no customer-service row. The seeded staff user sees customer service and gets
 * the web member page. The seeded member user gets VipCenterActivity. In the logged-out case,
 * collect asks for login while the member-centre row still opens VipWebActivity.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.activity.OrderModuleActivity;
import cc.md.peregrine.activity.VipCenterActivity;
import cc.md.peregrine.activity.VipWebActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.message.MsgActivity;
import cc.md.peregrine.mine.activity.CustomerServiceActivity;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.peregrine.mine.activity.SettingActivity;
import cc.md.peregrine.mine.activity.UserInfoActivity;
import cc.md.peregrine.mine.activity.WalletActivity;
import cc.md.peregrine.mine.activity.YYIdeaActivity;
import cc.md.supermarket.BarcodePayActivity;

/**
 * The mine tab: it shows the logged-in user and each row opens its screen (the bar-code pay row
 * too); the seed's staff user sees customer service, its member the member centre; logged out, a
 * row asks for login.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {

    private static YYMainActivity mineTab() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        // Child 3 of tabBar is the mine tab; the wait on ll_user covers the tab's views appearing
        // after the click.
        main.tabBar.getChildAt(3).performClick();
        assertTrue(Screens.await(() -> main.findViewById(R.id.ll_user) != null));
        Screens.answered();
        return main;
    }

    /**
     * Clicks the row and asserts through Screens.started that the given activity was started from
     * main.
     */
    private static void opens(Activity main, int row, Class<? extends Activity> screen) {
        main.findViewById(row).performClick();
        Screens.started(main, screen);
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        Screens.login("13718000101", "王芳");
        YYMainActivity main = mineTab();
        assertTrue(Screens.await(() -> Screens.shows(main, "王芳")));
        // A plain user's customer-service row stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_kefu).getVisibility());
        opens(main, R.id.iv_setting, SettingActivity.class);
        opens(main, R.id.ll_user, UserInfoActivity.class);
        opens(main, R.id.rl_collect, MyYYCollectActivity.class);
        opens(main, R.id.rl_message, MsgActivity.class);
        opens(main, R.id.layout_vip, WalletActivity.class);
        opens(main, R.id.rl_idea, YYIdeaActivity.class);
        opens(main, R.id.tv_order, OrderModuleActivity.class);
        // For a plain user the member-centre row opens VipWebActivity, as it does for staff; only
        // the member user gets VipCenterActivity.
        opens(main, R.id.tv_vip_center, VipWebActivity.class);
        opens(main, R.id.tv_scancode_pay, BarcodePayActivity.class);
        // The share row is checked only for a dialog being shown.
        main.findViewById(R.id.rl_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void staffSeeCustomerServiceAndMembersTheMemberCentre() throws Exception {
        Screens.login("13800000001", "客服小美");
        YYMainActivity staff = mineTab();
        assertEquals(View.VISIBLE, staff.findViewById(R.id.rl_kefu).getVisibility());
        opens(staff, R.id.rl_kefu, CustomerServiceActivity.class);
        opens(staff, R.id.tv_vip_center, VipWebActivity.class);

        // A second login in the same test is followed by a new activity, so the tab is built for
        // the new user.
        Screens.login("13800000002", "王芳");
        YYMainActivity member = mineTab();
        // Waiting for "N0002" makes sure the member's data has loaded before the row visibility is
        // read.
        assertTrue(Screens.await(() -> Screens.shows(member, "N0002")));
        assertEquals(View.GONE, member.findViewById(R.id.rl_kefu).getVisibility());
        opens(member, R.id.tv_vip_center, VipCenterActivity.class);
    }

    @Test
    public void loggedOutRowsAskForLogin() throws Exception {
        Screens.login("13718000103", "刘洋");
        YYMainActivity main = mineTab();
        // clear() removes the app's user after the tab is built, so the tab still shows its
        // logged-in layout while the clicks below run with no user.
        AccountSteps.app().clear();
        opens(main, R.id.rl_collect, LoginModuleActivity.class);
        // The member-centre row opens the web screen even with no user.
        opens(main, R.id.tv_vip_center, VipWebActivity.class);
    }
}
