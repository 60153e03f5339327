/*
 * Covers three account flows. Forgot password starts from the login screen, and change of mobile
 * starts from UserInfoActivity. A wrong code must be refused by both screens. Codes come from
 * AccountSteps.sendCode, which reads the sent code back from the backend. The tests rely on users
 * made by Screens.login having the password "pw18": the mobile change types it, and the direct
 * login check posts it.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cnwq.app.launcher.IntentValue;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.login.ChangePasswordActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.mine.activity.UpdateMobileActivity;
import cc.md.peregrine.mine.activity.UserInfoActivity;

/**
 * Forgot password from the login screen (code, new password; only the new one logs in) and change
 * of mobile from personal info (password, code to the new mobile).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        Screens.backend();
        String mobile = "13718000301";
        Screens.register(mobile, "孙丽", "old-pw");
        // Clears values kept by IntentValue, so the screens opened below see only what the login
        // screen passes on.
        IntentValue.clearCache();
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        ChangePasswordActivity reset = Screens.next(login, ChangePasswordActivity.class);
        assertTrue(Screens.shows(reset, "忘记密码"));
        // sendCode runs first, as an argument: it types the phone, taps send and returns the code,
        // which is then typed into et_codes.
        AccountSteps.type(reset, R.id.et_codes, AccountSteps.sendCode(reset, R.id.et_phone, mobile, R.id.tv_sendcodes));
        AccountSteps.type(reset, R.id.et_pwd, "new-pw");
        reset.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(reset::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The finished reset screen started the login screen again, which is used for both login
        // attempts below.
        LoginModuleActivity again = Screens.next(reset, LoginModuleActivity.class);
        // Clearing the user makes the null check below depend only on the old-password attempt.
        AccountSteps.app().clear();
        Screens.submitLogin(again, mobile, "old-pw");
        assertTrue(Screens.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The refused login left no user in the app.
        assertNull(AccountSteps.app().getUser_2());
        Screens.submitLogin(again, mobile, "new-pw");
        assertTrue(Screens.await(again::isFinishing));
        assertEquals(mobile, AccountSteps.app().getUser_2().mobile);
    }

    @Test
    public void mobileChangesAfterPasswordAndCodeOfTheNewOne() throws Exception {
        Backend backend = Screens.backend();
        User user = Screens.login("13718000302", "钱伟");
        String next = "13718000303";
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_mobile).performClick();
        UpdateMobileActivity change = Screens.next(info, UpdateMobileActivity.class);
        AccountSteps.type(change, R.id.et_password, "pw18");
        // The code is sent to the new mobile, not to the user's current one.
        AccountSteps.type(change, R.id.et_number, AccountSteps.sendCode(change, R.id.et_phone, next, R.id.btn_sendCode));
        change.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(change::isFinishing));
        assertEquals(next, AccountSteps.app().getUser_2().mobile);
        // The old mobile no longer finds a record, while the new one carries the same id, so the
        // account was moved rather than created again.
        assertNull(backend.user(user.mobile));
        assertEquals(user.id, backend.user(next).get("id").getAsLong());
    }

    @Test
    public void aWrongCodeChangesNeitherPasswordNorMobile() throws Exception {
        Backend backend = Screens.backend();
        User user = Screens.login("13718000304", "李娜");
        // Puts the value 2 under ChangePasswordActivity's class name before the activity is built,
        // so the screen reads it at creation without going through the login screen.
        IntentValue.put(ChangePasswordActivity.class.getName(), 2);
        ChangePasswordActivity reset = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        AccountSteps.type(reset, R.id.et_codes, AccountSteps.wrong(AccountSteps.sendCode(reset, R.id.et_phone, user.mobile, R.id.tv_sendcodes)));
        AccountSteps.type(reset, R.id.et_pwd, "other-pw");
        reset.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A direct login with the unchanged password "pw18" returns code 1, showing that the
        // refused reset left the password as it was.
        assertEquals(1, Screens.post("user/login", "mobile", user.mobile, "password", "pw18").get("code").getAsInt());

        UpdateMobileActivity change = Robolectric.buildActivity(UpdateMobileActivity.class).setup().get();
        AccountSteps.type(change, R.id.et_password, "pw18");
        AccountSteps.type(change, R.id.et_phone, "13718000305");
        // No code was ever sent to this new mobile, so "123456" cannot match.
        AccountSteps.type(change, R.id.et_number, "123456");
        // Resetting the toasts keeps the await below from matching the identical toast left by the
        // reset screen.
        ShadowToast.reset();
        change.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(user.mobile, backend.user(user.mobile).get("mobile").getAsString());
        // The refused change leaves the screen open.
        assertTrue(!change.isFinishing());
    }
}
