/*
 * Builds the launch chain step by step under Robolectric, each step taking the activity the
 * previous one started: splash, main screen, advert, then host. The main looper is idled by fixed
 * amounts so the splash's and the advert's delays pass. tab() then lets the host switch fragments.
 * Every test that reaches the host goes through advert() first, which calls Screens.backend()
 * before anything is built.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cc.md.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The way to the Style-driven shop host from the program's start: a later launch's splash starts
 * the main screen, which starts the boot advert above it; the advert's image shows, then it goes on
 * to the main screen and the host with the boot-start Style.
 */
public final class HostSteps {

    /**
     * Clears the App's user so the following steps run logged out.
     */
    public static void logout() {
        ((App) RuntimeEnvironment.getApplication()).setUser(null);
    }

    /** The boot advert, as the splash of a later launch starts it, with its image shown. */
    public static AdvertisementActivity advert() throws Exception {
        Screens.backend();
        // Sets the firstLogin preference before the splash is built, so the splash takes the
        // later-launch path to the main screen and the advert.
        RuntimeEnvironment.getApplication().getSharedPreferences("firstLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("firstLogin", true).commit();
        BootStartActivity boot = Robolectric.setupActivity(BootStartActivity.class);
        // 1500 ms of main-looper time lets the splash's delay elapse before the activity it
        // started is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        YYMainActivity main = Screens.next(boot, YYMainActivity.class);
        AdvertisementActivity ad = Screens.next(main, AdvertisementActivity.class);
        ImageView image = ad.findViewById(R.id.img_advertisement);
        // The advert is returned only once its image view has a drawable.
        assertTrue(Screens.await(() -> image.getDrawable() != null));
        return ad;
    }

    /** The host, as the advert starts it once its time is up. */
    public static MainActivity host() throws Exception {
        AdvertisementActivity ad = advert();
        // Another 1500 ms lets the advert's time run out. The advert then starts the host and,
        // after it, the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The host intent is taken before the main-screen check, in the same order in which the
        // advert starts them.
        Intent toHost = Screens.started(ad, MainActivity.class);
        assertEquals(YYMainActivity.class.getName(), Screens.nextStartedClassName(ad));
        return Robolectric.buildActivity(MainActivity.class, toHost).setup().get();
    }

    /** Taps the host's tab and returns the fragment it shows. */
    public static Fragment tab(MainActivity host, int position) {
        host.tabBar.getChildAt(position).performClick();
        // Idling runs the fragment change the click queued, so the container holds the new tab's
        // fragment when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }
}
