package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cc.md.App;
import cc.md.peregrine.login.LoginModuleActivity;

/**
 * What the message and membership tests share: a seed user logged in from the mine tab, and the
 * screen a tap starts.
 */
final class MemberScreens {

    /** The main screen with the mine tab open, the user logged in through the login screen it asks for. */
    static YYMainActivity mineTab(String mobile, String password) throws Exception {
        Screens.backend();
        ActivityController<YYMainActivity> controller = Robolectric.buildActivity(YYMainActivity.class).setup();
        YYMainActivity main = controller.get();
        shadowOf(main).getNextStartedActivity(); // the boot advert, which the main screen starts
        main.tabBar.getChildAt(3).performClick();
        LoginModuleActivity login = started(main, LoginModuleActivity.class);
        controller.pause();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.await(login::isFinishing));
        controller.resume();
        App app = (App) main.getApplication();
        assertTrue(Screens.await(() -> Screens.shows(main, app.getUser_2().name)));
        return main;
    }

    /** Taps the view and builds the activity that the tap started, from the intent it sent. */
    static <A extends Activity> A open(Activity from, int viewId, Class<A> cls) {
        from.findViewById(viewId).performClick();
        return started(from, cls);
    }

    static <A extends Activity> A started(Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first TextView in the tree that shows this text, or null. */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Presses the positive button of the dialog shown last (framework or support library). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
