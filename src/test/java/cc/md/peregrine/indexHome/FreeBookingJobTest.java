/*
 * Fills FreeMakeActivity in order: a service from the grid, a shop from the popup list, a date
 * whose confirm opens the time dialog, and a remark. Before any choice is made, submitting only
 * raises a toast naming the missing service. After a full form the activity finishes, and the
 * booking stored in the Score area carries the chosen ids, the shown time and the user.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.indexHome.activity.FreeMakeActivity;

import backend.Score;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Free booking: a service from the grid, a shop from the popup, a date and a time, a remark; the
 * form refuses while a choice is missing, and the booking is stored by the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeBookingJobTest {

    @Test
    public void aServiceShopTimeAndRemarkMakeABooking() throws Exception {
        User user = Screens.login("13700000022", "预约人");
        FreeMakeActivity free = Robolectric.buildActivity(FreeMakeActivity.class).setup().get();
        GridView grid = free.findViewById(R.id.gridView);
        // The grid must hold its 3 service cells before any cell can be clicked.
        assertTrue(Screens.await(() -> grid.getAdapter() != null && grid.getChildCount() == 3));

        free.findViewById(R.id.btn_makeFree).performClick();
        assertEquals("选择您要预约的服务", ShadowToast.getTextOfLatestToast());

        // The second cell, index 1, is stored as service id 2. The shop at list position 1 below
        // is likewise stored as shop id 2.
        grid.getChildAt(1).findViewById(R.id.img_freeMark).performClick();
        free.findViewById(R.id.tv_freeShopWindow).performClick();
        ListView shops = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The dialog's list is allowed to lay out before its child at position 1 exists to be
        // clicked.
        Screens.settle(50);
        shops.performItemClick(shops.getChildAt(1), 1, 0);
        assertTrue(Screens.shows(free, "海淀门店"));

        free.findViewById(R.id.tv_freeDateWindow).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 here is shown and stored as month 1.
        date.updateDate(2027, 0, 8);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        // Confirming the date dialog opens the time dialog, which is why the latest dialog is now
        // a TimePickerDialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        // Month, day and hour are written without zero padding, and the stored booking's time uses
        // the same text.
        assertTrue(Screens.shows(free, "2027-1-8 9:30"));

        ((EditText) free.findViewById(R.id.et_yuyueMake)).setText("上午来");
        free.findViewById(R.id.btn_makeFree).performClick();
        assertTrue(Screens.await(free::isFinishing));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is taken as this booking, since it is the only booking the test makes.
        JsonObject booking = Screens.backend().area(Score.class).bookings().get(0);
        assertEquals(2, booking.get("service_id").getAsInt());
        assertEquals(2, booking.get("shop_id").getAsInt());
        assertEquals("2027-1-8 9:30", booking.get("time").getAsString());
        assertEquals(user.id, booking.get("user_id").getAsLong());
    }
}
