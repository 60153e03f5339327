/*
 * Follows a wallet top-up from the balance screen. A new user sees ¥0.00 and their uid, and a
 * top-up of 0 is refused with a toast. The amount field is then typed key by key to show it keeps
 * digits only. A top-up of 50 creates one unpaid recharge order in the account area. Marking that
 * order paid through the backend then shows ¥50.00 on a fresh wallet screen and one 充值 row of +
 * 50.0 in the balance history.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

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
import cc.md.peregrine.mine.activity.BalanceListActivity;
import cc.md.peregrine.mine.activity.VipTopUpActivity;
import cc.md.peregrine.mine.activity.WalletActivity;

/**
 * Wallet: the balance and user number; a top-up under 1 is refused, the amount takes whole yuan
 * only (a typed "." is dropped), one of 50 makes a top-up order
 * that the pay stand-in leaves unpaid, so the balance stays; once the pay provider reports it paid,
 * the balance and its history show it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Test
    public void topUpMakesAnOrderAndThePaidOneShowsInTheHistory() throws Exception {
        Backend backend = Screens.backend();
        User user = Screens.login("13718000601", "郑爽");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(wallet, "¥0.00")));
        assertTrue(Screens.shows(wallet, user.uid));

        wallet.findViewById(R.id.btn_submit).performClick();
        VipTopUpActivity topUp = Screens.next(wallet, VipTopUpActivity.class);
        AccountSteps.type(topUp, R.id.et_topupMoney, "0");
        topUp.findViewById(R.id.btn_submit).performClick();
        // 最少充值1元 states the minimum top-up of 1 yuan, and the check ends on this refusal before
        // any order is stored.
        assertEquals("最少充值1元", ShadowToast.getTextOfLatestToast());
        EditText amount = topUp.findViewById(R.id.et_topupMoney);
        // The field is cleared and focused first, so the key events land in an empty field.
        amount.setText("");
        amount.requestFocus();
        // Real key events go through the field's input filtering, unlike setText. The typed 5, .
        // and 0 come out as 50 because the point is dropped.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("5.0".toCharArray())) {
            amount.dispatchKeyEvent(key);
        }
        assertEquals("50", amount.getText().toString());
        topUp.findViewById(R.id.btn_submit).performClick();
        // The payment comes back cancelled, yet the order is already stored, as the next lines
        // check.
        assertTrue(Screens.await(() -> "充值已取消".equals(ShadowToast.getTextOfLatestToast())));
        List<JsonObject> orders = backend.area(Account.class).recharges(user.mobile);
        assertEquals(1, orders.size());
        assertEquals(50, orders.get(0).get("price").getAsDouble(), 0);
        // The balance stays 0 because the recharge order is still unpaid.
        assertEquals(0, backend.user(user.mobile).get("money").getAsDouble(), 0);

        // The backend answers code 1 when the order, found by its number, is marked paid.
        assertEquals(1, Screens.post("recharge/paid", "number", orders.get(0).get("number").getAsString())
                .get("code").getAsInt());
        // A new wallet screen is built so the balance is loaded again after the payment.
        WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(again, "¥50.00")));
        again.findViewById(R.id.actionbar_rightBtn).performClick();
        BalanceListActivity history = Screens.next(again, BalanceListActivity.class);
        ListView rows = history.findViewById(R.id.listView);
        assertTrue(Screens.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        assertTrue(Screens.shows(history, "充值"));
        assertTrue(Screens.shows(history, "+ 50.0"));
    }
}
