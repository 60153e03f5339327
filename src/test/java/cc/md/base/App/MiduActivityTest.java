/*
 * Logs a user in, opens WebActivity and sends one request of each map form through it. It waits
 * for each callback before checking what came back or what the backend stored.
 */
package cc.md.base.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import cc.md.App;
import cc.md.base.http.HttpUrl;
import cc.md.bean.User;
import cc.md.peregrine.Screens;
import cnwq.http.Parameter;

/**
 * The two map forms the screens post: HttpRequest's, which carries its URL under "URL" and goes
 * with the user's token, and the raw map that carries its action under "HUI_URL".
 */
@RunWith(RobolectricTestRunner.class)
public class MiduActivityTest {

    @Test
    public void mapsCarryTheirActionAndTheUsersToken() throws Exception {
        // Logs in before the activity starts, so the token post runs as this user.
        Screens.login("13700000001", "张华");
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);

        Parameter p = new Parameter();
        p.put("URL", HttpUrl.URL + "user/userInfo");
        // One-element arrays let the anonymous callbacks store a result that the test can read
        // outside them.
        final User[] info = new User[1];
        activity.httpPostToken(p, new HttpCallback<User>() {
            @Override
            public void onResponse(RespEntity<User> resp) {
                info[0] = resp.getResult();
            }
        });
        assertTrue(Screens.await(() -> info[0] != null));
        // The returned user carries the name given at login, which shows the request ran with this
        // user's token.
        assertEquals("张华", info[0].name);

        Map<String, Object> raw = new HashMap<>();
        raw.put("HUI_URL", "user/modify");
        // The field to change travels in the same map as the action; afterwards the backend's copy
        // of the user must hold 70.
        raw.put("age", 70);
        final boolean[] done = new boolean[1];
        activity.httpPost(raw, new HttpCallback<User>() {
            @Override
            public void onResponse(RespEntity<User> resp) {
                done[0] = true;
            }
        });
        assertTrue(Screens.await(() -> done[0]));
        assertEquals(70, Screens.backend.user("13700000001").get("age").getAsInt());
    }
}
