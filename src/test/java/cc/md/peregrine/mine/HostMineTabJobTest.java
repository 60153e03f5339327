/*
 * Exercises the mine tab of MainActivity, reached through HostSteps at tab index 3. The logged-in
 * test seeds one unpaid order, then checks, in order, the header name and the order counters. It
 * then checks the avatar change: a gallery pick is answered, the image is uploaded and stored on
 * the user. After that come row navigation, the phone dial and the share dialog. The logged-out
 * test checks that guarded rows and the avatar start LoginModuleActivity, while the about row
 * opens its screen directly.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.App;
import cc.md.bean.User;
import cc.md.peregrine.HostSteps;
import cc.md.peregrine.MainActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mine.activity.AboutActivity;
import cc.md.peregrine.mine.activity.WalletActivity;
import cc.md.peregrine.mine.order.OrderSteps;
import cc.md.peregrine.mine.order.UnPayActivity;

import cnwq.window.AppWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's mine tab: the user's header, the order counters of the user's orders, the avatar
 * changed from the gallery (uploaded, then stored on the user), rows opening their screens (most
 * after login), the phone row's dial and the share panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HostMineTabJobTest {

    private static MainActivity mineTab() throws Exception {
        // Both tests build the host through HostSteps and select index 3, the mine tab.
        MainActivity host = HostSteps.host();
        HostSteps.tab(host, 3);
        return host;
    }

    @Test
    public void theUsersHeaderAvatarCountersRowsDialAndShare() throws Exception {
        User user = Screens.login("13500000261", "黄忠");
        OrderSteps.address(user, "黄忠");
        // The order is placed but not paid, so the unpaid counter and the all counter each read 1.
        OrderSteps.order(user, 2, 1);
        MainActivity host = mineTab();
        assertTrue(Screens.await(() -> Screens.shows(host, "黄忠")));
        TextView unpaid = host.findViewById(R.id.tv_2), all = host.findViewById(R.id.tv_all);
        // Both counters are awaited together because they fill in after the tab opens.
        // contentEquals compares the CharSequence from getText directly.
        assertTrue(Screens.await(() -> "1".contentEquals(unpaid.getText()) && "1".contentEquals(all.getText())));
        assertEquals(View.VISIBLE, unpaid.getVisibility());
        // The only order is unpaid, and the tv_3 counter must stay hidden.
        assertEquals(View.GONE, host.findViewById(R.id.tv_3).getVisibility());

        host.findViewById(R.id.iv_image).performClick();
        // Answers the gallery pick started by the avatar tap with an image, which is what triggers
        // the upload.
        Screens.answerGalleryPick(host);
        // The change is traced in three steps: the backend user record gains an img field, the
        // app's current user then carries the same value, and finally the ImageView has a
        // drawable.
        assertTrue(Screens.await(() -> Screens.backend().user("13500000261").has("img")));
        String img = Screens.backend().user("13500000261").get("img").getAsString();
        assertTrue(Screens.await(() -> img.equals(((App) host.getApplication()).getUser_2().img)));
        ImageView avatar = host.findViewById(R.id.iv_image);
        assertTrue(Screens.await(() -> avatar.getDrawable() != null));

        host.findViewById(R.id.layout_wallet).performClick();
        // Each row is checked right after its own click, so the started screen belongs to that
        // row.
        assertEquals(WalletActivity.class.getName(), Screens.nextStartedClassName(host));
        host.findViewById(R.id.layout_unpay).performClick();
        assertEquals(UnPayActivity.class.getName(), Screens.nextStartedClassName(host));

        host.findViewById(R.id.layout_tel).performClick();
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Selects position 1 of the dialog's number list. getView supplies the item view that
        // performItemClick passes to the listener.
        numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
        Intent dial = shadowOf(host).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000002", dial.getData().toString());

        host.findViewById(R.id.layout_shareapp).performClick();
        // The share panel is an AppWindow dialog, checked both by type and by being shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppWindow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutTheRowsAskForLoginButAboutOpens() throws Exception {
        // Logging out before the host is built makes the header show the not-logged-in text.
        HostSteps.logout();
        MainActivity host = mineTab();
        assertTrue(Screens.shows(host, "未登录"));
        host.findViewById(R.id.layout_wallet).performClick();
        assertEquals(LoginModuleActivity.class.getName(), Screens.nextStartedClassName(host));
        host.findViewById(R.id.iv_image).performClick();
        // The avatar tap also leads to login while logged out.
        assertEquals(LoginModuleActivity.class.getName(), Screens.nextStartedClassName(host));
        host.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutActivity.class.getName(), Screens.nextStartedClassName(host));
    }
}
