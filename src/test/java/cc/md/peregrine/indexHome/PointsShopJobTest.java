/*
 * Covers the points shop end to end. Each test logs in its own phone number, adds an address
 * through OrderSteps, and grants points with the backend's Score area before any screen is built.
 * The balance is read back with Screens.backend().user(...) after each order, so the points spent
 * are checked on the server. The first test buys with points plus cash through OrderWriteActivity
 * to OrderPayActivity, then repeats the order with too few points. The second exchanges wholly in
 * points, then follows my score to its history and back to the goods list.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cc.md.bean.Goods;
import cc.md.bean.OrderInfo;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.indexHome.activity.GoodsScoreDetailActivity;
import cc.md.peregrine.indexHome.activity.GoodsScoreListActivity;
import cc.md.peregrine.indexHome.activity.ScoreHistoryActivity;
import cc.md.peregrine.indexHome.activity.SignInActivity;
import cc.md.peregrine.mine.activity.MyScoreActivity;
import cc.md.peregrine.mine.order.OrderPayActivity;
import cc.md.peregrine.mine.order.OrderPaySuccessActivity;
import cc.md.peregrine.mine.order.OrderSteps;
import cc.md.peregrine.mine.order.OrderWriteActivity;

import backend.Score;

import cnwq.app.launcher.IntentValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The points shop from the sign-in screen: the range filter, the goods at points plus cash handed
 * to checkout, whose order spends the points (refused when they are short); my score shows the
 * total and the history with spent points as spent; an exchange wholly in points has nothing to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsShopJobTest {

    @Test
    public void pointsAndCashBuyThroughCheckoutAndShortPointsAreRefused() throws Exception {
        User user = Screens.login("13721000201", "积分人");
        OrderSteps.address(user, "积分人");
        // 1000 points cover one 800-point purchase but not a second one, which is what the refusal
        // later in this test relies on; the address gives the order screen its receiver line.
        Screens.backend().area(Score.class).grant("13721000201", 1000);
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        sign.findViewById(R.id.actionbar_rightBtn).performClick();
        GoodsScoreListActivity list = Screens.next(sign, GoodsScoreListActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(list, "便携放大镜") && Screens.shows(list, "不锈钢保温杯")));

        list.findViewById(R.id.actionbar_rightBtn).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // btn_scorePage3 picks a range in the filter popup; after it 便携放大镜 must drop out of the
        // list while 不锈钢保温杯 stays.
        filter.findViewById(R.id.btn_scorePage3).performClick();
        assertTrue(Screens.await(() -> !Screens.shows(list, "便携放大镜")));
        Screens.tap(list.getWindow().getDecorView(), "不锈钢保温杯");
        GoodsScoreDetailActivity detail = Screens.next(list, GoodsScoreDetailActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "800积分")));
        // radioBtn2 switches to points plus cash, and the shown price becomes both parts joined,
        // 800 points and 29.00.
        detail.findViewById(R.id.radioBtn2).performClick();
        assertTrue(Screens.shows(detail, "800积分 + 29.00元"));

        detail.findViewById(R.id.btn_submit).performClick();
        OrderWriteActivity write = Screens.awaitNext(detail, OrderWriteActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(write, "收货人:  积分人")));
        write.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(() -> shadowOf(write).peekNextStartedActivity() != null));
        assertEquals(OrderPayActivity.class.getName(), Screens.nextStartedClassName(write));
        OrderInfo order = (OrderInfo) IntentValue.get(OrderPayActivity.class.getName())[0];
        assertEquals(29.0 + 8, order.price, 0.001); // the cash part and the freight
        // 1000 granted minus 800 spent leaves 200, already taken when the order is written and
        // before any payment screen is used.
        assertEquals(200, Screens.backend().user("13721000201").get("score").getAsInt());

        // The same detail is submitted again: 200 points are short of 800, so the order is refused
        // with the toast, the write screen stays open and the balance is still 200.
        detail.findViewById(R.id.btn_submit).performClick();
        OrderWriteActivity again = Screens.awaitNext(detail, OrderWriteActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(again, "收货人:  积分人")));
        again.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        assertEquals(200, Screens.backend().user("13721000201").get("score").getAsInt());
    }

    @Test
    public void myScoreShowsTheTotalAndSpentPointsAsSpent() throws Exception {
        User user = Screens.login("13721000202", "换购人");
        OrderSteps.address(user, "换购人");
        Screens.backend().area(Score.class).grant("13721000202", 300);
        Goods magnifier = new Goods();
        magnifier.id = 7L;
        // The detail is opened directly, as the list would open it, with a Goods holding only id 7
        // under the detail's class name in IntentValue.
        IntentValue.put(GoodsScoreDetailActivity.class.getName(), magnifier);
        GoodsScoreDetailActivity detail = Robolectric.buildActivity(GoodsScoreDetailActivity.class).setup().get();
        // The price of 300 points equals the 300 granted, so this exchange spends everything.
        assertTrue(Screens.await(() -> Screens.shows(detail, "300积分")));
        detail.findViewById(R.id.btn_submit).performClick();
        OrderWriteActivity write = Screens.awaitNext(detail, OrderWriteActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(write, "收货人:  换购人")));
        write.findViewById(R.id.btn_submit).performClick();
        // points only: nothing to pay, the exchange is done
        assertTrue(Screens.await(() -> shadowOf(write).peekNextStartedActivity() != null));
        assertEquals(OrderPaySuccessActivity.class.getName(), Screens.nextStartedClassName(write));
        assertEquals("商品兑换成功", ShadowToast.getTextOfLatestToast());

        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        // After spending all 300 points the total reads 0.
        assertTrue(Screens.await(() -> Screens.shows(score, "0")));
        score.findViewById(R.id.actionbar_rightBtn).performClick();
        ScoreHistoryActivity history = Screens.next(score, ScoreHistoryActivity.class);
        // The history holds both movements: the 300 spent, marked 消费 and naming the goods, and a +
        // 300 entry matching the grant.
        assertTrue(Screens.await(() -> Screens.shows(history, "- 300")));
        assertTrue(Screens.shows(history, "消费"));
        assertTrue(Screens.shows(history, "积分换购 便携放大镜"));
        assertTrue(Screens.shows(history, "+ 300"));

        // bt_score_buy leads back to the points goods list.
        score.findViewById(R.id.bt_score_buy).performClick();
        assertEquals(GoodsScoreListActivity.class.getName(), Screens.nextStartedClassName(score));
    }
}
