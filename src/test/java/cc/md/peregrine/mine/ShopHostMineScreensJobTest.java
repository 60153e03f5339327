/*
 * Exercises the shop host's mine screens against the test backend, each test logging in its own
 * mobile first. Favourites are created by posting to the backend with the user's token. They are
 * then read, opened and removed through the collect list, and the remaining list is fetched again
 * from the server. Feedback is submitted through the form and read back from the account area. The
 * about page is checked through the data last loaded into its web view.
 */
package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import cc.md.bean.Goods;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.mine.activity.AboutActivity;
import cc.md.peregrine.mine.activity.FeedbackActivity;
import cc.md.peregrine.mine.activity.MyCollectActivity;

import backend.Account;

import cnwq.app.launcher.IntentValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop host's mine rows: goods favourites (listed, opened, removed by a long press),
 * feedback, and the about page the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopHostMineScreensJobTest {

    @Test
    public void favouriteGoodsAreListedOpenedAndRemoved() throws Exception {
        User user = Screens.login("13721000701", "收藏人");
        for (String id : new String[]{"1", "3"}) {
            // body_type 2 marks these focus posts as goods, and goods 1 and 3 are the two the list
            // must show.
            Screens.post("yqHome/focus", "access_token", user.access_token, "body_type", "2", "goods_id", id);
        }
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView rows = collect.findViewById(R.id.recyclerView);
        // The wait covers the async load: both the item count and a rendered title must appear
        // before any row is touched.
        assertTrue(Screens.await(() -> rows.getAdapter().getItemCount() == 2 && Screens.shows(collect, "电子血压计")));
        assertTrue(Screens.shows(collect, "老年营养奶粉"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.started(collect, GoodsDetailActivity.class);
        // The detail screen gets its goods through IntentValue under its class name; position 0
        // holds goods 3 here.
        assertEquals(3L, ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id.longValue());

        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The long press only asks; the removal happens after the confirm.
        Screens.confirm();
        assertTrue(Screens.await(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Re-reads the favourites from the server, so the removal is checked in storage and not
        // only in the adapter.
        String left = Screens.post("home/focuslist", "access_token", user.access_token).toString();
        assertFalse(left.contains("电子血压计"));
        assertTrue(left.contains("老年营养奶粉"));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneCannotBeSent() throws Exception {
        Screens.login("13721000702", "反馈人");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The send button starts disabled, so an empty feedback cannot be sent.
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        AccountSteps.type(feedback, R.id.et_content, "按钮再大一点");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(feedback::isFinishing));
        assertEquals("按钮再大一点", Screens.backend().area(Account.class).feedback("13721000702").get(0).get("content").getAsString());
    }

    @Test
    public void aboutShowsTheServersPage() throws Exception {
        Screens.login("13721000703", "关于人");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView web = about.findViewById(R.id.webView);
        // The page arrives asynchronously, so the wait ends once the web view has loaded any data
        // with a base URL.
        assertTrue(Screens.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("关于我们"));
    }
}
