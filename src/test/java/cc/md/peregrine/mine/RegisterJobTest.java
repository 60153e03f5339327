/*
 * Walks registration from LoginModuleActivity. The register link opens CodesModuleActivity, and a
 * code is sent to MOBILE and read back. btn_reg is then tried three times: without the agreement,
 * with a wrong code, and with the right code. The last try finishes the screen and opens
 * RegModuleActivity for name and password. Afterwards the app's user is cleared, and a new
 * YYMainActivity must restore a user with the same mobile without any form being filled.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cnwq.app.launcher.IntentValue;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.login.CodesModuleActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.login.RegModuleActivity;

/**
 * Register from the login screen: the code is sent and checked (the agreement box first, a wrong
 * code refused), the details complete it, the new user is logged in and the next start logs in
 * again by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private static final String MOBILE = "13718000201";

    @Test
    public void newUserRegistersAndIsLoggedInAgainAtTheNextStart() throws Exception {
        Backend backend = Screens.backend();
        IntentValue.clearCache();
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        CodesModuleActivity codes = Screens.next(login, CodesModuleActivity.class);
        assertTrue(Screens.shows(codes, "注册"));
        // On this screen the send-code view is et_gaincodes.
        String code = AccountSteps.sendCode(codes, R.id.et_phone, MOBILE, R.id.et_gaincodes);

        // A wrong code is typed while the box is still unchecked, so the agreement toast comes
        // before any code check.
        AccountSteps.type(codes, R.id.et_codes, AccountSteps.wrong(code));
        codes.findViewById(R.id.btn_reg).performClick();
        assertEquals("需要同意我们的协议才可以注册哦!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) codes.findViewById(R.id.iv_deal)).setChecked(true);
        codes.findViewById(R.id.btn_reg).performClick();
        assertTrue(Screens.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The refused code started no other screen.
        assertNull(shadowOf(codes).getNextStartedActivity());

        AccountSteps.type(codes, R.id.et_codes, code);
        codes.findViewById(R.id.btn_reg).performClick();
        // The right code finishes this screen and starts RegModuleActivity, which is fetched next.
        assertTrue(Screens.await(codes::isFinishing));
        RegModuleActivity reg = Screens.next(codes, RegModuleActivity.class);
        AccountSteps.type(reg, R.id.et_user, "赵雷");
        AccountSteps.type(reg, R.id.et_pwd, "reg-pw");
        reg.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(reg::isFinishing));
        assertEquals("赵雷", AccountSteps.app().getUser_2().name);
        // The backend now holds a record for MOBILE.
        assertNotNull(backend.user(MOBILE));

        // clear() empties the app's current user. The main screen built next must restore it by
        // itself, which is the automatic login checked below.
        AccountSteps.app().clear();
        Robolectric.buildActivity(YYMainActivity.class).setup();
        assertTrue(Screens.await(() -> AccountSteps.app().getUser_2() != null));
        assertEquals(MOBILE, AccountSteps.app().getUser_2().mobile);
    }
}
