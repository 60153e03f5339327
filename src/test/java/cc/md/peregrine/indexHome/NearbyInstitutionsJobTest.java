/*
 * Drives the nearby-institutions list under Robolectric with a fixed location. Before each test
 * the latitude and longitude are set as system properties, and they are cleared after it. The test
 * builds the main screen and waits until App holds a location, then opens
 * NNMedicalTreatmentActivity from the left card. It checks the first rows' order, the page size
 * and the single extra row after scrolling to the end. Finally it taps the first row and reads the
 * goods_id handed to the detail through IntentValue.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cc.md.App;
import cc.md.bean.SubjectList;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.indexHome.activity.NNMedicalTreatmentActivity;

import cnwq.app.launcher.IntentValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Nearby institutions from the home tab's left card: yqHome/institutions category 1, nearest first
 * from the location setting that the main screen hands to App, in pages of 20; a tap opens the
 * institution.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyInstitutionsJobTest {

    @Before
    public void atGulou() {
        Screens.backend();
        // The nearest-first order asserted at positions 0 and 1 depends on this point, so changing
        // these two values changes which names the test must expect there.
        System.setProperty("location.latitude", "39.9340");
        System.setProperty("location.longitude", "116.3830");
    }

    @After
    public void clearLocation() {
        // System properties are process-wide, so both are cleared after every test to keep this
        // location out of other tests run in the same JVM.
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void nearestInstitutionComesFirstAndOpens() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        // The card is clicked only after getBDLocation is non-null, so the list is opened when App
        // already holds the location to sort by.
        assertTrue(Screens.await(() -> ((App) main.getApplication()).getBDLocation() != null));
        main.findViewById(R.id.iv_jg_left).performClick();
        NNMedicalTreatmentActivity nearby = Screens.next(main, NNMedicalTreatmentActivity.class);
        RecyclerView list = nearby.findViewById(R.id.recyclerView);
        // Waits for a name from the loaded page, and only then reads the laid-out views at
        // positions 0 and 1.
        assertTrue(Screens.await(() -> Screens.shows(nearby, "和平里医院")));
        assertTrue(Screens.shows(list.getLayoutManager().findViewByPosition(0), "鼓楼中医医院"));
        assertTrue(Screens.shows(list.getLayoutManager().findViewByPosition(1), "安贞社区卫生服务中心"));
        // Twenty rows is one full page.
        assertEquals(20, Screens.rows(list));
        // Scrolling to the last adapter item asks for the next page; each poll advances the main
        // looper by 100 ms so the scroll and the load can run, and the count going from 20 to 21
        // means the second page adds one institution.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Screens.rows(list) == 21;
        }));
        // Back to the top, idling the looper so the first row is laid out again before it is
        // tapped by its name.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        Screens.tap(list, "鼓楼中医医院");
        assertEquals(YQOrgDetailActivity.class.getName(), Screens.nextStartedClassName(nearby));
        // The tapped SubjectList is element 0 of the IntentValue stored under the detail's class
        // name, and 24 is the goods_id expected for 鼓楼中医医院.
        assertEquals(24, ((SubjectList) IntentValue.get(YQOrgDetailActivity.class.getName())[0]).goods_id);
    }
}
