/*
 * Drives the comment flow of a received order through the app's screens and then checks the result
 * against the backend. The test first uses OrderSteps calls to build an order of two lines, pay
 * for it, ship it and confirm receipt. It comments the first line from the order detail's
 * to-comment screen and the second from the to-comment tab of the order lists. The shared comment
 * helper fills in and submits the comment screen, then hands RESULT_OK back to whichever screen
 * opened it. Each step depends on the earlier backend calls having moved the order into the state
 * that the next screen expects.
 */
package cc.md.peregrine.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.activity.OrderModuleActivity;

/**
 * Comments on the goods of a received order: from its detail each line is commented with stars,
 * text and a photo; the comment shows among the goods' comments, the line is marked, and the order
 * leaves the to-comment list when all its lines are.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    /**
     * Takes the comment screen that the previous tap started for a result, since that tap must
     * happen before this call. It fills in the text, four stars and one gallery photo, submits,
     * and waits for the screen to finish. It then delivers RESULT_OK to the opener so that its
     * list can react, which is what the later row checks rely on.
     */
    private static MineCommentActivity comment(Activity from, String text) throws Exception {
        ShadowActivity.IntentForResult toComment = shadowOf(from).getNextStartedActivityForResult();
        // Confirms that the launch came from a comment-request start and not from some other
        // startActivityForResult.
        assertEquals(UnCommentActivity.REQ_COMMENT, toComment.requestCode);
        MineCommentActivity comment = Robolectric.buildActivity(MineCommentActivity.class, toComment.intent).setup().get();
        ((EditText) comment.findViewById(R.id.et_content)).setText(text);
        ((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(4);
        comment.findViewById(R.id.img_addCommit).performClick();
        // The tap on the add-photo view expects a gallery answer, and this supplies it. The settle
        // call that follows gives the picked image time to land before submit.
        Screens.answerGalleryPick(comment);
        Screens.settle(300);
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(comment::isFinishing));
        // Without this result the opening screen would never learn that the comment succeeded, so
        // its rows would keep their old state.
        shadowOf(from).receiveResult(toComment.intent, Activity.RESULT_OK, null);
        return comment;
    }

    @Test
    public void eachLineIsCommentedAndTheOrderLeavesTheList() throws Exception {
        // The order arguments are goods/number pairs: goods 2 ×1 and goods 6 ×1, which gives the
        // two lines checked below.
        User user = Screens.login("13800000159", "沈兰");
        OrderSteps.address(user, "沈兰");
        OrderInfo order = OrderSteps.order(user, 2, 1, 6, 1);
        OrderSteps.pay(user, order);
        OrderSteps.ship(user, order);
        // Receipt is confirmed through the backend directly, so the detail opens on a received
        // order that offers commenting.
        OrderSteps.post(user, "user/confirmReceive", "order_id", String.valueOf(order.id));

        OrderDetailsActivity detail = OrderSteps.detail(order);
        detail.findViewById(R.id.btn_baskOrder).performClick();
        UnCommentActivity lines = Screens.next(detail, UnCommentActivity.class);
        RecyclerView list = Screens.rows(lines.findViewById(R.id.recyclerView), 2);
        assertEquals("无糖营养麦片", ((android.widget.TextView) OrderSteps.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        OrderSteps.row(list, 0).findViewById(R.id.iv_status).performClick();
        comment(lines, "麦片很香");
        while (shadowOf(lines).getNextStartedActivity() != null) continue;
        OrderSteps.row(list, 0).findViewById(R.id.iv_status).performClick();
        // Tapping a line that is already commented must open nothing.
        assertNull(shadowOf(lines).getNextStartedActivity());

        // Reads the first comment listed for goods 2 at level 0, page 1. This must be the one just
        // written, with the same text and the four stars set in the helper.
        JsonObject shown = OrderSteps.post(user, "home/commentlist", "goods_id", "2", "level", "0", "page", "1")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("麦片很香", shown.get("content").getAsString());
        assertEquals(4, shown.get("star").getAsInt());
        JsonObject stored = OrderSteps.stored(user, order.id);
        // Only the first goods line is marked as commented. Status stays at 4 because the second
        // line is still open.
        assertEquals(1, stored.getAsJsonArray("goodslist").get(0).getAsJsonObject().get("iscomment").getAsInt());
        assertEquals(4, stored.get("status").getAsInt());

        OrderModuleActivity hub = Robolectric.buildActivity(OrderModuleActivity.class).setup().get();
        hub.findViewById(R.id.tv_my_goods).performClick();
        MyOrderActivity orders = Screens.next(hub, MyOrderActivity.class);
        ((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView uncomment = Screens.rows(OrderSteps.list(orders, OrderUnCommentFragment.class), 1);
        assertTrue(Screens.shows(OrderSteps.row(uncomment, 0), "纯棉保暖护膝"));
        OrderSteps.row(uncomment, 0).findViewById(R.id.iv_status).performClick();
        comment(orders, "护膝暖和");
        // Once the last line is commented, the order must drop out of the to-comment list, leaving
        // zero rows. The stored status then moves from 4 to 5.
        Screens.rows(uncomment, 0);
        assertEquals(5, OrderSteps.stored(user, order.id).get("status").getAsInt());
    }
}
