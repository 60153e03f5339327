/*
 * Checks QQ binding on the third-party account screen, using a profile prepared before the screen
 * is set up. A first tap binds: the backend keeps the openid and the label turns to unbind. A
 * WeChat tap with no prepared answer leaves that row unbound, and a second QQ tap unbinds.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mine.activity.ThirdAccountBindActivity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party binding: the QQ sign-in's answer binds the account and the row relabels; a second
 * tap unbinds it; a cancelled sign-in binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdAccountBindJobTest {

    @After
    public void noAnswer() {
        // Clears the prepared QQ answer after each test so it cannot leak into later tests.
        UMShareAPI.answer(SHARE_MEDIA.QQ, null);
    }

    @Test
    public void qqBindsThenUnbindsAndACancelledSignInBindsNothing() throws Exception {
        Screens.login("13700000023", "绑定人");
        Map<String, String> profile = new HashMap<>();
        profile.put("screen_name", "老李");
        profile.put("openid", "qq-openid-42");
        profile.put("profile_image_url", "qq.png");
        // Must be set before the tap, since the sign-in answers with whatever profile is prepared
        // for QQ.
        UMShareAPI.answer(SHARE_MEDIA.QQ, profile);
        ThirdAccountBindActivity bind = Robolectric.buildActivity(ThirdAccountBindActivity.class).setup().get();
        TextView qq = bind.findViewById(R.id.tv_qq), weixin = bind.findViewById(R.id.tv_weixin);
        assertEquals("去绑定", qq.getText().toString());

        bind.findViewById(R.id.rl_qq).performClick();
        assertTrue(Screens.await(() -> "解除绑定".contentEquals(qq.getText())));
        assertEquals("qq-openid-42", Screens.backend().user("13700000023").get("qq_openid").getAsString());

        bind.findViewById(R.id.rl_weixin).performClick();
        // No answer is prepared for WEIXIN, so this waits a fixed time and then checks that
        // nothing changed.
        Screens.settle(300);
        assertEquals("去绑定", weixin.getText().toString());
        assertFalse(Screens.backend().user("13700000023").has("weixin_openid"));

        bind.findViewById(R.id.rl_qq).performClick();
        assertTrue(Screens.await(() -> "去绑定".contentEquals(qq.getText())));
        // The unbind removes the qq_openid field from the backend record altogether.
        assertFalse(Screens.backend().user("13700000023").has("qq_openid"));
    }
}
