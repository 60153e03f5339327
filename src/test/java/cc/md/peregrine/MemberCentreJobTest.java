/*
 * Logs a user in through the mine tab, opens the member centre, and follows its entries by
 * clicking views and building each started activity from its intent. For the member, the account
 * screen's balances are read by their labels, the helper list is awaited until it has two rows,
 * and a helper's phone row is confirmed into a dial intent. For a newly registered user, the
 * centre opens a web page instead. That page's submit button, once confirmed, changes its text,
 * and a freshly opened page shows the same text.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cc.md.peregrine.activity.MyMemberAccountActivity;
import cc.md.peregrine.activity.PrivateHelperListActivity;
import cc.md.peregrine.activity.UserHelperDetailActivity;
import cc.md.peregrine.activity.VipCenterActivity;
import cc.md.peregrine.activity.VipWebActivity;

/**
 * The member centre of a member (uid "N…"): the elder's account with its five balances, the
 * helpers and a call to one; and the open-membership page for a user who is not a member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreJobTest {

    /** Taps the entry until the member data has come (the centre ignores taps before) and a screen starts. */
    private static <A extends Activity> A entry(VipCenterActivity vip, int id, Class<A> cls) throws Exception {
        // Each pass of the await loop runs the main looper, clicks, and stops as soon as the
        // shadow has a started activity queued.
        assertTrue(Screens.await(() -> {
            vip.findViewById(id).performClick();
            return shadowOf(vip).peekNextStartedActivity() != null;
        }));
        // Takes that queued intent and builds the screen, failing if the intent names another
        // class.
        return Screens.next(vip, cls);
    }

    /** The text of the view that follows the label in its row. */
    private static String valueBeside(Activity screen, String label) {
        // Finds the label's TextView anywhere on the screen and takes its parent; a label that is
        // not shown gives a null pointer.
        ViewGroup row = (ViewGroup) Screens.text(screen.getWindow().getDecorView(), label).getParent();
        // The value is taken to be the row's second child, right after the label.
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    @Test
    public void memberSeesTheElderAccountAndCallsAHelper() throws Exception {
        // These credentials are not registered here, so they must already exist as a member in the
        // back end.
        YYMainActivity main = MemberScreens.mineTab("13800000002", "member123");
        VipCenterActivity vip = MemberScreens.open(main, R.id.tv_vip_center, VipCenterActivity.class);

        MyMemberAccountActivity account = entry(vip, R.id.tv_account_mgr, MyMemberAccountActivity.class);
        assertTrue(Screens.shows(account, "王奶奶"));
        assertEquals("300.0元", valueBeside(account, "账户余额"));
        assertEquals("50.0元", valueBeside(account, "生活账户"));
        assertEquals("20.0元", valueBeside(account, "旅居账户"));
        assertEquals("10.0元", valueBeside(account, "医疗账户"));
        assertEquals("5.0元", valueBeside(account, "护理账户"));

        PrivateHelperListActivity helpers = entry(vip, R.id.tv_assistant, PrivateHelperListActivity.class);
        RecyclerView list = helpers.findViewById(R.id.recyclerView);
        // The list fills once the helpers answer; two children means both rows are laid out, not
        // only loaded.
        assertTrue(Screens.await(() -> list.getChildCount() == 2));
        assertTrue(Screens.shows(list, "张蜂") && Screens.shows(list, "刘蜂"));
        // Taps the row holding the name, climbing to its nearest clickable ancestor.
        Screens.tap(list, "张蜂");
        UserHelperDetailActivity helper = Screens.next(helpers, UserHelperDetailActivity.class);
        assertTrue(Screens.shows(helper, "护理部") && Screens.shows(helper, "13800000004"));
        // The phone row asks first, and the dial intent only starts after the positive button.
        helper.findViewById(R.id.layout_phone).performClick();
        Screens.confirm();
        assertTrue(Screens.await(() -> shadowOf(helper).peekNextStartedActivity() != null));
        Intent call = shadowOf(helper).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number dialled is the same one the detail screen showed.
        assertEquals("tel:13800000004", call.getDataString());
    }

    @Test
    public void aUserWhoIsNotAMemberAsksToBecomeOne() throws Exception {
        // A freshly registered user is not a member, so the centre entry starts the web page
        // rather than the member screens.
        Screens.register("13900000190", "孙丽", "secret1");
        YYMainActivity main = MemberScreens.mineTab("13900000190", "secret1");
        VipWebActivity page = MemberScreens.open(main, R.id.tv_vip_center, VipWebActivity.class);
        TextView button = page.findViewById(R.id.btn_submit);
        // The button stays hidden until the page has its data.
        assertTrue(Screens.await(() -> button.getVisibility() == View.VISIBLE));
        assertEquals("成为会员", button.getText().toString());
        // The page must have loaded this content address into its WebView.
        assertEquals("http://content.example/admin/content/show/1",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        button.performClick();
        // The click asks with a framework alert before sending the application.
        assertEquals("确定申请成为会员吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Screens.confirm();
        // After the confirmation, the button's text changes only once the request has answered.
        assertTrue(Screens.await(() -> "已申请，等待客服联系".contentEquals(button.getText())));

        // A page opened afresh must show the applied text too, not only the page that sent the
        // request.
        VipWebActivity later = MemberScreens.open(main, R.id.tv_vip_center, VipWebActivity.class);
        TextView again = later.findViewById(R.id.btn_submit);
        assertTrue(Screens.await(() -> "已申请，等待客服联系".contentEquals(again.getText())));
    }
}
