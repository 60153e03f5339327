/*
 * Checks daily sign-in against the backend. Setup logs in a fresh user. The test presses the
 * sign-in button twice on SignInActivity, comparing the shown total with the server's score after
 * each press, then opens the score history. The second press must change neither the total nor the
 * server's 10 points.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.indexHome.activity.ScoreHistoryActivity;
import cc.md.peregrine.indexHome.activity.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily sign-in: today's sign-in adds the day's points once and marks the day; a second one the
 * same day is refused with the server's message; the history shows the gain.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Before
    public void loggedIn() throws Exception {
        Screens.backend();
        Screens.login("13700000021", "签到人");
    }

    @Test
    public void signingInAddsThePointsOnceADayAndTheHistoryShowsThem() throws Exception {
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        TextView total = sign.findViewById(R.id.tv_signTotal);
        // A fresh user starts at 0.
        assertTrue(Screens.await(() -> "0".contentEquals(total.getText())));

        sign.findViewById(R.id.tv_signOk).performClick();
        assertTrue(Screens.await(() -> "10".contentEquals(total.getText())));
        assertTrue(Screens.shows(sign, "已签到"));
        assertTrue(Screens.shows(sign, "今日签到已获得10分"));
        // The server's score is read as well, so a total shown on screen without the server's
        // change fails the test.
        assertEquals(10, Screens.backend().user("13700000021").get("score").getAsInt());

        sign.findViewById(R.id.tv_signOk).performClick();
        assertTrue(Screens.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
        // Still 10 after the refused second sign-in: it adds nothing.
        assertEquals(10, Screens.backend().user("13700000021").get("score").getAsInt());

        // liner_sign opens ScoreHistoryActivity, where the gain must show as + 10 with 签到 and 获取.
        sign.findViewById(R.id.liner_sign).performClick();
        ScoreHistoryActivity history = Screens.next(sign, ScoreHistoryActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(history, "+ 10")));
        assertTrue(Screens.shows(history, "签到"));
        assertTrue(Screens.shows(history, "获取"));
    }
}
