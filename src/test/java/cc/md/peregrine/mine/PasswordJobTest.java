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

    private static void logIn(LoginModuleActivity login, String mobile, String password) {
        AccountSteps.type(login, R.id.et_mobile, mobile);
        AccountSteps.type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        Backend backend = Screens.backend();
        String mobile = "13718000301";
        Screens.register(mobile, "孙丽", "old-pw");
        IntentValue.clearCache();
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        ChangePasswordActivity reset = AccountSteps.next(login, ChangePasswordActivity.class);
        assertTrue(Screens.shows(reset, "忘记密码"));
        AccountSteps.type(reset, R.id.et_phone, mobile);
        reset.findViewById(R.id.tv_sendcodes).performClick();
        assertTrue(Screens.await(() -> backend.lastCode(mobile) != null));
        AccountSteps.type(reset, R.id.et_codes, backend.lastCode(mobile));
        AccountSteps.type(reset, R.id.et_pwd, "new-pw");
        reset.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(reset::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        LoginModuleActivity again = AccountSteps.next(reset, LoginModuleActivity.class);
        AccountSteps.app().clear();
        logIn(again, mobile, "old-pw");
        assertTrue(Screens.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AccountSteps.app().getUser_2());
        logIn(again, mobile, "new-pw");
        assertTrue(Screens.await(again::isFinishing));
        assertEquals(mobile, AccountSteps.app().getUser_2().mobile);
    }

    @Test
    public void mobileChangesAfterPasswordAndCodeOfTheNewOne() throws Exception {
        Backend backend = Screens.backend();
        User user = AccountSteps.login("13718000302", "钱伟");
        String next = "13718000303";
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_mobile).performClick();
        UpdateMobileActivity change = AccountSteps.next(info, UpdateMobileActivity.class);
        AccountSteps.type(change, R.id.et_password, "pw18");
        AccountSteps.type(change, R.id.et_phone, next);
        change.findViewById(R.id.btn_sendCode).performClick();
        assertTrue(Screens.await(() -> backend.lastCode(next) != null));
        AccountSteps.type(change, R.id.et_number, backend.lastCode(next));
        change.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(change::isFinishing));
        assertEquals(next, AccountSteps.app().getUser_2().mobile);
        assertNull(backend.user(user.mobile));
        assertEquals(user.id, backend.user(next).get("id").getAsLong());
    }
}
