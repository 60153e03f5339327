/*
 * Logs a user in, opens YYIdeaActivity and taps the action-bar submit button twice. The first tap
 * comes with no text and must only raise the refusal toast. The second comes after typing and must
 * finish the screen with a thanks toast. The backend's Account area is then read for the user's
 * mobile to confirm one stored entry with the typed content.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Account;
import backend.Backend;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mine.activity.YYIdeaActivity;

/** Feedback: an empty text is refused by the screen; a text is stored and the server thanks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackIsStored() throws Exception {
        Backend backend = Screens.backend();
        User user = Screens.login("13718000801", "冯梅");
        YYIdeaActivity idea = Robolectric.buildActivity(YYIdeaActivity.class).setup().get();
        // Tapped before any text is entered, to get the empty-input refusal.
        idea.findViewById(R.id.actionbar_rightBtn).performClick();
        assertEquals("请输入内容在提交", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(idea, R.id.et_text, "字太小了");
        // The counter shows the characters typed over the limit: four characters give "4/100".
        assertTrue(Screens.shows(idea, "4/100"));
        idea.findViewById(R.id.actionbar_rightBtn).performClick();
        // Polled because the screen finishes only after the submission has been answered.
        assertTrue(Screens.await(idea::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = backend.area(Account.class).feedback(user.mobile);
        // Exactly one entry is stored: the refused empty submit stored nothing.
        assertEquals(1, stored.size());
        assertEquals("字太小了", stored.get(0).get("content").getAsString());
    }
}
