/*
 * Exercises YYMainActivity's start-up in Robolectric, with Screens.backend() run before each test.
 * One test seeds a token in "UserConfig" and a latitude in a system property, then waits for App's
 * user, the base data in IntentValue and App's location. Another lowers the package's version name
 * to draw the update dialog and follows its download to an ACTION_VIEW start. The last test drives
 * the back key's confirmation dialog.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import cc.md.App;
import cc.md.bean.BaseDatasBean;

import cnwq.app.launcher.IntentValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The main screen's start-up: the version check offers an update that downloads through the
 * stand-in's f/d/, a saved login's token logs in by itself, base data is kept for the screens, the
 * location setting reaches App, and the back key asks before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    /**
     * The same Application instance the activities run in, so anything they store on it is visible
     * to the assertions.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        Screens.backend();
    }

    /**
     * Reads the text an AlertDialog shows in the platform's android.R.id.message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startUpLogsInKeepsBaseDataAndTheLocation() throws Exception {
        // Registers a user and keeps only the returned access token. The token is written with
        // commit() so it is in place before the activity is built.
        String token = Screens.register("13700001111", "周兰", "pass01").get("access_token").getAsString();
        app.getSharedPreferences("UserConfig", Context.MODE_PRIVATE).edit().putString("access_token", token).commit();
        // Start-up reads its location from this property. The finally block clears it so that
        // later tests start without it.
        System.setProperty("location.latitude", "31.2304");
        try {
            YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
            // The user and the base data come from separate requests, so the test waits for both
            // together.
            assertTrue(Screens.await(() -> app.getUser_2() != null && IntentValue.getVal("base_data") != null));
            assertEquals("周兰", app.getUser_2().name);
            // After the automatic login, the preference still holds the same token the logged-in
            // user carries.
            assertEquals(app.getUser_2().access_token,
                    main.getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", null));
            assertEquals("区域", ((BaseDatasBean) IntentValue.getVal("base_data")).orgfilter.param1.title);
            assertTrue(Screens.await(() -> app.getBDLocation() != null));
            assertEquals(31.2304, app.getBDLocation().getLatitude(), 1e-9);
            // With the package's own version name, no update dialog appears.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.clearProperty("location.latitude");
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // The version name is set low enough that the start-up check offers an update.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "0.9";
        // Mounted external storage is needed because the download lands under its /download/
        // folder, as checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否下载更新?", message(offer));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install step shows up as an ACTION_VIEW activity start whose data is the downloaded
        // file.
        assertTrue(Screens.await(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        File apk = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
        assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory() + "/download/"));
        // A non-zero length shows that bytes were actually written to the file.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void backKeyAsksBeforeLeaving() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        // onKeyDown is called directly. The first back press only shows the dialog and leaves the
        // activity running until the positive button is pressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertEquals("是否退出应用 ?", message(ask));
        assertTrue(!main.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.await(main::isFinishing));
    }
}
