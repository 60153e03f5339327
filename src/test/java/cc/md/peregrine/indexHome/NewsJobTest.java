/*
 * Exercises the health-lecture screens against the backend. Setup logs in and keeps the access
 * token. lecture() walks from the main screen to NewsPagerActivity and waits for its first item.
 * favourites() queries yqHome/focuslist with the same token, so favourite changes are checked on
 * the server and not only on screen. The tests cover paging and the category popup, the detail's
 * like, favourite toggle and question flow, and the news search reached through
 * SearchModuleActivity.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.md.bean.SearchKey;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.activity.NewsSearchActivity;
import cc.md.peregrine.indexHome.activity.AskActivity;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.indexHome.activity.NewsPagerActivity;
import cc.md.peregrine.search.SearchModuleActivity;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The health lecture (NewsPagerActivity from the home shortcut): category tabs, pages of news with
 * load-more, the tab popup; the news detail: like, favourite (kept for yqHome/focuslist), a
 * question asked and listed on return; the news search.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    /**
     * Filled by loggedIn; favourites() needs it to read the list of the same account the screens
     * act for.
     */
    private String token;

    @Before
    public void loggedIn() throws Exception {
        Screens.backend();
        // Logging in before any screen is built makes the detail's like, favourite and question
        // calls run as this user, and 孙立 is the name later expected beside the asked question.
        token = Screens.login("13600000132", "孙立").access_token;
    }

    private NewsPagerActivity lecture() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        main.findViewById(R.id.ll_jkjt).performClick();
        NewsPagerActivity lecture = Screens.next(main, NewsPagerActivity.class);
        // Returns only once the first tab's first news is shown, so callers can tap it straight
        // away.
        assertTrue(Screens.await(() -> Screens.shows(lecture, "冬季养生从脚开始")));
        return lecture;
    }

    private JsonArray favourites() throws Exception {
        // Uses body_type 5, the same value the news search key below carries, and page 1; the
        // result array is what the detail test compares after each favourite click.
        return Screens.post("yqHome/focuslist", "access_token", token, "body_type", "5", "page", "1").getAsJsonArray("result");
    }

    @Test
    public void lectureTabsPageTheNewsAndThePopupJumpsToACategory() throws Exception {
        NewsPagerActivity lecture = lecture();
        assertTrue(Screens.shows(lecture, "养生保健") && Screens.shows(lecture, "康复护理"));
        RecyclerView page = Screens.find(lecture.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(21, page.getAdapter().getItemCount()); // 20 news and the load-more row
        page.smoothScrollToPosition(20);
        // Five seconds of looper time lets the smooth scroll and the load-more request finish
        // before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The next page's 夏季防中暑 is awaited together with the count, so both must hold at the same
        // moment.
        assertTrue(Screens.await(() -> page.getAdapter().getItemCount() == 21 && Screens.shows(page, "夏季防中暑")));

        ((CheckBox) lecture.findViewById(R.id.ck_selectTab)).setChecked(true);
        // Checking ck_selectTab opens the tab popup, whose content is taken from the application's
        // latest PopupWindow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.await(() -> Screens.shows(popup, "康复护理")));
        Screens.tap(popup, "康复护理");
        // 康复护理 is the tab at index 2, so picking it in the popup must move the ViewPager there
        // before that category's news is awaited.
        assertEquals(2, ((ViewPager) lecture.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(Screens.await(() -> Screens.shows(lecture, "术后康复训练")));
    }

    @Test
    public void detailLikesKeepsTheFavouriteAndListsTheQuestionAsked() throws Exception {
        NewsPagerActivity lecture = lecture();
        Screens.tap(lecture.getWindow().getDecorView(), "冬季养生从脚开始");
        // Under Robolectric the tap only records the started Intent; the detail is built from that
        // Intent with a controller kept for the pause and resume further down.
        Intent toDetail = shadowOf(lecture).getNextStartedActivity();
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup();
        NewsDetailActivity detail = controller.get();
        WebView web = detail.findViewById(R.id.webView);
        TextView ups = detail.findViewById(R.id.tv_newsUps);
        // This news starts with 4 ups, and after one click on iv_newsUp the text must read 5.
        assertTrue(Screens.await(() -> "4".contentEquals(ups.getText())));
        assertEquals("http://content.example/admin/content/show/1001", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // as the page renderer would
        // layout_news is only expected visible after onPageFinished has been delivered.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_news).getVisibility());
        detail.findViewById(R.id.iv_newsUp).performClick();
        assertTrue(Screens.await(() -> "5".contentEquals(ups.getText())));

        // iv_collect toggles: the first click favourites the news and it heads the server list,
        // the second removes it and the list is empty again.
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(Screens.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("冬季养生从脚开始", favourites().get(0).getAsJsonObject().get("name").getAsString());
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(Screens.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, favourites().size());

        Screens.tap(detail.getWindow().getDecorView(), "我要提问");
        Intent toAsk = Screens.started(detail, AskActivity.class);
        // The detail is paused while AskActivity is in front, matching the real activity stack, so
        // the later resume() is what brings the new question into its list.
        controller.pause();
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, toAsk).setup().get();
        ((EditText) ask.findViewById(R.id.edit_ask)).setText("冬天泡脚水温多少合适？");
        ask.findViewById(R.id.actionbar_rightBtn).performClick();
        // The ask screen finishes once the question is submitted; only then is the detail resumed.
        assertTrue(Screens.await(ask::isFinishing));
        controller.resume();
        assertTrue(Screens.await(() -> Screens.shows(detail, "冬天泡脚水温多少合适？")));
        // The asker's name from loggedIn appears with the question.
        assertTrue(Screens.shows(detail, "孙立"));
    }

    @Test
    public void newsSearchListsMatchingNewsAndOpensTheDetail() throws Exception {
        SearchModuleActivity search = Robolectric.buildActivity(SearchModuleActivity.class).setup().get();
        SearchKey key = new SearchKey();
        key.key = "老人";
        // The search key is 老人 with body_type 5, handed to NewsSearchActivity through
        // startActivity.
        key.body_type = 5;
        search.startActivity(NewsSearchActivity.class, key);
        NewsSearchActivity found = Screens.next(search, NewsSearchActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(found, "老人早餐怎么吃")));
        assertTrue(Screens.shows(found, "卧床老人翻身护理"));
        // A lecture item without the key must be absent, so the results are filtered by the key
        // and are not the full news list.
        assertTrue(!Screens.shows(found, "冬季养生从脚开始"));
        Screens.tap(found.getWindow().getDecorView(), "老人早餐怎么吃");
        assertEquals(NewsDetailActivity.class.getName(), Screens.nextStartedClassName(found));
    }
}
