/*
 * Logs a user in, opens the message centre and its system-message list, and checks counts, order,
 * read marks, deletion and paging against the back end's inbox. Rows are read through the layout
 * manager by position. The unread colour is sampled from the first row before any tap, so that
 * other rows can later be compared with it. Between screens, the tests settle the looper for some
 * wall time, so the app's requests and stored state finish before the next screen is built.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Inbox;
import cc.md.base.App.WebActivity;
import cc.md.bean.MessageBean;
import com.l1512.frame.enter.HuiAdapter;
import cc.md.peregrine.message.MsgActivity;
import cc.md.peregrine.message.SysMessageActivity;

/**
 * The message centre: the unread counts from the stand-in; the system messages, newest first; a
 * tap marks the message read and opens it; loading them again repeats no row and keeps the read
 * mark; a long press deletes one, and it stays deleted when the list opens again; more than 20
 * waiting come in two deliveries and stay newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

    /**
     * Returns the title view of a row that is laid out; a position not laid out gives a null
     * pointer.
     */
    private static TextView title(RecyclerView list, int row) {
        return list.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_title);
    }

    @Test
    public void memberReadsRefreshesAndDeletesSystemMessages() throws Exception {
        YYMainActivity main = MemberScreens.mineTab("13800000002", "member123");
        MsgActivity centre = MemberScreens.open(main, R.id.rl_message, MsgActivity.class);
        TextView system = centre.findViewById(R.id.tv_sys_num);
        // The badge stays hidden until the counts arrive; this member has two unread system
        // messages and no order messages.
        assertTrue(Screens.await(() -> system.getVisibility() == View.VISIBLE));
        assertEquals("2", system.getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_order_num).getVisibility());

        SysMessageActivity messages = MemberScreens.open(centre, R.id.rl_sys, SysMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rlv_message);
        assertTrue(Screens.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        assertEquals("服务时间调整", title(list, 0).getText().toString());
        assertEquals("欢迎加入会员", title(list, 1).getText().toString());
        // Captures the unread colour while both rows are still unread.
        int unread = title(list, 0).getCurrentTextColor();

        // Clicking the row opens the message in a web screen, and, as the later checks show, marks
        // it read.
        list.getLayoutManager().findViewByPosition(0).performClick();
        WebActivity page = Screens.next(messages, WebActivity.class);
        assertTrue(Screens.shows(page, "服务时间调整"));
        Screens.settle(300);

        SysMessageActivity again = MemberScreens.open(centre, R.id.rl_sys, SysMessageActivity.class);
        RecyclerView rows = again.findViewById(R.id.rlv_message);
        Screens.settle(500);
        // the stand-in delivers each message once: the rows come from the app's cache, with their read marks
        assertTrue(Screens.await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2
                && title(rows, 1).getCurrentTextColor() == unread));
        // The tapped first row no longer has the unread colour, while the untouched second row
        // keeps it.
        assertTrue(title(rows, 0).getCurrentTextColor() != unread);

        // A long press asks to delete, and confirming leaves only the first message.
        rows.getLayoutManager().findViewByPosition(1).performLongClick();
        Screens.confirm();
        assertTrue(Screens.await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1));
        assertEquals("服务时间调整", title(rows, 0).getText().toString());
        Screens.settle(300);

        // A third opening must not bring the deleted message back, and the remaining one stays
        // marked read.
        SysMessageActivity third = MemberScreens.open(centre, R.id.rl_sys, SysMessageActivity.class);
        RecyclerView left = third.findViewById(R.id.rlv_message);
        Screens.settle(500);
        assertTrue(Screens.await(() -> left.getAdapter().getItemCount() == 1 && left.getChildCount() == 1));
        assertEquals("服务时间调整", title(left, 0).getText().toString());
        assertTrue(title(left, 0).getCurrentTextColor() != unread);

        // A centre built directly, with everything read or deleted, shows no system badge.
        MsgActivity later = Robolectric.buildActivity(MsgActivity.class).setup().get();
        Screens.settle(300);
        assertEquals(View.GONE, later.findViewById(R.id.tv_sys_num).getVisibility());
    }

    /** The titles of the list once it holds that many messages. */
    private static List<String> titles(SysMessageActivity screen, int count) throws Exception {
        // Waits until the adapter holds exactly count messages, then reads the titles from its
        // data rather than its views, so rows off screen count too.
        RecyclerView list = Screens.rows(screen.findViewById(R.id.rlv_message), count);
        List<String> titles = new ArrayList<>();
        for (Object m : ((HuiAdapter<?, ?>) list.getAdapter()).getDatas()) titles.add(((MessageBean) m).title);
        return titles;
    }

    @Test
    public void moreThanTwentyWaitingComeInTwoDeliveriesNewestFirst() throws Exception {
        Screens.register("13800000301", "林芳", "pw18");
        List<String> newestFirst = new ArrayList<>();
        // Messages go into the inbox oldest first, so inserting at index 0 builds the newest-first
        // list: entry 22 first, entry 1 last.
        for (int i = 1; i <= 22; i++) {
            Inbox.system(Screens.backend, "13800000301", "健康讲座第" + i + "期");
            newestFirst.add(0, "健康讲座第" + i + "期");
        }
        YYMainActivity main = MemberScreens.mineTab("13800000301", "pw18");
        MsgActivity centre = MemberScreens.open(main, R.id.rl_message, MsgActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(centre.findViewById(R.id.tv_sys_num), "22")));

        SysMessageActivity first = MemberScreens.open(centre, R.id.rl_sys, SysMessageActivity.class);
        // The first delivery holds 20 messages. subList(2, 22) of the newest-first list is entries
        // 20 down to 1, so the two newest, 22 and 21, are still waiting.
        assertEquals(newestFirst.subList(2, 22), titles(first, 20));
        Screens.settle(300);
        MsgActivity later = Robolectric.buildActivity(MsgActivity.class).setup().get();
        // A fresh centre now counts only the two messages not yet delivered.
        assertTrue(Screens.await(() -> Screens.shows(later.findViewById(R.id.tv_sys_num), "2")));

        SysMessageActivity second = MemberScreens.open(later, R.id.rl_sys, SysMessageActivity.class);
        // The second opening adds those two ahead of the rest, keeping all 22 newest first.
        assertEquals(newestFirst, titles(second, 22));
    }
}
