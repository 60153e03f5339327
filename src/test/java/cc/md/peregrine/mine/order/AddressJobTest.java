/*
 * Tests delivery addresses reached from personal info. openList starts the address list from the
 * info screen's row and sets it up with the started intent. The rows helpers wait until the list's
 * adapter exists and holds the expected count, and addresses reads the stored list from the
 * backend. The first test adds an address through the area picker and checks that it becomes the
 * selected default. The second seeds two addresses, moves the default, edits one and deletes the
 * other, checking the backend after each step.
 */
package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mine.activity.UserInfoActivity;

/**
 * Delivery addresses from personal info: a new address picks its province, city and district and
 * becomes the first (default) one; rows set the default, edit, and delete all but the default.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    /**
     * Going through the info row means the list starts with the intent that row builds, not a bare
     * one.
     */
    private static ActivityController<OrderAddressListActivity> openList() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_address).performClick();
        return Robolectric.buildActivity(OrderAddressListActivity.class, Screens.started(info, OrderAddressListActivity.class)).setup();
    }

    private static ListView rows(Activity list, int count) throws Exception {
        return rows(list.findViewById(R.id.lv), count);
    }

    /**
     * Loads are async. The null check keeps getCount from running before the adapter is set, and
     * the wait ends only at the exact count.
     */
    private static ListView rows(ListView lv, int count) throws Exception {
        assertTrue(Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count));
        return lv;
    }

    private static JsonArray addresses(User user) throws Exception {
        // Returns the backend's result array, whose order matches the list rows in these tests.
        return OrderSteps.post(user, "addr/addrlist").getAsJsonArray("result");
    }

    @Test
    public void newAddressPicksItsAreaAndBecomesTheDefault() throws Exception {
        User user = Screens.login("13800000151", "周敏");
        ActivityController<OrderAddressListActivity> list = openList();
        list.get().findViewById(R.id.btn_insertAddr).performClick();
        OrderAddressAddActivity add = Screens.next(list.get(), OrderAddressAddActivity.class);
        // The list is paused while the add screen is in front and resumed after it finishes, as on
        // a device, before its rows are counted again.
        list.pause();
        ((EditText) add.findViewById(R.id.et_username)).setText("周敏");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000151");
        ((EditText) add.findViewById(R.id.et_content)).setText("科技园路8号");

        add.findViewById(R.id.et_city).performClick();
        ShadowActivity.IntentForResult toArea = shadowOf(add).getNextStartedActivityForResult();
        AreaInfoActivity area = Robolectric.buildActivity(AreaInfoActivity.class, toArea.intent).setup().get();
        // The province list must have 3 rows before index 2 is clicked, and the city list 2 rows
        // before index 1. Null views are enough for the click listeners.
        rows(area.findViewById(R.id.listView), 3).performItemClick(null, 2, 2);
        rows(area.findViewById(R.id.lv_city), 2).performItemClick(null, 1, 1);
        // The third level is chosen through OrderSteps.pick, after which the picker must be
        // finishing.
        OrderSteps.pick(0);
        assertTrue(area.isFinishing());
        // The picker's result is delivered by hand with no data intent, and the add screen then
        // shows the three names joined with -.
        shadowOf(add).receiveResult(toArea.intent, Activity.RESULT_OK, null);
        assertEquals("广东省-深圳市-南山区", ((TextView) add.findViewById(R.id.et_city)).getText().toString());

        add.findViewById(R.id.btn_createAddr).performClick();
        // Creating asks for confirmation before the address is saved and the screen finishes.
        Screens.confirm();
        assertTrue(add.isFinishing());

        list.resume();
        ListView lv = rows(list.get(), 1);
        // getView with a null convertView builds a fresh row, so it reflects the adapter's current
        // data.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("广东省 - 深圳市 - 南山区 - 科技园路8号", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
        // The only address is the default: its check mark is selected and the backend holds status
        // 1.
        assertTrue(row.findViewById(R.id.tv_check).isSelected());
        JsonObject saved = addresses(user).get(0).getAsJsonObject();
        assertEquals("南山区", saved.get("area").getAsString());
        assertEquals(1, saved.get("status").getAsInt());
    }

    @Test
    public void rowsSetTheDefaultEditAndDeleteButNotTheDefault() throws Exception {
        User user = Screens.login("13800000152", "吴刚");
        for (String name : new String[]{"吴刚", "吴丽"}) {
            // Both addresses are posted with status 0, so neither is the default until the list
            // sets one.
            OrderSteps.post(user, "addr/newaddr", "name", name, "mobile", "13800000152", "addr", "人民路1号",
                    "province", "上海市", "city", "上海市", "area", "黄浦区", "status", "0");
        }
        ActivityController<OrderAddressListActivity> list = openList();
        ListView lv = rows(list.get(), 2);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_check).performClick();
        // The tap reaches the backend asynchronously, so both the stored status and the redrawn
        // row are waited for.
        assertTrue(Screens.await(() -> addresses(user).get(1).getAsJsonObject().get("status").getAsInt() == 1));
        assertTrue(Screens.await(() -> lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_check).isSelected()));

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_2).performClick();
        // btn_2 on the default row is refused with a toast asking to keep one default address, and
        // nothing is deleted.
        assertEquals("请预留一个默认地址", ShadowToast.getTextOfLatestToast());

        // btn_1 opens the editor filled with that row's data.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_1).performClick();
        OrderAddressAddActivity edit = Screens.next(list.get(), OrderAddressAddActivity.class);
        assertEquals("吴刚", ((EditText) edit.findViewById(R.id.et_username)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_username)).setText("吴强");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("19912345678");
        edit.findViewById(R.id.btn_createAddr).performClick();
        assertTrue(Screens.await(edit::isFinishing));
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals("19912345678", addresses(user).get(0).getAsJsonObject().get("mobile").getAsString());

        // Row 0 is not the default, so its delete goes through after the confirmation and leaves
        // only the second address.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_2).performClick();
        Screens.confirm();
        rows(list.get(), 1);
        JsonArray left = addresses(user);
        assertEquals(1, left.size());
        assertEquals("吴丽", left.get(0).getAsJsonObject().get("name").getAsString());
    }
}
