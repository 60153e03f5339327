/*
 * Drives the login screen end to end against the backend that Screens prepares. Each test starts
 * YYMainActivity, opens login from its tab bar and submits credentials through Screens helpers.
 * The success case checks App's user, the absence of a stored password and the name shown after
 * main resumes. The failure case checks the toast and that the screen and App's user are
 * unchanged.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.md.App;
import cc.md.peregrine.login.LoginModuleActivity;

/**
 * The login job: the mine tab asks a logged-out user to log in; a registered user's mobile and
 * password log in (the password is not kept) and the mine tab shows the user; a wrong password
 * shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * The single account both tests log in with.
     */
    private static final String MOBILE = "13912345678";

    /**
     * Runs before each test: Screens.backend() is called first, then this mobile is registered
     * with the password "secret1" that the success case submits.
     */
    @Before
    public void registered() throws Exception {
        Screens.backend();
        Screens.register(MOBILE, "李明", "secret1");
    }

    /**
     * Child 3 of the tab bar is the mine tab. Tapping it while logged out starts
     * LoginModuleActivity, which Screens.next returns.
     */
    private LoginModuleActivity loginFromMineTab(YYMainActivity main) {
        main.tabBar.getChildAt(3).performClick();
        return Screens.next(main, LoginModuleActivity.class);
    }

    @Test
    public void registeredUserLogsInAndTheMineTabShowsThem() throws Exception {
        ActivityController<YYMainActivity> controller = Robolectric.buildActivity(YYMainActivity.class).setup();
        YYMainActivity main = controller.get();
        LoginModuleActivity login = loginFromMineTab(main);
        // Main is paused before the submit and resumed afterwards, as on a device. The final name
        // check therefore depends on what main does when it resumes.
        controller.pause();
        Screens.submitLogin(login, MOBILE, "secret1");
        assertTrue(Screens.await(login::isFinishing));
        App app = (App) login.getApplication();
        assertEquals("李明", app.getUser_2().name);
        // The password key must be absent, because login stores only the mobile.
        assertNull(app.getSharedPreferences("sharePresAndroidFerrari", Context.MODE_PRIVATE).getString("password", null));

        controller.resume();
        assertTrue(Screens.await(() -> Screens.shows(main, "李明")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        LoginModuleActivity login = loginFromMineTab(main);
        Screens.submitLogin(login, MOBILE, "wrong");
        // The toast appears asynchronously, so it is awaited before its text is compared.
        assertTrue(Screens.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected login must leave App without a user and the login screen still open.
        assertNull(((App) login.getApplication()).getUser_2());
        assertTrue(!login.isFinishing());
    }
}
