/*
 * Covers three flows that book or price a service. The first follows a route from the main
 * screen's tab 2 into RoadDetailActivity and then into the booking form. The form's place is
 * picked in OrgDepartmentsActivity, its contact fields are typed in InputActivity, and its time
 * comes from a confirmed picker; the stored appointment is then read back from the Services area.
 * The other tests page through departments, switch fee-estimate choices, and open a route id the
 * server does not know.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Services;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.activity.RoadDetailActivity;
import cc.md.peregrine.indexHome.activity.IWantYuYueActivity;
import cc.md.peregrine.indexHome.activity.InputActivity;
import cc.md.peregrine.indexHome.activity.OrgDepartmentsActivity;
import cc.md.peregrine.indexHome.activity.PriceAssessActivity;
import cnwq.app.launcher.IntentValue;

/**
 * The service appointment from the sojourn tab's route (RoadDetailActivity, then
 * IWantYuYueActivity with its place and contact pickers), the department list's pages, and the
 * fee estimate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobTest {

    @Before
    public void backend() {
        // Runs before every test, so each test's screens and logins share one back end.
        Screens.backend();
    }

    /**
     * Fills one text row of the form: clicking the row starts InputActivity, the text is typed
     * there, and the action bar's right button must finish it. The form reads the value back on
     * resume.
     */
    private static void input(IWantYuYueActivity form, int row, String text) throws Exception {
        form.findViewById(row).performClick();
        InputActivity input = Screens.awaitNext(form, InputActivity.class);
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        input.findViewById(R.id.actionbar_rightBtn).performClick();
        assertTrue(input.isFinishing());
    }

    @Test
    public void routeDetailBooksTheServiceAtAPickedPlace() throws Exception {
        User user = Screens.login("13800000167", "冯静");
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(main, "医养服务")));
        // Child 2 of the tab bar is the sojourn tab, whose content must load before its route
        // entry can be tapped.
        main.tabBar.getChildAt(2).performClick();
        assertTrue(Screens.await(() -> Screens.shows(main, "京郊康养游")));
        Screens.tap(main.getWindow().getDecorView(), "京郊康养游");
        RoadDetailActivity route = Screens.awaitNext(main, RoadDetailActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(route, "京郊康养三日游")));
        assertTrue(Screens.shows(route, "¥ 1280.0"));

        route.findViewById(R.id.btn_submit).performClick();
        // The intent the route started is built by hand into a controller-held activity, because
        // Robolectric does not launch started activities itself. Keeping the controller allows the
        // pause, resume and destroy calls below.
        ActivityController<IWantYuYueActivity> controller = Robolectric.buildActivity(
                IWantYuYueActivity.class, shadowOf(route).getNextStartedActivity()).setup();
        IWantYuYueActivity form = controller.get();
        // Opened from a service route, the form shows its service section, ll_fuwu, and the
        // rl_fw_* rows used below belong to it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_fuwu).getVisibility());

        form.findViewById(R.id.rl_fw_2).performClick();
        OrgDepartmentsActivity places = Screens.awaitNext(form, OrgDepartmentsActivity.class);
        // The place list is filled with 4 rows before a place is tapped. Tapping one must finish
        // the picker.
        Screens.list(places, R.id.lv, 4);
        Screens.tap(places.getWindow().getDecorView(), "交道口日间照料中心");
        assertTrue(places.isFinishing());
        input(form, R.id.rl_fw_3, "冯静");
        input(form, R.id.rl_fw_4, "13800000167");
        // Pausing and resuming the form makes it read the picked place and typed values again, and
        // only then is the place's name expected on it.
        controller.pause().resume();
        assertTrue(Screens.shows(form, "交道口日间照料中心"));

        // The time row's dialog is confirmed with its preset value. Any non-empty time text is
        // enough before submitting.
        form.findViewById(R.id.rl_fw_1).performClick();
        Screens.confirm();
        TextView time = form.findViewById(R.id.tv_fw_1);
        assertTrue(Screens.await(() -> time.getText().length() > 0));
        form.findViewById(R.id.btn_submit).performClick();
        // The latest toast is passed as the failure message, so a refused booking shows the
        // server's reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(form::isFinishing));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        // The newest stored appointment is read. It must carry service id 56 from the route, addr
        // 3 for the tapped place, the typed name, and the logged-in user's id.
        List<JsonObject> made = Screens.backend().area(Services.class).appointments();
        JsonObject appointment = made.get(made.size() - 1);
        assertEquals(56, appointment.get("service_id").getAsInt());
        assertEquals(3, appointment.get("addr").getAsInt());
        assertEquals("冯静", appointment.get("name").getAsString());
        assertEquals(user.id, appointment.get("user_id").getAsLong());
        controller.destroy();
    }

    @Test
    public void departmentsLoadTheNextPageBelowTheFirst() throws Exception {
        // The activity reads its argument from IntentValue under its own class name, so the value
        // 1 is placed there before it is built.
        IntentValue.put(OrgDepartmentsActivity.class.getName(), 1);
        OrgDepartmentsActivity departments = Robolectric.buildActivity(OrgDepartmentsActivity.class).setup().get();
        // The first page holds 20 rows, and scrolling to the bottom must load at least one more,
        // making 21.
        RecyclerView rv = Screens.list(departments, R.id.lv, 20);
        Screens.loadMore(rv, 21);
        assertTrue(Screens.shows(departments, "科室选择"));
    }

    @Test
    public void feeEstimateChoicesSetEachGroupsPrice() throws Exception {
        PriceAssessActivity assess = Robolectric.buildActivity(PriceAssessActivity.class).setup().get();
        ExpandableListView groups = assess.findViewById(R.id.eblv);
        assertTrue(Screens.await(() -> Screens.shows(assess, "全护理")));
        Screens.tap(assess.getWindow().getDecorView(), "全护理");
        // After each tap the list is scrolled back to its top and the main looper idled for a
        // second, so the price rows are bound again before their text is read.
        groups.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Screens.shows(assess, "￥3800.0/月"));
        Screens.tap(assess.getWindow().getDecorView(), "自理");
        groups.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Screens.shows(assess, "￥1800.0/月"));
        // Choosing the second option must replace the first option's price, not add a second price
        // row.
        assertTrue(!Screens.shows(assess, "￥3800.0/月"));
    }

    @Test
    public void aRouteThatFailedToLoadIgnoresCallAndBooking() throws Exception {
        Screens.login("13800000182", "秦岚");
        // 999999 is a route id the server answers with an error toast. After that error the call
        // icon and the booking button must start nothing.
        RoadDetailActivity.setArgument(999999, "京郊康养游");
        RoadDetailActivity route = Robolectric.buildActivity(RoadDetailActivity.class).setup().get();
        assertTrue(Screens.await(() -> "服务不存在".equals(ShadowToast.getTextOfLatestToast())));
        route.findViewById(R.id.iv_callPhone).performClick();
        route.findViewById(R.id.btn_submit).performClick();
        assertNull(shadowOf(route).getNextStartedActivity());
    }
}
