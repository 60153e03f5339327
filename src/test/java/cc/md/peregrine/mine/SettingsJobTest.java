/*
 * Walks one user through the settings screen in a single test. It logs in from the mine tab, opens
 * SettingActivity from iv_setting, measures and clears the cache, opens the three web pages and
 * the change-password screen, then logs out. After logout it checks that main is back on tab 1
 * with YYCareFragment and that the mine tab asks for login again. It also checks that a fresh
 * YYMainActivity does not restore the user.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import cc.md.base.App.WebActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.login.ChangePasswordActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mine.activity.SettingActivity;

/**
 * Settings from the mine tab: the cache size and its clearing, the about, help and declaration
 * pages, change password, and log out (the main screen is back on the tab before the mine tab with
 * no login screen, the mine tab asks for login again, the next start does not log in by itself).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private static final String MOBILE = "13718000501";

    @Test
    public void settingsClearTheCacheOpenThePagesAndLogOut() throws Exception {
        Screens.register(MOBILE, "吴刚", "pw18");
        ActivityController<YYMainActivity> controller = Robolectric.buildActivity(YYMainActivity.class).setup();
        YYMainActivity main = controller.get();
        // Tab 1 is selected before the mine tab (child 3), so after logout main is expected back
        // on tab 1.
        main.tabBar.getChildAt(1).performClick();
        main.tabBar.getChildAt(3).performClick();
        LoginModuleActivity login = Screens.next(main, LoginModuleActivity.class);
        // Main is paused while login runs and resumed afterwards. iv_setting only appears once the
        // mine tab shows the logged-in user.
        controller.pause();
        Screens.submitLogin(login, MOBILE, "pw18");
        assertTrue(Screens.await(login::isFinishing));
        controller.resume();
        assertTrue(Screens.await(() -> main.findViewById(R.id.iv_setting) != null));

        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "cached.bin"))) {
            // 300 << 10 is 307,200 bytes, and 307,200 / 1024 = 300, so the cache size reads
            // "300.00KB".
            out.write(new byte[300 << 10]);
        }
        main.findViewById(R.id.iv_setting).performClick();
        ActivityController<SettingActivity> settingsController =
                Robolectric.buildActivity(SettingActivity.class, Screens.started(main, SettingActivity.class)).setup();
        SettingActivity settings = settingsController.get();
        TextView size = settings.findViewById(R.id.tv_cacheSize);
        assertEquals("300.00KB", size.getText().toString());
        settings.findViewById(R.id.layout_clearCache).performClick();
        Screens.confirm();
        // After the confirmation, clearing resets the label to "0KB" and deletes the file.
        assertEquals("0KB", size.getText().toString());
        assertFalse(new File(main.getCacheDir(), "cached.bin").exists());

        // Rows and titles are paired by index, and each row opens a WebActivity showing its title.
        int[] rows = {R.id.layout_about_we, R.id.layout_help, R.id.layout_declare};
        String[] titles = {"关于我们", "帮助", "声明"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertTrue(Screens.shows(Screens.next(settings, WebActivity.class), titles[i]));
        }
        settings.findViewById(R.id.layout_changedPwd).performClick();
        assertTrue(Screens.shows(Screens.next(settings, ChangePasswordActivity.class), "修改密码"));

        // Main is paused before logout so that the resume below replays the return from settings.
        controller.pause();
        settings.findViewById(R.id.btn_logout).performClick();
        Screens.confirm();
        assertTrue(settings.isFinishing());
        assertNull(AccountSteps.app().getUser_2());
        // Earlier starts are cleared so the null check below sees only what main starts on resume.
        // Nothing is started, meaning no login screen.
        shadowOf(main).clearNextStartedActivities();
        controller.resume();
        Screens.settle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, main.tabBar.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof YYCareFragment);
        // Only tapping the mine tab again starts login.
        main.tabBar.getChildAt(3).performClick();
        Screens.started(main, LoginModuleActivity.class);

        // A fresh main screen after logout finds no saved login, so App's user stays null.
        Robolectric.buildActivity(YYMainActivity.class).setup();
        Screens.settle(300);
        assertNull(AccountSteps.app().getUser_2());
    }
}
