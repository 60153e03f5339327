/*
 * Drives the older settings screen end to end against the test backend. After a login it checks
 * the mobile and name shown, then sends a nickname edit through the shared input screen and back
 * by hand. It then picks a gender from the dialog list, follows the change-mobile row and logs
 * out. Each step reads the backend record for the same mobile, so later checks rely on the earlier
 * edits having landed.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import cc.md.App;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.login.CodesModuleActivity;
import cc.md.peregrine.mine.activity.PublicInputActivity;
import cc.md.peregrine.mine.activity.SettingHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Legacy settings: the nickname typed in the shared input screen comes back to this screen and is
 * stored; the gender choice is stored; change mobile opens the code screen in way 3; log out
 * forgets the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingHomeJobTest {

    @Test
    public void nicknameAndGenderAreStoredAndLogOutForgetsTheUser() throws Exception {
        // The login must come first, because the screen reads the current user at setup and shows
        // its mobile and name.
        Screens.login("13700000024", "旧名字");
        App app = AccountSteps.app();
        SettingHomeActivity setting = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        assertTrue(Screens.shows(setting, "13700000024"));
        assertTrue(Screens.shows(setting, "旧名字"));

        setting.findViewById(R.id.layout_1).performClick();
        // The tap starts the input screen for a result. Its intent is taken from the shadow and
        // used both to build that screen and to deliver the result back under the same request.
        Intent toInput = shadowOf(setting).getNextStartedActivityForResult().intent;
        ActivityController<PublicInputActivity> controller = Robolectric.buildActivity(PublicInputActivity.class, toInput);
        // Setting the caller before setup gives the input screen a calling activity, as it would
        // have when started for a result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(setting, SettingHomeActivity.class));
        PublicInputActivity input = controller.setup().get();
        ((EditText) input.findViewById(R.id.et_content)).setText("新名字");
        input.findViewById(R.id.actionbar_rightBtn).performClick();
        assertTrue(input.isFinishing());
        // Robolectric does not pass results between activities by itself, so RESULT_OK is handed
        // back by hand with no data intent. The check then waits for both the backend record and
        // the screen.
        shadowOf(setting).receiveResult(toInput, Activity.RESULT_OK, null);
        assertTrue(Screens.await(() -> "新名字".equals(Screens.backend().user("13700000024").get("name").getAsString())));
        assertTrue(Screens.await(() -> Screens.shows(setting, "新名字")));

        setting.findViewById(R.id.layout_2).performClick();
        ListView genders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Lets the dialog's list lay out its rows, since getChildAt returns null for a row not yet
        // laid out.
        Screens.settle(50);
        // Position 1 stores gender 1, which the screen shows as 男.
        genders.performItemClick(genders.getChildAt(1), 1, 1);
        assertTrue(Screens.await(() -> Screens.backend().user("13700000024").get("gender").getAsInt() == 1));
        assertTrue(Screens.shows(setting, "男"));
        // Confirms that the gender update left the nickname from the earlier step in place.
        assertEquals("新名字", Screens.backend().user("13700000024").get("name").getAsString());

        setting.findViewById(R.id.layout_5).performClick();
        assertEquals(CodesModuleActivity.class.getName(),
                Screens.nextStartedClassName(setting));

        setting.findViewById(R.id.btn_exit).performClick();
        assertNull(app.getUser_2());
        assertTrue(setting.isFinishing());
    }
}
