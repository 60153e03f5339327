/*
 * Walks the personal info screen. The avatar upload, nickname edit and gender edit each go through
 * a child screen, whose result is handed back by hand through returnTo. Each change is checked on
 * screen and in the backend record for the user's mobile. A second test registers a user and
 * stores an ID card number through the backend. It then reaches the info screen from the mine tab
 * and checks that the ID card editor is filled and that its clear button empties it.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.mine.activity.PublicInputActivity;
import cc.md.peregrine.mine.activity.SexActivity;
import cc.md.peregrine.mine.activity.UpdateIDCardActivity;
import cc.md.peregrine.mine.activity.UserInfoActivity;
import cc.md.peregrine.mine.order.OrderAddressListActivity;

/**
 * Personal info: the avatar picked from the gallery is uploaded and stored, the nickname and gender
 * are edited on their screens, stored and shown on return; the addresses row opens the list; the ID
 * card row opens its editor with the number.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobTest {

    /** Hands the result that the screen set on finishing back to the one that started it. */
    private static void returnTo(UserInfoActivity info, Intent started, Activity done) {
        // The child must already be finishing, which shows it has set its result and closed.
        assertTrue(done.isFinishing());
        // Robolectric does not pass results back by itself, so the code and data intent the child
        // set are delivered under the original request.
        shadowOf(info).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void avatarNicknameAndGenderAreStoredAndShown() throws Exception {
        Backend backend = Screens.backend();
        User user = Screens.login("13718000401", "周杰");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(Screens.shows(info, "周杰"));
        // Before any edit the screen shows 男, and the sex screen later opens with the boy button
        // checked.
        assertTrue(Screens.shows(info, "男"));

        info.findViewById(R.id.layout_photo).performClick();
        Screens.answerGalleryPick(info);
        // The upload is async; once the app's user has an image, the backend record must hold the
        // same path, ending in .jpg.
        assertTrue(Screens.await(() -> AccountSteps.app().getUser_2().img != null));
        String img = backend.user(user.mobile).get("img").getAsString();
        assertTrue(img.endsWith(".jpg"));
        assertEquals(img, AccountSteps.app().getUser_2().img);

        info.findViewById(R.id.layout_name).performClick();
        Intent toName = Screens.started(info, PublicInputActivity.class);
        PublicInputActivity name = Robolectric.buildActivity(PublicInputActivity.class, toName).setup().get();
        // Gives the input screen a caller, as a start for a result would.
        shadowOf(name).setCallingActivity(info.getComponentName());
        assertTrue(Screens.shows(name, "修改昵称"));
        AccountSteps.type(name, R.id.et_content, "小周");
        name.findViewById(R.id.actionbar_rightBtn).performClick();
        returnTo(info, toName, name);
        assertTrue(Screens.await(() -> Screens.shows(info, "小周")));
        assertEquals("小周", backend.user(user.mobile).get("name").getAsString());

        info.findViewById(R.id.layout_sex).performClick();
        Intent toSex = Screens.started(info, SexActivity.class);
        SexActivity sex = Robolectric.buildActivity(SexActivity.class, toSex).setup().get();
        assertTrue(((RadioButton) sex.findViewById(R.id.btn_boy)).isChecked());
        ((RadioButton) sex.findViewById(R.id.btn_girl)).setChecked(true);
        returnTo(info, toSex, sex);
        assertTrue(Screens.await(() -> Screens.shows(info, "女")));
        // Choosing 女 stores gender 0.
        assertEquals(0, backend.user(user.mobile).get("gender").getAsInt());

        info.findViewById(R.id.layout_address).performClick();
        Screens.started(info, OrderAddressListActivity.class);
    }

    @Test
    public void idCardRowOpensTheEditorWithTheNumber() throws Exception {
        String token = Screens.register("13718000402", "吴敏", "pw18").get("access_token").getAsString();
        // The number is set on the server before the second login, and the editor must later show
        // it unchanged.
        Screens.post("user/modify", "access_token", token, "idCard", "110101195001011234");
        Screens.login("13718000402", "吴敏");
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        main.tabBar.getChildAt(3).performClick();
        // The mine tab's content appears asynchronously, so the user row is waited for before it
        // is tapped.
        assertTrue(Screens.await(() -> main.findViewById(R.id.ll_user) != null));
        main.findViewById(R.id.ll_user).performClick();
        UserInfoActivity info = Screens.next(main, UserInfoActivity.class);

        info.findViewById(R.id.layout_idcard).performClick();
        UpdateIDCardActivity editor = Screens.next(info, UpdateIDCardActivity.class);
        EditText number = editor.findViewById(R.id.et_idcard);
        assertEquals("110101195001011234", number.getText().toString());
        editor.findViewById(R.id.iv_clear).performClick();
        assertEquals("", number.getText().toString());
    }
}
