/*
 * Drives the customer-service inbox through the mine tab while messages are injected with
 * EMClient.receive, and checks that rows re-sort by latest message, show the peer's name once it
 * loads, and that a tap opens the chat for the right peer. A second test builds the inbox after
 * the application's clear() and expects an empty list. The two helpers read a row's views through
 * getChildAt, so they only see rows the ListView has already laid out.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.md.App;
import cc.md.peregrine.message.ChatModuleActivity;
import cc.md.peregrine.mine.activity.CustomerServiceActivity;

/**
 * The staff inbox of the customer-service user: the conversations the chat stand-in holds, newest
 * first as messages arrive, each under its peer's name; a tap loads the peer and opens the chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffInboxJobTest {

    /**
     * Returns the last-message text of a laid-out row. Row 0 is the top of the list, where the
     * newest conversation is expected.
     */
    private static String lastMessage(ListView list, int row) {
        return text(list, row, R.id.tv_message);
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions, so the row must be on screen.
     * A missing row or view id ends in a NullPointerException rather than a failed assertion.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void staffSeesTheNewestConversationFirstAndAnswersIt() throws Exception {
        // Logs out before the mine-tab login, so the session that follows comes only from the
        // credentials passed below.
        EMClient.getInstance().logout(true);
        YYMainActivity main = MemberScreens.mineTab("13800000001", "staff123");
        EMClient.receive("3yqyy", "客服你好，我想问问上门时间");
        // The short sleeps keep consecutive messages from sharing a millisecond, so the order by
        // newest is decided and not tied.
        Thread.sleep(5);
        CustomerServiceActivity inbox = MemberScreens.open(main, R.id.rl_kefu, CustomerServiceActivity.class);
        ListView list = inbox.findViewById(R.id.list_conversation);
        assertTrue(Screens.await(() -> list.getChildCount() == 1));

        EMClient.receive("2yqyy", "我想咨询会员");
        // The second peer's message must move its conversation to row 0, pushing the first
        // conversation to row 1.
        assertTrue(Screens.await(() -> list.getChildCount() == 2 && lastMessage(list, 0).equals("我想咨询会员")));
        assertEquals("客服你好，我想问问上门时间", lastMessage(list, 1));
        // Names arrive after the rows, so the name is awaited rather than read at once.
        assertTrue(Screens.await(() -> text(list, 0, R.id.tv_name).equals("王芳")));
        assertEquals("赵强", text(list, 1, R.id.tv_name));
        Thread.sleep(5);
        // A new message from the first peer must bring its conversation back to row 0, and the
        // other peer's message drops to row 1.
        EMClient.receive("3yqyy", "在吗？");
        assertTrue(Screens.await(() -> lastMessage(list, 0).equals("在吗？")));
        assertEquals("我想咨询会员", lastMessage(list, 1));

        // The row tapped is the one just moved to the top. The chat it opens must be bound to user
        // id 3 and show that peer's name and latest line.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatModuleActivity chat = Screens.awaitNext(inbox, ChatModuleActivity.class);
        assertEquals(Long.valueOf(3), chat.messageChatBean.user_id);
        assertTrue(Screens.await(() -> Screens.shows(chat, "赵强")));
        ListView lines = Screens.find(chat.findViewById(R.id.container), ListView.class);
        assertTrue(Screens.shows(lines, "赵强: 在吗？"));
    }

    @Test
    public void theInboxOpensWithNoUserLoggedIn() throws Exception {
        // Even with no logged-in user, the inbox must build and list zero rows.
        Screens.backend();
        ((App) RuntimeEnvironment.getApplication()).clear();
        CustomerServiceActivity inbox = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertEquals(0, ((ListView) inbox.findViewById(R.id.list_conversation)).getChildCount());
    }
}
