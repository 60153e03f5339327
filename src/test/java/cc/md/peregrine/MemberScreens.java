/*
 * Builds the main activity, opens its fourth tab, and logs in through the login screen that the
 * tab starts. The main activity is paused during the login and resumed after it, as a real switch
 * of screens would do. open clicks a view and builds whichever activity that click started.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cc.md.App;
import cc.md.peregrine.login.LoginModuleActivity;

/**
 * What the message and membership tests share: a seed user logged in from the mine tab, and the
 * screen a tap starts.
 */
final class MemberScreens {

    /** The main screen with the mine tab open, the user logged in through the login screen it asks for. */
    static YYMainActivity mineTab(String mobile, String password) throws Exception {
        // The back end must be running before the main activity starts its requests.
        Screens.backend();
        ActivityController<YYMainActivity> controller = Robolectric.buildActivity(YYMainActivity.class).setup();
        YYMainActivity main = controller.get();
        // This intent must be taken first, or the next lookup would find the advert instead of the
        // login screen.
        shadowOf(main).getNextStartedActivity(); // the boot advert, which the main screen starts
        // Index 3 of the tab bar is the tab that starts the login screen here.
        main.tabBar.getChildAt(3).performClick();
        LoginModuleActivity login = Screens.next(main, LoginModuleActivity.class);
        // Resuming only after login has finished runs the main screen's onResume with a user
        // present, and the user's name is then awaited on screen.
        controller.pause();
        Screens.submitLogin(login, mobile, password);
        assertTrue(Screens.await(login::isFinishing));
        controller.resume();
        App app = (App) main.getApplication();
        assertTrue(Screens.await(() -> Screens.shows(main, app.getUser_2().name)));
        return main;
    }

    /** Taps the view and builds the activity that the tap started, from the intent it sent. */
    static <A extends Activity> A open(Activity from, int viewId, Class<A> cls) {
        from.findViewById(viewId).performClick();
        return Screens.next(from, cls);
    }
}
