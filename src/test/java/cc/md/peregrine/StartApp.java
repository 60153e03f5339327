/*
 * Runs the app from its launcher under Robolectric against a local Backend and follows each
 * started activity in turn, saving a PNG of every screen it reaches. The loop builds whatever the
 * previous activity started and stops when nothing was started. On the guide pager it jumps to the
 * last page and presses enter so the chain continues. shots numbers the files in capture order,
 * and the backend is stopped in finally even if a step throws.
 */
package cc.md.peregrine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README), not a test: the back-end stand-in on 127.0.0.1, the launcher
 * activity under Robolectric, the splash left to run out; each screen reached is written as a PNG
 * under target/screens/ and its activity name printed. On the guide it presses the enter button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Prefix counter for file names, so 1-, 2-, … sort in the order the screens were captured.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Uses the backend.port system property, and falls back to 8765 when that property is
        // unset or not a number.
        Backend backend = Backend.start(Integer.getInteger("backend.port", 8765));
        try {
            Activity activity = Robolectric.buildActivity(BootStartActivity.class).setup().get();
            shot(activity);
            // Advances 1.5 s of virtual time on the main looper so the splash's delayed start has
            // fired before the loop asks what it started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next;
            // getNextStartedActivity consumes the intent, so each start is followed exactly once.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                Screens.settle(3000);
                shot(activity);
                if (activity instanceof GuidePagerActivity) {
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    // The pager is found by position, as the first child of the content root. A
                    // layout change there breaks this cast.
                    ViewPager pages = (ViewPager) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
                    // Jumps to the last page without animation and idles the looper so that page
                    // is drawn before the shot and the enter click.
                    pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    shot(activity);
                    activity.findViewById(R.id.btn_enterApp).performClick();
                }
            }
        } finally {
            backend.stop();
        }
    }

    private void shot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Width and height are clamped to at least 1 because createBitmap rejects a zero size,
        // which a decor view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing if the directory already exists. The path is relative to the working
        // directory.
        dir.mkdirs();
        File png = new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + png.getPath());
    }
}
