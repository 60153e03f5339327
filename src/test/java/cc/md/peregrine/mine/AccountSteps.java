/*
 * Static helpers for the account tests. They give the Robolectric application cast to App, set
 * EditText text by view id, send a verification code and read back from the backend what was sent,
 * and produce a code that differs from a given one.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import cc.md.App;
import cc.md.peregrine.Screens;

/** What the account tests share: the app, typing, the codes the stand-in sends. */
final class AccountSteps {

    static App app() {
        // The cast requires the test application to be an App instance; any other application
        // class throws ClassCastException.
        return (App) RuntimeEnvironment.getApplication();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the mobile, taps the screen's send-code view and returns the code the stand-in sent. */
    static String sendCode(Activity screen, int mobileId, String mobile, int sendId) throws Exception {
        type(screen, mobileId, mobile);
        screen.findViewById(sendId).performClick();
        // Polls until the backend has recorded a code for this mobile, then reads it again to
        // return it.
        assertTrue(Screens.await(() -> Screens.backend().lastCode(mobile) != null));
        return Screens.backend().lastCode(mobile);
    }

    /** A code that is not the one sent. */
    static String wrong(String code) {
        // Only two fixed values are used: for a sent code of "111111" this returns "222222", and
        // for any other code it returns "111111", so the result never equals the input.
        return code.equals("111111") ? "222222" : "111111";
    }
}
