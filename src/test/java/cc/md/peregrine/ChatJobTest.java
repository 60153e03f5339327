/*
 * Reaches the chat screen the way a member does: through the mine tab, the message centre and its
 * service row. It checks both directions of a conversation, and the case where no service staff
 * are on duty. The second test switches duty off through the backend and always switches it back
 * on.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cc.md.peregrine.message.ChatModuleActivity;
import cc.md.peregrine.message.MsgActivity;

/**
 * Customer-service chat from the message centre: the stand-in's service user is the peer; a text
 * typed and sent shows, and so does one delivered through the chat stand-in. With nobody on duty
 * the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Logs in from the mine tab and clicks through two screens, returning the chat that opens.
     */
    private static ChatModuleActivity chatFromMessageCentre() throws Exception {
        YYMainActivity main = MemberScreens.mineTab("13800000003", "member123");
        MsgActivity centre = MemberScreens.open(main, R.id.rl_message, MsgActivity.class);
        return MemberScreens.open(centre, R.id.rl_service, ChatModuleActivity.class);
    }

    @Test
    public void memberChatsWithCustomerService() throws Exception {
        ChatModuleActivity chat = chatFromMessageCentre();
        assertTrue(Screens.await(() -> Screens.shows(chat, "客服小美")));
        // The peer is the service user with id 1.
        assertEquals(1L, chat.customerService.id);

        // The message field and send button are the ones under the chat container. The sent line
        // must then show in the list, prefixed with the member's name.
        Screens.find(chat.findViewById(R.id.container), EditText.class).setText("你好，请问上门服务几点到？");
        Screens.find(chat.findViewById(R.id.container), Button.class).performClick();
        ListView lines = Screens.find(chat.findViewById(R.id.container), ListView.class);
        assertTrue(Screens.await(() -> Screens.shows(lines, "赵强: 你好，请问上门服务几点到？")));

        // A message from the service account must show in the list under the service's display
        // name.
        EMClient.receive("1yqyy", "下午两点到");
        assertTrue(Screens.await(() -> Screens.shows(lines, "客服小美: 下午两点到")));
    }

    @Test
    public void withNobodyOnDutyTheChatSaysSoAndCloses() throws Exception {
        // The staff user's token, read from the backend's user record, authorises the duty change.
        String staff = Screens.backend().user("13800000001").get("access_token").getAsString();
        Screens.post("user/customerservice/duty", "access_token", staff, "on", "0");
        try {
            ChatModuleActivity chat = chatFromMessageCentre();
            assertTrue(Screens.await(chat::isFinishing));
            assertEquals("暂时无客服", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores duty even when the test fails, so later tests find someone on duty.
            Screens.post("user/customerservice/duty", "access_token", staff, "on", "1");
        }
    }
}
